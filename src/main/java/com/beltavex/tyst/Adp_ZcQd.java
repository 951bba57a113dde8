/*
 * Binds each Item_StQd check-in record to a recycled yd_user_zcqd_item row showing the date with
 * its weekday, clock-in time and place, a passed or void status, an optional comment and the
 * user's avatar. When a record has coordinates but no resolved address, a GPS_WzInfo lookup is
 * started. Its callback writes the address back into the list item, updates the label only if that
 * label still shows the same position, and starts a Data_GgEdit to save the address using
 * sessionKey. Avatar taps post what 45 with the position to the caller's Handler.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/***
 * 我的签到列表
 */
public class Adp_ZcQd extends BaseAdapter {
    /**
     * Passed to every Data_GgEdit started from the address callback.
     */
    String sessionKey;
    private ArrayList<Item_StQd> items = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Avatar URL used when a record has none; when it is empty, the bundled default drawable is
     * shown instead.
     */
    private String defaultAvatar = "";
    private Context context;
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private SecretUtil secret = new SecretUtil();

    private CheckInHolder holder;
    private Item_StQd item;

    /**
     * Holds only the lookup started by the most recent bind that needed one.
     */
    private GPS_WzInfo  GPS_WzInfo;

    public Adp_ZcQd(ArrayList<Item_StQd> lst, String defaultAvatar, Context context, Handler handler, String sessionKey) {
        super();
        this.items = lst;
        this.defaultAvatar = defaultAvatar;
        this.context = context;
        this.handler = handler;
        this.sessionKey = sessionKey;
    }

    /**
     * Row view cache kept in the row's tag; its fields are filled once, when the row is inflated.
     */
    static class CheckInHolder {
        TextView date;
        TextView address;
        TextView time;
        ImageView deleteIcon;
        ImageView avatar;
        TextView status;
        TextView comment;
    }

