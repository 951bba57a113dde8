/*
 * Binds Item_QtYd detail entries to rows of the yd_qtyd_lstmx_item layout: a count, an optional
 * remark, a record date, a flag-driven label and one status icon shared by all rows. Two settings
 * are fixed at construction: statusType picks the icon, and showArrow equal to 0 hides the arrow
 * icon. Child views are found once per inflated row and cached in a QtYdMxHolder kept as the row's
 * tag. Taps on the arrow or the row layout both post what = 33 with arg1 = position to the
 * caller's Handler, which resolves the entry from its own list.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_QtYd;

import java.util.ArrayList;

public class Adp_QtYdMx extends BaseAdapter {
    /**
     * Holder and entry refer only to the row bound in the latest getView call.
     */
    private QtYdMxHolder holder;
    private Item_QtYd item;
    private ArrayList<Item_QtYd> items = new ArrayList<>();
    private Handler hand = new Handler();
    private Context context;
    private int statusType;
    /**
     * 0 hides the arrow icon on every bound row; the code sets no visibility for any other value.
     */
    private int showArrow;

    /**
     * Stores the caller's list and Handler directly; h takes the place of the field's default
     * Handler.
     */
    public Adp_QtYdMx(ArrayList<Item_QtYd> i, int status_type, int showArrow, Context c, Handler h) {
        this.items = i;
        this.statusType = status_type;
        this.context = c;
        this.hand = h;
        this.showArrow = showArrow;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    @Override // android.widget.Adapter
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override // android.widget.Adapter
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            this.holder = new QtYdMxHolder();
            arg1 = LayoutInflater.from(this.context).inflate(R.layout.yd_qtyd_lstmx_item, (ViewGroup) null);
            this.holder.lblSl = (TextView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_lblSl);
            this.holder.lblQyBs = (TextView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_lblQyBs);
            this.holder.lblDz = (TextView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_lblDz);
            this.holder.imgT = (ImageView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_ImgT);
            this.holder.imgPass = (ImageView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_ImgPass);
            this.holder.lblSm = (TextView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_lblSm);
            this.holder.relativeLayout4 = (RelativeLayout) arg1.findViewById(R.id.relativeLayout41);
            this.holder.imgGd = (ImageView) arg1.findViewById(R.id.Yd_QtYd_LstMx_Item_ImgGd);
            arg1.setTag(this.holder);
        } else {
            this.holder = (QtYdMxHolder) arg1.getTag();
        }
        // Applied before the entry is read, so it depends only on the adapter setting, not on the
        // row.
        if (this.showArrow == 0) {
            this.holder.imgGd.setVisibility(View.GONE);
        }
        this.item = this.items.get(arg0);
        // An empty remark hides the remark label; otherwise it is made visible again, which a
        // recycled row that had it hidden needs, and shown after a fixed prefix.
        if (this.item.getstrYdSm().equals("")) {
            this.holder.lblSm.setVisibility(View.GONE);
        } else {
            this.holder.lblSm.setVisibility(View.VISIBLE);
            this.holder.lblSm.setText("运动备注：" + this.item.getstrYdSm());
        }
        // Status 0 to 3 each pick one drawable; other values set no image.
        switch (this.statusType) {
            case 0:
                this.holder.imgT.setImageResource(R.drawable.t_wdyd_fwc);
                break;
            case 1:
                this.holder.imgT.setImageResource(R.drawable.t_wdyd_ywqz);
                break;
            case 2:
                this.holder.imgT.setImageResource(R.drawable.t_wdyd_ytxs);
                break;
            case 3:
                this.holder.imgT.setImageResource(R.drawable.t_wdyd_ts);
                break;
        }
        this.holder.lblSl.setText(String.valueOf(this.item.getIydsl()));
        // imgPass is always hidden and lblDz always shown, with the record time after a fixed
        // prefix.
        this.holder.imgPass.setVisibility(View.GONE);
        this.holder.lblDz.setVisibility(View.VISIBLE);
        this.holder.lblDz.setText("记录日期：" + this.item.getstrJlSj());
        // lblQyBs keeps its layout text and only its visibility changes: shown when getIisks() is
        // exactly 1, hidden for any other value.
        if (this.item.getIisks() == 1) {
            this.holder.lblQyBs.setVisibility(View.VISIBLE);
        } else {
            this.holder.lblQyBs.setVisibility(View.GONE);
        }
        // The boxed position becomes the tag that the listener later parses back.
        this.holder.imgGd.setTag(Integer.valueOf(arg0));
        this.holder.imgGd.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg02) {
                // findViewById on the clicked view returns the view itself because its id matches;
                // its tag, e.g. Integer 2, becomes "2" and then 2.
                int vId = Integer.valueOf(((ImageView) arg02.findViewById(R.id.Yd_QtYd_LstMx_Item_ImgGd)).getTag().toString()).intValue();
                Message m = new Message();
                m.arg1 = vId;
                m.what = 33;
                Adp_QtYdMx.this.getHandler().sendMessage(m);
            }
        });
        // The row layout reports the same code and position, so row and arrow taps are handled
        // alike.
        this.holder.relativeLayout4.setTag(Integer.valueOf(arg0));
        this.holder.relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg02) {
                int vId = Integer.valueOf(((RelativeLayout) arg02.findViewById(R.id.relativeLayout41)).getTag().toString()).intValue();
                Message m = new Message();
                m.arg1 = vId;
                m.what = 33;
                Adp_QtYdMx.this.getHandler().sendMessage(m);
            }
        });
        return arg1;
    }

    private Handler getHandler() {
        return this.hand;
    }

    static class QtYdMxHolder {
        ImageView imgGd;
        ImageView imgPass;
        ImageView imgT;
        TextView lblDz;
        TextView lblQyBs;
        TextView lblSl;
        TextView lblSm;
        RelativeLayout relativeLayout4;
    }
}
