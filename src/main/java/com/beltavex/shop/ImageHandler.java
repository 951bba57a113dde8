/*
 * Drives an automatic carousel on a ViewPager held by a weakly referenced activity, advancing one
 * page every three seconds through delayed self-scheduling messages. Other message codes pause it,
 * resume it or resync the page counter after a manual swipe.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ImageHandler extends Handler {

    /**
     * 请求更新显示的View。
     */
    protected  static final int MSG_UPDATE_IMAGE  = 1;
    /**
     * 请求暂停轮播。
     */
    protected  static final int MSG_KEEP_SILENT   = 2;
    /**
     * 请求恢复轮播。
     */
    protected  static final int MSG_BREAK_SILENT  = 3;
    /**
     * 记录最新的页号，当用户手动滑动时需记录新页号，否则会使下一个view和下下个view走样
     */
    protected  static final int MSG_PAGE_CHANGED  = 4;

    // 轮播间隔时间，单位毫秒
    protected  static final long MSG_DELAY = 3000;

    // 使用弱引用持有外部类引用->防止内存泄漏
    private WeakReference<Shop_SpLst_Main> activityRef;

    // 当前轮播页
    private int currentIndex = 0;

    protected ImageHandler(WeakReference<Shop_SpLst_Main> wk){
        activityRef=wk;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Shop_SpLst_Main activity =  activityRef.get();
        if (activity == null) {
            //Activity已经回收，无需再处理UI了
            return ;
        }
        //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
        if (activity.mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
            activity.mHandler.removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                currentIndex++;
                activity.viewPager.setCurrentItem(currentIndex);
                //准备下次播放
                activity.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                //只要不发送消息就暂停了
                break;
            case MSG_BREAK_SILENT:
                activity.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            // After a swipe to page 7, the next advance shows page 8 instead of moving on from the
            // stale counter.
            case MSG_PAGE_CHANGED:
                //记录当前的页号，避免播放的时候页面显示不正确。
                currentIndex = msg.arg1;
                break;
            default:
                break;
        }
    }
}
