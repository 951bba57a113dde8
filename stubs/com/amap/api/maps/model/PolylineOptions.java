// Stand-in for AMap's PolylineOptions: the look of a new line (the stand-in draws no lines).
package com.amap.api.maps.model;

import java.util.List;

public class PolylineOptions {
    float zIndex;

    public PolylineOptions addAll(Iterable<LatLng> pts) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> index) {
        return this;
    }
}
