/*
 * Feeds an AdapterView with Item_EsxzInfo_Xy rows. Each row shows a contact name, phone number,
 * message text, time and avatar, and recycled rows keep their child views in a tagged holder. Two
 * icons in each row send messages to the owner's Handler: the phone icon posts what 11 and the
 * other icon posts what 12, each with the row position in arg1. Each icon's tag is reset to the
 * current position on every bind, and its click handler reads that tag when tapped.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_EsxzInfo_XyLst extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's list, so the row count and contents
     * come from the owner's list.
     */
    private ArrayList<Item_EsxzInfo_Xy> xInfo = new ArrayList<Item_EsxzInfo_Xy>();
    private Item_EsxzInfo_Xy xFw;
    private Handler Hd = new Handler();
    private Context Con;
    private Activity Ac;
    /**
     * Holds the position of the most recent icon tap, written just before it is copied into the
     * outgoing message.
     */
    private int Ipos = 0;
    private int xIndex;

    public Adp_EsxzInfo_XyLst(ArrayList<Item_EsxzInfo_Xy> xInfo, Context Con, Activity Ac, Handler Hd) {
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
        // Row ids equal positions, so they are not stable when items are inserted or removed.
        return position;
    }

    private XyItemViewHolder hv;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated only when nothing can be recycled. The holder is then kept in
        // the tag for later reuse.
        if (convertView == null) {
            hv = new XyItemViewHolder();
            convertView = LayoutInflater.from(Con).inflate(R.layout.esxz_xylst_item, null);
            hv.lblName = (TextView) convertView.findViewById(R.id.EsXz_XyLst_Item_lblName);
            hv.lblDh = (TextView) convertView.findViewById(R.id.EsXz_XyLst_Item_lblDh);
            hv.lblLy = (TextView) convertView.findViewById(R.id.EsXz_XyLst_Item_lblLy);
            hv.lblLySj = (TextView) convertView.findViewById(R.id.EsXz_XyLst_Item_lblSj);
            hv.ImgDh = (ImageView) convertView.findViewById(R.id.EsXz_XyLst_Item_ImgTel);
            hv.ImgFx = (ImageView) convertView.findViewById(R.id.EsXz_XyLst_Item_ImgFx);
            hv.ImgTx = (ImageView) convertView.findViewById(R.id.EsXz_XyLst_Item_ImgTx);
            convertView.setTag(hv);
        } else {
            hv = (XyItemViewHolder) convertView.getTag();
        }
        xFw = xInfo.get(position);
        hv.lblName.setText(xFw.getstrLxR());
        hv.lblDh.setText(xFw.getstrLxDh());
        hv.lblLy.setText(xFw.getstrLy());
        hv.lblLySj.setText(xFw.getstrLySj());
        // An empty avatar path shows the default avatar drawable. Otherwise the image is loaded
        // from the fixed file-server prefix.
        if (xFw.getstrUserTx() .equals("")) {
            hv.ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            F_ViewTx("http://files.example:8803/" + xFw.getstrUserTx(), hv.ImgTx);
        }

        // The position goes into the icon's tag on every bind, so a recycled row's icon carries
        // its current index.
        hv.ImgDh.setTag(position);
        hv.ImgDh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ImageView ImgTx = (ImageView) v.findViewById(R.id.EsXz_XyLst_Item_ImgTel);
                // The clicked view is the icon itself, so its tag gives the row position as a
                // string, which is parsed back to an int.
                Ipos = Integer.valueOf(ImgTx.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                msg.what = 11;
                Hd.sendMessage(msg);
            }
        });

        hv.ImgFx.setTag(position);
        hv.ImgFx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ImageView ImgTx = (ImageView) v.findViewById(R.id.EsXz_XyLst_Item_ImgFx);
                Ipos = Integer.valueOf(ImgTx.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Ipos;
                // The second icon posts what 12 with the same tagged position.
                msg.what = 12;
                Hd.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Configures loading and error drawables, memory and disk caching, and RGB_565 decoding, then
     * starts an asynchronous load into the view.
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
     * Keeps a row's child views once they are looked up, so later binds can skip findViewById.
     */
    static class XyItemViewHolder {
        TextView lblName;
        TextView lblDh;
        TextView lblLy;
        TextView lblLySj;
        ImageView ImgDh, ImgFx, ImgTx;
    }
}
