/*
 * Binds a ranked list of Item_YdPx entries to Android list rows. Position 0 is drawn with a
 * separate own-entry layout, and every later position uses a fuller row layout. getView inflates
 * the row, fills a holder with its child views, then sets name, avatar, rank, distance, duration
 * and VIP state from the entry, loading remote avatars through Universal Image Loader. On rows
 * after the first, taps on gift, like, follow, detail, avatar and the row itself are not acted on
 * here: each posts a Message with a numeric what code to the Handler passed to the constructor.
 * getWeek is a standalone helper that turns a date-time string into a weekday name.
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

/**
 * itemHolder, selfHolder and currentItem are overwritten on every getView call. The click
 * listeners read positions from view tags instead of these fields, so a later bind does not change
 * what an earlier row's listener sends.
 */
public class Adp_YdPm_A extends BaseAdapter
{
    private Context context;
    private int sortType;
    private int flag;
    /**
     * The constructor replaces this with the caller's list object, so the count and click lookups
     * follow whatever that list holds at the time of each call.
     */
    private ArrayList<Item_YdPx> items=new ArrayList<Item_YdPx>();
    private ItemViewHolder itemHolder;
    private SelfViewHolder selfHolder;
    private Item_YdPx currentItem;
    /**
     * The constructor overwrites this, so all click messages go to the caller's handler.
     */
    private Handler handler= new Handler();
    /**
     * The public static int fields of R.drawable are looked up by name to turn a VIP badge string
     * into a resource id.
     */
    private Class drawableClass=R.drawable.class;
    private Field drawableField=null;

    public Adp_YdPm_A(int sort, ArrayList<Item_YdPx> listItems, int startFlag, Context context, Handler handler)
    {
        // The list and handler are stored by reference and nothing is copied. Index 0 must hold
        // the own entry, because getView always draws that position with the own-entry layout.
        this.items=listItems;
        this.sortType=sort;
        this.context=context;
        this.handler=handler;
        this.flag=startFlag;
    }

    private void displayImage(String uri,ImageView imgTx)
    {
        // Options are built on each call. The loading drawable shows until the download finishes,
        // and the error drawable shows if loading or decoding fails. The bitmap is cached in
        // memory and on disk and decoded as RGB_565, which uses two bytes per pixel and has no
        // alpha. ImageLoader must be initialized before the first call.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)  //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(uri,imgTx,options);
    }

