package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 使用线程模拟时钟
 *
 */
public class Tim_Js extends Thread {
    /**
     * setB_b(false) ends the loop after its current pass, and getBJs reads the same flag.
     */
    private boolean running = true; // 标识是否继续运行
    public Handler mHandler = new Handler(); // 用于发送消息的 Handler
    private Context context; // 上下文对象
    private long startTime; // 记录开始时间
    private int what; // 发送给 Handler 的消息类型

    /**
     * 构造方法
     * @param ct 上下文对象
     * @param mHandler 用于发送消息的 Handler
     * @param what 发送给 Handler 的消息类型
     */
    public Tim_Js(Context ct, Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.context = ct;
        this.what = what;
    }

    /**
     * 获取线程是否继续运行状态
     * @return 线程是否继续运行状态
     */
    public boolean getBJs() {
        return this.running;
    }

    @Override
    public void run() {
        super.run();
        startTime = System.currentTimeMillis(); // 记录开始时间
        while (running) {
            Message msg = new Message();
            long currentTime = System.currentTimeMillis();
            // Measured from when run began, not from construction. A message is sent only when a
            // pass samples an exact multiple of 1000 ms, and arg1 is that many seconds; for
            // example, 3000 ms gives 3.
            long elapsedTime = currentTime - startTime; // 计算已经过的时间
            if (elapsedTime % 1000 == 0) {
                msg.what = what; // 每隔一秒更新界面
                msg.arg1 = (int) (elapsedTime / 1000); // 将已经过的时间转换为秒
                mHandler.sendMessage(msg); // 发送消息给 Handler
            }
        }
    }

    /**
     * 设置线程是否继续运行
     * @param running 是否继续运行
     */
    public void setB_b(boolean running) {
        this.running = running;
    }
}
