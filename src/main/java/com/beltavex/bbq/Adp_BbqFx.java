/*
 * Turns a list of Item_ShGgInfo records into list rows: getView inflates or reuses a row, fills
 * its texts, icons and cover image from the item at that position, and attaches click listeners.
 * No action is taken here; each tap, and one condition met while binding, becomes a Message sent
 * to the Handler given to the constructor, carrying the row position or the item id, so that
 * Handler's owner does the work. Rows keep their child views in a holder stored as the view tag,
 * and cover images go through the ImageLoader singleton, which the library requires to be
 * initialised first.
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

import com.belvotia.bbq.Item_ShGgInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * Message codes sent: 110 for a tap on the title, container or cover; 42 for the distance text or
 * layout; 112 for the favourite icon; 116 while binding. arg1 is the position, except in 116,
 * where arg1 is getIid() and arg2 the position.
 */
public class Adp_BbqFx extends BaseAdapter {
    private BbqFxViewHolder holder;
    private Context context;
    /**
     * Replaced in the constructor by the caller's list itself, not a copy, so the caller's later
     * edits appear only once notifyDataSetChanged is called; getItem and getView index it
     * directly.
     */
    private ArrayList<Item_ShGgInfo> items=new ArrayList<Item_ShGgInfo>();
    private Item_ShGgInfo item;
    /**
     * Overwritten by the constructor, so every message goes to the caller's Handler, not this one.
     */
    private Handler handler=new Handler();
    private  int clickedPosition=0;
    private SecretUtil secretUtil=new SecretUtil();

