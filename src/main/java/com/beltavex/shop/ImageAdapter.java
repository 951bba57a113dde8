/*
 * Feeds a ViewPager from a fixed list of ImageViews so it seems endless: the count is huge and
 * each position is folded onto the list by remainder, reusing the same views. Clicking a shown
 * view posts a message with code 42 and its list index to the Handler given at construction.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belvotia.shop.Item_TopGg;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    private ArrayList<Item_TopGg> items = new ArrayList<Item_TopGg>();
    private ArrayList<ImageView> imageViews;
    private int position = 0;
    private Handler handler = new Handler();
    private Context context;
    private Activity activity;

    public ImageAdapter( ArrayList<ImageView> imageViews,Handler mhandler) {
        this.imageViews = imageViews;
        this.handler=mhandler;
    }

    @Override
    public int getCount() {//注意处理view position都取余
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //注意处理view position都取余
        int index = position % imageViews.size();
        // With 5 views, position 12 maps to index 2, and a negative remainder such as -1 becomes 4
        // here; an empty list makes the remainder throw.
        if (index < 0)
            index+=imageViews.size();

        View view = imageViews.get(index);
        // The same ImageView backs many positions and a view can have only one parent, so it is
        // detached from wherever it sits before being added again.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
       this.position=index;
        final int clickedIndex = index;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg=new Message();
                msg.arg1=clickedIndex;
                msg.what = 42;
                handler.sendMessage(msg);

            }
        });

        container.addView(view);
        return  view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
