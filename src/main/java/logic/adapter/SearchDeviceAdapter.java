/*
 * Shows discovered BLEDeviceInfo entries as rows sized from the raw screen width and height, each
 * with a label chosen by discovery type. onBindViewHolder computes each child's frame from w and
 * h, picks the action label and builds the display name from the tail of the device mac. Each
 * holder's click listener reports the clicked view and the holder's adapter position to
 * MySearchDevListOnItemClick. The static hexStringToByte and toByte helpers turn hex text into
 * bytes and do not touch the list.
 */
package logic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.iot.ilop.demo.page.device.adddevice.BLEDeviceInfo;
import com.logic.HKang.R;

import java.util.ArrayList;

import logic.utils.lgUtil;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.ViewHolder>{
    public ArrayList<BLEDeviceInfo> deviceNameList; // 设备名集合
    public MySearchDevListOnItemClick searchListOnItemClick;

    /**
     * Unscaled screen dimensions from lgUtil, stored as ints.
     */
    public int w;
    public int h;

    public SearchDeviceAdapter(Context context, ArrayList<BLEDeviceInfo> deviceNameList){
        this.deviceNameList = deviceNameList;
        w = lgUtil.getW(context);
        h = lgUtil.getH(context);
    }

    public static byte[] hexStringToByte(String hex) {
        // Two characters make one byte, so with an odd length the last character is ignored.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Example: "1A" gives toByte('1')=1 and toByte('A')=10, so (1<<4)|10 = 26.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public static int toByte(char c) {
        // Only the digits and uppercase A-F map to 0-15; any other character, lowercase included,
        // gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    @Override
    public int getItemCount() {
        return deviceNameList == null ? 0:deviceNameList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        float height_itemLayoutL = 0.0963f*h;
        float width_itemLayoutL = 0.8f*w;

        // Rows are 9.63% of the screen height and 80% of its width, placed flush left with a 1%
        // top margin.
        lgUtil.setViewFLayout(0, 0.01f*h,width_itemLayoutL,height_itemLayoutL,holder.itemLayout);

        float width_icon = height_itemLayoutL;
        // The icon fills the row height and is 1.2 times as wide as it is tall. The text then
        // starts just past it, plus 1.296% of the row width.
        lgUtil.setViewFLayout(0,0,width_icon*1.2f,height_itemLayoutL,holder.icon);


        float padding_text = width_icon*1.2f + width_itemLayoutL*0.01296f;
        int width_layout = ViewGroup.LayoutParams.WRAP_CONTENT;
        lgUtil.setViewFLayout(padding_text,0.2f*height_itemLayoutL,width_layout,width_layout,holder.typeText);
        lgUtil.setViewFLayout(padding_text,0.5f*height_itemLayoutL,width_layout,width_layout,holder.nameText);
        float height_connect = 0.6f*height_itemLayoutL;
        float width_connect = 0.2f*width_itemLayoutL;
        lgUtil.setViewFLayout(width_itemLayoutL-width_connect*1.2f,(height_itemLayoutL-height_connect)/2,width_connect,height_connect,holder.connectText);

        holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.18f);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height_itemLayoutL * 0.17f);

        // Combo subtype 0x03 devices get the connect label, locally online devices get the
        // connected label, and every other type gets an empty label.
        String connectLabel = deviceNameList.get(position).getDiscoveryType()== DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE  ? "连接":deviceNameList.get(position).getDiscoveryType()==DiscoveryType.LOCAL_ONLINE_DEVICE ? "已连接":"";
        holder.typeText.setText("HUNCAM");
        // substring(9) drops the first three octets of a colon-separated mac: "AA:BB:CC:DD:EE:FF"
        // becomes "DDEEFF" and shows as H1-DDEEFF. A mac shorter than 9 characters throws.
        String mac =deviceNameList.get(position).getDeviceInfo().mac.substring(9).replace(":","");
        holder.nameText.setText("H1"+"-"+ mac);
        holder.connectText.setText(connectLabel);
        holder.connectText.setTag(deviceNameList.get(position));

        holder.connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.2f*height_itemLayoutL);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //实例化view和ViewHolder
        @SuppressLint("InflateParams")
        View itemView = View.inflate(viewGroup.getContext(), R.layout.devicelist_item,null);
        final ViewHolder holder = new ViewHolder(itemView);

        holder.connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchListOnItemClick != null){
                    // getAdapterPosition is read at click time, so it follows insertions and
                    // removals and is NO_POSITION (-1) once the row is gone.
                    searchListOnItemClick.setSearchOnItemClick(view,holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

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
    public interface MySearchDevListOnItemClick{
        void setSearchOnItemClick(View view, int position);
    }

}
