/*
 * Decides whether one Pose counts as a jump-rope pose. Six key points (both shoulders, hips and
 * knees) must all be present and must all score above the threshold. They must also lie along two
 * roughly straight chains. isJumpingRopePose looks each point up with findKeyPoint, then passes
 * two overlapping groups of four positions to isAligned, which compares the slopes of consecutive
 * segments.
 */
package com.beltavex.sjbz;

import android.graphics.PointF;

import java.util.List;

public class PoseAnalyzer {
    /**
     * Scores must be strictly greater than this, so a point scoring exactly 0.7 fails.
     */
    private double score_threshold = 0.7;
    private static final int KEYPOINT_START = 0;
    private static final int KEYPOINT_END = 7;
    private static final int KEYPOINT_STEP = 4;

    /**
     * Linear scan that returns the first key point with the given body part, or null when none
     * matches; later duplicates are ignored.
     */
    KeyPoint findKeyPoint(List<KeyPoint> keyPoints, KeyPoint.BodyPart bodyPart) {
        for (KeyPoint keyPoint : keyPoints) {
            if (keyPoint.getBodyPart() == bodyPart) {
                return keyPoint;
            }
        }
        return null;
    }

    /**
     * Neighbouring slopes must differ by less than 0.1, e.g. slopes 1.0, 1.08, 1.16 pass because
     * each gap is 0.08. Slope1 and slope3 are never compared directly, so they may drift apart by
     * almost 0.2. If two points share an x, float division gives an infinite or NaN slope instead
     * of throwing, and the comparison then comes out false.
     */
    boolean isAligned(PointF p1, PointF p2, PointF p3, PointF p4) {
        // 计算三段连线的斜率
        float slope1 = (p2.y - p1.y) / (p2.x - p1.x);
        float slope2 = (p3.y - p2.y) / (p3.x - p2.x);
        float slope3 = (p4.y - p3.y) / (p4.x - p3.x);

        // 检查斜率是否在允许的误差范围内
        return Math.abs(slope1 - slope2) < 0.1 && Math.abs(slope2 - slope3) < 0.1;
    }

    public boolean isJumpingRopePose(Pose pose) {
        // 获取关键点
        List<KeyPoint> keyPoints = pose.getKeyPoints();
        KeyPoint leftShoulder = findKeyPoint(keyPoints, KeyPoint.BodyPart.LEFT_SHOULDER);
        KeyPoint rightShoulder = findKeyPoint(keyPoints, KeyPoint.BodyPart.RIGHT_SHOULDER);
        KeyPoint leftHip = findKeyPoint(keyPoints, KeyPoint.BodyPart.LEFT_HIP);
        KeyPoint rightHip = findKeyPoint(keyPoints, KeyPoint.BodyPart.RIGHT_HIP);
        KeyPoint leftKnee = findKeyPoint(keyPoints, KeyPoint.BodyPart.LEFT_KNEE);
        KeyPoint rightKnee = findKeyPoint(keyPoints, KeyPoint.BodyPart.RIGHT_KNEE);

        // Any missing part rejects the pose before scores or positions are read, so the calls
        // below never see null.
        if (leftShoulder == null || rightShoulder == null || leftHip == null || rightHip == null ||
            leftKnee == null || rightKnee == null) {
            return false;
        }

        // 检查关键点的置信度
        if (leftShoulder.getScore() > score_threshold && rightShoulder.getScore() > score_threshold &&
            leftHip.getScore() > score_threshold && rightHip.getScore() > score_threshold &&
            leftKnee.getScore() > score_threshold && rightKnee.getScore() > score_threshold) {
            // 检查左肩->右肩->左臀->右臀一线上
            if (isAligned(leftShoulder.getPosition(), rightShoulder.getPosition(), leftHip.getPosition(), rightHip.getPosition()) &&
            // 检查左臀->右臀->左膝->右膝一线上
                isAligned(leftHip.getPosition(), rightHip.getPosition(), leftKnee.getPosition(), rightKnee.getPosition())) {
                // Reached only when all six scores pass and both chains align; the hip points
                // appear in both checks, so they must fit both lines.
                return true;
            }
        }

        return false;
    }
}
