/*
 * Screen where the signed-in user writes a text entry, attaches pictures from the gallery and
 * joins an activity. onCreate reads the picture limits and hint from the launching intent and
 * shows a grid whose last cell is always an "add" placeholder. The adapter reports taps and
 * deletions back through mHandler; a picked file path goes from onActivityResult to onResume,
 * which adds a thumbnail at the front of the grid. Submitting starts Data_GgInsert, whose reply
 * (message 2) carries the new record id that uploadPictures uses to upload each picture. Each
 * upload reply (message 3) advances a counter, and the screen finishes with result 100 once every
 * picture has answered.
 */
package com.beltavex.jstp;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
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
import com.obderen.gxpb.R;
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

public class JsHd_Add extends Activity {
	private ImageView backImage;
	private Button submitButton;
	private RelativeLayout picLayout;
	private TextView countLabel;
	private TextView minPicLabel;
	private EditText contentEdit;

	/**
	 * The first entry of getP_MyInfo() is used throughout as the current user for ids, names and
	 * request parameters.
	 */
	public MyApplication  AppData;//全局变量


	private Adp_PjZpUp adapter;//建立适配器
	/**
	 * Picture items sit at the front and the placeholder (flag 0) is always last, so size() - 1 is
	 * the number of attached pictures.
	 */
	private ArrayList<Adp_UpPjZp_Item> itemList = new ArrayList<>();
	/**
	 * File paths matching itemList by index for picture items only; the placeholder has no entry
	 * here.
	 */
	private ArrayList<String> pathList = new ArrayList<>();
	private GridView picGrid;
	private ImageView loadingImage;
	private RelativeLayout loadingLayout;

	private int itemId = 0;
	private int minPicCount = 0;
	private int maxPicCount = 0;
	private String hint = "";
	/**
	 * uploadTotal and uploadedCount are compared in message 3 to detect when the last upload has
	 * answered.
	 */
	private ArrayList<String> uploadedUrls = new ArrayList<>(); // 上传成功的图片URL列表
	private int uploadTotal = 0; // 需要上传的总图片数量
	private int uploadedCount = 0; // 已上传成功的图片数量
	private int extraCount = 0;
	/**
	 * Set when the confirm button runs and cleared on completion or failure; it blocks a second
	 * submission while requests are in flight.
	 */
	private boolean submitting = false;
	private Bitmap defaultBitmap, deleteBitmap; // 默认图片和删除按钮图片
	private Context context;
	private SecretUtil secretUtil = new SecretUtil();//加密
	private AlertDialog dialog;

	private static final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private static final int PERMISSION_REQUEST_CODE = 100;


	private Adp_UpPjZp_Item currentItem;
	/**
	 * Set by onActivityResult and consumed and cleared by onResume, which runs after it when the
	 * gallery returns.
	 */
	private String picPath;

	private ArrayList<HashMap<String, Object>> mapList;
	private SimpleAdapter simpleAdapter;

	private final int uploadType = 1;
	private boolean ready = false;

	/**
	 * Gives every NumberPicker found under the frame a fixed width and side margins.
	 */
	private void styleNumberPickers(FrameLayout fl) {

		List<NumberPicker> numPicks = findNumberPickers(fl);
		for (NumberPicker np : numPicks) {
			styleNumberPicker(np);
		}
	}


