/*
 * Lets the signed-in user pick a new avatar from the gallery, preview it and submit it. Choosing a
 * photo first checks storage permissions; if any are missing, a popup appears whose button
 * requests them. The gallery result stores a file path in imagePath, and onResume decodes that
 * file at reduced size into the PhotoView. On confirm, the view is redrawn into a bitmap,
 * JPEG-compressed, Base64-encoded and handed with the user id to a Data_TxGx task that reports
 * back through mHandler. The uploading flag, shared by the click listener and the handler, blocks
 * a second submission; a success message updates the cached profile, clears image caches and
 * finishes with result code 5.
 */
package com.beltavex.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class My_TxGx extends Activity {
	private ImageView choosePhotoView;// 选择图片按钮
	private PhotoView avatarView;// 照片
	private Button confirmButton;// 提交并上传到服务器
	private ImageView backView;// 后退
	private Context context;// 当前上下文
	/**
	 * Request code for the gallery pick; onActivityResult acts only on results carrying this
	 * value.
	 */
	private final int pickRequestCode = 1;// 要选择的请求code
	/**
	 * Empty means no photo has been chosen: onResume then keeps the current avatar, and confirm
	 * just finishes the screen.
	 */
	private String imagePath = "";// 图片存储路径

	public MyApplication AppData;//程序的全局实体类

	/**
	 * 清除WebView的Cookie
	 */
	public static void ClearCookie(Context context) {
		// createInstance must run before CookieSyncManager.getInstance(), which is used below to
		// push the removal through sync().
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/***
	 * 删除files目录下的文件
	 * 
	 * @param context
	 *            管理器
	 */
	public static void cleanFiles(Context context) {
		deleteFiles(context.getFilesDir());
	}

	/**
	 * 删除内部缓存(data/data/com.xxx.xxx/cache)
	 * 
	 * @param context
	 *            管理器
	 */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	/**
	 * 删除外部缓存 (/mnt/sdcard/android/data/com.xxx.xxx/cache)
	 * 
	 * @param context
	 *            管理器
	 */
	public static void cleanExternalCache(Context context) {
		// The external cache is cleared only when external storage is mounted; otherwise it is
		// left as is.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFiles(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 */
	private static void deleteFiles(File filePath) {
		// Null, missing or non-directory paths are ignored. Only direct children are deleted, and
		// File.delete fails on a subdirectory that still has contents, so such entries remain.
		if (filePath == null || !filePath.exists()
				|| !filePath.isDirectory()) {
			return;
		}
		for (File childFile : filePath.listFiles()) {
			childFile.delete();
		}
	}

	/**
	 * 将照片显示控件里的图片转换成BIT
	 * 
	 */
	public static Bitmap convertViewToBitmap(PhotoView view) {
		Bitmap compressed;
		// Works only when the view holds a BitmapDrawable; the bitmap returned is the one held by
		// that drawable, not a new one.
		BitmapDrawable tmp = (BitmapDrawable) view.getDrawable();
		compressed = tmp.getBitmap();
		return compressed;
	}

	/**
	 * 加载头像位图
	 */
	private ImageLoader imageLoader;
	private void loadAvatar(String userTx, PhotoView imageAvatar) {
		// 设置显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Shows a loading image while fetching and a failure image on error. The result is cached
		// in memory and on disk, which is why the handler clears both caches after a successful
		// update; RGB_565 uses 2 bytes per pixel instead of 4.
		ImageLoader.getInstance().displayImage(userTx, imageAvatar, options);
	}

	// 权限检测
	private static String[] storagePermissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};

	private List<String> missingPermissions = new ArrayList<>();
	private final int permissionRequestCode = 0x64;

	/**
	 * Refills missingPermissions with each storage permission not yet granted and returns true
	 * only when the list ends empty, that is, when both are granted.
	 */
	private boolean collectMissingPermissions() {
		boolean bRet = false;
		missingPermissions.clear();
		for (int i = 0; i < storagePermissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(storagePermissions[i]);
			}
		}
		if (missingPermissions.size() <= 0)
			bRet = true;
		return bRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave imagePath unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == pickRequestCode) {
				try {
					Uri uri = data.getData();
					// A URI without an authority is skipped, leaving imagePath as before. A null
					// data intent or a missing column lands in the catch and shows the retry
					// toast.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (null == cursor) {
							return;
						}
						// Only the first row is read; its DATA column gives the file path that
						// onResume decodes.
						cursor.moveToFirst();
						imagePath = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					}
				} catch (Exception ex) {
					Toast.makeText(context,
							"图片未正确选择或已取消,请重新选择!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_txgx);
		context = this;

		// Avatar setup below reads element 0 of the profile list, so that list must hold the
		// current user before this screen opens.
		AppData=(MyApplication)this.getApplication();
		// 获取控件及绑定事件
		choosePhotoView = (ImageView) findViewById(R.id.My_TxGx_lblSel);
		backView = (ImageView) findViewById(R.id.My_TxGx_ImgFh);
		confirmButton = (Button) findViewById(R.id.My_TxGx_btnOk);
		avatarView = (PhotoView) findViewById(R.id.My_TxGx_imgTx);

		// 状态栏透明实现
		setStatusBarFullTransparent();

		// Android 6.0及以上版本设置浅色状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Replaces the flags set by setStatusBarFullTransparent, dropping LAYOUT_STABLE and
			// adding dark status bar icons for a light background.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// 1. 初始化头像
		if (this.AppData.getP_MyInfo().get(0).getStrUserTx()
				.equals(""))
			avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
		else
			loadAvatar(this.AppData.getP_MyInfo().get(0)
					.getStrUserTx(), avatarView);

		// 2. 选择头像
		choosePhotoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测权限
				if (collectMissingPermissions()) {// 已经开启了权限
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, pickRequestCode);
				} else {
					popupImage.setImageResource(R.drawable.t_ggmsg_alg);
					popupTitle
							.setText("由于更新头像，需要读取您相册的图片，因此需要开启位动酷跑的文件（照片）读取权限！");

					// popupWindow and its views are assigned further down in onCreate, which
					// completes before any click can reach this listener.
					popupWindow.showAtLocation(popupView, Gravity.TOP, 0,
							0);
					uploading = false;
					popupOkText.setText("现在去设置");
				}
			}
		});

		// 3. 退出页面
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 4. 提交并上传
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set just before the upload thread starts. The handler's type 1 and 99
				// messages and a failed stream close clear it, so repeated taps cannot start a
				// second upload meanwhile.
				if (uploading) {
					Toast.makeText(My_TxGx.this, "数据正在处理中......",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 服务器的头像Base64字符串
				String serverPortraitString;
				if (imagePath.equals("")) {
					finish();// 未选择图片，直接返回
				} else {
					ByteArrayOutputStream baos = null;
					// The image sent is what avatarView currently shows at its on-screen size, not
					// the original file. JPEG quality 50 and Base64 flag 0 (DEFAULT, which wraps
					// lines) shape the payload.
					try {
						// 1. 将PhotoView控件视图转换成位图
						Bitmap bitmap = drawViewToBitmap(avatarView);
						// 2. 将位图转换成字节输出流
						baos = new ByteArrayOutputStream();
						// 压缩照片
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
						// 3. 将输出流转换成字节数组
						byte[] buffer = baos.toByteArray();
						// 4. 将上传请求及Base64字符串一起传递
						serverPortraitString = Base64.encodeToString(buffer, 0);
						// 向服务器发送字节数组去更新用户头像
						uploading = true;
						// Passes the user id of profile element 0, the Base64 image, mHandler,
						// message type 1 and the value from getstrQm; mHandler treats what 1 as
						// success and 99 as failure, and either one resets uploading.
						uploadTask = new Data_TxGx(
								My_TxGx.this.AppData.getP_MyInfo().get(0).getIUserId(),
								serverPortraitString, mHandler, 1,
								My_TxGx.this.AppData.getstrQm());
						uploadTask.start();
					} finally {
						try {
							// 若流不再使用，需要关闭
							if (baos != null)
								baos.close();
						} catch (Exception e) {
							// Only an exception from close is caught here; it re-enables the
							// button and shows the error text.
							uploading = false;
							Toast.makeText(
									My_TxGx.this,
									"头像更新失败!"
											+ "错误代码:"
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});

		// 权限提示弹窗
		popupView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// 创建窗口
		popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Non-focusable, so the activity below keeps input focus while the popup is shown.
		popupWindow.setFocusable(false);// 设置焦点
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		// 窗口内各组件获取
		popupTitle = ((TextView) popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle));
		popupOkText = ((TextView) popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk));
		popupImage = ((ImageView) popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic));
		popupImage.setImageResource(R.drawable.t_ggmsg_alg);
		popupOkText.setText("现在去设置");
		popupTitle.setText("");
		popupOkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any label other than the close text, such as the "现在去设置" set here and in the
				// choose listener, requests the storage permissions with permissionRequestCode
				// before dismissing.
				if (popupOkText.getText().equals("关闭窗口"))// 仅关闭弹窗
					popupWindow.dismiss();
				else {
					ActivityCompat.requestPermissions(My_TxGx.this,
							storagePermissions, permissionRequestCode);
					popupWindow.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示用户头像
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including the return from the gallery, so a freshly picked
			// image replaces the avatar set in onCreate.
			if (!TextUtils.isEmpty(imagePath)) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// First pass decodes only the dimensions into outWidth and outHeight without
				// allocating pixels.
				opt.inJustDecodeBounds = true;
				Bitmap bit = BitmapFactory.decodeFile(imagePath, opt);
				int width_tmp = opt.outWidth;
				int height_tmp = opt.outHeight;
				// 按照最小边长压缩图片
				int limitSide = 200;
				// The sample size is the shorter side divided by 200, truncated. A 1200x850 photo
				// gives 850/200 = 4.25, so inSampleSize is 4 and the result is about 300x212. If
				// the shorter side is 200 or less, the image decodes at full size.
				int minSide = Math.min(width_tmp, height_tmp);
				if (minSide > limitSide) {
					opt.inJustDecodeBounds = false;
					float ratio = minSide / (float) limitSide;
					opt.inSampleSize = (int) ratio;
				} else {
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = 1;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);
				opt.inJustDecodeBounds = false;
				// 把结果显示到视图上
				avatarView.setImageBitmap(bitmap);
			}
		} catch (Exception ex) {
			Toast.makeText(context, "您的头像图片有点小,请选择大一点的图片!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * View转换成Bitmap
	 * 
	 * @param v
	 * @return
	 */
	private Bitmap drawViewToBitmap(View v) {
		// Uses the view's laid-out size; createBitmap throws for a zero width or height, so the
		// view must already be measured. ARGB_8888 stores 4 bytes per pixel.
		int width = v.getWidth();
		int height = v.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);// 不写此句则背景为透明
		// Laying the view out again at origin 0,0 makes draw render into the top-left corner of
		// the bitmap.
		v.layout(0, 0, width, height);
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * 设置沉浸式状态栏
	 */
	protected void setStatusBarFullTransparent() {
		// From 5.0 on, the bar is made drawable and transparent, with content laid out beneath it;
		// on 4.4 only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// 取消设置Window半透明的Flag
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 添加Flag把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			// 透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	// 图片上传任务实例
	private Data_TxGx uploadTask;
	private boolean uploading = false;

	// 公共的消息处理器，信息类型MessageType：1（头像更新）
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 头像更新成功
				AvatarUpdateSuccess: {
				}
				// The message object's string becomes the new avatar value in profile element 0.
				// Clearing the ImageLoader caches makes later loads fetch that image again instead
				// of reusing the cached one.
				My_TxGx.this.AppData.getP_MyInfo().get(0).setStrUserTx(msg.obj.toString());
				uploading = false;// 可以再次点击更新
				// 清理磁盘缓存
				ImageLoader.getInstance().clearDiskCache();
				// 清理内存缓存
				ImageLoader.getInstance().clearMemoryCache();
				Toast.makeText(context, "头像更新完成!", Toast.LENGTH_LONG)
						.show();
				// Result code 5 tells the caller to refresh the avatar; setResult has to come
				// before finish for the code to be delivered.
				setResult(5);// 重新刷新头像
				finish();
				break;
			case 99:
				uploading = false;// 可以再次点击更新
				Toast.makeText(context, "头像更新失败,请重新更新!", Toast.LENGTH_LONG).show();
				break;
			}
			// Message codes other than 1 and 99 pass straight through to the base handler.
			super.handleMessage(msg);
		}
	};

	// 权限提示弹出显示窗体
	private View popupView;
	// 组件声明
	private PopupWindow popupWindow;
	private TextView popupTitle;// 公告提示标题
	private TextView popupOkText;// 关闭按钮
	private ImageView popupImage;// 公告子图
}
