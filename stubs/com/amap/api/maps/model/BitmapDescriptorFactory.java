// Stand-in for AMap's BitmapDescriptorFactory: wraps a bitmap, or a drawable id, as an icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** The stand-in has no context to decode the drawable with; the icon holds no bitmap. */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null);
    }
}
