/*
 * Custom ViewGroup that lines its children up in a single row from the left edge and sizes itself
 * from the parent's measure spec. The animated setText splits a string into one TextView per
 * character. It adds those views one by one through a Handler, each with the caller's Animation,
 * so the text is revealed character by character.
 */
package logic.myview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

public class CTextView extends ViewGroup{

	public Context context;

	public CTextView(Context context) {
		super(context);
		this.context = context;
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	//计算宽
	private int measureWidth(int widthMeasureSpec){

		int result = 0;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		switch (specMode){
			case MeasureSpec.EXACTLY:
			case MeasureSpec.AT_MOST:
				// EXACTLY and AT_MOST both take the full offered size, so the view fills whatever
				// space the parent allows; UNSPECIFIED yields 0.
				result = specSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = 0;
				break;
		}

		return result;

	}

	//计算高
	private int measureHeight(int heightMeasureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		switch (specMode){
			case MeasureSpec.EXACTLY:
			case MeasureSpec.AT_MOST:
				result = specSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = 0;
				break;
		}

		return result;
	}


	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		int childLeft = 0;
		// Children are placed left to right at the top, each at its measured size with no
		// wrapping; e.g. widths 30 and 40 give spans 0-30 and 30-70.
		for(int i = 0; i< childCount;i++){
			View childView = getChildAt(i);
			int childHeight = childView.getMeasuredHeight();
			int childWidht = childView.getMeasuredWidth();
			childView.layout(childLeft,0,childLeft+childWidht,childHeight);
			childLeft = childLeft+childWidht;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		// Children are measured with this view's own specs, so a single character may take up to
		// the full available width.
		measureChildren(widthMeasureSpec,heightMeasureSpec);
		setMeasuredDimension(width,height);
	}

	public void setText(String tvContent){
		TextView textView = new TextView(context);
		textView.setText(String.valueOf(tvContent));
	}

	public void setText(String tvContent, final Animation animation, final int delay){
		if(tvContent==null || tvContent.isEmpty()){
			return;
		}

		char[] chars = tvContent.toCharArray();
		// Each character is posted with a cumulative delay: for "abc" and a delay of 100, views
		// are added at 0, 100 and 200 ms. Existing children are kept, so repeated calls append,
		// and all characters share the one Animation instance.
		int setDleay = 0;
		if(chars!=null && chars.length>0){
			for(final char c : chars){
				final TextView textView = new TextView(context);
				textView.setText(String.valueOf(c));
				textView.setTextSize(28);
				// new Handler() binds to the calling thread's Looper, so this must be called on a
				// thread that has one, normally the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						addView(textView);
						textView.setAnimation(animation);
					}
				},setDleay);
				setDleay +=delay;
			}
		}
	}

}
