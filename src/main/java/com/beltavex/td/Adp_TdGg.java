/*
 * Feeds a list with one row per Item_ClTd_Gg, showing its content, its time with each slash turned
 * into a hyphen, and a one-based row number. Each row also has two image buttons. Tapping either
 * one posts a Message to the Handler the caller supplied, with the row position in arg1 and 5 or 4
 * in what. The list passed in is kept as the same reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 公告列表数据适配器
 */
@SuppressLint("HandlerLeak")
public class Adp_TdGg extends BaseAdapter {
    /**
     * 公告列表
     */
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
    //上下文
    private Context context;
    //Adp_TdGg使用的临时变量
    private Item_ClTd_Gg current;
    //公告列表每行item
    private GgHolder holder;
    private Handler handler = new Handler();
    private int selectedIndex;
    private int unusedIndex;

    static class GgHolder {
        ImageView deleteView;
        ImageView editView;
        RelativeLayout layout;
        TextView timeView;
        TextView indexView;
        TextView contentView;
    }

    /**
     * All click messages from the rows go to this handler, so it must be set before any row is
     * tapped.
     */
    public Adp_TdGg(ArrayList<Item_ClTd_Gg> items, Context context, Handler handler) {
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

    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating and the findViewById lookups run only for a new row view. A recycled row gets
        // its holder back from the tag. Holder and current are fields that are overwritten on
        // every call.
        if (convertView == null) {
            holder = new GgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_gglst_item, null);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_imgDel);
            holder.editView = (ImageView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_imgEdit);
            holder.contentView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_lblNr);
            holder.timeView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_lblSj);
            holder.indexView = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_lblXh);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout21);
            convertView.setTag(holder);
        } else {
            holder = (GgHolder) convertView.getTag();
        }

        //当前信息指针
        current = items.get(position);
        //公告内容
        holder.contentView.setText(current.getstrGgNr());
        //公告时间
        holder.timeView.setText(current.getstrGgSj().replace("/", "-"));
        //公告序号
        holder.indexView.setText(String.valueOf(position + 1));

        // The position is written onto the button at every bind, so a recycled row reports the
        // index it shows now. For example, the row at position 2 displays "3" but sends arg1 = 2.
        holder.deleteView.setTag(position);

        holder.deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById returns the view itself when its own id matches, so imgIndex is the
                // tapped button. Its Integer tag is turned back into the position through
                // toString.
                ImageView imgIndex = (ImageView) v.findViewById(R.id.Cl_Td_GgLst_Item_imgDel);
                Message msg = new Message();
                msg.arg1 = Integer.valueOf(imgIndex.getTag().toString());
                // The Cl_Td_GgLst_Item_imgDel button sends 5 and the Cl_Td_GgLst_Item_imgEdit
                // button sends 4. The receiver tells the two apart only by what, since both carry
                // the same arg1.
                msg.what = 5;
                getHandler().sendMessage(msg);
            }
        });

        holder.editView.setTag(position);

        holder.editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imgIndex = (ImageView) v.findViewById(R.id.Cl_Td_GgLst_Item_imgEdit);
                Message msg = new Message();
                msg.arg1 = Integer.valueOf(imgIndex.getTag().toString());
                msg.what = 4;
                getHandler().sendMessage(msg);
            }
        });


        return convertView;
    }

    private Handler getHandler() {
        return handler;
    }
}
