/*
 * Supplies rows for an adapter view of listings. Each row shows name, price to two decimals, a
 * condition label, a want count, a photo count shown only when there are photos, and a thumbnail
 * or placeholder. Rows are reused through the WfbItemHolder kept in each view's tag. Four tap
 * targets per row store the row position in their tag and post it in arg1 to the constructor's
 * handler: the option label posts what 33, the want count posts what 39, and both the photo and
 * the row layout post what 6. Every tap also updates the shared selectedPosition field.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.esxz.Item_EsxzInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 发布列表适配器
 */
public class Adp_EsxzInfo_WfbLst_A extends BaseAdapter {
    // 数据源
    private ArrayList<Item_EsxzInfo> items = new ArrayList<Item_EsxzInfo>();
    // 父Activity
    private Activity activity;
    // Handler
    private Handler handler = new Handler();
    private ArrayList<String> tags;
    // 上下文
    private Context context;
    // 当前子项
    private Item_EsxzInfo currentItem;
    // 选中项
    private int selectedPosition = 0;
    // 查看模式
    private int viewMode;
    // ViewHolder
    private WfbItemHolder holder;

    /**
     * The caller's list is kept by reference; getCount and getView read it directly, so later
     * changes appear after notifyDataSetChanged.
     */
    public Adp_EsxzInfo_WfbLst_A(ArrayList<Item_EsxzInfo> items, Context context, Activity activity, Handler handler) {
        this.items = items;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * 根据Url生成图像
     */
    private void loadImage(String uri, ImageView imgView) {
        // Loading and failure drawables cover a pending or broken download, images are cached in
        // memory and on disk, and RGB_565 halves per-pixel memory compared with ARGB_8888.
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
        // Ids are positions, so they shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 检测视图是否为空，为空则生成一个视图
        if (view == null) {
            // new一个ViewHolder(容器)
            holder = new WfbItemHolder();
            // 创建条目，
            view = LayoutInflater.from(context).inflate(R.layout.esxz_lst_item_a, null);
            // Child views are looked up once when a row is first inflated; reused rows get them
            // back through the tag.
            holder.nameView = view.findViewById(R.id.EsXz_Lst_Item_A_lblName);
            holder.priceView = view.findViewById(R.id.EsXz_Lst_Item_A_lblWpJg);
            holder.conditionView = view.findViewById(R.id.EsXz_Lst_Item_A_lblWpCs);
            holder.countView = view.findViewById(R.id.EsXz_Lst_Item_A_lblXyRs);
            holder.picCountView = view.findViewById(R.id.EsXz_Lst_Item_A_lblPIcSl);
            holder.picView = view.findViewById(R.id.EsXz_Lst_Item_A_imgPIc);
            holder.optView = view.findViewById(R.id.EsXz_Lst_Item_A_lblOpt);
            holder.layoutView = view.findViewById(R.id.relativeLayout4);

            // 利用view设置tag，绑定数据源
            view.setTag(holder);
        } else {
            // 获取holder
            holder = (WfbItemHolder) view.getTag();
        }
        // 获取当前对象
        currentItem = items.get(i);
        holder.nameView.setText(currentItem.getstrWpMc());

        // The price uses two decimals in the default locale; for example, 12.5 becomes 12.50.
        holder.priceView.setText(String.format("%.2f", (currentItem.getfwpJg())));
        // The grade is matched against nine fixed values by exact double equality: 1.0 gives 全新,
        // and 0.95 gives 9.5成新以上.
        if (currentItem.getfwpCs() == 1.0) {
            holder.conditionView.setText("全新");
        }
        if (currentItem.getfwpCs() == 0.98) {
            holder.conditionView.setText("9.8成新以上");
        }
        if (currentItem.getfwpCs() == 0.95) {
            holder.conditionView.setText("9.5成新以上");
        }
        if (currentItem.getfwpCs() == 0.9) {
            holder.conditionView.setText("9成新以上");
        }
        if (currentItem.getfwpCs() == 0.85) {
            holder.conditionView.setText("8.5成新以上");
        }
        if (currentItem.getfwpCs() == 0.8) {
            holder.conditionView.setText("8成新以上");
        }
        if (currentItem.getfwpCs() == 0.7) {
            holder.conditionView.setText("7成新以上");
        }
        if (currentItem.getfwpCs() == 0.6) {
            holder.conditionView.setText("6成新以上");
        }
        if (currentItem.getfwpCs() == 0.5) {
            holder.conditionView.setText("5成新以上");
        }
        // For example, a count of 3 becomes 有3人想要.
        holder.countView.setText("有" + String.valueOf(currentItem.getIxysl()) + "人想要");

        // The photo count label is visible only for a positive count; for example, 4 gives 图4张,
        // while zero or less hides the label with GONE.
        if (currentItem.getIpicsl() > 0) {
            holder.picCountView.setText("图" + String.valueOf(currentItem.getIpicsl()) + "张");
            holder.picCountView.setVisibility(View.VISIBLE);
        } else {
            holder.picCountView.setText("图" + String.valueOf(currentItem.getIpicsl()) + "张");
            holder.picCountView.setVisibility(View.GONE);
        }
        // An empty photo path cancels any pending load on the reused ImageView before the
        // placeholder is set, so an older download cannot overwrite it.
        if(currentItem.getstrZpList().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.picView);
            holder.picView.setImageResource(R.drawable.t_gg_zwtp);
        }else {
            // Any other path is appended to a fixed image host prefix.
            loadImage("http://img.example:8803/" + currentItem.getstrZpList(), holder.picView);
        }
        // Each tap target's tag holds its row position and is set again on every bind, so a
        // recycled view reports the row it now shows, not the one it was created for.
        holder.optView.setTag(i);
        holder.optView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById returns v itself when the id matches, so the tag read here is the
                // one set above; a tag of 5 gives arg1 5 with what 33.
                TextView labelWebVieW = v.findViewById(R.id.EsXz_Lst_Item_A_lblOpt);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 33;
                // 发送Handl
                handler.sendMessage(message);
            }
        });

        holder.countView.setTag(i);
        // Tapping the want count posts what 39 with the row position, through the same tag round
        // trip.
        holder.countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView labelWebVieW = v.findViewById(R.id.EsXz_Lst_Item_A_lblXyRs);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 39;
                // 发送Handl
                handler.sendMessage(message);
            }
        });
        // The photo and the layout around it both post what 6, so the handler cannot tell which of
        // the two was tapped.
        holder.picView.setTag(i);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView labelWebVieW = v.findViewById(R.id.EsXz_Lst_Item_A_imgPIc);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 6;
                // 发送Handl
                handler.sendMessage(message);
            }
        });
        holder.layoutView.setTag(i);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout labelWebVieW = v.findViewById(R.id.relativeLayout4);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 6;
                // 发送Handl
                handler.sendMessage(message);
            }
        });
        return view;
    }

    /**
     * 申明控件
     */
    static class WfbItemHolder {
        /**
         * 物品名称
         */
        private TextView nameView;
        /**
         * 物品价格
         */
        private TextView priceView;
        /**
         * 物品成色
         */
        private TextView conditionView;
        /**
         * 想要人数
         */
        private TextView countView;
        /**
         * 图片数量
         */
        private TextView picCountView;
        /**
         * 操作模块
         */
        private TextView optView;
        /**
         * 图片
         */
        private ImageView picView;
        /**
         * 布局
         */
        private RelativeLayout layoutView;
    }
}
