/*
 * Binds a list of Item_StQd check-in records to list rows. Each row shows the user's name,
 * valid-start time, a sex icon, exercise minutes coloured by pass or fail, the check-in time span,
 * the place, an avatar and the appeal reason. getView inflates a row or reuses a recycled one,
 * caches the row's child views in a ViewHolder stored as the row tag, and then fills every view
 * from the item at that position. Avatar and modify-label clicks are not handled here: each posts
 * a Message carrying the row position in arg1 to the Handler given to the constructor.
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

public class Adp_StQdSs extends BaseAdapter {
    /**
     * The constructor assigns the caller's own list rather than a copy, so getCount and getView
     * read whatever the caller currently holds; after changing it the caller must call
     * notifyDataSetChanged.
     */
    private ArrayList<Item_StQd> items=new ArrayList<Item_StQd>();
    private Context context;
    /**
     * item and viewHolder are overwritten on every getView call and only describe the row being
     * bound at that moment.
     */
    private Item_StQd item;
    private Handler handler=new Handler();
    private ViewHolder viewHolder;
    /**
     * An empty value makes rows without an avatar show the bundled default drawable; any other
     * value is handed to the image loader as the image URI for those rows.
     */
    private String defaultImage="";
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private SecretUtil secretUtil = new SecretUtil();
    String sessionToken;
    private GPS_WzInfo gpsInfo;
    public Adp_StQdSs(ArrayList<Item_StQd> items,String defaultImage,Context context,Handler handler,String sessionToken){
        this.items=items;
        this.defaultImage=defaultImage;
        this.context=context;
        this.handler=handler;
        this.sessionToken = sessionToken;
    }
    /**
     * Shows the bundled default avatar while loading and again if the load fails, and caches the
     * image in memory and on disk. RGB_565 decoding uses two bytes per pixel instead of four. The
     * ImageLoader singleton must already be initialised before any row is bound.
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
     * Caches the child views found once per inflated row, so that reused rows skip findViewById;
     * getView puts the user name into the view held as date.
     */
    static class ViewHolder{
        TextView date;//姓名
        TextView address;//地点
        TextView time;//签到时间
        TextView statusLabel;//有效起始时间
        TextView score;//运动成绩
        TextView modifyLabel;//修改签到标签
        ImageView sexImage;//性别图片
        ImageView avatarImage;//头像
        TextView reasonLabel;//申诉原因标签
        RelativeLayout layout;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row exists, so one is inflated and its holder is
        // saved in the tag. Otherwise the saved holder is reused, and every view below must be set
        // again because it may still show another record.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.yd_user_stqdss_item,null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.Yd_User_StQdSs_Item_lblQdRq);//姓名
            viewHolder.address = (TextView) convertView.findViewById(R.id.Yd_User_StQdSs_Item_lblQdDd);//地点
            viewHolder.time = (TextView) convertView.findViewById(R.id.yd_User_StQdSs_Item_lblQdSj);//签到时间
            viewHolder.score = (TextView) convertView.findViewById(R.id.yd_User_StQdSs_Item_lblQdSc);//运动成绩
            viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.yd_User_StQdSs_Item_ImgSex);//性别图片
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.Yd_User_StQdSs_Item_ImgT);//头像
            viewHolder.modifyLabel = (TextView) convertView.findViewById(R.id.yd_User_StQdSs_Item_lblXg);//修改标签
            viewHolder.reasonLabel = (TextView) convertView.findViewById(R.id.yd_User_StQdSs_Item_lblQdSs);//申诉原因标签
            viewHolder.statusLabel = (TextView) convertView.findViewById(R.id.yd_User_StQdSs_Item_lblBjYx);//有效起始时间
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout2);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        item=items.get(position);
        viewHolder.date.setText(item.getstrUserName());
        //有效起始时间
        viewHolder.statusLabel.setText(item.getstrYxQsSj());
        //如果是男生
        if (item.getstrUserSex().equals("男")) {
            // Any sex value other than the exact male string, including an empty one, gets the
            // female icon; the getter must not return null.
            viewHolder.sexImage.setImageResource(R.drawable.t_usersex_man);
        }
        //女生
        else {
            viewHolder.sexImage.setImageResource(R.drawable.t_usersex_gril);
        }
        //是否达标
        if (item.getIdbzt()==1) {
            // Idbzt 1 means passed, so 45 minutes shows "运动45分钟，达标" in green; any other Idbzt
            // value takes the red branch.
            viewHolder.score.setText("运动"+String.valueOf(item.getIydsc())+"分钟，达标");
            viewHolder.score.setTextColor(Color.rgb(5,225,162));
        } else {
            //取签到时间数据判断
            //有分钟数据，未达标
            if (item.getIydsc()>0) {
                viewHolder.score.setText("运动" + String.valueOf(item.getIydsc()) + "分钟，不达标");
            }
            //无分钟，不达标
            else{
                // Zero and negative minutes both print 0, so -3 shows "运动0分钟，不达标".
                viewHolder.score.setText("运动0分钟，不达标");
            }
            viewHolder.score.setTextColor(Color.rgb(255,99,71));
        }

        //签到时间
        if (!item.getstrQdJsSj().equals("")) {
            //有分钟数据
            if (item.getIydsc()>0) {
                // With an end time, positive minutes give "start 至 end" and zero or fewer give
                // "start 开始，未结束"; with no end time the view is cleared so a recycled row shows no
                // old span.
                viewHolder.time.setText(item.getStrQdQsSj() + " 至 " + item.getstrQdJsSj());
            }
            //无分钟，未结束
            else{
                viewHolder.time.setText(item.getStrQdQsSj() + " 开始，未结束");
            }
        } else {
            viewHolder.time.setText("");
        }

        //地点隐藏
        if (item.getstrQdDd().equals("")) {
            // The place is hidden when empty and explicitly made visible otherwise, because a
            // recycled row may have been hidden earlier.
            viewHolder.address.setVisibility(View.GONE);
        }
        //地点显示
        else{
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(item.getstrQdDd());
        }
        if (item.getstrTx().equals("")) {
            //这里先加载空图，在做默认的显示
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarImage);
            if (defaultImage.equals("")) {  viewHolder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr); }
            else{ loadImage(defaultImage,viewHolder.avatarImage); }
        } else {
            // A non-empty avatar value is a path relative to a fixed file-server prefix.
            String pTx = "http://files.example:8803/" + item.getstrTx();
            loadImage(pTx,viewHolder.avatarImage);
        }
        //申诉原因
        viewHolder.reasonLabel.setText("申诉原因："+item.getstrSsYy());

        //头像绑定点击
        viewHolder.avatarImage.setTag(position);
        // On click, findViewById on the clicked view returns the view itself because its own id
        // matches, so the position set just above is read from its tag. The Handler receives what
        // 45 with that position in arg1.
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((ImageView) view.findViewById(R.id.Yd_User_StQdSs_Item_ImgT)).getTag().toString());
                Message m=new Message();
                m.what=45;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        //绑定修改，点击修改申诉按钮
        viewHolder.modifyLabel.setTag(position);
        // Works like the avatar click but sends what 33, so the Handler tells the two clicks apart
        // by what alone.
        viewHolder.modifyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.valueOf(((TextView) view.findViewById(R.id.yd_User_StQdSs_Item_lblXg)).getTag().toString());
                Message m=new Message();
                m.what=33;
                m.arg1=i;
                handler.sendMessage(m);
            }
        });

        return convertView;
    }

}
