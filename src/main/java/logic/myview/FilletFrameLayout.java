/*
 * Clips everything the layout draws, background and children alike, to a rectangle with rounded
 * corners. The clip path is rebuilt from the current size and Radius on each draw call.
 */
package logic.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
* 圆角FrameLayout
* */
public class FilletFrameLayout extends FrameLayout {
    /**
     * FrameLayout whose background and children are clipped to a rounded rectangle. The radius is
     * in pixels; 0 draws plain corners.
     */
    public float Radius = 0;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public FilletFrameLayout(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public FilletFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // draw() must run even without a background, so the children are clipped too.
        setWillNotDraw(false);
    }

    //设置圆角半径
    public void setRadius(float radius) {
        Radius = radius;
        // Redraws so the new radius takes effect at once.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero or negative radius skips both the path work and the canvas save and restore.
        if (Radius <= 0) {
            super.draw(canvas);
            return;
        }
        // Rebuilt from getWidth and getHeight on every draw, so size changes need no extra hook.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, Radius, Radius, Path.Direction.CW);
        // Restoring to this saved count afterwards keeps the clip from affecting whatever the
        // parent draws next.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
