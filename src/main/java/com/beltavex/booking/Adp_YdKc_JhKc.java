/*
 * Binds Item_YdKc records into the same row layout and view ids as Adp_YdKc, but always hides the
 * two-state icon, so every tap on a row means the same thing. getView recycles rows through a
 * KcJhKcViewHolder held in the row's tag, rebinds the text and cover, and tags the title, row and
 * cover with the position. Each of those taps posts a Message to the handler supplied at
 * construction, with what 45 and the position in arg1.
 */
package com.beltavex.booking;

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

import com.belvotia.ydgl.Item_YdKc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Adp_YdKc_JhKc extends BaseAdapter {

    private Handler handler = new Handler();
    private ArrayList<Item_YdKc> items = new ArrayList<Item_YdKc>();
    private Context context;
    private Item_YdKc currentItem;
    private KcJhKcViewHolder holder;
    private SecretUtil secretUtil = new SecretUtil();
    private int selectedId = 0;
    private int index;

    /**
     * Child views of one inflated row, found once and reused each time that row is recycled.
     */
    static class KcJhKcViewHolder {
        TextView title;
        TextView intro;
        ImageView icon;
        ImageView favIcon;
        RelativeLayout layout;
    }

    /**
     * The list is held by reference, so later binds see the caller's changes to it.
     */
    public Adp_YdKc_JhKc(ArrayList<Item_YdKc> orders, Context context,
                         Handler mHandler) {
        super();
        this.items = orders;
        this.context = context;
        this.handler = mHandler;
    }

    /**
     * Uses loading and failure drawables, memory and disk caching, and RGB_565 decoding at half
     * the memory of a full-colour bitmap.
     */
    private void loadImage(String imgUrl, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(imgUrl, imgView, options);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is null
        if (convertView == null) {
            // New rows inflate the layout and resolve their children once, then store the holder
            // in the row's tag for reuse.
            holder = new KcJhKcViewHolder();
            // Initialize view
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fx_main_item_l, null);
            // Find View
            holder.title = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemI_lblTitle);
            holder.intro = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemI_lblJj);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.Fx_Main_ItemI_ImgIco);
            holder.favIcon = (ImageView) convertView
                    .findViewById(R.id.Fx_Main_ItemI_ImgGz);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout1);
            convertView.setTag(holder);
        }
        // convertView is not null
        else {
            holder = (KcJhKcViewHolder) convertView.getTag();
        }
        // After the item is fetched, the icon is set GONE on every bind; no row of this adapter
        // shows it, and it gets no listener here.
        currentItem = items.get(position);
        // Bind data
        holder.favIcon.setVisibility(View.GONE);
        holder.title.setText(currentItem.getStrKcMc());
        holder.intro.setText(currentItem.getStrKcJj());
        // For an empty cover path, any pending load on the recycled ImageView is cancelled so a
        // late image from the previous item cannot replace the default background.
        if (currentItem.getStrKcFm().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_ydkcback);
        } else {
            loadImage("http://service.example:8803/" + currentItem.getStrKcFm(),
                    holder.icon);
        }

        // Bind data
        if (currentItem.getIisgz() == 0) {
            // Although the icon stays hidden, zero still selects one drawable and any other value
            // the other.
            holder.favIcon.setImageResource(R.drawable.t_gg_sc15);
        } else {
            holder.favIcon.setImageResource(R.drawable.t_gg_sc16);
        }
        // Positions are re-stamped on each bind. At tap time the listener reads the tag back from
        // v, since looking up v's own id returns v.
        holder.title.setTag(position);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView classIdHolder = (TextView) v
                        .findViewById(R.id.Fx_Main_ItemI_lblTitle);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                // All three taps send 45, so the handler learns which row was tapped through arg1
                // but not which part of it.
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout classIdHolder = (RelativeLayout) v
                        .findViewById(R.id.RelativeLayout1);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView classIdHolder = (ImageView) v
                        .findViewById(R.id.Fx_Main_ItemI_ImgIco);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
