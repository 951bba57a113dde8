/*
 * Feeds a grid of category labels from the labels array, one cell per string, and highlights the
 * cell at selectedPosition, which starts at the first cell. Tapping a cell records its position as
 * the new selection and posts a message to the handler given to the constructor, with what 31 and
 * that position in arg1.
 */
package com.beltavex.esxz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.esxz.Item_EsxzInfo;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 分类标签
 */
public class Adp_EsXz_GvFl extends BaseAdapter {
    // 数据源
    private ArrayList<Item_EsxzInfo> items = new ArrayList<Item_EsxzInfo>();
    // 父Activity
    private Activity activity;
    // Handler
    private Handler handler = new Handler();
    // 当前子项
    private Item_EsxzInfo currentItem;
    private int columnCount;
    // 标题
    private String[] labels;
    // 当前选中位置
    private int selectedPosition = 0;
    // 查看模式
    private int mode = 0;
    // 上下文
    private Context context;
    // ViewHolder
    private ItemHolder holder;

    /**
     * 构造函数
     */
    public Adp_EsXz_GvFl(String[] labels, int mode, Context context, Handler handler) {
        // The array is kept by reference, so the caller's array sets both the number of cells and
        // their text.
        this.labels = labels;
        this.mode = mode;
        this.context = context;
        this.handler = handler;
    }


    /**
     * 数据源大小
     */
    @Override
    public int getCount() {
        // The grid size follows labels; items is only read for positions it holds.
        return labels == null ? 0 : labels.length;
    }


    /**
     * 根据Position获取子项属性
     */
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }


    /**
     * 根据Position获取子项ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * 初始化View
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 检测视图是否为空，为空则生成一个视图
        if (view == null) {
            // new一个ViewHolder(容器)
            holder = new ItemHolder();
            // 创建条目，
            view = LayoutInflater.from(context).inflate(R.layout.gg_mark12, null);
            // 获取TextView控件->设置ViewHolder(TextView)
            holder.labelView = view.findViewById(R.id.Gg_Mark_txt);
            // 利用view设置tag，绑定数据源
            view.setTag(holder);
        } else {
            // 获取holder
            holder = (ItemHolder) view.getTag();
        }

        // 获取当前对象
        currentItem = i < items.size() ? items.get(i) : null;

        // Text and background are both set on every bind because a recycled cell still carries the
        // previous position's state; the green drawable marks the selected cell and the gray one
        // marks all others.
        holder.labelView.setText(labels[i]);
        if (i == selectedPosition) {
            holder.labelView.setBackgroundResource(R.drawable.textview_yj_menu_green);
        } else {
            holder.labelView.setBackgroundResource(R.drawable.textview_yj_write_gray_b);
        }

        // The position is stored on the label itself, so the listener created on each bind reads
        // the row it belongs to at tap time.
        holder.labelView.setTag(i);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById on v returns v itself when the id matches, so this is the tapped
                // label and its tag is the position stored above; for example, a tag of 2 sets
                // selectedPosition and arg1 to 2, and rows show the new highlight the next time
                // getView binds them.
                TextView labelWebVieW = v.findViewById(R.id.Gg_Mark_txt);
                selectedPosition = Integer.valueOf(labelWebVieW.getTag().toString());
                // 初始化Message对象
                Message message = new Message();
                // 给Message对象赋值
                message.arg1 = selectedPosition;
                message.what = 31;
                // 发送Handl
                handler.sendMessage(message);
            }
        });

        return view;
    }


    /**
     * 条目控件容器
     */
    static class ItemHolder {
        // 类别名称文本控件
        TextView labelView;
    }
}
