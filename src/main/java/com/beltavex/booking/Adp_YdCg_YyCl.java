/*
 * Binds Item_YdCg_MyYy records to rows of the yd_lst_yycg_myyy_item_a layout, reusing rows through
 * a ViewHolder stored as each row's tag. Every bind resets all texts and visibilities from the
 * record. The avatar and icon come from getIisdel and getstrYyXq, the check-in line from getIqdzt,
 * and the reply block and the choice between check-in control and status icon from getIyyzt. The
 * only tap handled is on the check-in control, which posts what 38 with the row position to the
 * handler given to the constructor.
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

public class Adp_YdCg_YyCl extends BaseAdapter {
    /**
     * Refers to the caller's list object, not a copy; getCount and getView read it live.
     */
    private ArrayList<Item_YdCg_MyYy> items = new ArrayList<Item_YdCg_MyYy>();
    /**
     * Holder of the row bound last; reassigned on every getView call.
     */
    private ViewHolder holder;

    private Item_YdCg_MyYy item;
    //handler
    private Handler handler = new Handler();

    private Context context;

    public Adp_YdCg_YyCl(ArrayList<Item_YdCg_MyYy> myYyItems, Context context, Handler handler) {
        this.items = myYyItems;
        this.context = context;
        this.handler = handler;
    }


    /**
     * Asynchronous load with a loading and a failure drawable, memory and disk caching, and
     * RGB_565 decoding at two bytes per pixel.
     */
    private void loadImage(String imgURL, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imgURL, imageView, options);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        // A row is inflated and its widgets looked up only when no recycled view is offered;
        // otherwise the cached holder comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.yd_lst_yycg_myyy_item_a, null);
            holder.date = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyCg);
            holder.bookingDate = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYySj);
            holder.bookingSlot = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYySd);
            holder.venueName = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblCgMc);
            holder.bookingResultTime = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyJlSj);
            holder.bookingNote = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyNr);
            holder.replyTime = (TextView) view.findViewById(R.id.yd_Tyb_KqDk_Item_lblYyHfSj);
            holder.reply = (TextView) view.findViewById(R.id.Yd_Tyb_KqDk_Item_lblYyHf);
            holder.statusIcon = (ImageView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_ImgClBs);
            holder.checkInButton = (TextView) view.findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd);
            holder.checkInTime = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblQdSj);
            holder.remark = (TextView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYxBj);
            holder.avatar = (ImageView) view.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_ImgT);
            holder.sexIcon = (ImageView) view.findViewById(R.id.yd_Tyb_KqDk_Item_ImgSex);
            holder.checkInFlag = (TextView) view.findViewById(R.id.yd_Tyb_KqDk_Item_lblQdBs);
            holder.replyLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout251);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        item = items.get(index);
        holder.date.setText(item.getstrRq());
        // 按标志选择性别图标和默认头像
        if (item.getIisdel() == 0) {
            // A getIisdel of 0 selects t_usersex_man and the t_myinfo_tx_mr fallback; any other
            // value selects t_usersex_gril and the t_myinfo_tx_mr_gril fallback.
            holder.sexIcon.setImageResource(R.drawable.t_usersex_man);

            // An empty getstrYyXq means there is no picture path, so the fallback drawable is
            // used; the value must not be null, since equals is called on it.
            if (item.getstrYyXq().equals("")) {
                // Cancels any load still pending on this ImageView from the row's previous record;
                // without it that load could finish later and overwrite the fallback drawable.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                // The path is appended to a fixed host prefix, and the loading drawable shows
                // until the picture arrives.
                loadImage("http://img.example:8803/" + item.getstrYyXq(), holder.avatar);
            }

        } else {
            holder.sexIcon.setImageResource(R.drawable.t_usersex_gril);
            if (item.getstrYyXq().equals("")) {
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
            } else {
                loadImage("http://img.example:8803/" + item.getstrYyXq(), holder.avatar);
            }

        }
        // 备注说明
        holder.remark.setText(item.getstrLySb());
        holder.venueName.setText("场馆名称：" + item.getstrCgMc());
        holder.bookingDate.setText("预约日期：" + item.getStrTmp());
        holder.bookingSlot.setText("预约时段：" + item.getstrYySjd());
        //申请时间
        holder.bookingResultTime.setText("申请时间：" + item.getstrSqSj());
        holder.bookingNote.setText("预约备注：" + item.getstrYyBz());
        // A getIyyzt of 0 shows the check-in control and hides the status icon; any other value
        // swaps them, so the control can be tapped only while the value is 0.
        if (item.getIyyzt() == 0) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.checkInButton.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.checkInButton.setVisibility(View.GONE);
        }
        //签到状态，0:没有签到；1：已经签到；
        if (item.getIqdzt() == 1) {
            // Only a getIqdzt of exactly 1 shows the stored check-in time and the flag; every
            // other value shows the fixed not-checked-in text and hides the flag.
            holder.checkInTime.setText("签到时间：" + item.getstrQdSj());
            holder.checkInFlag.setVisibility(View.VISIBLE);
        } else {
            holder.checkInTime.setText("签到时间：已预约未签到");
            holder.checkInFlag.setVisibility(View.GONE);
        }

        // The reply block shows only when getIyyzt is exactly 1 and the reply has non-blank text;
        // a value of 2, or a reply made only of spaces, hides it. getstrHfNr must not be null,
        // since trim is called on it.
        if (item.getIyyzt() == 1 && !item.getstrHfNr().trim().equals("")) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.reply.setText("回复：" + item.getstrHfNr());
            holder.replyTime.setText("于" + item.getstrHfSj() + "进行回复");
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        // 预约签到
        holder.checkInButton.setTag(index);
        // The listener is replaced and the tag reset on every bind, so a recycled row always
        // reports its current position.
        holder.checkInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // findViewById on the clicked view returns that view itself because its id
                // matches, so the tag read back is the position stored during binding.
                TextView cb = (TextView) v.findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd);
                int index = Integer.valueOf(cb.getTag().toString());
                Message message = new Message();
                // The handler receives what 38 with the list position in arg1 and looks up the
                // record from it.
                message.what = 38;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });



        return view;

    }

    /**
     * Static, one instance per inflated row, attached to that row as its tag.
     */
    static class ViewHolder {
        TextView date;
        TextView bookingDate;
        TextView bookingSlot;
        TextView venueName;
        TextView bookingResultTime;
        TextView bookingNote;
        TextView replyTime;
        TextView reply;
        RelativeLayout replyLayout;
        ImageView statusIcon;
        TextView checkInButton;
        TextView checkInTime;
        TextView remark;
        ImageView avatar;
        ImageView sexIcon;
        TextView checkInFlag;
    }
}
