/*
 * Binds a list of Item_QgJxInfo records, treated as submitted résumés, to rows of the
 * wdzp_lst_item layout, reusing rows through a ViewHolder in the view tag. Besides the job title,
 * location, position, mode and company texts, each row shows the submission time, an optional
 * invitation reply and a status sentence chosen from the getIzt code. The rating and company views
 * are hidden on every bind. A contact avatar is loaded from the server or set to a default. A tap
 * on a row's main area sends message 11, with the row position in arg1, to the handler passed to
 * the constructor.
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

public class Adp_QgJxInfo_Lst_Tj extends BaseAdapter {
    /**
     * Holds a single shared holder that each getView call reassigns; it only refers to the row
     * being bound right now.
     */
    private ViewHolder holder;
    private ArrayList<Item_QgJxInfo> items = new ArrayList<Item_QgJxInfo>();
    private Item_QgJxInfo currentItem;
    private Context context;
    /**
     * This default Handler is always replaced by the constructor's argument, which receives the
     * click messages.
     */
    private Handler handler = new Handler();
    private int selectedPosition = 0;
    private int pendingCount;
    private ArrayList<String>tagList;
    private Activity activity;//引用Activity

    /**
     * Loads the image asynchronously with a loading placeholder, a failure image, memory and disk
     * caches, and 2-byte RGB_565 pixels.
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
     * Keeps the caller's list reference, so changes to that list appear after the caller calls
     * notifyDataSetChanged.
     */
    public Adp_QgJxInfo_Lst_Tj(ArrayList<Item_QgJxInfo> items, Context context, Activity activity , Handler handler)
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
        // Inflation and the lookups run only for new rows. Recycled rows get their holder back
        // from the tag.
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

            // These three views are used only in this adapter, to show submission time, the reply
            // and the status of each résumé.
            holder.submitTimeView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlTjSj);
            holder.replyView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlYyXx);
            holder.statusView = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlZt);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // All texts are set on every bind because a recycled view may still show another row's
        // submission.
        currentItem = items.get(position);
        holder.titleView.setText(currentItem.getstrTitle());
        holder.locationView.setText(currentItem.getstrGwXc());
        holder.positionView.setText(currentItem.getstrGwMc());
        holder.modeView.setText(currentItem.getstrJxMs());
        holder.ratingView.setText("您于" + currentItem.getstrZdSj() + "投的简历");
        holder.contactView.setText(currentItem.getstrGsMc());

        // Hiding happens on each bind, so these views never reappear on a recycled row.
        holder.ratingView.setVisibility(View.GONE);
        holder.companyView.setVisibility(View.GONE);//隐藏

        // 提交时间
        holder.submitTimeView.setText("简历提交时间：" + currentItem.getstrZdSj());
        // 邀约回复
        if(currentItem.getstrYySm().equals(""))
        {
            holder.replyView.setVisibility(View.GONE);
            if(currentItem.getIzt()==6) holder.replyView.setText("邀约回复：" + "请您联系本公司进行面试");
        }else{
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText("邀约回复：" + currentItem.getstrYySm());
        }

        // The fallback text is written first, so a code outside 1, 2, 3, 4 and 6 keeps it. For
        // example, 5 shows "暂无" and does not keep an old status from a recycled row.
        holder.statusView.setText("当前状态：" + "暂无");
        switch(currentItem.getIzt())
        {
            case 1:
                holder.statusView.setText("当前状态：" + "您投的简历还未被查阅");
                break;
            case 2:
                holder.statusView.setText("当前状态：" + "对方已关注您的简历");
                break;
            case 3:
                holder.statusView.setText("当前状态：" + "您已被录用");
                break;
            case 4:
                holder.statusView.setText("当前状态：" + "您未被录用");
                break;
            case 6:
                holder.statusView.setText("当前状态：" + "您已被邀约面试");
                break;
            default:
                break;
        }

        // 联系人头像
        if (currentItem.getstrLxRtx().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            ImgShow("http://app-server.example:8803/" + currentItem.getstrLxRtx(), holder.avatar);
        }

        // The position is stored in the tag on each bind, and the listener reads it back. A tap
        // therefore reports the row now shown, for example tag 2 gives arg1 2.
        holder.clickLayout.setTag(position);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout clickLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
                selectedPosition = Integer.valueOf(clickLayout.getTag().toString());

                // 详情按钮
                Message message = new Message();
                message.arg1 = selectedPosition;
                // Only code 11 and the position are sent; the receiving handler decides what a tap
                // does.
                message.what = 11;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }
    /**
     * Holds the row's views, found once when the row is inflated, so that later binds can reach
     * them without searching the layout again.
     */
    static class ViewHolder {
        //联系人头像
        CircleImageView avatar;
        TextView titleView;
        TextView locationView;
        TextView positionView;
        TextView modeView;
        TextView ratingView;

        TextView companyView;

        TextView submitTimeView;
        TextView replyView;
        TextView statusView;
        //总体点击
        RelativeLayout clickLayout;
        RelativeLayout layout5;

        TextView contactView;
    }
}
