/*
 * Generic RecyclerView holder base; onBind(data, position) is empty here and acts only when a
 * subclass overrides it.
 */
package logic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 将对应的数据绑定到ViewHolder
     */
    public void onBind(T data, int position) {


    }
}
