package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.logic.HKang.R;

import java.util.ArrayList;

import logic.utils.lgUtil;

/**
 * 配网页发现的设备列表。每行：设备名(无则 productKey)、mac、状态(已在局域网上线为“已连接”，否则“连接”)。
 * Tapping a row reports its position; rows share the devicelist_item layout with SearchDeviceAdapter.
 */
public class BLEDiscoverAdapter extends RecyclerView.Adapter<BLEDiscoverAdapter.ViewHolder> {

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }

    public ArrayList<BLEDeviceInfo> deviceList;
    public OnItemClick onItemClick;
    public int w;
    public int h;

    public BLEDiscoverAdapter(Context context, ArrayList<BLEDeviceInfo> deviceList) {
        this.deviceList = deviceList;
        w = lgUtil.getW(context);
        h = lgUtil.getH(context);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.devicelist_item, null);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION (-1) while an update is pending: the tap is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClick != null && position != RecyclerView.NO_POSITION) {
                    onItemClick.setOnItemClick(view, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Same proportions as SearchDeviceAdapter: a row is 0.0963 of screen height, 0.8 of its width.
        float rowH = 0.0963f * h;
        float rowW = 0.8f * w;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        lgUtil.setViewFLayout(0, 0.01f * h, rowW, rowH, holder.itemLayout);
        lgUtil.setViewFLayout(0, 0, rowH * 1.2f, rowH, holder.icon);
        float textX = rowH * 1.2f + rowW * 0.01296f;
        lgUtil.setViewFLayout(textX, 0.2f * rowH, wrap, wrap, holder.typeText);
        lgUtil.setViewFLayout(textX, 0.5f * rowH, wrap, wrap, holder.nameText);
        lgUtil.setViewFLayout(rowW - 0.24f * rowW, 0.2f * rowH, 0.2f * rowW, 0.6f * rowH, holder.connectText);
        holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowH * 0.18f);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowH * 0.17f);
        holder.connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowH * 0.2f);

        BLEDeviceInfo dev = deviceList.get(position);
        DeviceInfo info = dev.getDeviceInfo();
        holder.typeText.setText(info.deviceName != null ? info.deviceName : info.productKey);
        holder.nameText.setText(info.mac);
        holder.connectText.setText(dev.getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE ? "已连接" : "连接");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView icon;
        public TextView typeText;
        public TextView nameText;
        public TextView connectText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.dev_listItemFl);
            icon = itemView.findViewById(R.id.dev_listItemImg);
            typeText = itemView.findViewById(R.id.dev_listItemType);
            nameText = itemView.findViewById(R.id.dev_listItemName);
            connectText = itemView.findViewById(R.id.dev_listItemConnect);
        }
    }
}
