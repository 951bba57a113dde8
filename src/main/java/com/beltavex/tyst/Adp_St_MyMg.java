/*
 * Binds each Item_StName in the supplied list to a recycled cl_td_lst_item_st row, filling in
 * name, type, member count, recruitment line, contact, summary, logo, news count and address. Rows
 * are reused through the VH holder stored as the row view's tag, so every getView call resets each
 * view it touches, including visibility and colours; otherwise values from an earlier item would
 * show through. Each clickable part of the row stores its list position as a tag. When tapped, it
 * posts a Message to the caller's Handler with a fixed what code and the position in arg1, and the
 * Handler carries out everything that follows.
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

import com.belvotia.tyst.Item_StName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/***
 * 我的团队列表
 */
public class Adp_St_MyMg extends BaseAdapter {
    /**
     * Replaced by the constructor's list. The adapter only reads it and never adds or removes
     * entries, so whoever changes the list must call notifyDataSetChanged for the rows to refresh.
     */
    private ArrayList<Item_StName> items = new ArrayList<>();
    /**
     * Replaced by the caller's Handler in the constructor; every row click is delivered through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Position of the last tapped view, written by each click listener just before its message is
     * sent.
     */
    private int clickedPos = 0;

    private int listMode =0;
    private int listKind =0;
    /**
     * Item currently being bound, reassigned at the start of each getView.
     */
    private Item_StName item;

    private Context context;

    /**
     * Holder of the row being bound, taken on each getView from either a new VH or the recycled
     * view's tag.
     */
    private VH holder;

    /**
     * The list is kept by reference rather than copied, so changes the caller makes later are seen
     * on the next getView.
     */
    public Adp_St_MyMg(Context context, ArrayList<Item_StName> lst, int listMode, int listKind, Handler handler) {
        super();
        this.context = context;
        this.items = lst;
        this.handler = handler;
        this.listMode = listMode;
        this.listKind = listKind;
    }

    /**
     * Caches a row's child views so the findViewById lookups run once per inflated row; its fields
     * are reached only through static getter and setter pairs that take the holder as their first
     * argument.
     */
    static class VH {
        private ImageView logo;
        private TextView name;
        private TextView contact;
        private TextView address;
        private TextView memberCount;
        private TextView recruitCount;
        private TextView newsText;
        private TextView applyButton;
        private TextView summary;
        private TextView typeText;
        private ImageView newsArrow;
        private ImageView phoneIcon;
        private RelativeLayout rowLayout;

        public static ImageView getLogo(VH vH) {
            return vH.logo;
        }

        public static void setLogo(VH vH, ImageView logo) {
            vH.logo = logo;
        }

        public static TextView getName(VH vH) {
            return vH.name;
        }

        public static void setName(VH vH, TextView name) {
            vH.name = name;
        }

        public static TextView getContact(VH vH) {
            return vH.contact;
        }

        public static void setContact(VH vH, TextView contact) {
            vH.contact = contact;
        }

        public static TextView getAddress(VH vH) {
            return vH.address;
        }

        public static void setAddress(VH vH, TextView address) {
            vH.address = address;
        }

        public static TextView getMemberCount(VH vH) {
            return vH.memberCount;
        }

        public static void setMemberCount(VH vH, TextView memberCount) {
            vH.memberCount = memberCount;
        }

        public static TextView getRecruitCount(VH vH) {
            return vH.recruitCount;
        }

        public static void setRecruitCount(VH vH, TextView recruitCount) {
            vH.recruitCount = recruitCount;
        }

        public static TextView getNewsText(VH vH) {
            return vH.newsText;
        }

        public static void setNewsText(VH vH, TextView newsText) {
            vH.newsText = newsText;
        }

        public static TextView getApplyButton(VH vH) {
            return vH.applyButton;
        }

        public static void setApplyButton(VH vH, TextView applyButton) {
            vH.applyButton = applyButton;
        }

        public static TextView getSummary(VH vH) {
            return vH.summary;
        }

        public static void setSummary(VH vH, TextView summary) {
            vH.summary = summary;
        }

        public static TextView getTypeText(VH vH) {
            return vH.typeText;
        }

        public static void setTypeText(VH vH, TextView typeText) {
            vH.typeText = typeText;
        }

        public static ImageView getNewsArrow(VH vH) {
            return vH.newsArrow;
        }

        public static void setNewsArrow(VH vH, ImageView newsArrow) {
            vH.newsArrow = newsArrow;
        }

        public static ImageView getPhoneIcon(VH vH) {
            return vH.phoneIcon;
        }

