/*
 * Binds a user's booking records to recycled rows. Each row shows venue, date, time slot, head
 * count, request time and note. The visibility of the sign label, cancel label and status image,
 * and an optional reply block, is derived from numeric status fields. Rows use the inflate-once
 * pattern with the holder stored in the view's tag. The sign and cancel labels are the only
 * clickable children: each sends its row position in arg1 to the caller's Handler, as message 33
 * for sign and 46 for cancel.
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

import com.belvotia.ydgl.Item_YdCg_MyYy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 运动馆预定 我的预约
 */
public class Adp_YdCgMyy extends BaseAdapter {

    private Context context;
    private Handler handler = new Handler();
    private Item_YdCg_MyYy currentItem;
    private YdCgMyyHolder holder;

    private ArrayList<Item_YdCg_MyYy> items = new ArrayList<Item_YdCg_MyYy>();

    public Adp_YdCgMyy(ArrayList<Item_YdCg_MyYy> items, Context context,
                       Handler handler2) {
        // The caller's list is stored without copying, so both share one list.
        this.items = items;
        this.context = context;
        this.handler = handler2;
    }

    private void loadImage(String url, ImageView img) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
                .build();// 构建完成
        ImageLoader.getInstance().displayImage(url, img, options); // 显示图片
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches one row's child views; there is one instance per inflated row, kept in its tag.
     */
    static class YdCgMyyHolder {
        TextView nameLabel;
        TextView jlTimeLabel;
        TextView timeLabel;
        TextView periodLabel;
        TextView countLabel;
        TextView noteLabel;
        TextView replyTimeLabel;
        TextView replyLabel;
        RelativeLayout replyLayout;
        ImageView statusImage;
        TextView signLabel;
        TextView signTimeLabel;
        TextView cancelLabel;
        ImageView picImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row, so the layout is inflated and its children are found
        // once. Recycled rows reuse the cached holder.
        if (convertView == null) {// 如果convertView为空
            holder = new YdCgMyyHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yd_lst_yycg_myyy_item, null);

            holder.nameLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyCg);
            holder.timeLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYySj);
            holder.periodLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYySd);
            holder.countLabel = (TextView) convertView
                    .findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyZrs);
            holder.jlTimeLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyJlSj);
            holder.noteLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyNr);
            holder.replyTimeLabel = (TextView) convertView
                    .findViewById(R.id.yd_Tyb_KqDk_Item_lblYyHfSj);
            holder.replyLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Tyb_KqDk_Item_lblYyHf);
            holder.statusImage = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_ImgClBs);
            holder.signLabel = (TextView) convertView
                    .findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd);
            holder.signTimeLabel = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblQdSj);
            holder.cancelLabel = (TextView) convertView
                    .findViewById(R.id.textView46);
            holder.picImage = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_ImgT);
            holder.replyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout251);
            convertView.setTag(holder);// 将Holder存储到convertView中
        } else {
            holder = (YdCgMyyHolder) convertView.getTag();// 重获取Holder
        }
        // position must lie in 0..getCount()-1, otherwise items.get throws.
        currentItem = items.get(position);
        holder.nameLabel.setText(currentItem.getstrCgMc());
        holder.timeLabel.setText("预约日期："
                + currentItem.getstrRq() + "    " + currentItem.getstrYyXq());
        holder.periodLabel.setText("预约时段："
                + currentItem.getstrYySjd());
        // For example, an Iyyzrs of 4 reads 总预约4人.
        holder.countLabel.setText("总预约"
                + String.valueOf(currentItem.getIyyzrs()) + "人");
        holder.jlTimeLabel.setText("申请时间："
                + currentItem.getstrSqSj());
        holder.noteLabel.setText("备注说明："
                + currentItem.getstrYyBz());
        // Each path sets the visibility of the sign label, status image and cancel label, because
        // a recycled row could otherwise keep another record's state. Iqdzt 1 shows the sign time
        // and the t_cgyyb image, and hides both the sign and cancel labels.
        if (currentItem.getIqdzt() == 1) { // 已签到
            holder.signTimeLabel.setText("签到时间："
                    + currentItem.getstrQdSj());
            holder.signLabel.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.drawable.t_cgyyb);
            holder.cancelLabel.setVisibility(View.GONE);
        } else { // 未签到
            holder.signTimeLabel.setText("签到时间：已预约未签到");
            // Idqisqd 0 shows the sign label and hides the image. Any other value hides the label
            // and shows t_cgyyb_wqd.
            if (currentItem.getIdqisqd() == 0) { // 可签到
                holder.signLabel.setVisibility(View.VISIBLE);
                holder.statusImage.setVisibility(View.GONE);
            } else { // 不可签到
                holder.signLabel.setVisibility(View.GONE);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.t_cgyyb_wqd);
            }

            // This runs after the sign check and overrides its image choice: Iisdel 1 shows cancel
            // and hides the status image. For example, Iqdzt 0, Idqisqd 1 and Iisdel 1 show the
            // image and then hide it, leaving only the cancel label visible.
            if (currentItem.getIisdel() == 1) { // 可取消
                holder.cancelLabel.setVisibility(View.VISIBLE);
                holder.statusImage.setVisibility(View.GONE);
            } else { // 不可取消
                holder.cancelLabel.setVisibility(View.GONE);
            }

        }

        // The reply block shows only when Iyyzt is 1 and the reply text is not blank after
        // trimming, so a reply of spaces hides it. The reply getter must return a non-null string.
        if(currentItem.getIyyzt() == 1 && !currentItem.getstrHfNr().trim().equals("")) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyLabel.setText("回复：" + currentItem.getstrHfNr());
            holder.replyTimeLabel.setText("于" + currentItem.getstrHfSj() + "进行回复");
        }
        else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // The position goes in the tag and is read back at click time, so a recycled label reports
        // the row it currently shows.
        holder.signLabel.setTag(position);
        holder.signLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id matches the clicked view, so findViewById returns that view and its tag
                // holds the position from the latest bind.
                int position = Integer
                        .valueOf(((TextView) view
                                .findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd)).getTag()
                                .toString());
                Message msg = new Message();
                msg.what = 33;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        // Same tag scheme as the sign label, but this label sends message 46.
        holder.cancelLabel.setTag(position);
        holder.cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer
                        .valueOf(((TextView) view
                                .findViewById(R.id.textView46)).getTag()
                                .toString());
                Message msg = new Message();
                msg.what = 46;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
