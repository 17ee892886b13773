/*
 * Builds a title bar in code as a FrameLayout whose children are placed by gravity. Back sits at
 * the start, the title is centered across the whole bar, a row holding the right text and menu
 * sits at the end, and a line runs along the bottom. Each setter changes only its own child views.
 */
package com.aliyun.iot.ilop.demo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import logic.utils.lgUtil;

/**
 * 简单标题栏：返回、居中标题、右侧文字、菜单、底部分割线
 * The setters return the bar so they can be chained. Back and the bottom line show by default;
 * the right text shows once it is set, the menu only after setMenu(true).
 */
public class SimpleToolBar extends FrameLayout {

    public interface OnToolBarClickListener {
        void onMenuClick(View v);

        void onBackClick(View v);

        void onRightClick(View v);

        void onTitleClick(View v);
    }

    public TextView backTv, titleTv, rightTv, menuTv;
    public View bottomLine;

    public SimpleToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Only the XML-inflation constructor exists, so the bar is made from a layout file or with
        // explicit attrs.
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int pad = lgUtil.dp2px(12);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        backTv = newText(context, "返回", 15, pad);
        addView(backTv, new LayoutParams(wrap, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTv = newText(context, "", 17, pad);
        // The title is centered in the whole bar, not between back and the right group, so it
        // stays centered whatever their widths.
        addView(titleTv, new LayoutParams(wrap, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        rightTv = newText(context, "", 15, pad);
        rightTv.setVisibility(GONE);
        menuTv = newText(context, "菜单", 15, pad);
        menuTv.setVisibility(GONE);
        // Right text and menu share one horizontal row, so when both show they sit side by side at
        // the end rather than stacked on top of each other.
        right.addView(rightTv, new LinearLayout.LayoutParams(wrap, ViewGroup.LayoutParams.MATCH_PARENT));
        right.addView(menuTv, new LinearLayout.LayoutParams(wrap, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(right, new LayoutParams(wrap, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFDDDDDD);
        // The line is 1 pixel, not 1 dp, so it stays one pixel thick on every screen density.
        addView(bottomLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private TextView newText(Context context, String text, int sp, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF222222);
        tv.setGravity(Gravity.CENTER);
        // Horizontal padding widens each text's touch area, and with MATCH_PARENT height the full
        // bar height is clickable.
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    public SimpleToolBar setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    //标题栏文字颜色(标题、返回、右侧文字、菜单)
    public SimpleToolBar setTitleColor(int color) {
        // One call recolors all four texts so they match; the bottom line keeps its grey.
        titleTv.setTextColor(color);
        backTv.setTextColor(color);
        rightTv.setTextColor(color);
        menuTv.setTextColor(color);
        return this;
    }

    public SimpleToolBar setRightTitle(String text) {
        rightTv.setText(text);
        // Null or empty text hides the right text, so passing either one clears it.
        rightTv.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    public SimpleToolBar setBack(boolean show) {
        backTv.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SimpleToolBar setMenu(boolean show) {
        menuTv.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SimpleToolBar isShowBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    //背景颜色
    public SimpleToolBar setBackGround(int color) {
        setBackgroundColor(color);
        return this;
    }

    public SimpleToolBar setOnToolBarClickListener(final OnToolBarClickListener listener) {
        // One call sets all four click handlers and replaces any set before. The listener must
        // therefore implement every callback, even for views that stay hidden.
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick(v);
            }
        });
        titleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        });
        menuTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v);
            }
        });
        return this;
    }
}
