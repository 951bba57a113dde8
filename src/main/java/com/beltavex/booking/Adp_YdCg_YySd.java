/*
 * Binds Item_YdCgSd records to rows of the yd_lst_ydcg_yysj_item layout. Each row shows slot text,
 * a place name, a limit-and-count line and a status icon controlled by getIcgzt. Rows are reused
 * through a ViewHolder stored as each row's tag. The delete and modify controls post what 5 and
 * what 6 with the row position to the handler given to the constructor; the adapter itself never
 * changes the list.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.ydgl.Item_YdCgSd;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YdCg_YySd extends BaseAdapter {
    private ArrayList<Item_YdCgSd> items = new ArrayList<Item_YdCgSd>();

    private ViewHolder holder;
    private int index;
    /**
     * Holds the position from the latest delete or modify tap; each listener writes it just before
     * copying it into its Message.
     */
    private int selectedPosition;
    private Item_YdCgSd item;
    //handler
    private Handler handler = new Handler();
    private Context context;


    public Adp_YdCg_YySd(ArrayList<Item_YdCgSd> item, Context context, Handler handler) {
        this.items = item;
        this.context = context;
        this.handler = handler;
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        // Inflation and lookups run only for a fresh row; recycled rows return their cached holder
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();

            // 为view控件赋值
            view = LayoutInflater.from(context).inflate(R.layout.yd_lst_ydcg_yysj_item, null);
            holder.slot = (TextView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblYySd);
            holder.limit = (TextView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_txtXzRs);
            holder.venueName = (TextView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_txtName);
            holder.statusIcon = (ImageView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_ImgYzt);
            holder.modifyButton = (TextView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblMody);
            holder.deleteButton = (TextView) view.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblDel);
            holder.layout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        item = items.get(index);
        // 场馆预约时段
        holder.slot.setText("开放时段：" + item.getstrYySd());
        holder.venueName.setText("场地名称：" + item.getStrCgBhMc());
        // Prints getIxzrs and getIzyysl as given: with values 20 and 7 the line reads as a limit
        // of 20 with 7 booked today.
        holder.limit.setText("此时段限制" + String.valueOf(item.getIxzrs()) + "人/今日已预约" + String.valueOf(item.getIzyysl()) + "人");

        // 场馆状态
        if (item.getIcgzt() == 0) {
            // A getIcgzt of 0 hides the icon and any other value shows it; both states are set
            // because a recycled row may be left in either.
            holder.statusIcon.setVisibility(View.GONE);
        } else {

            holder.statusIcon.setVisibility(View.VISIBLE);

        }
        // 删除
        holder.deleteButton.setTag(index);
        // The tag is rewritten on every bind, so a tap always reports the position this row shows
        // now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // findViewById on the clicked view returns that view itself because its id
                // matches, so its tag is the bound position.
                TextView tb = (TextView) v.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblDel);
                selectedPosition = Integer.valueOf(tb.getTag().toString());
                Message message = new Message();
                message.arg1 = selectedPosition;
                message.what = 5;
                handler.sendMessage(message);

            }
        });
        // 修改
        holder.modifyButton.setTag(index);
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tb = (TextView) v.findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblMody);
                selectedPosition = Integer.valueOf(tb.getTag().toString());
                Message message = new Message();
                message.arg1 = selectedPosition;
                // The modify tap sends what 6, where the delete tap sends what 5; both carry the
                // position in arg1.
                message.what = 6;
                handler.sendMessage(message);


            }
        });

        return view;
    }

    /**
     * Static holder, one per inflated row and attached as its tag; layout is looked up but no
     * listener is set on it.
     */
    static class ViewHolder {
        TextView slot;
        TextView limit;
        TextView venueName;
        ImageView statusIcon;
        TextView modifyButton;
        TextView deleteButton;
        RelativeLayout layout;
    }
}
