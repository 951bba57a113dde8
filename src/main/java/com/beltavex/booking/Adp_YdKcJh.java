/*
 * Binds Item_YdKcJh_Tyb records to list rows showing a name, an intro, a cover image, a lesson
 * count and an optional extra text link. getView recycles rows through a KcJhViewHolder kept in
 * the row's tag. It decides the link's visibility for each item, reloads or resets the cover, and
 * then stamps the position on each tappable child. A tap goes to the handler given at construction
 * as a Message whose arg1 is the position; what is 45 for the title, row and cover, and 46 for the
 * extra text link.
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

import com.belvotia.ydgl.Item_YdKcJh_Tyb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Adp_YdKcJh extends BaseAdapter {

    private Handler handler = new Handler();
    private ArrayList<Item_YdKcJh_Tyb> items = new ArrayList<Item_YdKcJh_Tyb>();
    private Context context;
    private Item_YdKcJh_Tyb currentItem;
    private KcJhViewHolder holder;
    private SecretUtil secretUtil = new SecretUtil();
    private int selectedId = 0;
    private int index;

    /**
     * Holds one row's child views, looked up once when the row is inflated and reused on every
     * later bind of that row.
     */
    static class KcJhViewHolder {
        TextView title;
        TextView intro;
        TextView count;
        TextView twText;
        ImageView icon;
        RelativeLayout layout;
    }

    /**
     * The caller's list is kept rather than copied, so getCount and getView read it directly;
     * mHandler receives all tap messages.
     */
    public Adp_YdKcJh(ArrayList<Item_YdKcJh_Tyb> orders, Context context,
                      Handler mHandler) {
        super();
        this.items = orders;
        this.context = context;
        this.handler = mHandler;
    }

    /**
     * Loading and failure drawables cover the fetch and its errors; results are cached in memory
     * and on disk and decoded as RGB_565 to halve bitmap memory.
     */
    private void loadImage(String imgUrl, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(imgUrl, imgView, options);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is null
        if (convertView == null) {
            // New rows inflate fx_main_item_j, and every view id looked up below belongs to that
            // layout, not to the fx_main_item_l layout used by the sibling adapters.
            holder = new KcJhViewHolder();
            // Initialize view
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fx_main_item_j, null);
            // Find View
            holder.title = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemJ_lblTitle);
            holder.intro = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemJ_lblJj);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.Fx_Main_ItemJ_ImgIco);
            holder.count = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemJ_lblType);
            holder.twText = (TextView) convertView
                    .findViewById(R.id.Fx_Main_ItemJ_lblGdJs);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout1);
            convertView.setTag(holder);
        }
        // convertView is not null
        else {
            holder = (KcJhViewHolder) convertView.getTag();
        }
        currentItem = items.get(position);
        // The link shows only when getIistwnr is exactly 1 and the description is non-empty, so 1
        // with an empty description still hides it. The else branch matters because a recycled row
        // would otherwise keep the previous item's visibility.
        if (currentItem.getIistwnr() == 1
                && !currentItem.getstrKcDgTwMs().equals("")) {
            holder.twText.setVisibility(View.VISIBLE);
        } else {
            holder.twText.setVisibility(View.GONE);
        }
        // Bind data
        holder.title.setText(currentItem.getStrKcDgMc());
        holder.intro.setText(currentItem.getStrKcDgJj());
        // An empty cover path cancels any pending load on this recycled ImageView before the
        // default is set, so a late download for the previous item cannot overwrite it.
        if (currentItem.getStrKcDgFm().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_ydkcback);
        } else {
            loadImage("http://service.example:8803/" + currentItem.getStrKcDgFm(),
                    holder.icon);
        }
        // The count is wrapped in fixed text, e.g. a getIkcsl of 8 renders as 共8课次.
        holder.count.setText("共" + String.valueOf(currentItem.getIkcsl())
                + "课次");
        // Tags are rewritten on every bind so that a recycled row reports its current position
        // when tapped.
        holder.title.setTag(position);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looking up v's own id returns v, so the tag read here is the position set on
                // this title.
                TextView classIdHolder = (TextView) v
                        .findViewById(R.id.Fx_Main_ItemJ_lblTitle);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout classIdHolder = (RelativeLayout) v
                        .findViewById(R.id.RelativeLayout1);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView classIdHolder = (ImageView) v
                        .findViewById(R.id.Fx_Main_ItemJ_ImgIco);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                msg.what = 45;
                handler.sendMessage(msg);
            }
        });
        // The link keeps a tag and listener even when hidden; a GONE view receives no taps, so
        // this message only comes from rows that show the link.
        holder.twText.setTag(position);
        holder.twText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView classIdHolder = (TextView) v
                        .findViewById(R.id.Fx_Main_ItemJ_lblGdJs);
                selectedId = Integer.valueOf(classIdHolder.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selectedId;
                // 46 separates a tap on the extra text link from title, row and cover taps, which
                // all send 45.
                msg.what = 46;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
