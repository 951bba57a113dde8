package com.obderen.pub;

import android.os.Handler;
import android.os.Looper;

/**
 * 修改数据库记录,不需要回复的形式: 与 Data_GgEdit 相同的请求,结果消息发给一个不处理消息的
 * Handler(主线程)。
 */
public class Data_GgEdit_D extends Data_GgEdit {

    // SOAP 形式: 明文的表、条件、赋值
    public Data_GgEdit_D(String tableName, String strWhere, String setValue) {
        // A main-looper Handler with no handleMessage drops every message, so the caller never
        // sees the result.
        super(tableName, strWhere, setValue, new Handler(Looper.getMainLooper()), null, 0, 0);
    }

    public Data_GgEdit_D(String tableName, String strWhere, String setValue, String tokenSign, int sleepTime) {
        super(tableName, strWhere, setValue, new Handler(Looper.getMainLooper()), null, 0, 0, tokenSign, sleepTime);
    }
}
