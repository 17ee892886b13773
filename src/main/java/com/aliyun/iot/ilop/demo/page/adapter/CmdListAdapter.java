/*
 * Feeds a list view with saved commands, one row per entry, using the platform's one-line text row
 * layout. The list is held by reference, not copied. setCmds swaps it and asks the view to redraw.
 * A null list shows as empty.
 */
package com.aliyun.iot.ilop.demo.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.page.bean.commandBean;

import java.util.ArrayList;

/**
 * 常用指令列表，每行显示一条指令的 cmd
 */
public class CmdListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<commandBean> cmds;

    public CmdListAdapter(Context context, ArrayList<commandBean> cmds) {
        this.context = context;
        this.cmds = cmds;
    }

    //更新指令列表并刷新
    public void setCmds(ArrayList<commandBean> cmds) {
        this.cmds = cmds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn from it.
        return cmds == null ? 0 : cmds.size();
    }

    @Override
    public Object getItem(int position) {
        return cmds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cmds.get(position).cmd);
        return convertView;
    }
}
