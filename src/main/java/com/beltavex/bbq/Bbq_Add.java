/*
 * Runs a compose-and-submit screen for wall posts: the user enters text, picks a post type on
 * another screen, toggles a flag, and attaches pictures chosen from the gallery. A picked
 * picture's path arrives in onActivityResult and is stored in a field. onResume then decodes it
 * and inserts a thumbnail tile ahead of the trailing "add" tile. Submitting builds an encrypted
 * record and starts Data_GgInsert, and every background task reports back through mHandler by
 * message code. Success (2) then either finishes at once or fans out into one Data_GgInsertPic
 * upload per picture (3), failure is 99, and grid taps are 4–6. adapterItems and picPaths are kept
 * index-aligned, and the uploading flag blocks a second submit while work is in flight.
 */
package com.beltavex.bbq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.shop.Adp_PjZpUp;
import com.beltavex.shop.Adp_UpPjZp_Item;
import com.belvotia.pub.Item_MyInfo;
import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImagePagerActivity_Loc;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Nearly all state lives in fields shared between the click listeners, the activity callbacks and
 * mHandler, all of which run on the main thread.
 */
public class Bbq_Add extends Activity {
	private Context context;
	public MyApplication AppData;

	private ImageView backButton;
	private Button okButton;
	private PopupWindow popupWindow;
	private View popupView;
	private TextView popupOkLabel;
	private TextView popupTextLabel;
	private ImageView popupImage;
	private ImageView loadImage;
	private RelativeLayout loadLayout;
	private ImageView checkImage;
	private EditText contentInput;
	private TextView selectTypeLabel;
	private TextView picTypeLabel;
	private TextView checkLabel;
	private TextView picCountLabel;
	private AlertDialog dialog;
	private ArrayList<HashMap<String, Object>> dataList;
	private SimpleAdapter adapter;
	/**
	 * Written by onActivityResult after a gallery pick and consumed by onResume, which clears it
	 * to an empty string so the same picture is not added twice.
	 */
	private String pendingPicPath;
	private GridView picGrid;
	private Adp_PjZpUp picAdapter;
	private Bitmap defaultBitmap;
	private Bitmap deleteBitmap;
	private Adp_UpPjZp_Item addItem;
	private int selectedIndex = 0;
	/**
	 * Number of grid tiles that are not pictures, i.e. the single "add" tile; case 2 compares
	 * against it to tell whether any picture was attached.
	 */
	private final int defaultPicCount = 1;
	private boolean initialized = false;
	/**
	 * Grid items; picture tiles are inserted at index 0, so the "add" tile created in onCreate
	 * always stays last.
	 */
	private ArrayList<Adp_UpPjZp_Item> adapterItems = new ArrayList<Adp_UpPjZp_Item>();
	/**
	 * Paths of attached pictures in the same order as adapterItems, minus the trailing "add" tile,
	 * so index i here matches tile i in the grid.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private ArrayList<String> uploadedUrls = new ArrayList<String>();
	private Data_GetTzTok tokenTask;
	private String token;
	/**
	 * totalCount is the number of picture uploads started and doneCount the number of replies
	 * received; case 3 finishes the submit when they become equal.
	 */
	private int totalCount = 0;
	private int doneCount = 0;
	private String picTypeName = "";
	/**
	 * Toggled between 0 and 1 by checkImage or checkLabel and sent as one field of the submitted
	 * record.
	 */
	private int picType = 0;
	/**
	 * Pictures already counted against the limit of three in case 6; no shown code changes it from
	 * 0.
	 */
	private int serverPicCount = 0;
	/**
	 * Set when the confirm dialog's submit button is pressed and cleared on filter rejection,
	 * final success or message 99.
	 */
	private boolean uploading = false;

	private ArrayList<String> selectedTypes = new ArrayList<String>();
	private static final String[] PERMISSIONS = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	private static final int PERMISSION_REQUEST_CODE = 100;

