// Stand-in for AMap's LocationSource: the listener that takes a new position for the map.
package com.amap.api.maps;

import android.location.Location;

/**
 * This lacks AMap's activate and deactivate methods.
 */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
