/*
 * Binds a list of Item_ClTd_Gg records to rows showing content, date, title, a publish date, and
 * an icon chosen by the record's Itmp flag. When mode2 is 1, a bar with a coloured publish-state
 * label is made visible. Rows are reused through a ViewHolder kept in the row tag. The delete,
 * edit and publish-state labels each post a Message to the Handler passed in, with the row
 * position in arg1 and what 5, 6 or 7; that Handler carries out the actions.
 */
package com.beltavex.tyst;

import android.content.Context;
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

import com.belvotia.td.Item_ClTd_Gg;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_StRw extends BaseAdapter {
    private ArrayList<Item_ClTd_Gg> items=new ArrayList<Item_ClTd_Gg>(); //定义一个数组，用来装载具体数据
    private Context context;
    private Item_ClTd_Gg item;
    private Handler handler=new Handler();  //消息处理
    private ViewHolder viewHolder;
    private int mode=0;
    /**
     * This value is only set by the constructor, and getView tests only whether it equals 1.
     */
    private int mode2=0; //0=学生端  1=老师端
    /**
     * mode2 comes first in the argument list, before the items, unlike the sibling adapters.
     */
    public Adp_StRw(int mode2,ArrayList<Item_ClTd_Gg> items,Context context,Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
        this.mode2 = mode2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    static class ViewHolder{  //适配器中需要申明一个ViewHolder类，这个类与item的界面xml文件相映射

        TextView content;
        TextView date;
        TextView title;
        ImageView icon;
        TextView publishDate;
        RelativeLayout layout;
        TextView deleteLabel;
        TextView editLabel;
        TextView publishStatus;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise the cached holder
        // is taken from the tag, so every view set below may be overwriting another record's
        // values.
        if(convertView==null){   //判断convertView是否为空，如果为空，就new出它，并将它设置内部绑的值，以及tag
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.cl_td_gglst_item_b, null); //加载item的xml文件为链接，将他设置给这个view
            viewHolder.content = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_B_lblRwNr);//内容

            viewHolder.date = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_B_lblRwRq);//日期
            viewHolder.title = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_B_lblTitle);//标题
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_B_ImgRwBs);//icon
            viewHolder.publishDate = (TextView) convertView.findViewById(R.id.Cl_Td_GgLst_Item_B_lblRwFbRq);//发布日期
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout22);//老师端按钮栏
            viewHolder.deleteLabel = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_B_lblDel); //老师端删除
            viewHolder.editLabel  = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_B_lblXg); //老师端修改
            viewHolder.publishStatus = (TextView) convertView.findViewById(R.id.cl_Td_GgLst_Item_B_lblFbZt);//老师端 发布状态
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        item=items.get(position);//拿到当前的这条Item
        viewHolder.content.setText(item.getstrGgNr());
        viewHolder.date.setText(item.getstrGgSj());
        viewHolder.title.setText(item.getstrGgr());
        viewHolder.publishDate.setText("发布于："+item.getstrTmp());
        // Itmp 1 picks the first icon and any other value the second. The icon is set on every
        // bind so a recycled row never keeps an old one.
        if(item.getItmp() == 1){
            viewHolder.icon.setImageResource(R.drawable.t_map_pbkll1);
        }else{
            viewHolder.icon.setImageResource(R.drawable.t_map_pbkll2);
        }

        //老师端显示发布状态栏
        if(mode2 == 1){
            viewHolder.layout.setVisibility(View.VISIBLE);  //如果是老师端，就显示状态栏

            // Izt 0 shows unpublished in an orange-brown colour, and any other value shows
            // published in green.
            if(item.getIzt() == 0){
                viewHolder.publishStatus.setText("未发布");  //未发布
                viewHolder.publishStatus.setTextColor(Color.rgb(244,164,96));  //棕色
            }else{
                viewHolder.publishStatus.setText("已发布");  //已发布
                viewHolder.publishStatus.setTextColor(Color.rgb(5,225,162));  //绿色
            }

        }

        /****************************老师端**********************************************/

        viewHolder.deleteLabel.setTag(position);  //老师删除
        // The listeners are attached whatever mode2 is. A delete click reads the position from the
        // label's own tag and sends it with what 5.
        viewHolder.deleteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((TextView) view.findViewById(R.id.cl_Td_GgLst_Item_B_lblDel)).getTag().toString());
                Message m=new Message();
                m.what=5;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        viewHolder.editLabel.setTag(position);  //老师修改
        // An edit click sends the position with what 6.
        viewHolder.editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((TextView) view.findViewById(R.id.cl_Td_GgLst_Item_B_lblXg)).getTag().toString());
                Message m=new Message();
                m.what=6;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        viewHolder.publishStatus.setTag(position);  //老师设置是否发布
        // A click sends what 7. The adapter never changes Izt itself, so the label text only
        // changes when the row is bound again with updated data.
        viewHolder.publishStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((TextView) view.findViewById(R.id.cl_Td_GgLst_Item_B_lblFbZt)).getTag().toString());
                Message m=new Message();
                m.what=7;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });


        return convertView;
    }

}
