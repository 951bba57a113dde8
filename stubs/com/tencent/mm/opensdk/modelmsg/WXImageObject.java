// Stand-in for the WeChat SDK's WXImageObject: a shared image.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
        // nothing is sent to a WeChat client, so the image is not kept
    }
}
