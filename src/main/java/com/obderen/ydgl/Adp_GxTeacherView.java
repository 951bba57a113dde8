/*
 * Binds a list of Item_TeacherView rows to a reusable row layout showing a name label, a
 * department or class line, a pending-count badge and an avatar. getView recycles rows through a
 * ViewHolder stored as the view tag, then fills each widget from the item at that position, and
 * displayMode decides how the name's suffix is built. Avatars come either from bundled drawables
 * or from ImageLoader via F_ViewTx. Taps are not handled here: each row and badge stores its
 * position as a tag and posts a Message to the caller's Handler, with what 33 for the row and 34
 * for the badge and the position in arg1.
 */
package com.obderen.ydgl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

//教师/领导列表适配器
public class Adp_GxTeacherView extends BaseAdapter {
    private Context context;

    /**
     * Replaced by the caller's list in the constructor, so getCount and getItem read that same
     * list; changes to it show only after the caller calls notifyDataSetChanged.
     */
    private ArrayList<Item_TeacherView> xInfo = new ArrayList<Item_TeacherView>();
    private Item_TeacherView currentItem;
    private ViewHolder holder;
    /**
     * Replaced by the Handler given to the constructor; it receives every click message.
     */
    private Handler clickHandler = new Handler();

    private Class drawable = R.drawable.class;
    private Field field = null;

    private int displayMode = 0;//0-导师列表 1-领导列表

    public Adp_GxTeacherView(int xdisplayMode,ArrayList<Item_TeacherView> xlstInfo, Context xContext, Handler xHandler)
    {
        this.xInfo = xlstInfo;
        this.displayMode = xdisplayMode;
        this.context = xContext;
        this.clickHandler = xHandler;
    }


    @Override
    public int getCount() {
        return xInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return xInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Called once for each visible position; on a recycled view the holder comes from its tag, so
     * every widget must be set on each call or it keeps the previous row's content.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //首先创建holder对象
        if(view == null) {
            // Built only for a newly inflated row and kept as that view's tag; the holder field
            // just points at the row currently being bound.
            holder = new ViewHolder();
            //初始化每一项的布局
            view = LayoutInflater.from(context).inflate(R.layout.qy_gx_teacherviewlst_item, null);
            
            //给每一项的text及图片资源赋值
            holder.lblLsMc = (TextView) view.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblName);
            holder.lblLsYx = (TextView) view.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblBjXy);
            holder.lblDbSl = (TextView) view.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblDbSl);
            
            holder.Rel = (RelativeLayout) view.findViewById(R.id.RelativeLayout2);
            
            holder.ImgPic = (ImageView) view.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_imgTx);
            
            //将holder绑定到view
            view.setTag(holder);
        }else
        {
            //取出holder
            holder = (ViewHolder) view.getTag();
        }

        //设置姓名与用户类型标准信息
        currentItem = xInfo.get(i);

        // Mode 0 appends the getstrQxMc value in parentheses, so name "A" and value "B" give
        // "A(B)".
        if (displayMode == 0)
        {
            holder.lblLsMc.setText(currentItem.getstrLsMc() + "(" + currentItem.getstrQxMc()+")");
        }else
        {
            // Level codes 0 to 3 map to enterprise, office, department and temporary group leader;
            // any other code sets no text here.
            switch (currentItem.getIlsjb())
            {
                case 0:
                    holder.lblLsMc.setText(currentItem.getstrLsMc() + "(企业领导)");
                    break;
                case 1:
                    holder.lblLsMc.setText(currentItem.getstrLsMc() + "(处室领导)");
                    break;
                case 2:
                    holder.lblLsMc.setText(currentItem.getstrLsMc() + "(部门领导)");
                    break;
                case 3:
                    holder.lblLsMc.setText(currentItem.getstrLsMc() + "(临时组领导)");
                    break;
            }
        }

        //显示待办数量
        holder.lblDbSl.setText(String.valueOf(currentItem.getIdbsl()));
        // The count text is always set, but the badge shows only for counts above zero, so a count
        // of 0 hides it with GONE and frees its space.
        if (currentItem.getIdbsl() > 0)
        {
            holder.lblDbSl.setVisibility(View.VISIBLE);
        }else
        {
            holder.lblDbSl.setVisibility(View.GONE);
        }
        //处理院系名称或班级名称
        if (!currentItem.getstrBjMc().equals(""))
        {
            // With a class name the line reads department/class, for example "X/Y"; these checks
            // call equals, so the getters must not return null.
            holder.lblLsYx.setText(currentItem.getstrYxMc() + "/" + currentItem.getstrBjMc());
        }else
        {
            if (!currentItem.getstrYxMc().equals(""))
            {
                holder.lblLsYx.setText(currentItem.getstrYxMc());
            }else
            {
                // Falls back to getstrGxMc when both the class and department names are empty.
                holder.lblLsYx.setText(currentItem.getstrGxMc());
            }
        }

        //处理用户头像
        if (currentItem.getstrLsTx().equals(""))
        {
            // An empty avatar path picks a bundled default: "男" gets the male image and any other
            // value gets the female one.
            if (currentItem.getstrLsXb().equals("男"))
            {
                holder.ImgPic.setImageResource(R.drawable.t_myinfo_tx_mr);
            }else
            {
                holder.ImgPic.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
            }
        }else
        {
            // The avatar path is appended to a fixed server base URL and loaded asynchronously.
            F_ViewTx("http://app.example:8803/" + currentItem.getstrLsTx(),holder.ImgPic);
        }

        //查看教师点击
        holder.Rel.setTag(i);
        // A new listener is attached on every bind, replacing the earlier one, and the position is
        // read from the tag at click time, so a recycled row reports its current position.
        holder.Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row layout itself, whose id matches, so this lookup returns v and its
                // tag is the Integer position set above.
                RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayout2);
                String bjidString = relativeLayout.getTag().toString();
                int iPosition = Integer.valueOf(bjidString);
                //通知点击的位置
                Message xMessage = new Message();
                xMessage.arg1 = iPosition;
                // 33 marks a tap on the row; the receiver reads the position from arg1.
                xMessage.what = 33;
                clickHandler.sendMessage(xMessage);
            }
        });

        //小红点击
        holder.lblDbSl.setTag(i);
        holder.lblDbSl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView lblDbSl = (TextView) v.findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblDbSl);
                String bjidString = lblDbSl.getTag().toString();
                int iPosition = Integer.valueOf(bjidString);
                //通知点击的位置
                Message xMessage = new Message();
                xMessage.arg1 = iPosition;
                // 34 marks a tap on the pending badge, which keeps it apart from a row tap.
                xMessage.what = 34;
                clickHandler.sendMessage(xMessage);
            }
        });

        return view;
    }


    /**
     * Loads strUrl into the view, showing a loading image until the picture arrives and an error
     * image if download or decoding fails. Results are cached in memory and on disk and decoded as
     * RGB_565, which uses two bytes per pixel and has no alpha. ImageLoader.getInstance() must be
     * initialised with a configuration before this runs.
     */
    private void F_ViewTx(String strUrl,ImageView xTxImageView)
    {
        //获取图片展示
        DisplayImageOptions xOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(strUrl, xTxImageView,xOptions);
    }

    //定义类结构ViewHolder
    static class ViewHolder
    {
        private TextView lblLsMc;
        private TextView lblLsYx;
        private TextView lblDbSl;
        private ImageView ImgPic;
        private RelativeLayout Rel;
        
    }
}
