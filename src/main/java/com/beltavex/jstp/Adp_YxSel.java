/*
 * Shows a list of names from Item_YxSel and highlights rows whose getIsel() returns 1. Rows are
 * recycled through a ViewHolder kept in the row's tag, and each label carries its row position as
 * its own tag. A label click posts that position to the caller's Handler as arg1, with what set to
 * 3. Selection is never changed here, so the highlight follows the items only when rows are drawn
 * again.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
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

import com.belvotia.jstp.Item_YxSel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_YxSel extends BaseAdapter {

    private Context           context;					//运行上下文
    private ArrayList<Item_YxSel> items=new ArrayList<Item_YxSel>();//数据集合
    private Item_YxSel            item;
    private Handler           handler=new Handler();
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private ViewHolder        holder;							//视图容器
    private int               lastIndex=0;

    public Adp_YxSel(ArrayList<Item_YxSel> items, Context context, Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
    }

    private void loadImage(String path,ImageView image){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(path,image, options);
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view==null){
            holder=new ViewHolder();
            // Uses the gg_yxbjsel_item row layout, so the label lookup and the click handler both
            // use that layout's label ID.
            view=LayoutInflater.from(context).inflate(R.layout.gg_yxbjsel_item,null);
            holder.label=(TextView)view.findViewById(R.id.Gg_YxBjSel_Item_lblMc);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        item=items.get(position);
        // Text and background colours are set in both branches so a recycled row drops an earlier
        // highlight; only a value of exactly 1 counts as selected.
        if(item.getIsel()==1){
            holder.label.setTextColor(Color.rgb(244, 164, 96)); //选中项文字颜色
            holder.label.setBackgroundColor(Color.rgb(245, 245, 245));//选中项背景颜色
        }else{
            holder.label.setTextColor(Color.rgb(108, 122, 129));
            holder.label.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.label.setText(item.getstrYxMc());
        // Rewriting the tag on every bind keeps it equal to the row now shown, even when the label
        // was inflated for another position.
        holder.label.setTag(position);
        //标签单击事件
        holder.label.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // findViewById on the clicked label returns the label itself, because its own ID
                // matches. Its Integer tag goes through text and back, so a click on row 0 posts
                // arg1 = 0.
                int position=Integer.valueOf(((TextView)view.findViewById(R.id.Gg_YxBjSel_Item_lblMc)).getTag().toString());
                Message msg=new Message();
                msg.arg1=position;
                msg.what=3;
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    static class ViewHolder {        //視圖容器
        TextView label;
    }
}
