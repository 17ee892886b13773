/*
 * Lets the user type a command and appends it to the stored list of common commands, kept as one
 * JSON array string under COMMANDS. savedCommands and saveCommands read and write that whole list
 * and are public static, so other pages can use the same list.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aliyun.iot.ilop.demo.page.bean.commandBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logic.HKang.R;

import java.util.ArrayList;

import logic.utils.SPUtils;

/**
 * 自定义指令页面, opened from DataTestActivity's command button: saves one more common command.
 */
public class CustomCmdActivity extends AppCompatActivity {
    // 常用指令, one JSON string of commandBeans in SPUtils
    public static final String COMMANDS = "commonCommands";

    public static ArrayList<commandBean> savedCommands(Context context) {
        // With nothing stored, the default "[]" parses to an empty list, so callers can add to the
        // result directly.
        return new Gson().fromJson((String) SPUtils.get(context, COMMANDS, "[]"),
                new TypeToken<ArrayList<commandBean>>() {}.getType());
    }

    public static void saveCommands(Context context, ArrayList<commandBean> commands) {
        SPUtils.put(context, COMMANDS, new Gson().toJson(commands));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_cmd);
        final EditText cmdEt = findViewById(R.id.custom_cmd_et);
        findViewById(R.id.custom_cmd_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmd = cmdEt.getText().toString().trim();
                if (TextUtils.isEmpty(cmd)) {
                    Toast.makeText(CustomCmdActivity.this, "请输入指令", Toast.LENGTH_SHORT).show();
                    return;
                }
                commandBean bean = new commandBean();
                bean.cmd = cmd;
                // Read, append, write back. The list is reloaded at save time, so entries saved
                // elsewhere in the meantime are kept, and duplicates are allowed. For example,
                // [{"cmd":"A"}] plus B is stored as [{"cmd":"A"},{"cmd":"B"}].
                ArrayList<commandBean> commands = savedCommands(CustomCmdActivity.this);
                commands.add(bean);
                saveCommands(CustomCmdActivity.this, commands);
                finish();
            }
        });
    }
}
