/*
 * Binds a list of Item_BsLc records to list rows, filling each row's labels and image and turning
 * taps on the row's click label into Handler messages. getCount and getItem read the list given to
 * the constructor, and getView inflates or reuses a row and fills it from the item at that
 * position. A tap sends a message whose what is 2 and whose arg1 is the row position, so the
 * caller's Handler decides what a tap does. The list is kept by reference, so later changes to it
 * need notifyDataSetChanged before rows show them.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.hdss.Item_BsLc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

//====================#项#目#请#求#绑#定###############################
public class Adp_XmLc extends BaseAdapter {
    private Context context = null;

    private ArrayList<Item_BsLc> items = new ArrayList<Item_BsLc>();

    private Handler handler = new Handler();

    private Item_BsLc currentItem;

    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private String imagePath = "";

    /**
     * Shared by all getView calls and reassigned on each one, so it only refers to the current
     * row's views during that call.
     */
    private ViewHolder holder;

    /**
     * Shows a loading drawable until the image arrives and a failure drawable on error, caching in
     * memory and on disk; RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. The library's
     * ImageLoader must be initialised before the first row is drawn.
     */
    private void loadImage(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row, not on every rebind.
     */
    static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView placeView;
        TextView countView;
        TextView clickView;
        ImageView picView;
        ImageView arrowView;
    }

    /**
     * handler receives the tap messages, and imagePath is appended to the base address to build
     * each row's image URL.
     */
    public Adp_XmLc(String imagePath, ArrayList<Item_BsLc> items,
                    Context context, Handler handler) {
        super();
        this.items = items;
        this.imagePath = imagePath;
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
        // The id is just the position, so ids change when the list is reordered or shortened.
        return position;
    }

    private int position = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shhd_xmlst_cjitem, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_cjItem_lblLc);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.shHd_XmLst_cjItem_lblCsSj);
            holder.placeView = (TextView) convertView
                    .findViewById(R.id.shHd_XmLst_cjItem_lblCsDd);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_cjItem_lblCsRs);
            holder.clickView = (TextView) convertView
                    .findViewById(R.id.ShHd_XmLst_cjItem_lblCjView);
            holder.picView = (ImageView) convertView
                    .findViewById(R.id.ShHd_XmLst_cjItem_ImgPic);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.shHd_XmLst_cjItem_ImgDh);

            // The tag lets the else branch get the same holder back when the list recycles this
            // row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentItem = items.get(position);

        holder.titleView.setText(this.currentItem.getstrLcMc());

        // The getter's result must not be null, since equals is called on it; an empty string
        // shows the not-set text instead.
        if (this.currentItem.getstrBsSj().equals("")) {
            holder.timeView.setText("比赛时间：" + "未设置");
        } else {
            holder.timeView.setText("比赛时间：" + this.currentItem.getstrBsSj());
        }

        if (this.currentItem.getstrBsDd().equals("")) {
            holder.placeView.setText("比赛地点：" + "未设置");
        } else {
            holder.placeView.setText("比赛地点：" + this.currentItem.getstrBsDd());
        }

        // The arrow shows only when getDdx is strictly above zero; zero or negative uses GONE,
        // which also removes the arrow's space from the layout.
        if (this.currentItem.getDdx() > 0.00) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        holder.countView
                .setText("比赛人数：" + this.currentItem.getIbsrs() + "人");

        // The URL depends only on imagePath, not on the item, so every row requests the same
        // image.
        this.loadImage("http://app.example:8803/" + imagePath,
                holder.picView);

        // The position goes into the label's tag because recycled views are rebound to other rows;
        // the listener reads the tag when clicked, so the fourth row (position 3) sends arg1 3.
        holder.clickView.setTag(position);
        holder.clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // v is the clicked label itself, so the lookup returns v, and its tag is turned
                // back into the int position.
                int pos = Integer.valueOf(((TextView) v
                        .findViewById(R.id.ShHd_XmLst_cjItem_lblCjView))
                        .getTag().toString());

                Message message = new Message();
                message.arg1 = pos;
                message.what = 2;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }
}
