/*
 * Sends requests to an IoT cloud API and converts between hex text and bytes. set and aboutHome
 * build an HTTPS request with iotAuth and the given params. They send it asynchronously through an
 * IoTAPIClient and only log the outcome, so callers learn nothing of success or failure.
 * setProperty serializes a RequestPropertiesBean with Gson and passes it to a PanelDevice.
 * asc2Num, bytesToHexString and String2Bytes are standalone helpers; String2Bytes builds on
 * asc2Num.
 */
package logic.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * @description 发送数据到阿里云物联网平台的数据工具类
 */
public class SendDataUtils {
    /**
     * Path and API version are fixed here. params go into the request unchanged, and the call
     * returns before any response arrives.
     */
    public static void set(Map<String,Object> params) {
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)//初始化协议 HTTPS
                .setPath("/thing/properties/set")//调用API api
                .setApiVersion("1.0.5")//调用API api版本
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        // A new factory is made on each call and asked for its client.
        IoTAPIClientFactory ioTAPIClientFactory = new IoTAPIClientFactory();
        IoTAPIClient rpcClient = ioTAPIClientFactory.getClient();
        rpcClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                Log.e("出现异常","onFailure "+e);
                //系统异常
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // HTTP_OK is 200. Any other code goes to the else branch, which logs the
                // response's message and localized message.
                int code = ioTResponse.getCode();
                Log.e("onResponse","code "+code+" send response*** "+ioTResponse);
                if (HttpURLConnection.HTTP_OK == code) {
                    Object data = ioTResponse.getData();
                    Log.e("onResponse1","data "+(data==null));
                    if (data != null) {
                        //根据实际业务解析
                        JSONObject json = JSON.parseObject(data.toString());
                        String code1 = json.getString("code");
                        JSONObject dataObject = json.getJSONObject("data");
                        JSONArray dataArray = dataObject.getJSONArray("data");
                        if(dataArray!=null){
                            for (int i = 0; i < dataArray.size(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);

                            }
                        }
                    }
                } else {
                    String message = ioTResponse.getMessage();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    Log.e("onResponse","onFailure  "+message+"  localizedMsg  "+localizedMsg);
                }
            }
        });
    }

    public static void sendRequst(String descendPropertyFunction, String descendPropertyName, Map<String, Object> descendProperty) {
    }

    /**
     * Same request flow as set, but the caller supplies the API path and version; a 200 response
     * is only parsed and logged.
     */
    public static void aboutHome(Map<String, Object> params , String getPrapertyfunction,String apiversion) {

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(getPrapertyfunction)
                .setApiVersion(apiversion)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        IoTAPIClientFactory ioTAPIClientFactory=new IoTAPIClientFactory();
        IoTAPIClient rpcClient=ioTAPIClientFactory.getClient();
        rpcClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                Log.e("出现异常","onFailure "+e);
                //系统异常
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int code = ioTResponse.getCode();
                Log.e("create onResponse","code "+code+" response "+ioTResponse);
                if (HttpURLConnection.HTTP_OK == code) {
                    Object data = ioTResponse.getData();
                    Log.e("onResponse1","data "+(data==null));
                    if (data != null) {

                        Log.e(" create onResponse2","data "+data.toString()+" getMessage "+ioTResponse.getMessage());
                        JSONObject jsonObject= JSON.parseObject(data.toString());
                        Log.e("create onResponse2","jsonObject "+jsonObject.toString()+"  data "+data.toString());
                    }
                } else {
                    String message = ioTResponse.getMessage();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    Log.e("onResponse","onFailure  "+message+"  localizedMsg  "+localizedMsg);
                }
            }
        });
    }

    /**
     * A null device means nothing is sent. Otherwise Gson writes the bean as a JSON string for
     * setProperties, whose callback logs the success flag and the result object.
     */
    public static void setProperty(RequestPropertiesBean bean, PanelDevice mPanelDevice,Gson gson){
        //数据
        if (mPanelDevice != null) {
            String params = gson.toJson(bean, RequestPropertiesBean.class);
            Log.e("setProperty","params "+params);

            mPanelDevice.setProperties(params, new IPanelCallback() {
                @Override
                public void onComplete(final boolean b, @Nullable Object o) {
                    Log.e("setProperty**","setProperty  "+b+" o "+o);
                }
            });
        }
    }

    /**
     * Maps a digit to 0-9 and a letter of either case to 10-35 ('A' is 65, 'a' is 97), so 'F' and
     * 'f' both give 15; any other character gives -1.
     */
    public static int asc2Num(char asc){
        if (asc >= '0' && asc <= '9'){
            return asc - '0';
        } else if (asc >='A' && asc <= 'Z'){
            return asc - 55;
        }else if (asc >='a' && asc <= 'z') {
            return asc - 87;
        }else {
            return -1;
        }
    }


    /**
     * Each byte is masked to 0-255, written in hex, padded to two digits and upper-cased. {0x0A,
     * (byte) 0xFF} gives "0AFF", and an empty array gives an empty string.
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }


    /**
     * 将16进制内容的字符串转为byte数组
     *
     * @apiNote 不要把空格放转为byte数组
     */
    public static byte[] String2Bytes(String string) {

        // Spaces are stripped first, so "0a ff" and "0aff" both give {0x0A, (byte) 0xFF}.
        string=string.replaceAll(" ","");
        char[] hex = string.toCharArray();
        //两位一组，表示一个字节,所以字节的长度是16进制字符串长度的一半（向上取整）
        int length = (hex.length + 1) / 2;
        // An odd number of digits gives a last byte from its one digit: "0ab" gives {0x0A, (byte) 0xB0}.
        byte[] rawData = new byte[length];
        for(int i=0;i<rawData.length;i++){
            //先将第一个字节（16进制两位数）转为10进制 asc2Num(hex[i*2])*16
            int high = asc2Num(hex[i*2])*16;
            //再将第二个位数字节转为10进制十进制
            int low  = i*2+1 < hex.length ? asc2Num(hex[i*2+1]) : 0;
            //将字符的10进制转为16进制byte
            int value = high + low;
            // The cast keeps the low 8 bits, so "ff" gives 255 and the stored byte is -1.
            rawData[i]= (byte) value;
        }
        return rawData;
    }
}
