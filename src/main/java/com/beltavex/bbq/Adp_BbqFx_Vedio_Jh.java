/*
 * Binds a list of item records to rows of a list view and turns taps on a row into messages for a
 * Handler supplied by the caller. getView inflates a row only when no recycled view is passed in.
 * It then fills the title, intro, video-count label, cover image and an icon, and stores the row
 * position as the tag of each clickable child. The click listeners read that tag back and post it
 * in arg1, so the caller's Handler decides what a tap does. Cover images load asynchronously
 * through the shared Universal Image Loader instance.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_SpKt_Jh;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_BbqFx_Vedio_Jh extends BaseAdapter {
    private Context context;
    /**
     * Item of the row currently being bound; it is overwritten on every getView call and read only
     * inside it.
     */
    private Item_SpKt_Jh inum;
    /**
     * Holder of the row currently being bound; like inum it is scratch state for getView and not
     * per row.
     */
    private ItemHolder itemHolder;
    /**
     * Keeps the caller's list reference, so getCount and getView always read whatever that list
     * holds at the moment.
     */
    private ArrayList<Item_SpKt_Jh> mylist = new ArrayList<>();
    /**
     * Position of the last tapped row; each listener sets it from the tapped view's tag just
     * before posting.
     */
    private int clkIndex = 0;
    /**
     * Replaced by the constructor argument, so every click message goes to the caller's Handler.
     */
    private Handler fhander = new Handler();

    public Adp_BbqFx_Vedio_Jh(ArrayList<Item_SpKt_Jh> mylist, Context context, Handler hander) {
        this.mylist = mylist;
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
        // The position doubles as the id, so ids are only stable while the list order does not
        // change.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // holder kept in the tag.
        if (convertView == null) {
            this.itemHolder = new ItemHolder();
            // Inflating with a null parent means the row's root layout params are not taken from
            // the list view.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fx_main_item_k, (ViewGroup) null);
            this.itemHolder.lblTitle = (TextView) convertView.findViewById(R.id.Fx_Main_ItemH_lblTitle);
            this.itemHolder.lblJj = (TextView) convertView.findViewById(R.id.Fx_Main_ItemH_lblJj);
            this.itemHolder.imgIco = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemH_ImgIco);
            this.itemHolder.lblWzsCs = (TextView) convertView.findViewById(R.id.textView26);
            this.itemHolder.rlwz = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout18);
            this.itemHolder.rlwzCs = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
            this.itemHolder.imgwf = (ImageView) convertView.findViewById(R.id.imageView16);
            this.itemHolder.imgGz = (ImageView) convertView.findViewById(R.id.Fx_Main_ItemH_ImgGz);
            convertView.setTag(this.itemHolder);
        } else {
            this.itemHolder = (ItemHolder) convertView.getTag();
        }
        this.inum = this.mylist.get(position);
        // A flag of 1 picks one icon and any other value picks the other. Both branches set an
        // image, so a recycled row never keeps the previous item's icon.
        if (this.inum.getIisgz() == 1) {
            this.itemHolder.imgGz.setImageResource(R.drawable.t_gg_sc16);
        } else {
            this.itemHolder.imgGz.setImageResource(R.drawable.t_gg_sc15);
        }
        this.itemHolder.lblTitle.setText(this.inum.getStrJhMc());
        this.itemHolder.lblJj.setText(this.inum.getStrJhJj());
        // The count is wrapped in fixed text on both sides; for example, a count of 5 gives 视频5个.
        this.itemHolder.lblWzsCs.setText("视频" + String.valueOf(this.inum.getIspsl()) + "个");
        // An empty cover path shows a local placeholder. The pending load is cancelled first, so a
        // request started for this recycled view's earlier item cannot later overwrite the
        // placeholder. The path must not be null, or equals throws.
        if (this.inum.getStrJhFm().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(this.itemHolder.imgIco);
            this.itemHolder.imgIco.setImageResource(R.drawable.t_picwsc);
        } else {
            // The item's relative cover path is appended to a fixed server base to form the image
            // URL.
            String weburl = "http://media.example:8803/" + this.inum.getStrJhFm();
            loadImage(weburl, this.itemHolder.imgIco);
        }
        // The position is stored on the view, not captured in the listener, so a recycled row
        // reports the position it is showing at tap time.
        this.itemHolder.lblTitle.setTag(Integer.valueOf(position));
        this.itemHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // findViewById on the clicked view matches the view itself by id, so ite is v and
                // its tag is the bound position.
                TextView ite = (TextView) v.findViewById(R.id.Fx_Main_ItemH_lblTitle);
                // The tag is an Integer, turned into a string and parsed back; for row 3 the
                // message carries arg1 = 3.
                Adp_BbqFx_Vedio_Jh.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg = new Message();
                msg.arg1 = Adp_BbqFx_Vedio_Jh.this.clkIndex;
                // The title, the cover area and the cover image all post code 117 with the
                // position, so the three behave as one tap target.
                msg.what = 117;
                Adp_BbqFx_Vedio_Jh.this.fhander.sendMessage(msg);
            }
        });
        this.itemHolder.rlwzCs.setTag(Integer.valueOf(position));
        this.itemHolder.rlwzCs.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                RelativeLayout ite = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
                Adp_BbqFx_Vedio_Jh.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg = new Message();
                msg.arg1 = Adp_BbqFx_Vedio_Jh.this.clkIndex;
                msg.what = 117;
                Adp_BbqFx_Vedio_Jh.this.fhander.sendMessage(msg);
            }
        });
        this.itemHolder.imgIco.setTag(Integer.valueOf(position));
        this.itemHolder.imgIco.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ImageView ite = (ImageView) v.findViewById(R.id.Fx_Main_ItemH_ImgIco);
                Adp_BbqFx_Vedio_Jh.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg = new Message();
                msg.arg1 = Adp_BbqFx_Vedio_Jh.this.clkIndex;
                msg.what = 117;
                Adp_BbqFx_Vedio_Jh.this.fhander.sendMessage(msg);
            }
        });
        // The icon posts code 112 instead, letting the Handler tell an icon tap apart from a tap
        // on the rest of the row.
        this.itemHolder.imgGz.setTag(Integer.valueOf(position));
        this.itemHolder.imgGz.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ImageView ite = (ImageView) v.findViewById(R.id.Fx_Main_ItemH_ImgGz);
                Adp_BbqFx_Vedio_Jh.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg = new Message();
                msg.arg1 = Adp_BbqFx_Vedio_Jh.this.clkIndex;
                msg.what = 112;
                Adp_BbqFx_Vedio_Jh.this.fhander.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ItemHolder {
        ImageView imgGz;
        ImageView imgIco;
        ImageView imgwf;
        TextView lblJj;
        TextView lblTitle;
        TextView lblWzsCs;
        RelativeLayout rlwz;
        RelativeLayout rlwzCs;

        ItemHolder() {
        }
    }

    /**
     * While loading it shows one drawable and on failure another, and it caches the result in
     * memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4, which drops alpha to save
     * memory.
     */
    private void loadImage(String weburl, ImageView img) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(weburl, img, options);
    }
}
