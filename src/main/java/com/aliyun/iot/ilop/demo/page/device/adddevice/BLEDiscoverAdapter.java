/*
 * Reuses SearchDeviceAdapter's rows for a list of BLEDeviceInfo and lets the caller handle item
 * clicks through its own OnItemClick interface.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import logic.adapter.SearchDeviceAdapter;

/**
 * 配网页发现的设备列表: the same rows as SearchDeviceAdapter, with SmartLinkActivity's click listener.
 */
public class BLEDiscoverAdapter extends SearchDeviceAdapter {

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }

    public BLEDiscoverAdapter(Context context, ArrayList<BLEDeviceInfo> deviceList) {
        super(context, deviceList);
    }

    public void setOnItemClick(final OnItemClick onItemClick) {
        // Wraps the caller's listener in the inherited searchListOnItemClick field, passing view
        // and position through unchanged. Each call replaces the previous listener.
        searchListOnItemClick = new MySearchDevListOnItemClick() {
            @Override
            public void setSearchOnItemClick(View view, int position) {
                onItemClick.setOnItemClick(view, position);
            }
        };
    }
}
