// Stand-in for AMap's AMapLocationListener: takes each position the client reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
