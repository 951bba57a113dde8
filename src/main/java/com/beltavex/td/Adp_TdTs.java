/*
 * Binds Item_TdTs records to rows showing the author, content and time. When getIzt is 1, the row
 * also shows a reply block with the reply text and reply time. mode changes only the label of the
 * action view shown for items not yet at 1: "删除" when mode is 0, "回复" otherwise. Tapping that
 * label posts what 3 with the row position to the caller's Handler, so the receiver needs the mode
 * to tell which action was meant.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.td.Item_TdTs;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 投诉列表数据适配器
 */
@SuppressLint("HandlerLeak")
public class Adp_TdTs extends BaseAdapter {
    private ArrayList<Item_TdTs> items = new ArrayList<Item_TdTs>();
    private Handler handler = new Handler();
    private Context context;
    private Item_TdTs current;
    private TsHolder holder;
    private int mode;

    private int selectedIndex;
    private int unusedIndex;

    static class TsHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        TextView replyView;
        TextView replyTimeView;
        TextView actionView;
        RelativeLayout replyLayout;
    }

    /**
     * mark becomes mode, and nothing in the class changes it afterwards.
     */
    public Adp_TdTs(ArrayList<Item_TdTs> items, int mark, Context context, Handler handler) {
        super();
        this.items = items;
        this.mode = mark;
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

        // Views are looked up only for a newly inflated row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new TsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_tdts_lst_item, null);
            holder.authorView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblTsr);
            holder.timeView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblTsSj);
            holder.contentView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblTsNr);
            holder.actionView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblOpt);

            holder.replyTimeView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblHfSj);
            holder.replyView = (TextView) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_lblHfNr);
            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.Cl_TdTs_Lst_Item_RelHf);
            convertView.setTag(holder);
        } else {
            holder = (TsHolder) convertView.getTag();
        }
        // current is a field overwritten on every bind. The author, content, time, reply and
        // reply-time getters read below must not return null, since equals or replace is called on
        // their results. An empty author is shown as an anonymous complaint.
        current = items.get(position);
        //投诉人
        if (current.getstrTsr().equals(""))
            holder.authorView.setText("投诉人：匿名投诉");
        else
            holder.authorView.setText("投诉人：" + current.getstrTsr());
        //投诉内容
        holder.contentView.setText("投诉内容：" + current.getstrTsNr());
        //投诉时间
        holder.timeView.setText("投诉时间：" + current.getstrTsSj().replace("/", "-"));

        // Both branches treat getIzt() == 1 the same way and differ only in the action text. Any
        // other getIzt value, such as 0 or 2, is handled as not yet answered.
        if (mode == 0) {
            if (current.getIzt() == 1) {
                holder.actionView.setVisibility(View.GONE);
                // An empty reply is shown as "已阅", so an answered item always displays some reply
                // text.
                if (current.getstrCljg().equals(""))
                    holder.replyView.setText("回复：" + "已阅");
                else
                    holder.replyView.setText("回复：" + current.getstrCljg());
                // Slashes in the reply time become hyphens, just as in the complaint time.
                holder.replyTimeView.setText(current.getstrClSj().replace("/", "-"));
                // Each branch sets visibility both ways because recycled rows keep the previous
                // item's state.
                holder.replyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText("删除");
                holder.replyLayout.setVisibility(View.GONE);
            }

        } else {
            if (current.getIzt() == 1) {
                holder.actionView.setVisibility(View.GONE);
                if (current.getstrCljg().equals("")) {
                    holder.replyView.setText("回复：" + "已阅");
                } else {
                    holder.replyView.setText("回复：" + current.getstrCljg());
                }
                holder.replyTimeView.setText(current.getstrClSj().replace("/", "-"));
                holder.replyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText("回复");
                holder.replyLayout.setVisibility(View.GONE);
            }
        }
        // The position is rewritten on every bind, so a recycled row sends the index of the item
        // it shows now.
        holder.actionView.setTag(position);

        holder.actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById returns the tapped view itself when its id matches, so its Integer
                // tag yields the position.
                TextView txtOpt = (TextView) v.findViewById(R.id.Cl_TdTs_Lst_Item_lblOpt);
                Message msg = new Message();
                msg.arg1 = Integer.valueOf(txtOpt.getTag().toString());
                // The same code 3 is sent for both "删除" and "回复". For example, tapping the third
                // row sends arg1 = 2.
                msg.what = 3;
                getHandler().sendMessage(msg);
            }
        });

        return convertView;
    }

    private Handler getHandler() {
        return handler;
    }
}
