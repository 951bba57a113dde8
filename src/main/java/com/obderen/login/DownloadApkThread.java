package com.obderen.login;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包到 savePath/wdkp.apk。
 * 进度发 9（obj 为进度文字，arg2 为百分比），完成发 8，失败发 16（obj 为提示）后再发 10。
 * setBcancelUpdate(true) 取消下载，未下完的文件被删除。
 */
public class DownloadApkThread extends Thread {
    private String url;
    private String savePath;
    private Handler mHandler;
    /**
     * volatile, so a cancel set from the UI thread is seen by the read loop without locking.
     */
    private volatile boolean bcancelUpdate = false;

    public DownloadApkThread(String url, String savePath, Handler mHandler) {
        this.url = url;
        this.savePath = savePath;
        this.mHandler = mHandler;
    }

    public void setBcancelUpdate(boolean bcancelUpdate) {
        this.bcancelUpdate = bcancelUpdate;
    }

    @Override
    public void run() {
        File apkFile = new File(savePath, "wdkp.apk");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // This is -1 when the server sends no length. In that case the percent stays 0 and
                // the text shows only the bytes downloaded so far.
                long total = response.body().contentLength();
                new File(savePath).mkdirs();
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(apkFile);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while (!bcancelUpdate && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // The product is computed as a long, so large files don't overflow. For
                        // example, 5242880 of 10485760 bytes gives 50.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Sends one message per whole-percent change, not one per 8 KB chunk, so
                        // the handler isn't flooded.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Message msg = new Message();
                            msg.what = 9;
                            msg.arg2 = percent;
                            // 1048576 bytes make one M. For example, 1572864 bytes shows as 1.50M.
                            msg.obj = "正在下载 " + String.format("%.2f", done / 1048576.0) + "M"
                                    + (total > 0 ? "/" + String.format("%.2f", total / 1048576.0) + "M" : "");
                            mHandler.sendMessage(msg);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // A cancel sends no message at all, and the partial file is removed.
            if (bcancelUpdate) {
                apkFile.delete();
                return;
            }
            mHandler.sendEmptyMessage(8);
        } catch (IOException e) {
            apkFile.delete();
            Message msg = new Message();
            msg.what = 16;
            msg.obj = "安装包下载失败,请稍后重试!";
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(10);
        }
    }
}
