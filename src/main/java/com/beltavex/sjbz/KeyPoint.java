package com.beltavex.sjbz;

import android.graphics.PointF;

/**
 * 姿态的一个关键点:身体部位、图像上的位置和置信度
 */
public class KeyPoint {

    /**
     * Only these six parts are tracked.
     */
    public enum BodyPart {
        LEFT_SHOULDER, RIGHT_SHOULDER, LEFT_HIP, RIGHT_HIP, LEFT_KNEE, RIGHT_KNEE
    }

    private BodyPart bodyPart;
    /**
     * The caller's PointF is stored as given. Changing it afterwards moves this key point.
     */
    private PointF position;
    private float score;

    public KeyPoint(BodyPart bodyPart, PointF position, float score) {
        this.bodyPart = bodyPart;
        this.position = position;
        this.score = score;
    }

    public BodyPart getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(BodyPart bodyPart) {
        this.bodyPart = bodyPart;
    }

    public PointF getPosition() {
        return position;
    }

    public void setposition(PointF position) {
        this.position = position;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
