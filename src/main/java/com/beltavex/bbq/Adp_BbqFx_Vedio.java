/*
 * Renders a list of Item_SpKt records as rows showing a cover image, title, summary and the number
 * from getIbfcs(), with a favourite icon chosen from getIisgz(). getView reuses rows through a
 * holder kept in the view tag and reports taps as Messages to the Handler given to the
 * constructor: 110 for the title, container or cover, and 112 for the favourite icon, each with
 * the position in arg1. While binding an item whose getIisbg() is 0, it also sends 116 with
 * getIid() in arg1 and the position in arg2.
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

/**
 * @Description: 视频点播列表显示
 */

public class Adp_BbqFx_Vedio extends BaseAdapter {
    private VedioViewHolder holder;
    private Context context;
    /**
     * The caller's list is stored by reference in the constructor; edits to it show after
     * notifyDataSetChanged, and positions index it directly.
     */
    private ArrayList<Item_SpKt> items=new ArrayList<Item_SpKt>();
    private Item_SpKt item;

    /**
     * Replaced by the constructor's argument, so messages reach the caller's Handler.
     */
    private Handler handler=new Handler();
    private  int clickedPosition=0;

    public Adp_BbqFx_Vedio(ArrayList<Item_SpKt> items, Context context, Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
    }
    /**
     * Placeholder while loading, error drawable on failure, cached in memory and on disk, decoded
     * as RGB_565 to cut bitmap memory.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and cache child lookups only when no recycled row is offered; otherwise reuse
        // the holder from its tag.
        if (convertView==null){
            holder=new VedioViewHolder();
            convertView=LayoutInflater.from(this.context).inflate(R.layout.fx_main_item_k,null);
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
            holder=(VedioViewHolder)convertView.getTag();
        }

        item=items.get(position);
        if (item.getIisgz()==1){
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc16);

        }
        else{
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc15);
        }
        // Fires on each bind, not once per item, as long as getIisbg() stays 0.
        if (item.getIisbg()==0){
            Message msg=new Message();
            msg.what=116;
            msg.arg2=position;
            msg.arg1=item.getIid();
            handler.sendMessage(msg);
        }

        holder.title.setText(item.getStrSpMc());
        holder.summary.setText(item.getStrSpJj());
        // getIbfcs() is shown as a bare number, with no unit or text added.
        holder.countText.setText(String.valueOf(item.getIbfcs()));
        // Cancel any load still pending for this recycled ImageView first, or it could land after
        // the placeholder and show another item's cover.
        if (item.getStrSpFm().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_picwsc);
        }
        else{
            // The stored value is a path appended to a fixed media host.
            loadImage("http://media.example:8803/"+item.getStrSpFm(),holder.icon);
        }

        // Position is stored in each clickable view's tag and re-read on tap, so a recycled row
        // always reports its current item.
        holder.title.setTag(position);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById on v with v's own id returns v itself.
                TextView iv=(TextView)v.findViewById(R.id.Fx_Main_ItemH_lblTitle);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=110;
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
                msg.what=110;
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
                msg.what=110;
                handler.sendMessage(msg);
            }
        });
        // The icon's drawable is left unchanged on tap; it only changes when the row is rebound.
        holder.favoriteIcon.setTag(position);
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv=(ImageView)v.findViewById(R.id.Fx_Main_ItemH_ImgGz);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=112;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused on every rebind.
     */
    static class VedioViewHolder{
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
