/*
 * Feeds an AdapterView with Item_EsxzInfo listing rows, reusing inflated rows through a holder
 * stored in each view's tag. Each row shows the item name, the price to two decimals, a condition
 * label chosen from the numeric condition value, the interest count, the photo count and the first
 * photo. Taps go to the owner's Handler. The options label posts what 33, the interest label posts
 * what 39, and both the photo and the surrounding layout post what 6, each with the row position
 * in arg1. Listeners are attached again on every getView call, so each tap reads the position
 * stored in its view's tag by the latest bind.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_EsxzInfo_WfbLst_A extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's list, so getCount and getView follow
     * whatever the owner puts into it.
     */
    private ArrayList<Item_EsxzInfo> xInfo = new ArrayList<Item_EsxzInfo>();
    private Item_EsxzInfo xFw;
    private Handler Hd = new Handler();
    private Context Con;
    private Activity Ac;
    /**
     * Holds the position of the most recent tap. Every listener overwrites it before copying it
     * into its message.
     */
    private int Ipos = 0;
    private int xIndex;
    private ArrayList<String> ArrUrl;

    public Adp_EsxzInfo_WfbLst_A(ArrayList<Item_EsxzInfo> xInfo, Context Con, Activity Ac, Handler Hd) {
        this.xInfo = xInfo;
        this.Con = Con;
        this.Hd = Hd;
        this.Ac = Ac;
    }

    @Override
    public int getCount() {
        return xInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return xInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to an item when the list changes.
        return position;
    }

    /**
     * A single holder field reused across calls. Each getView either fills it from a new row or
     * reloads it from the recycled row's tag, and then binds through it.
     */
    private WfbItemViewHolder hv;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated only when there is no recycled view. Saving the holder in the
        // tag lets later calls skip findViewById entirely.
        if (convertView == null) {
            hv = new WfbItemViewHolder();
            convertView = LayoutInflater.from(Con).inflate(R.layout.esxz_lst_item_a, null);
            hv.lblWpMc = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblName);
            hv.lblWpJg = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblWpJg);
            hv.txtWpCs = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblWpCs);
            hv.lblXyRs = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblXyRs);
            hv.lblPicSl = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblPIcSl);
            hv.imgPic = (ImageView) convertView.findViewById(R.id.EsXz_Lst_Item_A_imgPIc);
            hv.lblMore = (TextView) convertView.findViewById(R.id.EsXz_Lst_Item_A_lblOpt);
            hv.Rel = (RelativeLayout) convertView.findViewById(R.id.relativeLayout4);
            convertView.setTag(hv);
        } else {
            hv = (WfbItemViewHolder) convertView.getTag();
        }

        xFw = xInfo.get(position);
        hv.lblWpMc.setText(xFw.getstrWpMc());
        // Two decimals are always shown, so a price of 12.5 appears as "12.50".
        hv.lblWpJg.setText(String.format("%.2f", xFw.getfwpJg()));

        //9.8成新以上,9.5成新以上,9成新以上,8.5成新以上,8成新以上,7成新以上,6成新以上,5成新以上
        if (xFw.getfwpCs() == 1d) {
            hv.txtWpCs.setText("全新");
        }
        // The condition value is matched by exact double equality against fixed steps. For
        // example, 1.0 gives "全新" and 0.9 gives "9成新以上".
        if (xFw.getfwpCs() == 0.98d) {
            hv.txtWpCs.setText("9.8成新以上");
        }
        if (xFw.getfwpCs() == 0.95d) {
            hv.txtWpCs.setText("9.5成新以上");
        }
        if (xFw.getfwpCs() == 0.9d) {
            hv.txtWpCs.setText("9成新以上");
        }
        if (xFw.getfwpCs() == 0.85d) {
            hv.txtWpCs.setText("8.5成新以上");
        }
        if (xFw.getfwpCs() == 0.8d) {
            hv.txtWpCs.setText("8成新以上");
        }
        if (xFw.getfwpCs() == 0.7d) {
            hv.txtWpCs.setText("7成新以上");
        }
        if (xFw.getfwpCs() == 0.6d) {
            hv.txtWpCs.setText("6成新以上");
        }
        if (xFw.getfwpCs() == 0.5d) {
            hv.txtWpCs.setText("5成新以上");
        }
        // An interest count of 3 produces "有3人想要".
        hv.lblXyRs.setText("有" + String.valueOf(xFw.getIxysl()) + "人想要");

        // The photo count is visible only when it is positive. A count of 0 still sets the text,
        // but hides the label.
        if (xFw.getIpicsl() > 0) {
            hv.lblPicSl.setText("图" + String.valueOf(xFw.getIpicsl()) + "张");
            hv.lblPicSl.setVisibility(View.VISIBLE);
        } else {
            hv.lblPicSl.setText("图" + String.valueOf(xFw.getIpicsl()) + "张");
            hv.lblPicSl.setVisibility(View.GONE);
        }
        // An empty photo path falls back to a local placeholder. Any other path is loaded from the
        // fixed file-server prefix.
        if (xFw.getstrZpList().equals("")) {
            hv.imgPic.setImageResource(R.drawable.t_gg_zwtp);
        } else {
            F_ViewTx("http://files.example:8803/" + xFw.getstrZpList(), hv.imgPic);
        }
        // 操作
        hv.lblMore.setTag(position);//绑定pos
        ////////////////////////监听//////////////////////////////////////////
        hv.lblMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v.findViewById(R.id.EsXz_Lst_Item_A_lblOpt);
                // Calling findViewById on a view whose own id matches returns that view, so this
                // reads back the tag set on the clicked label. That tag was written in the latest
                // getView call, so a recycled row reports its newest position.
                Ipos = Integer.valueOf(txt.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                // The options label reports what 33 for the tagged position.
                msg.what = 33;
                Hd.sendMessage(msg);
            }
        });

        //  详情
        hv.lblXyRs.setTag(position);//绑定pos
        ////////////////////////监听//////////////////////////////////////////
        hv.lblXyRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v.findViewById(R.id.EsXz_Lst_Item_A_lblXyRs);
                // The interest label reports what 39 for the tagged position.
                Ipos = Integer.valueOf(txt.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                msg.what = 39;
                Hd.sendMessage(msg);

            }
        });

        // 操作
        hv.imgPic.setTag(position);//绑定pos
        ////////////////////////监听//////////////////////////////////////////
        hv.imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView ImgTx = (ImageView) v.findViewById(R.id.EsXz_Lst_Item_A_imgPIc);
                // The photo and the enclosing layout both post what 6, so a tap on either one
                // produces the same message for the row.
                Ipos = Integer.valueOf(ImgTx.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                msg.what = 6;
                Hd.sendMessage(msg);
            }
        });

        // 操作
        hv.Rel.setTag(position);//绑定pos
        ////////////////////////监听//////////////////////////////////////////
        hv.Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout ImgTx = (RelativeLayout) v.findViewById(R.id.relativeLayout4);
                // The layout's own tag holds the position; it is set on every bind, just like the
                // photo's tag.
                Ipos = Integer.valueOf(ImgTx.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                msg.what = 6;
                Hd.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Builds the image options on every call: a loading drawable, an error drawable, memory and
     * disk caching, and RGB_565 bitmaps at 2 bytes per pixel.
     */
    private void F_ViewTx(String Url, final ImageView Imgid) {
        DisplayImageOptions Op = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // resource or drawable
                .showImageOnFail(R.drawable.t_gg_wrong7) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 显示网络图片
        ImageLoader.getInstance().displayImage(Url, Imgid, Op);
    }


    /**
     * Holds a row's child views once they are looked up, and is stored in the row's tag so a
     * recycled row can bind without searching the view tree again.
     */
    static class WfbItemViewHolder {
        ImageView imgPic;
        RelativeLayout Rel;
        TextView lblWpMc;
        TextView lblWpJg;
        TextView txtWpCs;
        TextView lblXyRs;
        TextView lblPicSl;
        TextView lblMore;

    }
}
