/*
 * Lets the user pick up to five pictures from the gallery for one record, show them in a grid, and
 * upload them. A picked picture's path arrives in onActivityResult and is stored in uppic;
 * onResume then turns it into a thumbnail tile inserted at the front of items and balist. This
 * keeps the two lists index-aligned, with the add tile always last in items. The grid adapter
 * posts messages to handler: code 5 removes a picture and code 6 reports a tap. On confirm, each
 * picture is scaled, JPEG-compressed, Base64-encoded and handed to its own Data_GgInsertPic worker
 * together with handler and the codes 3 and 99. When every picture has been counted through code
 * 3, the activity returns result code 1 and finishes.
 */
package com.beltavex.shop;

import android.Manifest;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImagePagerActivity_Loc;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Sp_TsPicAdd extends Activity{
	private ImageView Img_Fh;
	private GridView Gv;
	private Button btnOk;
	private TextView txtInfo;
	/**
	 * Encrypts the comma-joined upload record before it is passed to each worker.
	 */
	private SecretUtil cc = new SecretUtil();
	public MyApplication AppData;//保存着数据实体的类
	/**
	 * Holds picture tiles first and the add tile last, so index k of a picture here is index k of
	 * its path in balist.
	 */
	private ArrayList<HashMap<String, Object>> gvdata;
	private Bitmap bipic,bidel;
	private SimpleAdapter adapter;
	private RelativeLayout rletLayout;
	private String uppic;//用于添加图片使用
	/**
	 * Both permissions are requested together whenever write permission is not yet granted.
	 */
	private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
	private static final int PERMISSION_REQUEST_CODE = 100;
	private Adp_PjZpUp groupAdapter; // 自定义Adapter
	private final int selectPic = 1;
	private boolean blnpic=false;
	private ArrayList<Adp_UpPjZp_Item> items = new ArrayList<>();//用于保存每个添加和删除按钮控件
	private int ss;
	/**
	 * Paths of the chosen pictures, newest first, in the same order as the picture tiles in items.
	 */
	private ArrayList<String> balist = new ArrayList<>();//用于保存选择的图片路径
	private ArrayList<String> strlisttemp;
	
	//加载中的控件
	private View popupView;  
	private PopupWindow popup;
	private TextView lblMsg;
	
	/*以下为之前所加*/
	private int intid;//对象索引编号
	/**
	 * Read from the "picsl" extra; it counts against the limit of five pictures, together with the
	 * pictures chosen here.
	 */
	private int existPic;//对象已经存在几张照片
	private Adp_UpPjZp_Item Itemalz;//用于添加图片
	private int ssy = 0;
	private int countpics;
	private String strlist;
	private TextView lblSelectPic;
    /**
     * Set on confirm; when zpsl reaches this value, the upload is treated as finished.
     */
    private int upcounts=0;//需要上传的图片数量
    /**
     * Raised once per code 3 message, whether or not that message carried a result.
     */
    private int zpsl=0;//已经上传完成的图片数量
    /**
     * Keeps only the non-empty results posted with code 3.
     */
    private ArrayList<String> strlistb=new ArrayList<>();//用于保存上传返回的结果
	/**
	 * Request code that onActivityResult matches to recognise a gallery pick.
	 */
	private static final int SELECT_PIC = 1; // 去图库取相关照片
	
	/* 处理接收消息 */
	private Handler handler = new Handler() { // 异步消息处理器
		@Override
		// 这里是GUI主线程主要工作是更新界面并处理用户界面的响应事件，主要是对用户界面的绘制以及事件的响应；
		public void handleMessage(Message msg) {
			// The codes come from the grid adapter (5, 6) and from the upload workers (3, 99);
			// arg1 carries a grid position.
			switch (msg.what) {
				case 1:
					strlisttemp.clear();
					break;
				case 2:  //成功了
					Toast.makeText(Sp_TsPicAdd.this,"您的图片已经提交完成!",Toast.LENGTH_LONG).show();
					break;
				case 3: //上传完成一张图片
					// An empty result is not stored, but it still counts toward zpsl below.
					String result = msg.obj.toString();
					if (!result.equals(""))
					{
						strlistb.add(result);
					}
					zpsl = zpsl + 1;
					lblMsg.setText("正在上传照片请稍等:"+ String.valueOf(zpsl)+"/"+String.valueOf(upcounts));
					//全部上传完成后返回
					if (upcounts == zpsl)
					{
						Intent resultIntent = new Intent();
						// Result code 1 tells the caller that the pictures were submitted.
						setResult(1, resultIntent);
						finish();
					}
					break;
				case 5://删除某张图片
					// Removing the same index from both lists keeps them aligned; picture
					// positions stay below the add tile, so arg1 is also a valid balist index.
					items.remove(msg.arg1);
					balist.remove(msg.arg1);
					
					groupAdapter.notifyDataSetChanged();
					// The remaining count leaves out the add button, which is the last entry of items.
					// For example, with existPic 1 and two pictures chosen, 5 - 1 - 2 = 2.
					lblSelectPic.setText("您还可以上传:"+(5-existPic - (items.size()-1))+"张图片");
					break;
				case 6://点击某张图片
					// The last grid position is always the add tile, because onResume inserts
					// pictures at index 0.
					if (msg.arg1 ==items.size()-1) //如果点击最后一张的添加按钮
					{
						// For example, with existPic 2 and items.size() 3 (two pictures and the add
						// button), this gives 1, so the picker is opened for the fifth picture.
						if ((5 - existPic - (items.size()-1)) > 0)
						{
							//调用获取存储权限
							requestStoragePermission();
							// The picked image comes back through onActivityResult with
							// SELECT_PIC.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, SELECT_PIC);
						}
						else
						{
							Toast.makeText(Sp_TsPicAdd.this, "最多只能上传5张照片，您之前已经上传"+String.valueOf(existPic)+"张图片", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						//跳转至对应的ImagePagerActivity_Loc浏览图片的类中
                        Intent imageIntent = new Intent(Sp_TsPicAdd.this, ImagePagerActivity_Loc.class);
                        // The viewer gets the list of paths and the tapped index; balist has no
                        // entry for the add tile, so grid positions of pictures match these
                        // indexes.
                        imageIntent.putStringArrayListExtra("image", balist);
                        imageIntent.putExtra("image_index", msg.arg1);
                        startActivity(imageIntent);
					}
					break;
				case 99: //上传网络出错
					// Hides the progress popup so the user can try again.
					popup.dismiss();
					Toast.makeText(Sp_TsPicAdd.this, "由于网络问题,数据添加失败!", Toast.LENGTH_LONG).show();
					break;  
			}
		}
	};
	
	/**
	 * 请求SD卡读写权限
	 */
	private void requestStoragePermission() {
		// 判断权限
		int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Only write permission is checked; the request is asynchronous, and the picker is opened
		// right after it is sent.
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			// 没有权限, 申请权限.
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSION_REQUEST_CODE);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //从图库选择图片返回后,获取图片的路径
        if (resultCode == RESULT_OK && requestCode == SELECT_PIC) {
	        // Resolves the returned content URI to a file path through the MediaStore DATA column;
	        // onResume runs after this method and consumes uppic.
	        Uri photoUri = data.getData();
	        // When the URI has no authority, or the query returns no cursor or no rows, uppic is
	        // left unchanged and nothing is added.
	        if (!TextUtils.isEmpty(photoUri.getAuthority())){
				Cursor cursor = getContentResolver().query(photoUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor == null) {
					return;
				}
				if (cursor.moveToFirst()) {
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (dataIndex >= 0) {
						uppic = cursor.getString(dataIndex);
					}
				}
				cursor.close();
			}
        }

    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_picadd);
		AppData = (MyApplication) getApplication();//获得data传来的应用程序实体
		
		//软键盘弹出时平移布局
		Sp_TsPicAdd.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		//强制竖屏体验
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//全透明状态栏
		setStatusBarFullTransparent();
		//深色状态栏字体/图标
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			// On API 23 and up, this also asks for dark status bar icons over the transparent bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		//绑定页面控件
		Img_Fh = findViewById(R.id.Wz_PicAdd_ImgFh);
		btnOk = findViewById(R.id.Wz_PicAdd_btnOk);
		rletLayout = findViewById(R.id.Wz_PicAdd_Lay);
		lblSelectPic = findViewById(R.id.Wz_PicAdd_lblSelectPic);


		//加载中
		popupView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
		lblMsg = popupView.findViewById(R.id.Gg_Wat_txtInfo);
		// Shows 0/0 until confirm sets the real total.
		lblMsg.setText("正在上传照片请稍等:"+0+"/"+0);
		popup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		//必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
		popup.setBackgroundDrawable(new BitmapDrawable());
		//设置出现动画
		popup.setAnimationStyle(R.style.animation);

		/*以下为之前所加数值处理方式*/
		Intent intent = getIntent();
		// The id goes into the upload record; picsl says how many pictures the record already has.
		intid = intent.getIntExtra("id", 0);
		existPic = intent.getIntExtra("picsl", 0);
		ssy = 0;
		lblSelectPic.setText("您还可以上传:"+(5-existPic)+"张图片");
		
		Gv = (GridView) findViewById(R.id.Wz_PicAdd_Gv);
		// 根据屏幕宽度计算表格列数
		DisplayMetrics metric = new DisplayMetrics();
		metric = getResources().getDisplayMetrics();
		int densityDpi = metric.densityDpi;
		// 获取当前窗口管理器
        WindowManager windowManager = getWindowManager();
        // 获取宽度
		int width = windowManager.getDefaultDisplay().getWidth();
		// Converts the width to dp units. For example, 1080 px at 440 dpi gives 392; bz = 3; 300 -
		// 20 is not above 392; btz = 372 and 300 < 372, so the grid gets 4 columns.
		width = width *160 / densityDpi;
		int bz = width /100;
		if (bz * 100 - 20 > width)
			bz = bz - 1;
		int btz = width - 20;
		if ((bz * 100) < btz)
			bz = bz + 1;
		Gv.setNumColumns(bz);

		//创建添加/删除按钮 所需要的图
		bipic = BitmapFactory.decodeResource(getResources(),R.drawable.add_new_pic1);
		// The add icon is used for the add tile, and the delete icon goes on every tile.
		bidel = BitmapFactory.decodeResource(getResources(),R.drawable.t_gg_del15);
		//初始化一个对象绑定界面事件
		Itemalz = new Adp_UpPjZp_Item(bipic, bidel, 0);
		//往各类数组添加添加按钮
		items.add(Itemalz);
		// The adapter receives handler so that tile taps and deletes arrive as messages 6 and 5.
		groupAdapter = new Adp_PjZpUp(Sp_TsPicAdd.this, handler, items);
		//绑定适配器
		Gv.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();
		
		//用于上传相关图片图片到服务器
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断当前是否有选取图片
                if (items.size() - 1 == 0  ){
                	Toast.makeText(Sp_TsPicAdd.this, "请选择完照片后在进行上传!", Toast.LENGTH_SHORT).show();
                	return; 
                }
				// Resets the result list and the counter so that case 3 counts this round from
				// zero.
				strlistb.clear();
				zpsl = 0;
				upcounts = balist.size();
				lblMsg.setText("正在上传照片请稍等:"+ zpsl+"/"+upcounts);
				popup.showAtLocation(rletLayout, Gravity.TOP, 0, 0); //显示更新效果进度


				// Number of pictures, which is every entry except the add tile.
				upcounts = items.size() - 1;
				for(int k = 0;k < items.size(); k++)
				{
					// Only tiles whose getIivew() is 1 are uploaded, and k indexes balist in the
					// same way.
					if (items.get(k).getIivew()==1)
					{
						int UPQxg_width = 400; //设置最终显示图片的分辨率
						Bitmap bitmap = null; //这个变量用于保存原图
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //设置为true后, 压缩只会对width和height进行赋值, 而不再是对图片进行压缩图片会被置空,所以节省内存
                        options.inJustDecodeBounds = true;
                        // The first decode reads only the bounds, filling outWidth and outHeight.
                        bitmap = BitmapFactory.decodeFile(balist.get(k), options);
                        // Uses the shorter side, which onResume already required to be over 400
                        // before a path could enter balist.
                        int width = options.outHeight > options.outWidth ? options.outWidth : options.outHeight;
                        if (width > UPQxg_width) {
                            //将options.inJustDecodeBounds 再次赋值为false, 使图片真正写入内存中
                            options.inJustDecodeBounds = false;
                            //根据最初设定的像素计算对应的inSampleSize. width / UPQxg_width 的值是压缩的比例
                            options.inSampleSize = (int) ((float) width / UPQxg_width);
                        }
                        //最终将返回bitmap进行游BASE64编码
                        bitmap = BitmapFactory.decodeFile(balist.get(k), options);
                        byte[] bcqzp = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            baos = new ByteArrayOutputStream();
                            // The full-size picture is stored as JPEG at quality 80.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 把压缩后的数据存放到baos中
                            bcqzp = baos.toByteArray();
                        } finally{
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                        int UPSlx_width = 100; //设置缩略图的分辨率
                        if (width > UPSlx_width) {
                            //将options.inJustDecodeBounds 再次赋值为false, 使图片真正写入内存中
                            options.inJustDecodeBounds = false;
                            //根据最初设定的像素计算对应的inSampleSize. width / UPSlx_width 的值是压缩的比例
                            options.inSampleSize = (int) ((float) width / UPSlx_width);
                        }
                        //最终将返回bitmap进行游BASE64编码
                        Bitmap bitmapslx = BitmapFactory.decodeFile(balist.get(k), options);
                        byte[] bcqzpsslx = null;
                        ByteArrayOutputStream baossslx = null;
                        try {
                            baossslx = new ByteArrayOutputStream();
                            // The small copy is compressed harder, at quality 30.
                            bitmapslx.compress(Bitmap.CompressFormat.JPEG, 30, baossslx);// 把压缩后的数据存放到baos中
                            bcqzpsslx = baossslx.toByteArray();
                        } finally{
                            if (baossslx != null) {
                                try {
                                    baossslx.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Base64.DEFAULT inserts line breaks into the encoded text.
                        String bb = Base64.encodeToString(bcqzp,Base64.DEFAULT);
                        String bbb = Base64.encodeToString(bcqzpsslx,Base64.DEFAULT);

						//用于存储需要上传到服务器
						ArrayList<Item_UpPic> b = new ArrayList<>();
						// One upload entry carrying the full-size Base64 image, tagged with the
						// current user's id.
						b.add(new Item_UpPic("0","shopts",String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),"PicDz",bb));

                        // Builds "id,userId,getdate()", for example "12,345,getdate()", with
                        // getdate() as literal text.
                        String data = String.valueOf(intid)+ ","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",";
                        data += "getdate()";
                        String encrydata = cc.encrypt(data);
                        //调用数据类并传参数
                        Data_GgInsertPic dwslist = new Data_GgInsertPic((int) AppData.getP_MyInfo().get(0).getIUserId(), "7325ab7ac59528a04a5411de7a99a96b1bb3ddf13df799cab57ea3e9026445ec", encrydata, "e223dcc6f313274f70bf10f770f33ce4c17afb51b11ae76dfc9595d2f7eb1d6e", b, handler, 3, 99, 0, AppData.getstrQm());
                        // One worker is started per picture, so several uploads can run at once;
                        // completion is counted in handler case 3.
                        dwslist.start();
                    }
				}
			}
		});
		//返回
		Img_Fh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setting a result.
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//从图库选择图片返回后,将图片添加到列表
		if (TextUtils.isEmpty(uppic) == false)
		{
            BitmapFactory.Options options = new BitmapFactory.Options();
            //设置为true后, 压缩只会对width和height进行赋值, 而不再是对图片进行压缩图片会被置空,所以节省内存
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uppic, options);
            // The shorter side decides both whether the picture is accepted and how far it is
            // scaled down.
            int width = options.outHeight > options.outWidth ? options.outWidth : options.outHeight;
            //图片最短边必须要比400大
            if (width <= 400)
            {
            	Toast.makeText(Sp_TsPicAdd.this, "大哥,您选的图片也太小了吧?请选个大点的,大家都好看清楚!", Toast.LENGTH_LONG).show();
            }
            else
            {
            	if (width > 100) {
                    //将options.inJustDecodeBounds 再次赋值为false, 使图片真正写入内存中
                    options.inJustDecodeBounds = false;
                    //根据最初设定的像素计算对应的inSampleSize. width / 100 的值是压缩的比例
                    options.inSampleSize = (int) ((float) width / 100);
                }
            	Bitmap bmp2 = BitmapFactory.decodeFile(uppic,options);

                options.inJustDecodeBounds = false;
                bidel = BitmapFactory.decodeResource(getResources(),R.drawable.t_gg_del15);
            	Itemalz=new Adp_UpPjZp_Item(bmp2,bidel,1);
            	// Inserting at index 0 of both lists keeps the add tile last and the indexes
            	// aligned.
            	items.add(0,Itemalz);
            	balist.add(0,uppic);//添加图片
            	groupAdapter.notifyDataSetChanged();
            	// Clearing the path stops the next onResume from adding the same picture again.
            	uppic = "";
            	// For example, with existPic 1 and items holding three pictures plus the add tile,
            	// this shows 5 - 1 - 3 = 1.
            	lblSelectPic.setText("您还可以上传:"+(5-existPic - (items.size()-1))+"张图片");
            }
		}
	}
	/**
	 * 状态栏透明
	 */
	protected void setStatusBarFullTransparent() {
		// From API 21, the status bar is drawn transparent, with content laid out beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			// On API 19 and 20, only the translucent status flag is available.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
