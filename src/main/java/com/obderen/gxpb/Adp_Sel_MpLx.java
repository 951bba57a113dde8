/*
 * Binds a list of comma-separated strings to rows of the sel_city_item layout, showing the second
 * part of each string next to a fixed icon. Child views are cached in a SelMpLxHolder stored as
 * the row's tag. Taps report to the caller's Handler as what = 4 with arg1 = position: a tap on
 * the label sends the shown text as obj, while a tap on the row layout sends the whole original
 * string.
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

import java.util.ArrayList;

public class Adp_Sel_MpLx extends BaseAdapter {
    private SelMpLxHolder holder;
    private ArrayList<String> items = new ArrayList<>();
    private Handler hand = new Handler();
    private Context context;
    /**
     * Chooses the icon; cases 1, 2 and 3 all set the same drawable and other values set none.
     */
    private int type;

    /**
     * Keeps the caller's list itself, so the position sent on click indexes that same list.
     */
    public Adp_Sel_MpLx(int type, ArrayList<String> i, Context c, Handler h) {
        this.items = i;
        this.context = c;
        this.hand = h;
        this.type = type;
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
            this.holder = new SelMpLxHolder();
            arg1 = LayoutInflater.from(this.context).inflate(R.layout.sel_city_item, (ViewGroup) null);
            this.holder.lblCs = (TextView) arg1.findViewById(R.id.Sel_City_Item_lblCs);
            this.holder.imgTx = (ImageView) arg1.findViewById(R.id.Sel_City_Item_ImgTx);
            this.holder.relativeLayout = (RelativeLayout) arg1.findViewById(R.id.Sel_City_Item_Rel);
            arg1.setTag(this.holder);
        } else {
            this.holder = (SelMpLxHolder) arg1.getTag();
        }
        String name = this.items.get(arg0);
        // Each entry needs a non-empty part after its first comma: "12,Name" splits into "12" and
        // "Name" and shows "Name", while "12" or "12," gives a one-element array, so cs[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] cs = name.split(",");
        this.holder.lblCs.setText(cs[1]);
        switch (this.type) {
            case 1:
                this.holder.imgTx.setImageResource(R.drawable.t_login_jzzh7);
                break;
            case 2:
                this.holder.imgTx.setImageResource(R.drawable.t_login_jzzh7);
                break;
            case 3:
                this.holder.imgTx.setImageResource(R.drawable.t_login_jzzh7);
                break;
        }
        // The position is stored as the tag so the listener can tell which row was tapped.
        this.holder.lblCs.setTag(Integer.valueOf(arg0));
        this.holder.lblCs.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg02) {
                // findViewById on the clicked label returns the label itself, whose text and
                // position tag are then read.
                TextView iCity = (TextView) arg02.findViewById(R.id.Sel_City_Item_lblCs);
                int vId = Integer.valueOf(iCity.getTag().toString()).intValue();
                Message m = new Message();
                m.what = 4;
                m.arg1 = vId;
                // obj is only the displayed part, e.g. "Name" for the entry "12,Name".
                m.obj = iCity.getText().toString();
                Adp_Sel_MpLx.this.getHandler().sendMessage(m);
            }
        });
        this.holder.relativeLayout.setTag(Integer.valueOf(arg0));
        this.holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg02) {
                int vId = Integer.valueOf(((RelativeLayout) arg02.findViewById(R.id.Sel_City_Item_Rel)).getTag().toString()).intValue();
                Message m = new Message();
                m.what = 4;
                m.arg1 = vId;
                // Unlike the label, the row sends the full entry, e.g. "12,Name", so the receiver
                // gets the first part too.
                m.obj = Adp_Sel_MpLx.this.items.get(vId);
                Adp_Sel_MpLx.this.getHandler().sendMessage(m);
            }
        });
        return arg1;
    }

    private Handler getHandler() {
        return this.hand;
    }

    static class SelMpLxHolder {
        ImageView imgTx;
        TextView lblCs;
        RelativeLayout relativeLayout;
    }
}
