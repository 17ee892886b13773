/*
 * Lists the devices bound to the user's account from the IoT cloud, and lets the user select one
 * as the current device or unbind it. onResume reads the stored selection and calls listByAccount.
 * That request rebuilds beans and idList from the DEVICE entries, picks selectedIotId, and sends
 * one listMacAdress request per device. Each successful info reply posts DEVICELIST, which merges
 * name, MAC and model from the local database into beans and rebinds the adapter. The network
 * callbacks, the handler and onItemClick all share beans, idList, pos, iotId and the stored
 * "iotId" preference. Leaving through back or the back button first derives the "haveRadarTag"
 * preference from the stored selection.
 */
package logic.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.utils.SpUtil;
import com.aliyun.iot.ilop.demo.page.ilopmain.EqSettingHelp;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logic.HKang.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import logic.adapter.MyDeviceListAdapter;
import logic.bean.AddListItemBean;
import logic.bean.DeviceDataBean;
import logic.bean.DeviceListBean;
import logic.bean.GetDeviceList;
import logic.bean.ThingsPropertiesGetBean;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

import org.json.JSONObject;

/**
 * 设备列表页面
 */
public class DeviceManageActivity extends AppCompatActivity implements MyDeviceListAdapter.MyConnectDevListOnItemClick {


    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;
    public ImageView back;
    public TextView title;
    public RecyclerView dev_rv;
    /**
     * Rows shown by the adapter. The same list object is handed to the adapter in onCreate and is
     * cleared and refilled in place on each refresh.
     */
    public List<DeviceListBean> beans;
    /**
     * The iotIds of the DEVICE entries, in the same order as beans, so index j here names row j
     * when its info request is sent.
     */
    public List<String> idList;
    public MyDeviceListAdapter adapter;
    public Gson gson;
    /**
     * The last error message shown. The same localized message arriving again is not shown a
     * second time.
     */
    public String displayingMessage = null;
    public String productKey;
    public String deviceName;
    public String iotId;


    public float screenWidth = 0, screenHeight = 0;
    public List<GetDeviceList> deviceInfoBeanList = null;

    public static final int DEVICELIST = 320;

