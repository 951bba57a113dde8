/*
 * Feeds a ViewPager carousel that looks endless from a fixed list of ImageViews. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps any pager position onto the list by modulo,
 * detaching the view from an old parent before adding it. Each image's click posts message 42 with
 * the image index in arg1 to the Handler given to the constructor.
 */
package com.obderen.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;

//轮播图—功能类
public class ImageAdapter extends PagerAdapter {
    private Activity Ac;
    private Context Con;
    private int Ipos = 0;
    private ArrayList<ImageView> viewlist;
    private Handler Hd = new Handler();
    private ArrayList<Item_TopGg> Arr = new ArrayList<>();

    //构造方法，参数是我们的页卡，这样比较方便
    public ImageAdapter(ArrayList<ImageView> ImgLst, Handler Hand)
    {
        viewlist=ImgLst;
        Hd=Hand;
    }

    @Override
    public int getCount()
    {
         // The huge count lets the pager scroll as if endless while the real pages repeat.
         return Integer.MAX_VALUE;
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // With 3 views, position 7 maps to 1; Java's % keeps the dividend's sign, so -1 becomes 2
        // below. viewlist must not be empty, or this divides by zero.
        position %= viewlist.size();
        if (position<0){
            position = viewlist.size()+position;
        }
        ImageView view =viewlist.get(position);
        // One ImageView serves many positions, and a view can have only one parent, so it is
        // removed before addView.
        ViewParent vp =view.getParent();
        if (vp!=null){
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(view);
        }
        Ipos = position;
        // The listener captures the list index rather than the pager position.
        final int clickPos = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.arg1 = clickPos;
                msg.what = 42;
                Hd.sendMessage(msg);  //发送消息
            }
        });
        container.addView(view);
        return view;
    }
}
