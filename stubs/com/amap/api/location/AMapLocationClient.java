// Stand-in for AMap's AMapLocationClient: no positioning; startLocation() reports the position that
// whoever starts the program set with setStandInLocation (none by default: then nothing is reported).
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static volatile AMapLocation standIn;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Sets the position every client reports on start; null: none. */
    public static void setStandInLocation(AMapLocation location) {
        standIn = location;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * This does nothing here, while AMap shows the notification for background location.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = standIn;
        if (location == null) return;
        handler.post(() -> {
            if (started && listener != null) {
                if (option.isOnceLocation()) started = false;
                listener.onLocationChanged(new AMapLocation(location));
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
