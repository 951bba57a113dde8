package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 使用线程模拟时钟
 *
 */
public class Tim_YdJs extends Thread {
    private boolean running = true; // 标识是否继续运行
    public Handler mHandler = new Handler(); // 用于发送消息的 Handler
    private Context context; // 上下文对象
    private long startTime; // 记录开始时间
    private int what; // 发送给 Handler 的消息类型

    // 设置时间间隔
    private long intervalMs;

    /**
     * 构造方法
     * @param interval 时间间隔（毫秒）
     * @param context 上下文对象
     * @param mHandler 用于发送消息的 Handler
     * @param what 发送给 Handler 的消息类型
     */
    public Tim_YdJs(int interval, Context context, Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.context = context;
        // The interval is in milliseconds, unlike the seconds taken by Tim_DjS.
        this.intervalMs = interval; // 设置时间间隔
        this.what = what;
    }

    @Override
    public void run() {
        super.run();
        startTime = System.currentTimeMillis(); // 记录开始时间

        while (running) {
            Message msg = new Message();
            // arg1 counts whole intervals; for example, interval 500 and elapsed 2500 give 5. An
            // interval of 0 makes the modulo throw ArithmeticException. A message is sent only
            // when a pass samples an exact multiple of the interval.
            long elapsedTime = System.currentTimeMillis() - startTime; // 计算已经过的时间

            // 如果达到了时间间隔，就向 Handler 发送消息
            if (elapsedTime % intervalMs == 0 && running) {
                msg.what = what; // 设置消息类型
                msg.arg1 = (int) (elapsedTime / intervalMs); // 设置消息的参数，这里是已经过的时间间隔数
                mHandler.sendMessage(msg); // 发送消息给 Handler
            }
        }
    }

    /**
     * 设置线程是否继续运行
     * @param flag 是否继续运行
     */
    public void setB_b(boolean flag) {
        this.running = flag;
    }
}
