/*
 * Lets the user pick photos for an item from the gallery, previews them in a grid and uploads each
 * one as a full-size copy plus a thumbnail. Grid taps arrive from Adp_ZpUp as endHandler messages.
 * Tapping the trailing add tile opens the gallery; onActivityResult stores the chosen file path,
 * and onResume decodes it and inserts it at the front of both mArrayList and locAry. The two lists
 * stay index-aligned, with the add tile as the extra last entry of mArrayList. Pressing upload
 * encodes every picked image and starts one Data_GgInsertPic per image; each completion message
 * advances a counter, and when it reaches the image count the activity finishes with result code
 * 299.
 */
package com.beltavex.esxz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvotia.esxz.Adp_UpZp_Item;
import com.belvotia.pub.Item_MyInfo;
import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImagePagerActivity_Loc;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class Esc_PicAdd extends Activity{
	
	/**
	 * Encrypts the request text built for each uploaded image.
	 */
	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Full-screen waiting overlay; its label lblinfo shows uploaded/total while uploads run.
	 */
	private PopupWindow rw;
	private View mview;
	
	private ArrayList<String> selectedPaths;
	private static final int REQUEST_CODE_STORAGE = 100;
	/**
	 * Both are requested together, and only when write access is missing.
	 */
	private static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	
	public MyApplication AppData;
	
	private TextView lblinfo;
	private TextView lblSelectPic;
	//布局背景
	private RelativeLayout RLay;
	//返回按钮
	private ImageView ImgFh;
	//上传按钮
	private Button btnOk;
	
    
	//GridView 网格视图
	private GridView gv;
	
	//展示适配器
	private Adp_ZpUp zpadp;

	private boolean flag = false;
	private Bitmap addnewbm;
	private Bitmap delectbm;
	
	/**
	 * Grid contents. Picked images are created with mode 1 and sit before the add tile, which is
	 * created with mode 0 and stays last because new picks are inserted at index 0.
	 */
	private ArrayList<Adp_UpZp_Item> mArrayList = new ArrayList<Adp_UpZp_Item>();
	
	private Adp_UpZp_Item bmi;
	
    /**
     * Item id from the "id" extra; it becomes part of the encrypted request text.
     */
    private int goodsId;
	
	//上传图片的总数
	private int ispnum = 0;
	//已上传的图片数量
	private int ishsc = 0;
	
	//物品中原有的图片张数
	private int picsl = 0;
	
	private int iSelect = 0;

	/**
	 * Set by onActivityResult, then consumed and reset to empty by onResume, so each pick is added
	 * once.
	 */
	private String imgPath;
	
	//用于存储已上传成功的图片网络地址
	private ArrayList<String> currAry = new ArrayList<String>();
	//用于存储存放在gv中图片的本地地址,后期用于大图显示
	private ArrayList<String> locAry = new ArrayList<String>();
	
	//私有变量,用于唯一确定 图库访问向返回时数值的唯一性
	private final int fixedCode = 1;

	/**
	 * When returning from the gallery, onActivityResult runs before onResume, so only the path is
	 * stored here and the decoding happens in onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == fixedCode) {
			Uri uri = data.getData();
			// Only URIs with an authority are queried; the DATA column gives the image's file path
			// on disk.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				//查询选择图片
				Cursor cursor = getContentResolver().query(uri,new String[] {MediaStore.Images.Media.DATA}, null,null, null);
				//返回 没找到选择图片
				if (null == cursor) {return;}
				//光标移动至开头 获取图片路径
				cursor.moveToFirst();
				imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();

			}
		}
	}

	/**
	 * Asks for both storage permissions when write access is not yet granted; the answer arrives
	 * asynchronously.
	 */
	private void requestStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
		}
	}

	@Override
    //创建时调用
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.wz_picadd);
		//获取AppData
		AppData = (MyApplication) getApplication();
        //软键盘弹出时平移界面
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //固定竖屏状态
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //状态栏透明实现
		this.setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 全屏布局并使用深色状态栏图标
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		ImgFh = (ImageView)this.findViewById(R.id.Wz_PicAdd_ImgFh);
		btnOk = (Button)this.findViewById(R.id.Wz_PicAdd_btnOk);
        RLay = (RelativeLayout)this.findViewById(R.id.Wz_PicAdd_Lay);
		//还可上传数量提示
        lblSelectPic = (TextView)this.findViewById(R.id.Wz_PicAdd_lblSelectPic);
        //加载提示支持框
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);  
		// The overlay view is inflated once here and reused for every upload.
		mview = mLayoutInflater.inflate(R.layout.gg_watting, null);
		lblinfo = (TextView)mview.findViewById(R.id.Gg_Wat_txtInfo);
		lblinfo.setText("正在上传照片请稍等:0/0");
		rw = new PopupWindow(mview,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rw.setFocusable(true);
		rw.setBackgroundDrawable(new BitmapDrawable());
		rw.setAnimationStyle(R.style.animation);

		//接收intent
		Intent intent = this.getIntent();
		// picsl is the number of photos the item already has; at most 5 are allowed in total, so
		// the label starts at 5 minus it.
		this.goodsId = intent.getIntExtra("id", 0);
		this.picsl = intent.getIntExtra("picsl", 0);
		this.iSelect = 0;
    	//可上传数量显示	
		this.lblSelectPic.setText("您还可以上传:" + (5-this.picsl) + "张图片");

		DisplayMetrics dm = new DisplayMetrics();
    	//下述获得手机的屏幕分辨率
    	dm = this.getResources().getDisplayMetrics();
    	//获得gridview对象
    	gv = (GridView)this.findViewById(R.id.Wz_PicAdd_Gv);
		//屏幕宽度(dp)
    	int ss = this.getWindowManager().getDefaultDisplay().getWidth() * 160 / dm.densityDpi;
    	//column宽度=100
    	int k1 = ss / 100;
    	//ColumnWidth宽度 实际显示宽度
    	int k2 = k1 * 100;
    	//列间距预留空间
    	int k3 = 20;
    	if ((k2 - k3)>ss){
    		k1 = k1 - 1;
    	}
    	k2 = k1 * 100;
    	// If the 100 dp columns leave more than 20 dp unused, one more column is added. For 360
    	// dp, 300 < 340, so the grid gets 4 columns; 400 dp stays at 4.
    	if (k2 < (ss - k3)){
    		k1 = k1 + 1;
    	}
    	//设置gv的列数
    	this.gv.setNumColumns(k1);
		this.addnewbm = BitmapFactory.decodeResource(getResources(),R.drawable.add_new_pic1);
		this.delectbm = BitmapFactory.decodeResource(getResources(),R.drawable.t_gg_del15);
		// The initial add tile uses mode 0, which the upload loop skips.
		this.bmi = new Adp_UpZp_Item(this.addnewbm,this.delectbm,0);
		this.mArrayList.add(this.bmi);
 		//展示适配器
		this.zpadp = new Adp_ZpUp(this,this.endHandler,this.mArrayList);
		//填充gv
		this.gv.setAdapter(this.zpadp);
		//更新数据
		this.zpadp.notifyDataSetChanged();
    	//上传button
   		this.btnOk.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// Only the add tile is present, so there is nothing to upload.
				if ((mArrayList.size())-1 == 0) {
					Toast.makeText(Esc_PicAdd.this, "请选择完照片后在进行上传!", Toast.LENGTH_SHORT).show();
					return;
				}
				//清除缓存
				currAry.clear();
				//获得要上传图片的数量
				ispnum = locAry.size();
				lblinfo.setText("正在上传照片请稍等:" + String.valueOf(ishsc) + "/" + String.valueOf(ispnum));
				rw.showAtLocation(RLay, Gravity.TOP, 0, 0);
				// The total excludes the add tile; the completion handler compares the finished
				// count against this value.
				ispnum = mArrayList.size()-1;

				ByteArrayOutputStream baos = null;
				for (int i = 0; i < mArrayList.size(); i++) {
					// Only picked images (mode 1) are uploaded. Their index i also addresses
					// locAry because both lists are filled in the same order.
					if (mArrayList.get(i).getIivew() == 1) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first pass reads only the dimensions, so the sample size can be
						// chosen without decoding any pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(locAry.get(i), options);
						int w = options.outWidth;
						int h = options.outHeight;
						int shou = Math.min(h, w);
						int answer = 1;

						// Full copy: the short side is scaled toward 500 px. Example: 1200×1600
						// gives shou 1200; 1200/500f = 2.4, so inSampleSize is 2 and the bitmap is
						// 600×800. At 500 px or less the image is decoded at full size.
						if (shou > 500) {
							options.inJustDecodeBounds = false;
							answer = (int) (shou / 500f);
							options.inSampleSize = answer;
						}
						options.inJustDecodeBounds = false;

						Bitmap bitmap = BitmapFactory.decodeFile(locAry.get(i), options);
						String fileTo64 = null;
						String fileTo64s = null;
						try {
							baos = new ByteArrayOutputStream();
							// JPEG at quality 80, then Base64 so the image can travel as text.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
							byte[] buffer = baos.toByteArray();
							fileTo64 = Base64.encodeToString(buffer, Base64.DEFAULT);
						} finally {
							try {
								baos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						//用于在列表中显示图片的图片
						if (shou > 100) {
							options.inJustDecodeBounds = false;
							answer = (int) (shou / 100f);
							options.inSampleSize = answer;
						}

						Bitmap bitmaps = BitmapFactory.decodeFile(locAry.get(i), options);

						try {
							baos = new ByteArrayOutputStream();
							// Thumbnails use the lower JPEG quality of 30.
							bitmaps.compress(Bitmap.CompressFormat.JPEG, 30, baos);
							byte[] buffer = baos.toByteArray();
							fileTo64s = Base64.encodeToString(buffer, Base64.DEFAULT);
						} finally {
							try {
								baos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						//注册图片上传定义提交list
						ArrayList<Item_UpPic> pADD = new ArrayList<Item_UpPic>();
						//原始图
						pADD.add(new Item_UpPic("0", "esxz",String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), "zpdz", fileTo64));
						//展示缩略图
						pADD.add(new Item_UpPic("0", "esxz",String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),"zpdz_lst", fileTo64s));

						// Comma-joined goods id, user id and the literal text getdate(), encrypted
						// before being passed on.
						String sqbh = String.valueOf(goodsId) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + "getdate()";
						String sqcs = secretUtil.encrypt(sqbh);

						// The 3 and 99 passed here match the endHandler cases that count a
						// finished upload and show the network failure toast. One request is built
						// and started per image.
						Data_GgInsertPic dogoi = new Data_GgInsertPic((int) AppData.getP_MyInfo().get(0).getIUserId(), "c154dd8d71bb3b6774100283ca478cd22703668bfd07127c18019916368b0c20", sqcs, "822a4f31707cc1ad31d8cae7dd497fc21496b3d86e1728b7daaca46c72395732", pADD, endHandler, 3, 99, 0, AppData.getstrQm());

						dogoi.start();
					}

				}
			}
		});
   		
   		//返回按钮
   		ImgFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	@Override
	//重新显示到最前面时
	protected void onResume() {
		super.onResume();

		// Runs on every resume; a non-empty imgPath means a gallery pick is waiting to be added.
		if (!TextUtils.isEmpty(imgPath)) {
			//判断当前的图片是否符合条件
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			int w = options.outWidth;
			int h = options.outHeight;
			int shou = Math.min(h, w);
			int answer = 1;

			//判读上几大小

			if (shou <= 400) {
				Toast.makeText(this,
						"大哥,您选的图片也太小了吧?请选个大点的,大家都好看清楚!",
						Toast.LENGTH_LONG).show();
				//false 不加进去
				return;
			} else {
				// The preview is decoded with a sample size aimed at 100 px; shou is above 400
				// here, so this check always passes. Example: 800×600 gives 6, which BitmapFactory
				// rounds down to 4, so the preview is 200×150.
				if (shou > 100) {
					options.inJustDecodeBounds = false;
					answer = (int) (shou / 100f);
					options.inSampleSize = answer;
				}

				bitmap = BitmapFactory.decodeFile(imgPath, options);
				options.inJustDecodeBounds = false;

				this.delectbm = BitmapFactory.decodeResource(getResources(),R.drawable.t_gg_del3);
				this.bmi = new Adp_UpZp_Item(bitmap,delectbm, 1);
				//强制在mArray的第一条插入数据
				this.mArrayList.add(0, bmi);
				this.locAry.add(0, imgPath);
				//更新数据
				this.zpadp.notifyDataSetChanged();

				// Cleared so the next resume does not add the same image again.
				imgPath = "";
				//可上传数量显示
				this.lblSelectPic.setText("您还可以上传:" + (5-this.picsl-(this.mArrayList.size()-1)) + "张图片");
			}
		}
	}


	
	//完成后回调处理
	private Handler endHandler = new Handler(){
		// Receives the adapter's tap and delete events and the upload results on the main thread.
		// msg.what selects the action, and arg1 carries a grid position.
		@Override
		public void handleMessage(@NonNull Message msg) {
			//判断消息类型
			switch(msg.what){

			case 1:
				//上传图片   上传图片成功更新标识
				selectedPaths.clear();
				break;

			case 2:
				Toast.makeText(Esc_PicAdd.this, "您的分享已经提交完成!", Toast.LENGTH_LONG).show();
				break;

			//删除按钮
			case 5:
				// Delete: arg1 is the position of a picked image, removed from both lists at the
				// same index. The remaining count is then recomputed as 5 minus existing photos
				// minus picked ones.
				mArrayList.remove(msg.arg1);
				locAry.remove(msg.arg1);
				zpadp.notifyDataSetChanged();
				lblSelectPic.setText("您还可以上传:" + (5 - picsl - (mArrayList.size()-1)) + "张图片");
				break;

			// A tap on the last position is the add tile; a tap on any other position opens that
			// picked image full-screen.
			case 6:
				
				//最后一个加载框按下
				if (msg.arg1 == (mArrayList.size()-1)){
					//判断是否超过5张图片
					if ((5-picsl - (mArrayList.size()-1)) > 0){
						//开始读取相册图片配置
						requestStoragePermission();
						// Reached only while picks remain. Example: with picsl 2 and two picked
						// images, 5 - 2 - 2 = 1, so one more is allowed. The pick comes back
						// through onActivityResult under fixedCode.
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, fixedCode);

					}else{
						Toast.makeText(Esc_PicAdd.this,
								"一个物品最多只能上传5张照片，您之前已经上传" + String.valueOf(picsl) + "张图片",
								Toast.LENGTH_LONG).show();
					}

					
				}else{
					
					// locAry has no entry for the add tile, so a picked image's position indexes
					// it directly.
					Intent intent = new Intent(Esc_PicAdd.this,ImagePagerActivity_Loc.class);
					
					intent.putStringArrayListExtra("image", locAry);
					
					intent.putExtra("image_index", msg.arg1);
					startActivity(intent);	
				}
				
				break;
				
			//完成图片上传
			case 3:
				
				
				// A non-empty reply string is kept in currAry, but the counter rises for every
				// reply, so empty ones still count toward the total.
				String p = msg.obj.toString();
				if (!p.equals("")){
					currAry.add(p);
				}
				
				
				ishsc = ishsc + 1;
  				lblinfo.setText("正在上传照片请稍等:" + String.valueOf(ishsc) +"/"+ String.valueOf(ispnum));
				//判断 所有都传完了
				if (ispnum == ishsc) {
					Intent intent = new Intent();

					// Once ishsc equals ispnum, result code 299 with an empty intent is returned
					// to the caller.
					Esc_PicAdd.this.setResult(299, intent);

					finish();

				}
				
				break;

			case 99:
				// Upload failure shows a toast.
				Toast.makeText(Esc_PicAdd.this, "由于网络问题,数据添加失败!", Toast.LENGTH_LONG).show();
				break;

			}
		}


	};
	
	/**
	 * Makes the status bar transparent with content drawn behind it on API 21 and later, or
	 * translucent on API 19 and 20; earlier versions are left unchanged. On API 23 and later,
	 * onCreate then replaces these UI flags with fullscreen layout plus dark status bar icons.
	 */
	protected void setStatusBarFullTransparent(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
