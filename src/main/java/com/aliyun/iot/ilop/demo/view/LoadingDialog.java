/*
 * Shows a spinner over a line of status text on its own dark, rounded, see-through panel. The text
 * starts as a loading message, and updateStatusText replaces it.
 */
package com.aliyun.iot.ilop.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import logic.utils.lgUtil;

/**
 * 加载中对话框：转圈和一行状态文字
 */
public class LoadingDialog extends Dialog {

    public TextView statusTv;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        int pad = lgUtil.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC leaves the dark panel about 80% opaque; unlike the hint dialogs, it
        // does not use the shared white panel.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(lgUtil.dp2px(8));
        root.setBackground(bg);

        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(wrap, wrap));

        statusTv = new TextView(context);
        statusTv.setText("加载中...");
        statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusTv.setTextColor(0xFFFFFFFF);
        statusTv.setPadding(0, pad / 2, 0, 0);
        root.addView(statusTv, new LinearLayout.LayoutParams(wrap, wrap));

        setContentView(root, new ViewGroup.LayoutParams(wrap, wrap));
    }

    //更新状态文字
    public void updateStatusText(String text) {
        // This changes a view, so call it on the main thread. The dialog resizes to fit the new
        // text, since every part is wrap-content.
        statusTv.setText(text);
    }
}
