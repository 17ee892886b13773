/*
 * Shows DeviceListBean entries as rows whose sizes come from the screen, and marks the row whose
 * IoT id equals curIotId as connected. The constructor scales the screen size once.
 * onBindViewHolder then derives every child's frame and text size from w and h through
 * lgUtil.setViewFLayout. Each bind tags the connect label with an AddListItemBean. The listener
 * made per holder in onCreateViewHolder reads that tag and passes it to
 * MySearchDevListOnItemClick. The setters change the model, the current id or the list, and then
 * rebind all rows.
 */
package logic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import logic.utils.lgUtil;

public class AddDeviceAdapter extends RecyclerView.Adapter{

    public Context context;
    public List<DeviceListBean> deviceNameList; // 设备名集合

    /**
     * Model prefix shown for the connected row in place of that device's own model.
     */
    public String curProductModel = "H1";
    public String curIotId = null;
    /**
     * Index of the last row bound as connected. It is -1 until a row matches and is not cleared
     * when later rows bind.
     */
    public int pos = -1;
    public float h;
    public float w;

    public MySearchDevListOnItemClick searchListOnItemClick = null;
    public AddDeviceAdapter(Activity activity, List<DeviceListBean> deviceNameList){

        context = activity;
        this.deviceNameList = deviceNameList;
        lgUtil.isNotchScreen(activity);
        h = lgUtil.getH(context);
        w = lgUtil.getW(context);
        // Example: with getW 1000 and getH 2000, w becomes 420 and h becomes 2000*0.75*0.3125 =
        // 468.75.
        w*=0.42f;
        h*=0.75f*0.3125f;

    }
    public  class ViewHolder extends RecyclerView.ViewHolder{

        public FrameLayout itemLayout;
        public  ImageView icon;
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

    @Override
    public int getItemCount() {
        return deviceNameList == null ? 0 : deviceNameList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder itemHolder = (ViewHolder) viewHolder;

        float height_itemLayoutL = 0.21f*h;
        // The row spans 90% of w and is centred, so the left offset is (w-0.9w)/2 = 0.05w; with w
        // 420 that gives a 378 px row starting at 21 px.
        float width_itemLayoutL = 0.9f*w;

        lgUtil.setViewFLayout((w-width_itemLayoutL)/2, 0.01f*h,width_itemLayoutL,height_itemLayoutL,itemHolder.itemLayout);


        float width_icon = height_itemLayoutL*0.8f;
        // The icon is 80% of the row height and centred vertically. Its width is that height times
        // 0.68359375, inset by 1.396% of the row width.
        lgUtil.setViewFLayout(width_itemLayoutL*0.01396f,(height_itemLayoutL-width_icon)/2,width_icon*0.68359375f,width_icon,itemHolder.icon);


        // Text starts 1.5 icon widths past the icon's inset, since height*0.68359375*1.2 equals
        // (height*0.8*0.68359375)*1.5.
        float padding_text = height_itemLayoutL*0.68359375f*1.2f + width_itemLayoutL*0.01396f;
        int width_layout = ViewGroup.LayoutParams.WRAP_CONTENT;
        lgUtil.setViewFLayout(padding_text,0.2f*height_itemLayoutL,width_layout,width_layout,itemHolder.typeText);
        lgUtil.setViewFLayout(padding_text,0.5f*height_itemLayoutL,width_layout,width_layout,itemHolder.nameText);
        float height_connect = 0.6f*height_itemLayoutL;
        float width_connect = 0.2f*width_itemLayoutL;
        // The connect label is 20% of the row wide and ends 4% of the row width short of the right
        // edge, because its left edge is width - 0.24*width.
        lgUtil.setViewFLayout(width_itemLayoutL-width_connect*1.2f,(height_itemLayoutL-height_connect)/2,width_connect,height_connect,itemHolder.connectText);

        itemHolder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.17f);
        itemHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.16f);
        // The default label is set on every bind so that a holder recycled from the connected row
        // drops its connected text.
        itemHolder.connectText.setText(R.string.change);

        String name = "";

        // A null curIotId never matches, so no row is marked connected until setCurIotId is
        // called.
        if (deviceNameList.get(i).getIotId().equals(curIotId))
        {
            itemHolder.connectText.setText(R.string.connected);
            Log.e("adapterr","mac "+deviceNameList.get(i).getMac());
            name = curProductModel+"-"+deviceNameList.get(i).getMac();
            pos = i;
        }else {
            name = deviceNameList.get(i).getProductModel() + "-" + deviceNameList.get(i).getMac();
        }

        itemHolder.nameText.setText(name);
        itemHolder.typeText.setText( deviceNameList.get(i).getProductName());
        String macPos = "";
        if (pos == i)
        {
            macPos =deviceNameList.get(i).getProductModel() + "-" + deviceNameList.get(i).getMac();
        }

        // The tag is rewritten on each bind, so a recycled holder always reports the row it
        // currently shows.
        itemHolder.connectText.setTag(new AddListItemBean(deviceNameList.get(i),i));
        itemHolder.connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.2f*height_itemLayoutL);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.devicelist_item,viewGroup,false));



        holder.connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until the holder is bound for the first time, and clicks before
                // that are ignored.
                AddListItemBean  bean =   (AddListItemBean) v.getTag();
                if (null == bean)
                    return;
                Log.e("bean","bean "+bean.toString());
                if (searchListOnItemClick != null){
                    searchListOnItemClick.onItemClick(bean);
                }


            }
        });
        return holder;
    }

    public void setProductModel(String m)
    {
        curProductModel = m;
        // notifyDataSetChanged rebinds every row so that names and labels pick up the new value.
        notifyDataSetChanged();
    }
    public void setCurIotId(String id)
    {
        curIotId = id;
        notifyDataSetChanged();

    }
    public void setDeviceList(List<DeviceListBean>deviceNameList)
    {
        this.deviceNameList = deviceNameList;
        notifyDataSetChanged();

    }

    public interface MySearchDevListOnItemClick{
        void onItemClick(AddListItemBean item);
    }

    public void setSearchListOnItemClick(MySearchDevListOnItemClick searchListOnItemClick) {
        this.searchListOnItemClick = searchListOnItemClick;
    }

    public void setMac(List<String> mac)
    {

    }


}
