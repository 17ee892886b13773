/*
 * Fragment whose only work is to inflate the debug_fragment_layout view, with no parent attached,
 * for a debug tab.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.logic.HKang.R;

public class DebugTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debug_fragment_layout, null);
    }

}
