/*
 * Holds one pose's keypoint list by reference, so edits to the list returned by getKeyPoints
 * change the pose.
 */
package com.beltavex.sjbz;

import java.util.List;

public class Pose {
    private List<KeyPoint> keyPoints;

    public Pose(List<KeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }

    public List<KeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(List<KeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }
}
