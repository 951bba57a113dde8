/*
 * Binds Item_ClTd_Gg records to read-only rows, each showing its content, its time with slashes
 * changed to hyphens, and a one-based number. No click listeners are attached, so a row produces
 * no messages. The caller's list is kept as the same reference and needs notifyDataSetChanged
 * after it changes.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 公告列表数据适配器（只显示，不含编辑和删除）
 */
@SuppressLint("HandlerLeak")
public class Adp_TdGg_A extends BaseAdapter {
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<>();
    private Context context;
    private Item_ClTd_Gg current;
    private GgAHolder holder;
    private Handler handler = new Handler();
    private int selectedIndex;
    private int unusedIndex;

    static class GgAHolder {
        RelativeLayout layout;
        TextView timeView;
        TextView indexView;
        TextView contentView;
    }

    public Adp_TdGg_A(ArrayList<Item_ClTd_Gg> items, Context context, Handler handler) {
        super();
        this.items = items;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated. A recycled row reuses the holder
        // stored in its tag, so the lookups are not repeated on each scroll.
        if (convertView == null) {
            holder = new GgAHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_gglst_item_a, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_A_lblNr);
            holder.timeView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_A_lblSj);
            holder.indexView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_A_lblXh);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout21);
            convertView.setTag(holder);
        } else {
            holder = (GgAHolder) convertView.getTag();
        }

        // current and holder are fields that each call overwrites, so they hold meaning only while
        // getView runs. items.get throws if position is past the end of the list.
        current = items.get(position);
        holder.contentView.setText(current.getstrGgNr());
        // Every "/" becomes "-", so "a/b/c" is shown as "a-b-c". A null time string would throw
        // here.
        holder.timeView.setText(current.getstrGgSj().replace("/", "-"));
        // Numbering starts at 1: position 0 shows "1".
        holder.indexView.setText(String.valueOf(position + 1));

        return convertView;
    }
}
