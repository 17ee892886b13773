/*
 * Shows one centered message with a single confirm button on the shared rounded panel, sized to
 * 80% of the width lgUtil.getW reports.
 */
package com.aliyun.iot.ilop.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import logic.utils.lgUtil;

/**
 * 结果提示对话框：一段文字和一个确定按钮
 * Confirming closes the dialog, then calls the listener.
 */
public class AreaAddWindowHintToast extends Dialog {

    public interface PeriodListener {
        void refreshListener();
    }

    public PeriodListener listener;
    public TextView textTv, confirmTv;

    public AreaAddWindowHintToast(Context context, int theme, PeriodListener listener, String text) {
        super(context, theme);
        this.listener = listener;

        int pad = lgUtil.dp2px(16);
        // Uses the same panel as AreaAddWindowHint, so both dialogs look alike.
        LinearLayout root = AreaAddWindowHint.panel(context, pad);

        textTv = new TextView(context);
        textTv.setText(text);
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textTv.setTextColor(0xFF222222);
        textTv.setGravity(Gravity.CENTER);
        // Equal top and bottom padding set the message apart from the title area and from the
        // button below it.
        textTv.setPadding(0, pad, 0, pad);
        root.addView(textTv);

        confirmTv = new TextView(context);
        confirmTv.setText("确定");
        confirmTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmTv.setTextColor(0xFF1E88E5);
        confirmTv.setGravity(Gravity.CENTER);
        confirmTv.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback. The listener is read from the field at
                // click time, so replacing listener after construction changes which one is
                // called.
                dismiss();
                AreaAddWindowHintToast.this.listener.refreshListener();
            }
        });

        setContentView(root, new ViewGroup.LayoutParams((int) (lgUtil.getW(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
