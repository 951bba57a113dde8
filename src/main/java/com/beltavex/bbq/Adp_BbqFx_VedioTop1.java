/*
 * Binds Item_SpKt records to rows with the same layout and fields as Adp_BbqFx_Vedio: cover image,
 * title, summary, the getIbfcs() count and a favourite icon picked by getIisgz(). Its messages use
 * their own codes, 1101 for a tap on the title, container or cover and 1121 for the favourite
 * icon, each carrying the position in arg1. A Handler shared with Adp_BbqFx_Vedio could tell these
 * apart from that adapter's 110 and 112. Unlike that adapter, it sends nothing while binding.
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

public class Adp_BbqFx_VedioTop1 extends BaseAdapter {
    private Top1ViewHolder holder;
    private Context context;
    /**
     * Holds the caller's list by reference; getItem and getView index it directly, so a position
     * past its end throws.
     */
    private ArrayList<Item_SpKt> items=new ArrayList<Item_SpKt>();
    private Item_SpKt item;

    /**
     * Overwritten by the constructor, so every message goes to the caller's Handler.
     */
    private Handler handler=new Handler();
    private  int clickedPosition=0;

    public Adp_BbqFx_VedioTop1(ArrayList<Item_SpKt> items, Context context, Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
    }
    /**
     * Loading and error drawables frame the download, memory and disk caching avoid refetching on
     * scroll, and RGB_565 halves bitmap memory.
     */
    private void loadImage(String url,ImageView iv){
        //显示
        DisplayImageOptions options=new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.t_gg_loading7).
                showImageOnFail(R.drawable.t_gg_wrong7).
                cacheInMemory(true).
                cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        ImageLoader.getInstance().displayImage(url,iv,options);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across reordering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation and lookups happen only for a new row; recycled rows bring back their holder
        // through the tag.
        if (convertView==null){
            holder=new Top1ViewHolder();
            convertView= LayoutInflater.from(this.context).inflate(R.layout.fx_main_item_k,null);
            holder.topLayout=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout18);
            holder.title=(TextView)convertView.findViewById(R.id.Fx_Main_ItemH_lblTitle);
            holder.summary=(TextView)convertView.findViewById(R.id.Fx_Main_ItemH_lblJj);
            holder.icon=(ImageView)convertView.findViewById(R.id.Fx_Main_ItemH_ImgIco);
            holder.typeIcon=(ImageView)convertView.findViewById(R.id.imageView16);

            holder.countText=(TextView)convertView.findViewById(R.id.textView26);
            holder.favoriteIcon=(ImageView)convertView.findViewById(R.id.Fx_Main_ItemH_ImgGz);
            holder.container=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
            convertView.setTag(holder);
        }
        else{
            holder=(Top1ViewHolder)convertView.getTag();
        }

        item=items.get(position);
        // Only 1 selects t_gg_sc16; any other value selects t_gg_sc15.
        if (item.getIisgz()==1){
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc16);

        }
        else{
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc15);
        }


        holder.title.setText(item.getStrSpMc());
        holder.summary.setText(item.getStrSpJj());
        holder.countText.setText(String.valueOf(item.getIbfcs()));
        // The cover path must be non-null, as equals is called on it. An empty path cancels any
        // pending load on the recycled view before the placeholder is set, so a late image cannot
        // replace it.
        if (item.getStrSpFm().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_picwsc);
        }
        else{
            loadImage("http://media.example:8803/"+item.getStrSpFm(),holder.icon);
        }

        // Each clickable view carries the position in its tag, rewritten on every bind, and the
        // listener reads it back from there.
        holder.title.setTag(position);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the tapped view, so this lookup by its own id returns v.
                TextView iv=(TextView)v.findViewById(R.id.Fx_Main_ItemH_lblTitle);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=1101;
                handler.sendMessage(msg);
            }
        });
        holder.container.setTag(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout iv=(RelativeLayout)v.findViewById(R.id.RelativeLayout1);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=1101;
                handler.sendMessage(msg);
            }
        });
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv=(ImageView)v.findViewById(R.id.Fx_Main_ItemH_ImgIco);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=1101;
                handler.sendMessage(msg);
            }
        });
        // The favourite drawable is not updated on tap; it follows getIisgz() at the next bind.
        holder.favoriteIcon.setTag(position);
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv=(ImageView)v.findViewById(R.id.Fx_Main_ItemH_ImgGz);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=1121;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Child views found once at inflation and reused on each rebind of that row.
     */
    static class Top1ViewHolder{
        RelativeLayout topLayout;
        RelativeLayout container;
        TextView title;
        TextView summary;
        ImageView icon;
        TextView countText;
        ImageView typeIcon;
        ImageView favoriteIcon;



    }
}
