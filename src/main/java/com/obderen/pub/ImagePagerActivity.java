package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看一组服务器图片。
 * 传入 "image_urls"（图片地址，可为服务器上的相对路径）和 "image_index"（开始显示的位置），
 * 顶部显示 当前/总数；点击图片关闭。
 */
public class ImagePagerActivity extends Activity {
	/** 服务器图片地址前缀（相对路径时补上） */
	public static final String IMAGE_HOST = "http://img.example:8803/";

	/**
	 * Starts empty so that, when the intent carries no list, the pager has no pages and the
	 * counter stays blank.
	 */
	protected ArrayList<String> urls = new ArrayList<String>();
	private ViewPager pager;
	private TextView lblIndex;

	/** 取传入的图片集合 */
	protected ArrayList<String> readImages(Intent intent) {
		return intent.getStringArrayListExtra("image_urls");
	}

	/** 图片加载地址 */
	protected String imageUri(String url) {
		// Anything starting with "http" (https too) is used as given. Any other value is treated
		// as a path on the image host, e.g. "a/b.jpg" becomes IMAGE_HOST + "a/b.jpg".
		return url.startsWith("http") ? url : IMAGE_HOST + url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_imagepager);
		pager = (ViewPager) findViewById(R.id.Gg_ImagePager_Vp);
		lblIndex = (TextView) findViewById(R.id.Gg_ImagePager_lblIndex);

		Intent intent = getIntent();
		ArrayList<String> arr = readImages(intent);
		if (arr != null) {
			urls = arr;
		}
		int index = intent.getIntExtra("image_index", 0);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				// Goes through imageUri so a subclass can change how entries become load
				// addresses.
				ImageLoader.getInstance().displayImage(imageUri(urls.get(position)), iv);
				// The same view is returned as the page key, which lets isViewFromObject match by
				// identity and destroyItem remove it.
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An index outside the list is ignored and the pager stays on page 0.
		if (index >= 0 && index < urls.size()) {
			pager.setCurrentItem(index);
		}
		// Sets the counter even when the pager stays on page 0, where no page change is reported.
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// One-based for display, e.g. position 0 of 5 pages reads "1/5".
		lblIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}
}
