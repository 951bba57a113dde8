/*
 * Counts elapsed whole seconds on its own thread. Each time another second passes, it sends the
 * given what with the second count in arg1 to the supplied handler. The count starts at 0, which
 * is sent at once, and setB_b(false) stops the loop.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 使用线程模拟时钟
 *
 */
public class Tim_DjS extends Thread {
    private boolean running = true; // 标识是否继续运行
    /**
     * The initializer's new Handler() needs a Looper on the constructing thread, even though the
     * constructor then replaces it with the supplied handler.
     */
    public Handler mHandler = new Handler(); // 用于发送消息的 Handler
    private Context context; // 上下文对象
    private long startTime; // 记录开始时间
    private int what; // 发送给 Handler 的消息类型

    /**
     * 设置线程是否继续运行
     * @param flag 是否继续运行
     */
    public void setB_b(boolean flag) {
        this.running = flag;
    }

    private long intervalMs; // 时间间隔（毫秒）

    /**
     * 构造方法
     * @param second 时间间隔（秒）
     * @param context 上下文对象
     * @param mHandler 用于发送消息的 Handler
     * @param what 发送给 Handler 的消息类型
     */
    public Tim_DjS(int second, Context context, Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.context = context;
        this.intervalMs = second * 1000; // 将秒转换为毫秒
        this.what = what;
    }

    @Override
    public void run() {
        super.run();
        startTime = System.currentTimeMillis(); // 记录开始时间
        long nextSecond = 0; // 下一个要发送的秒数

        // The loop polls the clock without sleeping and catches up after a stall: with nextSecond
        // 3 at 5200 ms elapsed, it sends 3, 4 and 5 on consecutive passes.
        while (running) {
            Message msg = new Message();
            long elapsedTime = System.currentTimeMillis() - startTime; // 计算已经过的时间

            // 每整秒发送一次
            if (elapsedTime >= nextSecond * 1000 && running) {
                msg.what = what; // 设置消息类型
                msg.arg1 = (int) nextSecond++; // 已经过的秒数
                mHandler.sendMessage(msg); // 发送消息给 Handler
            }
        }
    }
}
