/*
 * Turns a list of Item_YdCg records into rows of the yd_lst_ydcgitem_a layout for an Android list
 * view. getView inflates a row only when no recycled one is offered, keeps its widgets in a
 * ViewHolder stored as the row's tag, and then rewrites every text and visibility for the current
 * record, so nothing from the row's previous record stays visible. Pictures load through the
 * Universal Image Loader singleton, which must be initialised before the first row binds. Taps do
 * no work here: each one posts a Message to the handler from the constructor, with a fixed what
 * code and the row position in arg1, and the handler's owner acts on it.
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

import com.belvotia.ydgl.Item_YdCg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YdCg_Tyc_MyMg extends BaseAdapter {


    /**
     * The constructor stores the caller's own list object rather than a copy, and getCount and
     * getView read it live, so changing that list changes which record each position maps to.
     */
    private ArrayList<Item_YdCg> items = new ArrayList<>();
    /**
     * Refers to the holder of whichever row getView bound last; it is reassigned on every call, so
     * only code within a single getView call can rely on it.
     */
    private ViewHolder holder;
    private int index;
    /**
     * Like holder, this is the record of the most recent getView call and is overwritten on the
     * next one.
     */
    private Item_YdCg item;
    //handler
    private Handler handler = new Handler();

    private String placeholder = "";
    private Context context;


    /**
     * The handler given here replaces the field's default and receives every Message this adapter
     * sends.
     */
    public Adp_YdCg_Tyc_MyMg(ArrayList<Item_YdCg> ydCGs, Context context, Handler handler) {
        this.items = ydCGs;
        this.context = context;
        this.handler = handler;
    }


    /**
     * Starts an asynchronous load: the loading drawable shows at once, the failure drawable
     * replaces it if the load fails, and results are cached in memory and on disk, decoded as
     * RGB_565 at two bytes per pixel instead of four.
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
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the record when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and the widget lookups run only for a fresh row. A recycled row gets its
        // cached holder back from the tag, which is why every field and visibility below must be
        // set on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yd_lst_ydcgitem_a, null);
            holder.venueName = (TextView) convertView.findViewById(R.id.YYd_Lst_YdCgItem_lblName);
            holder.kfTime = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblKfSj);
            holder.kfTimeDesc = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblKfSjSm);
            holder.remark = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblSm);
            holder.intro = (TextView) convertView.findViewById(R.id.YYd_Lst_YdCgItem_lblCgJj);
            holder.address = (TextView) convertView.findViewById(R.id.YYd_Lst_YdCgItem_lblJtWz);
            holder.area = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblXq);
            holder.pendingCount = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblYy);
            holder.pendingIcon = (ImageView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_ImgYy);
            holder.location = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblWz);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_ImgWz);
            holder.telephone = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblTel);
            holder.telIcon = (ImageView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_ImgTel);
            holder.distance = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblJl);
            holder.pic = (ImageView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_ImgPic);
            holder.serviceStatus = (TextView) convertView.findViewById(R.id.Yd_Lst_YdCgItem_lblFwZt);
            holder.todayBookings = (TextView) convertView.findViewById(R.id.YYd_Lst_YdCgItem_lblJrYyrs);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list view asks only for positions from 0 to getCount() minus 1.
        item = items.get(position);
        holder.venueName.setText(item.getstrCgMc());
        // Joins the values of three getters into one sentence without checks; Java string
        // concatenation prints a null value as the word null.
        holder.kfTime.setText(item.getStrQsRq() + "至" + item.getStrJsRq() + "期间的 " + item.getStrKfXq() + " 场馆开放可预约");
        // An empty value hides the line and any other value shows it, and both states are set
        // explicitly because a recycled row may be left in the other one; getstrKfSj must not
        // return null, since equals is called on it.
        if (item.getstrKfSj().equals("")) {
            holder.kfTimeDesc.setVisibility(View.GONE);
        } else {
            holder.kfTimeDesc.setVisibility(View.VISIBLE);
            // replace turns each literal backslash followed by n into a real line break, so stored
            // text A\nB containing a backslash character displays as A and B on two lines.
            holder.kfTimeDesc.setText("开放时间说明：" + item.getstrKfSj().replace("\\n", "\n"));
        }
        // Same show-or-hide rule as above, driven by getstrBzSm, which also must not be null.
        if (item.getstrBzSm().equals("")) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            // 场馆备注
            holder.remark.setText("场馆备注：" + item.getstrBzSm().replace("\\n", "\n"));
        }
        holder.area.setText(item.getstrCgSsXq());
        // The address line follows the same rule; the area text on the line above is always shown.
        if (item.getstrJtWz().equals("")) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText("地点：" + item.getstrJtWz());
        }
// 场馆简介
        holder.intro.setText("场馆简介：" + item.getstrCgJj().replace("\\n", "\n"));
        // The value of getstrCgPic is appended to a fixed host prefix with no encoding, so any
        // spaces or reserved characters reach the loader unchanged.
        loadImage("http://img.example:8803/" + item.getstrCgPic(), holder.pic);
        // getIjl is divided by 1000 and formatted with one decimal, so 2345 becomes 2.345 and
        // shows as 2.3 before Km; String.format uses the default locale, so some locales show a
        // comma as the decimal separator.
        double juli = Double.valueOf(item.getIjl()) / 1000;
        holder.distance.setText("距我" + String.format("%.1f", juli) + "Km");
        // 未处理预约留言.
        holder.pendingCount.setText("未处理预约留言(" + String.valueOf(item.getItmp()) + ")");

        // 今日预约人数，仅在允许预约时显示
        if (item.getIisyy() == 1) {
            // Only a getIisyy of exactly 1 shows this line; any other value hides it.
            holder.todayBookings.setText("今日已预约" + String.valueOf(item.getIjrYySl()) + "人，点击查看预约时间段");
            holder.todayBookings.setVisibility(View.VISIBLE);
        } else {
            holder.todayBookings.setText("今日已预约" + String.valueOf(item.getIjrYySl()) + "人，点击查看预约时间段");
            holder.todayBookings.setVisibility(View.GONE);
        }
        // 服务状态
        if (item.getIzt() == 0) {
            // A getIzt of 0 hides the status label; any other value shows it.
            holder.serviceStatus.setVisibility(View.GONE);
        } else {
            holder.serviceStatus.setVisibility(View.VISIBLE);
        }


        // 开放预约留言
        holder.pendingIcon.setTag(position);
        // Each bind sets a new listener and rewrites the tag with the current position, so a tap
        // on a recycled row reports the record it shows now.
        holder.pendingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // findViewById on the clicked view returns that view itself because the ids match,
                // so pb is v and its tag is the position stored during binding, parsed back from
                // its string form.
                ImageView pb = (ImageView) v.findViewById(R.id.Yd_Lst_YdCgItem_ImgYy);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                message.arg1 = index;
                // The icon and the count label both send what 38 with the same position, so the
                // handler cannot tell which of the two was tapped.
                message.what = 38;
                handler.sendMessage(message);
            }
        });
        holder.pendingCount.setTag(position);
        holder.pendingCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView pb = (TextView) v.findViewById(R.id.Yd_Lst_YdCgItem_lblYy);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                message.what = 38;
                message.arg1 = index;
                handler.sendMessage(message);


            }
        });

        // 电话
        holder.telephone.setTag(position);
        holder.telephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView pb = (TextView) v.findViewById(R.id.Yd_Lst_YdCgItem_lblTel);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                // The phone label and the phone icon both send what 35.
                message.what = 35;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });

        holder.telIcon.setTag(position);
        holder.telIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView pb = (ImageView) v.findViewById(R.id.Yd_Lst_YdCgItem_ImgTel);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                message.what = 35;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });

        holder.location.setTag(position);
        holder.location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView pb = (TextView) v.findViewById(R.id.Yd_Lst_YdCgItem_lblWz);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                // The location label and the location icon both send what 37.
                message.what = 37;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });

        holder.locationIcon.setTag(position);
        holder.locationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView pb = (ImageView) v.findViewById(R.id.Yd_Lst_YdCgItem_ImgWz);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                message.what = 37;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });

        holder.todayBookings.setTag(position);
        holder.todayBookings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView pb = (TextView) v.findViewById(R.id.YYd_Lst_YdCgItem_lblJrYyrs);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                // Sends what 39, which can happen only while the line is visible, since a view
                // marked GONE receives no taps; that means only when getIisyy is 1.
                message.what = 39;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });


        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout pb = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
                int index = Integer.valueOf(pb.getTag().toString());
                Message message = new Message();
                // Sends what 43 for taps on the relativeLayout2 container; a tap on a child view
                // that has its own listener is handled by that child and does not reach this one.
                message.what = 43;
                message.arg1 = index;
                handler.sendMessage(message);
            }
        });


        // Returns the recycled view that was passed in, or the newly inflated one, now bound to
        // this position.
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance exists per inflated row and is
     * attached to that row as its tag.
     */
    static class ViewHolder {
        TextView venueName;
        TextView kfTime;
        TextView kfTimeDesc;
        TextView remark;
        TextView intro;
        TextView area;
        TextView address;
        ImageView pic;
        TextView distance;
        TextView pendingCount;
        ImageView pendingIcon;
        TextView location;
        ImageView locationIcon;
        TextView telephone;
        ImageView telIcon;
        TextView serviceStatus;
        TextView todayBookings;
        RelativeLayout layout;


    }

}