        public static void setPhoneIcon(VH vH, ImageView phoneIcon) {
            vH.phoneIcon = phoneIcon;
        }

        public static RelativeLayout getRowLayout(VH vH) {
            return vH.rowLayout;
        }

        public static void setRowLayout(VH vH, RelativeLayout rowLayout) {
            vH.rowLayout = rowLayout;
        }
    }

    /**
     * Shows the loading drawable until the image arrives and the failure drawable if the fetch
     * fails. Memory and disk caching let rows that scroll back into view reuse the bitmap, and
     * RGB_565 uses two bytes per pixel instead of four, with no transparency.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // 使用 Universal Image Loader 加载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 加载时显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 加载失败时显示的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片格式
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an id names a different item once the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for recycling, so a new one is inflated and
        // its child views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            //绘制列表
            holder = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_td_lst_item_st,  null);
            VH.setName(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtName));
            VH.setContact(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtUserT));
            VH.setLogo(holder, (ImageView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgT));
            VH.setMemberCount(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtViewCy));
            VH.setRecruitCount(holder, (TextView) convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtViewCyZm));
            VH.setNewsText(holder, (TextView) convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtTdXwSl));
            VH.setSummary(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_txtTdSm));
            VH.setNewsArrow(holder, (ImageView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgXwBs));
            VH.setPhoneIcon(holder, (ImageView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_ImgTel));
            VH.setApplyButton(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_lblSqZt));
            VH.setAddress(holder, (TextView) convertView.findViewById(R.id.cl_Td_Lst_St_Item_txtXqDz));
            VH.setTypeText(holder, (TextView) convertView.findViewById(R.id.Cl_Td_Lst_St_Item_lblLx));
            VH.setRowLayout(holder, (RelativeLayout) convertView.findViewById(R.id.RelativeLayout321));
            // Tagging the row with its holder is what lets the else branch below skip all the
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }

        item = items.get(position);

        VH.getName(holder).setText(item.getstrStMc());
        VH.getTypeText(holder).setText(item.getstrStType());
        // For getIjrrs() of 12 this shows 已有成员12人.
        VH.getMemberCount(holder).setText("已有成员" + String.valueOf(item.getIjrrs()) + "人");

        //团组文字提示
        String strSfNj="";
        // getIzmxb picks the recruitment prefix: 0 for men, 1 for women, 2 for anyone. Any other
        // value leaves the prefix empty, so only the count and deadline are shown.
        if (item.getIzmxb() == 0) strSfNj = "现招募男生";
        if (item.getIzmxb() == 1) strSfNj = "现招募女生";
        // With getIzmxb 1, getIzmrs 5 and deadline text D, the recruitment line reads
        // 现招募女生5人(D日截止).
        if (item.getIzmxb() == 2) strSfNj = "现招募";

        //招募人数
        VH.getRecruitCount(holder).setText(strSfNj + String.valueOf(item.getIzmrs()) + "人(" + item.getstrBmJzRq() + "日截止)");

        String strLxDh = item.getstrStLxDh();
        // The string getters must return non-null values, since equals is called on them directly;
        // an empty phone number is replaced with placeholder text.
        if (strLxDh.equals("")) strLxDh = "未留联系电话";
        VH.getContact(holder).setText("联系人：" + item.getstrStLxr() + "    联系电话：" + strLxDh);

        // An empty summary is hidden. Both branches set visibility because a recycled row may
        // still carry the other state.
        if (item.getstrStJj().equals("")) {
            VH.getSummary(holder).setVisibility( View.GONE);
        } else {
            VH.getSummary(holder).setVisibility( View.VISIBLE);
            VH.getSummary(holder).setText(item.getstrStJj());
        }

        //进入俱乐部按钮
        VH.getApplyButton(holder).setVisibility(View.VISIBLE);
        VH.getApplyButton(holder).setText("进入俱乐部");
        VH.getApplyButton(holder).setBackgroundResource(R.drawable.textview_yj_menu_org1);
        // The recruitment line is shown only while the number to recruit is above zero, so a zero
        // or negative count hides it.
        if (item.getIzmrs()>0) {
            VH.getRecruitCount(holder).setVisibility(View.VISIBLE);
        } else {
            VH.getRecruitCount(holder).setVisibility(View.GONE);
        }

        if (item.getstrStLogo().equals("")) {
            // Cancelling first stops a download started for the row's previous item from finishing
            // later and overwriting the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(VH.getLogo(holder));
            VH.getLogo(holder).setImageResource(R.drawable.t_userbm_1);
        } else {
            // The stored logo value is a relative path appended to the fixed server base.
            loadImage  ("http://server.example:8803/" + item.getstrStLogo(), VH.getLogo(holder));
        }

        // For getIStXwSl 3 this reads 俱乐部新闻与资源共享3条 >. A count above zero turns the text black and
        // switches the arrow to t_ydph_gz2, while zero keeps it grey (75,75,75) with t_ydph_gz.
        VH.getNewsText(holder).setText("俱乐部新闻与资源共享" + String.valueOf(item.getIStXwSl()) + "条 >");
        if (item.getIStXwSl()>0) {
            VH.getNewsText(holder).setTextColor(Color.rgb(0,0,0));
            VH.getNewsArrow(holder).setImageResource(R.drawable.t_ydph_gz2);
        } else {
            VH.getNewsText(holder).setTextColor(Color.rgb(75,75,75));
            VH.getNewsArrow(holder).setImageResource(R.drawable.t_ydph_gz);
        }

        String strDz = item.getstrStDd();
        if (strDz.equals("")) strDz = "未设置具体位置";
        // The district is shown in brackets followed by the detailed place, with a placeholder
        // when the place is empty.
        VH.getAddress(holder).setText("[ " + item.getstrStXq() + " ] " + strDz);

        // Each clickable view is tagged with the current position on every bind, so a recycled row
        // reports the item it now shows rather than the one it was created for.
        VH.getSummary(holder).setTag(position);
        // Listeners are set again on every bind, and each new one replaces the view's previous
        // listener.
        VH.getSummary(holder).setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                //团组简介
                TextView tv = (TextView) v.findViewById(R.id.Cl_Td_Lst_St_Item_txtTdSm);
                // findViewById with the view's own id returns the view itself, so this reads back
                // the position tag set above.
                clickedPos = Integer.valueOf(tv.getTag().toString());

                Message msg = new Message();
                // What codes sent to the Handler: 16 summary, 40 enter button, 41 address, 43
                // phone icon, 13 news arrow, logo and news text, 42 the whole row.
                msg.what = 16;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });


        VH.getApplyButton(holder).setTag(position);
        VH.getApplyButton(holder).setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v.findViewById(R.id.Cl_Td_Lst_St_Item_lblSqZt);
                clickedPos = Integer.valueOf(tv.getTag().toString());

                Message msg = new Message();
                // 40 comes from the button labelled 进入俱乐部, which every row shows regardless of the
                // item.
                msg.what = 40;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getAddress(holder).setTag(position);
        VH.getAddress(holder).setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v.findViewById(R.id.cl_Td_Lst_St_Item_txtXqDz);
                clickedPos = Integer.valueOf(tv.getTag().toString());
                Message msg = new Message();
                msg.what = 41;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getPhoneIcon(holder).setTag(position);
        VH.getPhoneIcon(holder).setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触屏打电话
                ImageView iv = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgTel);
                clickedPos = Integer.valueOf(iv.getTag().toString());
                Message msg = new Message();
                msg.what = 43;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getNewsArrow(holder).setTag(position);
        VH.getNewsArrow(holder).setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触屏打开新闻
                ImageView iv = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgXwBs);
                clickedPos = Integer.valueOf(iv.getTag().toString());
                Message msg = new Message();
                // 13 is shared by the arrow, the logo and the news text, so the Handler receives
                // the same message for all three.
                msg.what = 13;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getLogo(holder).setTag(position);
        VH.getLogo(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v.findViewById(R.id.Cl_Td_Lst_St_Item_ImgT);
                clickedPos = Integer.valueOf(iv.getTag().toString());
                Message msg = new Message();
                msg.what = 13;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getNewsText(holder).setTag(position);
        VH.getNewsText(holder).setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入新闻界面
                TextView tv = (TextView) v.findViewById(R.id.cl_Td_Lst_St_Item_txtTdXwSl);
                clickedPos = Integer.valueOf(tv.getTag().toString());

                Message msg = new Message();
                msg.what = 13; //进入俱乐部新闻界面
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });

        VH.getRowLayout(holder).setTag(position);
        VH.getRowLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout ll = (RelativeLayout) v.findViewById(R.id.RelativeLayout321);
                clickedPos = Integer.valueOf(ll.getTag().toString());
                Message msg = new Message();
                // The row container sends 42 only for taps outside the child views that have their
                // own listeners, since those views consume their clicks.
                msg.what = 42;
                msg.arg1 = clickedPos;
                handler.sendMessage(msg);
            }
        });
        // The same view object is returned whether it was inflated or recycled, now bound to this
        // position.
        return convertView;
    }
}
