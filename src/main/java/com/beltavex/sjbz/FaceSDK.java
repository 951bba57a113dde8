package com.beltavex.sjbz;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.Message;

// 人脸检测: 找出图片中的人脸数, 以消息 what 返回, arg1 为人脸数(0 表示没有检测到人脸)
public class FaceSDK {
	/**
	 * At most 5 faces are counted, however many are in the picture.
	 */
	private static final int MAX_FACES = 5;
	private Context context;

	public FaceSDK(Context context) {
		this.context = context;
	}

	// 人脸检测数量
	public void S_IRlJcSl(Bitmap bitmap, Handler handler, int what) {
		int count = 0;
		if (bitmap != null) {
			// FaceDetector 只接受宽度为偶数的 RGB_565 图片
			int w = bitmap.getWidth() - bitmap.getWidth() % 2;
			// A null bitmap, or one that ends up with zero width or height, reports 0 faces.
			if (w > 0 && bitmap.getHeight() > 0) {
				Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, w, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
				FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
				count = new FaceDetector(w, b.getHeight(), MAX_FACES).findFaces(b, faces);
			}
		}
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = count;
		// The message is sent on every path, so the caller always gets an answer.
		handler.sendMessage(msg);
	}
}
