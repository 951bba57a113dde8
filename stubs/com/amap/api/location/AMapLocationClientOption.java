// Stand-in for AMap's AMapLocationClientOption: the stand-in client reads only onceLocation.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    /**
     * This is package-private here but public in AMap.
     */
    boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }
    public AMapLocationClientOption setSensorEnable(boolean enable) { return this; }
    public AMapLocationClientOption setGpsFirst(boolean first) { return this; }
    public AMapLocationClientOption setMockEnable(boolean enable) { return this; }
    public AMapLocationClientOption setInterval(long millis) { return this; }
}
