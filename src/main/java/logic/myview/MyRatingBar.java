/*
 * Draws five star shapes side by side and turns a finger lift over the row into a rating.
 * starPitch gives the square each star occupies. onDraw fills the stars whose index is below Star
 * and greys the rest. onTouchEvent maps the lift position to a rating through the step size,
 * redraws, and reports the result to the listener.
 */
package logic.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
* 星级评分控件
* */
public class MyRatingBar extends View {
    /**
     * Five stars in one row, each a square as high as the view (or a fifth of its width if that is
     * smaller). When clickable, lifting a finger over the row sets the rating to the star under it
     * and calls the listener.
     */
    public static final String TAG = "MyRatingBar";

    public static final int STAR_COUNT = 5;

    //步长
    public enum StepSize {
        /**
         * Full is the only step, so a rating set by touch is always a whole number.
         */
        Full(1f);

        public final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    /**
     * Read by onDraw, where star i is filled when i < Star. For example, a value of 2.5 fills
     * indexes 0, 1 and 2.
     */
    public float Star = 0;                         //当前星数
    public StepSize stepSize = StepSize.Full;
    public OnRatingChangeListener onRatingChangeListener = null;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public MyRatingBar(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public MyRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // Fixed amber for filled stars and light grey for empty ones; no attribute changes them.
        fillPaint.setColor(0xFFFFB300);
        emptyPaint.setColor(0xFFDDDDDD);
    }

    //设置星数
    public void setStar(float star) {
        Star = star;
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    //每颗星占的宽度
    private float starPitch() {
        // For a 500x60 view, min(60, 500 / 5 = 100) = 60, so each star is 60 wide and the row uses
        // 300 of the 500 pixels, starting at the left edge.
        return Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the bar is not clickable, touches go to View unchanged and the rating never
        // changes.
        if (!isClickable()) return super.onTouchEvent(event);
        float pitch = starPitch();
        // Only the lift counts, and nothing happens before layout gives the view a size. Returning
        // true for every event still claims the gesture, so ACTION_UP arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP && pitch > 0) {
            // A tap anywhere on a star counts as that whole star.
            float step = stepSize.step;
            // With pitch 60 and step 1, a lift at x = 130 gives ceil(2.17) = 3 stars and x = 0
            // gives 0. A lift at x = 400 gives 7, because the result is not limited to STAR_COUNT.
            setStar((float) Math.ceil(event.getX() / pitch / step) * step);
            // performClick lets click listeners and accessibility services see the tap.
            performClick();
            if (onRatingChangeListener != null) onRatingChangeListener.onRatingChange(Star);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pitch = starPitch();
        if (pitch <= 0) return;
        // Centres the row vertically when the view is taller than one star.
        float top = (getHeight() - pitch) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            makeStar(i * pitch, top, pitch);
            canvas.drawPath(starPath, i < Star ? fillPaint : emptyPaint);
        }
    }

    //五角星路径，外接正方形左上角(left,top)，边长size
    private void makeStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2, cy = top + size / 2;
        // Outer points reach 45% of the square, leaving a small margin, and inner corners sit at
        // 40% of that radius.
        float outer = size * 0.45f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating
            // between the outer and inner radius.
            double a = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            if (k == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
