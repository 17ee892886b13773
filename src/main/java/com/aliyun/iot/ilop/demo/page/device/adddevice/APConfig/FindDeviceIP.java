/*
 * Finds the module the phone has joined over Wi-Fi. Each call takes the network gateway address
 * from DHCP, sends that address a device-name query over UDP, and waits up to one second for an
 * answer. A reply that carries a device name becomes a handler message with the replying address
 * and the name. No gateway, no reply, a timeout, or a reply without a name sends nothing. Calls
 * share no state, so overlapping calls each keep their own socket and may each post a message.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 查找模组：手机连上模组热点后，向网关（即模组）询问设备名，
 * 收到回复后通知 handler：what = 123321，Bundle 中 "IP" 为模组地址，"DeviceName" 为设备名
 */
public class FindDeviceIP {

    /**
     * 模组端口 988
     */
    public final int DEFAULT_PORT = 988;
    /**
     * 每次查询等待回复的时间，与每秒一次的调用间隔相同
     */
    public final int RECEIVE_TIMEOUT = 1000;

    /**
     * Called every second on the main thread: the query and the wait for its reply run on a new
     * thread, each with its own socket, closed when the reply or the timeout comes.
     */
    public void sendUdpCommand(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取网关IP（模组地址），未连上wifi时不发送
                String desIp = getWifiRouteIPAddress(context);
                // getWifiRouteIPAddress gives null when there is no DHCP info or the gateway is
                // zero; the thread then ends before any socket is opened.
                if (desIp == null) {
                    return;
                }
                DatagramSocket udpSocket = null;
                try {
                    udpSocket = new DatagramSocket();
                    byte[] send = "hlkATat+DeviceName=?\r\n".getBytes("utf8");
                    DatagramPacket dp = new DatagramPacket(send, send.length, InetAddress.getByName(desIp), DEFAULT_PORT);
                    udpSocket.send(dp);

                    DatagramPacket receivePacket = new DatagramPacket(new byte[1024], 1024);
                    // The timeout is set before receive, so the wait ends after one second with a
                    // SocketTimeoutException, which the IOException catch below logs.
                    udpSocket.setSoTimeout(RECEIVE_TIMEOUT);
                    udpSocket.receive(receivePacket);
                    String str = new String(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength(), "utf8");
                    Log.e("FindDeviceIP", "返回数据：" + str + "+" + receivePacket.getAddress().getHostAddress());

                    // 把设备返回的设备名提取出来
                    String devName = anlysisDeviceName(str);
                    if (devName != null) {
                        Bundle bundle = new Bundle();
                        // The address comes from the reply rather than from desIp, so it is
                        // whoever actually answered.
                        bundle.putString("IP", receivePacket.getAddress().getHostAddress());
                        bundle.putString("DeviceName", devName);
                        Message msg = Message.obtain();
                        msg.what = 123321;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    Log.e("FindDeviceIP", "返回数据,异常：" + e.toString());
                } finally {
                    if (udpSocket != null) {
                        udpSocket.close();
                    }
                }
            }
        }).start();
    }

    /**
     * 解析 "at+RDeviceName=xxx\r\n"，没有设备名时返回 null
     */
    private String anlysisDeviceName(String string) {
        int index = string.indexOf("at+RDeviceName=");
        if (index < 0) {
            return null;
        }
        // For "at+RDeviceName=Dev01\r\n" the text after the marker is split at the first CR or LF
        // and trimmed, giving "Dev01". An empty or blank name gives null.
        String name = string.substring(index + "at+RDeviceName=".length()).split("[\r\n]")[0].trim();
        return name.length() > 0 ? name : null;
    }

    private String getWifiRouteIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }
}
