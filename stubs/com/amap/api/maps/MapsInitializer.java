// Stand-in for AMap's MapsInitializer: keeps the key and privacy flags it is given.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static String apiKey;
    private static boolean privacyShown, privacyAgreed;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
