package com.obderen.tool;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑: 对轨迹点的纬度、经度各做一遍卡尔曼滤波,强度(intensity)为滤波的遍数;
 * 起点和终点不动,点数不变,传入的列表不改。
 */
public class PathSmoothTool {
    private int intensity = 3;
    private static final double Q = 1e-6; // 过程噪声
    private static final double R = 4e-6; // 测量噪声

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public List<LatLng> pathOptimize(List<LatLng> points) {
        List<LatLng> out = new ArrayList<>(points);
        // Lists of two points or fewer come back as an unchanged copy, and so does any list when
        // intensity is 0 or less.
        for (int k = 0; k < intensity && out.size() > 2; k++) {
            out = kalman(out);
        }
        return out;
    }

    private List<LatLng> kalman(List<LatLng> pts) {
        List<LatLng> out = new ArrayList<>(pts.size());
        // The estimate starts at the first point, which is kept as is.
        double lat = pts.get(0).latitude, lng = pts.get(0).longitude, p = 1;
        out.add(pts.get(0));
        for (int i = 1; i < pts.size() - 1; i++) {
            p = p + Q;
            // Gain stays between 0 and 1. The first is about 0.999996 and the second about 0.56,
            // so later points lean more on the running estimate.
            double g = p / (p + R);
            lat = lat + g * (pts.get(i).latitude - lat);
            lng = lng + g * (pts.get(i).longitude - lng);
            p = (1 - g) * p;
            out.add(new LatLng(lat, lng));
        }
        out.add(pts.get(pts.size() - 1));
        return out;
    }
}
