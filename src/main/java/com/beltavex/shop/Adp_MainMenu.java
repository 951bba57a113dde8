/*
 * Renders category names as a selectable strip and reports taps to the owning screen through a
 * Handler. getView reuses rows through a MainMenuViewHolder kept in the row tag, sets the name,
 * then styles it from the entry's getIsel() flag. Each name view carries its row position as a
 * tag. A click reads that tag back and posts a message with what 41, the position in arg1 and the
 * entry in obj. The highlight comes from the entry flags, not from the index given to the
 * constructor.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.shop.Item_ShFlMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 首页分类列表适配器
 */
public class Adp_MainMenu extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so clicks index the same list the
     * caller holds.
     */
    private ArrayList<Item_ShFlMenu> items = new ArrayList<Item_ShFlMenu>();
    private Item_ShFlMenu currentItem;
    private int position;
    private MainMenuViewHolder holder; // 控件对象
    /**
     * Building this default Handler needs a Looper on the constructing thread; the constructor
     * then replaces it, and clicks post to the caller's handler.
     */
    private Handler handler = new Handler(); // 消息处理器
    private int selectedIndex; // 选中索引
    private int selected = 0;

    private Context context;

    /**
     * 首页分类Item控件对象
     */
    static class MainMenuViewHolder {
        TextView nameText;
    }

    /**
     * 首页分类Item 实体构造函数
     *
     * @param item          首页分类Item ArrayList实体
     * @param selectedIndex 当前选中索引
     * @param context       上下文
     * @param handler       ui界面更新消息处理器
     */
    public Adp_MainMenu(ArrayList<Item_ShFlMenu> item, int selectedIndex,
                        Context context, Handler handler) {
        this.items = item;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.handler = handler;
    }

    /**
     * 加载网络图片
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // The options show a loading drawable and a failure drawable, cache in memory and on disk,
        // and decode as RGB_565 to halve bitmap memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * 获得Item数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获得Item值
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获得ItemId
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose holder is already in its tag, so
        // inflation and lookups run only for new rows.
        View view = convertView;
        if (view == null) {
            holder = new MainMenuViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.gg_mark14, null);
            holder.nameText = (TextView) view.findViewById(R.id.Gg_Mark_txt);

            view.setTag(holder);
        } else {
            holder = (MainMenuViewHolder) view.getTag();
        }
        // 处理ListView数据
        currentItem = items.get(position);
        holder.nameText.setText(currentItem.getstrType());
        // A flag of 0 gives regular grey 14 text, and any other value gives bold black 16 text.
        // Both branches set colour, typeface, size and background because a recycled row keeps the
        // style of its previous position.
        if (currentItem.getIsel() == 0) {
            holder.nameText.setTextColor(Color.rgb(108, 122, 129));
            holder.nameText.setTypeface(Typeface.DEFAULT);
            holder.nameText.setTextSize(14);
            holder.nameText.setBackgroundResource(R.color.transparent);
        } else {
            holder.nameText.setTextColor(Color.rgb(0, 0, 0));
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameText.setTextSize(16);
            holder.nameText.setBackgroundResource(R.color.transparent);
        }
        // The listener runs later than this bind, so the position travels on the view. Tag and
        // listener are both replaced on each bind, which keeps the tag matched to the entry now
        // shown.
        holder.nameText.setTag(position);
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View vChild = v;
                TextView lblName = (TextView) vChild
                        .findViewById(R.id.Gg_Mark_txt);
                // findViewById on the clicked view returns that view itself, because it carries
                // the searched id. An Integer tag of 3 becomes "3" and parses back to 3, which
                // then indexes items for obj. The list must still hold that index at click time.
                selected = Integer.valueOf(lblName.getTag().toString());
                Message msg = new Message();
                msg.arg1 = selected;
                msg.obj = items.get(selected);
                msg.what = 41;
                // sendMessage queues the message on the handler's thread, so the receiver runs
                // after onClick has returned.
                handler.sendMessage(msg);
            }
        });
        return view;
    }

}
