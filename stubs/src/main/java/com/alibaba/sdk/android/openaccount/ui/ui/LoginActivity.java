// Stand-in for the vendor account SDK's login screen base class (not the vendor's code): sets the layout that
// getLayoutName() names, looked up by name in the app's resources.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(getLayoutName(), "layout", getPackageName()));
    }

    protected abstract String getLayoutName();
}
