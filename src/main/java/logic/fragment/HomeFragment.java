/*
 * Shows and controls one networked device chosen from the account's bound devices. On resume,
 * listByAccount fetches the bindings over the IoT API, adds unknown devices to the local database,
 * picks the saved or first iotId, asks for each device's MAC and calls initSdk, which builds a
 * PanelDevice and starts status polling. Replies come back as broadcasts: MyDataReceiver hands
 * matching ones to datahandler, which decodes the status frame byte by byte into icons, timer text
 * and warning tips. Clicks build short command arrays that send or getServiceData wrap with
 * ProtocolDataUtils, hex-encode into the WIFI_AP_BSSID item and pass to SendDataUtils.set with the
 * current iotId. Timers and a TimingThread run off the main thread and reach the views only
 * through the two handlers, sharing fields such as open, lightTag, timingTag, hours, minutes and
 * exceptionTag.
 */
package logic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logic.HKang.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import logic.activity.InstudtorActivity;
import logic.activity.ModifyWifiActivity;
import logic.activity.MyApplication;
import logic.activity.MyMainActivity;
import logic.activity.SearchDeviceActivity;
import logic.activity.TimingActivity;
import logic.adapter.AddDeviceAdapter;
import logic.bean.AddListItemBean;
import logic.bean.DeviceDataBean;
import logic.bean.DeviceListBean;
import logic.bean.GetDeviceList;
import logic.bean.GetState;
import logic.bean.ThingsPropertiesGetBean;
import logic.myview.lxDialog;
import logic.utils.ProtocolDataUtils;
import logic.utils.SPUtils;
import logic.utils.SendDataUtils;
import logic.utils.lgUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control icon and as the adapter's item-click callback, so
 * button presses and device selection from the list are both handled by this one instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AddDeviceAdapter.MySearchDevListOnItemClick
{
    /**
     * Created in onViewCreated; it serialises each ItemsBean before fastjson parses it back into
     * the map passed to SendDataUtils, and it parses the API responses.
     */
    public Gson gson;
    /**
     * Flipped on each press of the add button; true means the device list frame is currently
     * shown.
     */
    public boolean openAddDev = false;
    public ImageView manualIv;
    public ImageView openingIv, lightIv, modeIv, temperIv, timingIv, voiceIv;
    public ImageView blueIv, greenIv, yellowIv, strongIv, sleepIv, energyIv, waterlevelIv;
    public ImageView addIv, wifiIv, dividelineIv;
    public ImageView timeIv;
    public TextView temperatureTv, waterlevelTv, shutdownTv, timeTv, cautionTipTv, deviceNameTv;
    public TextView checkDevTv;
    public TextView addNetworkTv;
    public FrameLayout addNetWorkListFl;
    public MyMainActivity activity;
    /**
     * Both are fractions of screen height: IndSl yields ir, a small vertical spacing used around
     * the tip texts, and TVHSl yields tr, the top offset of the title row. On a 1920 px high
     * screen ir is 19.2 px and tr is 134.4 px.
     */
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    /**
     * Screen width and height in pixels, written by lgSetLayoutPort and read by every size and
     * position computed there.
     */
    public float x = 0f, y = 0f;
    /**
     * iotIds of the entries of type "DEVICE" from the last binding list, appended in step with
     * beans, so index i of both names the same device; its size is how many MAC replies
     * DEVICEMACUPATE waits for.
     */
    public List<String> idList = null;
    /**
     * Last error text shown as a toast; a reply carrying the same text again is not toasted a
     * second time.
     */
    public String displayingMessage = null;
    public ImageView controlPanelIv;
    /**
     * One PanelDevice per listed device id, added by listByAccount; commands and status polling
     * use mPanelDevice instead.
     */
    public List<PanelDevice> panelDevices;

    /**
     * Connection to the selected device, created by initSdk; isValid only reports true once its
     * init has completed, and onDestroy drops the reference.
     */
    public PanelDevice mPanelDevice = null;

    /**
     * Receives the latest ItemsBean from each send path; the map actually handed to
     * SendDataUtils.set is built separately from the same ItemsBean.
     */
    public RequestPropertiesBean requestPropertiesBean;


    /**
     * Hex string of the last frame, taken from the "data" key of the RECEVICEDATA message bundle.
     */
    public String receveData = null;
    /**
     * One bundle reused for every RETURN_MESSAGE broadcast; it is cleared before each put so it
     * only ever carries the latest "data" string.
     */
    public Bundle messageBundle = new Bundle();


    /**
     * Id of the device being driven; set by listByAccount, onItemClick or initSdk and sent with
     * every command and poll.
     */
    public String iotid = null;
    /**
     * Power byte from the last status frame; send transmits nothing unless this is 1, while
     * getServiceData and polling ignore it.
     */
    public int open = 0;
    /**
     * Copy of the "iotId" preference; status and data broadcasts for any other id are dropped by
     * MyDataReceiver.
     */
    public String getIotid = "";

    public lxDialog mDialog = lxDialog.getInstance();

    /**
     * Given to PanelDevice.init and getStatus. On success it sends one poll at once and starts the
     * one-second poll timer; on failure it only logs. Every exception is caught here so nothing
     * thrown while polling leaves the callback.
     */
    public IPanelCallback initCallback = (success, result) -> {
        try {
            Log.e("initCallback", "initFlag " + success + " o " + result);
            if (success)
            {
                sendRequestData();
                sendDataTimer();
            }
            if (!success)
            {
                ALog.e("HomeDebug", "initSdk fail");
            }
            if (TextUtils.isEmpty(String.valueOf(result)))
            {
                ALog.e("HomeDebug", "initCallback Object is null");
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    };

    /**
     * Mode id last passed to modeAnim; the power-on animation restarts only when a frame reports a
     * different mode. It is static, so all instances share it, and it is reset to -1 when the
     * device reports power off so the next power-on replays the animation.
     */
    public static int change = -1;
    /**
     * -1 means the model-type update in the database has not yet run for the current selection;
     * the first received frame sets it to 1. onResume and onItemClick reset it to -1.
     */
    public static int isUpdateTag = -1;
    /**
     * Animation frame counter, advanced every 200 ms by shutTimer and reset to -1 by
     * stopShutTimer, so the first tick shows frame 0.
     */
    public int count = -1;
    /**
     * Index of the last animation frame for the current mode, set by modeAnim to 3, 7 or 9.
     */
    public int shutcount = 0;
    /**
     * Timer type from byte 9 of the frame: 0 none, 1 or 2 for a set timer. Non-zero lets
     * countTimer run and keeps curTimeCountTimer from updating the text.
     */
    public int timingTag = 0;
    /**
     * Byte 4 of the last frame; while it is 0, the mode, temperature, timing and voice buttons
     * send the light command 6 instead of their own.
     */
    public int lightTag = 0;
    /**
     * Pads an hour or minute to two digits, for example 7 becomes "07" and 12 stays "12".
     */
    public DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Frames of the power-on animation, indexed by count; indexes 3, 7 and 9 double as the still
     * images for the three modes.
     */
    public int[] shutImg = {R.mipmap.shut_1, R.mipmap.shut_2, R.mipmap.shut_3, R.mipmap.shut_4, R.mipmap.shut_5,
            R.mipmap.shut_6, R.mipmap.shut_7, R.mipmap.shut_8, R.mipmap.shut_9, R.mipmap.dev_shut};
    /**
     * Backing list of the adapter, cleared and refilled on every binding reply, then filled in
     * with MAC, name and model from the database.
     */
    public List<DeviceListBean> beans;
    public AddDeviceAdapter adapter;
    public RecyclerView addNetworkListView;
    /**
     * Message codes for mHandler; the timer, MAC and "no device" codes are declared near the end
     * of the class.
     */
    public static final int DEVICELIST = 34;
    public static final int UPDATEDEVICENAME = 48;
    /**
     * Handler bound to the looper of the thread constructing the fragment; broadcasts, timers and
     * worker threads post here so all view changes happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler datahandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECEVICEDATA:
                    // Any incoming frame counts as an answer, so the miss counting in send and the
                    // power button starts over.
                    exceptionTag = 0;
                    Bundle data = msg.getData();
                    receveData = data.getString("data");
                    if (!TextUtils.isEmpty(receveData)) {
                        // The hex string is turned back into bytes; byte 2 equal to 1 marks a
                        // status frame. Fields are read from offset 3 up to bytes[22], so a frame
                        // under 25 bytes makes handleMessage return at once, which also skips the
                        // database check further down.
                        byte[] bytes = SendDataUtils.String2Bytes(receveData);
                        if (bytes != null && bytes.length > 2 && (bytes[2] & 0xFF) == 0x01) {
                            if (bytes.length < 1 + 24) {
                                return;
                            }

                            // Tells the sendDataTimer task that a reply arrived, so its next tick
                            // stops the one-second polling.
                            dataCallback = 0;//数据回调


                            //获取设备开/关机状态
                            open = bytes[3 + 0] & 0xFF;

                            //显示设备开/关机状态
                            if (1 == open) {
                                // deviceOnline first resets every button to its plain "on" image
                                // and shows the panel details; the steps below then select only
                                // the images this frame reports, so this call must come first.
                                deviceOnline();
                                openingIv.setImageResource(R.mipmap.dev_opening__sel);
                                // Byte 5 is the voice state; 1 shows the selected voice image, any
                                // other value the plain one.
                                int voiceState = (bytes[3 + 2] & 0xFF);//语音状态
                                if (voiceState == 1) {
                                    voiceIv.setImageResource(R.mipmap.dev_voice_sel);
                                } else {
                                    voiceIv.setImageResource(R.mipmap.dev_voice_on);
                                }
                                // Byte 6 is the mode: 1 selects sleep and animates up to frame 3,
                                // 2 selects energy up to frame 7, anything else selects strong up
                                // to frame 9. sleepViewGONE clears all three mode icons first so
                                // only one stays selected, and modeAnim ignores a mode equal to
                                // the last one.
                                int modeState = (bytes[3 + 3] & 0xFF);//模式状态
                                if (modeState == 0x01) {
                                    sleepViewGONE();
                                    sleepIv.setImageResource(R.mipmap.dev_sleep_sel);
                                    modeIv.setImageResource(R.mipmap.dev_mode_sel);
                                    modeAnim(1, 3);
                                } else if (modeState == 0x02) {
                                    sleepViewGONE();
                                    modeAnim(2, 7);
                                    energyIv.setImageResource(R.mipmap.dev_energy_sel);
                                    modeIv.setImageResource(R.mipmap.dev_mode_sel);
                                } else {
                                    modeAnim(3, 9);
                                    sleepViewGONE();
                                    modeIv.setImageResource(R.mipmap.dev_mode_sel);
                                    strongIv.setImageResource(R.mipmap.dev_strong_sel);
                                }
                                //温度状态
                                int temperatureState = bytes[3 + 4] & 0xFF;
                                // Byte 7 is the temperature level: 1 lights the blue lamp, 2 the
                                // green, anything else the yellow. yellowViewGONE greys all three
                                // first so a single lamp is lit.
                                if (temperatureState == 0x01) {
                                    yellowViewGONE();
                                    blueIv.setImageResource(R.mipmap.dev_blue);
                                    temperIv.setImageResource(R.mipmap.dev_temp_sel);
                                } else if (temperatureState == 0x02) {
                                    yellowViewGONE();
                                    temperIv.setImageResource(R.mipmap.dev_temp_on);
                                    greenIv.setImageResource(R.mipmap.dev_green);
                                } else {
                                    yellowViewGONE();
                                    yellowIv.setImageResource(R.mipmap.dev_yellow);
                                    temperIv.setImageResource(R.mipmap.dev_temp_sel);
                                }
                                //水位状态
                                int waterLevel = bytes[3 + 5] & 0xFF;
                                // Byte 8 is the water level: 1 low, 2 middle, any other value
                                // full.
                                if (waterLevel == 0x01) {
                                    waterlevelIv.setImageResource(R.mipmap.dev_water_low);
                                } else if (waterLevel == 0x02) {
                                    waterlevelIv.setImageResource(R.mipmap.dev_water_middle);
                                } else {
                                    waterlevelIv.setImageResource(R.mipmap.dev_water_full);
                                }
                                //定时类型
                                int timingType = bytes[3 + 6] & 0xFF;
                                // Byte 9 is the timer type; any value above 1 is folded into 2.
                                if (timingType == 0x00) {
                                    timingTag = 0;
                                } else if (timingType == 0x01) {
                                    timingTag = 1;
                                } else {
                                    timingTag = 2;
                                }
                                //定时时间及开关状态
                                if (bytes[3 + 7] == 0 && bytes[3 + 8] == 0) {
                                    // Bytes 10 and 11 are the timer hours and minutes; both zero
                                    // shows the idle timing image, anything else the selected one.
                                    timingIv.setImageResource(R.mipmap.dev_timing_on);
                                } else {
                                    timingIv.setImageResource(R.mipmap.dev_timing_sel);
                                }
                                // Hours and minutes are kept in the shared fields for countTimer
                                // and the TIMEUPDATE message, and padded for display, so 5 and 3
                                // become "05:03".
                                String timerMinutes;
                                String timerHours = null;
                                timerHours = (bytes[3 + 7] & 0xFF) + "";
                                timerMinutes = (bytes[3 + 8] & 0xFF) + "";
                                hours = bytes[3 + 7] & 0xFF;
                                minutes = bytes[3 + 8] & 0xFF;
                                if ((bytes[3 + 7] & 0xFF) < 10) {
                                    timerHours = "0" + (bytes[3 + 7] & 0xFF);
                                }
                                if ((bytes[3 + 8] & 0xFF) < 10) {
                                    timerMinutes = "0" + (bytes[3 + 8] & 0xFF);
                                }
                                // Bytes 12 and 13 are the current run time in hours and minutes,
                                // folded into minutes: 1 and 30 give 90, stored as a long under
                                // "currentRunTime" for curTimeCountTimer to continue from.
                                int[] currentRunTime = new int[2];
                                currentRunTime[0] = (bytes[3 + 9] & 0xFF);
                                currentRunTime[1] = (bytes[3 + 10] & 0xFF);
                                long curTime = currentRunTime[0] * 60 + currentRunTime[1];

                                SPUtils.put(activity, "currentRunTime", curTime);
                                // Bytes 14 and 15 form a 16-bit hour count and byte 16 adds
                                // minutes, all folded into minutes: bytes 1, 2 and 5 give 256*60 +
                                // 2*60 + 5 = 15485, stored under "totalRunTime".
                                int[] totalRunTime = new int[3];
                                totalRunTime[0] = (bytes[3 + 11] & 0xFF) << 8;
                                totalRunTime[1] = (bytes[3 + 12] & 0xFF) * 60;
                                totalRunTime[2] = (bytes[3 + 13] & 0xFF);
                                long totalTime = totalRunTime[0] * 60 + totalRunTime[1] + totalRunTime[2];
                                SPUtils.put(activity, "totalRunTime", totalTime);
                                // With a timer set the text shows its remaining time and counts
                                // down each minute; without one, the current run time is shown and
                                // curTimeCountTimer counts it up.
                                if (timingType > 0) {
                                    timeTv.setText(timerHours + ":" + timerMinutes);
                                    // Converts the remaining time back to two-hour steps for the
                                    // timing button, rounding up: 3:30 gives ceil(1.75) = 2, so
                                    // the next tap continues from the 4-hour step.
                                    timeLevel = (int) Math.ceil((hours + (minutes) / 60F) / 2);
                                    countTimer(hours, minutes);
                                } else {
                                    // No timer: the tap level starts over and any running
                                    // countdown is cancelled.
                                    timeLevel = 0;
                                    stopTimer();
                                    String runHours = "00";
                                    String runMinutes = "00";
                                    if ((bytes[3 + 9] & 0xFF) < 10) {
                                        runHours = "0" + (bytes[3 + 9] & 0xFF);
                                    } else {
                                        runHours = "" + (bytes[3 + 9] & 0xFF);
                                    }
                                    if ((bytes[3 + 10] & 0xFF) < 10) {
                                        runMinutes = "0" + (bytes[3 + 10] & 0xFF);
                                    } else {
                                        runMinutes = "" + (bytes[3 + 10] & 0xFF);
                                    }
                                    timeTv.setText(runHours + ":" + runMinutes);
                                    curTimeCountTimer();
                                }
                                //灯光状态显示
                                if ((bytes[3 + 1] & 0xFF) == 1) {
                                    // Byte 4 is the light state. While lit, the panel shows the
                                    // still frame of the current mode from byte 6, which matches
                                    // the last frame modeAnim ends on; while dark, deviceOffOnline
                                    // resets the buttons to their off images and hides the panel
                                    // details.
                                    lightTag = 1;
                                    switch (bytes[3 + 3] & 0xFF) {
                                        case 0x01:
                                            controlPanelIv.setImageResource(shutImg[3]);
                                            break;
                                        case 0x02:
                                            controlPanelIv.setImageResource(shutImg[7]);
                                            break;
                                        case 0x03:
                                            controlPanelIv.setImageResource(shutImg[9]);
                                            break;
                                    }
                                    lightIv.setImageResource(R.mipmap.dev_light_sel);
                                } else {
                                    lightTag = 0;
                                    lightIv.setImageResource(R.mipmap.dev_light_on);
                                    deviceOffOnline();
                                }
                            } else {
                                // Power byte not 1: the animation stops, change goes back to -1 so
                                // the next power-on replays it, and the standby look is shown.
                                stopShutTimer();
                                change = -1;
                                standbyOnline();
                            }
                            // Byte 22 picks which model string the adapter shows and is persisted
                            // as "haveRadarTag" for the database check below.
                            if (((bytes[3 + 19] & 0xFF) == 1)) {
                                adapter.setProductModel("H1Pro");
                            } else {
                                adapter.setProductModel("H1");
                            }
                            SPUtils.put(activity, "haveRadarTag", ((bytes[3 + 19] & 0xFF)));

                            //清除提示提示
                            cautionTipTv.setVisibility(View.GONE);
                            // Bytes 17 to 21 are warning flags. The tip is hidden first, so with
                            // no flag set it stays hidden; when several are set, each later one
                            // overwrites the text, so the highest set byte wins.
                            if ((bytes[3 + 14] & 0xFF) == 1) {
                                cautionTipTv.setVisibility(View.VISIBLE);
                                cautionTipTv.setText(R.string.caution_tip);
                            }
                            if ((bytes[3 + 15] & 0xFF) == 1) {
                                cautionTipTv.setVisibility(View.VISIBLE);
                                cautionTipTv.setText(R.string.caution_tip1);
                            }
                            if ((bytes[3 + 16] & 0xFF) == 1) {
                                Log.e("7天未换水提醒", "7天未换水提醒");
                                cautionTipTv.setVisibility(View.VISIBLE);
                                cautionTipTv.setText(R.string.caution_tip2);
                            }
                            if ((bytes[3 + 17] & 0xFF) == 1) {
                                cautionTipTv.setVisibility(View.VISIBLE);
                                cautionTipTv.setText(R.string.caution_tip3);
                            }
                            if ((bytes[3 + 18] & 0xFF) == 1) {
                                cautionTipTv.setVisibility(View.VISIBLE);
                                cautionTipTv.setText(R.string.caution_tip4);
                            }

                            // Restyles whatever text the tip view holds, including text left from
                            // an earlier frame while the view is hidden.
                            if (!cautionTipTv.getText().toString().equals("")) {
                                String tip = cautionTipTv.getText().toString();
                                setTextStyle(tip);
                            }
                        }

                    }


                    // Once per selection, a worker thread appends "Pro" to the stored device type
                    // of the current iotId when the persisted flag is 1 and the type does not yet
                    // contain "Pro"; it stops at the first match.
                    int haveRadarTag = (Integer) SPUtils.get(activity, "haveRadarTag", -1);
                    if (isUpdateTag == -1) {
                        isUpdateTag = 1;
                        new Thread() {
                            @Override
                            public void run() {
                                List<DeviceDataBean> allInfos = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                                for (int j = 0; j < allInfos.size(); j++) {
                                    if ((iotid.equals(allInfos.get(j).getIotId())) && (haveRadarTag == 1) && (!allInfos.get(j).getDeviceType().contains("Pro"))) {
                                        //更改内部数据库
                                        allInfos.get(j).setDeviceType(allInfos.get(j).getDeviceType() + "Pro");
                                        Log.e("更改数据库的deviceType", "更改数据库的deviceType= " + MyApplication.myDataBase.getUserInfo().updateDeviceInfo(allInfos.get(j)));
                                        break;
                                    }
                                }
                            }
                        }.start();
                    }
                    break;
                // The device is online: the panel shows the still power image and the buttons
                // their "on" images.
                case UPDATEONLINE:
                    controlPanelIv.setImageResource(R.mipmap.dev_shut);
                    deviceOnline();
                    break;
                case UPDATEOFFLINE:
                    deviceOffOnline();
                    break;
                // Offline after a disconnect or too many unanswered sends: off look, disconnect
                // dialog, and the timer countdown stops.
                case UPDATEOFFLINEANDSHUTDOWN:
                    deviceOffOnline();
                    showDialog();
                    stopTimer();
                    break;
                // Java's % keeps the sign of count, so a negative count would give a negative
                // index; that case shows the last frame instead. Otherwise frame count % shutcount
                // is shown until count reaches shutcount, when the last frame is shown and the
                // timer stops; with shutcount 3 the ticks show frames 0, 1, 2 and then 3.
                case UPDATECONTROLBG:
                    if (count % shutcount < 0) {
                        controlPanelIv.setImageResource(shutImg[shutcount]);
                    } else
                        controlPanelIv.setImageResource(shutImg[count % shutcount]);
                    if (count >= shutcount) {
                        controlPanelIv.setImageResource(shutImg[shutcount]);
                        stopShutTimer();
                    }
                    break;
                case UPDATEIMGE:
                    controlPanelIv.setImageResource(R.mipmap.dev_shut);
                    break;


                default:

            }
        }
    };

    /**
     * Title shown in deviceNameTv, computed on worker threads and applied by UPDATEDEVICENAME.
     */
    public String deviceName = "";
    public String mac = "";
    /**
     * Counts MAC replies since the last full round; it is compared with idList.size() and reset
     * once the round completes.
     */
    public int macAnswers = 0;

    /**
     * Second handler on the same looper, used for the device list, titles, time text and toasts
     * posted from timers and API callbacks.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATEDEVICENAME:
                    // An empty name leaves the previous title in place.
                    if (!TextUtils.isEmpty(deviceName)){
                        deviceNameTv.setText(deviceName);
                    }
                    break;
                // One MAC reply arrived. When the count equals the number of requested ids, a
                // worker thread matches every bean with its database row by iotId; rows with a
                // non-empty MAC copy their name, MAC and model into the bean and post DEVICELIST.
                // For the current device it also stores the MAC and sets the title: "type-MAC"
                // when the bean's product name equals the stored one, else the stored product
                // name.
                case DEVICEMACUPATE:
                    macAnswers++;
                    if (macAnswers == idList.size()) {
                        new Thread() {
                            @Override
                            public void run() {
                                List<DeviceDataBean> allInfos = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                                for (int i = 0; i < beans.size(); i++) {
                                    String id = beans.get(i).getIotId();
                                    if (!TextUtils.isEmpty(id)) {
                                        for (int m = 0; m < allInfos.size(); m++) {
                                            if (id.equals(allInfos.get(m).getIotId())) {
                                                if (!TextUtils.isEmpty(allInfos.get(m).getMacAddress())) {
                                                    if (iotid.equals(allInfos.get(m).getIotId())) {
                                                        SPUtils.put(activity, "curDeviceMac ", allInfos.get(m).getMacAddress());
                                                        if (beans.get(i).getProductName().equals(allInfos.get(m).getProductName())){
                                                            deviceName = allInfos.get(m).getDeviceType() + "-" + allInfos.get(m).getMacAddress();
                                                        }else {
                                                            deviceName = allInfos.get(m).getProductName();
                                                        }
                                                        mHandler.sendEmptyMessage(UPDATEDEVICENAME);
                                                    }
                                                    beans.get(i).setProductName(allInfos.get(m).getProductName());
                                                    beans.get(i).setMac(allInfos.get(m).getMacAddress());
                                                    beans.get(i).setProductModel(allInfos.get(m).getDeviceType());
                                                    mHandler.sendEmptyMessage(DEVICELIST);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }.start();

                        // Reset at once, before the worker finishes, so the next binding refresh
                        // counts from zero.
                        macAnswers = 0;
                    }
                    break;
                case DEVICELIST:
                    // Reattaches the adapter with the refreshed list and marks the current device
                    // so the list highlights it.
                    adapter.setDeviceList(beans);
                    addNetworkListView.setAdapter(adapter);
                    adapter.setCurIotId(iotid);
                    adapter.setSearchListOnItemClick(HomeFragment.this);
                    break;
                //time
                case TIMEUPDATE:
                    // Countdown text; the hour always gets one leading "0" and minutes below ten
                    // get one too, so 1 hour 5 minutes shows "01:05".
                    minuteText = "" + minutes;
                    if (minutes < 10) {
                        minuteText = "0" + minutes;
                    }
                    timeTv.setText("0" + hours + ":" + minuteText);
                    break;
                //Cur time
                case CURRENTTIMEUPDATE:
                    // arg1 carries the run time in minutes, split into hours and minutes: 135
                    // shows "02:15".
                    long t = msg.arg1;
                    Log.e("time", "t " + t);
                    int hour = (int) (t / 60);
                    int minute = (int) (t % 60);
                    String hourText, minuteText;
                    hourText = timeFormat.format(hour);
                    minuteText = timeFormat.format(minute);
                    timeTv.setText(hourText + ":" + minuteText);
                    break;
                case NODEVICE:
                    // Shown when the account has no bound device.
                    deviceNameTv.setText("请添加设备");
                    break;
                default:

            }
        }
    };
    /**
     * Each timer is replaced by a stop followed by a new instance; the stop helpers cancel and
     * null the field, so stopping twice does nothing.
     */
    public Timer timer, dataTimer, shutTimer, clickTimer, curTimer;//定时器
    public String minuteText = "";

    /**
     * Cancels the countdown; the fields hours and minutes keep their last values.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void stopDataTimer() {
        if (dataTimer != null) {
            dataTimer.cancel();
            dataTimer = null;
        }
    }


    private void stopCurTimer() {
        if (curTimer != null) {
            curTimer.cancel();
            curTimer = null;
        }
    }

    /**
     * With an initialised PanelDevice it asks for the status through initCallback, so a successful
     * reply also restarts polling; otherwise it reports failure through the same callback, which
     * only logs.
     */
    public void getStatus() {
        if (isValid()) {
            //获取设备状态
            mPanelDevice.getStatus(initCallback);
        } else {
            if (initCallback != null) {
                initCallback.onComplete(false, "init is wrong");
            }
        }
    }

    public boolean isValid() {
        return mPanelDevice != null && mPanelDevice.isInit();
    }

    /**
     * count is reset only when a timer was actually running, so a later start always begins at
     * frame 0.
     */
    private void stopShutTimer() {
        if (shutTimer != null) {
            shutTimer.cancel();
            shutTimer = null;
            count = -1;
        }
    }

    private void stopClickTimer() {
        if (clickTimer != null) {
            clickTimer.cancel();
            clickTimer = null;
        }
    }

    /**
     * Does nothing when no timer is set. Otherwise it replaces the countdown with a task that runs
     * first after one minute and then every minute, borrowing an hour when minutes run out: 1:00
     * becomes 0:59. At 0:00 the task cancels itself; every tick, including the last, posts
     * TIMEUPDATE.
     */
    private void countTimer(int hour, int minute) {
        if (timingTag == 0) {
            return;
        }
        Log.e("定时0", "hour " + hours + "  min " + minutes);
        stopTimer();
        hours = hour;
        minutes = minute;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("定时", "hour " + hours + "  min " + minutes);
                    if (minutes > 0) {
                        minutes--;
                    } else {
                        if (hours > 0) {
                            hours--;
                            minutes = 59;
                        } else {
                            hours = 0;
                            stopTimer();
                        }
                    }
                    mHandler.sendEmptyMessage(TIMEUPDATE);
                }
            }, 60 * 1000, 60 * 1000);
        }
    }

    /**
     * Debounces timing taps: each tap cancels the pending send and schedules a new one 1.5 s
     * later, so several quick taps send a single command {3, timeLevel % 5}. With timeLevel 6 the
     * second byte is 1.
     */
    private void clickTimer() {
        stopClickTimer();
        clickTimer = new Timer();
        clickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                byte[] setData = new byte[2];
                setData[0] = 3;
                setData[1] = (byte) ((timeLevel) % 5);
                send(setData);
            }
        }, 1500);
    }

    /**
     * Every minute adds one to both stored run-time counters, starting from 10 when none is
     * stored, and only posts the new current time when no timer is set. The counters keep growing
     * during a timer; the next status frame overwrites both.
     */
    private void curTimeCountTimer() {
        stopCurTimer();
        if (curTimer == null) {
            curTimer = new Timer();
            curTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long currentRunTime = (long) SPUtils.get(activity, "currentRunTime", 10L);
                    long totalRunTime = (long) SPUtils.get(activity, "totalRunTime", 10L);
                    currentRunTime += 1;
                    totalRunTime += 1;
                    SPUtils.put(activity, "currentRunTime", currentRunTime);
                    SPUtils.put(activity, "totalRunTime", totalRunTime);
                    if (timingTag > 0) return;

                    Message msg = new Message();
                    msg.arg1 = (int) currentRunTime;
                    msg.what = CURRENTTIMEUPDATE;
                    mHandler.sendMessage(msg);
                }
            }, 60 * 1000, 60 * 1000);
        }
    }

    /**
     * Restarts the animation: the first tick comes after 200 ms and moves count from -1 to 0.
     */
    private void startShutTimer() {
        stopShutTimer();
        shutTimer = new Timer();
        shutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                datahandler.sendEmptyMessage(UPDATECONTROLBG);
            }
        }, 200, 200);
    }

    /**
     * Clearing isRunning ends the loop of TimingThread; the interrupt is sent as well and the
     * field is nulled so a fresh thread can be started.
     */
    private void stopTimeThread() {
        if (timingThread != null) {
            timingThread.interrupt();
            timingThread.isRunning = false;
            timingThread = null;
        }
    }

    /**
     * A Java thread can only be started once, so each resume builds a new TimingThread after
     * stopping the old one.
     */
    private void startTimeThread() {
        stopTimeThread();
        if (timingThread == null) {
            timingThread = new TimingThread();
        }
        timingThread.start();
    }

    /**
     * Every other method dereferences these view fields, so this must run before layout, listeners
     * or any handler message.
     */
    private void onFindView(View view) {
        shutdownTv = view.findViewById(R.id.shutdownTv);
        checkDevTv = view.findViewById(R.id.checkDevTv);
        deviceNameTv = view.findViewById(R.id.deviceNameTv);
        timeTv = view.findViewById(R.id.timeTv);
        //three
        timeIv = view.findViewById(R.id.timeIv);
        //btn
        openingIv = view.findViewById(R.id.openingIv);
        lightIv = view.findViewById(R.id.lightIv);
        modeIv = view.findViewById(R.id.modeIv);
        temperIv = view.findViewById(R.id.temperatureIv);
        timingIv = view.findViewById(R.id.timeingIv);
        voiceIv = view.findViewById(R.id.voiceIv);
        //controlPanel
        controlPanelIv = view.findViewById(R.id.controlPanelIv);
        waterlevelIv = view.findViewById(R.id.waterlevelIv);
        strongIv = view.findViewById(R.id.strongIv);
        sleepIv = view.findViewById(R.id.sleepIv);
        energyIv = view.findViewById(R.id.energyIv);
        manualIv = view.findViewById(R.id.manualIv);
        wifiIv = view.findViewById(R.id.wifiIv);
        addIv = view.findViewById(R.id.addDevicebntIv);
        addNetworkListView = view.findViewById(R.id.addNetworkList);

        //panel
        blueIv = view.findViewById(R.id.blueIv);
        greenIv = view.findViewById(R.id.greenIv);
        yellowIv = view.findViewById(R.id.yellowIv);
        temperatureTv = view.findViewById(R.id.temperatureTv);
        waterlevelTv = view.findViewById(R.id.waterlevelTv);
        cautionTipTv = view.findViewById(R.id.cautionTipTv);
        dividelineIv = view.findViewById(R.id.divideline);
        addNetworkTv = view.findViewById(R.id.addDeviceTv);
        addNetWorkListFl = view.findViewById(R.id.addNetworkListFl);
    }

    /**
     * Resets the strong, sleep and energy icons to their unselected images; visibility is not
     * changed.
     */
    private void sleepViewGONE() {
        strongIv.setImageResource(R.mipmap.dev_strong);
        sleepIv.setImageResource(R.mipmap.dev_sleep);
        energyIv.setImageResource(R.mipmap.dev_energy);
    }

    /**
     * Greys all three temperature lamps; visibility is not changed.
     */
    private void yellowViewGONE() {
        yellowIv.setImageResource(R.mipmap.gray);
        blueIv.setImageResource(R.mipmap.gray);
        greenIv.setImageResource(R.mipmap.gray);
    }

    /**
     * Registers this fragment for all buttons; the clicks are handled by the onClick(View)
     * overload.
     */
    private void onClick() {
        manualIv.setOnClickListener(this);
        openingIv.setOnClickListener(this);
        lightIv.setOnClickListener(this);
        modeIv.setOnClickListener(this);
        temperIv.setOnClickListener(this);
        timingIv.setOnClickListener(this);
        voiceIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        addNetworkTv.setOnClickListener(this);
        timeIv.setOnClickListener(this);
        wifiIv.setOnClickListener(this);
    }

    /**
     * Chooses by the activity's requested orientation; both paths end in the portrait computation.
     */
    private void lgSetLayout() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        boolean isPort = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (isPort) {
            lgSetLayoutPort(dm);
        } else {
            lgSetLayoutLand(dm);
        }
    }

    /**
     * Landscape reuses the portrait math, which reads the metrics into x and y again itself.
     */
    private void lgSetLayoutLand(DisplayMetrics dm) {
        x = dm.widthPixels;
        y = dm.heightPixels;
        lgSetLayoutPort(dm);
    }

    private void lgSetLayoutPort(DisplayMetrics dm) {
        lgUtil.isNotchScreen(activity);
        lgUtil.getBarHeight(activity);
        x = dm.widthPixels;
        y = dm.heightPixels;
        float ir = IndSl * y;//indicator 占比宽度
        Log.e("HOME", "X " + x + " y " + y);
        float tr = TVHSl * y;
        // Top-right icons: the manual icon starts at 86.2% of the width and each next icon steps
        // left by one width plus a gap. For x = 1080: w = 93.96, dx = 32.4, so the manual, timing
        // and WiFi icons sit at 930.96, 804.6 and 678.24, and the add icon at 535.68 after a wider
        // gap.
        float px = x - 0.138F * x;
        float py = tr;
        float w = 0.058F * x * 1.5F;
        float dx = 0.03F * x;
        //右上角Manual按钮
        lgUtil.setViewFLayout(px, py, w, w, manualIv);
        px = px - (w + dx);
        lgUtil.setViewFLayout(px, py, w, w, timeIv);
        px = px - (w + dx);
        lgUtil.setViewFLayout(px, py, w, w, wifiIv);
        lgUtil.setViewFLayout((float) (px - (w + dx * 1.5)), py, w, w, addIv);

        // uw and uh are 10% and 15% of the width; es, half of uh, is the height of the title row
        // and scales its text.
        float uw = 0.1F * x;
        float uh = 0.15F * x;
        float es = uh / 2;
        //设备名称
        lgUtil.setViewFLayout(0.4F * uw, tr, -2, es, checkDevTv);
        // The drop-down list frame is 42% of the width and 23.4375% of the height, placed under
        // the title; the device name starts 0.65 uh to the right of the list's left edge.
        float listW = 0.42F * x;
        float listH = 0.234375F * y;
        // 添加设备的列表
        lgUtil.setViewFLayout(uw, tr + es, listW, listH, addNetWorkListFl);
        lgUtil.setViewFLayout(uw + uh * 0.65F, tr, listW * 3 / 4, es, deviceNameTv);
        checkDevTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.52F * es);
        deviceNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, es * 0.5F);
        // The list takes the top 75% of the frame and the add text sits under it, at 90% of the
        // frame width and centred.
        float listViewH = listH * 0.75F;
        float tvW = listW * 0.9F;
        lgUtil.setViewFLayout(0, 0, -1, listViewH, addNetworkListView);
        lgUtil.setViewFLayout((listW - tvW) / 2, listViewH, tvW, listH * 0.23F, addNetworkTv);

        //开机图像大小规范
        float gap = 0.03F * y;
        // The central panel is a square 61.29% of the width, centred horizontally and placed at
        // 16.6% of the height; for x = 1080 that is about 662 px wide starting at about 209 px.
        float ly = y * 0.166F;
        w = 0.6129F * x;
        float lx = (x - w) / 2;
        // Lamp and water images and the text sizes below scale from the panel width, so the whole
        // panel grows with the screen.
        float aindi = w * 0.151F;
        float indir = w * 0.0384F;
        float menuir = gap / 4;
        float smallGap = gap / 3;

        // 中间图像
        lgUtil.setViewFLayout(lx, ly, w, w, controlPanelIv);
        float gy = aindi * 0.17866667F;
        // 定时view
        float wx = (float) (lx + w * 0.28);
        float wy = ly + w / 3;
        lgUtil.setViewFLayout(wx, wy, -2, -2, timeTv);
        float kh = w / 6;
        wy += kh + gap;
        // Mode icons are 5% of the width; sleep comes first, strong and energy follow at one icon
        // plus half a gap apart.
        float iconW = x * 0.05F;
        float halfGap = gap / 2;
        px = wx + halfGap;
        lgUtil.setViewFLayout(px, wy, iconW, iconW, sleepIv);
        float iconStep = iconW + halfGap;
        px += iconStep;
        float rowY = wy + iconW;
        float textY = gap * 1.3F + rowY;
        float lampY = rowY + smallGap;
        float imgX = px + smallGap;
        // Water and temperature labels start a little left of the second icon column; their images
        // sit just right of it.
        float textX = px - indir * 2;
        //温度，水位文本
        lgUtil.setViewFLayout(textX, textY, -2, -2, waterlevelTv);
        lgUtil.setViewFLayout(imgX, textY + menuir, aindi, gy, waterlevelIv);
        //温度图标
        lgUtil.setViewFLayout(textX, ir / 3 + lampY, -2, -2, temperatureTv);

        //灯管
        py = lampY + menuir;
        // The three lamps are laid out in a row, each one lamp width plus a third of a gap to the
        // right of the last.
        lgUtil.setViewFLayout(imgX, py, indir, indir, blueIv);
        float lampStep = indir + smallGap;
        float gx = imgX + lampStep;
        lgUtil.setViewFLayout(gx, py, indir, indir, greenIv);
        lgUtil.setViewFLayout(gx + lampStep, py, indir, indir, yellowIv);

        //力度
        lgUtil.setViewFLayout(px, wy, iconW, iconW, strongIv);
        //节能
        lgUtil.setViewFLayout(px + iconStep, wy, iconW, iconW, energyIv);

        //关机文本位置
        float py1 = y * 0.166F + (w + ir);
        float tipW = 0.7F * x;
        float tipX = (x - tipW) / 2;
        lgUtil.setViewFLayout(tipX, ir * 3 + py1, tipW, y * 0.05F, cautionTipTv);
        lgUtil.setViewFLayout(tipX, py1, tipW, -2, shutdownTv);
        shutdownTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indir * 1.3f);
        cautionTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f * indir);
        waterlevelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indir);
        temperatureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indir);
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, kh);
        // Spans are reapplied to whatever text the views hold once their sizes are set.
        setShutDownTextStyle(shutdownTv.getText().toString());
        setTextStyle(cautionTipTv.getText().toString());

        //五个按钮
        float bw = x * 0.10f;
        float bh = 1.364486F * bw;
        lx = 0.23f * x;
        float btm_margin = 0.6197F * y;
        ly = btm_margin + bh + y * 0.0307F;
        float columnStep = x * 0.11885F + bw;
        // 开机 第一行
        lgUtil.setViewFLayout(lx, btm_margin, bw, bh, openingIv);
        lgUtil.setViewFLayout(lx, ly, bw, bh, lightIv);
        lx = lx + columnStep;
        // 灯光 第一行
        lgUtil.setViewFLayout(lx, btm_margin, bw, bh, modeIv);
        lgUtil.setViewFLayout(lx, ly, bw, bh, timingIv);
        lx = lx + columnStep;
        // 模式 第一行
        lgUtil.setViewFLayout(lx, btm_margin, bw, bh, voiceIv);
        lgUtil.setViewFLayout(lx, ly, bw, bh, temperIv);

        // 底部分割线
        lgUtil.setViewFLayout(0, y * 0.9f, -1, -2, dividelineIv);
    }

    /**
     * Measures the text with the view's paint, so the result follows the text size set in
     * lgSetLayoutPort.
     */
    private float getTextWidth(TextView tv, String str) {
        return tv.getPaint().measureText(str);
    }

    /**
     * Colours the first five characters green and enlarges them by 10%. An empty text is left
     * alone; a non-empty text shorter than five characters makes setSpan throw.
     */
    private void setTextStyle(String tipinfo) {
        if (!tipinfo.equals("")) {
            float tvWidth = getTextWidth(cautionTipTv, tipinfo);
            SpannableString tip1 = new SpannableString(tipinfo);
            tip1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip1.setSpan(new RelativeSizeSpan(1.1f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cautionTipTv.setText(tip1);
        }
    }

    /**
     * Makes the first five characters red, 40% larger and bold, characters 6 to 11 bold, and
     * colours from character 12 up to, but not including, the last one. A non-empty text needs at
     * least 13 characters or setSpan throws.
     */
    private void setShutDownTextStyle(String tipinfo) {
        if (!tipinfo.equals("")) {
            SpannableString tip1 = new SpannableString(tipinfo);
            tip1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip1.setSpan(new RelativeSizeSpan(1.4f),0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip1.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip1.setSpan(new StyleSpan(Typeface.BOLD), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mainbg)), 12, tipinfo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shutdownTv.setText(tip1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFindView(view);
        lgSetLayout();
        onClick();
        requestPropertiesBean = new RequestPropertiesBean();
        panelDevices = new ArrayList<>();
        deviceInfoBeanList = new ArrayList<>();
        idList = new ArrayList<>();
        gson = new Gson();
        requestPropertiesBean = new RequestPropertiesBean();
        beans = new ArrayList<>();

        // The adapter holds the same beans list that listByAccount refills, so later changes only
        // need DEVICELIST to reattach it.
        adapter = new AddDeviceAdapter(activity, beans);
        //初始化RecyclerView列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addNetworkListView.setLayoutManager(layoutManager);
        addNetworkListView.setAdapter(adapter);
        deviceOffOnline();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isUpdateTag = -1;

        getIotid = (String) SPUtils.get(activity, "iotId", "");
        haveDevic = 0;
        //获取帐号下的设备
        listByAccount();
        startTimeThread();
        IntentFilter filter = new IntentFilter();
        filter.addAction("RETURN_MESSAGE");
        filter.addAction("RETURN_STATUE");
        filter.addAction("CONNECT_STATUE");
        activity.registerReceiver(MyDataReceiver, filter);


    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimeThread();
        activity.unregisterReceiver(MyDataReceiver);//解除广播, onResume registers it again
        haveDevic = 0;
    }

    @Override
    public void onDestroy() {
        deviceOffOnline();
        Log.e("Homefg", "ondestory");
        stopTimer();
        stopDataTimer();
        stopShutTimer();
        stopCurTimer();
        if (mPanelDevice != null) {
            mPanelDevice = null;
        }
        super.onDestroy();
    }


    private void initSdk(String iotId) {
        // Switches the active device: sets iotid, builds a new PanelDevice and starts its init
        // with initCallback. A poll is sent at once and again two seconds later through a Handler
        // bound to the calling thread's looper, in case the first goes out before the device is
        // ready.
        iotid = iotId;
        mPanelDevice = new PanelDevice(iotid);
        // 设备列表
        DeviceManager.getInstance().getLocalAuthedDeviceDataList();

        try {
            mPanelDevice.init(activity, initCallback);
            sendRequestData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendRequestData();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs while the fragment is resumed. RETURN_MESSAGE frames are forwarded only when their id
     * matches the saved one. RETURN_STATUE with status 1 shows online and polls on the first such
     * event since the last offline; status 3 resets that count and shows the disconnect.
     * CONNECT_STATUE with status 1 triggers a poll.
     */
    public BroadcastReceiver MyDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String iotid;
            if (action.equals("RETURN_MESSAGE")) {
                iotid = intent.getStringExtra("DEVICE_ID");
                String data = intent.getStringExtra("DEVICE_DATA");
                getIotid = (String) SPUtils.get(activity, "iotId", "");
                Log.e("action", "iotId " + iotid + " getIotid " + getIotid + " data " + data);

                if ((!TextUtils.isEmpty(getIotid)) && getIotid.equals(iotid)) {
                    messageBundle.clear();
                    messageBundle.putString("data", data);
                    Message msg = Message.obtain();
                    msg.setData(messageBundle);
                    msg.what = RECEVICEDATA;
                    datahandler.sendMessage(msg);
                }
            } else if (action.equals("RETURN_STATUE")) {
                int status = intent.getIntExtra("BROADCAST_STATUS", 0);
                int lastStatus = intent.getIntExtra("BROADCAST_LASTSTATUS", 0);
                String iotID = intent.getStringExtra("DEVICE_ID");
                // Status events are filtered only while a saved id exists; with none, every
                // device's events are applied.
                if (!TextUtils.isEmpty(getIotid) && (!getIotid.equals(iotID))) {
                    return;
                }
                stateCount++;
                if (status == 1) {
                    datahandler.sendEmptyMessage(UPDATEONLINE);
                    if (stateCount == 1) {
                        sendRequestData();
                    }
                } else if (status == 3) {
                    stateCount = 0;
                    datahandler.sendEmptyMessage(UPDATEOFFLINEANDSHUTDOWN);
                }
            } else if (action.equals("CONNECT_STATUE")) {
                int status = intent.getIntExtra("CONNECT_MESSAGE", 0);
                if (status == 1) {
                    sendRequestData();
                }
            }
        }
    };

    public boolean isLight = false;
    //开始时间
    public long lastSendTime = 0;
    //当前时间
    public long currentTime = 0;

    /**
     * Index into the parsed binding list, used to read the status of the selected device.
     */
    public int selectedPosition = 0;

    /**
     * Power command: the single byte 0x01 is wrapped by ProtocolDataUtils.getData, hex-encoded
     * into WIFI_AP_BSSID and sent with iotid. Unlike send it does not check open, so the device
     * can be switched on from standby.
     */
    private void getServiceData() {
        byte[] set_Data = ProtocolDataUtils.getData(new byte[]{0x01});
        RequestPropertiesBean.ItemsBean itemsBean = new RequestPropertiesBean.ItemsBean();
        itemsBean.setWIFI_AP_BSSID(SendDataUtils.bytesToHexString(set_Data));
        requestPropertiesBean.setItems(itemsBean);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.clear();
        String s = gson.toJson(itemsBean, RequestPropertiesBean.ItemsBean.class);
        try {
            JSON json = JSON.parseObject(s.toString());
            paramMap.put("items", json);
            paramMap.put("iotId", iotid);
            Log.e("params******", "params " + s + "  object " + json.toString() + " maps " + paramMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendDataUtils.set(paramMap);
    }

    // 发送操作指令
    private void send(byte[] data) {
        // exceptionTag 1 means the last request is unanswered. The first unanswered send stamps
        // the time; the sixth, if at least 3 s have passed since the stamp, posts the offline
        // message; either way the count restarts. With no request pending it starts a new wait
        // instead.
        Log.e("open", "open " + open);
        if (exceptionTag == 1) {
            exceptionCount++;
            if (exceptionCount == 1) {
                lastErrorTime = System.currentTimeMillis();
            }
            if (exceptionCount >= 6) {
                if (System.currentTimeMillis() - lastErrorTime >= 3000) {
                    datahandler.sendEmptyMessage(UPDATEOFFLINEANDSHUTDOWN);
                }
                exceptionCount = 0;
            }
        } else {
            exceptionCount = 0;
            exceptionTag = 1;
        }
        // Commands only go out while the last frame reported power on; other clicks are silently
        // dropped.
        if (open == 1) {
            byte[] set_Data = ProtocolDataUtils.getData(data);
            RequestPropertiesBean.ItemsBean itemsBean = new RequestPropertiesBean.ItemsBean();
            itemsBean.setWIFI_AP_BSSID(SendDataUtils.bytesToHexString(set_Data));
            requestPropertiesBean.setItems(itemsBean);

            Map<String, Object> paramMap = new HashMap<>();
            String s = gson.toJson(itemsBean, RequestPropertiesBean.ItemsBean.class);
            try {
                paramMap.put("items", JSON.parseObject(s.toString()));
                paramMap.put("iotId", iotid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SendDataUtils.set(paramMap);
        }
    }

    // 机器状态轮询
    private void sendRequestData() {
        // Marks a reply as pending and sends the status request built by setDataforGet from {2,
        // 0}; the answer comes back as a RETURN_MESSAGE broadcast.
        exceptionTag = 1;
        byte[] set_Data = ProtocolDataUtils.setDataforGet(new byte[]{2, 0});
        RequestPropertiesBean.ItemsBean itemsBean = new RequestPropertiesBean.ItemsBean();
        itemsBean.setWIFI_AP_BSSID(SendDataUtils.bytesToHexString(set_Data));

        requestPropertiesBean.setItems(itemsBean);

        Map<String, Object> paramMap = new HashMap<>();
        String s = gson.toJson(itemsBean, RequestPropertiesBean.ItemsBean.class);
        try {
            paramMap.put("items", JSON.parseObject(s.toString()));
            paramMap.put("iotId", iotid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendDataUtils.set(paramMap);
    }

    @Override
    public void onItemClick(AddListItemBean deviceListBean) {
        Log.e("HomeDebug", "*********************onItemClick " + deviceListBean.toString());
        // An entry without an id is ignored. Otherwise the choice is saved as the "iotId"
        // preference, the tap level and the database check are reset, the device is reinitialised,
        // the adapter's highlight moves, and a worker thread looks up the new title.
        if (null != deviceListBean && !TextUtils.isEmpty(deviceListBean.getDeviceListBean().getIotId())) {
            timeLevel = 0;
            selectedPosition = deviceListBean.getPostion();
            Log.e("HomeDebug", "*********************id " + deviceListBean.getDeviceListBean().getIotId());
            //添加或更改iotid到本地
            SPUtils.put(activity, "iotId", deviceListBean.getDeviceListBean().getIotId());
            DeviceDataBean deviceDataBean = new DeviceDataBean();
            deviceDataBean.setAge(0);
            deviceDataBean.setIotId(iotid);
            long currentTime = (long) SPUtils.get(activity, "currentRunTime", 10L);
            long totalTime = (long) SPUtils.get(activity, "totalRunTime", 10L);
            getIotid = (String) SPUtils.get(activity, "iotId", "");
            isUpdateTag = -1;
            this.iotid = deviceListBean.getDeviceListBean().getIotId();
            initSdk(deviceListBean.getDeviceListBean().getIotId());
            adapter.setCurIotId(deviceListBean.getDeviceListBean().getIotId());
            new Thread() {
                @Override
                public void run() {
                    List<DeviceDataBean> allInfos = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                    for (int m = 0; m < allInfos.size(); m++) {
                        if (iotid.equals(allInfos.get(m).getIotId())) {
                            // One product name gets "type-MAC" as its title; every other product
                            // shows its stored product name.
                            if (allInfos.get(m).getProductName().equals("HUNCAM-H1")) {
                                deviceName = allInfos.get(m).getDeviceType() + "-" + allInfos.get(m).getMacAddress();
                            } else {
                                deviceName = allInfos.get(m).getProductName();
                            }
                            SPUtils.put(activity, "curDeviceMac ", allInfos.get(m).getMacAddress());
                            mHandler.sendEmptyMessage(UPDATEDEVICENAME);
                            break;
                        }

                    }

                }
            }.start();

        }
    }

    // 数据轮询任务
    private void sendDataTimer() {
        // Polls every second starting after one second until a frame sets dataCallback to 0; that
        // tick stops the timer and sets dataCallback back to 1 so the next start polls again.
        stopDataTimer();
        if (dataTimer == null) {
            dataTimer = new Timer();
            dataTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dataCallback == 0) {
                        stopDataTimer();
                        dataCallback = 1;//1：重新调用，0，不调用
                        return;
                    }
                    sendRequestData();
                }
            }, 1000, 1000);
        }
    }

    // 设备在线状态显示
    private void deviceOnline() {
        // Online look: "on" images for the buttons and every panel detail visible; callers then
        // select the images the frame reports.
        openingIv.setImageResource(R.mipmap.dev_opening_on);
        lightIv.setImageResource(R.mipmap.dev_light_on);
        modeIv.setImageResource(R.mipmap.dev_mode_on);
        temperIv.setImageResource(R.mipmap.dev_temp_on);
        timingIv.setImageResource(R.mipmap.dev_timing_on);
        voiceIv.setImageResource(R.mipmap.dev_voice_on);
        blueIv.setVisibility(View.VISIBLE);
        greenIv.setVisibility(View.VISIBLE);
        yellowIv.setVisibility(View.VISIBLE);
        strongIv.setVisibility(View.VISIBLE);
        sleepIv.setVisibility(View.VISIBLE);
        energyIv.setVisibility(View.VISIBLE);
        waterlevelIv.setVisibility(View.VISIBLE);
        waterlevelTv.setVisibility(View.VISIBLE);
        temperatureTv.setVisibility(View.VISIBLE);
        timeTv.setVisibility(View.VISIBLE);
    }

    // 设备待机在线
    private void standbyOnline() {
        // Standby look: buttons show "on" but all panel details are hidden and the panel shows the
        // standby image.
        controlPanelIv.setImageResource(R.mipmap.dev_shutdow1);
        openingIv.setImageResource(R.mipmap.dev_opening_on);
        lightIv.setImageResource(R.mipmap.dev_light_on);
        modeIv.setImageResource(R.mipmap.dev_mode_on);
        temperIv.setImageResource(R.mipmap.dev_temp_on);
        timingIv.setImageResource(R.mipmap.dev_timing_on);
        voiceIv.setImageResource(R.mipmap.dev_voice_on);
        blueIv.setVisibility(View.GONE);
        greenIv.setVisibility(View.GONE);
        yellowIv.setVisibility(View.GONE);
        strongIv.setVisibility(View.GONE);
        sleepIv.setVisibility(View.GONE);
        energyIv.setVisibility(View.GONE);
        waterlevelIv.setVisibility(View.GONE);
        waterlevelTv.setVisibility(View.GONE);
        temperatureTv.setVisibility(View.GONE);
        timeTv.setVisibility(View.GONE);

    }

    // 机器基本状态初始化
    private void deviceOffOnline() {
        // Off look: "off" images for the buttons, panel details hidden and the shutdown panel
        // image; also the start state from onViewCreated.
        openingIv.setImageResource(R.mipmap.dev_opening_off);
        lightIv.setImageResource(R.mipmap.dev_light_off);
        modeIv.setImageResource(R.mipmap.dev_mode_off);
        temperIv.setImageResource(R.mipmap.dev_temp_off);
        timingIv.setImageResource(R.mipmap.dev_timing_off);
        voiceIv.setImageResource(R.mipmap.dev_voice_off);
        blueIv.setVisibility(View.GONE);
        greenIv.setVisibility(View.GONE);
        yellowIv.setVisibility(View.GONE);
        strongIv.setVisibility(View.GONE);
        sleepIv.setVisibility(View.GONE);
        energyIv.setVisibility(View.GONE);
        waterlevelIv.setVisibility(View.GONE);
        waterlevelTv.setVisibility(View.GONE);
        temperatureTv.setVisibility(View.GONE);
        timeTv.setVisibility(View.GONE);
        controlPanelIv.setImageResource(R.mipmap.dev_shutdown);
    }

    // 机器断开连接
    private void showDialog() {

        // Shows the disconnect prompt with id 2 and one confirm button; only a commit with id 2
        // closes it, the other callbacks do nothing.
        mDialog.showPrompt(activity, new lxDialog.Callback() {
            @Override
            public void onlxDialogCommit(int id) {
                switch (id) {
                    case 2:
                        mDialog.close();
                        break;
                }
            }

            @Override
            public void onlxDialotChose(int id, Map.Entry<String, Integer> selected) {

            }

            @Override
            public void onlxDialogCancel(int id) {
            }

            @Override
            public void onlxDialogTimeOut(int id) {
            }

            @Override
            public void onlxDialogDismiss(int id) {

            }
        }, 2,
                "设备已断开",
                " 请检查机器:\n①是否已断开电源;\n②WiFi图标灯光是否已关闭;\n③是否出现故障。\n\n\n如机器面板的WiFi灯光已关闭： \n1.请尝试减少机器与WiFi路由器的距离，待WiFi灯光亮起；" +
                        " \n2.如无反应，请在本页点击WiFi按钮，重新切换网络。",
                "确定");
    }

    // 机器断电
    private void shutdownTip() {
        shutdownTv.setVisibility(View.VISIBLE);
    }

    // 控制开机动画
    private void modeAnim(int changX, int shut) {
        // Starts the animation only when the mode changed, so repeated frames with the same mode
        // do not restart it every second.
        if (changX != change) {
            change = changX;
            shutcount = shut;
            startShutTimer();
        }
    }

    /**
     * Replaced by Gson on each binding reply; selectedPosition indexes into it, including entries
     * that are not of type "DEVICE".
     */
    public List<GetDeviceList> deviceInfoBeanList = null;

    /**
     * Status-1 broadcasts since the last status-3 one; only the first of them triggers a poll.
     */
    public int stateCount = 0;

    private void getDeviceState(String deviceId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("iotId", deviceId);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/thing/status/get")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setParams(paramMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if ("request auth error.".equals(e.getMessage())) {
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                final int code = response.getCode();
                final String localizedMsg = response.getLocalizedMsg();
                if (code == 200) {
                    JSONObject jsonObject = (JSONObject) response.getData();
                    try {
                        String dataStr = jsonObject.getString("data");
                        //创建解析器对象
                        TypeToken<List<GetState>> typeToken = new TypeToken<List<GetState>>() {
                        };
                        GetState getStates = gson.fromJson(dataStr, typeToken.getType());

                        //解析成功
                        if (null != getStates) {
                            Log.e("getstate", "getstate " + getStates.toString());
                            //获取当前设备状态
                            if (getStates.getState() == 1) {

                                datahandler.sendEmptyMessage(UPDATEONLINE);
                            } else {
                                datahandler.sendEmptyMessage(UPDATEOFFLINE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (!Objects.equals(displayingMessage, localizedMsg)) {
                        displayingMessage = localizedMsg;
                        mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(activity), localizedMsg).show());
                    }
                }

            }
        });
    }

    private void getPanelState(PanelDevice mPanelDevice) {
        mPanelDevice.getStatus(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, @Nullable Object o) {
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) o);
                        String dataStr = jsonObject.getString("data");
                        Log.e("dstat", "dataStr" + dataStr);
                        JSONObject jsonObject1 = new JSONObject(dataStr);
                        String statusStr = jsonObject1.getString("status");
                        Log.e("getstate", "getstate " + statusStr);

                        if (null != statusStr) {
                            //获取当前设备状态
                            if (statusStr.equals("1")) {

                                datahandler.sendEmptyMessage(UPDATEONLINE);
                            } else {
                                Log.e("getstate", "getstate $$$ " + statusStr);
                                datahandler.sendEmptyMessage(UPDATEOFFLINE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private String readFile(Context context, String fileName) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String str = null;
        try {
            in = context.openFileInput(fileName);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[in.available()];//in.available()返回文件的字节长度
            in.read(buffer);//将文件中的字节流读取到buffer数组中
            out.write(buffer, 0, buffer.length);//将buffer数组中写出到ByteArrayOutputStream
            str = new String(out.toByteArray());
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void listByAccount() {
        // Asks for every device bound to the account. The reply clears beans at once, and a null
        // payload leaves the list empty. An empty list reports false to homeDeviceCallback on the
        // first reply since resume and posts NODEVICE; otherwise true is reported once and the
        // entries are processed.
        HashMap<String, Object> paramMap = new HashMap<>();
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(paramMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                if ("request auth error.".equals(e.getMessage())) {
                }
                mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(activity), e.getMessage()).show());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                final int code = response.getCode();
                final String localizedMsg = response.getLocalizedMsg();
                if (code == 200) {
                    final Object data = response.getData();
                    beans.clear();
                    if (null == data) return;

                    JSONObject jsonObject = (JSONObject) response.getData();
                    try {
                        String dataStr = jsonObject.getString("data");
                        //创建解析器对象
                        deviceInfoBeanList.clear();
                        idList.clear();
                        TypeToken<List<GetDeviceList>> typeToken = new TypeToken<List<GetDeviceList>>() {
                        };
                        deviceInfoBeanList = gson.fromJson(dataStr, typeToken.getType());
                        if (deviceInfoBeanList.size() == 0) {
                            haveDevic++;
                            if (null != homeDeviceCallback && haveDevic == 1) {
                                homeDeviceCallback.deviceBool(false);
                            }
                            mHandler.sendEmptyMessage(HomeFragment.NODEVICE);
                            return;
                        }
                        haveDevic++;
                        MyApplication.myDataBase.getUserInfo().queryAllInfo();
                        if (null != homeDeviceCallback && haveDevic == 1) {
                            homeDeviceCallback.deviceBool(true);
                        }
                        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                            // Only entries of type "DEVICE" become list items, database rows and
                            // MAC requests; idList and beans are appended together so their
                            // positions match.
                            if (deviceInfoBeanList.get(i).getThingType().equals("DEVICE")) {
                                DeviceListBean deviceListBean = new DeviceListBean();
                                deviceListBean.setIotId(deviceInfoBeanList.get(i).getIotId());
                                deviceListBean.setProductModel(deviceInfoBeanList.get(i).getProductModel());
                                deviceListBean.setProductName(deviceInfoBeanList.get(i).getProductName());
                                beans.add(deviceListBean);
                                if (!TextUtils.isEmpty(deviceInfoBeanList.get(i).getIotId())) {
                                    List<DeviceDataBean> allInfos = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                                    // An empty database gets the entry inserted directly;
                                    // otherwise it is inserted only when the scan reaches the last
                                    // row without finding its id.
                                    if (allInfos.size() <= 0) {
                                        deviceDataBean = new DeviceDataBean();
                                        deviceDataBean.setIotId(deviceInfoBeanList.get(i).getIotId());
                                        deviceDataBean.setProductName(deviceInfoBeanList.get(i).getProductName());
                                        deviceDataBean.setDeviceType(deviceInfoBeanList.get(i).getProductModel());
                                        //保存数据
                                        MyApplication.myDataBase.getUserInfo().addDeviceInfo(deviceDataBean);
                                    } else {
                                        for (int j = 0; j < allInfos.size(); j++) {
                                            if (allInfos.get(j).getIotId().equals(deviceInfoBeanList.get(i).getIotId())) {
                                                break;
                                            } else {
                                                if (j == allInfos.size() - 1) {
                                                    Log.e("allInfos", "allInfos 把不同 要插入了 ");
                                                    deviceDataBean = new DeviceDataBean();
                                                    deviceDataBean.setIotId(deviceInfoBeanList.get(i).getIotId());
                                                    deviceDataBean.setProductName(deviceInfoBeanList.get(i).getProductName());
                                                    deviceDataBean.setDeviceType(deviceInfoBeanList.get(i).getProductModel());
                                                    //保存数据
                                                    MyApplication.myDataBase.getUserInfo().addDeviceInfo(deviceDataBean);
                                                }
                                            }
                                        }
                                    }
                                }
                                idList.add(deviceInfoBeanList.get(i).getIotId());
                                panelDevices.add(new PanelDevice(deviceInfoBeanList.get(i).getIotId()));
                            }
                        }
                        //获取初始化位置
                        if (!TextUtils.isEmpty(getIotid)) {
                            for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                                if (deviceInfoBeanList.get(i).getIotId().equals(getIotid)) {
                                    selectedPosition = i;
                                    iotid = deviceInfoBeanList.get(i).getIotId();
                                    break;
                                } else {
                                    if (!deviceInfoBeanList.get(i).getIotId().equals(getIotid)) {
                                        if (i == deviceInfoBeanList.size() - 1) {
                                            selectedPosition = 0;
                                            iotid = deviceInfoBeanList.get(0).getIotId();
                                        }
                                    }
                                }
                            }
                        } else {
                            iotid = deviceInfoBeanList.get(0).getIotId();

                        }
                        //显示设备状态
                        if ("".equals(getIotid)) {
                            if (deviceInfoBeanList.get(0).getStatus() == 1) {

                                datahandler.sendEmptyMessage(UPDATEONLINE);
                            } else if (deviceInfoBeanList.get(0).getStatus() == 3) {
                                datahandler.sendEmptyMessage(UPDATEOFFLINE);
                            }
                        } else {
                            if (deviceInfoBeanList.get(selectedPosition).getStatus() == 1) {

                                datahandler.sendEmptyMessage(UPDATEONLINE);
                            } else if (deviceInfoBeanList.get(selectedPosition).getStatus() == 3) {
                                datahandler.sendEmptyMessage(UPDATEOFFLINE);
                            }
                        }
                        mHandler.sendEmptyMessage(DEVICELIST);
                        //初始化sdk并显示设备名称
                        if (!TextUtils.isEmpty(iotid)) {
                            SPUtils.put(activity, "iotId", iotid);
                            //本地当前id
                            initSdk(iotid);
                        }
                        // One MAC request per device; the loop index is the device's position in
                        // beans, where the reply stores the MAC.
                        for (int i = 0; i < idList.size(); i++) {
                            listMacAdress(idList.get(i), i);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    if (!Objects.equals(displayingMessage, localizedMsg)) {
                        displayingMessage = localizedMsg;
                        mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(activity), localizedMsg).show());
                    }
                }

            }
        });
    }

    //查询设备的Mac地址
    private void listMacAdress(final String iotid, int position) {
        // Fetches the device info and keeps the MAC without its first nine characters and colons:
        // for "AA:BB:CC:DD:EE:FF" that leaves "DDEEFF". It writes the MAC into the bean at
        // position, stores it in the database only when the stored value is empty, and posts
        // DEVICEMACUPATE so the list can be rebuilt once all replies are in.
        String path = "/thing/info/get";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("iotId", iotid);

        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.4")
                .setAuthType("iotAuth")
                .setParams(paramMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                if ("request auth error.".equals(e.getMessage())) {

                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                final int code = response.getCode();
                final String localizedMsg = response.getLocalizedMsg();
                if (code == 200) {
                    final Object data = response.getData();
                    if (null == data) {
                        return;
                    }
                    ThingsPropertiesGetBean thingsPropertiesGetBean = gson.fromJson(String.valueOf(response.getData()), ThingsPropertiesGetBean.class);
                    String mac = thingsPropertiesGetBean.getMac();
                    mac = mac.substring(9).replace(":", "");
                    DeviceListBean bean = beans.get(position);
                    bean.setMac(mac);
                    List<DeviceDataBean> allInfos = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                    for (int i = 0; i < allInfos.size(); i++) {
                        if (iotid.equals(allInfos.get(i).getIotId())) {
                            if ("".equals(allInfos.get(i).getMacAddress())) {
                                allInfos.get(i).setMacAddress(mac);
                                MyApplication.myDataBase.getUserInfo().updateDeviceInfo(allInfos.get(i));
                                break;
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(DEVICEMACUPATE);
                } else {
                    if (!Objects.equals(displayingMessage, localizedMsg)) {
                        displayingMessage = localizedMsg;
                        mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(activity), localizedMsg).show());
                    }
                }

            }
        });
    }

    /**
     * Number of timing taps. The command sends timeLevel % 5, and the text shows twice that in
     * hours, so taps one to five show 02, 04, 06, 08 and 00.
     */
    public int timeLevel = 0;
    /**
     * 时间处理
     */
    public class TimingThread extends Thread {
        /**
         * Volatile so a stop from the main thread is seen by the loop without further locking.
         */
        public volatile boolean isRunning = true;

        @Override
        public void run() {
            super.run();
            // While running, it sends the timing command once whenever isClickTime is set and at
            // least one second has passed since lastSendTime, then clears the flag.
            while (isRunning) {
                if (isClickTime) {
                    currentTime =  System.currentTimeMillis();
                    if (currentTime - lastSendTime >= 1000) {
                        byte[] setData = new byte[2];
                        setData[0] = 3;
                        setData[1] = (byte) ((timeLevel) % 5);
                        send(setData);
                        isClickTime = false;
                    }

                }
            }
        }
    }

    //获取时间戳
    public static long getZeroClockTimestamp(long time) {
        // Start of the local day in milliseconds, using the raw offset, which does not include
        // daylight saving. With an offset of 28,800,000 and a time of 100,000,000: (100,000,000 +
        // 28,800,000) % 86,400,000 = 42,400,000, giving 57,600,000, which is local midnight.
        return time - (time + TimeZone.getDefault().getRawOffset()) % (1000 * 60 * 60 * 24);
    }


    /**
     * 1 keeps the poll timer running; the status frame handler sets 0 so the next tick stops it.
     */
    public int dataCallback = 1;
    /**
     * Timer time shared between the status frame, the countdown task and the TIMEUPDATE text.
     */
    public int hours = 0;
    public int minutes = 0;
    public TimingThread timingThread;
    /**
     * Set to ask TimingThread for one timing send; the thread clears it after sending.
     */
    public boolean isClickTime = false;
    /**
     * Message codes: datahandler handles 1 and 37 to 41, mHandler handles 34, 41 and 48 to 51.
     */
    public static final int UPDATEONLINE = 37;
    public static final int UPDATEOFFLINE = 38;
    public static final int UPDATEOFFLINEANDSHUTDOWN = 39;
    public static final int RECEVICEDATA = 1;
    public static final int UPDATECONTROLBG = 40;
    public static final int UPDATEIMGE = 41;
    public static final int DEVICEMACUPATE = 41;
    public static final int TIMEUPDATE = 50;
    public static final int CURRENTTIMEUPDATE = 51;
    public static final int NODEVICE = 49;

    /**
     * Binding replies since the last resume; homeDeviceCallback is told only on the first.
     */
    public int haveDevic = 0;
    public long lastErrorTime = 0;//上一次发送数据错误时间
    /**
     * Set by sendRequestData and by the first unanswered send, cleared by each received frame.
     */
    public int exceptionTag = 0;//数据包异常标识，1：已经发送数据包，0：没有发送数据包
    public int exceptionCount = 0;//异常计数



    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host must be MyMainActivity or the cast throws; nearly every method uses activity,
        // and onAttach runs before onViewCreated, so it is always set when the views are built.
        activity = (MyMainActivity) context;
    }

    @Override
    public void onClick(View v) {

        // Each button maps to a command or a screen; device commands go through send, so they are
        // dropped unless the device reported power on.
        switch (v.getId()) {
            //Manual
            case R.id.manualIv:
                startActivity(new Intent(activity, InstudtorActivity.class));
                break;
            //WiFi
            case R.id.wifiIv:
                startActivity(new Intent(activity, ModifyWifiActivity.class));
                break;
            case R.id.addDevicebntIv:
                // Toggles the device list frame shown under the title.
                openAddDev = !openAddDev;
                if (openAddDev) {
                    addNetWorkListFl.setVisibility(View.VISIBLE);
                } else {
                    addNetWorkListFl.setVisibility(View.GONE);
                }
                break;
            case R.id.addDeviceTv:
                addNetWorkListFl.setVisibility(View.GONE);
                startActivity(new Intent(activity, SearchDeviceActivity.class));
                break;
            //timmer
            case R.id.timeIv:
                startActivity(new Intent(activity, TimingActivity.class));
                break;
            //Opening
            case R.id.openingIv:
                // Same miss counting as send, but on the sixth miss after 3 s it shows the dialog
                // and off look directly; the power command is sent whatever the count.
                if (exceptionTag == 1) {
                    exceptionCount++;
                    if (exceptionCount == 1) {
                        lastErrorTime = System.currentTimeMillis();
                    }
                    if (exceptionCount >= 6) {

                        if ((System.currentTimeMillis() - lastErrorTime) >= 3000) {
                            showDialog();
                            deviceOffOnline();
                        }
                        exceptionCount = 0;
                    }

                } else {
                    exceptionTag = 1;
                    exceptionCount = 0;
                }

                getServiceData();


                break;
            //Light
            case R.id.lightIv:
                // Command 6 switches the light; the next frame updates lightTag and the icons.
                byte[] lightCmd = new byte[1];
                lightCmd[0] = 6;
                send(lightCmd);
                break;
            //Mode
            case R.id.modeIv:
                // With the light off, this and the temperature, timing and voice buttons send
                // command 6 instead and stop there; otherwise mode sends 5, temperature 4 and
                // voice 2.
                if (lightTag == 0) {
                    byte[] lightOnCmd = new byte[1];
                    lightOnCmd[0] = 6;
                    send(lightOnCmd);
                    return;
                }
                byte[] modeCmd = new byte[1];
                modeCmd[0] = 5;
                send(modeCmd);
                break;
            //Temperature
            case R.id.temperatureIv:
                if (lightTag == 0) {
                    byte[] lightOnCmd = new byte[1];
                    lightOnCmd[0] = 6;
                    send(lightOnCmd);
                    return;
                }
                byte[] temperatureCmd = new byte[1];
                temperatureCmd[0] = 4;
                send(temperatureCmd);
                break;
            //Timing
            case R.id.timeingIv:
                if (lightTag == 0) {
                    byte[] lightOnCmd = new byte[1];
                    lightOnCmd[0] = 6;
                    send(lightOnCmd);
                    return;
                }
                // Each tap raises the level and shows the matching hours at once, for example
                // level 3 shows "06:00"; the command itself goes out 1.5 s after the last tap.
                timeLevel++;

                timeTv.setText("0" + ((timeLevel) % 5 * 2) + ":00");
                clickTimer();
                break;
            //voice
            case R.id.voiceIv:
                if (lightTag == 0) {
                    byte[] lightOnCmd = new byte[1];
                    lightOnCmd[0] = 6;
                    send(lightOnCmd);
                    return;
                }
                byte[] voiceCmd = new byte[1];
                voiceCmd[0] = 2;
                send(voiceCmd);
                break;
        }
    }

    /**
     * Tells the host once per resume whether the account has any bound device.
     */
    public interface HomeDeviceCallback {

        void deviceBool(boolean b);

    }

    /**
     * Set from outside; while null, device presence is not reported.
     */
    public HomeDeviceCallback homeDeviceCallback;

    /**
     * Scratch row that listByAccount fills and inserts for each device missing from the database.
     */
    public DeviceDataBean deviceDataBean;

}
