/*
 * Binds a list of video records to rows of the same row layout as the collection list and reports
 * taps to a caller-supplied Handler. getView reuses a row's holder from its tag, fills the title,
 * intro, a plain count and the cover image, and hides the icon view. While binding, it can also
 * post a message asking the caller to act on the item's id. Taps on the title, cover area or cover
 * image post code 110 with the row position; the icon keeps its own listener, which posts code
 * 112.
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

import com.belvotia.bbq.Item_SpKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_BbqFx_Vedio_JhGm extends BaseAdapter {
    private Context context;
    /**
     * Scratch reference to the item being bound, overwritten on each getView call.
     */
    private Item_SpKt inum;
    /**
     * Scratch holder for the row being bound; it is not kept per row.
     */
    private GmItemHolder itemHolder;
    /**
     * The caller's list is used directly, so its current contents decide the row count and
     * content.
     */
    private ArrayList<Item_SpKt> mylist = new ArrayList<>();
    /**
     * Last tapped position, set from the tapped view's tag before each message is posted.
     */
    private int clkIndex = 0;
    /**
     * Overwritten by the constructor, so all messages reach the caller's Handler.
     */
    private Handler fhander = new Handler();

    public Adp_BbqFx_Vedio_JhGm(ArrayList<Item_SpKt> mylist, Context context, Handler hander) {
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
        // The position serves as the id and so only identifies an item while the list order is
        // unchanged.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and child lookup happen only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            this.itemHolder = new GmItemHolder();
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
            this.itemHolder = (GmItemHolder) convertView.getTag();
        }
        this.inum = this.mylist.get(position);
        // The icon is hidden in this list, but it still gets an image, a tag and a listener below.
        this.itemHolder.imgGz.setVisibility(View.GONE);
        // Setting the image in both branches keeps a recycled row from showing the previous item's
        // icon.
        if (this.inum.getIisgz() == 1) {
            this.itemHolder.imgGz.setImageResource(R.drawable.t_gg_sc16);
        } else {
            this.itemHolder.imgGz.setImageResource(R.drawable.t_gg_sc15);
        }
        this.itemHolder.lblTitle.setText(this.inum.getStrSpMc());
        this.itemHolder.lblJj.setText(this.inum.getStrSpJj());
        // The count is shown as a bare number; for example, a value of 12 shows "12".
        this.itemHolder.lblWzsCs.setText(String.valueOf(this.inum.getIbfcs()));
        // An empty cover path cancels any load pending on this recycled view and shows a
        // placeholder. A null path would throw at equals.
        if (this.inum.getStrSpFm().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(this.itemHolder.imgIco);
            this.itemHolder.imgIco.setImageResource(R.drawable.t_picwsc);
        } else {
            // The relative cover path is joined to a fixed server base to make the image URL.
            String weburl = "http://media.example:8803/" + this.inum.getStrSpFm();
            loadImage(weburl, this.itemHolder.imgIco);
        }
        // When this flag is 0, the adapter posts code 116 with the item's id in arg1 and the row
        // position in arg2. This happens every time such a row is bound, until the flag in the
        // list changes.
        if (this.inum.getIisbg() == 0) {
            Message msg = new Message();
            msg.what = 116;
            msg.arg1 = this.inum.getIid();
            msg.arg2 = position;
            this.fhander.sendMessage(msg);
        }
        // Storing the position on the view lets the listener report the row it is showing when
        // tapped, even after recycling.
        this.itemHolder.lblTitle.setTag(Integer.valueOf(position));
        this.itemHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // findViewById on the tapped view returns that same view, because its id matches,
                // so the tag read is the bound position.
                TextView ite = (TextView) v.findViewById(R.id.Fx_Main_ItemH_lblTitle);
                // The Integer tag is turned into a string and parsed back; a tap on row 4 posts
                // arg1 = 4.
                Adp_BbqFx_Vedio_JhGm.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg2 = new Message();
                msg2.arg1 = Adp_BbqFx_Vedio_JhGm.this.clkIndex;
                // The title, the cover area and the cover image all post 110 with the position.
                msg2.what = 110;
                Adp_BbqFx_Vedio_JhGm.this.fhander.sendMessage(msg2);
            }
        });
        this.itemHolder.rlwzCs.setTag(Integer.valueOf(position));
        this.itemHolder.rlwzCs.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                RelativeLayout ite = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
                Adp_BbqFx_Vedio_JhGm.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg2 = new Message();
                msg2.arg1 = Adp_BbqFx_Vedio_JhGm.this.clkIndex;
                msg2.what = 110;
                Adp_BbqFx_Vedio_JhGm.this.fhander.sendMessage(msg2);
            }
        });
        this.itemHolder.imgIco.setTag(Integer.valueOf(position));
        this.itemHolder.imgIco.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ImageView ite = (ImageView) v.findViewById(R.id.Fx_Main_ItemH_ImgIco);
                Adp_BbqFx_Vedio_JhGm.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg2 = new Message();
                msg2.arg1 = Adp_BbqFx_Vedio_JhGm.this.clkIndex;
                msg2.what = 110;
                Adp_BbqFx_Vedio_JhGm.this.fhander.sendMessage(msg2);
            }
        });
        this.itemHolder.imgGz.setTag(Integer.valueOf(position));
        this.itemHolder.imgGz.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ImageView ite = (ImageView) v.findViewById(R.id.Fx_Main_ItemH_ImgGz);
                Adp_BbqFx_Vedio_JhGm.this.clkIndex = Integer.valueOf(ite.getTag().toString()).intValue();
                Message msg2 = new Message();
                msg2.arg1 = Adp_BbqFx_Vedio_JhGm.this.clkIndex;
                // The icon posts 112, so the Handler can tell it apart from other taps in the row.
                msg2.what = 112;
                Adp_BbqFx_Vedio_JhGm.this.fhander.sendMessage(msg2);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views in the row's tag to skip repeated findViewById calls.
     */
    static class GmItemHolder {
        ImageView imgGz;
        ImageView imgIco;
        ImageView imgwf;
        TextView lblJj;
        TextView lblTitle;
        TextView lblWzsCs;
        RelativeLayout rlwz;
        RelativeLayout rlwzCs;

        GmItemHolder() {
        }
    }

    /**
     * Loads the URL into the view with a loading drawable, a failure drawable, memory and disk
     * caching, and 2-byte RGB_565 pixels without alpha.
     */
    private void loadImage(String weburl, ImageView img) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(weburl, img, options);
    }
}
