package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.hdss.Item_HdSs;
import com.obderen.gxpb.R;

import java.util.ArrayList;

//====================#活#动#赛#事#列#表#绑#定###############################
public class Adp_HdSs extends BaseAdapter {
    /**
     * Each row click sends message 12 to the handler with the row position in arg1.
     */
    private Context context = null;

    private ArrayList<Item_HdSs> items = new ArrayList<Item_HdSs>();

    private Handler handler = new Handler();

    /**
     * This field is overwritten on every getView call and is valid only within that call.
     */
    private ViewHolder holder;

    static class ViewHolder {
        TextView nameView;
        TextView stateView;
        TextView timeView;
        TextView signupView;
        TextView countView;
    }

    public Adp_HdSs(ArrayList<Item_HdSs> items, Context context, Handler handler) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is kept in the tag so each inflated row looks up its views only once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shhd_lst_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.ShHd_Lst_Item_lblMc);
            holder.stateView = (TextView) convertView.findViewById(R.id.ShHd_Lst_Item_lblZt);
            holder.timeView = (TextView) convertView.findViewById(R.id.ShHd_Lst_Item_lblSj);
            holder.signupView = (TextView) convertView.findViewById(R.id.ShHd_Lst_Item_lblBmSj);
            holder.countView = (TextView) convertView.findViewById(R.id.ShHd_Lst_Item_lblRs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item_HdSs item = items.get(position);
        holder.nameView.setText(item.getstrSsMc());
        // 活动状态：0报名未开始 1报名中 2及以上报名已结束
        if (item.getIhdzt() == 0) {
            holder.stateView.setText("报名未开始");
        } else if (item.getIhdzt() == 1) {
            holder.stateView.setText("报名中");
        } else {
            // Every state other than 0 and 1, including negative values, is shown as ended.
            holder.stateView.setText("报名已结束");
        }
        // Dates are shown exactly as the item returns them, with no formatting.
        holder.timeView.setText("活动时间：" + item.getstrQsRq() + "至" + item.getstrJsRq());
        holder.signupView.setText("报名时间：" + item.getstrBmQsRq() + "至" + item.getstrBmJsRq());
        holder.countView.setText("共" + String.valueOf(item.getIxmsl()) + "个项目/已报名"
                + String.valueOf(item.getIybmrs()) + "人");

        // The listener is replaced on every bind so a recycled row sends its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.arg1 = position;
                message.what = 12;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }
}
