/*
 * Shows one visit application passed in by the caller and lets the visitor see its review outcome.
 * onCreate reads an Item_FkJl from the intent extra "xItem" and fills the labels. It loads the
 * travel-code and test-report images through F_ViewTx, and tapping either image opens
 * ImagePagerActivity through imageBrower. The review status Izt picks which badge and review text
 * appear. The window is then made to draw under a transparent status bar, and the back image
 * finishes the activity.
 */
package com.obderen.fydj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class FyFk_View_SmJg extends Activity {

	/**
	 * Only forwards to super, so whatever ImagePagerActivity returns for request code 0 is not
	 * acted on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	public MyApplication AppData;
	private Item_FkJl xItem=null;
	private RelativeLayout RelShQk;//审核情况
	private ImageView imgFh;//返回
	private TextView lblDwMc;//单位名称
	private TextView lblBfNr;//拜访内容
	private TextView lblShNr;//审核内容（通过、已过期、已拒绝等）
	private TextView lblSmSj;//扫码时间
	private ImageView ImgXcm;//行程码
	private ImageView ImgHsBg;//核酸报告
	private ImageView ImgShZt;//审核状态
	private TextView lblSmJg;//访客扫码时间
	private ImageView ImgSmJg;//扫码结果
	/**
	 * Ipot holds the integer extra "opt" read in onCreate, or 0 when the caller did not supply it.
	 */
	private int Ipot=0;
	private int Ipos=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_bfview);

		AppData = (MyApplication) getApplication();

		imgFh=(ImageView)findViewById(R.id.Fy_BfView_ImgFh);//返回
		lblDwMc=(TextView)findViewById(R.id.Fy_BfView_lblDwMc);//单位名称
		lblBfNr=(TextView)findViewById(R.id.Fy_BfView_lblSqInfo);//访客拜访内容
		lblShNr=(TextView)findViewById(R.id.Fy_BfView_lblShInfo);//拜访审核内容（通过、已过期、已拒绝等）
		lblSmSj=(TextView)findViewById(R.id.Fy_BfView_lblSmSj);//扫码时间
		ImgXcm=(ImageView)findViewById(R.id.Fy_BfView_ImgXcm);//行程码
		ImgHsBg=(ImageView)findViewById(R.id.Fy_BfView_ImgHsBg);//核酸报告
		ImgShZt=(ImageView)findViewById(R.id.Fy_BfView_ImgShZt);//审核状态
		RelShQk=(RelativeLayout)findViewById(R.id.relativeLayout5);
		lblSmJg=(TextView)findViewById(R.id.Fy_BfView_lblSmJg);//访客扫码时间
		ImgSmJg=(ImageView)findViewById(R.id.Fy_BfView_ImgSmJg);//扫码结果


		// The caller must put an Item_FkJl under "xItem". Without it getSerializableExtra returns
		// null and the first getter call below throws NullPointerException.
		Intent it1=getIntent();
		xItem=(Item_FkJl)it1.getSerializableExtra("xItem");
		Ipot=it1.getIntExtra("opt",0);


		//显示拜访内容信息
		lblDwMc.setText(xItem.getstrDwMc());
		// Joins name, ID number, phone, temperature, department, visited person, reason and booked
		// time into one sentence. A null field is printed as "null" by string concatenation.
		lblBfNr.setText(xItem.getstrSqrMc() + "，身份证号："  + xItem.getstrSqrSfzh()
				                + "，联系电话：" + xItem.getstrSqrDh() + "，当天体温：" + xItem.getstrTw() + "°，"
				                + "找" + xItem.getstrBmMc() + "："
				                + xItem.getstrBfrMc()
				                + "，" + xItem.getstrBfSy() + "，预计拜访时间："
				                + xItem.getstrYySj());

		//显示访客扫码结果
		lblSmJg.setText("您于：" + xItem.getstrZjBfSj() + "扫码");
		//显示行程码
		if (xItem.getstrXcm().equals("")) {
			// An empty path shows the not-uploaded placeholder. The getter must not return null,
			// since equals is called on its result.
			ImgXcm.setImageResource(R.drawable.t_picwsc);
		} else {
			// A stored path is relative, so it is appended to the fixed server prefix before the
			// asynchronous load.
			F_ViewTx("http://files.example:8803/" + xItem.getstrXcm(), ImgXcm);
		}
		//显示核酸报告
		if (xItem.getstrHsBg().equals("")) {
			ImgHsBg.setImageResource(R.drawable.t_picwsc);
		} else {
			F_ViewTx("http://files.example:8803/" + xItem.getstrHsBg(), ImgHsBg);
		}
		//查看核酸报告
		ImgHsBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an uploaded report opens the pager, otherwise a long toast says it is
				// missing. The stored path, without the server prefix, is passed at index 0 as
				// both the image list and the address list.
				if(!xItem.getstrHsBg().equals("")){
					ArrayList<String> imgUrls = new ArrayList<>();
					imgUrls.add(xItem.getstrHsBg());
					imageBrower(0, imgUrls, imgUrls);//使用大图显示
				}else{
					Toast.makeText(FyFk_View_SmJg.this, "核酸报告未上传!", Toast.LENGTH_LONG).show();
				}
			}
		});
		//查看行程码
		ImgXcm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the report handler, applied to the travel-code path.
				if(!xItem.getstrXcm().equals("")){
					ArrayList<String> imgUrls = new ArrayList<>();
					imgUrls.add(xItem.getstrXcm());
					imageBrower(0, imgUrls, imgUrls);//使用大图显示
				}else{
					Toast.makeText(FyFk_View_SmJg.this, "行程码未上传!", Toast.LENGTH_LONG).show();
				}
			}
		});


		// Izt chooses badge and text: 0 hides both, and 3, -1, 1 and 2 show a badge and fill
		// lblShNr. Any other value leaves the badge and panel at their layout defaults and lblShNr
		// unset.
		switch (xItem.getIzt()) {
			case 0://待审核
				ImgShZt.setVisibility(View.GONE);//隐藏审核状态
				RelShQk.setVisibility(View.GONE);
				break;
			case 3://已过期
				ImgShZt.setVisibility(View.VISIBLE);//显示审核状态
				ImgShZt.setImageResource(R.drawable.t_gg_ygq);
				RelShQk.setVisibility(View.VISIBLE);
				lblShNr.setText("您的拜访日期已过期或允许通行已到达最多次数，请重新申请");
				break;
			case -1://拒绝
				ImgShZt.setVisibility(View.VISIBLE);//显示审核状态
				ImgShZt.setImageResource(R.drawable.t_gg_jj5);
				RelShQk.setVisibility(View.VISIBLE);
				// The review note is appended in parentheses only when strShSm is non-empty. A
				// null note would throw here.
				if (xItem.getstrShSm().equals("")) {
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc() + " 拒绝");
				} else {
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc()
							                + " 拒绝 （审核备注：" + xItem.getstrShSm() + "）");
				}
				break;
			case 1://不需审核，直接通过
				ImgShZt.setVisibility(View.VISIBLE);//显示审核状态
				ImgShZt.setImageResource(R.drawable.t_gg_pass11);
				RelShQk.setVisibility(View.VISIBLE);
				if (xItem.getstrShSm().equals("")) {
					// The visit counts come from the record, so with Iyxtxcs 5 and Iytxcs 2 the
					// text ends "可到访5次，已到访2次".
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc()
							                + " 审核通过，请于" + xItem.getstrYxTxJsRq() + "内，每天上传行程码及核酸报告通行，可到访" + String.valueOf(xItem.getIyxtxcs()) + "次，已到访" + String.valueOf(xItem.getIytxcs()) + "次");
				} else {
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc()
							                + " 审核通过，请于" + xItem.getstrYxTxJsRq() + "内，每天上传行程码及核酸报告通行，可到访" + String.valueOf(xItem.getIyxtxcs()) + "次，已到访" + String.valueOf(xItem.getIytxcs()) + "次"
							                + " （审核备注：" + xItem.getstrShSm() + "）");
				}
				break;
			case 2://审核通过
				ImgShZt.setVisibility(View.VISIBLE);//显示审核状态
				// Builds the same text as case 1 and differs only in the badge drawable.
				ImgShZt.setImageResource(R.drawable.t_gg_right1);
				RelShQk.setVisibility(View.VISIBLE);
				if (xItem.getstrShSm().equals("")) {
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc()
							                + " 审核通过，请于" + xItem.getstrYxTxJsRq() + "内，每天上传行程码及核酸报告通行，可到访" + String.valueOf(xItem.getIyxtxcs()) + "次，已到访" + String.valueOf(xItem.getIytxcs()) + "次");
				} else {
					lblShNr.setText("您已于：" + xItem.getstrShSj() + "，被" + xItem.getstrShrMc()
							                + " 审核通过，请于" + xItem.getstrYxTxJsRq() + "内，每天上传行程码及核酸报告通行，可到访" + String.valueOf(xItem.getIyxtxcs()) + "次，已到访" + String.valueOf(xItem.getIytxcs()) + "次"
							                + " （审核备注：" + xItem.getstrShSm() + "）");
				}
				break;

		}
		//设置透明通知栏
		setStatusBarFullTransparent();
		// Must run after setStatusBarFullTransparent, because setSystemUiVisibility replaces the
		// whole flag set. On API 23+ this drops the LAYOUT_STABLE set there and adds
		// LIGHT_STATUS_BAR, so the icons are dark on the transparent bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = this.getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					                                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		imgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}//end onCreate

	//--------------------------------------------------
	//设置透明通知栏
	protected void setStatusBarFullTransparent() {
		// On 21+ the translucent flag is cleared because it would override the status bar colour
		// set below. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
		// effect, and content is laid out beneath the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					             | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	//获取图片
	private void F_ViewTx(String strPath, ImageView Imgid) {
		// Shows placeholders while loading and on failure, and caches in memory and on disk so
		// reopening does not download again. RGB_565 uses 2 bytes per pixel instead of 4 and drops
		// alpha.
		DisplayImageOptions opts = new DisplayImageOptions.Builder()
				                           .showImageOnLoading(R.drawable.t_gg_loading7)       // 下载期间显示的图片
				                           .showImageOnFail(R.drawable.t_gg_wrong7) // 失败后显示图片
				                           .cacheInMemory(true)//缓存至内存
				                           .cacheOnDisk(true)//缓存至SD
				                           .bitmapConfig(Bitmap.Config.RGB_565)
				                           .build();
		// The load runs asynchronously on the shared ImageLoader singleton, which must have been
		// initialised before this activity runs.
		ImageLoader.getInstance().displayImage(strPath, Imgid, opts);
	}

	//view生成图片
	private Bitmap loadBitmapFromView(View v) {
		// Captures the view at its current size. A zero width or height, as before layout, makes
		// createBitmap throw IllegalArgumentException.
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		// 如果不设置canvas画布为白色，则生成透明
		c.drawColor(Color.WHITE);
		// Lays the view out at the origin with its own size so that drawing fills the bitmap from
		// 0,0.
		v.layout(0, 0, w, h);
		v.draw(c);
		return bmp;
	}

	//启动图片显示图片
	protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urldzs) {
		// The index is sent under both "ipos" and "image_index", while "iopt" and "ilx" are fixed
		// at 0. The result arrives at onActivityResult with request code 0.
		Intent intent = new Intent(FyFk_View_SmJg.this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldzs);
		intent.putExtra("ilx",0);
		startActivityForResult(intent, 0);
	}
	//---------------------------------------------------

	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent it1 = new Intent();
			switch (msg.what) {
				case 3:
					setResult(11);
					Toast.makeText(FyFk_View_SmJg.this, "数据更新完成!", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 215:
					Toast.makeText(FyFk_View_SmJg.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
			}

		}
	};
}
