// Stand-in for AMap's Projection: web-Mercator maths between points and view pixels (no rotation).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** World pixel x (0..256 at zoom 0). */
    static double worldX(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    /** Latitude of a world pixel y. */
    static double lat(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / 256))));
    }

    /**
     * Tilt is ignored too, while AMap's projection accounts for it.
     */
    public Point toScreenLocation(LatLng p) {
        double scale = Math.pow(2, camera.zoom);
        double x = (worldX(p.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
        double y = (worldY(p.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point pt) {
        double scale = Math.pow(2, camera.zoom);
        double wx = worldX(camera.target.longitude) + (pt.x - width / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (pt.y - height / 2.0) / scale;
        return new LatLng(lat(wy), wx / 256 * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
