/*
 * Advances the activity's viewPager one page every MSG_DELAY milliseconds by re-posting
 * MSG_UPDATE_IMAGE to the activity's mHandler, and pauses, resumes or resynchronizes on the other
 * three codes. The activity is reached only through a weak reference, and once it is gone every
 * message is dropped.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 该类内部是一个消息处理器, 主要用于处理图片轮播的一些逻辑处理
 */
public class ImageHandler extends Handler {

    /**
     * 请求更新显示的View
     */
    protected static final int MSG_UPDATE_IMAGE  = 1;

    /**
     * 请求暂停轮播
     */
    protected static final int MSG_KEEP_SILENT   = 2;

    /**
     * 请求恢复轮播
     */
    protected static final int MSG_BREAK_SILENT  = 3;

    /**
     * 记录最新的页号, 当用户手动滑动时需要记录最新页号，否则会反弹到原来页面
     */
    protected static final int MSG_PAGE_CHANGED  = 4;

    //轮播间隔时间
    protected static final long MSG_DELAY = 3000;

    //使用弱引用避免Handler泄露
    private WeakReference<Shop_SpLst_Main> weakReference;
    private int currentItem = 0;

    protected ImageHandler(WeakReference<Shop_SpLst_Main> wk) {
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Shop_SpLst_Main slideShowView = weakReference.get();
        if (slideShowView == null) {
            return;
        }

        //清除该组消息的其他消息，这里只处理了MSG_UPDATE_IMAGE
        if (slideShowView.mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
            // Dropping queued updates first means a pause works by simply posting nothing, and
            // each handled message leaves at most the one update it posts itself.
            slideShowView.mHandler.removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                // currentItem only grows here (for example, 4 becomes 5) and never wraps;
                // MSG_PAGE_CHANGED resets it from arg1 after a manual swipe.
                currentItem++;
                slideShowView.viewPager.setCurrentItem(currentItem);
                //准备下次播放
                slideShowView.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                //只要不发送消息就暂停了
                break;
            case MSG_BREAK_SILENT:
                slideShowView.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                //记录当前的页号，避免播放的时候页面显示不正确。
                currentItem = msg.arg1;
                break;
        }
    }

}
