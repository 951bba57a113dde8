// Stand-in for AMap's CameraUpdateFactory: builds the camera changes the map applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, c.tilt, bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    /** Centres on the bounds and takes the largest zoom (3..20) at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            double south = Projection.worldY(bounds.southwest.latitude), north = Projection.worldY(bounds.northeast.latitude);
            double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double dy = south - north;
            double zoom = 20;
            if (dx > 0 && w > 2 * padding) zoom = Math.min(zoom, Math.log((w - 2.0 * padding) / dx) / Math.log(2));
            if (dy > 0 && h > 2 * padding) zoom = Math.min(zoom, Math.log((h - 2.0 * padding) / dy) / Math.log(2));
            LatLng centre = new LatLng(Projection.lat((south + north) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(centre, (float) Math.max(3, zoom), c.tilt, c.bearing);
        });
    }
}
