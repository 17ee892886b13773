/*
 * Broadcasts a UDP scan command to a Wi-Fi module on port 988 and reports the replies to a
 * Handler. startFindCommand runs on a background thread. It derives a broadcast address from the
 * phone's Wi-Fi IP, sends the command, then loops on receive, posting each raw reply and any
 * parsed SSID list as Handler messages. The loop ends only when a receive times out or another I/O
 * error occurs.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

public class FindWifiListByModel {

	/**
	 * 模组端口 988
	 */
	public final int DEFAULT_PORT = 988;
	/**
	 * 最大数据包长度 40
	 */
	public static final int MAX_DATA_PACKET_LENGTH = 40;
	public byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
	public Context con;

	/**
	 * 解析扫描设备的数据包，返回 wifi 列表
	 */
	private ArrayList<String> anlysisWifiInfo(String string) {

		ArrayList<String> returnlist = new ArrayList<String>();

		// Replies without the scan-result prefix give an empty list, so the caller posts no list
		// message.
		if (string.indexOf("at+RScanSSID=") < 0) {
			return returnlist;
		}
	 
		// Takes everything after the first '=', so "at+RScanSSID=A,B" gives ["A","B"]; split drops
		// trailing empty entries.
		String ssidText = string.substring(string.indexOf("=") + 1);
		String[] ssids = ssidText.split(",");
		for (String s : ssids) {
			returnlist.add(s);
		}
		return returnlist;
	}

	/**
	 * 获得设备ip
	 */
	private String getIP(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiinfo.getIpAddress();
		// Zero means no address is assigned, and the caller then falls back to the global
		// broadcast address.
		if (ipAddress == 0)
			return null;
		return intToIp(ipAddress);
	}

	/**
	 * 把设备ip修改成扫描模块时的广播地址。如 xxx.xxx.xxx.255
	 */
	private String getUdpServiceIP(Context context) {
		String myip = getIP(context);
		if (myip == null)
			return myip;
		String server_addr = "";
		if (myip != null && myip.startsWith("192.")) {
			String[] octets = myip.split("\\.");
			for (int i = 0; i < octets.length - 1; i++) {
				server_addr = server_addr + octets[i] + ".";
			}
			server_addr = server_addr + "255";
		}
		return server_addr.length() > 0 ? server_addr : null;
	}

	/**
	 * WifiInfo holds the address with its lowest byte first, so that byte is printed as the first
	 * octet.
	 */
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}


	public void startFindCommand(Context context, final Handler handler) {
		this.con = context;

		new Thread(new Runnable() {

			@Override
			public void run() {

				String broadcastIp = getUdpServiceIP(con);

				byte[] send;
				DatagramPacket dp;
				DatagramPacket receivePacket;

				try {
					// 获取象模组发送数据服务器的广播地址
					String addressModel = broadcastIp == null ? "255.255.255.255"
							: broadcastIp;// 命令返回地址
					// The socket is created once and reused by later calls.
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}

					send = "hlkATat+ScanSSID=?\r\n".getBytes("utf8");
					 
					InetAddress address = InetAddress.getByName(addressModel);
					dp = new DatagramPacket(send, send.length, address,
							DEFAULT_PORT);
					Log.e("FindWifiListByModel", "发送数据：" + "hlkATat+ScanSSID=?\r\n"
							+ "+" + addressModel);

					Message msg = new Message();// 获取到数据到时候通知界面
					// Message codes are 111 for the command sent, 222 for a raw reply, and 1 for
					// an ArrayList<String> of SSIDs.
					msg.what = 111;
					msg.obj = "hlkATat+ScanSSID=?\r\n";
					handler.sendMessage(msg);

					udpSocket.send(dp);// 发送出去
					while (true) {
						receivePacket = new DatagramPacket(new byte[10*1024],
								10*1024);// 设置接收到数据存放位置
						// Each receive waits at most 5 s; a timeout throws an IOException, which
						// ends the thread.
						udpSocket.setSoTimeout(5000);
						udpSocket.receive(receivePacket);// 接收数据,未获得数据时候程序等待
						String str = new String(receivePacket.getData(),
								receivePacket.getOffset(), receivePacket.getLength());// 解析接收到得数据

						Log.e("FindWifiListByModel", "返回数据："
								+ (str + "+" + receivePacket.getAddress().getHostAddress()));

						Message replyMsg = new Message();// 获取到数据到时候通知界面
						replyMsg.what = 222;
						replyMsg.obj = str;
						handler.sendMessage(replyMsg);
						// 把设备返回的 wifi 列表提取出来
						ArrayList<String> list_wifi= anlysisWifiInfo(str);
						if (list_wifi.size()>0) {
							Message msg_wifiList = new Message();
							msg_wifiList.what =1;
							msg_wifiList.obj=list_wifi;
							handler.sendMessage(msg_wifiList);
						}

					}
				} catch (IOException e) {
					Log.e("FindWifiListByModel", "返回数据,异常：" + e.toString());
					return;
				}
			}
		}).start();
	}

	/**
	 * Shared with the worker thread and null until the first command runs.
	 */
	public DatagramSocket udpSocket;

}
