package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义页面, opened from DataTestActivity. When started for result it answers with the codes
 * DataTestActivity reads: titleResultCode with the new "title", or finishResultCode to close it.
 */
public class CustomCmdActivity extends AppCompatActivity {
    public EditText titleEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setText("设备名称");
        layout.addView(titleTv);
        titleEt = new EditText(this);
        layout.addView(titleEt);
        Button saveBtn = new Button(this);
        saveBtn.setText("确定");
        layout.addView(saveBtn);
        Button closeBtn = new Button(this);
        closeBtn.setText("关闭设备页");
        layout.addView(closeBtn);
        setContentView(layout);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEt.getText().toString();
                // An empty name changes nothing.
                if (!TextUtils.isEmpty(title)) {
                    setResult(DataTestActivity.titleResultCode, new Intent().putExtra("title", title));
                }
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(DataTestActivity.finishResultCode);
                finish();
            }
        });
    }
}
