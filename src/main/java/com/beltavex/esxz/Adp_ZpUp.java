/*
 * Binds a list of Adp_UpZp_Item entries to rows inflated from gg_sczp, each showing a main image
 * and a second image used as a delete control. getView reuses rows through a Vh holder kept as the
 * view tag, fills both images from the item, and hides the second image when getIivew() returns 0.
 * Taps do no work here: each sends a Message to the caller's Handler with what 6 for the main
 * image or 5 for the second, and arg1 set to the row position.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotia.esxz.Adp_UpZp_Item;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_ZpUp extends BaseAdapter {
    Context context;
    private int position;
    Vh holder;
    private Adp_UpZp_Item currentItem;
    /**
     * The default Handler is replaced by the one passed to the constructor, so click messages
     * reach the caller.
     */
    public Handler mHandler = new Handler();
    private ArrayList<Adp_UpZp_Item> items = new ArrayList<Adp_UpZp_Item>();

    public Adp_ZpUp(Context context, Handler m, ArrayList<Adp_UpZp_Item> items) {
        this.context = context;
        // The caller's list is kept by reference, so items it adds or removes change getCount and
        // getView.
        this.items = items;
        this.mHandler = m;
    }
    // 继承BaseAdapter时需要重写的方法之一
    @Override
    public int getCount() {
        return items.size();
    }
    // 继承BaseAdapter时需要重写的方法之一
    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context getContext() {
        return context;
    }
    // 继承BaseAdapter时需要重写的方法之一
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    // 继承BaseAdapter时需要重写的方法之一
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated and its two
        // ImageViews are cached in a new holder.
        if (convertView == null) {
            holder = new Vh();
            convertView = LayoutInflater.from(context).inflate(R.layout.gg_sczp, null);
            holder.zpView = (ImageView) convertView.findViewById(R.id.Gg_ScZp_ImgZp);
            holder.delView = (ImageView) convertView.findViewById(R.id.Gg_ScZp_ImgDel);
            convertView.setTag(holder);
        } else {
            holder = (Vh) convertView.getTag();
        }
        currentItem = items.get(position);
        holder.zpView.setImageBitmap(currentItem.getBm());
        holder.delView.setImageBitmap(currentItem.getBm1());
        if(currentItem.getIivew()==0){
            holder.delView.setVisibility(View.GONE);
        }else{
            holder.delView.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on every bind, so a recycled row reports its current position; a
        // row reused for item 3 sends arg1 3.
        holder.zpView.setTag(position);
        holder.zpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView pic1 = (ImageView) v.findViewById(R.id.Gg_ScZp_ImgZp);
                // v is the clicked ImageView, so findViewById returns v itself and its tag is
                // parsed back to the int position.
                Adp_ZpUp.this.position = Integer.valueOf(pic1.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Adp_ZpUp.this.position;
                msg.what = 6;
                mHandler.sendMessage(msg);
            }
        });
        holder.delView.setTag(position);
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView pic1 = (ImageView) v.findViewById(R.id.Gg_ScZp_ImgDel);
                Adp_ZpUp.this.position = Integer.valueOf(pic1.getTag().toString());
                Message msg = new Message();
                msg.arg1 = Adp_ZpUp.this.position;
                msg.what = 5;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }
    static class Vh {
        private ImageView zpView;
        private ImageView delView;
    }
}
