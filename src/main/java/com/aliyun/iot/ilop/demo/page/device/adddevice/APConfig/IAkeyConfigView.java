/*
 * Callbacks that let a view show the sent and received command text.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice.APConfig;

public interface IAkeyConfigView {
	
	public void setSendText(String text);
	public void setAcceptText(String text);

}
