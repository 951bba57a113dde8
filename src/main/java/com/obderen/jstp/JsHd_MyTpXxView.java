/*
 * Shows the current user's own contest entry for the item id passed in the "id" extra. onCreate
 * starts a Data_JsHdTpLst loader that reports to mHandler with what 1, and the handler then fills
 * the text, the picture strip and the review status. For a found entry it starts a Data_JsTprCount
 * loader whose what-3 reply stores the voter and vote totals. Tapping the vote label opens
 * JsHd_TpRLst with those totals. Tapping the large picture opens ImagePagerActivity, and a what-51
 * message with an index in arg1 changes which picture is shown.
 */
package com.obderen.jstp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.beltavex.shop.Adp_Shop_GvPic;

import java.util.ArrayList;
import java.util.List;

public class JsHd_MyTpXxView extends Activity {
	public MyApplication AppData;
	private Context Con;
	private GridView Gv;
	private TextView lblNr,lblTjSj,lblShQk,lblTpQk;
	private ImageView imgFh,ImgPic;
	private RelativeLayout RelPic;
	/**
	 * Picture file names split from the entry's comma list, shared by the handler, the grid
	 * adapter and the image browser.
	 */
	private ArrayList<String> Arr=new ArrayList<String>();	
	private RelativeLayout.LayoutParams linearParams;
	private Data_JsHdTpLst D_Lst;
	private Data_JsTprCount D_Tj;
	private Item_JsTp xItem;
	private Adp_Shop_GvPic Adp_PjZp;
	private boolean B_deal=false;
	/**
	 * IindexPic is the picture currently shown in ImgPic; Izrs and Izps stay 0 until the what-3
	 * reply arrives.
	 */
	private int IindexPic=0,IJxId=0,Izrs=0,Izps=0;	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_lst_mytpxx);				
		AppData=(MyApplication)getApplication();
		Con=this;
		IJxId=getIntent().getIntExtra("id", 0);
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set, so on API 23+ this call, run after
		// setStatusBarFullTransparent, swaps LAYOUT_STABLE for LIGHT_STATUS_BAR to give dark
		// status icons.
		if (Build.VERSION.SDK_INT >= 23) {getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		imgFh=(ImageView) findViewById(R.id.JxTp_Lst_MyTpXx_ImgFh);		
		ImgPic=(ImageView) findViewById(R.id.JxTp_Lst_MyTpXx_ImgPic);
		RelPic=(RelativeLayout)findViewById(R.id.relativeLayout3);
		lblTjSj=(TextView) findViewById(R.id.JxTp_Lst_MyTpXx_lblTjSj);
		lblShQk=(TextView) findViewById(R.id.JxTp_Lst_MyTpXx_lblShQk);
		lblTpQk=(TextView) findViewById(R.id.JxTp_Lst_MyTpXx_lblTpXx);
		lblNr=(TextView) findViewById(R.id.JxTp_Lst_MyTpXx_lblNr);
		Gv=(GridView)findViewById(R.id.JxTp_Lst_MyTpXx_Gv); 
		
		imgFh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblTpQk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Reads xItem, which is set only once the what-1 reply has found an entry.
				intent.putExtra("id",xItem.getIid());
				intent.putExtra("zrs",Izrs);
				intent.putExtra("zps",Izps);
				intent.setClass(Con, JsHd_TpRLst.class);
				startActivityForResult(intent, 0);
			}
		});
		ImgPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {imageBrower(IindexPic, Arr,Arr);}
		});		
        // The user id comes from the first entry of getP_MyInfo and is passed in two positions,
        // and the loader gets mHandler so its reply is handled on the main thread.
        D_Lst = new Data_JsHdTpLst(IJxId,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),1,"",0,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),mHandler,1,0);
        D_Lst.start();              
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The same list is sent both as image_urls and as urldz, and the position both as ipos and as
	 * image_index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls,ArrayList<String> urldz) {
		Intent intent = new Intent(JsHd_MyTpXxView.this, ImagePagerActivity.class);
		intent.putExtra("ipos",position);
		intent.putExtra("iopt",0);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldz);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);
	}
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent =new Intent();
			switch (msg.what) {							
				case 1:
					// An empty result is treated as a failure: a toast is shown and the screen
					// closes.
					if(D_Lst.getLc().size()>0){
						xItem=(Item_JsTp)D_Lst.getLc().get(0);
						if(!xItem.getstrZpDzs().equals("")){
							// String.split drops trailing empty items, but an inner ",," still
							// yields an empty name, which case 51 shows as the no-picture
							// drawable.
							String[] sWj=xItem.getstrZpDzs().split(",");
							for (int i = 0; i < sWj.length; i++) {
								Arr.add(sWj[i]);
							}
							RelPic.setVisibility(android.view.View.VISIBLE); 
							F_ViewTx("http://img.example:8803/"+Arr.get(0),ImgPic);
							Gv.setNumColumns(Arr.size());
							linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams();			            
				            // The strip is one 80-unit square per picture, scaled by getFblXs; for
				            // example 3 pictures with a factor of 2.0 give a height of 160 and a
				            // width of 480, so each column fits exactly.
				            linearParams.height =(int) (80*((Item_MyInfo)AppData.getP_MyInfo().get(0)).getFblXs());
				            linearParams.width =(int) (Arr.size()*80*((Item_MyInfo)AppData.getP_MyInfo().get(0)).getFblXs());
				            Gv.setLayoutParams(linearParams); 
							Adp_PjZp=new Adp_Shop_GvPic(Arr,Con,mHandler,0);
							Gv.setAdapter(Adp_PjZp);							
							Adp_PjZp.notifyDataSetChanged();							
						}else{RelPic.setVisibility(android.view.View.GONE);}
						lblNr.setText(xItem.getstrTpNr());
						lblTjSj.setText("您于"+xItem.getstrBmSj()+"提交参赛作品");
						// An Izt value other than 0, 1 or -1 leaves the status label and the vote
						// label as the layout set them.
						switch(xItem.getIzt()){
							case 0:
								lblShQk.setText("您所提交的参赛作品还未被审核");
								lblTpQk.setVisibility(android.view.View.GONE);
								lblShQk.setTextColor(Color.rgb(192,192,192));
								break;
							case 1:
								lblShQk.setText("您所提交的参赛作品已于"+xItem.getstrShSj()+"审核通过");
								lblTpQk.setVisibility(android.view.View.VISIBLE);
								lblShQk.setTextColor(Color.rgb(108,122,129));
								break;
							case -1:
								lblShQk.setText("您所提交的参赛作品已于"+xItem.getstrShSj()+"未审核通过，未通过原因："+xItem.getstrShSm()+"");
								lblTpQk.setVisibility(android.view.View.GONE);
								lblShQk.setTextColor(Color.RED);
								break;
						}
						// The 3 passed after mHandler matches the case 3 branch that reads the
						// totals.
						D_Tj = new Data_JsTprCount(xItem.getIid(),mHandler,3,0);
						D_Tj.start();
					}else{
						Toast.makeText(JsHd_MyTpXxView.this, "未查到数据，请重试！", Toast.LENGTH_LONG).show();
						finish();
					}
					break;					
				case 3:
					Izrs=D_Tj.getIZrs();
					Izps=D_Tj.getIZps();
					lblTpQk.setText("您的作品已被"+String.valueOf(Izrs)+"人投了"+String.valueOf(Izps)+"票  点击查看详情");
					break;
				case 51:
					if(Arr.size()>0){
						IindexPic=msg.arg1;
						// arg1 is used as an index into Arr without a range check.
						if(Arr.get(IindexPic).equals("")){
							ImgPic.setImageResource(R.drawable.t_main_nopic);				        	
				        }else{
				        	F_ViewTx("http://img.example:8803/"+Arr.get(IindexPic),ImgPic);
				        }
					}
					break;
				case 99:
					Toast.makeText(JsHd_MyTpXxView.this, "数据处理失败！", Toast.LENGTH_LONG).show();
					break;
			}
			// Runs for every what code, including ones not handled above.
			super.handleMessage(msg);
		}
	};
	private void resizePikcer(FrameLayout tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			resizeNumberPicker(np);
		}
	}
	/**
	 * Looks only inside LinearLayout children, and returns the first nested LinearLayout's pickers
	 * as soon as any are found, dropping pickers collected at the current level.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {npList.add((NumberPicker) child);} 
				else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup)child);
					if (result.size() > 0) {return result;}
				}
			}
		}return npList;
	}
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// LAYOUT_FULLSCREEN lets the content draw under the status bar, and the transparent
			// colour set below needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			//此处可以根据需求设置颜色，进行修改，这里设置的是透明的
		} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	private void resizeNumberPicker(NumberPicker np) {
		// A fixed width of 80 pixels plus 10-pixel side margins, so each picker takes 100 pixels
		// across.
		int width=80;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}
	private void F_ViewTx(String url,ImageView Im) {		
		DisplayImageOptions options;				
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.t_gg_loading7)				// 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.t_gg_wrong7)			        // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)										// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)											// 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)//设置图片解码类型
			.build();	
		ImageLoader.getInstance().displayImage(url,Im,options);					
	}	
}