    public Adp_BbqFx(ArrayList<Item_ShGgInfo> items, Context context, Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
    }
    /**
     * Shows the loading drawable until the image arrives and the error drawable on failure,
     * caching in memory and on disk; RGB_565 halves memory per pixel against ARGB_8888 and drops
     * transparency.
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
        // The position serves as the id, so an id follows the slot, not the record, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No recycled view: inflate a row, look its children up once and keep them in a holder in
        // the view tag; a recycled view returns that same holder from its tag.
        if (convertView==null){
            holder=new BbqFxViewHolder();
            convertView=LayoutInflater.from(this.context).inflate(R.layout.fx_main_item_h,null);
            holder.topLayout=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout18);
            holder.title=(TextView)convertView.findViewById(R.id.Fx_Main_ItemH_lblTitle);
            holder.summary=(TextView)convertView.findViewById(R.id.Fx_Main_ItemH_lblJj);
            holder.icon=(ImageView)convertView.findViewById(R.id.Fx_Main_ItemH_ImgIco);
            holder.labelText=(TextView)convertView.findViewById(R.id.textView216);
            holder.countText=(TextView)convertView.findViewById(R.id.textView26);
            holder.favoriteIcon=(ImageView)convertView.findViewById(R.id.Fx_Main_ItemH_ImgGz);
            holder.typeIcon=(ImageView)convertView.findViewById(R.id.imageView16);
            holder.bottomLayout =(RelativeLayout)convertView.findViewById(R.id.RelativeLayout19);
            holder.distanceLayout=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout20);
            holder.container=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
            holder.distanceText=(TextView)convertView.findViewById(R.id.textView226);
            convertView.setTag(holder);
        }
        else{
            holder=(BbqFxViewHolder)convertView.getTag();
        }
        // getView only hides these two layouts; nothing here shows them again.
        holder.distanceLayout.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        String distance="";
        item=items.get(position);
        // getIlwjl() becomes a distance string: 0 gives empty text, 1000 and over is divided by
        // 1000 with two decimals and 公里 (1534 gives 1.53公里), smaller values are shown whole with 米
        // (850 gives 850米).
        if (item.getIlwjl()==0){
            distance="";
        }
        else if (item.getIlwjl()>=1000){
            distance=String.format("%.2f",Double.valueOf(item.getIlwjl()/1000.0))+"公里";
        }
        else{
            distance=item.getIlwjl()+"米";
        }
        holder.distanceText.setText(item.getstrSzCs()+"  距我"+distance);
        // Only the value 1 picks t_gg_sc16; every other value picks t_gg_sc15.
        if (item.getIisgz()==1){
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc16);

        }
        else{
            holder.favoriteIcon.setImageResource(R.drawable.t_gg_sc15);
        }
        // Sent on every bind while getIisbg() is 0, so the receiver can get it more than once for
        // a row that scrolls out and back.
        if (item.getIisbg()==0){
            Message msg=new Message();
            msg.what=116;
            msg.arg2=position;
            msg.arg1=item.getIid();
            handler.sendMessage(msg);
        }
        // Every branch sets label, count line and type icon together so a recycled row shows
        // nothing stale; 0, 5, 6 and 7 are identical, and 1 and 4 differ only in the getter for
        // the sold count. A value outside 0 to 7 matches no case and leaves those three views as
        // the previous item left them.
        switch (item.getIggms()){
            case 0:
                holder.labelText.setText("信息分享");
                holder.countText.setText("已阅"+String.valueOf(item.getIggdjcs())+"次");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_xh);
                break;
            case 1:
                holder.labelText.setText("可购买");
                holder.countText.setText("已售"+String.valueOf(item.getIspxxsl())+"单");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_jp);
                break;
            // Cases 2 and 3 have no label text, so labelText is cleared.
            case 2:
                holder.labelText.setText("");
                holder.countText.setText("还剩"+item.getIyysysl()+"个名额可预约");
                holder.typeIcon.setImageResource(R.drawable.t_menu_wd2);
                break;
            case 3:
                holder.labelText.setText("");
                holder.countText.setText("还剩"+item.getIyysysl()+"个名额");
                holder.typeIcon.setImageResource(R.drawable.t_menu_wd2);
                break;
            case 4:
                holder.labelText.setText("可购买");
                holder.countText.setText("已售"+String.valueOf(item.getIggspygsl())+"单");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_jp);
                break;
            case 5:
                holder.labelText.setText("信息分享");
                holder.countText.setText("已阅"+String.valueOf(item.getIggdjcs())+"次");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_xh);
                break;
            case 6:
                holder.labelText.setText("信息分享");
                holder.countText.setText("已阅"+String.valueOf(item.getIggdjcs())+"次");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_xh);
                break;
            case 7:
                holder.labelText.setText("信息分享");
                holder.countText.setText("已阅"+String.valueOf(item.getIggdjcs())+"次");
                holder.typeIcon.setImageResource(R.drawable.t_ydph_xh);
                break;
        }

        holder.title.setText(item.getstrMc());
        holder.summary.setText(item.getstrGgJj());
        // A recycled row may still have a load pending for its old item, so it is cancelled before
        // setting the placeholder; otherwise the late image could overwrite it. getstrGgFm() must
        // be non-null, as equals is called on it.
        if (item.getstrGgFm().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_picwsc);
        }
        else{
            loadImage("http://media.example:8803/"+item.getstrGgFm(),holder.icon);
        }
        // Listeners read the position back from the tag of the tapped view; the tag is rewritten
        // on each bind, so a recycled row reports the item it now shows.
        holder.title.setTag(position);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the tapped view, and findViewById with a view's own id returns that view,
                // so this reads v's own tag.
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
        holder.distanceText.setTag(position);
        holder.distanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView iv=(TextView)v.findViewById(R.id.textView226);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=42;
                handler.sendMessage(msg);
            }
        });
        holder.distanceLayout.setTag(position);
        holder.distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout iv=(RelativeLayout) v.findViewById(R.id.RelativeLayout20);
                clickedPosition=Integer.valueOf(iv.getTag().toString());
                Message msg=new Message();
                msg.arg1=clickedPosition;
                msg.what=42;
                handler.sendMessage(msg);
            }
        });
        holder.favoriteIcon.setTag(position);
        // Tapping the favourite icon does not change its drawable here; it only changes when the
        // row is bound again from an updated getIisgz().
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
     * Child views found once at inflation, so rebinding a recycled row needs no findViewById
     * calls.
     */
    static class BbqFxViewHolder{
        RelativeLayout topLayout;
        RelativeLayout distanceLayout;
        RelativeLayout bottomLayout;
        RelativeLayout container;
        RelativeLayout spareLayout;
        TextView title;
        TextView summary;
        ImageView icon;
        TextView labelText;
        TextView countText;
        TextView distanceText;
        ImageView typeIcon;
        ImageView favoriteIcon;



    }
}
