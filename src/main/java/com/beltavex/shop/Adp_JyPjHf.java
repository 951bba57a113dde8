/*
 * Binds review follow-up entries to list rows that show a label, an avatar, a time and the text.
 * getView inflates a row only when no recycled row is offered, caches its four views in a
 * CommentViewHolder stored as the row's tag, and on later binds takes the holder back from that
 * tag. It then fills the views from the entry at that position. The avatar is either fetched
 * through the shared ImageLoader singleton by loadImage or reset to a bundled drawable. The
 * caller's list is read on every bind, so changes to it show only after the adapter is refreshed.
 */
package com.beltavex.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.shop.Item_PjHf;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

/**
 * 评价回复列表适配器
 */
public class Adp_JyPjHf extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list by reference, so the adapter reads that
     * same list, not a copy.
     */
    private ArrayList<Item_PjHf> items = new ArrayList<Item_PjHf>();
    private Item_PjHf currentItem;
    private int position;
    private String name;// 用户名
    private CommentViewHolder holder;// 控件对象
    /**
     * Creating this default Handler needs a Looper on the constructing thread; the constructor
     * then replaces it with the caller's handler.
     */
    private Handler handler = new Handler();
    private int selected = 0;

    private Context context;

    /**
     * 加载网络图片
     *
     * @param imageUrl  图片地址
     * @param imageView Imageview控件对象
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // A placeholder shows while loading and an error drawable on failure. The bitmap is cached
        // in memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
        // four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // Resource or
                // drawable
                .showImageOnFail(R.drawable.t_gg_wrong7) // Resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Now just load the image
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * 评价回复Item 实体构造函数
     *
     * @param item    评价回复Item ArrayList实体
     * @param name    用户名
     * @param context 上下文
     * @param handler 消息处理器
     */
    public Adp_JyPjHf(ArrayList<Item_PjHf> item, String name,
                      Context context, Handler handler) {
        this.items = item;
        this.name = name;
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

    /**
     * The list calls this for each visible row. A non-null convertView is an earlier row handed
     * back for reuse, so its views already exist and only the data is rebound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new CommentViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.shop_jypjlst_item, null);
            holder.replyLabel = (TextView) view
                    .findViewById(R.id.Shop_JyPjLst_Item_lblPjR);
            holder.timeText = (TextView) view
                    .findViewById(R.id.Shop_JyPjLst_Item_lblPjSj);
            holder.contentText = (TextView) view
                    .findViewById(R.id.Shop_JyPjLst_Item_lblPjNr);
            holder.avatarImage = (CircleImageView) view
                    .findViewById(R.id.Shop_JyPjLst_Item_ImgTx);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        // 处理ListView数据
        currentItem = items.get(position);
        // An entry whose getIfhlx() is 0 gets the user name followed by a follow-up label; any
        // other value is shown as a merchant reply.
        if (currentItem.getIfhlx() == 0) {
            holder.replyLabel.setText(name + " 追加评论：");
        } else {
            holder.replyLabel.setText("商家回复：");
        }
        // With no avatar path, any pending load for this recycled ImageView is cancelled first, so
        // an image requested for an earlier row cannot replace the default icon afterwards.
        if (currentItem.getstrTx().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
            holder.avatarImage
                    .setImageResource(R.drawable.t_menu_wd);
        } else {
            // Otherwise the path is appended to a fixed server base and loaded asynchronously into
            // the avatar.
            loadImage("http://img.example:8803/" + currentItem.getstrTx(),
                    holder.avatarImage);
        }
        // Time and content are set on every bind because a recycled row still shows the text of
        // its previous position.
        holder.timeText.setText(currentItem.getstrPlsj());
        holder.contentText.setText(currentItem.getstrPlNr());
        return view;
    }

    /**
     * 评价回复Item控件对象
     */
    static class CommentViewHolder {
        TextView replyLabel;
        TextView timeText;
        TextView contentText;
        CircleImageView avatarImage;
    }
}