    /**
     * 根据日期取得星期几
     */
    public static String getWeek(String datetime){
        // Only the text before the first space is kept, so the input must contain a space. Without
        // one, indexOf returns -1 and substring throws. For input shaped like "yyyy-MM-dd HH:mm",
        // only the date part is parsed.
        datetime=datetime.substring(0,datetime.indexOf(" "));
        String week="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date= null;
        try {
            // A date part that does not match yyyy-MM-dd throws ParseException, which is caught,
            // so the method then returns the empty string.
            date = format.parse(datetime);
            // EEEE formats the full weekday name in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            week=sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }


    @Override
    public int getCount()
    {
        // The count includes index 0, the own entry, so a list of n entries shows n rows.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh row and builds a new holder. Every visibility, color and text
        // set below therefore starts from the layout's defaults, and hiding a view never needs
        // undoing for a later entry.
        View v=null;
        // Position 0 is the own entry and gets the smaller layout. Any other position gets the
        // full row layout with its clickable views.
        if(position==0)
        {
            selfHolder=new SelfViewHolder();
            v= LayoutInflater.from(context).inflate(R.layout.yd_px_lst_itemmy,null);
            selfHolder.imgVipBadge=(ImageView)v.findViewById(R.id.Yd_Px_Lst_imgVipCb);
            selfHolder.imgVipBs=(ImageView)v.findViewById(R.id.Yd_Px_Lst_imgVipBs);
            selfHolder.imgAvatar=(ImageView)v.findViewById(R.id.Yd_Px_Lst_imgTx);
            selfHolder.lblDistance=(TextView)v.findViewById(R.id.Yd_Px_Lst_lblGls);
            selfHolder.lblRank=(TextView)v.findViewById(R.id.Yd_Px_Lst_lblPm);
            selfHolder.lblDuration=(TextView)v.findViewById(R.id.Yd_Px_Lst_lblSc);
            selfHolder.lblName=(TextView)v.findViewById(R.id.Yd_Px_Lst_lblName);
            v.setTag(selfHolder);
        }
        else
        {
            itemHolder=new ItemViewHolder();
            v= LayoutInflater.from(context).inflate(R.layout.yd_px_lst_item_b,null);
            itemHolder.lblName=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblName);
            itemHolder.imgAvatar=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx);
            itemHolder.lblCollege=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblYx);
            itemHolder.lblDistance=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblGls);
            itemHolder.lblRank=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblPm);
            itemHolder.imgRank=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgHg);
            itemHolder.imgDetail=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd);
            itemHolder.imgGift=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw);
            itemHolder.imgLike=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh);
            itemHolder.imgCoin=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgWdb);
            itemHolder.lblGift=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw);
            itemHolder.lblLike=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh);
            itemHolder.lblCoin=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblWdb);
            itemHolder.lblFollow=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz);
            itemHolder.imgFollow=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz);
            itemHolder.imgVip=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgVip);
            itemHolder.imgVipBs=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipBs);
            itemHolder.imgVipBadge=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgVipCb);
            itemHolder.lblDuration=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblYdSc);
            itemHolder.imgSex=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgXb);
            itemHolder.lblCheckIn=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblBdZt);
            itemHolder.layoutRow=(RelativeLayout)v.findViewById(R.id.relativeLayout2);
            v.setTag(itemHolder);
        }
        // item and currentItem refer to the same entry here, and the code below uses both names
        // for it.
        final Item_YdPx item=items.get(position);
        currentItem=item;
        if(position==0)
        {
            selfHolder.lblName.setText(item.getstrUserName());
            // An empty avatar path falls back to a built-in drawable, chosen by comparing the sex
            // string with "男". Any other value, including an empty one, picks the second drawable.
            if(currentItem.getstrUserTx().equals(""))
            {
                if(currentItem.getStrUserSex().equals("男"))
                {
                    selfHolder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
                }else
                {
                    selfHolder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                }
            }else
            {
                // The stored avatar path is appended to a fixed image-server prefix and loaded
                // asynchronously.
                String url = "http://img.example:8803/" + currentItem.getstrUserTx();
                displayImage(url, selfHolder.imgAvatar);
            }
            // Zero or negative durations keep this default text, which differs from the "0分"
            // default on the other rows.
            String str_Sc="0分钟";
            int tmp_Sc=currentItem.getISc();
            // The own row shows hours and minutes only. 3725 gives "1时2分", 90 gives "1分", and 45
            // is printed as "45秒". Exactly 3600 is not over 3600 and gives "60分"; zero
            // or negative keeps "0分钟".
            if(tmp_Sc>0)
            {
                if(tmp_Sc>3600)
                {
                    // Integer division already truncates, so floor changes nothing. For 7322 this
                    // gives 2 hours, leaves 122, then 2 minutes, and the final 2 seconds are
                    // dropped.
                    int tmp_h=(int)Math.floor(tmp_Sc/3600);//转成小时-求整
                    tmp_Sc=tmp_Sc-tmp_h*3600;//减小时
                    int tmp_m=(int)Math.floor(tmp_Sc/60);//转成分钟-求整
                    str_Sc=String.valueOf(tmp_h)+"时"+String.valueOf(tmp_m)+"分";
                }else
                {
                    if(tmp_Sc>60)
                    {
                        int tmp_m=(int)Math.floor(tmp_Sc/60);//转成分钟-求整
                        str_Sc=String.valueOf(tmp_m)+"分";
                    }else
                    {
                        str_Sc=String.valueOf(tmp_Sc)+"秒";
                    }
                }
            }
            selfHolder.lblDuration.setText(str_Sc);
            // A rank of 5 is shown as "第5名".
            selfHolder.lblRank.setText("第"+String.valueOf(currentItem.getIpm())+"名");
            // %.1f rounds to one decimal in the default locale, so 2.46 becomes "2.5".
            selfHolder.lblDistance.setText(String.format("%.1f",currentItem.getD_Gls())+"公里");
            // A positive value shows the VIP markers and draws the name in red. Zero or negative
            // hides them and draws the name in black.
            if(currentItem.getIvipsyts()>0)
            {
                selfHolder.imgVipBs.setVisibility(View.VISIBLE);
                selfHolder.imgVipBadge.setVisibility(View.VISIBLE);
                selfHolder.lblName.setTextColor(Color.rgb(214,0,57));
                if(!currentItem.getstrVipCb().equals(""))
                {
                    //按名称查找图标资源
                    try
                    {
                        // getField finds the public field of R.drawable named by the badge string.
                        // getInt ignores its argument because the field is static, and it returns
                        // the resource id. An unknown name throws and hides the badge, as an empty
                        // name does.
                        Field field=drawableClass.getField(currentItem.getstrVipCb());
                        int resId=field.getInt(field.getName());
                        selfHolder.imgVipBadge.setImageResource(resId);
                    }catch (Exception ex)
                    {
                        selfHolder.imgVipBadge.setVisibility(View.GONE);
                    }
                }else
                {
                    selfHolder.imgVipBadge.setVisibility(View.GONE);
                }
            }else
            {
                selfHolder.imgVipBs.setVisibility(View.GONE);
                selfHolder.imgVipBadge.setVisibility(View.GONE);
                selfHolder.lblName.setTextColor(Color.rgb(0,0,0));
            }
        }else
        {
            // Rows with a positive distance show a rank image for ranks 1 to 3, and the rank label
            // for any other rank, including 0 or negative. Rows with zero or negative distance
            // show "---" and no image, whatever their rank.
            if(item.getD_Gls()>0)
            {
                switch (currentItem.getIpm())
                {
                    case 1:
                        itemHolder.imgRank.setVisibility(View.VISIBLE);
                        itemHolder.imgRank.setImageResource(R.drawable.t_ydpm_no1);
                        break;
                    case 2:
                        itemHolder.imgRank.setVisibility(View.VISIBLE);
                        itemHolder.imgRank.setImageResource(R.drawable.t_ydpm_no2);
                        break;
                    case 3:
                        itemHolder.imgRank.setVisibility(View.VISIBLE);
                        itemHolder.imgRank.setImageResource(R.drawable.t_ydpm_no3);
                        break;
                    default:
                        itemHolder.lblRank.setVisibility(View.VISIBLE);
                        itemHolder.imgRank.setVisibility(View.GONE);
                        break;
                }
            }else
            {
                itemHolder.lblRank.setVisibility(View.VISIBLE);
                itemHolder.lblRank.setText("---");
                itemHolder.imgRank.setVisibility(View.GONE);
            }
            // The rank text replaces the "---" only on rows with a distance.
            if(item.getD_Gls()>0)
            itemHolder.lblRank.setText("第 "+String.valueOf(currentItem.getIpm())+" 名");
            itemHolder.lblName.setText(currentItem.getstrUserName());
            if(currentItem.getStrUserSex().equals("男"))
            {
                itemHolder.imgSex.setImageResource(R.drawable.t_usersex_man);
            }else
            {
                itemHolder.imgSex.setImageResource(R.drawable.t_usersex_gril);
            }
            // The strings from getstrYx and getstrBj are joined with a slash.
            itemHolder.lblCollege.setText(currentItem.getstrYx()+"/"+currentItem.getstrBj());
            if(currentItem.getstrUserTx().equals(""))
            {
                if(currentItem.getStrUserSex().equals("男"))
                {
                    itemHolder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
                }else
                {
                    itemHolder.imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                }
            }else
            {
                String url = "http://img.example:8803/" + currentItem.getstrUserTx();
                displayImage(url, itemHolder.imgAvatar);
            }
            int tmp_Sc=0;

            String str_Sc="0分";
            // Other rows also show seconds. 3725 gives "1时2分5秒", 125 gives "2分5秒", 3600 gives
            // "60分0秒", and 60 or less is printed with "秒".
            if(currentItem.getISc()>0)
            {
                tmp_Sc=currentItem.getISc();
                if(currentItem.getISc()>3600)
                {
                    int tmp_h=(int)Math.floor(tmp_Sc/3600);//转成小时-求整
                    tmp_Sc=tmp_Sc-tmp_h*3600;//减小时
                    int tmp_m=(int)Math.floor(tmp_Sc/60);//转成分钟-求整
                    // Subtracting the minutes leaves 0 to 59 seconds, so 7322 gives "2时2分2秒".
                    tmp_Sc=tmp_Sc-tmp_m*60;//减分钟
                    str_Sc=String.valueOf(tmp_h)+"时"+String.valueOf(tmp_m)+"分"+String.valueOf(tmp_Sc)+"秒";
                }else
                {
                    if(tmp_Sc>60)
                    {
                        int tmp_m=(int)Math.floor(tmp_Sc/60);//转成分钟-求整
                        tmp_Sc=tmp_Sc-tmp_m*60;//减分钟
                        str_Sc=String.valueOf(tmp_m)+"分"+String.valueOf(tmp_Sc)+"秒";
                    }else
                    {
                        str_Sc=String.valueOf(tmp_Sc)+"秒";
                    }
                }
            }
            if(flag==0)
            {
                // The distance is shown with one decimal and the step count from getIbs, so 2.46
                // and 3100 give "完成2.5Km  共3100步".
                itemHolder.lblDistance.setText("完成"+String.format("%.1f",currentItem.getD_Gls())+"Km  共"+String.valueOf(currentItem.getIbs())+"步");
            }else
            {
                itemHolder.lblDistance.setText("完成"+String.format("%.1f",currentItem.getD_Gls())+"Km  共"+String.valueOf(currentItem.getIbs())+"步");
            }
            itemHolder.lblDuration.setText("总时长："+str_Sc);
            // The follow, gift, like and coin counts are each shown as a plain integer followed by
            // a unit word.
            itemHolder.lblFollow.setText(String.valueOf(currentItem.getIgzsl())+"关注");
            itemHolder.lblGift.setText(String.valueOf(currentItem.getIlwsl())+"礼物");
            itemHolder.lblLike.setText(String.valueOf(currentItem.getIdzsl())+"赞");
            // Zero picks one like icon and any other value picks the other. The follow icon below
            // switches only on exactly 1.
            if(currentItem.getIisDz()==0)
            {
                itemHolder.imgLike.setImageResource(R.drawable.t_ydph_xh);
            }else
            {
                itemHolder.imgLike.setImageResource(R.drawable.t_ydph_xh1);
            }
            itemHolder.lblCoin.setText(String.valueOf(currentItem.getIwdbsl())+"币");
            if(currentItem.getIsfgz()==1)
            {
                itemHolder.imgFollow.setImageResource(R.drawable.t_ydph_gz2);
            }else
            {
                itemHolder.imgFollow.setImageResource(R.drawable.t_ydph_gz);
            }
            //vip服务时间判断
            if(currentItem.getIvipsyts()>0)
            {
                itemHolder.imgVipBs.setVisibility(View.VISIBLE);
                itemHolder.imgVipBadge.setVisibility(View.VISIBLE);
                itemHolder.imgVip.setVisibility(View.VISIBLE);
                itemHolder.lblName.setTextColor(Color.rgb(214,0,57));

                // Member types 1 to 6 pick matching VIP icons. Any other value leaves the layout's
                // own image in place while it stays visible.
                switch (currentItem.getIhylx())
                {
                    case 1:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip1);
                        break;
                    case 2:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip2);
                        break;
                    case 3:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip3);
                        break;
                    case 4:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip4);
                        break;
                    case 5:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip5);
                        break;
                    case 6:
                        itemHolder.imgVip.setImageResource(R.drawable.t_user_vip6);
                        break;
                }

                //按名称查找图标资源
                if(!currentItem.getstrVipCb().equals(""))
                {
                    try
                    {
                        // This is the same name lookup as on the own row. A failed lookup hides
                        // only the badge and keeps the other VIP markers visible.
                        Field field=drawableClass.getField(currentItem.getstrVipCb());
                        int resId=field.getInt(field.getName());
                        itemHolder.imgVipBadge.setImageResource(resId);
                    }catch (Exception ex)
                    {
                        itemHolder.imgVipBadge.setVisibility(View.GONE);
                    }
                }else
                {
                    itemHolder.imgVipBadge.setVisibility(View.GONE);
                }
            }else
            {
                itemHolder.imgVipBs.setVisibility(View.GONE);
                itemHolder.imgVipBadge.setVisibility(View.GONE);
                itemHolder.imgVip.setVisibility(View.GONE);
                itemHolder.lblName.setTextColor(Color.rgb(0,0,0));
            }

            //报到状态设置
            if(currentItem.getIisbd()==0)
            {
                itemHolder.lblCheckIn.setText("未报到");
                itemHolder.lblCheckIn.setTextColor(Color.rgb(192,192,192));
            }else
            {
                // Any nonzero value is treated as checked in and colors the label tomato red.
                itemHolder.lblCheckIn.setText("已报到?");
                itemHolder.lblCheckIn.setTextColor(Color.rgb(255, 99, 71));
            }

            //礼物
            itemHolder.imgGift.setTag(position);
            // Each clickable view carries its row position as a tag. Its listener reads the tag
            // back, looks the entry up in items at click time, and posts a Message with arg1 set
            // to the position. Gift taps use what 40, with arg2 as the user id and obj as the user
            // name.
            itemHolder.imgGift.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // findViewById checks the view's own id first, so btn is the clicked view
                    // itself and its tag is this row's position.
                    ImageView btn=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgLw);
                    int pos=Integer.valueOf(btn.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;
                    // items is read when the tap happens. If the list changed after binding, the
                    // message carries whatever entry now sits at that index.
                    msg.arg2=items.get(pos).getIuserId();
                    msg.obj=items.get(pos).getstrUserName();
                    msg.what=40;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.lblGift.setTag(position);
            // The gift count label posts the same what 40 message as the gift icon.
            itemHolder.lblGift.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView mp=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblLw);
                    int pos=Integer.valueOf(mp.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;
                    msg.arg2=items.get(pos).getIuserId();
                    msg.obj=items.get(pos).getstrUserName();
                    msg.what=40;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.imgLike.setTag(position);
            // The like icon and like label both post what 37 with the position and user id but no
            // name.
            itemHolder.imgLike.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ImageView mp=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgXh);
                    int pos=Integer.valueOf(mp.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;
                    msg.arg2=items.get(pos).getIuserId();
                    msg.what=37;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.lblLike.setTag(position);
            itemHolder.lblLike.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView lbl=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblXh);
                    int pos=Integer.valueOf(lbl.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;
                    msg.arg2=items.get(pos).getIuserId();
                    msg.what=37;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.lblFollow.setTag(position);
            // The follow label and follow icon both post what 38 with the position and user id.
            itemHolder.lblFollow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView lbl=(TextView)v.findViewById(R.id.Yd_Px_Lst_Item_B_lblGz);
                    int pos=Integer.valueOf(lbl.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;//view position
                    msg.arg2=items.get(pos).getIuserId();//userId
                    msg.what=38;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.imgFollow.setTag(position);
            itemHolder.imgFollow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ImageView img=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGz);
                    int pos=Integer.valueOf(img.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;//view position
                    msg.arg2=items.get(pos).getIuserId();//userId
                    msg.what=38;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.imgDetail.setTag(position);
            // The detail icon and the whole row both post what 33 with the position, user id and
            // name.
            itemHolder.imgDetail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ImageView img=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgGd);
                    int pos=Integer.valueOf(img.getTag().toString());

                    Message msg=new Message();
                    msg.arg1=pos;
                    msg.arg2=items.get(pos).getIuserId();
                    msg.obj=items.get(pos).getstrUserName();
                    msg.what=33;
                    handler.sendMessage(msg);
                }
            });

            itemHolder.imgAvatar.setTag(position);
            // The avatar posts what 50 with only the position. Any exception while reading the tag
            // is caught and dropped, so the tap then posts nothing.
            itemHolder.imgAvatar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //点击用户头像
                    try
                    {
                        ImageView mp=(ImageView)v.findViewById(R.id.Yd_Px_Lst_Item_B_imgTx);
                        int pos=Integer.valueOf(mp.getTag().toString());
                        Message msg=new Message();
                        msg.arg1=pos;
                        msg.what=50;
                        handler.sendMessage(msg);
                    }catch (Exception ex)
                    {
                        ex.getMessage();
                    }
                }
            });

            itemHolder.layoutRow.setTag(position);
            itemHolder.layoutRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.relativeLayout2);
                    int pos=Integer.valueOf(rl.getTag().toString());
                    Message msg=new Message();
                    msg.arg1=pos;//view position
                    msg.arg2=items.get(pos).getIuserId();//userId
                    msg.obj=items.get(pos).getstrUserName();
                    msg.what=33;
                    handler.sendMessage(msg);
                }
            });
        }
        // The returned view carries its holder as tag. A position 0 row has no click listeners.
        return v;
    }

    /**
     * Holds the views of the own-entry layout used at position 0.
     */
    static class SelfViewHolder
    {
        ImageView imgAvatar;
        ImageView imgVipBadge;
        ImageView imgVipBs;
        TextView lblDistance;
        TextView lblDuration;
        TextView lblRank;
        TextView lblName;
    }

    /**
     * Holds the views of the full row layout used at positions 1 and up, filled once per getView
     * call.
     */
    static class ItemViewHolder
    {
        TextView lblName;
        ImageView imgAvatar;
        TextView lblDistance;
        TextView lblCollege;
        TextView lblRank;
        ImageView imgRank;//排名
        ImageView imgDetail;
        RelativeLayout layoutRow;
        ImageView imgCoin;
        TextView lblCoin;
        ImageView imgGift;//礼物
        TextView lblGift;
        ImageView imgLike;
        TextView lblLike;
        TextView lblFollow;
        ImageView imgFollow;
        ImageView imgVip;
        ImageView imgSex;
        ImageView imgVipBadge;
        ImageView imgVipBs;
        TextView lblDuration;
        TextView lblCheckIn;
    }

}
