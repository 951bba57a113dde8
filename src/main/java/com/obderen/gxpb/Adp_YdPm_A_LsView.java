/*
 * Binds a list of Item_YdPx ranking records to list rows and turns taps on parts of a row into
 * Handler messages. The caller supplies the record list, a Context and a Handler when constructing
 * the adapter, and getCount and getItem read that list. getView inflates a row or reuses a
 * recycled one, keeps the row's child views in a ViewHolder stored as the row's tag, and fills
 * them from the record at that position. Avatars load through the shared Universal Image Loader
 * instance, and the VIP badge image is looked up by name through reflection on R.drawable. Each
 * clickable part stores its row position as its tag, and its listener reads that tag back and
 * posts a Message whose what code tells the Handler's owner which part was tapped.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adp_YdPm_A_LsView extends BaseAdapter {

    // 定义 view holder 内部类
    static class ViewHolder{
        /**
         * Every holder field is filled once, when a row layout is inflated. After that the holder
         * travels with the row as its tag, so recycled rows skip the findViewById lookups.
         */
        ImageView avatar;// 头像
        TextView userName;// 用户名
        TextView scoreText;// strYx/strBj 文本
        TextView distanceText;// 里程*步数
        ImageView crownIcon;// 前三名排名图标
        TextView rankText;// 排名
        ImageView gdIcon;
        ImageView giftIcon;// 礼物
        ImageView likeIcon;// 喜欢
        ImageView wdbIcon;// 微动币
        TextView giftCount;// 礼物数量
        TextView likeCount;// 喜欢数量
        TextView wdbCount;// 微动币数量
        TextView followCount;// 关注数量
        ImageView followIcon;// 关注图标
        ImageView vipIcon;// VIP等级图标
        ImageView vipBadgeCbIcon;// VIP勋章图标
        ImageView vipBadgeBsIcon; //VIP背饰
        TextView durationText;// 运动时长
        ImageView sexIcon;// 性别图标
        TextView bindStatusText;// 报到状态文本
        RelativeLayout itemLayout; //子项布局
    }


    /**
     * Static accessor that the anonymous click listeners call through the outer instance. Because
     * it reads the field at click time, a message goes to whichever Handler the adapter holds at
     * that moment.
     */
    static Handler getHandler(Adp_YdPm_A_LsView ad){
        return ad.handler;
    }

    /**
     * Returns the live list rather than a snapshot, so a listener resolves its stored index
     * against the list as it is when the tap happens, not as it was when the row was bound.
     */
    static ArrayList getItems(Adp_YdPm_A_LsView ad){
        return ad.items;
    }


    /**
     * The constructor replaces this default with the caller's list reference. Changes the caller
     * makes to that list show up here, and the caller still has to notify the adapter of them.
     */
    private ArrayList<Item_YdPx> items =new ArrayList<Item_YdPx>();
    private int displayMode,rankType;
    /**
     * This initializer runs before the constructor body. The no-argument Handler constructor needs
     * a Looper on the current thread, so the adapter must be built on such a thread even though
     * the constructor then replaces this Handler.
     */
    private Handler handler=new Handler();
    private Context context;
    /**
     * holder and currentItem are reassigned on every getView call and only ever hold the row most
     * recently bound. Nothing reads them between calls.
     */
    private Item_YdPx currentItem;
    private ViewHolder holder ;
    /**
     * Used in getView to find a drawable resource id from a field name supplied by the record.
     */
    private Class drawableClass = R.drawable.class;
    private Field cachedField=null;

    // 初始化 - 构造函数
    public Adp_YdPm_A_LsView(int rankType,ArrayList<Item_YdPx> items  ,int displayMode,Context context,Handler handler) {
        // The adapter stores these references as given and keeps no copies. rankType is stored and
        // not read elsewhere in this class.
        this.items = items;
        this.rankType=rankType;
        this.context=context;
        this.handler=handler;
        this.displayMode=displayMode;
    }



    @Override
    public int getCount() {
        // return all items
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // return an item
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }


    // 异步加载图片
    private void loadImage(String imageUrl,ImageView imageView)
    {
        // The options are rebuilt on every call. RGB_565 decoding drops alpha and uses two bytes
        // per pixel instead of four, which halves bitmap memory for avatars. The loading and
        // failure drawables fill the view while the request is pending and when it fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)   //加载图片时的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)    //加载失败图片
                .cacheInMemory(true)     //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的解码类型
                .build();
        // The loader binds the request to this ImageView. If a recycled view is reused, the newer
        // request takes over the view from the older one.
        ImageLoader.getInstance().displayImage(imageUrl,imageView,options);
    }

    // 获取指定日期是星期几 参数为日期时间，取空格前的日期部分（yyyy-MM-dd）
    public static String getWeek(String pTime) {
        String Week;
        // Keeps the text before the first space. A string such as "2020-05-04 12:00" yields
        // "2020-05-04". Input with no space makes indexOf return -1, and substring then throws.
        String dt=pTime.substring(0,pTime.indexOf(" "));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try{
            Date d = format.parse(dt);
            // The "EEEE" pattern gives the full weekday name in the device's default locale.
            Week = new SimpleDateFormat("EEEE").format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date portion is logged and returned as an empty string instead of
            // failing the call.
            Week = "";
        }
        return Week;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means the list has no recycled row to offer. Inflating with a null
        // parent skips attaching the view here, because the list attaches it itself.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获取XML转换的view
            convertView = LayoutInflater.from(context).inflate(R.layout.yd_px_lst_item_b, null);
            // 加载界面子项
            holder.userName=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblName);
            holder.avatar = (ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx);
            holder.scoreText=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblYx);
            holder.distanceText=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblGls);
            holder.rankText=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblPm);
            holder.crownIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgHg);
            holder.gdIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd);
            holder.giftIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw);
            holder.likeIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh);
            holder.wdbIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgWdb);
            holder.giftCount=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw);
            holder.likeCount=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh);
            holder.wdbCount=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblWdb);
            holder.followCount=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz);
            holder.followIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz);
            holder.vipIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgVip);
            holder.vipBadgeBsIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipBs);
            holder.vipBadgeCbIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipCb);
            holder.durationText=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblYdSc);
            holder.sexIcon=(ImageView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_imgXb);
            holder.bindStatusText=(TextView) convertView.findViewById(R.id.Yd_Px_Lst_Item_B_lblBdZt);
            holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
            // Storing the holder as the tag is what lets the else branch recover the cached child
            // views of a recycled row.
            convertView.setTag(holder);
        }
        else
        {
            // For a recycled row, every view below must be set again, because it still shows
            // whatever the previous record left there.
            holder = (ViewHolder) convertView.getTag();
        }



        // 绑定界面子项
        currentItem = this.items.get(position);
        // The crown icons and the rank number appear only when getD_Gls() is positive. For zero or
        // negative values the row shows "---" and no crown.
        if(currentItem.getD_Gls()>0) {
            switch (currentItem.getIpm()) {
                case 1:
                    holder.crownIcon.setVisibility(View.VISIBLE);
                    holder.crownIcon.setImageResource(R.drawable.t_ydpm_no1);
                    break;
                case 2:
                    holder.crownIcon.setVisibility(View.VISIBLE);
                    holder.crownIcon.setImageResource(R.drawable.t_ydpm_no2);
                    break;
                case 3:
                    holder.crownIcon.setVisibility(View.VISIBLE);
                    holder.crownIcon.setImageResource(R.drawable.t_ydpm_no3);
                    break;
                // Any getIpm value other than 1, 2 or 3 hides the crown and shows the text rank
                // instead.
                default:
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.crownIcon.setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText("---");
            holder.crownIcon.setVisibility(View.GONE);
        }

        // 排名（无里程时保留 "---"）
        if(currentItem.getD_Gls()>0)
            holder.rankText.setText("第 "+String.valueOf(currentItem.getIpm())+" 名");

        // 用户名
        holder.userName.setText(currentItem.getstrUserName());

        // 性别
        if(currentItem.getStrUserSex().equals("男")) {
            holder.sexIcon.setImageResource(R.drawable.t_usersex_man);
        }
        else {
            holder.sexIcon.setImageResource(R.drawable.t_usersex_gril);
        }

        // strYx/strBj
        holder.scoreText.setText(currentItem.getstrYx()+"/"+currentItem.getstrBj());


        // 头像
        if (!currentItem.getstrUserTx().equals(""))
            loadImage("http://media.example:8803/" + currentItem.getstrUserTx(), holder.avatar);
        else
        {
            // Cancelling is needed for recycled rows. Without it, a still-pending load started for
            // an earlier record could finish later and overwrite the default avatar set here.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            if (currentItem.getStrUserSex().equals("男")) {
                holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
            }
        }


        String duration="0分";

        // 运动时长，单位为秒
        if(currentItem.getISc() > 0) {
            // getISc() is a count of seconds, formatted in three tiers. For example, 3725 becomes
            // hour 1, remainder 125, minutes 2, seconds 5, giving "1时2分5秒". Exactly 3600 falls to
            // the middle tier as "60分0秒", exactly 60 falls to the last tier as "60秒", and zero or
            // negative values keep "0分".
            int total=currentItem.getISc();
            if (currentItem.getISc() > 3600){
                int hour=(int)Math.floor(total/3600);
                int min=total-hour*3600;
                int min2=(int)Math.floor(min/60);
                int sec=min-min2*60;
                duration= String.valueOf(hour) + "时" + String.valueOf(min2) + "分" + String.valueOf(sec) + "秒";
            }
            else if (total>60) {
                // Integer division already truncates here, so for 125 the result is min 2 and sec
                // 5.
                int min=(int)Math.floor(total/60);
                int sec=total-min*60;
                duration= String.valueOf(min) + "分" + String.valueOf(sec) + "秒";
            }
            else
            {
                duration=String.valueOf(total) + "秒";
            }
        }

        // 里程步数
        if (this.displayMode==0)
            holder.distanceText.setText("完成" + String.format("%.1f",currentItem.getD_Gls()) + "Km  共" + String.valueOf(currentItem.getIbs()) + "步");
        else
            holder.distanceText.setText("完成" + String.format("%.1f",currentItem.getD_Gls()) + "Km  共" + String.valueOf(currentItem.getIbs()) + "步");

        // 运动时长
        holder.durationText.setText("总时长："+duration);

        // 关注数量
        holder.followCount.setText(String.valueOf(currentItem.getIgzsl())+"关注");

        // 礼物数量
        holder.giftCount.setText(String.valueOf(currentItem.getIlwsl())+"礼物");

        // 点赞数量
        holder.likeCount.setText(String.valueOf(currentItem.getIdzsl()) + "赞");

        // 是否点赞图标
        if(currentItem.getIisDz()==0)
           holder.likeIcon.setImageResource(R.drawable.t_ydph_xh);
        else
           holder.likeIcon.setImageResource(R.drawable.t_ydph_xh1);

        // 微动币数量
        holder.wdbCount.setText(String.valueOf(currentItem.getIwdbsl())+"币");

        // 是否关注图标
        if(currentItem.getIsfgz()==1)
            holder.followIcon.setImageResource(R.drawable.t_ydph_gz2);
        else
            holder.followIcon.setImageResource(R.drawable.t_ydph_gz);

        // VIP
        if(currentItem.getIvipsyts()>0)
        {
            // A positive getIvipsyts() turns on all three VIP views and colors the user name red.
            // The else branch turns them off and resets the name to black, so a recycled row does
            // not keep a previous user's VIP styling.
            holder.vipBadgeBsIcon.setVisibility(View.VISIBLE);
            holder.vipBadgeCbIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setVisibility(View.VISIBLE);

            holder.userName.setTextColor(Color.rgb(214,0,57));

            // getIhylx values 1 through 6 each pick their own icon. Any other value sets no image
            // in this switch.
            switch(currentItem.getIhylx())
            {
                case 1:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip1);
                    break;
                case 2:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip2);
                    break;
                case 3:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip3);
                    break;
                case 4:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip4);
                    break;
                case 5:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip5);
                    break;
                case 6:
                    holder.vipIcon.setImageResource(R.drawable.t_user_vip6);
                    break;
            }

            // 按名称从 R.drawable 反射查找勋章图片
            if(!currentItem.getstrVipCb().equals(""))
            {
                try {
                    // getStrVipCb() must name a public field of R.drawable exactly. getField
                    // throws NoSuchFieldException for an unknown name, and the catch below hides
                    // the badge in that case.
                    Field field = drawableClass.getField(currentItem.getstrVipCb());
                    // The R.drawable fields are static, so the object passed to getInt is ignored
                    // and the resource id is read from the class.
                    int drawableId = field.getInt(field.getName());
                    holder.vipBadgeCbIcon.setImageResource(drawableId);
                }
                catch (Exception ex) {
                    // Any reflection failure only hides the badge view, and the rest of the row
                    // still binds normally.
                    holder.vipBadgeCbIcon.setVisibility(View.GONE);
                }
            }
            else
                holder.vipBadgeCbIcon.setVisibility(View.GONE);

        }
        else
        {
            holder.vipBadgeBsIcon.setVisibility(View.GONE);
            holder.vipBadgeCbIcon.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            holder.userName.setTextColor(Color.rgb(0,0,0));
        }

        // 是否报到
        if(currentItem.getIisbd()==0) {
            // Only 0 counts as the first state. Any other value of getIisbd() shows the second
            // text in a different color.
            holder.bindStatusText.setText("未报到");
            holder.bindStatusText.setTextColor(Color.rgb(192, 192, 192));
        }
        else {
            holder.bindStatusText.setText("已报到?");
            holder.bindStatusText.setTextColor(Color.rgb(255, 99, 71));
        }


        // 礼物图标
        holder.giftIcon.setTag(Integer.valueOf(position));
        // A new listener is attached on every bind. The position goes in the view's tag instead of
        // being captured by the listener, so the tap always reports the row's current position.
        holder.giftIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw)).getTag().toString());
                // findViewById checks the view's own id first, so the lookup returns v itself, and
                // its tag holds the position as an Integer that is parsed back from its string
                // form.
                Message msg=new Message();
                msg.arg1=index;
                // arg2 carries the record's user id and obj carries the user name. Both are read
                // from the list at tap time.
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                msg.obj=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getstrUserName();
                msg.what=40;
                // The gift icon and the gift count both send what=40 with the same fields, so the
                // receiver cannot tell them apart.
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // 礼物数量
        holder.giftCount.setTag(Integer.valueOf(position));
        holder.giftCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                msg.obj=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getstrUserName();
                msg.what=40;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // 点赞图标
        holder.likeIcon.setTag(Integer.valueOf(position));
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                // The like icon and the like count both send what=37, with the index and user id
                // but no user name.
                msg.what=37;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // 点赞数量
        holder.likeCount.setTag(Integer.valueOf(position));
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                msg.what=37;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // 关注数量
        holder.followCount.setTag(Integer.valueOf(position));
        holder.followCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                // The follow count and the follow icon both send what=38 with the index and user
                // id.
                msg.what=38;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // 关注图标
        holder.followIcon.setTag(Integer.valueOf(position));
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                msg.what=38;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });

        // Gd 图标
        holder.gdIcon.setTag(Integer.valueOf(position));
        holder.gdIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取——Item.xml 文件的元素
                int index=Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd)).getTag().toString());
                Message msg=new Message();
                msg.arg1=index;
                msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                msg.obj=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getstrUserName();
                // This shares what=33 and the same payload with the whole-row listener below, so a
                // tap here reaches the Handler the same way a row tap does.
                msg.what=33;
                getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
            }
        });


        // 查看头像
        holder.avatar.setTag(Integer.valueOf(position));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   // 获取——Item.xml 文件的元素
                   int index = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx)).getTag().toString());
                   Message msg = new Message();
                   msg.arg1 = index;
                   // The avatar message carries only the index in arg1, so the receiver must look
                   // up the record itself.
                   msg.what = 50;
                   getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
               }
               catch (Exception ex)
               {
                   // Any exception thrown while reading the tag or sending the message is
                   // swallowed, so an avatar tap then sends nothing.
                   ex.getMessage();
               }
           }
       });


        // 整个子项

            // 获取Item.xml里面的元素
            holder.itemLayout.setTag(Integer.valueOf(position));
            //绑定点击事件
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 获取——Item.xml 文件的元素
                    int index=Integer.valueOf(((RelativeLayout) v.findViewById(R.id.relativeLayout2)).getTag().toString());
                    Message msg=new Message();
                    msg.arg1=index;
                    // The payload matches the Gd icon message: index, user id and user name.
                    msg.arg2=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getIuserId();
                    msg.obj=((Item_YdPx) getItems(Adp_YdPm_A_LsView.this).get(index)).getstrUserName();
                    msg.what=33;
                    getHandler(Adp_YdPm_A_LsView.this).sendMessage(msg);
                }
            });

        // The returned row is the one the list displays and may later pass back as convertView for
        // another position.
        return convertView;
    }








}