    /**
     * The default avatar drawable is used both while loading and on failure, so a failed fetch
     * looks the same as a user with no avatar.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // 使用 Universal Image Loader 加载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_myinfo_tx_mr) // 加载时显示的图片
                .showImageOnFail(R.drawable.t_myinfo_tx_mr) // 加载失败时显示的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片格式
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated and its views looked up; otherwise
        // the holder stored in its tag is reused.
        if (convertView == null) {
            //绘制列表
            holder = new CheckInHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yd_user_zcqd_item,  null);
            holder.date = (TextView) convertView.findViewById(R.id.Yd_User_ZcQd_Item_lblQdRq);
            holder.address = (TextView) convertView.findViewById(R.id.Yd_User_ZcQd_Item_lblQdDd);
            holder.time = (TextView) convertView.findViewById(R.id.yd_User_ZcQd_Item_lblQdSj);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.yd_User_ZcQd_Item_ImgDb);
            holder.avatar = (ImageView) convertView.findViewById(R.id.Yd_User_ZcQd_Item_ImgT);
            holder.status = (TextView) convertView.findViewById(R.id.yd_User_ZcQd_Item_lblQdZt);
            holder.comment = (TextView) convertView.findViewById(R.id.yd_User_ZcQd_Item_lblPlNr);
            convertView.setTag(holder);
        } else {
            holder = (CheckInHolder) convertView.getTag();
        }

        item = items.get(position);

        // 根据星期几显示对应的日期格式
        // 获取星期几
        String strWeekName = "";
        // getIweek is read as 1 for Sunday through 7 for Saturday, the Calendar.DAY_OF_WEEK
        // numbering. For example, 2 becomes case 1 and shows 星期一, and any value outside 1 to 7
        // leaves the weekday blank.
        switch (item.getIweek()-1) {
            case 0: strWeekName="星期日";
                break;
            case 1: strWeekName="星期一";
                break;
            case 2: strWeekName="星期二";
                break;
            case 3: strWeekName="星期三";
                break;
            case 4: strWeekName="星期四";
                break;
            case 5: strWeekName="星期五";
                break;
            case 6: strWeekName="星期六";
                break;
        }
        holder.date.setText(item.getstrQdRq() + "   " + strWeekName);

        if (item.getStrQdQsSj().equals("")) {
            holder.time.setText("未打卡或打卡失败");
        } else {
            // Only the part after the first space is kept, so a value like "X 06:30" shows 06:30;
            // with no space, the whole string is shown.
            String[] qslst = item.getStrQdQsSj().split(" ");
            holder.time.setText((qslst.length > 1 ? qslst[1] : item.getStrQdQsSj()) + " 在" + item.getstrVipCb() + "打卡");
        }

        // getIjlzt 0 shows 早操达标 in green with the icon visible; any other value shows 早操作废 in red
        // with the icon hidden.
        if (item.getIjlzt()==0) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.status.setText("早操达标");
            holder.status.setTextColor(Color.rgb(5,225,162));
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.status.setText("早操作废");
            holder.status.setTextColor(Color.rgb(255, 99, 71));

        }

        // The comment line appears only when getstrQdJsSj is non-empty, with getstrJsTx shown
        // inside the parentheses.
        if (item.getstrQdJsSj().equals("")) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText("评论：" + item.getstrQdJsSj() + "(于" + item.getstrJsTx() + "评论)");
        }

        // The position tag is set before any lookup so the callback can tell whether this label
        // has since been recycled for another position.
        holder.address.setTag(position);
        if  (item.getstrQdDd().equals("")) {
            //如果没有解析地址
            if (item.getDx()>0) {
                final TextView label = holder.address;
                // Cleared first so a recycled label does not show the previous row's address while
                // the lookup runs.
                label.setText("");
                // The lookup gets a throwaway TextView, the position as its index and a LatLng
                // taking getDx as latitude and getDy as longitude.
                GPS_WzInfo = new GPS_WzInfo(new TextView(context), new LatLng(item.getDx(), item.getDy()), context, position);
                GPS_WzInfo.F_GetWz();
                GPS_WzInfo.setOnWzListener(new GPS_WzInfo.OnGetWzListener() {
                    @Override
                    public void OnGetWz(String strWz, int index) {
                        // Storing the result in the item means later binds of this position show
                        // getstrQdDd directly, unless the result was empty, in which case the
                        // lookup runs again.
                        items.get(index).setstrQdDd(strWz);
                        // This check stops a late result from overwriting a label that now belongs
                        // to another position; index is boxed to an Integer, so equals compares it
                        // with the Integer tag by value.
                        if (label.getTag() != null && label.getTag().equals(index)) {
                            label.setText(strWz);
                        }
                        // Only non-empty addresses are saved. Both strings are encrypted with
                        // SecretUtil, and single quotes in the address are doubled, so O'Brien St
                        // becomes O''Brien St.
                        if (!strWz.equals("")) {
                            //执行保存地址
                            Data_GgEdit eti = new Data_GgEdit(
                                    "822a4f31707cc1ad31d8cae7dd497fc2d89175cb138056dc7d9bb3915e7145c8",
                                    secret.encrypt ("and id=" + String.valueOf(items.get(index).getIid())),
                                    secret.encrypt("kqwz='" +  strWz.replace("'", "''") + "'"),
                                    handler,
                                    context,
                                    0, 0, sessionKey, 0);
                            // Started from the lookup callback, so each non-empty address that
                            // resolves triggers one save.
                            eti.start();
                        }
                    }
                });
            } else {
                holder.address.setText("未解析"); //未解析
            }
        } else {
            holder.address.setText(item.getstrQdDd());
        }

        // 加载头像
        if  (item.getstrTx().equals("")) {
            //无头像显示默认图标
            if (defaultAvatar.equals("")) {
                // Cancels any pending download for this recycled ImageView so it cannot replace
                // the default drawable later.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                loadImage( defaultAvatar, holder.avatar);
            }

        } else {
            // The avatar value is a relative path appended to the fixed server base.
            loadImage( "http://server.example:8803/" + item.getstrTx(), holder.avatar);
        }

        holder.avatar.setTag(position);
        holder.avatar.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v.findViewById(R.id.Yd_User_ZcQd_Item_ImgT);
                // findViewById with the view's own id returns the view itself, so this reads the
                // position tag set above.
                int pos = Integer.valueOf(iv.getTag().toString());
                Message msg = new Message();
                msg.what = 45;
                msg.arg1 = pos;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }
}
