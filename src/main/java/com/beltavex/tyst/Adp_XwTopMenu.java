/*
 * Supplies the rows of a list of menu entries, each row showing one entry's type text and styled
 * by that entry's selection flag. The constructor takes the caller's list, and getCount, getItem
 * and getView all read that same list by position. getView reuses recycled rows through a tag
 * holder, so each label is looked up only once per inflated row.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.shop.Item_ShFlMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_XwTopMenu extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's list itself, so the
     * adapter reads the caller's list directly.
     */
    private ArrayList<Item_ShFlMenu> items = new ArrayList<Item_ShFlMenu>();
    private Handler handler = new Handler();
    private int selectedIdx;
    private int level = 0;
    private int kind = 0;

    private Context context;

    /**
     * Both holder and item are reassigned on every getView call, so they only hold the values from
     * the most recent row.
     */
    private TopMenuHolder holder;
    private Item_ShFlMenu item;

    public Adp_XwTopMenu(ArrayList<Item_ShFlMenu> lst, int iKind, Context context, Handler handler) {
        super();
        this.items = lst;
        this.kind = iKind;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Kept as the row's tag, so a reused row skips the findViewById lookup.
     */
    static class TopMenuHolder {
        TextView label;
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        // 使用 Universal Image Loader 加载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 加载时显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 加载失败时显示的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片格式
                .build();

        // A new options object is built on each call, and the URL is passed to the shared
        // ImageLoader instance.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so it changes whenever entries move within the list.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //绘制列表
            holder = new TopMenuHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gg_mark14,  null);
            holder.label = (TextView) convertView.findViewById(R.id.Gg_Mark_txt);
            convertView.setTag(holder);
        } else {
            holder = (TopMenuHolder) convertView.getTag();
        }

        item = items.get(position);

        holder.label.setText(item.getstrType());
        // An isel of 0 gives grey 14sp plain text; any other value, for example 1, gives white
        // 16sp bold. Both branches set every property because a reused row keeps the previous
        // row's styling.
        if (item.getIsel()==0) {
            holder.label.setTextColor(Color.rgb(225,225,225));
            holder.label.setTypeface(Typeface.DEFAULT);
            holder.label.setTextSize(14);
            holder.label.setBackgroundResource(R.color.transparent);
        } else {
            holder.label.setTextColor(Color.rgb(255,255,255));
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
            holder.label.setTextSize(16);
            holder.label.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }
}
