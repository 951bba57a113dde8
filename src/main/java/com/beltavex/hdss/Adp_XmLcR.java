/*
 * Supplies a ranked list of Item_BsLcMc records to an Android list view, one inflated row per
 * record, with its place in the list used as its rank. getView recycles row views through a
 * ViewHolder stored as the view tag, then fills that row from the record at the given position. It
 * shows text fields and a medal for the first three places. VIP badges appear only when
 * getIvipsyts is positive, and one badge drawable is resolved by name through reflection on
 * R.drawable. Avatars load asynchronously through the shared ImageLoader singleton.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.hdss.Item_BsLcMc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

//====================#项#目#请#求#绑#定###############################
public class Adp_XmLcR extends BaseAdapter {
    /**
     * Needed by getView to obtain the LayoutInflater for new rows.
     */
    private Context context = null;

    /**
     * The constructor replaces this list with the caller's, so getCount and getView always read
     * the caller's list, and the rows shown depend on its order.
     */
    private ArrayList<Item_BsLcMc> items = new ArrayList<Item_BsLcMc>();
    private Handler handler = new Handler();

    /**
     * Reassigned at the start of every getView call, so it only describes the row currently being
     * bound.
     */
    private Item_BsLcMc currentItem;

    /**
     * Reflection target used to turn the string from getstrVipCb into a drawable resource id.
     */
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;

    /**
     * Overwritten by each getView call with either a new holder or the one taken from the recycled
     * view's tag.
     */
    private ViewHolder holder;

    private void loadImage(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not
     * every time it is rebound.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView sexView;
        ImageView avatarView;
        ImageView vipView;
        ImageView vipCbView;
        TextView yxView;
        TextView glsView;
        TextView rankView;
        ImageView vipBsView;
        ImageView medalView;
    }

    public Adp_XmLcR(ArrayList<Item_BsLcMc> items, Context context,
                     Handler handler) {
        super();
        this.items = items;
        this.context = context;
        this.handler = handler;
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

    private int position = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated and its children
        // are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shhd_xmlst_cjryitem, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_lblName);
            holder.glsView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_lblGls);
            holder.rankView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_lblPm);
            holder.yxView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_lblYx);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgTx);
            holder.vipCbView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgVipCb);
            holder.vipView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgVip);
            holder.sexView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgXb);
            holder.vipBsView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgVipBs);
            holder.medalView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_CjRyItem_imgHg);

            // Storing the holder as the tag lets the else branch reuse the lookups when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ArrayList.get throws IndexOutOfBoundsException if position is outside the list.
        currentItem = items.get(position);

        holder.nameView.setText(this.currentItem.getstrUserName());
        holder.glsView.setText("比赛成绩：" + "("
                + this.currentItem.getstrJlDw() + ") "
                + String.valueOf(this.currentItem.getD_Zzcj()));

        holder.yxView.setText(this.currentItem.getstrYx() + "/"
                + this.currentItem.getstrBj());

        // Every branch sets the medal's visibility, because a recycled row may still show a medal
        // from an earlier, higher-ranked position.
        switch (position) {
            case 0:
                holder.medalView.setVisibility(View.VISIBLE);
                holder.medalView.setImageResource(R.drawable.t_ydpm_no1);
                break;
            case 1:
                holder.medalView.setVisibility(View.VISIBLE);
                holder.medalView.setImageResource(R.drawable.t_ydpm_no2);
                break;
            case 2:
                holder.medalView.setVisibility(View.VISIBLE);
                holder.medalView.setImageResource(R.drawable.t_ydpm_no3);
                break;
            default:
                holder.medalView.setVisibility(View.GONE);
                break;
        }

        // Rank is position plus one, so position 4 shows "第5名".
        holder.rankView.setText("第" + String.valueOf(position + 1) + "名");

        // All three VIP views are made visible again first, because an earlier binding of this
        // recycled row may have hidden them.
        if (this.currentItem.getIvipsyts() > 0) {
            holder.vipBsView.setVisibility(View.VISIBLE);
            holder.vipCbView.setVisibility(View.VISIBLE);
            holder.vipView.setVisibility(View.VISIBLE);

            // Only values 1 to 6 choose a vipView image; any other positive value leaves the image
            // already on the view.
            switch (this.currentItem.getIvipsyts()) {
                case 1:
                    holder.vipView.setImageResource(R.drawable.t_user_vip1);
                    break;
                case 2:
                    holder.vipView.setImageResource(R.drawable.t_user_vip2);
                    break;
                case 3:
                    holder.vipView.setImageResource(R.drawable.t_user_vip3);
                    break;
                case 4:
                    holder.vipView.setImageResource(R.drawable.t_user_vip4);
                    break;
                case 5:
                    holder.vipView.setImageResource(R.drawable.t_user_vip5);
                    break;
                case 6:
                    holder.vipView.setImageResource(R.drawable.t_user_vip6);
                    break;
            }

            // Look up the badge drawable by its resource name
            if (!this.currentItem.getstrVipCb().equals("")) {
                try {
                    Field field = drawableClass.getField(this.currentItem
                            .getstrVipCb());
                    // getInt reads a static field, so the argument passed to it is ignored and the
                    // id comes from the field alone.
                    int drawableId = field
                            .getInt(field.getName());

                    holder.vipCbView.setImageResource(drawableId);
                } catch (Exception e) {
                    // A name with no matching public field in R.drawable throws, and the row then
                    // hides the badge instead of failing.
                    holder.vipCbView.setVisibility(View.GONE);
                }
            } else {
                holder.vipCbView.setVisibility(View.GONE);
            }

        } else {
            holder.vipBsView.setVisibility(View.GONE);
            holder.vipCbView.setVisibility(View.GONE);
            holder.vipView.setVisibility(View.GONE);
        }

        // Any value other than exactly "男" falls through to t_usersex_gril.
        if (this.currentItem.getStrUserSex().equals("男")) {
            holder.sexView.setImageResource(R.drawable.t_usersex_man);
        } else {
            holder.sexView.setImageResource(R.drawable.t_usersex_gril);
        }

        if (this.currentItem.getstrUserTx().equals("")) {
            // Cancelling any pending load for this recycled ImageView keeps a late download from
            // an earlier row from replacing the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            // Shows t_gg_loading7 while the image loads and t_gg_wrong7 if the load fails. Results
            // are cached in memory and on disk, and RGB_565 decodes at two bytes per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.t_gg_loading7)
                    .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The string from getstrUserTx is appended to a fixed server base to form the full
            // image address.
            ImageLoader.getInstance().displayImage(
                    "http://app.example:8803/"
                            + this.currentItem.getstrUserTx(),
                    holder.avatarView, options);
        }

        // The same view is returned whether it was newly inflated or recycled.
        return convertView;
    }
}
