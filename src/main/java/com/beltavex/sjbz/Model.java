/*
 * Holds a model path, calls loadModel during construction, and serves inference by delegating to
 * runModel, which returns a new list per call.
 */
package com.beltavex.sjbz;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Model {
    private String modelPath;

    public Model(String modelPath) {
        this.modelPath = modelPath;
        loadModel(modelPath);
    }

    private void loadModel(String modelPath) {
    }

    private List<PoseInfo> runModel(Bitmap bitmap) {
        // 目前尚未接入模型，返回空列表
        return new ArrayList<>();
    }

    public List<PoseInfo> inference(Bitmap bitmap) {
        return runModel(bitmap);
    }
}
