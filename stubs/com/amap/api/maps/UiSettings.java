// Stand-in for AMap's UiSettings: keeps the switches it is given.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, myLocationButton, gestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }
}
