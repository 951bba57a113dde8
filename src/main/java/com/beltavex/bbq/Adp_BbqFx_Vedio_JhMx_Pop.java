/*
 * Binds a list of video records to rows of a pop-up list, marking one row as selected. The caller
 * passes the selected position at construction, and getView colours that row's name differently
 * from every other row. Each row also shows an intro, a duration formatted as minutes and seconds,
 * and a cover image loaded asynchronously. A tap anywhere on the row's container posts code 9 with
 * the row position to the caller's Handler.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.bbq.Item_SpKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_BbqFx_Vedio_JhMx_Pop extends BaseAdapter {
    private Context context;
    private Item_SpKt inum;
    private PopItemHolder itemHolder;
    /**
     * Kept by reference, so the adapter always reflects the caller's current list.
     */
    private ArrayList<Item_SpKt> mylist = new ArrayList<>();
    /**
     * Position whose name is highlighted; it is fixed at construction and no code here changes it.
     */
    private int selIndex = 0;
    /**
     * Last tapped position, set from the container's tag right before posting.
     */
    private int clkIndex = 0;
    /**
     * Replaced by the constructor argument, so taps reach the caller's Handler.
     */
    private Handler fhander = new Handler();

    public Adp_BbqFx_Vedio_JhMx_Pop(ArrayList<Item_SpKt> mylist, int selIndex, Context context, Handler hander) {
        this.mylist = mylist;
        this.selIndex = selIndex;
        this.context = context;
        this.fhander = hander;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mylist.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.mylist.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and looked up; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            this.itemHolder = new PopItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bbq_videolst_pop_jhitem, (ViewGroup) null);
            this.itemHolder.lblMc = (TextView) convertView.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_lblMc);
            this.itemHolder.lblSpJj = (TextView) convertView.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_lblSpJj);
            this.itemHolder.imgTx = (ImageView) convertView.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_ImgTx);
            this.itemHolder.lblSj = (TextView) convertView.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_lblSqSl);
            this.itemHolder.rlMc = (RelativeLayout) convertView.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_Rel);
            convertView.setTag(this.itemHolder);
        } else {
            this.itemHolder = (PopItemHolder) convertView.getTag();
        }
        this.inum = this.mylist.get(position);
        // Both branches set a colour, so a recycled row that was once selected does not keep the
        // highlight.
        if (this.selIndex == position) {
            this.itemHolder.lblMc.setTextColor(Color.rgb(255, 99, 71));
        } else {
            this.itemHolder.lblMc.setTextColor(Color.rgb(0, 0, 0));
        }
        this.itemHolder.lblMc.setText(this.inum.getStrSpMc());
        this.itemHolder.lblSpJj.setText(this.inum.getStrSpJj());
        // A duration of 0 shows "0'". Values under 60, including negatives, show as that number
        // with one prime; for example, 45 gives "45'".
        if (this.inum.getIspsc() == 0) {
            this.itemHolder.lblSj.setText("0'");
        } else if (this.inum.getIspsc() < 60) {
            this.itemHolder.lblSj.setText(String.valueOf(this.inum.getIspsc()) + "'");
        } else {
            // From 60 up, the value splits into whole minutes and remaining seconds. For example,
            // 125 gives Mk = 2 and Ms = 5, shown as 2'5", because seconds are not zero-padded.
            int Mk = (int) Math.floor(Double.valueOf(this.inum.getIspsc()).doubleValue() / 60.0d);
            int Ms = this.inum.getIspsc() - (Mk * 60);
            this.itemHolder.lblSj.setText(String.valueOf(Mk) + "'" + String.valueOf(Ms) + "\"");
        }
        // An empty cover path cancels a pending load on this recycled view before showing a
        // placeholder, so a late image cannot replace it. A null path would throw.
        if (this.inum.getStrSpFm().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(this.itemHolder.imgTx);
            this.itemHolder.imgTx.setImageResource(R.drawable.t_picwsc);
        } else {
            // The relative cover path is appended to a fixed server base.
            String weburl = "http://media.example:8803/" + this.inum.getStrSpFm();
            loadImage(weburl, this.itemHolder.imgTx);
        }
        // The position is read from this tag when tapped, so a recycled row reports the item it
        // currently shows.
        this.itemHolder.rlMc.setTag(Integer.valueOf(position));
        this.itemHolder.rlMc.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // findViewById on the tapped container matches the container itself by id.
                RelativeLayout ite = (RelativeLayout) v.findViewById(R.id.Bbq_VideoLst_Pop_JhItem_Rel);
                Adp_BbqFx_Vedio_JhMx_Pop.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg = new Message();
                msg.arg1 = Adp_BbqFx_Vedio_JhMx_Pop.this.clkIndex;
                // Code 9 with arg1 set to the tapped position is the only message this adapter
                // sends.
                msg.what = 9;
                Adp_BbqFx_Vedio_JhMx_Pop.this.fhander.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in its tag so lookups happen once per inflated row.
     */
    static class PopItemHolder {
        TextView lblMc;
        TextView lblSj;
        TextView lblSpJj;
        ImageView imgTx;
        RelativeLayout rlMc;

        PopItemHolder() {
        }
    }

    /**
     * The image loader shows loading and failure drawables, caches in memory and on disk, and
     * decodes to RGB_565, which stores 2 bytes per pixel without alpha.
     */
    private void loadImage(String weburl, ImageView img) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(weburl, img, options);
    }
}
