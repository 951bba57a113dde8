package com.beltavex.xmgg;

import android.content.Context;

/**
 * Stand-in for the ad SDK holder (the ad SDK can't be had): init sets up nothing, so no ad is
 * ever loaded or shown.
 */
public class TTAdManagerHolder {

    /**
     * Calling it has no effect, so it can be called any number of times.
     */
    public void init(Context context) {
    }
}
