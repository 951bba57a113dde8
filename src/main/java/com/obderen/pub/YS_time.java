/*
 * Sleeps time milliseconds on its own thread, then posts one Message whose what is info to the
 * given Handler; if the sleep is interrupted, nothing is posted.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

public class YS_time extends Thread {
    public Handler mHandler = new Handler();
    private int time = 0;
    private int info = 0;

    public YS_time(int time, Handler hand, int info) {
        this.mHandler = hand;
        this.time = time;
        this.info = info;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(time);//线程等待(毫秒)
            Message msg = new Message();
            msg.what = this.info;
            mHandler.sendMessage(msg);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
