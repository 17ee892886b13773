/*
 * Sends data to one cloud device and logs what comes back. Text typed in the box, or picked from a
 * saved command list, becomes a hex string that is written as a device property through a
 * PanelDevice. Incoming data arrives as RETURN_MESSAGE broadcasts or panel events and is appended
 * to a timestamped log. In character mode, outgoing text is hex-encoded and incoming hex is
 * decoded for display; in hex mode, strings pass through unchanged and two characters count as one
 * byte. A java.util.Timer can repeat the current send at a fixed period. onCreate wires the views
 * first, then reads the device id, then builds the toolbar, SDK instance and receiver; onDestroy
 * stops the timer and unregisters the receiver.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.adapter.CmdListAdapter;
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean;
import com.aliyun.iot.ilop.demo.page.bean.ResultData;
import com.aliyun.iot.ilop.demo.page.bean.StatusBean;
import com.aliyun.iot.ilop.demo.page.bean.commandBean;
import com.aliyun.iot.ilop.demo.view.SimpleToolBar;
import com.google.gson.Gson;
import com.logic.HKang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import logic.utils.SendDataUtils;

public class DataTestActivity extends AActivity {
    public RadioButton rbZiFu, rbShiLiu;
    public SimpleToolBar simpleToolBar;
    public ScrollView sc_bar;
    public static final String TAG = "DataTestActivity";

    /**
     * Overwritten by statusCallback with the status parsed from the getStatus reply.
     */
    public int status = 0;                // 设备状态
    public static final String OFF_LINE_HINT = "设备离线，无法操作";

    /**
     * onActivityResult only acts on results that come back under this request code, paired with
     * one of the two result codes below.
     */
    public static int requestCode = 0x60;
    public static int finishResultCode = 0x61;
    public static int titleResultCode = 0x62;
    public RequestPropertiesBean requestPropertiesBean = new RequestPropertiesBean();

    public String iotId;

    /**
     * 对应的SDK设备实例
     */
    public PanelDevice panelDevice;
    /**
     * Last event payload parsed by eventCallback and passed to refreshUi.
     */
    public ResultData responsePropertiesBean;
    public boolean leftOnLineFlag;
    public boolean rightOnLineFlag;
    public String strDeviceName;
    /**
     * 标题
     */
    public String title;
    /**
     * Reset to false in initData and in getEqPropsCallBack, and set to true by setFirstProperties;
     * while it is true, a successful setEqPropsCallBack triggers getProperties.
     */
    public boolean firstPropertiesFlag = false;        // 第一次获取属性

    public TextView tv_log;
    /**
     * Millisecond timestamp put in front of every sent and received log line.
     */
    public SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss:SSS");
    public EditText et_content;                        // 发送区域
    public CheckBox cb_isHex;                    // 是否HEX发送
    public Button btn_CMD;                                // 查看更多指令
    public Gson gson;
    public ListView cmd_Listview;
    public CmdListAdapter adapter;                        // 常用指令数据源
    /**
     * findCommand's background thread replaces this reference as a whole, so the list shown by the
     * adapter can differ from listCmd until the handler's setCmds runs.
     */
    public ArrayList<commandBean> listCmd = new ArrayList<>();
    public TextView tvSendLen, tvRecvLen;
    public EditText edSpeed;
    public EditText edMaxNum;
    public Switch switchTimer;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch the adapter after findCommand's worker thread posts what == 0.
     */
    public Handler commandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.setCmds(listCmd);
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        strDeviceName = getIntent().getStringExtra("deviceName");
        title = strDeviceName;
        firstPropertiesFlag = false;
        findCommand();
    }

    /**
     * Loads the saved commands off the UI thread, then hands the new list to the UI through
     * commandHandler. It is called on create, on restart and after a delete.
     */
    private void findCommand() {
        new Thread(() ->
        {
            listCmd = CustomCmdActivity.savedCommands(this);
            Message msg = Message.obtain();
            msg.what = 0;
            commandHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Remaining timed sends: -1 means unlimited, a positive value counts down, and 0 stops the
     * timer.
     */
    public int timerSendCount = 0;
    public long timerSendPeriod = 0;
    /**
     * Captured when the timer switch is turned on, so later edits to the input box do not change
     * what the timer sends.
     */
    public String timerSendContent = "";
    public java.util.Timer timerSend = new java.util.Timer();

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so each start cancels the old timer
     * and builds a new one. A maxNum of 0 becomes the -1 sentinel for unlimited sending. Example:
     * maxNum 3 and period 500 send at 0, 500 and 1000 ms; the tick at 1500 ms sees 0, cancels the
     * timer and unchecks the switch.
     */
    private void SendTimer(Boolean on, Long period, int maxNum) {
        timerSend.cancel();
        if (!on) {
            return;
        }

        timerSendCount = maxNum;
        if (maxNum == 0) {
            timerSendCount = -1;
        }

        timerSendPeriod = period;
        timerSend = new java.util.Timer();
        // The initial delay of 0 makes the first send immediate. Each tick runs on the timer
        // thread, so sends and switch changes are posted to the UI thread because they touch
        // views.
        timerSend.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                if (timerSendCount == -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StartSendData(timerSendContent);
                        }
                    });
                } else if (timerSendCount > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StartSendData(timerSendContent);
                        }
                    });
                    timerSendCount--;
                } else if (timerSendCount == 0) {
                    timerSend.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchTimer.setChecked(false);
                        }
                    });
                }
            }
        }, 0, timerSendPeriod);
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        // Needs iotId, so it must run after initData has read the intent.
        panelDevice = new PanelDevice(iotId);
        panelDevice.init(this, initCallback);

    }

    /**
     * 初始化标题
     */
    private void initToolBar() {
        // Besides setting the title, the right-hand "clear" action empties the log and resets both
        // byte counters and their labels.
        simpleToolBar.setTitle(title)
                .setTitleColor(0xFFFFFFFF)
                .setRightTitle("清空")
                .setBack(true)
                .setMenu(false)
                .isShowBottomLine(false)
                .setBackGround(0x00000000)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onMenuClick(View v) {
                    }

                    @Override
                    public void onBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onRightClick(View v) {
                        tv_log.setText("");
                        iSendLength = 0;
                        iRecvLength = 0;
                        tvSendLen.setText("发送：" + iSendLength);
                        tvRecvLen.setText("接收：" + iRecvLength);
                    }

                    @Override
                    public void onTitleClick(View v) {
                    }
                });
    }

    private void initView() {
        rbZiFu = findViewById(R.id.rbZiFu);
        rbShiLiu = findViewById(R.id.rbShiLiu);
        rbZiFu.setChecked(true);
        rbShiLiu.setChecked(false);

        simpleToolBar = findViewById(R.id.lamps_toolbar);
        sc_bar = findViewById(R.id.sc_bar);
        tv_log = findViewById(R.id.tv_log);
        tvSendLen = findViewById(R.id.tvSendLen);
        tvRecvLen = findViewById(R.id.tvRecvLen);
        et_content = findViewById(R.id.et_content);
        cb_isHex = findViewById(R.id.cb_isHex);
        btn_CMD = findViewById(R.id.btn_Cmd);
        gson = new Gson();

        adapter = new CmdListAdapter(this, listCmd);
        cmd_Listview = findViewById(R.id.cmd_list);
        cmd_Listview.setAdapter(adapter);
        cmd_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 发送数据
                String strCmd = listCmd.get(position).cmd.replace(" ", "");
                StartSendData(strCmd);
            }
        });
        cmd_Listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                commandBean cmdbean = listCmd.get(position);
                AlertDialog.Builder dialog = new AlertDialog.Builder(DataTestActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确定删除本条指令吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(() ->
                        {
                            // The deletion works on a copy, so the list the adapter is showing is
                            // not changed from a worker thread. The trimmed copy is saved, then
                            // findCommand reloads and redisplays it.
                            ArrayList<commandBean> saved = new ArrayList<>(listCmd);
                            saved.remove(cmdbean);
                            CustomCmdActivity.saveCommands(DataTestActivity.this, saved);
                            findCommand();
                        }).start();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.create().show();
                return true;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        btn_CMD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataTestActivity.this, CustomCmdActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Character mode sends the text as typed. Hex mode only goes ahead when the input
                // has an even number of characters, since each byte takes two hex digits.
                if (rbZiFu.isChecked()) {
                    StartSendData(et_content.getText().toString());
                } else {
                    if (et_content.getText().toString().length() % 2 == 0) {
                        StartSendData(et_content.getText().toString());
                    } else {
                        Toast.makeText(DataTestActivity.this, "请输入合法的16进制", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });

        edSpeed = findViewById(R.id.edSpeed);
        edMaxNum = findViewById(R.id.edMaxNum);
        switchTimer = findViewById(R.id.switchTimer);

        switchTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on reads the period, the count and the content. Turning it
                // off, whether by the user or by the rejection below, cancels any running timer.
                if (isChecked) {
                    String speed = edSpeed.getText().toString();
                    String maxNum = edMaxNum.getText().toString();
                    String content = et_content.getText().toString();
                    // An entry of more than 9 digits, which may not fit an int, counts as no entry.
                    if (speed == null || !speed.matches("\\d{1,9}") || Integer.parseInt(speed) == 0 || maxNum == null || !maxNum.matches("\\d{1,9}") || content == null || content.equals("")) {
                        // Unchecking here calls this listener again with false, which reaches
                        // SendTimer(false, ...) and leaves no timer running.
                        switchTimer.setChecked(false);
                        return;
                    }
                    int num = Integer.parseInt(maxNum);
                    timerSendContent = content;
                    Toast.makeText(DataTestActivity.this, "开启定时！", Toast.LENGTH_SHORT).show();
                    // Period is in milliseconds, as java.util.Timer expects; a count of 0 means
                    // send without limit.
                    SendTimer(true, Long.parseLong(speed), num);
                } else {
                    SendTimer(false, 0l, 0);
                }
            }
        });
    }

    /**
     * Paired with unregisterReceiver in onDestroy; the receiver only listens for RETURN_MESSAGE.
     */
    private void reciverBand() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RETURN_MESSAGE");
        registerReceiver(mBroadcastReceiver, filter);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if ("RETURN_MESSAGE".equals(strAction)) {
                String strDeviceId = intent.getStringExtra("DEVICE_ID");
                // Broadcasts for other devices, or with no device id, are ignored.
                if (strDeviceId != null && strDeviceId.equals(iotId)) {
                    String strData = intent.getStringExtra("DEVICE_DATA");
                    if (strData == null) {
                        return;
                    }

                    if (rbZiFu.isChecked()) {
                        // 转换为字符串显示
                        String strAsc = new String(SendDataUtils.String2Bytes(strData));

                        // Character mode counts decoded characters; hex mode counts two hex digits
                        // as one byte, so "48656C" adds 3.
                        iRecvLength += strAsc.length();
                        tv_log.setText(tv_log.getText().toString() + sf.format(new Date()) + "：云端，接收数据:" + strAsc + "\r\n");
                    } else {
                        // 直接显示原始数据
                        iRecvLength += strData.length() / 2;
                        tv_log.setText(tv_log.getText().toString() + sf.format(new Date()) + "：云端，接收数据:" + strData + "\r\n");
                    }
                    tvRecvLen.setText("接收：" + iRecvLength);
                    sc_bar.fullScroll(View.FOCUS_DOWN);

                    // Once the log grows past 20 * 1024 = 20480 characters it is wiped, so the
                    // TextView does not keep growing.
                    if (tv_log.getText().length() > (20 * 1024)) {
                        // 超过20K清理内容
                        tv_log.setText("");
                    }
                }
            }
        }
    };

    public String queryColor(ResultData responsePropertiesBean) {
        String strColor = "";
        return strColor;
    }

    /**
     * 刷新界面显示
     */
    private void refreshUi(ResultData responsePropertiesBean) {
        // Shows the WIFI_Band value from an event payload, decoded to text in character mode or
        // raw in hex mode, then scrolls to the newest line.
        if (rbZiFu.isChecked()) {
            // 转换为字符串显示
            String strData = responsePropertiesBean.getItems().getWIFI_Band().getValue();
            String strAsc = new String(SendDataUtils.String2Bytes(strData));
            tv_log.setText(tv_log.getText().toString() + sf.format(new Date()) + "：云端，接收数据:" + strAsc + "\r\n");
        } else {
            // 直接显示原始数据
            tv_log.setText(tv_log.getText().toString() + sf.format(new Date()) + "：云端，接收数据:" + responsePropertiesBean.getItems().getWIFI_Band().getValue() + "\r\n");
        }
        sc_bar.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 设置第一次获取属性标志位
     */
    private void setFirstProperties() {
        firstPropertiesFlag = true;
    }

    /**
     * 获取设备当前所有属性的接口
     */
    public void getProperties() {
        com.taobao.accs.utl.ALog.d(TAG, "getProperties");
        panelDevice.getProperties(getEqPropsCallBack);
    }

    /**
     * Only logs the outcome of PanelDevice.init; a failure does not stop the screen from being
     * used.
     */
    public IPanelCallback initCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean result, Object data) {
            if (!result) {
                ALog.e(TAG, "initSdk fail");
            }
            if (TextUtils.isEmpty(String.valueOf(data))) {
                ALog.e(TAG, "initCallback Object is null");
            }
        }
    };

    /**
     * 获取设备当前状态的接口
     */
    public void getEqStatus() {
        panelDevice.getStatus(statusCallback);
    }

    /**
     * Parses the reply JSON into StatusBean and stores its status, then reapplies the current
     * title.
     */
    public IPanelCallback statusCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean result, Object object) {
            StatusBean statusBean = gson.fromJson(String.valueOf(object), StatusBean.class);
            status = statusBean.getData().getStatus();
            simpleToolBar.setTitle(title);
        }
    };

    /**
     * 调用服务的接口
     */
    public void invokeService(String args) {
        panelDevice.invokeService(args, invokeServiceCallBack);
    }

    /**
     * 调用服务的回调
     */

    public IPanelCallback invokeServiceCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean result, Object data) {
            com.taobao.accs.utl.ALog.d(TAG, result + "invokeServiceCallBack" + String.valueOf(data));
        }
    };

    /**
     * 获取设备当前所有属性的回调
     */

    public IPanelCallback getEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean result, Object object) {
            firstPropertiesFlag = false;
            com.taobao.accs.utl.ALog.d(TAG, "getEqPropsCallBack" + String.valueOf(object));
        }
    };
    /**
     * 设置设备属性的回调
     */
    public IPanelCallback setEqPropsCallBack = new IPanelCallback() {
        // Logs any reply. If the write succeeded while firstPropertiesFlag is set, it follows up
        // by reading all properties back.
        @Override
        public void onComplete(boolean result, Object object) {
            if (!TextUtils.isEmpty(String.valueOf(object))) {
                com.taobao.accs.utl.ALog.d(TAG, "setEqPropsCallBack" + String.valueOf(object));
            }
            if (result && firstPropertiesFlag) {
                getProperties();
            }
        }
    };
    /**
     * 订阅所有设备事件的接口
     */
    public void subAllEvents() {
        com.taobao.accs.utl.ALog.d(TAG, "subAllEvents");
        panelDevice.subAllEvents(eventCallback, new IPanelCallback() {
            @Override
            public void onComplete(boolean result, Object data) {
                com.taobao.accs.utl.ALog.d(TAG, result + "subAllEvents==" + String.valueOf(data));
            }
        });
    }

    /**
     * 订阅所有设备事件的回调
     */
    public IPanelEventCallback eventCallback = new IPanelEventCallback() {

        // Events whose device id does not match this screen's iotId are dropped; matching ones are
        // parsed and shown.
        @Override
        public void onComplete(String eqid, String type, Object data) {
            com.taobao.accs.utl.ALog.d(TAG, "eventCallback_data:" + String.valueOf(data));
            if (eqid.equals(DataTestActivity.this.iotId)) {
                responsePropertiesBean = gson.fromJson(String.valueOf(data), ResultData.class);
                refreshUi(responsePropertiesBean);
            }
        }
    };

    //定义反向方法
    public int switchOpposite(int a) {
        if (a == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Byte counters shown in the send and receive labels; the toolbar's clear action resets both.
     */
    public int iSendLength = 0;
    public int iRecvLength = 0;

    /**
     * Character mode counts one byte per character and hex-encodes the text with parseAscii; hex
     * mode counts two characters per byte and sends the string unchanged. The log always shows the
     * original input. The hex string is placed in the WIFI_AP_BSSID item and written with
     * setProperties.
     */
    private void StartSendData(String strData) {
        // 格式转换
        String strPoints;
        if (rbZiFu.isChecked()) {
            iSendLength += strData.length();
            StringBuilder sb = parseAscii(strData);
            strPoints = sb.toString();
        } else {
            iSendLength += strData.length() / 2;
            strPoints = strData;
        }
        tvSendLen.setText("发送：" + iSendLength);

        // 自发自收
        tv_log.setText(tv_log.getText().toString() + sf.format(new Date()) + "：云端，发送数据:" + strData + "\r\n");
        sc_bar.fullScroll(View.FOCUS_DOWN);

        // The same request bean is reused on every send; only its items are replaced.
        requestPropertiesBean.setIotId(iotId);
        RequestPropertiesBean.ItemsBean cloud_data = new RequestPropertiesBean.ItemsBean();
        cloud_data.setWIFI_AP_BSSID(strPoints);
        requestPropertiesBean.setItems(cloud_data);

        Log.e(TAG, iotId + "，发送数据：" + strData);

        setProperties(requestPropertiesBean);
    }

    /**
     * Encodes the string's bytes in the platform default charset as two uppercase hex digits per
     * byte. Example: "Az" gives 0x41 and 0x7A, so "417A". The 0xf0 mask keeps negative bytes in
     * range: 0xE4 (-28) gives high nibble 14, which is "E".
     */
    public static StringBuilder parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // 每个字节输出高低两位十六进制
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(toHex(bit));

            bit = bs[i] & 0x0f;
            sb.append(toHex(bit));

        }
        return sb;
    }

    /**
     * Recursive base-16 conversion of a non-negative int: the higher digits come first, then the
     * last digit. Example: 26 gives h = 1, so "1", then l = 10, so "A", for "1A". Values from 0 to
     * 15 return a single digit.
     */
    public static String toHex(int hex) {
        StringBuilder sb = new StringBuilder();
        int h = hex / 16;
        if (h == 0) {
            return toHexUtil(hex);
        }
        String a = toHex(h);
        int l = hex % 16;
        sb.append(a + toHexUtil(l));
        return sb.toString();
    }

    /**
     * Maps 10 to 15 to the letters A to F; any other value is written as its decimal text, which
     * is a single hex digit for 0 to 9.
     */
    public static String toHexUtil(int hex) {
        String r = "";
        switch (hex) {
            case 10:
                r = r + "A";
                break;
            case 11:
                r = r + "B";
                break;
            case 12:
                r = r + "C";
                break;
            case 13:
                r = r + "D";
                break;
            case 14:
                r = r + "E";
                break;
            case 15:
                r = r + "F";
                break;
            default:
                r = r + hex;
        }
        return r;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish result closes this screen as well; a title result replaces the title and
        // updates the toolbar.
        if (requestCode == DataTestActivity.requestCode && resultCode == DataTestActivity.finishResultCode) {
            this.finish();
        }
        if (requestCode == DataTestActivity.requestCode && resultCode == DataTestActivity.titleResultCode) {
            title = data.getStringExtra("title");
            simpleToolBar.setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first because it creates the adapter the command handler updates.
        // initData then supplies the iotId and title that initToolBar and initSdk use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_test_activity);
        initView();
        initData();
        initToolBar();
        initSdk();
        reciverBand();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any timed sending so that timer ticks do not post sends after the screen is gone.
        SendTimer(false, 0l, 0);
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the command list when returning to this screen, so edits made in
        // CustomCmdActivity appear.
        findCommand();
    }

    /**
     * Serializes the request bean to JSON with Gson and writes it through the PanelDevice; the
     * result is only logged.
     */
    public void setProperties(RequestPropertiesBean requestPropertiesBean) {
        String params = gson.toJson(requestPropertiesBean, RequestPropertiesBean.class);
        com.taobao.accs.utl.ALog.d(TAG, "==params==" + params);
        panelDevice.setProperties(params, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object object) {
                Log.e(TAG, panelDevice.getIotId() + "，发送数据，结果：" + isSuccess);
            }
        });
    }
}
