/*
 * Shows four fixed mipmap banners as images sized from the screen width and reports the tapped row
 * index to HandPickOnItemClick.
 */
package logic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.logic.HKang.R;

import logic.utils.lgUtil;

public class HandpickAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The array's order sets the row order and the index that clicks report.
     */
    public int [] imgeList = {
            R.mipmap.handpick_tale1,R.mipmap.handpick_tale2,
            R.mipmap.handpick_tale3,R.mipmap.handpick_tale4
    };
    public float h;
    public float w;
    /**
     * Public field assigned by callers; while it is null, taps do nothing.
     */
    public HandPickOnItemClick handPickOnItemClick;
    public HandpickAdapter(Activity activity){
        context = activity;
        lgUtil.isNotchScreen(activity);
        // h is used only for the 1% top margin of each image.
        h = 0+lgUtil.getH(context);
        w = lgUtil.getW(context);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.handpickImg);
        }
    }

    @Override
    public int getItemCount() {
        return imgeList == null ? 0: imgeList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder)viewHolder;
        float width_holder = w*0.85f;
        // The height follows the width by a fixed ratio: with getW 1000 the image is 850 px wide
        // and about 305.4 px tall.
        float height_holder = width_holder * 0.35928145f;
        lgUtil.setViewFLayout(0,h*0.01f,width_holder,height_holder,holder.image);

        holder.image.setImageResource(imgeList[i]);
        // The boxed index that the click listener unboxes is rewritten on each bind, so it always
        // matches the row this holder shows.
        holder.image.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.handpick_item,viewGroup,false));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                if (handPickOnItemClick != null)
                {
                    handPickOnItemClick.onItemClick(pos);
                }
            }
        });

        return holder;
    }

    public interface HandPickOnItemClick{
        void onItemClick(int pos);
    }
}