    public static final int UPDTELIST = 0x40;
    public static final int UPDTEADPTER = 0x41;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so its messages and posts run where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICELIST:
                    if (beans.size() <= 0) return;
                    // The local database is read on a background thread; the merge and the
                    // adapter calls then run back on this handler's thread, once it is read.
                    new Thread() {
                        @Override
                        public void run() {
                            // Every locally stored device record, read off the main thread.
                            List<DeviceDataBean> dataBeans = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                            mHandler.post(() -> {
                                for (int i = 0; i < beans.size(); i++) {
                                    String iotid = beans.get(i).getIotId();
                                    if (!TextUtils.isEmpty(iotid)) {
                                        for (int j = 0; j < dataBeans.size(); j++) {
                                            // The first local record with the same iotId and a
                                            // non-empty MAC fills the row. Records without a MAC
                                            // are passed over, so the cloud values and any MAC
                                            // from listMacAdress stay.
                                            if (iotid.equals(dataBeans.get(j).getIotId()) && !TextUtils.isEmpty(dataBeans.get(j).getMacAddress())) {
                                                beans.get(i).setProductName(dataBeans.get(j).getProductName());
                                                beans.get(i).setMac(dataBeans.get(j).getMacAddress());
                                                beans.get(i).setProductModel(dataBeans.get(j).getDeviceType());
                                                // When the matched row is the selected device,
                                                // deviceName takes its product name.
                                                if (selectedIotId.equals(dataBeans.get(j).getIotId())) {
                                                    deviceName = dataBeans.get(j).getProductName();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // One DEVICELIST arrives per successful info reply, so with three
                                // devices the adapter is set and its selection and listener are
                                // reattached three times.
                                adapter.setDeviceList(beans);
                                dev_rv.setAdapter(adapter);
                                adapter.setCurIotId(selectedIotId);
                                adapter.setDeviceManageOnItemClick(DeviceManageActivity.this);
                            });
                        }
                    }.start();
                    break;
                case UPDTELIST:
                    Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                    // pos is set in onItemClick before the unbind request.
                    beans.remove(beans.get(pos));
                    adapter.setDeviceList(beans);

                    // if the unbound device was the selected one, select the first remaining device
                    storedIotId = (String) SPUtils.get(DeviceManageActivity.this, "iotId", "");
                    // iotId here is the device just unbound, saved by onItemClick. The selection
                    // moves only when it matched that device and at least one row remains.
                    if (!TextUtils.isEmpty(storedIotId) && !TextUtils.isEmpty(iotId) && beans.size() > 0 && storedIotId.equals(iotId)) {
                        adapter.setCurIotId(beans.get(0).getIotId());
                        SPUtils.put(DeviceManageActivity.this, "iotId", beans.get(0).getIotId());
                    }

                    // With no rows left, the "haveBinder" flag is cleared and no device is stored
                    // as selected.
                    if (beans.size() == 0) {
                        SpUtil.putBoolean(DeviceManageActivity.this, "haveBinder", false);
                        SPUtils.put(DeviceManageActivity.this, "iotId", "");
                    }

                    break;
                case UPDTEADPTER:
                    // The cloud lists no bindings: the emptied list is shown and, as after the
                    // last unbind, nothing is bound or selected.
                    adapter.setDeviceList(beans);
                    SpUtil.putBoolean(DeviceManageActivity.this, "haveBinder", false);
                    SPUtils.put(DeviceManageActivity.this, "iotId", "");
                    break;
            }
        }
    };

    /**
     * The selection read from the "iotId" preference. It is refreshed in onResume, updateRadarTag
     * and after an unbind.
     */
    public String storedIotId = "";
    /**
     * The device chosen on the last refresh: the stored selection, or else the first DEVICE entry.
     * DEVICELIST uses it to mark the current row.
     */
    public String selectedIotId = "";

    /**
     * Sets "haveRadarTag" from the stored selection: 0 when nothing is stored. Otherwise the
     * matching local record decides, with "H1Pro" giving 1 and "H1" giving 0, while other types or
     * no match leave the value as it was. The lookup runs on a thread that may finish after the
     * activity has closed.
     */
    private void updateRadarTag() {

        storedIotId = (String) SPUtils.get(DeviceManageActivity.this, "iotId", "");
        if (TextUtils.isEmpty(storedIotId)) {
            SPUtils.put(this, "haveRadarTag", 0);
        } else {
            new Thread() {
                @Override
                public void run() {
                    List<DeviceDataBean> dataBeans = MyApplication.myDataBase.getUserInfo().queryAllInfo();
                    // Checked again because storedIotId is a field that can change before this thread
                    // runs.
                    if (TextUtils.isEmpty(storedIotId)) return;
                    for (int i = 0; i < dataBeans.size(); i++) {
                        if (storedIotId.equals(dataBeans.get(i).getIotId())) {
                            if (dataBeans.get(i).getDeviceType().equals("H1Pro")) {
                                SPUtils.put(DeviceManageActivity.this, "haveRadarTag", 1);
                            } else if (dataBeans.get(i).getDeviceType().equals("H1")) {
                                SPUtils.put(DeviceManageActivity.this, "haveRadarTag", 0);
                            }
                            break;
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The tag thread is started before the default back handling finishes the activity.
        updateRadarTag();
        super.onBackPressed();
    }

    private void initView() {
        back = findViewById(R.id.dev_manage_back);
        title = findViewById(R.id.dev_manage_Title);
        dev_rv = findViewById(R.id.dev_manage_rv);
    }

    /**
     * Same orientation split as in ArticalActivity: landscape records the size and then uses the
     * portrait layout.
     */
    private void lgSetLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean hPort = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (hPort) {
            lgSetLayoutPort(dm);
        } else {
            lgSetLayoutLand(dm);
        }
    }

    private void lgSetLayoutLand(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Math.min(screenHeight / 8, 150);

        lgSetLayoutPort(dm);
    }

    /**
     * On a 1080 x 1920 screen the back button sits at 86.4, 115.2 px and is 56.16 px wide and
     * about 97.9 px tall. The title starts at 153.6 px with 76.8 px text. The list is 972 px wide
     * at x 54, starts at 153.6 + 3 × 76.8 = 384 px, and is 1536 px tall.
     */
    private void lgSetLayoutPort(DisplayMetrics dm) {
        lgUtil.isNotchScreen(this);
        lgUtil.getBarHeight(this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenHeight += 0;

        float backSl = 0.052f;
        float backLRSl = 0.08f;
        float backTopSl = 0.06f;

        lgUtil.setViewFLayout(screenWidth * backLRSl, screenHeight * backTopSl, screenWidth * backSl, screenWidth * backSl * 1.7428571f, back);

        float TMTopSl = 0.08f;
        float TMTextSl = 0.040f;
        // WRAP_CONTENT lets the title take its own height.
        lgUtil.setViewFLayout(0, screenHeight * TMTopSl, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, title);

        float DLSl = 0.90f;
        float DRVHSl = 0.80f;
        lgUtil.setViewFLayout((screenWidth - (screenWidth * DLSl)) / 2, screenHeight * TMTopSl + 3 * (screenHeight * TMTextSl), screenWidth * DLSl, screenHeight * DRVHSl, dev_rv);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * TMTextSl);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);

        initView();
        lgSetLayout();

        // beans must exist before the adapter is built on it, and before onResume starts a refresh
        // that fills it.
        beans = new ArrayList<>();
        idList = new ArrayList<>();
        deviceInfoBeanList = new ArrayList<>();
        adapter = new MyDeviceListAdapter(DeviceManageActivity.this, beans);

        LinearLayoutManager manager = new LinearLayoutManager(DeviceManageActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dev_rv.setLayoutManager(manager);
        // The list starts empty and fills once DEVICELIST runs after the first info reply.
        dev_rv.setAdapter(adapter);

        gson = new Gson();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRadarTag();
                finish();
            }
        });
    }

    /**
     * Index of the row being unbound. It stays -1 until an unbind is chosen.
     */
    public int pos = -1;

    @Override
    public void onItemClick(AddListItemBean bean, boolean connect) {
        if (bean != null) {
            if (connect) {
                // A row without an iotId cannot be selected and is ignored.
                if (!TextUtils.isEmpty(bean.getDeviceListBean().getIotId())) {
                    SPUtils.put(this, "iotId", bean.getDeviceListBean().getIotId());
                    adapter.setCurIotId(bean.getDeviceListBean().getIotId());
                    Log.e("type", "bean.getDeviceListBean().getProductModel() " + bean.getDeviceListBean().getProductModel());

                    // Only the two model names change "haveRadarTag". Any other model leaves the
                    // previous value.
                    if (bean.getDeviceListBean().getProductModel().equals("H1")) {
                        SPUtils.put(this, "haveRadarTag", 0);
                    } else if (bean.getDeviceListBean().getProductModel().equals("H1Pro")) {
                        SPUtils.put(this, "haveRadarTag", 1);
                    }
                }
            } else {
                // Kept in fields because UPDTELIST reads pos and iotId later, once the unbind
                // reply arrives.
                pos = bean.getPostion();
                DeviceManageActivity.this.productKey = bean.getDeviceListBean().getProductKey();
                deviceName = bean.getDeviceListBean().getDeviceName();
                iotId = bean.getDeviceListBean().getIotId();
                Log.e("devicemanage", " productKey " + productKey + " deviceName " + deviceName);
                if (TextUtils.isEmpty(iotId)) return;
                if (storedIotId.equals(iotId)) {
                }
                // The reply can arrive off the main thread, so each failure toast is posted to
                // mHandler.
                EqSettingHelp.requestUnbind(iotId, new IoTCallback() {

                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        e.printStackTrace();
                        Log.e("devicemanage", "解绑失败");
                        mHandler.post(() -> Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        // Only a 200 reply removes the row; the cloud refusing it leaves the device bound.
                        if (response.getCode() != HttpURLConnection.HTTP_OK) {
                            mHandler.post(() -> Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show());
                            return;
                        }
                        Log.d("EqSettingHelp", "Success");
                        mHandler.sendEmptyMessage(UPDTELIST);
                    }
                });
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every return to this screen, because another page may have changed the
        // selection. listByAccount then compares against it.
        storedIotId = (String) SPUtils.get(DeviceManageActivity.this, "iotId", "");
        listByAccount();
    }

    /**
     * Sends an empty parameter map, so the cloud answers with every binding of the logged-in
     * account.
     */
    private void listByAccount() {
        Map<String, Object> paramsMap = new HashMap<>();
        IoTRequest request = new IoTRequestBuilder()
                /*
                 * 初始化 listBindingByAccount 接口请求参数
                 */
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS) // 通信协议
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(paramsMap)
                .build();
        /*
         * 调用该接口
         */
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                /*
                 * request error
                 */
                if ("request auth error.".equals(e.getMessage())) {
                }
                mHandler.post(() -> Toast.makeText(getApplicationContext(), "获取设备列表失败", Toast.LENGTH_SHORT).show());
            }
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                /*
                 * request success
                 */
                int code = ioTResponse.getCode();
                // The localized message is used only to show an error.
                final String localizedMsg = ioTResponse.getLocalizedMsg();
                if (code != HttpURLConnection.HTTP_OK) {
                    if (!Objects.equals(displayingMessage, localizedMsg)) {
                        displayingMessage = localizedMsg;
                        mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(DeviceManageActivity.this), localizedMsg).show());
                    }
                    return;
                }
                Object jsonObject = ioTResponse.getData();
                Log.e(" onResponse  233 device", " str " + ioTResponse.getData());
                // Both lists are emptied before parsing. A refresh therefore always rebuilds rows
                // from scratch, and a null data clears the display through UPDTEADPTER.
                beans.clear();
                idList.clear();
                if (jsonObject == null) {
                    mHandler.sendEmptyMessage(UPDTEADPTER);
                } else
                    try {
                        // The reply data is a JSON object whose "data" member is a JSON array
                        // string, which Gson turns into a list of GetDeviceList.
                        String str = ((JSONObject) jsonObject).getString("data");
                        deviceInfoBeanList.clear();
                        deviceInfoBeanList = gson.fromJson(str, new TypeToken<List<GetDeviceList>>() {
                        }.getType());
                        // An empty list returns with beans already cleared, as a null data does.
                        if (deviceInfoBeanList.size() == 0) {
                            mHandler.sendEmptyMessage(UPDTEADPTER);
                            return;
                        }
                        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                            // Only entries whose thingType is "DEVICE" become rows and get an info
                            // request.
                            if ("DEVICE".equals(deviceInfoBeanList.get(i).getThingType())) {
                                DeviceListBean bean = new DeviceListBean();
                                bean.setIotId(deviceInfoBeanList.get(i).getIotId());
                                bean.setProductModel(deviceInfoBeanList.get(i).getProductModel());
                                bean.setProductKey(deviceInfoBeanList.get(i).getProductKey());
                                bean.setProductName(deviceInfoBeanList.get(i).getProductName());

                                bean.setDeviceName(deviceInfoBeanList.get(i).getDeviceName());
                                beans.add(bean);
                                idList.add(deviceInfoBeanList.get(i).getIotId());
                            }
                        }

                        // With no stored selection, the first DEVICE entry is used.
                        if ("".equals(storedIotId)) {
                            // For example, with nothing stored and entries A and B, A becomes the
                            // selection and is stored below.
                            selectedIotId = idList.isEmpty() ? "" : idList.get(0);
                        } else {
                            selectedIotId = storedIotId;
                        }
                        Log.e("devtrace", "********************* onResponseid " + selectedIotId);

                        if (!TextUtils.isEmpty(selectedIotId)) {
                            // An empty selection is not written, so an empty stored value stays
                            // empty.
                            SPUtils.put(DeviceManageActivity.this, "iotId", selectedIotId);
                        }

                        // One info request per device, carrying its row index so the reply can
                        // find its row.
                        for (int j = 0; j < idList.size(); j++) {
                            listMacAdress(idList.get(j), j);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    /**
     * Asks the cloud for one device's details and stores a trimmed MAC on its row, then posts
     * DEVICELIST so the local database merge runs. Failures are not reported to the user.
     */
    private void listMacAdress(String iotId, int index) {

        Map<String, Object> paramsMap = new HashMap<>();
        /*
         * 单个设备查询
         */
        paramsMap.put("iotId", iotId);
        IoTRequest request = new IoTRequestBuilder()
                /*
                 * 初始化 /thing/info/get 接口请求参数
                 */
                .setPath("/thing/info/get")
                .setScheme(Scheme.HTTPS) // 通信协议
                .setApiVersion("1.0.4")
                .setAuthType("iotAuth")
                .setParams(paramsMap)
                .build();
        /*
         * 调用该接口
         */
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                /*
                 * request error
                 */
                if ("request auth error.".equals(e.getMessage())) {
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                final String localizedMsg = ioTResponse.getLocalizedMsg();
                // Error replies reuse the same single-toast check as listByAccount.
                if (code != HttpURLConnection.HTTP_OK) {
                    if (!Objects.equals(displayingMessage, localizedMsg)) {
                        displayingMessage = localizedMsg;
                        mHandler.post(() -> LinkToast.makeText(Objects.requireNonNull(DeviceManageActivity.this), localizedMsg).show());
                    }
                    return;
                }
                /*
                 * request success
                 */
                if (ioTResponse.getData() != null) {
                    // The data object is turned back into its string form and parsed by Gson into
                    // a ThingsPropertiesGetBean.
                    ThingsPropertiesGetBean thingInfo = gson.fromJson(String.valueOf(ioTResponse.getData()), ThingsPropertiesGetBean.class);
                    String macAdress = thingInfo.getMac();
                    // Drops the first 9 characters and then the colons, e.g. "AA:BB:CC:DD:EE:FF"
                    // becomes "DDEEFF"; a missing or shorter MAC is kept as it is.
                    if (macAdress != null && macAdress.length() >= 9) macAdress = macAdress.substring(9).replace(":", "");
                    // index is the device's position in beans when the request was sent; replies
                    // may come back in any order, or after a refresh has rebuilt the list.
                    if (index < beans.size() && iotId.equals(beans.get(index).getIotId())) beans.get(index).setMac(macAdress);
                    // Sent even when the row no longer matches, so each reply that has data
                    // triggers a merge and rebind.
                    mHandler.sendEmptyMessage(DEVICELIST);
                }
            }
        });
    }
}
