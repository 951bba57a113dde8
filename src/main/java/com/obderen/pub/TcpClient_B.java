/*
 * Writes one string to a caller-supplied OutputStream after a delay, on its own thread: run()
 * sleeps time milliseconds, writes Info in the platform default charset and flushes. The stream
 * arrives as Object and is cast in the constructor, so any other type throws ClassCastException
 * there.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class TcpClient_B extends Thread {

    private OutputStream output;
    private PrintWriter writer;
    private Handler handler = new Handler();
    private Message message = new Message();
    private String Info = "";
    private int time = 0;

    public TcpClient_B(String str, int t, Object obj, Handler hand) {
        this.handler = hand;
        this.Info = str;
        this.time = t;
        this.output = (OutputStream) obj;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(time);//线程等待(毫秒)
            output.write(this.Info.getBytes());
            output.flush();
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }

}
