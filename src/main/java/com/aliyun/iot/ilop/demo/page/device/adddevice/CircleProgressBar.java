/*
 * Draws a round progress ring from 0 to 100. Every setter stores its value and invalidates the
 * view, and onDraw rebuilds the whole picture from those fields, reusing one paint and one oval
 * between draws.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import logic.utils.lgUtil;

/**
 * 圆形进度条，进度 0-100
 * A faint ring in the first color, and over it, from 12 o'clock clockwise, an arc for the progress
 * drawn with a sweep of the color array (color resource ids) or, without one, in the first color.
 */
public class CircleProgressBar extends View {

    public int progress = 0;
    public int firstColor = 0xFF1E88E5;
    public int[] colorArray = null;         //颜色资源id
    public int circleWidth = 4;             //圆环宽度 dp

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(@NonNull Context context) {
        super(context);
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstColor(int color) {
        firstColor = color;
        invalidate();
    }

    public void setColorArray(int[] colorResIds) {
        colorArray = colorResIds;
        invalidate();
    }

    public void setCircleWidth(int width) {
        circleWidth = width;
        invalidate();
    }

    //设置进度
    public void setProgress(int value) {
        progress = value;
        invalidate();
    }

    public int getNowValue() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval, so the oval is shrunk by one stroke width to keep
        // the ring inside the view. For example, a 200x120 view with a 12 px stroke gives size
        // 108, left 46 and top 6.
        float stroke = lgUtil.dp2px(circleWidth);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) return;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The shader is cleared first because the shared paint may still hold the gradient from
        // the last draw, which would color the faint track too.
        paint.setShader(null);
        paint.setColor(Color.argb(0x40, Color.red(firstColor), Color.green(firstColor), Color.blue(firstColor)));
        canvas.drawArc(oval, 0, 360, false, paint);

        if (progress <= 0) return;
        paint.setColor(firstColor);
        // A sweep gradient needs at least two colors, so with one color or none the arc stays in
        // the solid first color.
        if (colorArray != null && colorArray.length > 1) {
            int[] colors = new int[colorArray.length];
            for (int i = 0; i < colors.length; i++) colors[i] = lgUtil.getColor(getContext(), colorArray[i]);
            SweepGradient sweep = new SweepGradient(oval.centerX(), oval.centerY(), colors, null);
            Matrix m = new Matrix();
            // SweepGradient starts at 3 o'clock; turning it -90 degrees makes its first color meet
            // the arc's start at 12 o'clock.
            m.setRotate(-90, oval.centerX(), oval.centerY());
            sweep.setLocalMatrix(m);
            paint.setShader(sweep);
        }
        // The sweep is progress percent of a full turn: a progress of 25 gives 90 degrees, from 12
        // to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
