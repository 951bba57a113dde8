/*
 * Inference result for one pose: a keypoint list plus a separately stored count, which is never
 * checked against the list's size.
 */
package com.beltavex.sjbz;

import java.util.List;

public class PoseInfo {
    private int keypointCount;
    private List<KeyPoint> keyPoints;

    public PoseInfo(int keypointCount, List<KeyPoint> keyPoints) {
        this.keypointCount = keypointCount;
        this.keyPoints = keyPoints;
    }

    public List<KeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public int getKeypointCount() {
        return keypointCount;
    }
}
