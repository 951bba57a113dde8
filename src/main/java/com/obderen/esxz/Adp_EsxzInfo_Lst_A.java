/*
 * Binds a list of Item_EsxzInfo records into RecyclerView rows. Each row shows the name, price,
 * contact, interest count and trade mode, adds a shipping label for mail trades, and loads the
 * photo and avatar through the shared ImageLoader. The adapter reports back only through the
 * Handler passed to the constructor. Binding the last row posts what 12, and tapping a row's photo
 * posts what 11; both carry the adapter position in arg1. The constructor keeps the caller's list
 * reference, so changes the owner makes to that list show up after it notifies the adapter.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Adp_EsxzInfo_Lst_A extends RecyclerView.Adapter<Adp_EsxzInfo_Lst_A.MyViewHolder> {


    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount and binding
     * always read the owner's current contents.
     */
    private ArrayList<Item_EsxzInfo> xInfo = new ArrayList<Item_EsxzInfo>();
    private ArrayList<String> ArrUrl;
    private Handler Hd = new Handler();
    private Context Con;
    private Item_EsxzInfo xFw;
    private Activity Act;
    private int Ipos;
    private int Itype;
    private double Dfbl = 0;
    private int xIndex;
    private OnItemClickListener mOnItemClickListener;

    public Adp_EsxzInfo_Lst_A(ArrayList<Item_EsxzInfo> xInfo, int xIndex, Context Con, Handler Hd, double Dbl) {
        this.xInfo = xInfo;
        this.xIndex = xIndex;
        this.Con = Con;
        this.Hd = Hd;
        this.Dfbl = Dbl;
    }

    /**
     * Builds the options on every call: a loading drawable while the image is fetched, an error
     * drawable on failure, and both memory and disk caching. RGB_565 stores 2 bytes per pixel
     * instead of 4 for ARGB_8888, which halves bitmap memory but drops transparency.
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
     * Looks up the row's child views once, when the row is inflated, so that each later bind only
     * sets values and does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView lblMc;
        private TextView lblJg;
        private TextView lblQhFs;
        private TextView lblYf;
        private TextView lblXyRs;
        private TextView lblLxr;
        private CircleImageView ImgTx;

        public MyViewHolder(View linearLayout) {
            super(linearLayout);
            img = (ImageView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_imgPIc);
            lblMc = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_lblTitle);
            lblJg = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_lblJg);
            lblQhFs = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_lblQhFs);
            lblYf = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_lblYf);
            lblXyRs = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_lblXyRs);
            lblLxr = (TextView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_txtLxR);
            ImgTx = (CircleImageView) linearLayout.findViewById(R.id.EsXz_Lst_Itme_C_ImgCl);
        }
    }

    public void convert(RecyclerView.ViewHolder holder, Item_EsxzInfo aUser) {
    }

    @Override
    public int getItemCount() {
        return xInfo.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // xFw is overwritten on every bind. The click listener below gets its position from the
        // holder, not from xFw, so a tap still reports the right row after other rows are bound.
        xFw = xInfo.get(position);
        holder.lblMc.setText(xFw.getstrWpMc());
        holder.lblJg.setText(String.valueOf(xFw.getfwpJg()));
        holder.lblLxr.setText(xFw.getstrLxR());
        holder.lblXyRs.setText(String.valueOf(xFw.getIxysl()) + "人想要");
        holder.lblQhFs.setText(xFw.getstrJyFs());

        // The shipping label applies only to the two mail trade modes. In every other case it is
        // set to GONE, because a recycled holder may still be showing the label from an earlier
        // row.
        if (xFw.getstrJyFs().equals("邮寄") || xFw.getstrJyFs().equals("自取或邮寄")) {
            if (xFw.getfYfjg() == 0) {
                holder.lblYf.setText("包邮");
            } else {
                // A zero fee reads "包邮". Any other fee is shown with one decimal, so a fee of 8
                // becomes "8.0元运费".
                holder.lblYf.setText( String.format("%.1f", xFw.getfYfjg()) +"元运费");
            }
            holder.lblYf.setVisibility(View.VISIBLE);
        } else {
            holder.lblYf.setVisibility(View.GONE);
        }

        // An empty photo path shows a local placeholder and makes no network request. Otherwise
        // the stored path is appended to the fixed file-server prefix and loaded asynchronously.
        if (xFw.getstrZpList().equals("")) {
            holder.img.setImageResource(R.drawable.t_gg_zwtp);
        } else {
            F_ViewTx("http://files.example:8803/" + xFw.getstrZpList(), holder.img);
        }
        if (xFw.getstrUserTx().equals("")) {
            holder.ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            F_ViewTx("http://files.example:8803/" + xFw.getstrUserTx(), holder.ImgTx);
        }

        // Fires only when the final position is bound. With 20 items, binding position 19 posts
        // what 12 with arg1 19, which tells the owner the end of the list has been reached.
        if (position == (xInfo.size() - 1)) {
            Message msg = new Message();
            msg.arg1 = holder.getAdapterPosition();
            msg.what = 12;
            Hd.sendMessage(msg);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // The position is read when the tap happens, not when the row is bound. A row that
                // has moved since binding therefore reports its current index, and a removed
                // holder reports RecyclerView.NO_POSITION (-1).
                msg.arg1 = holder.getAdapterPosition();
                msg.what = 11;
                Hd.sendMessage(msg);
            }

        });


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View Pv = LayoutInflater.from(parent.getContext()).inflate(R.layout.esxz_lst_item_c, null);
        MyViewHolder vh = new MyViewHolder(Pv);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * notifyItemRemoved after the removal lets RecyclerView animate just that row and shift the
     * rows after it, instead of rebinding the whole list.
     */
    public void removeItem(int positon) {
        if (positon > 0) {
            xInfo.remove(positon);
            notifyItemRemoved(positon);
        }
    }


    /**
     * A callback contract for single and long clicks, each passed the index of the affected row.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

}
