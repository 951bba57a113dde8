/*
 * Supplies rows for an adapter view listing people who want an item. Each row shows name, phone
 * number, source, time and an avatar, with a default avatar when the path is empty. Rows are
 * reused through the XyItemHolder kept in each view's tag. The phone button posts what 11 and the
 * share button posts what 12 to the constructor's handler, each with the row position in arg1, and
 * both also store that position in selectedPosition.
 */
package com.beltavex.esxz;

import android.app.Activity;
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

import com.belvotia.esxz.Item_EsxzInfo_Xy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 我想要列表适配器
 */
public class Adp_EsxzInfo_XyLst extends BaseAdapter {
    // 数据源
    private ArrayList<Item_EsxzInfo_Xy> items = new ArrayList<Item_EsxzInfo_Xy>();
    // 父Activity
    private Activity activity;
    // Handler
    private Handler handler = new Handler();
    // Holder
    private XyItemHolder holder;
    // 上下文
    private Context context;
    // 当前子项
    private Item_EsxzInfo_Xy currentItem;
    // 选中项
    private int selectedPosition = 0;
    // 查看模式
    private int viewMode;
    /**
     * 构造函数
     *
     * @param items 数据源
     * @param context  上下文
     * @param handler  页面事件
     */
    public Adp_EsxzInfo_XyLst(ArrayList<Item_EsxzInfo_Xy> items, Context context,Activity activity,Handler handler) {
        // The caller's list is kept by reference; getCount, getItem and getView all read it, so
        // any position passed to them must be below its current size.
        this.items = items;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }
    /**
     * 根据Url生成图像
     */
    private void loadImage(String uri, ImageView imgView) {
        // Shows a loading drawable, then either the image or a failure drawable, caching in memory
        // and on disk; RGB_565 stores 2 bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(uri, imgView, options);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Called once per visible row, often with a recycled view; texts, avatar and button tags are
     * all reset in each call, so nothing carries over from the row the view showed before.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 检测视图是否为空，为空则生成一个视图
        if (view == null) {
            // new一个ViewHolder(容器)
            holder = new XyItemHolder();
            // 创建条目，
            view = LayoutInflater.from(context).inflate(R.layout.esxz_xylst_item, null);
            // 姓名
            holder.nameView = view.findViewById(R.id.EsXz_XyLst_Item_lblName);
            //  手机号
            holder.phoneView = view.findViewById(R.id.EsXz_XyLst_Item_lblDh);
            // 来源
            holder.sourceView = view.findViewById(R.id.EsXz_XyLst_Item_lblLy);
            // 时间
            holder.timeView = view.findViewById(R.id.EsXz_XyLst_Item_lblSj);
            // 电话按钮
            holder.phoneButton = view.findViewById(R.id.EsXz_XyLst_Item_ImgTel);
            // 分享按钮
            holder.shareButton = view.findViewById(R.id.EsXz_XyLst_Item_ImgFx);
            // 头像
            holder.avatarView = view.findViewById(R.id.EsXz_XyLst_Item_ImgTx);
            // 利用view设置tag，绑定数据源
            view.setTag(holder);
        } else {
            // 获取holder
            holder = (XyItemHolder) view.getTag();
        }

        // 获取当前对象
        currentItem = items.get(i);
        holder.nameView.setText(currentItem.getstrLxR());
        holder.phoneView.setText(currentItem.getstrLxDh());
        holder.sourceView.setText(currentItem.getstrLy());
        holder.timeView.setText(currentItem.getstrLySj());
        // getstrUserTx must not be null. An empty path cancels any pending avatar load on this
        // reused view, so a late download cannot replace the default image.
        if(currentItem.getstrUserTx().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
        }else{
            // Any other path is appended to a fixed image host prefix.
            loadImage("http://img.example:8803/" + currentItem.getstrUserTx(), holder.avatarView);
        }


        // The position goes into the button's tag on each bind, and the listener reads it back at
        // tap time.
        holder.phoneButton.setTag(i);
        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the tapped button, since findViewById matches the view's own id first; a
                // tag of 2 gives arg1 2 with what 11.
                ImageView labelWebVieW = v.findViewById(R.id.EsXz_XyLst_Item_ImgTel);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 11;
                // 发送Handl
                handler.sendMessage(message);
            }
        });

        holder.shareButton.setTag(i);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the phone button but posts what 12; a tap on the first row sends arg1
                // 0.
                ImageView labelWebVieW = v.findViewById(R.id.EsXz_XyLst_Item_ImgFx);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 12;
                // 发送Handl
                handler.sendMessage(message);
            }
        });

        return view;
    }

    /**
     * 条目控件容器
     */
    static class XyItemHolder {
        /**
         * 姓名
         */
        TextView nameView;
        /**
         * 电话
         */
        TextView phoneView;
        /**
         * 來源
         */
        TextView sourceView;
        /**
         * 时间
         */
        TextView timeView;
        /**
         * 头像
         */
        ImageView avatarView;
        /**
         * 电话按钮
         */
        ImageView phoneButton;
        /**
         * 分享按钮
         */
        ImageView shareButton;
    }
}
