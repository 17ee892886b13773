// Stand-in for the vendor framework's activity base class (not the vendor's code): a plain AppCompatActivity.
package com.aliyun.iot.aep.sdk.framework;

import android.support.v7.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
