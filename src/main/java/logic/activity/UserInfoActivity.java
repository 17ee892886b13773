/*
 * Inflates activity_user_info on creation and does nothing else: there are no view lookups, no
 * sizing and no click handling.
 */
package logic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.logic.HKang.R;

//用户信息界面
public class UserInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }
}
