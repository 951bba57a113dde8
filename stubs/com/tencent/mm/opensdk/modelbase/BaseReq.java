// Stand-in for the WeChat SDK's BaseReq: a request to the WeChat client.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