	// 请求写权限
	private void requestStoragePermission() {
		// Only the write permission is checked, but both storage permissions are requested
		// together; the call returns at once and the result is not awaited here.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(JsHd_Add.this, storagePermissions, PERMISSION_REQUEST_CODE);
		}
	}


	/**
	 * Uploads every picture item (flag 1) for the record id returned by the insert, starting one
	 * Data_GgInsertPic thread per picture; each thread reports back with message 3, or 99 on
	 * failure.
	 */
	private void uploadPictures(int itemId) {

		uploadedUrls.clear();
		this.uploadTotal = pathList.size();
		// Counts pictures without the trailing placeholder; message 3 finishes the screen when
		// this many replies have arrived.
		this.uploadTotal = itemList.size() -1;

		ByteArrayOutputStream originalBos = null;

		for(int i = 0; i < itemList.size(); i++) {
			Adp_UpPjZp_Item item = itemList.get(i);
			if(item.getIivew() == 1) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the dimensions, so the sample size can be chosen
					// before any pixels are loaded.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(pathList.get(i), options);
					int size = Math.min(options.outHeight, options.outWidth);
					options.inJustDecodeBounds = false;
					if(size > 800) {
						// Targets roughly 800 px on the shortest side, e.g. 2000 / 800 = 2.5
						// truncates to 2; the decoder rounds inSampleSize down to a power of two.
						options.inSampleSize = (int)((float)size / 800.0F);
					}

					Bitmap originalBitmap = BitmapFactory.decodeFile(pathList.get(i), options);
					originalBos = new ByteArrayOutputStream();
					originalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, originalBos);// 把压缩后的数据存放到baos中
					byte[] originalData = originalBos.toByteArray();
					try {
						originalBos.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}

					Object thumbData;
					Bitmap thumbBos;
					if(size > 100) {
						options.inJustDecodeBounds = false;
						// Same scheme for a 100 px thumbnail: a 2000 px side gives 20, which the
						// decoder treats as 16.
						options.inSampleSize = (int)((float)size / 100.0F);
					}
					thumbBos = BitmapFactory.decodeFile(pathList.get(i), options); // 原图中提取图片--缩略图
					originalBos = new ByteArrayOutputStream();
					thumbBos.compress(Bitmap.CompressFormat.JPEG, 60, originalBos);
					thumbData = originalBos.toByteArray();
					try {
						originalBos.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}

					// Flag 0 is Base64.DEFAULT, which breaks the output into lines.
					String originalImg = Base64.encodeToString(originalData, 0);
					String thumbnailImg = Base64.encodeToString((byte[])thumbData, 0);
					ArrayList<Item_UpPic> originalList = new ArrayList();
					originalList.add(new Item_UpPic("0", "zxhdpic",
							String.valueOf(AppData. getP_MyInfo().get(0).getIUserId()), "ZpDz", originalImg));

					// The parameter is the record id and the literal text getdate() joined by a
					// comma, then encrypted.
					String postParam = this.secretUtil.encrypt(String.valueOf(itemId) + "," + "getdate()");
					(new Data_GgInsertPic(
							(int)AppData. getP_MyInfo().get(0).getIUserId(),
							"8886aedb26b5dcc5c91e4cd50d008fe9",
							postParam,
							"56d83e23a310b603a550e4b0daa5f20086d2b827ec98d98b314e10af6648a24b",
							originalList,this.mHandler, 3, 99, 0,AppData. getstrQm()))
							.start();
				} catch (Exception uploadError) {
					// The index shown is zero-based. The empty message 3 still advances
					// uploadedCount, so a failed picture does not keep the completion check from
					// being reached.
					Toast.makeText(this, "由于图片格式问题，图片"
							+ String.valueOf(i) + "上传失败,请重新拍照或者重新优化图片后在进行上传！", Toast.LENGTH_LONG).show();
					mHandler.obtainMessage(3, "").sendToTarget();
				}
			}

		}

	}

	/**
	 * Built during activity construction, so it is bound to the main thread's looper and every
	 * case here runs on the UI thread.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Intent intent = new Intent();
			switch (msg.what)
			{
				case 2://  活动报名返回
					// More than one item means at least one picture besides the placeholder; arg1
					// carries the id of the new record.
					if(itemList.size() > 1) {
						uploadPictures(msg.arg1);
					} else {
						Toast.makeText(JsHd_Add.this, "您已提交，提交后将无法进行修改和删除！", Toast.LENGTH_LONG).show();
						JsHd_Add.this.setResult(100);
						JsHd_Add.this.finish();
					}
					break;


				case 3://  上传图片返回
					String fileUrl = msg.obj.toString();
					// An empty result is counted as answered but adds no URL.
					if (!fileUrl.equals("")) {
						uploadedUrls.add(fileUrl);
					}
					uploadedCount++;

					if (uploadTotal == uploadedCount) {
						loadingLayout.setVisibility(View.GONE); // 隐藏加载动画
						loadingImage.clearAnimation(); // 清除加载动画
						submitting = false;
						Toast.makeText(JsHd_Add.this, "您已提交，提交后将无法进行修改和删除！", Toast.LENGTH_LONG).show();
						JsHd_Add.this.setResult(100);
						JsHd_Add.this.finish();
					}
					break;


				case 4://  更新itemId
					itemId = msg.arg1;

					break;
				case 5://  删除图片
					// Removes the same index from both lists, which stays valid because picture
					// items and paths are kept in the same order.
					itemList.remove(msg.arg1);
					pathList.remove(msg.arg1);
					adapter.notifyDataSetChanged();
					countLabel.setText(String.valueOf(itemList.size() - 1)
							+ "/" + String.valueOf(maxPicCount) + "张图片");

					break;

				case 6://  选择或预览图片

					// The last position is the placeholder, so tapping it adds a picture and
					// tapping any other cell previews it.
					if(msg.arg1 == itemList.size() - 1) {
						// With a maximum of 3 and two pictures, size is 3 and 3 - 3 = 0 allows a
						// third; with three pictures, 3 - 4 = -1 refuses.
						if(maxPicCount - itemList.size() >= 0) {
							// 请求写存储权限
							requestStoragePermission();
							Intent intent1 = new Intent("android.intent.action.PICK",android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							JsHd_Add.this.startActivityForResult(intent1, 1);
						} else {
							Toast.makeText(context, "最多只能上传"+ String.valueOf(maxPicCount) +"张照片，您已经上传"
									+ String.valueOf(itemList.size() - 1) + "张图片", Toast.LENGTH_LONG).show();
						}
					} else {
						// The pager gets every path and the tapped index, which matches pathList
						// because both lists share order.
						intent = new Intent(context, ImagePagerActivity_Loc.class);
						intent.putStringArrayListExtra("image", pathList);
						intent.putExtra("image_index", msg.arg1);
						startActivity(intent);
					}
					break;
				case 99:
					loadingLayout.setVisibility(View.GONE); // 隐藏加载动画
					loadingImage.clearAnimation(); // 清除加载动画
					submitting = false;

					Toast.makeText(JsHd_Add.this, "数据处理失败！", Toast.LENGTH_LONG).show();

					break;

			}
			super.handleMessage(msg);
		}
	};



	/**
	 * Handles the gallery pick started with request code 1 and only records the file path;
	 * decoding and adding to the grid happen in onResume.
	 */
	@Override
	@SuppressLint("Range")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				//选择照片
				case 1:
					// 获取文件路径
					Uri uri = data.getData();
					// 获取真实路径
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// Resolves the content URI to a filesystem path through the MediaStore
						// DATA column; a URI without authority leaves picPath unchanged.
						Cursor cursor = this.getContentResolver().query(uri, new String[]{ MediaStore.Images.Media.DATA},null, null, null);
						if (null == cursor) {
							return;
						}
						cursor.moveToFirst();
						String fName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						picPath = fName;
						cursor.close();
					}
					break;
			}
		}
	}

	/**
	 * Recursively collects NumberPickers, descending only into LinearLayout children, and returns
	 * as soon as one nested LinearLayout yields any pickers.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				final View childView = viewGroup.getChildAt(i);
				if (childView instanceof NumberPicker) {
					npList.add((NumberPicker) childView);
				} else if (childView instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) childView);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	private void styleNumberPicker(NumberPicker fl)
	{
		// Width of 80 px with 10 px margins on each side, in raw pixels rather than dp.
		LinearLayout.LayoutParams np2Params = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
		np2Params.setMargins(10, 0, 10, 0); //左右各留10像素间距
		fl.setLayoutParams(np2Params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_add);
		AppData=(MyApplication)getApplication();


		context = this;
		Intent intent = getIntent();
		// Extras: "id" is the activity record, "zdtp" the maximum and "zstp" the minimum picture
		// count, "cxsm" the input hint.
		this.itemId = intent.getIntExtra("id",0);
		this.maxPicCount = intent.getIntExtra("zdtp",0);
		this.minPicCount = intent.getIntExtra("zstp",0);
		this.hint = intent.getStringExtra("cxsm");

		this.setStatusBarFullTransparent();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = this.getWindow().getDecorView();
			// setSystemUiVisibility replaces the whole flag set, so the LAYOUT_STABLE flag set
			// just before is dropped here; LIGHT_STATUS_BAR draws dark status bar icons.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		backImage = (ImageView) this.findViewById(R.id.JxTp_Add_ImgFh);
		submitButton = (Button) findViewById(R.id.JxTp_Add_BtnOk);
		picLayout = (RelativeLayout) findViewById(R.id.JxTp_Add_RelPic);
		countLabel = (TextView) findViewById(R.id.JxTp_Add_lblZpSl);
		this.minPicLabel = (TextView) this.findViewById(R.id.JxTp_Add_lblZsPic);
		this.minPicLabel.setText("最少"+String.valueOf(this.minPicCount)+"张图片");
		contentEdit = (EditText) findViewById(R.id.JxTp_Add_lbltxtLy);
		this.contentEdit.setHint(this.hint);

		loadingImage = (ImageView) findViewById(R.id.JxTp_Add_ImgLoad);
		loadingLayout = (RelativeLayout) findViewById(R.id.JxTp_Add_RelLoad);
		loadingLayout.setVisibility(View.GONE);
		picGrid = (GridView) findViewById(R.id.JxTp_Add_Gv);

		// A maximum of 0 means pictures are not accepted, so the picture area is hidden.
		if( this.maxPicCount == 0){
			this.picLayout.setVisibility(View.GONE);
		}else{
			this.picLayout.setVisibility(View.VISIBLE);
		}

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		// Converts the screen width from pixels to dp and fits 100 dp cells, e.g. 1080 px at 440
		// dpi is 392 dp, giving 3 columns; since 300 - 20 is not above 392, it stays 3, then 300 <
		// 372 raises it to 4.
		int screenWidth  = (this.getWindowManager().getDefaultDisplay().getWidth()*160)/densityDpi;
		int columnNums =  (screenWidth / 100);
		if((100 * columnNums) - 20 > screenWidth) columnNums -= 1;
		screenWidth = screenWidth - 20;
		if((100 * columnNums) < screenWidth) columnNums +=1;

		this.picGrid.setNumColumns(columnNums);
		this.defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.add_new_pic1);
		this.deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.t_gg_del15);
		// The placeholder with flag 0 stays last because new pictures are always inserted at index
		// 0.
		this.currentItem = new Adp_UpPjZp_Item(this.defaultBitmap, this.deleteBitmap, 0);
		this.itemList.add(currentItem);
		this.adapter = new Adp_PjZpUp(context, mHandler, this.itemList);

		this.picGrid.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();

		this.backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				JsHd_Add.this.finish();
			}
		});


		this.submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: minimum picture count, an in-flight submission, then empty
				// content.
				if(minPicCount > 0){
					if(itemList.size() - 1 < minPicCount) {
						Toast.makeText(context, "最少上传" + String.valueOf(minPicCount) + "张图片!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (submitting){
					Toast.makeText(JsHd_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				if(contentEdit.getText().toString().equals("")) {
					Toast.makeText(JsHd_Add.this, "内容不能为空!", Toast.LENGTH_LONG).show();
				} else {
					// The positive button carries the cancel label with no listener; the
					// submission is wired to the negative button.
					dialog = new AlertDialog.Builder(context).setTitle("询问").setMessage("是否确定参加此次竞选活动？").
							setPositiveButton("取消", (DialogInterface.OnClickListener)null)
							.setNegativeButton("确认参加", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									submitting = true;
									String itemText = "";
									try {
										// UTF-8 is always supported, so the exception is not
										// expected in practice.
										itemText = URLEncoder.encode(contentEdit.getText().toString(), "utf-8");
									} catch (UnsupportedEncodingException e) {
										throw new RuntimeException(e);
									}

									loadingLayout.setVisibility(View.VISIBLE);
									Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
									animation.setInterpolator(new LinearInterpolator());
									loadingImage.startAnimation(animation);
									loadingLayout.setVisibility(View.VISIBLE);

									//敏感字过滤
									WordFilter filter = new WordFilter(JsHd_Add.this.getResources().openRawResource(R.raw.word));
									// doFilter returns a non-empty string when the text contains
									// filtered words; the loading state is then undone and nothing
									// is sent.
									String msg = filter.doFilter(contentEdit.getText().toString());
									if(!msg.equals("")) {
										Toast.makeText(JsHd_Add.this, "回复内容 " + msg, Toast.LENGTH_SHORT).show();
										submitting = false;
										loadingImage.clearAnimation();
										loadingLayout.setVisibility(View.GONE);
										return;
									}
									// 单引号转义，防止内容破坏SQL字符串
									String contentText = contentEdit.getText().toString().replace("'", "''");
									// Builds a comma-separated list of the record id, user id,
									// quoted content, getdate(), 0, quoted user name, sex, the two
									// quoted joined names, the URL-encoded content and the group
									// id, then encrypts it.
									String postParam = secretUtil.encrypt(String.valueOf(itemId)+","+String.valueOf(AppData. getP_MyInfo().get(0).getIUserId())+",'"+ contentText +"',getdate(),0,'"+String.valueOf(AppData. getP_MyInfo().get(0).getStrUserName()).replace("'", "''")+"','"+AppData. getP_MyInfo().get(0).getStrUserSex()+"','"+String.valueOf(AppData. getP_MyInfo().get(0).getstrYxMc()+"/"+AppData. getP_MyInfo().get(0).getstrBjMc()).replace("'", "''")+"','"+ itemText +"',"+String.valueOf(AppData. getP_MyInfo().get(0).getIGxId()));

									// Reply codes are 2 on success, handled by starting the
									// picture uploads, and 99 on failure.
									Data_GgInsert getData = new Data_GgInsert((int)AppData. getP_MyInfo().get(0).getIUserId(), "6a4bc39c3d4c42eddd498f43db0711ea41d433dfdbe8575251a55f6103ee9537dfc7ba357796b6d3c124dfd45ca786859d6b8ffa8a41b3c73d98e43c99d74b2a4d8dc427b9181e40c0f2627976232893",
											postParam, "56d83e23a310b603a550e4b0daa5f2005c661009e324323e5aa01f754cd60d54", mHandler, 2,99, 0,AppData. getstrQm());
									getData.start();
								}
							}).create();
					dialog.show();
				}
			}
		});

		this.countLabel.setText("0/" + String.valueOf(this.maxPicCount)+ "张图片");
	}


	/**
	 * 设置使用该布局的Activity完全透明状态栏
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			//取消透明状态栏标志
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//布局延伸到状态栏下方
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//状态栏颜色设为透明
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			//设置透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// picPath is only non-empty right after a gallery pick.
		if(!TextUtils.isEmpty(this.picPath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, options);
			int size = Math.min(options.outHeight, options.outWidth);
			// Pictures whose shortest side is 400 px or less are refused with a message and not
			// added.
			if(size <= 400) {
				Toast.makeText(this, "兄弟,您选的图片也太小了吧?请选个大点的,大家都好看清楚!", Toast.LENGTH_LONG).show();
			} else {
				if (size > 100) {
					options.inJustDecodeBounds = false;
					// Decodes a thumbnail near 100 px, e.g. a 1200 px side gives 12, decoded as 8.
					options.inSampleSize = (int)((float)size / 100.0F);
				}
				Bitmap originalBitmap = BitmapFactory.decodeFile(this.picPath, options);

				options.inJustDecodeBounds = false;
				this.deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.t_gg_del15);
				// Flag 1 marks the item as a picture that uploadPictures will send.
				this.currentItem = new Adp_UpPjZp_Item(originalBitmap, this.deleteBitmap, 1);
				// Inserting at index 0 in both lists keeps paths aligned with items and the
				// placeholder last.
				this.itemList.add(0, this.currentItem);
				this.pathList.add(0, this.picPath);
				this.adapter.notifyDataSetChanged();
				// Cleared so later resumes do not add the same picture again.
				this.picPath = "";
				this.countLabel.setText(String.valueOf(this.itemList.size()  - 1) + "/" + String.valueOf(this.maxPicCount)+ "张图片");
			}
		}
	}

}
