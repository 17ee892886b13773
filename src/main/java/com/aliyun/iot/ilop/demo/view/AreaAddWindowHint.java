/*
 * Builds a dialog with a title, a body and two buttons entirely in code, on the rounded panel that
 * panel() also provides to AreaAddWindowHintToast. The constructor stores the title, content,
 * listener and keepShow before initView reads them, so all views exist once construction ends.
 */
package com.aliyun.iot.ilop.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import logic.utils.lgUtil;

/**
 * 系统提示对话框：标题、内容、取消/确定
 * Confirming calls the listener with the content text. The dialog closes on confirm unless it was
 * built with keepShow = true; then the caller closes it (WaitConnectActivity dismisses it once the
 * phone is back on its Wi-Fi). The cancel button is shown only while the dialog is cancelable.
 */
public class AreaAddWindowHint extends Dialog {

    public interface PeriodListener {
        void refreshListener(String string);
    }

    public PeriodListener listener;
    public String title;
    public String content;
    public boolean keepShow;
    public TextView titleTv, contentTv, cancelTv, confirmTv;

    public AreaAddWindowHint(Context context, int theme, String title, PeriodListener listener, String content) {
        // Without keepShow, the dialog closes itself on confirm.
        this(context, theme, title, listener, content, false);
    }

    public AreaAddWindowHint(Context context, int theme, String title, PeriodListener listener, String content, boolean keepShow) {
        super(context, theme);
        this.title = title;
        this.listener = listener;
        this.content = content;
        this.keepShow = keepShow;
        initView(context);
    }

    /** The rounded white panel that the hint dialogs are built on. */
    static LinearLayout panel(Context context, int pad) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved because the button row below brings its own vertical
        // padding.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(lgUtil.dp2px(8));
        root.setBackground(bg);
        return root;
    }

    private void initView(Context context) {
        int pad = lgUtil.dp2px(16);
        LinearLayout root = panel(context, pad);

        titleTv = newText(context, title, 17, 0xFF222222);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv);

        contentTv = newText(context, content, 15, 0xFF333333);
        contentTv.setPadding(0, pad, 0, pad);
        root.addView(contentTv);

        LinearLayout btns = new LinearLayout(context);
        cancelTv = newText(context, "取消", 16, 0xFF999999);
        confirmTv = newText(context, "确定", 16, 0xFF1E88E5);
        for (TextView tv : new TextView[]{cancelTv, confirmTv}) {
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad / 2, 0, pad / 2);
            // Width 0 with weight 1 splits the row evenly, so cancel and confirm each take half
            // the row whatever their text length.
            btns.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(btns);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog through the Dialog cancel path, so a cancel listener
                // set on the dialog runs; the PeriodListener is not called.
                cancel();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. The listener gets the content string
                // given to the constructor, even if contentTv's text was changed later.
                if (!keepShow) dismiss();
                listener.refreshListener(content);
            }
        });

        // The panel is 80% of the width lgUtil.getW reports and as tall as its content; for
        // example, a width of 1080 gives 864.
        setContentView(root, new ViewGroup.LayoutParams((int) (lgUtil.getW(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Relies on initView having run, which the constructor ensures. The cancel button hides
        // whenever back-press cancelling is turned off.
        cancelTv.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
