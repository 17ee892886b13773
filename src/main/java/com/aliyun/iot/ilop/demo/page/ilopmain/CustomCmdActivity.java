package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * 自定义指令页面, opened from DataTestActivity's command button.
 */
public class CustomCmdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTv = new TextView(this);
        titleTv.setText("自定义指令");
        setContentView(titleTv);
    }
}