	private SecretUtil secretUtil = new SecretUtil();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the gallery pick started in case 6; the content URI is resolved to a
		// file path through the MediaStore DATA column.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri uri = data.getData();
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (null == cursor) {
					return;
				}
				cursor.moveToFirst();
				pendingPicPath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
			}

		}

		// A result code of 100 carries the chosen post type in the "csmc" extra, and it is checked
		// whatever the request code was.
		if (resultCode == 100) {
			picTypeName = data.getStringExtra("csmc");
			picTypeLabel.setText(picTypeName);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbq_add);
		AppData = (MyApplication) this.getApplication();
		context = this;
		// 修改状态栏
		setStatusBarFullTransparent();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Intent intent = this.getIntent();
		// Type names passed in by the caller; the type-selection click handler forwards them to
		// Bbq_Add_SelLx.
		selectedTypes = intent.getStringArrayListExtra("arrcsmc");

		backButton = (ImageView) this.findViewById(R.id.Bbq_Add_ImgFh);
		okButton = (Button) this.findViewById(R.id.Bbq_Add_BtnOk);
		checkImage = (ImageView) this.findViewById(R.id.Bbq_Add_ImgIsNc);
		checkLabel = (TextView) this.findViewById(R.id.textView24);
		loadImage = (ImageView) this.findViewById(R.id.Bbq_Add_ImgLoad);

		loadLayout = (RelativeLayout) this.findViewById(R.id.Bbq_Add_RelLoad);
		loadLayout.setVisibility(View.GONE);
		picCountLabel = (TextView) this.findViewById(R.id.Bbq_Add_lblZpSl);
		contentInput = (EditText) this.findViewById(R.id.Bbq_Add_lbltxtLy);
		picTypeLabel = (TextView) this.findViewById(R.id.Bbq_Add_lblLx);
		picTypeLabel.setText("无");
		selectTypeLabel = (TextView) this.findViewById(R.id.Bbq_Add_lblSelLx);

		picGrid = (GridView) findViewById(R.id.Bbq_Add_Gv);

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Converts the screen width from pixels to dp (px * 160 / dpi) and fits roughly 100 dp
		// columns. For example, 1080 px at 480 dpi gives 360 dp and b = 3. Then 300 - 20 is not
		// above 360, while 300 is below 340, so b becomes 4.
		int mWidthPixels = 160 * getWindowManager().getDefaultDisplay()
				.getWidth() / dm.densityDpi;
		int a = 100;
		int c = mWidthPixels;
		int b = c / a;
		if ((a * b - 20) > mWidthPixels)
			b = b - 1;
		if ((a * b) < (mWidthPixels - 20))
			b = b + 1;

		picGrid.setNumColumns(b);

		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_new_pic1);

		deleteBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.t_gg_del15);
		// A flag of 0 marks the "add" tile; picture tiles get 1, and uploadPictures sends only
		// items whose getIivew() is 1.
		addItem = new Adp_UpPjZp_Item(defaultBitmap, deleteBitmap, 0);

		adapterItems.add(addItem);
		// The adapter is given mHandler, and the handler's cases 4, 5 and 6 treat arg1 as the
		// tapped grid position.
		picAdapter = new Adp_PjZpUp(context, mHandler, adapterItems);
		picGrid.setAdapter(picAdapter);
		picAdapter.notifyDataSetChanged();

		// 初始化PopupWindow
		popupView = View.inflate(this, R.layout.my_vip_xfsucc_pop, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupOkLabel = (TextView) popupView
				.findViewById(R.id.my_vip_xfsucc_pop_lblOk);
		popupTextLabel = (TextView) popupView
				.findViewById(R.id.my_vip_xfsucc_pop_lblNr);
		popupImage = (ImageView) popupView.findViewById(R.id.my_vip_xfsucc_popImgT);
		popupTextLabel.setText("恭喜您,您已成功发布上墙内容，发布的内容将在8小时内审核通过并上墙。");
		// Result code 112 tells the calling screen that the post was submitted before this screen
		// closes.
		popupOkLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent it = new Intent();
				it.putExtra("sqlx", picTypeName);
				it.putExtra("sl", 1);
				setResult(112);// 设置提交成功
				finish();
			}
		});

		// checkImage and checkLabel share the same toggle so that tapping either the icon or its
		// text flips picType and swaps the icon.
		checkImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (picType == 0) {
					picType = 1;
					checkImage.setImageResource(R.drawable.t_gg_sel0);
				} else {
					picType = 0;
					checkImage.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});

		checkLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (picType == 0) {
					picType = 1;
					checkImage.setImageResource(R.drawable.t_gg_sel0);
				} else {
					picType = 0;
					checkImage.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});

		//返回事件
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		//选择上墙类型
		selectTypeLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The type picker opens only when the caller supplied type names; its reply
				// arrives in onActivityResult under result code 100.
				if (selectedTypes.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("title", "上墙类型选择");
					intent.putExtra("ifh", 100);
					intent.putStringArrayListExtra("arr", selectedTypes);
					intent.setClass(context, Bbq_Add_SelLx.class);
					startActivityForResult(intent, 0);
				} else {
					Toast toast = Toast.makeText(context, "还未设置上墙类型！",
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});

		//确认提交
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: a type must be chosen, no submit may be in progress, and
				// the text must be non-empty; only then does the confirm dialog appear.
				if (picTypeName.equals("")) {
					Toast toast = Toast.makeText(context, "请先选择上墙类型!",
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}

				if (uploading == true) {
					Toast toast = Toast.makeText(Bbq_Add.this,
							"数据正在提交处理中......", Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				if (contentInput.getText().toString().equals("") == true) {
					Toast toast = Toast.makeText(Bbq_Add.this, "上墙内容不能为空!",
							Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				// Submitting is wired to the dialog's negative button, while the positive button
				// only closes the dialog.
				dialog = new AlertDialog.Builder(context)
						.setTitle("询问")
						.setMessage("您确认要立刻上墙嘛？")
						.setPositiveButton("取消", null)
						.setNegativeButton("立刻上墙",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The busy flag and spinner are set before filtering, so
										// each early exit below must undo both.
										uploading = true;
										loadLayout.setVisibility(View.VISIBLE);
										// 加载动画
										Animation operatingAnim = AnimationUtils
												.loadAnimation(context,
														R.anim.rotate);
										// 匀速
										LinearInterpolator lin = new LinearInterpolator();
										operatingAnim.setInterpolator(lin);
										loadImage.startAnimation(operatingAnim);
										loadLayout.setVisibility(View.VISIBLE);
										WordFilter filter = new WordFilter(
												getResources()
														.openRawResource(
																R.raw.word));
										// doFilter returns a non-empty string when the text
										// matches the word list from R.raw.word; that string is
										// shown to the user and the submit is abandoned.
										String strCs = filter
												.doFilter(contentInput
														.getText().toString());
										if (!strCs.equals("")) {
											Toast toast = Toast.makeText(
													Bbq_Add.this,
													"表白墙内容 " + strCs,
													Toast.LENGTH_SHORT);
											toast.show();
											uploading = false;
											loadImage.clearAnimation();
											loadLayout
													.setVisibility(View.GONE); // 隐藏加载动画
											return;
										}
										int aisa = 0;
										if (AppData.getP_MyInfo().get(0)
												.getIisaicheck() == 1)
											aisa = 1;
										String strContent = "";
										try {
											// A URL-encoded copy of the text is appended as the
											// last field, in addition to the raw quoted text
											// earlier in the record.
											strContent = URLEncoder
													.encode(contentInput
															.getText()
															.toString(),
															"utf-8");
										} catch (UnsupportedEncodingException e) {
											throw new RuntimeException(e);
										}

										// 内容放在单引号里，单引号需转义
										String tjcgyy = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ","
												+ AppData.getP_MyInfo().get(0).getIUserId() + ",'"
												+ contentInput.getText().toString().replace("'", "''") + "','"
												+ AppData.getP_MyInfo().get(0).getstrYxMc().replace("'", "''") + "/"
												+ AppData.getP_MyInfo().get(0).getstrBjMc().replace("'", "''") + "','"
												+ AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''") + "',"
												+ "getdate()," + 1 + "," + aisa
												+ "," + picType
												+ "," + AppData.getP_MyInfo().get(0).getUserDx()
												+ "," + AppData.getP_MyInfo().get(0).getUserDy()
												+ ",'" + AppData.getP_MyInfo().get(0).getStrUserSf()
												+ "','" + String.valueOf(AppData.getP_MyInfo().get(0).getStrUserCs()).replace("'", "''")
												+ "','" + AppData.getP_MyInfo().get(0).getStrUserCq()
												+ "','" + picTypeName + "','"
												+ strContent + "'");
										// Replies arrive on mHandler: code 2 with the new record's
										// id in arg1 on success, or code 99 on failure.
										new Data_GgInsert(
												(int) AppData.getP_MyInfo().get(0).getIUserId(),
												"8fc73181b842313a153ab41ed09fb7ecbc64586c2bd63ce13d38f7d49e2ecd3204118c623f4acc8bea19a2dda6073a333e28466a3beeee39ba099602d3c8d2e96e49293951b96a2ed2f0ac6292ef241ded795eaefcf73d6f8d0a33dec1421c18",
												tjcgyy,
												"822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1",
												mHandler, 2, 99, 0, AppData.getstrQm()).start();

									}
								}).create();
				dialog.show();
			}
		});
		// 获取通知token
		tokenTask = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
		tokenTask.start();	
		picCountLabel.setText("0/3张图片");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after returning from the gallery, since onActivityResult is delivered before
		// onResume.
		if (!TextUtils.isEmpty(pendingPicPath)) {
			BitmapFactory.Options opts = new BitmapFactory.Options(); // 解析位图的附加条件
			opts.inJustDecodeBounds = true; // 只解析图片的宽和高
			BitmapFactory.decodeFile(pendingPicPath, opts); // 获取位图的宽和高
			// The shorter side decides acceptance: a 1920x1080 picture gives 1080 and passes,
			// while anything 400 px or less on its short side is rejected without being added.
			int picSize = Math.min(opts.outHeight, opts.outWidth);
			if (picSize <= 400) {
				Toast toast = Toast.makeText(this,
						"您选的图片也太小了吧?请选个大点的,大家都好看清楚!",
						Toast.LENGTH_LONG);
				toast.show();
				return;
			}

			Bitmap originBmp = null;

			final int vsize = 100; // 缩略图边长
			if (picSize > vsize) {
				opts.inJustDecodeBounds = false; // 载入图片
				// Aims for a thumbnail near 100 px on the short side. For example, a short side of
				// 1200 gives inSampleSize 12, which the decoder rounds down to a power of two,
				// i.e. 8.
				opts.inSampleSize = (int) (picSize / (float) vsize); // 指定位图的缩放比例
			}

			originBmp = BitmapFactory.decodeFile(pendingPicPath, opts);

			opts.inJustDecodeBounds = false;

			deleteBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.t_gg_del15);
			addItem = new Adp_UpPjZp_Item(originBmp, deleteBitmap, 1);

			// Both lists get the new entry at index 0, which keeps them aligned and leaves the
			// "add" tile last.
			adapterItems.add(0, addItem);
			picPaths.add(0, pendingPicPath);
			// 数据源的数据有改动。通知界面更新
			picAdapter.notifyDataSetChanged();
			pendingPicPath = "";
			// The count excludes the trailing "add" tile.
			picCountLabel.setText(String.valueOf((adapterItems.size()-1)) + "/"
					+ 5 + "张图片");
		}
	}

	// 消息处理机制
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			// 获取通知token
			case 501:
				// Code 501 means the token task has finished, so its value can now be read.
				token = tokenTask.getstrFwhTok();
				break;
			// 获取新插入记录的流水号
			case 2:
				// More items than the lone "add" tile means pictures must be uploaded under the
				// new record id; otherwise the submit completes here.
				if (adapterItems.size() > defaultPicCount) {
					uploadPictures(msg.arg1);
				} else {
					uploading = false;
					loadImage.clearAnimation();
					loadLayout.setVisibility(View.GONE); // 隐藏加载动画

					new Data_GzhTz_Xrw(
							token,
							AppData.getP_MyInfo().get(0).getstrWdGzhId(),
							"您有新的审核任务", "有学生发布表白墙，请处理",
							"请在星原校园WEB管理端进行审核处理",
							AppData.getP_MyInfo().get(0).getStrUserName(),
							"无",
							AppData.getP_MyInfo().get(0).getstrGxJc()
									+ "/"
									+ AppData.getP_MyInfo().get(0).getstrYxMc()
									+ "/"
									+ AppData.getP_MyInfo().get(0).getstrBjMc(),
							"发布类型：" + picTypeName).start();
					popupTextLabel
							.setText("恭喜您,您已成功发布上墙内容，发布的内容将在8小时内审核通过并上墙。");
					popupImage.setImageResource(R.drawable.t_gg_ok8);
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}
				break;
			// 图片上传
			case 3:
				// An empty URL is not stored but still counts toward doneCount, so completion does
				// not depend on every upload returning a URL.
				String strUrl = msg.obj.toString();
				if (!strUrl.equals("")) {
					uploadedUrls.add(strUrl);
				}
				doneCount++;
				// The check is for equality, so the notification and popup run once, when the last
				// of the picture replies arrives.
				if (totalCount == doneCount) {
					uploading = false;
					loadImage.clearAnimation();
					loadLayout.setVisibility(View.GONE); // 隐藏加载动画
					new Data_GzhTz_Xrw(
							token,
							AppData.getP_MyInfo().get(0).getstrWdGzhId(),
							"您有新的审核任务", "有学生发布表白墙，请处理",
							"请在星原校园WEB管理端进行审核处理",
							AppData.getP_MyInfo().get(0).getStrUserName(),
							"无",
							AppData.getP_MyInfo().get(0).getstrGxJc()
									+ "/"
									+ AppData.getP_MyInfo().get(0).getstrYxMc()
									+ "/"
									+ AppData.getP_MyInfo().get(0).getstrBjMc(),
							"发布类型：" + picTypeName).start();

					popupTextLabel
							.setText("恭喜您,您已成功发布上墙内容，发布的内容将在8小时内审核通过并上墙。");
					popupImage.setImageResource(R.drawable.t_gg_ok8);
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}
				break;
			// 移除和点击图片
			case 4:
				selectedIndex = msg.arg1;
				break;
			case 5:
				// Removes the same index from both lists, which keeps the grid tiles and their
				// paths aligned.
				adapterItems.remove(msg.arg1);
				picPaths.remove(msg.arg1);
				picAdapter.notifyDataSetChanged();
				picCountLabel.setText(String.valueOf(3 - adapterItems.size() - 1) + "/"
						+ 3 + "张图片");
				break;
			case 6:
				// A tap on the last position is the "add" tile. The allowance is 3 minus
				// serverPicCount minus the pictures already attached, so with two attached 3 - 0 -
				// 2 = 1 and picking is allowed, while with three it is 0 and a toast is shown.
				if (msg.arg1 == adapterItems.size() - 1) {
					if (3 - (serverPicCount) - (adapterItems.size() - 1) > 0) {

						requestStoragePermission();

						Intent picIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(picIntent, 1);
					} else {
						Toast toast = Toast.makeText(
								context,
								"最多只能上传3张照片，您之前已经上传"
										+ String.valueOf(serverPicCount) + "张图片",
								Toast.LENGTH_LONG);
						toast.show();
					}
				} else {
					// Any other tile opens a full-screen preview of all attached paths, starting
					// at the tapped index.
					Intent imageEyeIntent = new Intent(context,
							ImagePagerActivity_Loc.class);
					imageEyeIntent.putStringArrayListExtra("image", picPaths);
					imageEyeIntent.putExtra("image_index", msg.arg1);
					startActivity(imageEyeIntent);
				}
				break;
			// 上墙发布失败
			case 99:
				// Code 99 comes from either the record insert or a picture upload; clearing
				// uploading lets the user submit again.
				uploading = false;
				loadImage.clearAnimation();
				loadLayout.setVisibility(View.GONE); // 隐藏加载动画

				Toast toast = Toast.makeText(Bbq_Add.this,
						"上墙发布失败，请重新发布！", Toast.LENGTH_LONG);
				toast.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 上传图片到服务器
	private void uploadPictures(int id) {
		// id is the record id delivered with code 2; each picture is attached to that record.
		uploadedUrls.clear();
		totalCount = picPaths.size();
		// The second assignment is the one that takes effect: the number of picture tiles,
		// excluding the "add" tile.
		totalCount = adapterItems.size() - 1;
		ByteArrayOutputStream in2 = null;

		for (int i = 0; i < adapterItems.size(); i++) {
			// Only picture tiles (flag 1) are sent, and index i here also indexes picPaths because
			// both lists share ordering.
			if (adapterItems.get(i).getIivew() == 1) {
				BitmapFactory.Options opts = new BitmapFactory.Options(); // 解析位图的附加条件
				opts.inJustDecodeBounds = true; // 只解析图片的宽和高
				Bitmap bitmap = BitmapFactory.decodeFile(picPaths.get(i), opts); // 获取位图的宽和高

				int maxSize = Math.min(opts.outHeight, opts.outWidth);
				final int userDefineSize = 600;
				// Downsamples toward about 600 px on the short side. For example, 2400 gives
				// inSampleSize 4, and the result is then JPEG-compressed at quality 70.
				if (maxSize > userDefineSize) {
					opts.inSampleSize = (int) (maxSize / ((float) userDefineSize)); // 指定位图的缩放比例
				}
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picPaths.get(i), opts);

				byte[] bytes = null;

				try {
					in2 = new ByteArrayOutputStream();

					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, in2);

					bytes = in2.toByteArray();
				} finally {
					try {
						in2.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				final int userDefineSize2 = 100;
				if (maxSize > userDefineSize2) {
					opts.inJustDecodeBounds = false;
					// A second, smaller decode targets about 100 px and is compressed at quality
					// 30; it reuses the same opts object, so this assignment replaces the earlier
					// sample size.
					opts.inSampleSize = (int) (maxSize / ((float) userDefineSize2)); // 指定位图的缩放比例
				}
				Bitmap bitmap2 = BitmapFactory.decodeFile(picPaths.get(i), opts);

				byte[] byt2 = null;

				try {
					in2 = new ByteArrayOutputStream();

					bitmap2.compress(Bitmap.CompressFormat.JPEG, 30, in2);

					byt2 = in2.toByteArray();
				} finally {
					try {
						in2.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Base64转换
				final String strBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
				final String strBase64s = Base64.encodeToString(byt2, Base64.DEFAULT);

				ArrayList<Item_UpPic> imageItems = new ArrayList<Item_UpPic>();
				// Only the larger 600 px encoding is placed in the upload item, named "bbqpic"
				// plus the tile index.
				imageItems.add(new Item_UpPic(
						"0", "bbqpic" + String.valueOf(i), String.valueOf(AppData
								.getP_MyInfo().get(0).getIUserId()), "picdz",
						strBase64));
				// Each upload carries the encrypted record id followed by the literal text
				// getdate().
				String tjcgyy = secretUtil.encrypt(String.valueOf(id) + "," + "getdate()");
				// One background task per picture is started; replies come back as code 3 in any
				// order and are tallied in the handler.
				new Data_GgInsertPic(
						(int) AppData.getP_MyInfo().get(0).getIUserId(),
						"366c9399d8385483d729075363b3b7ab",
						tjcgyy,
						"822a4f31707cc1ad31d8cae7dd497fc22c251573f6941856ecb5a9a619017585",
						imageItems, mHandler, 3, 99, 0, AppData.getstrQm()).start();
			}
		}
	}

	/**
	 * 查找并返回 NumberPicker 组件，DFS
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup group) {
		// Searches depth-first, descending only into LinearLayout children. It returns the first
		// nested non-empty result immediately; otherwise it returns pickers found directly in this
		// group.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (null != group) {
			for (int i = 0, count = group.getChildCount(); i < count; i++) {
				View child = group.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}
	/**
	 * 通过所有者的 LayoutParams 设置参数
	 */
	private void setPickerLayoutParams(NumberPicker np) {
		// Fixes each picker at 80 px wide with 10 px side margins; the LinearLayout.LayoutParams
		// type assumes the picker sits inside a LinearLayout.
		LinearLayout.LayoutParams pickerLp = new LinearLayout.LayoutParams(80,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置控件之间的间距
		pickerLp.setMargins(10, 0, 10, 0);
		np.setLayoutParams(pickerLp);
	}

	/**
	 * 调整布局中所有 NumberPicker 的布局参数
	 */
	private void adjustPickers(FrameLayout frameLayout) {
		List<NumberPicker> npList = findNumberPickers(frameLayout);
		for (NumberPicker item : npList) {
			setPickerLayoutParams(item);
		}
	}
	/**
	 * 请求读写SD卡权限
	 */
	private void requestStoragePermission() {
		// Only the write permission is checked; if it is missing, both read and write are
		// requested together under code 100.
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, PERMISSIONS,
					PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * 状态栏透明化
	 */
	protected void setStatusBarFullTransparent() {
		// On Lollipop and above the status bar is drawn transparent over content; on KitKat only
		// the translucent flag is available. onCreate later replaces these visibility flags on
		// Marshmallow and above to get dark status bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
