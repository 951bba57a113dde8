/*
 * Shows a list of names from Item_YxBjSel and highlights rows whose getIsel() returns 1. getView
 * recycles rows through a tagged ViewHolder and stores each row's position in the label's tag. A
 * label click reads that tag back and posts it to the caller's Handler as arg1, with what set to
 * 4. The adapter never changes selection itself, so the highlight moves only when getView runs
 * again over changed items.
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

import com.belvotia.jstp.Item_YxBjSel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_YxBjSel extends BaseAdapter {

    private Context           context;					//运行上下文
    private ArrayList<Item_YxBjSel> items=new ArrayList<Item_YxBjSel>();//数据集合
    private Item_YxBjSel            item;
    private Handler           handler=new Handler();
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private ViewHolder        holder;							//视图容器
    private int               lastIndex=0;

    public Adp_YxBjSel(ArrayList<Item_YxBjSel> items, Context context, Handler handler){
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
        // Inflates and looks up the label only when no recycled row is passed; otherwise the
        // holder is taken from the row's tag.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.gg_yxbjsel_item,null);
            holder.label=(TextView)view.findViewById(R.id.Gg_YxBjSel_Item_lblMc);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        item=items.get(position);
        // Both branches set text and background colour, so a recycled row never keeps an earlier
        // row's highlight; any value other than 1 counts as unselected.
        if(item.getIsel()==1){
            holder.label.setTextColor(Color.rgb(244, 164, 96)); //选中项文字颜色
            holder.label.setBackgroundColor(Color.rgb(245, 245, 245));//选中项背景颜色
        }else{
            holder.label.setTextColor(Color.rgb(108, 122, 129));
            holder.label.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.label.setText(item.getstrBjMc());
        // The tag is rewritten on every bind, so a recycled label reports its current position,
        // not the one it was inflated for.
        holder.label.setTag(position);
        //标签单击事件
        holder.label.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The clicked view is the label itself, and findViewById returns a view when its
                // own ID matches, so this reads the tag set above. The Integer tag is turned into
                // text and parsed back, so row 3 posts arg1 = 3.
                int position=Integer.valueOf(((TextView)view.findViewById(R.id.Gg_YxBjSel_Item_lblMc)).getTag().toString());
                Message msg=new Message();
                msg.arg1=position;
                msg.what=4;
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    static class ViewHolder {        //視圖容器
        TextView label;
    }
}
