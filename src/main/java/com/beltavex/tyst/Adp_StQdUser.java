/*
 * Binds a list of Item_StQd check-in records to rows for a single user. Each row shows the date
 * with a weekday name, a pass badge, exercise minutes coloured by pass or fail, the start and end
 * clock times, the place and an avatar. It also shows an appeal bar whose text depends on the
 * appeal state. As in the sibling adapter, getView reuses rows through a ViewHolder kept in the
 * row tag and resets every view it touches, because recycled rows still carry the last record's
 * state. Avatar clicks and whole-row clicks post Messages with the position in arg1 to the Handler
 * passed in; that Handler performs the actions.
 */
package com.beltavex.tyst;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_StQdUser extends BaseAdapter {
    private ArrayList<Item_StQd> items=new ArrayList<Item_StQd>();
    private Context context;
    /**
     * item and viewHolder are overwritten on every getView call and only hold the row being bound.
     */
    private Item_StQd item;
    private Handler handler=new Handler();
    private ViewHolder viewHolder;
    private String defaultImage="";
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private SecretUtil secretUtil = new SecretUtil();
    String sessionToken;
    private GPS_WzInfo gpsInfo;
    public Adp_StQdUser(ArrayList<Item_StQd> items, String defaultImage, Context context, Handler handler, String sessionToken){
        this.items=items;
        this.defaultImage=defaultImage;
        this.context=context;
        this.handler=handler;
        this.sessionToken = sessionToken;
    }
    /**
     * Uses the bundled default avatar as both the loading and the failure image, caches in memory
     * and on disk, and decodes as RGB_565. It needs an initialised ImageLoader.
     */
    private void loadImage(String pImg,ImageView pIview) {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_myinfo_tx_mr)
                .showImageOnFail(R.drawable.t_myinfo_tx_mr)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(pImg, pIview, options);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    /**
     * Holds one inflated row's child views so that reused rows need no lookups; layout is the
     * row-wide click target and layout201 is the appeal bar.
     */
    static class ViewHolder{
        TextView date;
        TextView address;
        TextView time;
        TextView score;
        ImageView dbImage;  //达标标签
        ImageView avatarImage;
        TextView deleteLabel;  //删除标签
        RelativeLayout layout;
        RelativeLayout layout201;
        TextView reasonLabel;  //申诉原因标签
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is passed in; otherwise the holder is
        // taken from the tag and every view below is set again.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.yd_user_stqd_item,null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.Yd_User_StQd_Item_lblQdRq);
            viewHolder.address = (TextView) convertView.findViewById(R.id.Yd_User_StQd_Item_lblQdDd);
            viewHolder.time = (TextView) convertView.findViewById(R.id.yd_User_StQd_Item_lblQdSj);
            viewHolder.score = (TextView) convertView.findViewById(R.id.yd_User_StQd_Item_lblQdSc);

            viewHolder.dbImage = (ImageView)convertView.findViewById(R.id.yd_User_StQd_Item_ImgDb); //达标标签
            viewHolder.avatarImage = (ImageView)convertView.findViewById(R.id.Yd_User_StQd_Item_ImgT);
            viewHolder.deleteLabel = (TextView) convertView.findViewById(R.id.yd_User_StQd_Item_lblDel);  //删除标签
            viewHolder.reasonLabel = (TextView) convertView.findViewById(R.id.yd_User_StQd_Item_lblSs);  //申诉原因标签
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout2);
            viewHolder.layout201 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout201);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        item=items.get(position);  //签到数据
        // The delete label is hidden on every bind and nothing below shows it. The appeal bar is
        // hidden first and only the appeal switch further down shows it again, so a recycled row
        // never keeps an earlier record's bar.
        viewHolder.deleteLabel.setVisibility(View.GONE);//默认隐藏删除标签
        viewHolder.layout201.setVisibility(View.GONE);//默认隐藏申诉信息栏
        //星期几的名称
        String pStrWeek = "";
        // Iweek minus one picks the name from Sunday at 0 to Saturday at 6, so Iweek 1 gives 星期日
        // and Iweek 2 gives 星期一. Values outside 1 to 7 leave the name empty, and only the date
        // shows.
        switch (item.getIweek()-1) {
            case 0: pStrWeek = "星期日";break;
            case 1: pStrWeek = "星期一";break;
            case 2: pStrWeek = "星期二";break;
            case 3: pStrWeek = "星期三";break;
            case 4: pStrWeek = "星期四";break;
            case 5: pStrWeek = "星期五";break;
            case 6: pStrWeek = "星期六";break;
        }
        // Three spaces separate the date from the weekday name.
        viewHolder.date.setText(item.getstrQdRq()+"   "+pStrWeek);
        //是否达标
        if (item.getIdbzt()==1) {
            // The pass badge is shown in this branch and hidden in the other, so a recycled row
            // cannot keep a badge from a passing record.
            viewHolder.dbImage.setVisibility(View.VISIBLE); //显示达标标签
            viewHolder.score.setText("运动"+String.valueOf(item.getIydsc())+"分钟，达标");
            viewHolder.score.setTextColor(Color.rgb(5,225,162));
        } else {
            viewHolder.dbImage.setVisibility(View.GONE);  //隐藏达标标签
            //取签到时间数据判断
            //有分钟数据，未达标
            if (item.getIydsc()>0) {
                // Positive minutes are printed with the fail text; zero or negative minutes print
                // 0 below, and both are shown in red.
                viewHolder.score.setText("运动"+String.valueOf(item.getIydsc())+"分钟，不达标");
            }
            //无分钟，不达标
            else{
                viewHolder.score.setText("运动0分钟，不达标");
            }
            viewHolder.score.setTextColor(Color.rgb(255,99,71));
        }
        //无结束时间数据，结束时间显示：xx:xx 开始，未结束
        if(item.getstrQdJsSj().equals("")){
            // The start value is expected as a date part and a time part separated by a space, and
            // only the piece at index 1 is shown. A value with no space yields one piece, so the
            // no-record text is shown instead.
            String [] strTime = item.getStrQdQsSj().split(" ");
            if(strTime.length > 1){
                viewHolder.time.setText(strTime[1] + " 开始，未结束");
            }else{
                viewHolder.time.setText("未有任何打卡记录，无效");
            }
        }
        //有结束时间数据，结束时间显示：xx:xx 至 xx:xx
        else{
            // Both values must split into at least two pieces to show "start 至 end". If the start
            // has a time part but the end does not, the row falls back to the started-not-finished
            // text. A start without a space shows the no-record text whatever the end holds.
            String [] strQsTime = item.getStrQdQsSj().split(" ");
            String [] strJsTime = item.getstrQdJsSj().split(" ");
            if(strQsTime.length > 1){
                if(strJsTime.length > 1) {
                    viewHolder.time.setText(strQsTime[1] + " 至 " + strJsTime[1]);
                }else{
                    viewHolder.time.setText(strQsTime[1] + " 开始，未结束");
                }
            }else{
                viewHolder.time.setText("未有任何打卡记录，无效");
            }

        }

        //运动地点隐藏
        if (item.getstrQdDd().equals("")) {
            // The place is hidden when empty and made visible again otherwise, since the row may
            // be recycled.
            viewHolder.address.setVisibility(View.GONE);
        }
        //运动地点显示
        else{
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(item.getstrQdDd());
        }
        if (item.getstrTx().equals("")) {
            //没有头像时显示默认图
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarImage);
            // This runs after the pending load is cancelled, so a late image for an earlier record
            // cannot overwrite the default drawable.
            viewHolder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
        } else {
            // A non-empty avatar value is a relative path appended to a fixed file-server prefix.
            String pTx = "http://files.example:8803/" + item.getstrTx();
            loadImage(pTx,viewHolder.avatarImage);
        }
        //如果达标，无任何操作，
        if(item.getIdbzt() == 1){
            // A passing row never shows appeal information, whatever the appeal fields hold.
            viewHolder.layout201.setVisibility(View.GONE);   //隐藏申诉布局
        }
        //运动不达标
        else{
            //申诉结束状态为0，不做任何操作
            //申诉结束状态不为0
            if(item.getIDkJsYxZt()!=0){
                //申诉状态
                switch (item.getIsszt()) {
                    //申诉未处理
                    case 1:
                        // The bar shows only for a failing row with a non-zero IDkJsYxZt. Isszt 1
                        // shows the reason with a pending note; 2 and -1 show the reply marked as
                        // passed or not passed; any other value leaves the bar hidden. For
                        // example, Idbzt 0, IDkJsYxZt 1 and Isszt -1 shows the reply with
                        // "（申诉未通过）".
                        viewHolder.layout201.setVisibility(View.VISIBLE); //显示申诉框
                        viewHolder.reasonLabel.setText("申诉内容：" + item.getstrSsYy() + "（等待负责老师处理中...）");
                        break;
                    //申诉通过
                    case 2:
                        viewHolder.layout201.setVisibility(View.VISIBLE); //显示申诉框
                        viewHolder.reasonLabel.setText("申诉回复：" + item.getstrSsHf() + "（已通过）");
                        break;
                    //申诉未通过
                    case -1:
                        viewHolder.layout201.setVisibility(View.VISIBLE); //显示申诉框
                        viewHolder.reasonLabel.setText("申诉回复：" +item.getstrSsHf()+ "（申诉未通过）");
                        break;
                }
            }
        }


        //头像绑定点击
        viewHolder.avatarImage.setTag(position);
        // findViewById on the clicked view returns the view itself, so the position is read from
        // its own tag and sent as arg1 with what 45.
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((ImageView) view.findViewById(R.id.Yd_User_StQd_Item_ImgT)).getTag().toString());
                Message m=new Message();
                m.what=45;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        //绑定横跨全部的包裹，点击签到详情
        viewHolder.layout.setTag(position);
        // The whole-row layout carries its own position tag, and a click sends what 33 with that
        // position to the Handler.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((RelativeLayout)view.findViewById(R.id.RelativeLayout2)).getTag().toString());
                Message m=new Message();
                m.what=33;                   //签到详情
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        return convertView;
    }

}
