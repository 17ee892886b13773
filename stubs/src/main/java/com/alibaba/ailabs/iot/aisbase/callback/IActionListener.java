// Stand-in for the vendor Genie BLE SDK's action listener (not the vendor's code).
package com.alibaba.ailabs.iot.aisbase.callback;

public interface IActionListener<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String msg);
}
