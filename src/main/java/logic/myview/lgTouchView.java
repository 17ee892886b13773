/*
 * Touch-driven horizontal slider: dragging across the view moves a float Value between MinValue
 * and MaxValue in proportion to the finger's horizontal travel over the view's width. The pixel
 * width comes only from explicit layout params. Each down, move or up event reports Value and its
 * event code to the registered callback.
 */
package logic.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.logic.HKang.R;

/*******************************************************************************
   自定义视图，触摸滑动取值控件
   回调 TouchEvent：1 按下，2 移动，3 抬起
*******************************************************************************/
public class lgTouchView extends FrameLayout {



	public interface lgTouchViewInterface {
		public void lgTouchViewCallback(float nmb, int TouchEvent);
	}

	public lgTouchViewInterface Interface = null;

	public boolean Enable = true;

	public int	TouchEvent = 0;
	public float   MaxValue = 1;
	public float   MinValue = 0;
	public float   Value = 0;
	public float	width = 0;
	public float    height = 0;
	public FrameLayout thView = null;
	public float lastX = 0;

	public lgTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.view_touch, this, true);
		thView = v.findViewById(R.id.View_TouchLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent( event );

		// When disabled, the event is still consumed, so touches do not pass to views beneath.
		if( !Enable )return true;

		int action = event.getAction();
		float X = event.getX();
		switch( action ) {
			case MotionEvent.ACTION_DOWN:
				TouchEvent = 1;
				lastX = X;
				break;
			case MotionEvent.ACTION_MOVE:
				TouchEvent = 2;
				// Maps Value to a pixel offset, adds the finger's travel and maps back: with a
				// range of 0 to 1, a width of 200 and Value 0.5, a 20 px move gives (100+20)/200 =
				// 0.6, which is then clamped to the range.
				float tmpV = (Value-MinValue)/(MaxValue-MinValue)*width + (X-lastX);
				tmpV /= width;
				tmpV *= (MaxValue-MinValue);
				Value = tmpV + MinValue;
				if( Value < MinValue ) Value = MinValue;
				else if( Value > MaxValue ) Value = MaxValue;
				lastX = X;
				break;
			case MotionEvent.ACTION_UP:
				TouchEvent = 3;
				break;
			// Other actions, including cancel and multi-pointer actions since getAction is
			// unmasked, set 0 and trigger no callback.
			default:
				TouchEvent = 0;
				break;
		}

		if( null != Interface && TouchEvent > 0 )
			Interface.lgTouchViewCallback( Value, TouchEvent );

		return true;
	}

	//================= 辅助函数 =================
	@Override
	public void setLayoutParams( ViewGroup.LayoutParams params ) {
		super.setLayoutParams( params );
		// MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes update the
		// width and height used by the drag calculation.
		if( params.width < 0 || params.height < 0 ) return;
		width = params.width;
		height = params.height;
	}

}
