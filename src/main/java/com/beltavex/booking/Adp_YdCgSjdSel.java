/*
 * Binds a list of Item_YdCgSd entries to rows of the gg_pop_lst_item layout and reports row taps
 * back to the owning screen through a Handler. getView reuses row views through a ViewHolder kept
 * as the view's tag. It fills one label from the item's name, time slot and booking counts,
 * colours that label by booking state, and stores the row position as a tag on the clickable
 * views. A tap on the label or on the surrounding container posts a Message with what 8 and the
 * row position in arg1 to the handler given to the constructor.
 */
package com.beltavex.booking;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.ydgl.Item_YdCgSd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YdCgSjdSel extends BaseAdapter {

    private Context context;
    private Item_YdCgSd currentItem;
    private ViewHolder holder;
    private int index;
    private Handler handler = new Handler();
    private ArrayList<Item_YdCgSd> items = new ArrayList<>();
    private int selectedIndex = 0;

    /**
     * Shows a remote image through the shared Universal Image Loader instance, with placeholder
     * drawables while loading and on failure, caching in memory and on disk, and RGB_565 decoding,
     * which uses two bytes per pixel and has no alpha; the loader must be initialised before the
     * first call.
     */
    private void loadImage(String url, ImageView imageView) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    /**
     * Keeps the caller's list by reference, so entries the caller adds or removes are what
     * getCount and getView see; every click message goes to the handler passed here.
     */
    public Adp_YdCgSjdSel(ArrayList<Item_YdCgSd> l, Context context, Handler handler) {
        this.items = l;
        this.context = context;
        this.handler = handler;
    }

    /**
     * The position doubles as the id, so ids shift when entries are inserted or removed.
     */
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
        // With no view to reuse, the layout is inflated and its child views are looked up once and
        // cached in a ViewHolder; a recycled row takes that holder from its tag and skips the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gg_pop_lst_item,
                    null);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.Gg_Pop_Lst_Item_ImgT);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.Gg_Pop_Lst_Item_lblDz);
            holder.settingText = (TextView) convertView
                    .findViewById(R.id.Gg_Pop_Lst_Item_lblSet);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // holder and currentItem are shared fields overwritten on every call; the click listeners
        // below never read them and take the position from view tags instead.
        currentItem = items.get(position);
        holder.thumbnail.setImageResource(R.drawable.t_fwgm_fwzq);

        int iYyrs = currentItem.getIqYyrs();
        int iXzrs = currentItem.getIxzrs();

        // The booked count is clamped to the limit for display, e.g. 12 booked with a limit of 10
        // shows 10 and 10.
        if (iYyrs > iXzrs) {
            iYyrs = iXzrs;
        }
        // When getImyyysl() is 0 the text has no prefix and its colour follows getIyyzt(): grey
        // for 1, red for any other value; any non-zero getImyyysl() adds a leading label and turns
        // the text green.
        if (currentItem.getImyyysl() == 0) {

            if (currentItem.getIyyzt() == 1) {
                holder.addressText.setText(currentItem.getStrCgBhMc() + "  " + currentItem.getstrYySd() + "(已预约" + String.valueOf(iYyrs) + "人/限制" + String.valueOf(iXzrs) + "人)");
                holder.addressText.setTextColor(Color.rgb(108, 122, 129));
            } else {
                holder.addressText.setText(currentItem.getStrCgBhMc() + "  " + currentItem.getstrYySd() + "(已预约" + String.valueOf(iYyrs) + "人/限制" + String.valueOf(iXzrs) + "人)");

                holder.addressText.setTextColor(Color.rgb(254, 69, 69));
            }
        } else {

            holder.addressText.setText("已预约" + "  " + currentItem.getStrCgBhMc() + "  " + currentItem.getstrYySd() + "(已预约" + String.valueOf(iYyrs) + "人/限制" + String.valueOf(iXzrs) + "人)");
            holder.addressText.setTextColor(Color.rgb(5, 225, 162));

        }
        // Hidden on every bind, so no row shows the setting label.
        holder.settingText.setVisibility(View.GONE);

        //绑定点击
        holder.addressText.setTag(position);
        // The position tag is reset on each bind, so a recycled row reports the row it was last
        // bound to; findViewById checks the view's own id first, so it returns the clicked label
        // itself.
        holder.addressText.setOnClickListener(new TextView.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v
                        .findViewById(R.id.Gg_Pop_Lst_Item_lblDz);

                selectedIndex = Integer.valueOf(textView.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedIndex;
                msg.what = 8;
                handler.sendMessage(msg);

            }
        });
        holder.container.setTag(position);
        // Sends the same message as the label, so a tap anywhere in the row selects that row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout relativeLayout2 = (RelativeLayout) v
                        .findViewById(R.id.RelativeLayout2);

                selectedIndex = Integer.valueOf(relativeLayout2.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedIndex;
                msg.what = 8;
                handler.sendMessage(msg);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView addressText;
        TextView settingText;
        RelativeLayout container;
    }
}
