/*
 * Lets the user photograph their face, checks that the photo holds a face, and uploads it as their
 * face template, then reloads the template data and closes with result 55. Tapping the select
 * image checks storage and camera permissions and then opens the camera. The photo comes back in
 * onActivityResult, is shown in the PhotoView and sent for face detection, which answers as
 * message 55 and sets hasValidFace. The OK button checks the processing flag, hasValidFace and the
 * update limit, renders the PhotoView to a Base64 JPEG and starts an insert or edit task. The
 * handler then chains messages 1, 2 and 3 to refresh the first entry of the application's MyInfo
 * list and finish. The processing flag, hasValidFace and that shared MyInfo entry are the state
 * these steps pass along.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.sjbz.FaceSDK;
import com.belvotia.pub.Item_MyInfo;
import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEditPic;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImageDownloader;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 修改头像
 */
public class My_TxGx_RlSbBz extends Activity {

	/**
	 * Hidden at start and shown only when a message 55 reports no face.
	 */
	private TextView statusText;
	private View popupView; // 布局文件对应的View实例
	private PopupWindow popupWindow; // 显示View的PopupWindow
	private TextView popupTitle; // 标题
	private TextView popupOkButton; // 确定按钮
	private ImageView popupImage; // 图片控件
	private ImageView backButton; // 返回按钮
	private Button okButton; // 确定按钮
	private TextView tipText;
	private PhotoView avatarView; // 显示图象控件
	/**
	 * Blocks a second OK tap while an upload chain is running; set just before a task starts and
	 * cleared on every ending path (message 2 with no picture, message 3, message 99, or a stream
	 * close failure).
	 */
	private boolean processing = false;
	/**
	 * Made with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity; the insert, edit, info and detection calls all report back through it
	 * by message code.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Code 1 is passed to both the insert and the edit task, so it arrives once the
			// picture upload succeeds.
			if (message.what == 1) {
				// 图片上传完成后，获取人脸模板信息
				userInfoTask = new Data_GetUserRlSbInfo(AppData.getP_MyInfo()
						.get(0).getIUserId(), AppData.getP_MyInfo().get(0)
						.getIGxId(), AppData.getP_MyInfo().get(0).getIkhid(),
						mHandler, 2, AppData.getstrQm());
				// The result is not read here; the task replies with message 2, and the values are
				// then read from its getters.
				userInfoTask.start();
			} else if (message.what == 2) {
				// The server values are copied into fields and into the shared first MyInfo entry,
				// so the count and template shown elsewhere match the server.
				templateId = userInfoTask.getIid();
				maxUpdateCount = userInfoTask.getIxzcs();
				updatedCount = userInfoTask.getIygxcs();
				picUrl = userInfoTask.getStrRlMb();
				displayAvatar("http://server.example:8803/" + picUrl,
						avatarView);
				AppData.getP_MyInfo().get(0).setIrlmb_xzcs(maxUpdateCount);
				AppData.getP_MyInfo().get(0).setIrlmb_ygxcs(updatedCount);
				AppData.getP_MyInfo().get(0).setIrlmb_id(templateId);
				AppData.getP_MyInfo().get(0).setstrRlMb(picUrl);
				// An empty path means there is no template picture to fetch, so the flow ends at
				// once.
				if (!picUrl.equals("")) {
					// The downloaded bitmap is stored on MyInfo even when it is null, and onCreate
					// later shows the placeholder in that case.
					Bitmap bitmap = ImageDownloader
							.downloadImage("http://server.example:8803/"
									+ picUrl);
					AppData.getP_MyInfo().get(0).setBitMyrlMb(bitmap);
					if (bitmap != null) {
						// 对新模板图片进行人脸检测，结果通过消息3返回
						faceSDK = new FaceSDK(context);
						// Detection on the new template answers as message 3, whose handler ends
						// the flow without reading the result.
						faceSDK.S_IRlJcSl(bitmap, mHandler, 3);
					} else {
						processing = false;
						// Both image loader caches are cleared so that a later display of the same
						// template URL fetches the new picture and not the cached old one.
						imageLoader.getInstance().clearDiskCache();
						imageLoader.getInstance().clearMemoryCache();
						Toast.makeText(context, "人脸识别模板更新完成!",
								Toast.LENGTH_LONG).show();
						// Result code 55 tells the calling screen that the template was updated.
						My_TxGx_RlSbBz.this.setResult(55);
						My_TxGx_RlSbBz.this.finish();
					}
				} else {
					processing = false;
					imageLoader.getInstance().clearDiskCache();
					imageLoader.getInstance().clearMemoryCache();
					Toast.makeText(context, "人脸识别模板更新完成!",
							Toast.LENGTH_LONG).show();
					My_TxGx_RlSbBz.this.setResult(55);
					My_TxGx_RlSbBz.this.finish();
				}
			} else if (message.what == 3) {
				processing = false;
				imageLoader.getInstance().clearDiskCache();
				imageLoader.getInstance().clearMemoryCache();
				Toast.makeText(context, "人脸识别模板更新完成!", Toast.LENGTH_LONG)
						.show();
				My_TxGx_RlSbBz.this.setResult(55);
				My_TxGx_RlSbBz.this.finish();
			} else if (message.what == 55) {
				// 人脸检测结果，arg1大于0表示检测到人脸
				if (message.arg1 > 0) {
					hasValidFace = true;
					statusText.setVisibility(View.GONE);
				} else {
					hasValidFace = false;
					statusText.setVisibility(View.VISIBLE);
				}
			} else if (message.what == 99) {
				// Code 99 is passed only to the insert task as its failure code; clearing
				// processing lets the user tap OK again.
				processing = false;
				Toast.makeText(context, "人脸模板更新识别，请重试!", Toast.LENGTH_LONG)
						.show();
			}
			super.handleMessage(message);
		}
	};
	private Context context;
	private Data_TxGx txData;
	private ImageView selectButtonImage;
	public MyApplication AppData;
	private ImageLoader imageLoader;
	private final int initialMode = 1;
	// Storage Permissions
	private static String[] STORAGE_PERMISSIONS = {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Shared by both permission checks; each check clears it first, so it holds only the
	 * permissions missing from the last check.
	 */
	private List<String> pendingPermissions = new ArrayList<>();
	private final int permissionRequestCode = 100;

