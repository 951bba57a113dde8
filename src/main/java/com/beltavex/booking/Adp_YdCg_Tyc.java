/*
 * Binds a list of Item_YdCg venue entries to rows of the yd_lst_ydcgitem_a layout and turns taps
 * on a row's booking, phone, address and today-count views into Handler messages. getView reuses
 * rows through a ViewHolder kept as the view's tag. It writes the item's name, opening dates,
 * notes, area, location, intro, distance and booking counts, and starts an asynchronous picture
 * load. Optional labels are shown or hidden depending on whether their source strings are empty
 * and on the item's flags. Each clickable view carries its row position as a tag, and a click
 * posts a Message with a fixed what code for that action and the position in arg1, leaving the
 * response to the handler's owner.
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

public class Adp_YdCg_Tyc extends BaseAdapter {

    private Context context;
    private Item_YdCg item;
    private ViewHolder holder;
    private int index;
    private Handler handler = new Handler();
    private String keyword = "";
    private ArrayList<Item_YdCg> items = new ArrayList<Item_YdCg>();

    /**
     * Loads a remote image asynchronously with loading and failure placeholders, memory and disk
     * caching and two-byte RGB_565 pixels; the shared ImageLoader must be initialised before this
     * runs.
     */
    private void loadImage(String url, ImageView imageView) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    /**
     * Holds the caller's list by reference, so the caller's later changes to it are what this
     * adapter displays; all click messages go to the handler given here.
     */
    public Adp_YdCg_Tyc(ArrayList<Item_YdCg> l, Context context, Handler handler) {
        this.items = l;
        this.context = context;
        this.handler = handler;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a new row is inflated and are cached in the holder;
        // recycled rows reuse that holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yd_lst_ydcgitem_a, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.YYd_Lst_YdCgItem_lblName);
            holder.openDateText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblKfSj);
            holder.openTimeText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblKfSjSm);
            holder.remarkText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblSm);
            holder.introText = (TextView) convertView
                    .findViewById(R.id.YYd_Lst_YdCgItem_lblCgJj);
            holder.locationText = (TextView) convertView
                    .findViewById(R.id.YYd_Lst_YdCgItem_lblJtWz);
            holder.areaText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblXq);
            holder.bookingText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblYy);
            holder.bookingIcon = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_ImgYy);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblWz);
            holder.addressIcon = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_ImgWz);
            holder.phoneText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblTel);
            holder.phoneIcon = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_ImgTel);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblJl);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_ImgPic);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.Yd_Lst_YdCgItem_lblFwZt);
            holder.todayBookingText = (TextView) convertView
                    .findViewById(R.id.YYd_Lst_YdCgItem_lblJrYyrs);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // item and holder are shared fields overwritten on every bind; listeners do not read them
        // and rely on the view tags instead.
        item = items.get(position);

        holder.nameText.setText(item.getstrCgMc());

        // An empty string hides the label and any other value shows it; replace turns each stored
        // two-character backslash-n sequence into a real line break, and equals is called on the
        // value, so the getter must not return null.
        if (!item.getstrKfSj().equals("")) {
            holder.openTimeText.setVisibility(View.VISIBLE);
            holder.openTimeText.setText("开放时间说明：" + item.getstrKfSj().replace("\\n", "\n"));
        } else
            holder.openTimeText.setVisibility(View.GONE);
        if (!item.getstrBzSm().equals("")) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText("场馆备注：" + item.getstrBzSm().replace("\\n", "\n"));
        } else
            holder.remarkText.setVisibility(View.GONE);

        // Combines the start date, end date and open weekdays into one sentence; it is always
        // shown.
        holder.openDateText.setText(item.getStrQsRq() + "至"
                + item.getStrJsRq() + "期间的 " + item.getStrKfXq()
                + " 场馆开放可预约");

        holder.areaText.setText(item.getstrCgSsXq());
        if (!item.getstrJtWz().equals("")) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText("地点：" + item.getstrJtWz());
        } else
            holder.locationText.setVisibility(View.GONE);

        // Always shown, even when empty; replace is called on the value, so getstrCgJj must not
        // return null.
        holder.introText.setText("场馆简介：" + item.getstrCgJj().replace("\\n", "\n"));

        // The picture URL is a fixed service base address plus the relative path from
        // getstrCgPic(); while it loads, a recycled row shows the loading placeholder.
        loadImage("http://service.example:8803/" + item.getstrCgPic(), holder.picture);

        // Divides getIjl() by 1000 and prints it with one decimal before Km, e.g. 1500 gives
        // 1.5Km; String.format uses the default locale, so some locales print a comma.
        holder.distanceText.setText("距我"
                + String.format("%.1f",
                Double.valueOf(item.getIjl()).doubleValue() / 1000.0)
                + "Km");
        // When getIisyy() is 1 the label shows the count from getItmp(), otherwise a fixed
        // no-booking text.
        if (item.getIisyy() == 1)
            holder.bookingText.setText("我的预约(" + String.valueOf(item.getItmp())
                    + ")");
        else
            holder.bookingText.setText("无需预约");

        // Both branches set the same text; only visibility differs, so the today count appears
        // only when getIisyy() is 1.
        if (item.getIisyy() == 1) {
            holder.todayBookingText.setText("今日已预约" + item.getIjrYySl()
                    + "人，点击查看预约时间段");
            holder.todayBookingText.setVisibility(View.VISIBLE);
        } else {

            holder.todayBookingText.setText("今日已预约" + item.getIjrYySl()
                    + "人，点击查看预约时间段");
            holder.todayBookingText.setVisibility(View.GONE);

        }

        // The status label is shown for any non-zero getIzt().
        if (item.getIzt() == 0) {
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
        }
        // 绑定点击
        // 图标绑定点击
        holder.bookingIcon.setTag(position);
        // Icon and text pairs send the same code: 38 for booking, 35 for phone, 37 for address and
        // 39 for the today count; findViewById returns v itself because its own id matches, so the
        // tag read is the clicked view's position.
        holder.bookingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_ImgYy);
                int i = Integer.valueOf(img.getTag().toString());
                Message m = new Message();
                m.arg1 = i;
                m.what = 38;
                handler.sendMessage(m);

            }
        });

        holder.bookingText.setTag(position);
        holder.bookingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_lblYy);
                int i = Integer.valueOf(text.getTag().toString());
                Message m = new Message();

                m.what = 38;
                m.arg1 = i;
                handler.sendMessage(m);
            }
        });

        holder.phoneText.setTag(position);
        // The phone label and its icon both post code 35, so either one triggers the same handler
        // action for this row.
        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_lblTel);
                int i = Integer.valueOf(text.getTag().toString());
                Message m = new Message();
                m.what = 35;
                m.arg1 = i;
                handler.sendMessage(m);
            }
        });
        holder.phoneIcon.setTag(position);
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_ImgTel);
                int id = Integer.valueOf(img.getTag().toString());
                Message m = new Message();
                m.what = 35;
                m.arg1 = id;
                handler.sendMessage(m);
            }
        });
        holder.addressText.setTag(position);
        // The address label and its icon both post code 37 with the row position.
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_lblWz);
                int id = Integer.valueOf(text.getTag().toString());
                Message m = new Message();
                m.what = 37;
                m.arg1 = id;
                handler.sendMessage(m);
            }
        });
        holder.addressIcon.setTag(position);
        holder.addressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v
                        .findViewById(R.id.Yd_Lst_YdCgItem_ImgWz);
                int id = Integer.valueOf(img.getTag().toString());
                Message m = new Message();
                m.what = 37;
                m.arg1 = id;
                handler.sendMessage(m);
            }
        });

        holder.todayBookingText.setTag(position);
        // A GONE view gets no clicks, so this message can come only from rows where getIisyy() is
        // 1.
        holder.todayBookingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v
                        .findViewById(R.id.YYd_Lst_YdCgItem_lblJrYyrs);
                int i = Integer.valueOf(text.getTag().toString());
                Message m = new Message();
                m.what = 39;
                m.arg1 = i;
                handler.sendMessage(m);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views; container is looked up but given no listener here.
     */
    static class ViewHolder {
        TextView nameText;
        TextView openDateText;
        TextView openTimeText;
        TextView remarkText;
        TextView introText;
        TextView areaText;
        TextView locationText;
        ImageView picture;
        TextView distanceText;
        TextView bookingText;
        ImageView bookingIcon;
        TextView addressText;
        ImageView addressIcon;
        TextView phoneText;
        ImageView phoneIcon;
        TextView statusText;
        TextView todayBookingText;
        RelativeLayout container;
    }

}
