// Stand-in for the WeChat SDK's BaseResp: an answer from the WeChat client (errCode 0 = done).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
