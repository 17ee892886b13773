// Stand-in for the vendor Genie BLE SDK's command-sent listener (not the vendor's code).
package com.alibaba.ailabs.iot.aisbase.callback;

public interface ICommandSendListener {
    void onSent();

    void onFailure(int errorCode, String msg);
}
