/*
 * Feeds a ListView with one row per Item_BbQ_FxLx, showing its name and an icon loaded from the
 * media server, with the count label always hidden. getView reuses any row the list passes back
 * and keeps the looked-up views in an FxItemHolder stored as the row's tag. As a result,
 * findViewById runs only for newly inflated rows.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.bbq.Item_BbQ_FxLx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_WdFx  extends BaseAdapter {
    private Context context; // 上下文
    /**
     * The caller's list is kept by reference, so changes to it appear once the list view is told
     * the data changed.
     */
    private ArrayList<Item_BbQ_FxLx> items = new ArrayList<Item_BbQ_FxLx>(); // 数据列表
    private Item_BbQ_FxLx currentItem ;
    /**
     * Shared scratch field that every getView call overwrites. It only refers to the holder of the
     * row being filled at that moment.
     */
    private FxItemHolder holder;
    public Adp_WdFx(Context c, ArrayList<Item_BbQ_FxLx> list){
        this.context = c;
        items = list;

    }
    //加载图片
    private void LoadImg(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 设置默认加载图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 设置加载失败时的默认显示图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片质量
                .build();
        ImageLoader.getInstance().displayImage(url, imgView, options);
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
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A null view means no row is available for reuse, so a row is inflated and tagged with a
        // new holder.
        if (view == null) {
            holder = new FxItemHolder();

            // inflate单条item布局，转换view
            view = LayoutInflater.from(context).inflate(R.layout.fx_main_item, null);

            // 从item对象中找到对应组件对象
            holder.title = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);  // 指定Id找到listView的每个Item的标题
            holder.icon = (ImageView) view.findViewById(R.id.Fx_Main_ImgIco);  // 图标
            holder.count = (TextView) view.findViewById(R.id.Fx_Main_lblSl);  // 数量

            view.setTag(holder);
        } else {
            // 取出holder
            holder = (FxItemHolder) view.getTag();
        }
        currentItem = items.get(i);
        //设置显示的内容
        holder.title.setText(currentItem.getstrLxMc());        // 指定title资源
        // With an empty logo, any pending load aimed at this recycled ImageView is cancelled
        // first. Otherwise that load could finish later and replace the placeholder with a
        // previous row's image.
        if(currentItem.getstrLxLogo().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.t_picwsc);
        }else{
            String souImg = "http://media.example:8803/"+currentItem.getstrLxLogo();
            LoadImg(souImg, holder.icon);
        }
        // Hidden on every call, so reused rows never show the count either.
        holder.count.setVisibility(View.GONE);

        return view;
    }

    //一个Item内容的类

    static class FxItemHolder{

        TextView title; //标题
        ImageView icon;  //资源图标
        TextView count; //数量

    }

}
