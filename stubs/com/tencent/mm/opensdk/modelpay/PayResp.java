// Stand-in for the WeChat SDK's PayResp: the pay answer (type 5), which the stand-in client never hands back.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
