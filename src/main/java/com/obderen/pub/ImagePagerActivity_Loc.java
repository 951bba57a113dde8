package com.obderen.pub;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 本地图片浏览（发布前预览所选照片）：传入 "image"（本地文件路径集合）和 "image_index"。
 */
public class ImagePagerActivity_Loc extends ImagePagerActivity {
	@Override
	protected ArrayList<String> readImages(Intent intent) {
		// Local previews pass their list under "image" instead of "image_urls".
		return intent.getStringArrayListExtra("image");
	}

	@Override
	protected String imageUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}
}