	// 相机权限
	private static String[] CAMERA_PERMISSIONS = {
			android.Manifest.permission.CAMERA };
	private static int CAPTURE_REQUEST = 1;
	/**
	 * This code reads the picture from photoPath and not from the returned intent.
	 */
	private static int CAPTURE_FILE_REQUEST = 2;

	private int maxUpdateCount = 0; // 最大限制更新次数
	private int updatedCount = 0; // 已更新次数
	private String picUrl = ""; // 人脸模版已更新图片
	private int templateId = 0; // 模版ID
	private Data_GetUserRlSbInfo userInfoTask; // 获取人脸模版用户信息
	private boolean hasValidFace = false; // 判断有效人脸图片
	private FaceSDK faceSDK;
	private String photoPath = "";
	private static final int CAMERA_REQUEST_CODE = 100; // 权限请求码
	/**
	 * Encrypts the SQL fragments handed to the upload tasks.
	 */
	private SecretUtil secretUtil = new SecretUtil();

	public static void ClearCookie(Context context) {
		// The sync manager is created before getInstance is called on it; all WebView cookies are
		// removed and then synced.
		CookieSyncManager.createInstance(context);
		android.webkit.CookieManager cookieManager = CookieManager
				.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 显示头像
	 */
	private void displayAvatar(String imageUrl, PhotoView photoView) {
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes
		// about 2 MB in memory and not 4 MB.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, photoView, options);
	}

	/**
	 * 清除目录下所有文件
	 */
	private static void clearDirectory(File directory) {
		// A null, missing or non-directory argument does nothing; only direct children are
		// deleted, and File.delete fails on a subdirectory that still has files.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File file : directory.listFiles()) {
				file.delete(); // 删除文件
			}
		}
	}

	/**
	 * 检查存储权限
	 */
	private boolean checkStoragePermissions() {
		// Only records the missing storage permissions and never asks for them; true means both
		// are granted.
		pendingPermissions.clear();
		for (int i = 0; i < STORAGE_PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(this,
					STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(STORAGE_PERMISSIONS[i]);
			}
		}
		return pendingPermissions.size() <= 0;
	}

	/**
	 * 请求相机权限
	 */
	private boolean requestCameraPermission() {
		// When any camera permission is missing, the system request starts and false is returned
		// at once; the reply is not handled here, so the next tap checks again.
		boolean hasPermission = true;
		pendingPermissions.clear();
		for (int i = 0; i < CAMERA_PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(this,
					CAMERA_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(CAMERA_PERMISSIONS[i]);
			}
		}
		if (pendingPermissions.size() > 0) {
			hasPermission = false;
			ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS,
					CAMERA_REQUEST_CODE);
		}
		return hasPermission;
	}

	/**
	 * 捕获视图生成 Bitmap
	 */
	private Bitmap captureViewBitmap(View view) {
		// 创建与 View 相同尺寸的 Bitmap
		int width = view.getWidth();
		// The view must already be laid out: a width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		int height = view.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// 使用 Canvas 绘制 View 到 Bitmap
		Canvas canvas = new Canvas(bitmap);

		// 设置白色背景（避免透明）
		canvas.drawColor(Color.WHITE);

		// 让 View 重新布局和绘制
		view.layout(0, 0, width, height);
		// Layout at origin 0,0 makes the view draw from the bitmap's top-left corner; the white
		// fill matters because the JPEG made from it has no alpha and transparent pixels would
		// otherwise turn black.
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * 调用相机
	 */
	private void launchCamera() {
		// Any failure to start the camera, such as no app handling the intent, is swallowed
		// without a message.
		try {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAPTURE_REQUEST);
		} catch (Exception e) {
		}
	}

	/**
	 * 清除外部缓存
	 */
	public static void cleanExternalCache(Context context) {
		// The external cache is cleared only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			clearDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * 清除数据文件
	 */
	public static void cleanFiles(Context context) {
		clearDirectory(context.getFilesDir());
	}

	/**
	 * 清除缓存
	 */
	public static void cleanInternalCache(Context context) {
		clearDirectory(context.getCacheDir());
	}

	/**
	 * 将图片控件显示图片变为Bitmap
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap convertViewToBitmap(PhotoView view) {
		// The drawable must be a BitmapDrawable or the cast throws ClassCastException; the
		// displayed bitmap itself is returned.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap;
	}

	/**
	 * 选择图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE_REQUEST) {
				// With no output URI given, the camera puts a small thumbnail Bitmap into the
				// "data" extra.
				Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机调用结果
				FaceSDK faceSDK = new FaceSDK(My_TxGx_RlSbBz.this);
				// The detection reply comes back as message 55 and sets hasValidFace, which the OK
				// button needs.
				faceSDK.S_IRlJcSl(photo, this.mHandler, 55);
				avatarView.setImageBitmap(photo);
			} else if (requestCode == CAPTURE_FILE_REQUEST) {
				FileInputStream fis = null;
				try {
					// Reads the file at photoPath, set at the end of onCreate.
					fis = new FileInputStream(photoPath); // 通过文件路径构建输入流
					Bitmap photo = BitmapFactory.decodeStream(fis); // 将输入流转换为 Bitmap
					FaceSDK faceSDK = new FaceSDK(
							My_TxGx_RlSbBz.this);
					faceSDK.S_IRlJcSl(photo, this.mHandler, 55);
					avatarView.setImageBitmap(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_txgx_bdtx);
		this.context = this;
		this.AppData = ((MyApplication) getApplication());
		this.selectButtonImage = ((ImageView) findViewById(R.id.My_TxGx_lblSel));
		this.backButton = ((ImageView) findViewById(R.id.My_TxGx_ImgFh));
		this.okButton = ((Button) findViewById(R.id.My_TxGx_btnOk));
		this.avatarView = ((PhotoView) findViewById(R.id.My_TxGx_imgTx));
		this.tipText = ((TextView) findViewById(R.id.My_TxGx_lblSm));
		this.statusText = ((TextView) findViewById(R.id.My_TxGx_lblIsRlBs));
		// Stays hidden until detection reports no face.
		this.statusText.setVisibility(View.GONE);
		// 提示文字显示
		tipText.setText("此头像做为本学期的签到、考勤、打卡等的人脸模板头像，每个学期，最多更新"
				+ String.valueOf(this.AppData.getP_MyInfo().get(0)
						.getIrlmb_xzcs())
				+ "次,您已更新"
				+ String.valueOf(this.AppData.getP_MyInfo().get(0)
						.getIrlmb_ygxcs())
				+ "次人脸模板头像。拍照的时候，需要正面，脸部需要清晰，请勿头发遮挡！");
		// Shows the template bitmap downloaded by an earlier update if there is one, otherwise the
		// not-set placeholder.
		if (this.AppData.getP_MyInfo().get(0).getBitMyrlMb() != null) {
			avatarView.setImageBitmap(this.AppData.getP_MyInfo().get(0)
					.getBitMyrlMb());

		} else {
			avatarView.setImageResource(R.drawable.t_rlmb_wsz);

		}

		setStatusBarFullTransparent();
		// Replaces the UI flags set just before: content stays fullscreen, and the status bar
		// icons turn dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 设置状态栏为亮模式（深色图标）
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		selectButtonImage.setOnClickListener(new View.OnClickListener() {

			/**
			 * 图片选择事件
			 */
			public void onClick(View view) {
				// Storage is checked first and only explained in the popup; the camera check runs
				// only when storage is granted.
				if (!checkStoragePermissions()) {
					popupImage.setImageResource(R.drawable.t_ggmsg_alg);
					popupTitle
							.setText("由于更新人脸识别模板，需要开启位动酷跑的文件（照片）存储权限！");
					popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
					processing = false;
					popupOkButton.setText("关闭窗口");
				} else if (!requestCameraPermission()) {
					popupImage.setImageResource(R.drawable.t_ggmsg_alg);
					popupTitle.setText("请先开启位动酷跑相机权限！");
					popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
					processing = false;
					popupOkButton.setText("关闭窗口");
				} else {
					// The camera and then the gallery picker are both started with request code 1,
					// so both results go to the CAPTURE_REQUEST branch.
					launchCamera(); // 调用相机进行拍摄
					// 执行启动相册
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 1);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			// 点击返回按钮后结束本页面
			public void onClick(View view) {
				finish();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (processing) {
					Toast.makeText(My_TxGx_RlSbBz.this,
							"数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				if (!hasValidFace) {
					Toast.makeText(My_TxGx_RlSbBz.this,
							"请拍自己清晰的人脸照片!", Toast.LENGTH_LONG).show();
					return;
				} else {
					// Only a used count greater than the limit blocks the update: with a limit of
					// 3, used counts 0 to 3 go on.
					if (AppData.getP_MyInfo().get(0).getIrlmb_ygxcs() > AppData
							.getP_MyInfo().get(0).getIrlmb_xzcs()) {
						Toast.makeText(
								My_TxGx_RlSbBz.this,
								"本学期最多只能更新"
										+ String.valueOf(AppData
												.getP_MyInfo().get(0)
												.getIrlmb_xzcs())
										+ "次，您更新人脸模板已达到上限，无法更新！",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						Bitmap bitmap = null;
						ByteArrayOutputStream baos = null;

						try {
							// 1. 捕获当前显示的头像为 Bitmap
							bitmap = captureViewBitmap(avatarView);
							baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
									baos);
							byte[] data = baos.toByteArray();
							// Base64.DEFAULT breaks the output into lines of 76 characters.
							String imageBase64 = Base64.encodeToString(data,
									Base64.DEFAULT);
							processing = true;
							// 开始上传并插入更新头像
							if (AppData.getP_MyInfo().get(0).getIrlmb_ygxcs() == 0) {
								ArrayList<Item_UpPic> picItems = new ArrayList<Item_UpPic>();
								picItems.add(
										new Item_UpPic("0", "rlmbpic",
												String.valueOf(AppData
														.getP_MyInfo().get(0)
														.getIUserId()),
												"bztx", imageBase64));
								// 7. 构建插入语句并加密
								String insertSql = AppData
										.getP_MyInfo()
										.get(0)
										.getIkhid()
										+ ","
										+ AppData.getP_MyInfo().get(0)
												.getIUserId()
										+ ","
										+ AppData.getP_MyInfo().get(0)
												.getIGxId() + ",getdate()";
								// The values are the khid, user id and GxId, followed by a date
								// call run on the server; ids 7, 42 and 3 give "7,42,3,getdate()"
								// before encryption.
								String encryptedInsertSql = secretUtil
										.encrypt(insertSql); // 加密

								// 8. 启动上传任务
								Data_GgInsertPic insertTask = new Data_GgInsertPic(
										(int) AppData.getP_MyInfo().get(0)
												.getIUserId(),
										"6263abc19098a50344adeec518fd4c42c91a33fb9613c25e3f1a3371d4b4a1ee",
										encryptedInsertSql,
										"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea148cea78a48645d1d6ef0272cb9d5df9b",
										picItems, mHandler, 1, 99, 0,
										AppData.getstrQm());
								// On success the task posts message 1, and on failure message 99.
								insertTask.start();
							} else {
								ArrayList<Item_UpPic> picItems = new ArrayList<Item_UpPic>();
								picItems.add(
										new Item_UpPic("0", "rlmbpic",
												String.valueOf(AppData
														.getP_MyInfo().get(0)
														.getIUserId()),
												"bztx", imageBase64));
								// Sets jlsj to the server time and adds 1 to bgcs.
								String str = "jlsj=getdate(),bgcs=bgcs+1";
								String encryptedData = secretUtil.encrypt(str); // 加密
								// 更新条件加密
								String encryptedWhere = secretUtil
										.encrypt("and id="
												+ AppData.getP_MyInfo().get(0)
														.getIrlmb_id());
								Data_GgEditPic updatePic = new Data_GgEditPic(
										"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea148cea78a48645d1d6ef0272cb9d5df9b",
										encryptedData, encryptedWhere,
										picItems, mHandler,
										My_TxGx_RlSbBz.this, 1,
										AppData.getstrQm(), 0);
								updatePic.start();
							}
						} finally {
							// Only the stream is closed here; if closing fails, processing is
							// cleared and the error text is shown.
							if (baos != null) {
								try {
									baos.close();
								} catch (Exception e) {
									processing = false;
									Toast.makeText(
											My_TxGx_RlSbBz.this,
											"头像更新失败!错误代码:" + e.getMessage(),
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}
			};

		});

		// 初始化数据提示消息框
		this.popupView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// -1 is MATCH_PARENT, so the popup covers the whole window.
		this.popupWindow = new PopupWindow(this.popupView, -1, -1);
		this.popupWindow.setFocusable(false);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupTitle = ((TextView) this.popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle));
		this.popupOkButton = ((TextView) this.popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk));
		this.popupImage = ((ImageView) this.popupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic));
		this.popupImage.setImageResource(R.drawable.t_ggmsg_alg);
		this.popupOkButton.setText("关闭窗口");
		this.popupTitle.setText("");
		// 关闭提示框
		this.popupOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closing the popup leaves the processing state as it is.
				popupWindow.dismiss();
			}
		});
		// 定义拍照文件的保存文件名
		this.photoPath = Environment.getExternalStorageDirectory().getPath();
		// The file sits at the external storage root and is read only by the CAPTURE_FILE_REQUEST
		// branch.
		this.photoPath = (this.photoPath + "/wdkp005.jpg");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// From 5.0 the window draws a transparent status bar over the content; on 4.4 only the
		// translucent flag is set; below 4.4 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// 去掉半透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 内容延伸到状态栏下方
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 由窗口绘制系统栏背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
