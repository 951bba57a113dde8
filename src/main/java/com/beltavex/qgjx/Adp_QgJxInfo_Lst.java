/*
 * Binds a list of Item_QgJxInfo records to rows of the wdzp_lst_item layout for a ListView.
 * Inflated rows are reused through a ViewHolder kept in each view's tag. Every bind rewrites the
 * texts, hides the rating, company and layout5 parts, and loads the contact avatar from the server
 * or a default image. A tap on a row's main area sends message 11, with the row position in arg1,
 * to the handler given to the constructor.
 */
package com.beltavex.qgjx;

import android.app.Activity;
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

import com.belvotia.qgjx.Item_QgJxInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Adp_QgJxInfo_Lst extends BaseAdapter {
    /**
     * Holds a single shared holder that each getView call reassigns; it is only valid for the row
     * currently being bound.
     */
    private ViewHolder holder;
    private ArrayList<Item_QgJxInfo> items = new ArrayList<Item_QgJxInfo>();
    private Item_QgJxInfo currentItem;
    private Context context;
    /**
     * This default Handler is always replaced by the one passed to the constructor, which receives
     * all click messages.
     */
    private Handler handler = new Handler();
    private int selectedPosition = 0;
    private int pendingCount;
    private ArrayList<String>tagList;
    private Activity activity;//引用Activity

    /**
     * Options are rebuilt on each call: a placeholder while loading, an error image on failure,
     * and memory and disk caching. RGB_565 stores 2 bytes per pixel instead of 4, so it uses less
     * memory.
     */
    private void ImgShow(String strurl, ImageView imgview) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(strurl, imgview, options);
    }

    /**
     * Only the list reference is stored, so getCount and getView see any later changes the caller
     * makes to that same list.
     */
    public Adp_QgJxInfo_Lst(ArrayList<Item_QgJxInfo> items, Context context,Activity activity , Handler handler)
    {
        this.items=items;
        this.context=context;
        this.handler=handler;
        this.activity=activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView offers no recycled view. The holder saved in
        // the tag lets later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wdzp_lst_item, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.WdZp_Lst_Item_ImgTx);
            holder.titleView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpBt);
            holder.locationView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpXc);

            holder.positionView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpGw);
            holder.modeView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJxFs);
            holder.ratingView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblQyPf);
            holder.companyView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblTjQy);

            holder.contactView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblLxDh);

            holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout4);
            holder.layout5 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout5);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Every field is set again on each bind because a recycled view still shows the previous
        // row's values.
        currentItem = items.get(position);
        holder.titleView.setText(currentItem.getstrTitle());
        holder.locationView.setText(currentItem.getstrGwXc());
        holder.positionView.setText(currentItem.getstrGwMc());
        holder.modeView.setText(currentItem.getstrJxMs());
        holder.ratingView.setText(currentItem.getstrQyPf());
        holder.contactView.setText(currentItem.getstrGsMc());

        // Visibility is set on each bind, so recycled rows stay hidden as well.
        holder.ratingView.setVisibility(View.GONE);
        holder.companyView.setVisibility(View.GONE);//隐藏
        holder.layout5.setVisibility(View.GONE);//隐藏

        // 联系人头像
        if (currentItem.getstrLxRtx().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            ImgShow("http://app-server.example:8803/" + currentItem.getstrLxRtx(), holder.avatar);
        }

        // The tag stores the position at bind time, so a tap on a recycled view reports the row it
        // shows now rather than the row it was first made for.
        holder.clickLayout.setTag(position);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // findViewById on the tapped view returns that same view, since its id matches.
                // The tag then goes through a string to an int, for example 3 becomes "3" and then
                // 3.
                RelativeLayout clickLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
                selectedPosition = Integer.valueOf(clickLayout.getTag().toString());

                // 详情按钮
                Message message = new Message();
                message.arg1 = selectedPosition;
                // Only the code and the position are sent; what the tap does is decided by the
                // receiving handler.
                message.what = 11;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }
    static class ViewHolder {
        //联系人头像
        CircleImageView avatar;
        TextView titleView;
        TextView locationView;
        TextView positionView;
        TextView modeView;
        TextView ratingView;

        TextView companyView;
        //总体点击
        RelativeLayout clickLayout;
        RelativeLayout layout5;

        TextView contactView;
    }
}
