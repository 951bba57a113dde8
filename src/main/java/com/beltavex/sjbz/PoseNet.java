/*
 * Estimates poses from a bitmap by preprocessing it, running a fresh Model, and copying each
 * PoseInfo's keypoints into a new Pose.
 */
package com.beltavex.sjbz;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PoseNet{
    public List<Pose> estimatePoses(Bitmap bitmap) {
        List<Pose> matchedPoses = new ArrayList<>();

        // 预处理图像
        ImagePreprocessor preprocessor = new ImagePreprocessor(600, 800);
        Bitmap processedBitmap = preprocessor.preprocess(bitmap);

        // 执行模型推断
        Model model = new Model("path/to/model");
        // Constructing Model here reloads it on each call; an empty result skips the loop and
        // returns an empty list.
        List<PoseInfo> poseInfos = model.inference(processedBitmap);

        // 将PoseInfo转换为Pose
        for (PoseInfo poseInfo : poseInfos) {
            List<KeyPoint> keyPoints = new ArrayList<>();
            // The pose keeps this list by reference, so keypoints added below appear in it.
            Pose pose = new Pose(keyPoints);
            for (KeyPoint keyPoint : poseInfo.getKeyPoints()) {
                KeyPoint newKeyPoint = new KeyPoint(null, null, 0.0f);
                newKeyPoint.setBodyPart(keyPoint.getBodyPart());
                newKeyPoint.setposition(keyPoint.getPosition());
                newKeyPoint.setScore(keyPoint.getScore());
                keyPoints.add(newKeyPoint);
            }
            pose.setKeyPoints(keyPoints);
            matchedPoses.add(pose);
        }

        return matchedPoses;
    }
}
