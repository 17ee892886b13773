/*
 * Lists the user's DeviceListBean entries, each row with a connect label and a disconnect label,
 * and marks the row whose IoT id equals curIotId. The constructor scales the screen size to w and
 * h once, and onBindViewHolder lays out every child from those values via lgUtil.setViewFLayout.
 * While binding the current device's row it also saves that row's model-mac name and product name
 * through SPUtils. Both labels carry an AddListItemBean tag. Their listeners forward it to
 * MyConnectDevListOnItemClick with true for connect and false for disconnect.
 */
package logic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.logic.HKang.R;

import java.util.List;

import logic.bean.AddListItemBean;
import logic.bean.DeviceListBean;
import logic.utils.SPUtils;
import logic.utils.lgUtil;

public class MyDeviceListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<DeviceListBean> deviceNameList; // 设备名集合
    public String curIotId = null;
    /**
     * Stays -1 until some row matches curIotId.
     */
    public int pos = -1;

    public float h;
    public float w;

    public MyConnectDevListOnItemClick connectedListOnItemClick = null;
    public MyDeviceListAdapter(Activity activity, List<DeviceListBean> deviceNameList){
        context = activity;
        this.deviceNameList = deviceNameList;
        lgUtil.isNotchScreen(activity);
        h = 0+lgUtil.getH(context);
        w = lgUtil.getW(context);

        w*=0.9f;
        // Example: getW 1000 and getH 2000 give w 900 and h 1600, so each row is 0.13*1600 = 208
        // px tall.
        h*=0.8f;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public FrameLayout itemLayout;
        public  ImageView icon;
        public TextView typeText;
        public TextView nameText;
        public TextView connectText;
        public TextView disconnectText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            itemLayout = itemView.findViewById(R.id.mydev_listItemFl);
            icon = itemView.findViewById(R.id.mydev_listItemImg);
            typeText = itemView.findViewById(R.id.mydev_listItemType);
            nameText = itemView.findViewById(R.id.mydev_listItemName);
            connectText = itemView.findViewById(R.id.mydev_listItemConnect);
            disconnectText = itemView.findViewById(R.id.mydev_listItemDisConnect);
        }
    }
    /**
     * Empties the list object held here, which is the same object the caller passed in, and then
     * rebinds.
     */
    public void clearList()
    {
        deviceNameList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deviceNameList == null ? 0 : deviceNameList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder itemHolder = (ViewHolder) viewHolder;

        float height_itemLayoutL = 0.13f*h;
        // The row takes the full scaled width, so the centring offset on the next call works out
        // to 0.
        float width_itemLayoutL = 1*w;

        lgUtil.setViewFLayout((w-width_itemLayoutL)/2, 0.01f*h,width_itemLayoutL,height_itemLayoutL,itemHolder.itemLayout);


        float width_icon = height_itemLayoutL*0.9f;
        lgUtil.setViewFLayout(width_itemLayoutL*0.0396f,(height_itemLayoutL-width_icon)/2,width_icon*0.68359375f,width_icon,itemHolder.icon);


        // Text starts 1.5 icon widths after the icon's left inset, because the icon is
        // 0.9*height*0.68359375 wide.
        float padding_text = height_itemLayoutL*0.9f*0.68359375f*3/2f + width_itemLayoutL*0.0396f;
        int width_layout = ViewGroup.LayoutParams.WRAP_CONTENT;
        lgUtil.setViewFLayout(padding_text,0.2f*height_itemLayoutL,width_layout,width_layout,itemHolder.typeText);
        lgUtil.setViewFLayout(padding_text,0.5f*height_itemLayoutL,width_layout,width_layout,itemHolder.nameText);
        float height_connect = 0.5f*height_itemLayoutL;
        float width_connect = 0.16f*width_itemLayoutL;
        // Each label is 16% of the row wide. Connect starts at width-0.384*width and disconnect at
        // width-0.192*width; with width 900 that is 554.4 and 727.2, leaving 28.8 px between them.
        lgUtil.setViewFLayout(width_itemLayoutL-width_connect*2*1.2f,(height_itemLayoutL-height_connect)/2,width_connect,height_connect,itemHolder.connectText);

        lgUtil.setViewFLayout(width_itemLayoutL-width_connect*1.2f,(height_itemLayoutL-height_connect)/2,width_connect,height_connect,itemHolder.disconnectText);

        itemHolder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.17f);
        itemHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.16f);
        // Reset on every bind so that a recycled holder does not keep the connected label of
        // another row.
        itemHolder.connectText.setText(R.string.change);

        if (deviceNameList.get(i).getIotId().equals(curIotId) )
        {
            itemHolder.connectText.setText(R.string.connected);
            pos = i;

        }
        // Unlike the connected row in AddDeviceAdapter, this name always uses the item's own
        // model.
        String name = deviceNameList.get(i).getProductModel() + "-" + deviceNameList.get(i).getMac();

        itemHolder.nameText.setText(name);
        // pos keeps the last matching index between binds. Each bind of that row writes the name
        // to SPUtils again while it still holds the current device. Readers must use the exact
        // keys, including the trailing space.
        if (pos == i && deviceNameList.get(i).getIotId().equals(curIotId))
        {
            String modelMac =deviceNameList.get(i).getProductModel() + "-" + deviceNameList.get(i).getMac();
            SPUtils.put(context,"deviceName ",modelMac );
            SPUtils.put(context,"productName ", deviceNameList.get(i).getProductName());

        }
        itemHolder.typeText.setText( deviceNameList.get(i).getProductName());

        // Each label gets its own AddListItemBean holding the bean and index. Both are rewritten
        // on every bind, so recycled holders report their current row.
        itemHolder.connectText.setTag(new AddListItemBean(deviceNameList.get(i),i));
        itemHolder.disconnectText.setTag(new AddListItemBean(deviceNameList.get(i),i));
        itemHolder.connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.2f*height_itemLayoutL);
        itemHolder.disconnectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.2f*height_itemLayoutL);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mydevicelist_item,viewGroup,false));



        holder.connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means the holder has not been bound yet, so the click is dropped.
                AddListItemBean  bean =   (AddListItemBean) v.getTag();
                if (null == bean)
                    return;

                if (connectedListOnItemClick != null){
                    // true marks a connect request; the disconnect listener passes false.
                    connectedListOnItemClick.onItemClick(bean,true);
                }
            }
        });

        holder.disconnectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddListItemBean  bean =   (AddListItemBean) v.getTag();
                if (null == bean)
                    return;

                if (connectedListOnItemClick != null){
                    connectedListOnItemClick.onItemClick(bean,false);
                }
            }
        });

        return holder;
    }

    public void setCurIotId(String id)
    {
        curIotId = id;
        // Rebinding all rows also repeats the SPUtils writes for the row that now matches.
        notifyDataSetChanged();

    }
    public void setDeviceList(List<DeviceListBean>deviceNameList)
    {
        this.deviceNameList = deviceNameList;
        notifyDataSetChanged();
    }
    public interface MyConnectDevListOnItemClick{
        void onItemClick(AddListItemBean deviceListBean, boolean connect);
    }

    public void setDeviceManageOnItemClick(MyConnectDevListOnItemClick connectedListOnItemClick) {
        this.connectedListOnItemClick = connectedListOnItemClick;
    }
}
