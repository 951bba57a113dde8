/*
 * Lets the user pick up to five photos in total, counting the ones the item already has, and
 * uploads them for the item whose id arrives in the launching Intent. The picker result is stored
 * as a file path in onActivityResult, and onResume then decodes it into a thumbnail and inserts it
 * into the grid. Thumbnails live in ZpLst, and the matching file paths live in ZpLstbm at the same
 * index. A final "add" tile always stays at the end of ZpLst. Grid taps, deletions and per-photo
 * upload results all arrive as messages on the handler hd, which finishes the screen with result
 * code 1 once every started upload has reported back.
 */
package com.obderen.shop;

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
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_PjZpUp;
import com.beltavex.shop.Adp_UpPjZp_Item;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImagePagerActivity_Loc;
import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Portrait-only screen; onCreate builds the grid and the waiting popup, and the OK button starts
 * one upload thread per selected photo.
 */
public class Shop_PjPicAdd extends Activity {

	public MyApplication AppData;
	private final static int REQUEST_EXTERNAL_STORAGE = 100;
	private static final String[] PERMISSION_EXTERNAL_STORAGE = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};


	private ImageView btnFh;
	private PopupWindow popupwindow;
	private View Vpop;
	private TextView txtInfo;
	private Button btnOk;
	private RelativeLayout Lay;
	private TextView lblSelPhoto;
	private int Iwzid;
	private int Iclid;
	private int Ipos;
	private ArrayList<String> ArrUrl;
	private String strCh;
	private GridView Gv;
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;
	private TextView txtType;
	/**
	 * Request code passed to startActivityForResult for the gallery picker and checked again in
	 * onActivityResult.
	 */
	private final int IMAGE_OPEN = 1; // 打开图片标记
	/**
	 * Path handed from onActivityResult to onResume; onResume empties it after use so the same
	 * photo is not added twice.
	 */
	private String strPathPhoto;
	private boolean b_bmp = false;
	private Bitmap bmp,bmpDel;
	private Adp_UpPjZp_Item Item;
	/**
	 * Grid items: selected photos first, then the add tile (flag 0) as the last element, so the
	 * list is never empty.
	 */
	private ArrayList<Adp_UpPjZp_Item> ZpLst=new ArrayList<Adp_UpPjZp_Item>();
	private Adp_PjZpUp Adp;
	private int Iscsl=0;//上传的图片总数
	private int Iyscsl=0;//已上传的图片总数
	private int Ipicycsl=0;//商品图片原有的总数
	private int Izplx=0;
	private ArrayList<String> strUpZpInfo=new ArrayList<String>();
	/**
	 * File paths of the selected photos, kept index-aligned with ZpLst. It always holds one entry
	 * fewer, because the add tile has no path.
	 */
	private ArrayList<String> ZpLstbm=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_picadd);
		AppData=(MyApplication)getApplication();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移页面
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setStatusBarFullTransparent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		btnFh=(ImageView) findViewById(R.id.Wz_PicAdd_ImgFh);
		btnOk=(Button) findViewById(R.id.Wz_PicAdd_btnOk);
		Lay=(RelativeLayout) findViewById(R.id.Wz_PicAdd_Lay);
		lblSelPhoto=(TextView) findViewById(R.id.Wz_PicAdd_lblSelectPic);
		Vpop= LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
		txtInfo=(TextView) Vpop.findViewById(R.id.Gg_Wat_txtInfo);
		txtInfo.setText("");
		// Full-screen focusable popup that shows upload progress and covers the page while threads
		// run.
		popupwindow = new PopupWindow(Vpop,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setAnimationStyle(R.style.animation);

		Intent it=getIntent();
		Iwzid=it.getIntExtra("id", 0);
		Ipicycsl=it.getIntExtra("picsl", 0);
		Izplx=0;
		// Before any photo is chosen, the remaining count is 5 minus the photos the item already
		// has; for example, picsl 2 shows 3.
		lblSelPhoto.setText(""+(5-Ipicycsl)+"");//还可上传的图片数

		Gv=(GridView) findViewById(R.id.Wz_PicAdd_Gv);

		/**
		 * 　* px = dp * (dpi / 160)
		 *       px = dp * (dpi / 120)
		 *       px = dp * (dpi / 240)
		 */
		//获取屏幕的密度
		DisplayMetrics dm = new DisplayMetrics();
		dm=getResources().getDisplayMetrics();
		float density =(float) dm.densityDpi;
		int w_screen=getWindowManager().getDefaultDisplay().getWidth();
		// Converts the screen width to dp and aims for tiles about 100 dp wide. For example, 1080
		// px at 480 dpi gives 360 dp and 3 columns; 1440 px at 560 dpi gives 411 dp and 4 columns.
		int iwidth=w_screen*160/((int) density);
		int i_cl=iwidth/100;
		// Adjusts the truncated column count by one when tiles would end up more than 20 dp off
		// from 100 dp.
		if(i_cl*100-20>iwidth) i_cl=i_cl-1;
		if(i_cl*100<iwidth-20) i_cl=i_cl+1;

		Gv.setNumColumns(i_cl);

		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.add_new_pic1);
		bmpDel=BitmapFactory.decodeResource(getResources(), R.drawable.t_gg_del15);

		// The add tile uses flag 0, so the upload loop skips it and the handler treats a tap on it
		// as "pick a photo".
		Item=new Adp_UpPjZp_Item(bmp, bmpDel,0);
		ZpLst.add(Item);
		// hd is shared with the adapter, so grid taps and deletions come back as handler messages.
		Adp=new Adp_PjZpUp(this,hd,ZpLst);
		Gv.setAdapter(Adp);
		Adp.notifyDataSetChanged();

		//上传图片
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A size of 1 means only the add tile is present and nothing has been selected.
				if(ZpLst.size()-1==0)
				{
					Toast.makeText(Shop_PjPicAdd.this, "", Toast.LENGTH_SHORT).show();
					return;
				}
				strUpZpInfo.clear();
				Iscsl=ZpLstbm.size();//上传的图片总数
				txtInfo.setText(""+String.valueOf(Iyscsl)+""+String.valueOf(Iscsl));
				popupwindow.showAtLocation(Lay, Gravity.TOP, 0, 0);
				// Expected number of upload results; the handler compares the count of finished
				// uploads with this value to decide when to finish.
				Iscsl=ZpLst.size()-1;
				//循环读取图片信息（返回地址）
				for(int i=0;i<ZpLst.size();i++)
				{
					Adp_UpPjZp_Item ItemUp=ZpLst.get(i);
					int iivew=ItemUp.getIivew();//可读图片
					// Only selected photos (flag 1) are uploaded; because of the aligned lists,
					// index i also selects their path in ZpLstbm.
					if(iivew==1)
					{

						BitmapFactory.Options Boptions = new BitmapFactory.Options();
						Boptions.inJustDecodeBounds = true;// 不加载图片到内存，仅获得图片宽高
						// With inJustDecodeBounds set, only the dimensions are read and no pixels
						// are loaded.
						BitmapFactory.decodeFile(ZpLstbm.get(i), Boptions); // 获取分辨率
						int Istart=Math.min(Boptions.outHeight, Boptions.outWidth);//原图最小边长
						if(Istart>400)//mark===如果超过限制，据限制边长调整分辨率
						{
							Boptions.inJustDecodeBounds = false;
							// The sample size is the integer part of the shorter side divided by
							// 400; a 1000 px shorter side gives 2.
							Boptions.inSampleSize = (int) ((float)Istart/400.0F);
						}

						// 重新读入图片
						Bitmap bmpupHd=BitmapFactory.decodeFile(ZpLstbm.get(i), Boptions);//取得分辨率调整后的图片数据
						String srtZpHd=null; //大图BASE64
						//生成大图BASE64
						ByteArrayOutputStream bosHd = new ByteArrayOutputStream();
						try
						{
							bmpupHd.compress(Bitmap.CompressFormat.JPEG, 80, bosHd);//
							byte[] buffer = bosHd.toByteArray();
							srtZpHd=Base64.encodeToString(buffer, Base64.DEFAULT);
						}
						finally
						{
							try
							{
								bosHd.close();
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						String srtZp=null; //小图BASE64
						// The same options object is reused with the sample size based on 100; a
						// 1000 px shorter side gives 10.
						if(Istart>100)//mark===如果超过限制，据限制边长调整分辨率
						{
							Boptions.inJustDecodeBounds = false;
							Boptions.inSampleSize = (int) ((float)Istart/100.0F);
						}

						// 重新读入图片
						Bitmap bmpup=BitmapFactory.decodeFile(ZpLstbm.get(i), Boptions);//取得分辨率调整后的图片数据
						//生成小图BASE64
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						try
						{
							bmpup.compress(Bitmap.CompressFormat.JPEG, 30, bos);//
							byte[] buffer = bos.toByteArray();
							srtZp=Base64.encodeToString(buffer, Base64.DEFAULT);
						}
						finally
						{
							try
							{
								bos.close();
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						ArrayList<Item_UpPic> picInfo=new ArrayList<Item_UpPic>();//上传附加信息
						// The upload item carries the current user's id and the base64 JPEG built
						// at quality 80.
						picInfo.add(new Item_UpPic("","",String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),"",srtZpHd));//大图
						//上传图片信息!
						String gginfo=String.valueOf(Iwzid)+","+"getdate()"+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());
						// Each photo runs on its own thread with hd, so results come back on the
						// main thread as messages.
						Data_GgInsertPic thGgpic=new Data_GgInsertPic((int) AppData.getP_MyInfo().get(0).getIUserId(),"",gginfo,"",
								picInfo,hd,3,99,0);//大图
						thGgpic.start();
					}
				}
			}
		});

		btnFh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Shop_PjPicAdd.this.finish();
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理返回值
		if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
			// 获取选中图片的路径
			Uri photoUri = data.getData();
			// Only URIs with an authority are queried; the DATA column is read from the content
			// resolver to get a file-system path.
			if (!TextUtils.isEmpty(photoUri.getAuthority())) {
				// 查询选中图片
				Cursor cursor = getContentResolver().query(
						photoUri,
						new String[] { MediaStore.Images.Media.DATA },
						null,
						null,
						null);
				// 返回 没找到选择图片
				if (null == cursor) {
					return;
				}
				// 光标移动至开头 获取图片路径
				cursor.moveToFirst();
				// Only the first row is read; the photo is added later in onResume, which runs
				// after this callback.
				strPathPhoto = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
			}

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// 选中图片路径
		if (!TextUtils.isEmpty(strPathPhoto)) {

			BitmapFactory.Options Boptions = new BitmapFactory.Options();
			Boptions.inJustDecodeBounds = true;// 不加载图片到内存，仅获得图片宽高
			// In bounds-only mode this decode returns no bitmap; only outWidth and outHeight are
			// filled in.
			Bitmap bmp = BitmapFactory.decodeFile(strPathPhoto, Boptions); // 获取分辨率
			int Istart=Math.min(Boptions.outHeight, Boptions.outWidth);//原图最小边长
			// Photos whose shorter side is 400 px or less are rejected; when the photo is larger,
			// the next branch sets the thumbnail sample size.
			if(Istart<=400)//分辨率过小,不能选用
			{
				Toast.makeText(Shop_PjPicAdd.this, "", Toast.LENGTH_LONG).show();
				return;
			}
			else if(Istart>100)
			{
				Boptions.inJustDecodeBounds = false;
				Boptions.inSampleSize = (int) ((float)Istart/100.0F);
			}

			// 重新读入图片
			bmp=BitmapFactory.decodeFile(strPathPhoto, Boptions);//取得分辨率调整后的图片数据
			Boptions.inJustDecodeBounds = false;
			bmpDel=BitmapFactory.decodeResource(getResources(), R.drawable.t_gg_del15);
			Item=new Adp_UpPjZp_Item(bmp,bmpDel,1);//选中的图片
			// New photos go to index 0 in both lists, which keeps the add tile last and the
			// indexes aligned.
			ZpLst.add(0,Item);
			ZpLstbm.add(0,strPathPhoto);//保存路径
			Adp.notifyDataSetChanged();
			// Cleared so that a later onResume, for example after returning from the preview, does
			// not insert the photo again.
			strPathPhoto = "";

			// Recomputes the remaining count from the list size, which includes the add tile.
			lblSelPhoto.setText(""+(5-Ipicycsl-ZpLst.size())+"");//还可上传的图片数
		}
	}

	/**
	 * Receives messages from the grid adapter and the upload threads; the value of what selects
	 * the action, and arg1 carries a grid index.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					ArrUrl.clear();
					break;
				case 2:
					Toast.makeText(Shop_PjPicAdd.this, "", Toast.LENGTH_LONG).show();
					break;
				case 99:
					Toast.makeText(Shop_PjPicAdd.this, "", Toast.LENGTH_LONG).show();
					break;
				case 6:
					//添加上传图片
					if(msg.arg1==ZpLst.size()-1)
					{
						if(5-Ipicycsl-ZpLst.size()>0)
						{
							verifyStoragePermissions();
							Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							Intent intent = new Intent(Intent.ACTION_PICK, photoUri);
							startActivityForResult(intent, IMAGE_OPEN);
						}
						else
						{
							Toast.makeText(Shop_PjPicAdd.this, ""+String.valueOf(Ipicycsl)+"", Toast.LENGTH_LONG).show();
						}
					}
					else//预览
					{
						Intent intent = new Intent(Shop_PjPicAdd.this,ImagePagerActivity_Loc.class);
						// The preview gets the path list, whose indexes match the grid positions
						// of the photos.
						intent.putStringArrayListExtra("image", ZpLstbm);
						intent.putExtra("image_index", msg.arg1);
						startActivity(intent);
					}
					break;
				case 5:
					// Removes the same index from both lists so they stay aligned.
					ZpLst.remove(msg.arg1);
					ZpLstbm.remove(msg.arg1);
					Adp.notifyDataSetChanged();
					lblSelPhoto.setText(""+(5-Ipicycsl-ZpLst.size())+"");//还可上传的图片数
					break;
				case 3:
					//单张图片上传结果
					String strPicInfo=msg.obj.toString();
					if(!strPicInfo.equals(""))//如果有错误信息,记录下来
					{
						strUpZpInfo.add(strPicInfo);
					}
					Iyscsl=Iyscsl+1;//已上传的图片总数+1
					txtInfo.setText(""+String.valueOf(Iyscsl)+""+String.valueOf(Iscsl));
					// After each result the progress text is updated. When the finished count
					// reaches the number of selected photos, the screen closes and returns result
					// code 1.
					if(Iscsl==Iyscsl) //全部图片上传完毕！
					{
						Intent resultIntent = new Intent();
						int reqCode=1;
						setResult(reqCode, resultIntent);
						Shop_PjPicAdd.this.finish();
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * From Lollipop on, draws under a transparent status bar. On KitKat it falls back to the
	 * translucent status flag.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window=getWindow();
			//remove FLAG_TRANSLUCENT_STATUS flag first
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//calling setStatusBarColor will clear FLAG_TRANSLUCENT_STATUS flag again
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Asks for both storage permissions when write access is not yet granted. It does not wait for
	 * the answer, so the picker is still opened right after the request.
	 */
	private void verifyStoragePermissions() {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(this, PERMISSION_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}
}
