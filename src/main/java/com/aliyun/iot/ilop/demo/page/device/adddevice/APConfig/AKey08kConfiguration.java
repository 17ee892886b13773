/*
 * Builds a block of configuration command lines from the router SSID, encryption type and
 * password, and sends it as one UDP datagram to the current Wi-Fi gateway on port 988 from a
 * background thread. The same thread waits up to 20 seconds for a single reply. The reply text is
 * passed through handler to the view, so the view is never touched from the network thread. The
 * view first gets the full command block through setSendText and later the reply through
 * setAcceptText. SendPost is a separate thread that writes a byte array to port 80 of a host over
 * TCP.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 08k一键配置
 */
public class AKey08kConfiguration {

    public Context context;
    public IAkeyConfigView view;
    //UDP数据传输
    public DatagramSocket udpSocket;
    public static DhcpInfo dhcpInfo;
    //路由器SSID和密码
    public String ssid = "";
    public String password = "";
    //设备加密方式
    public int encType = 6;
    //指令
    public String command;

    /**
     * Stores only the SSID and password, and the middle argument is not kept. Context and view
     * stay null here, yet startConfiguration reads both, so only the four-argument constructor
     * prepares an instance for that call.
     */
    public AKey08kConfiguration(String ssid, String ignored, String password) {
        command = "";
        this.ssid = ssid;
        this.password = password;
    }

    public AKey08kConfiguration(String ssid, String password, Context context, IAkeyConfigView view) {
        command = "";
        this.ssid = ssid;
        this.password = password;
        this.context = context;
        this.view = view;
    }


    /**
     * Message what 0 carries the reply string from the sender thread, and other what values are
     * ignored, so the view is updated on the handler's looper thread and not the network thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String response = (String) msg.obj;
                    view.setAcceptText(response);
                    break;
            }
        }
    };

    /**
     * Rebuilds command on every call, so each send uses the current ssid, encType and password.
     * The password is masked only in the log line, and setSendText receives the unmasked block.
     */
    public void startConfiguration() {
        command = "";
        command = "hlkATat+Netmode=2\r\n";
        command += "hlkATat+Dhcpd=0\r\n";
        command += "hlkATat+Dhcpc=1\r\n";
        command += "hlkATat+STASsid=" + ssid + "\r\n";
        command += "hlkATat+STAEncType=" + encType + "\r\n";
        command += "hlkATat+STAPasswd=" + password + "\r\n";
        command += "hlkATat+Save=1\r\n";
        command += "hlkATat+Apply=1\r\n";

        //日志中隐藏路由器密码
        Log.e("AKeyConfiguration","发送AT命令：" + command.replace("hlkATat+STAPasswd=" + password, "hlkATat+STAPasswd=******"));
        view.setSendText(command);

        //子线程中发送UDP消息和接收返回消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取网关IP
                String desIp = getWifiRouteIPAddress(context);
                try {
                    // The socket is created on the first call and reused by later calls to
                    // startConfiguration.
                    if (udpSocket == null) {
                        udpSocket = new DatagramSocket();//创建套接字
                    }
                    //创建UDP消息
                    InetAddress address = InetAddress.getByName(desIp);
                    byte[] sendByte = command.getBytes("utf8");
                    DatagramPacket packet = new DatagramPacket(sendByte, sendByte.length, address, 988);
                    udpSocket.send(packet);
                    //接收UDP返回数据
                    byte[] receiveByte = new byte[256];
                    // A reply longer than 256 bytes is cut to that length by the datagram receive.
                    DatagramPacket receivePacket = new DatagramPacket(receiveByte, receiveByte.length);
                    // Receive blocks for at most 20 s. A timeout throws SocketTimeoutException,
                    // which is an IOException, so the catch below prints it and no message reaches
                    // the view.
                    udpSocket.setSoTimeout(20 * 1000);
                    udpSocket.receive(receivePacket);
                    String receiveStr = new String(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength());
                    String receiveFrom = receivePacket.getAddress().getHostAddress();
                    Log.e("AKeyConfiguration","返回数据：\n" + receiveStr);
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = receiveStr;
                    //发送消息到主线程
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null when WifiManager reports address 0, otherwise the dotted form produced by
     * intToIp.
     */
    private String getSelfIP(Context context) {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //未获取到IP时返回null
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        if (ipAddress == 0) {
            return null;
        } else {
            return intToIp(ipAddress);
        }
    }

    private String getWifiRouteIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Formats the DHCP gateway int, stored low byte first like intToIp's input, into the
        // dotted text used as the UDP destination.
        String routeIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        Log.e("getWifiRouteIPAddress","wifi route ip：" + routeIp);
        return routeIp;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }


    /**
     * Writes byteCommand to port 80 of url over TCP and closes without reading any reply, also when
     * a write fails. Any exception is only printed.
     */
    public class SendPost extends Thread {
        public String url = "";
        public byte[] byteCommand;

        public SendPost(String s, byte[] byteCommand) {
            url = s;
            this.byteCommand = byteCommand;
        }

        @Override
        public void run() {
            try (Socket s = new Socket(url, 80)) {
                int size;
                ByteArrayInputStream is = new ByteArrayInputStream(byteCommand);
                OutputStream os = s.getOutputStream();
                byte[] bytes = new byte[80];
                // Copies in 80-byte chunks, so a 200-byte command is written as 80, 80 and 40
                // bytes before the flush.
                while ((size = is.read(bytes)) != -1) {
                    os.write(bytes, 0, size);
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
