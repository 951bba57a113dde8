/*
 * Shows the detail of one record, picked by the "tsid" intent extra, as a three-step timeline plus
 * a picture grid. onCreate binds the views and then starts a Data_JyTsView task that is given
 * mHandler. On message 1, the handler reads that task's getters to fill the labels and icons and
 * to build the grid. Message 51 opens ImagePagerActivity at a tapped picture, and message 100
 * shows an error toast and closes the screen. The handler uses view fields that onCreate assigns,
 * so those views must be bound before the task is started.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class My_Jy_TsMx extends Activity {
	public MyApplication AppData;
	private Data_JyTsView dataTask;
	private int tsId;
	private Context context;
	private ImageView backImage;
	private TextView tsTimeLabel;
	private TextView tsReasonLabel;
	private ImageView applyIcon;
	private TextView handleTimeLabel;
	private ImageView handleIcon;
	private TextView finishTimeLabel;
	private ImageView finishIcon;
	private TextView handleResultLabel;
	private TextView contentLabel;
	private TextView addPicLabel;
	private GridView picGrid;
	private Adp_Shop_GvPic picAdapter;
	private int picCount=0;
	private AlertDialog dialog;
	private ArrayList<String> picUrls = new ArrayList<String>();
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread and may
	 * touch views. The same handler goes to the data task and to the picture adapter.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent myIntent = new Intent();
			switch (msg.what) {			
			case 1:
				contentLabel.setText(dataTask.getstrTsNr());
				// getIzt sets how far the timeline has advanced. 0 marks only the apply step done,
				// 1 also marks handling done, and 2 marks all three steps and shows the result. -1
				// shows the failure toast and finishes. Any other value leaves the timeline labels
				// as they are.
				switch(dataTask.getIzt()){
				case -1:
					Toast.makeText(My_Jy_TsMx.this, "退款数据查询失败，请重新进入！", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 0:
					tsTimeLabel.setText("申请时间："+dataTask.getstrTsSj());
					tsReasonLabel.setText("申请原因："+dataTask.getstrTsYy());
					applyIcon.setImageResource(R.drawable.t_sbjs_sm);
					handleTimeLabel.setText("平台还未处理");
					handleIcon.setImageResource(R.drawable.dir_station);
					finishTimeLabel.setText("投诉处理未完成");
					finishIcon.setImageResource(R.drawable.dir_station);
					handleResultLabel.setText("");
					break;
				case 1:
					tsTimeLabel.setText("申请时间："+dataTask.getstrTsSj());
					tsReasonLabel.setText("申请原因："+dataTask.getstrTsYy());
					applyIcon.setImageResource(R.drawable.t_sbjs_sm);
					handleTimeLabel.setText("处理时间："+dataTask.getstrClSj());
					handleIcon.setImageResource(R.drawable.t_sbjs_sm);
					finishTimeLabel.setText("投诉处理未完成");
					finishIcon.setImageResource(R.drawable.dir_station);
					handleResultLabel.setText("");
					break;
				case 2:
					tsTimeLabel.setText("申请时间："+dataTask.getstrTsSj());
					tsReasonLabel.setText("申请原因："+dataTask.getstrTsYy());
					applyIcon.setImageResource(R.drawable.t_sbjs_sm);
					handleTimeLabel.setText("处理时间："+dataTask.getstrClSj());
					handleIcon.setImageResource(R.drawable.t_sbjs_sm);
					finishTimeLabel.setText("完成时间："+dataTask.getstrWcSj());
					finishIcon.setImageResource(R.drawable.t_sbjs_sm);
					handleResultLabel.setText("处理结果："+dataTask.getstrClJg());
					break;
				}
				// An empty picture string hides the grid. Otherwise the string is split on commas:
				// for example "a.jpg,b.jpg" gives picCount 2 and adds both entries to picUrls,
				// which the adapter and the image viewer share.
				if(dataTask.getstrTsPic().equals("")){
					picGrid.setVisibility(View.GONE);
				}else{
					String[] strPicArray=dataTask.getstrTsPic().split(",");
					picCount=strPicArray.length;
					for(int i=0;i<strPicArray.length;i++){
						picUrls.add(strPicArray[i]);
					}
					picAdapter=new Adp_Shop_GvPic(picUrls, My_Jy_TsMx.this, mHandler, 0);
					picGrid.setAdapter(picAdapter);
					picAdapter.notifyDataSetChanged();
				}
				// With 5 or more pictures the add label is hidden. When the picture string is
				// empty, picCount keeps its earlier value, which is 0 at first, so the label stays
				// visible.
				if(picCount>=5){
					addPicLabel.setVisibility(View.GONE);
				}else{
					addPicLabel.setVisibility(View.VISIBLE);
				}
				break;
			// arg1 carries the index of the tapped picture. The size check stops the viewer from
			// opening with an empty list.
			case 51:
				if(picUrls.size()>0){
					imageBrower(msg.arg1, picUrls, picUrls);
				}
				break;
			case 100:
				Toast.makeText(My_Jy_TsMx.this, "退款数据查询失败，请重新进入！", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			// Runs after every case, including those that have already called finish().
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Sets a fixed width of 80 and margins of 10 on each side, both in pixels because LayoutParams
	 * takes raw pixel values.
	 */
	private void styleNumberPicker(NumberPicker np) {
		LinearLayout.LayoutParams npLayoutParams = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
		npLayoutParams.setMargins(10, 0, 10, 0);
		np.setLayoutParams(npLayoutParams);
	}
	
	/**
	 * Depth-first search through the children. Direct NumberPicker children are collected, but as
	 * soon as a nested LinearLayout yields any pickers, that nested list is returned in place of
	 * what this level has gathered. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup){
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if(viewGroup!=null){
			for(int i = 0;i<viewGroup.getChildCount();i++){
				View child = viewGroup.getChildAt(i);

				if(child instanceof NumberPicker){
					npList.add((NumberPicker)child);
				}else if(child instanceof LinearLayout){
					List<NumberPicker> result = findNumberPickers((ViewGroup)child);
					if(result.size()>0){
						return result;
					}
				}
			}
		}
		return npList;
	}
	
	private void styleNumberPickers(FrameLayout frameLayout) {
		List<NumberPicker> npList = findNumberPickers(frameLayout);
		for (NumberPicker np : npList) {
			styleNumberPicker(np);
		}
	}
	
    /**
     * The position is sent both as "ipos" and as "image_index". The first list goes under
     * "image_urls" and the second under "urldz". The viewer is started for a result with request
     * code 0.
     */
    protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urls1) {
		Intent intent = new Intent(My_Jy_TsMx.this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urls1);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_tsview);
		AppData = (MyApplication) getApplication();
		context=My_Jy_TsMx.this;
		
		// On API 23 and above, the flags set here are replaced below: LIGHT_STATUS_BAR takes the
		// place of LAYOUT_STABLE, so the status bar icons are drawn dark on the transparent bar.
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(option);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		backImage=(ImageView)findViewById(R.id.Shop_TsView_ImgFh);
		applyIcon=(ImageView)findViewById(R.id.Shop_TsView_ImgTsSqBs);
		handleIcon=(ImageView)findViewById(R.id.Shop_TsView_ImgTsClBs);
		finishIcon=(ImageView)findViewById(R.id.Shop_TsView_ImgTsWcBs);
		
		tsTimeLabel=(TextView)findViewById(R.id.Shop_TsView_lblTsSj);
		tsReasonLabel=(TextView)findViewById(R.id.Shop_TsView_lblTsYy);
		handleTimeLabel=(TextView)findViewById(R.id.Shop_TsView_lblClSj);
		finishTimeLabel=(TextView)findViewById(R.id.Shop_TsView_lblWcSj);
		handleResultLabel=(TextView)findViewById(R.id.Shop_TsView_lblTsJg);
		contentLabel=(TextView)findViewById(R.id.Shop_TsView_lblTsNr);
		addPicLabel=(TextView)findViewById(R.id.Shop_TsView_lblAddPic);
		picGrid=(GridView)findViewById(R.id.Shop_TsView_GvPic);
		
		// A missing extra gives 0, and that value triggers finish().
		tsId=getIntent().getIntExtra("tsid", 0);
		
		if(tsId==0){finish();}
		
		addPicLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		// The task gets the id, the handler, the value 1 and the string from AppData.getstrQm().
		// start() runs it, and its results reach the views through mHandler.
		dataTask=new Data_JyTsView(tsId,mHandler,1,AppData.getstrQm());
		dataTask.start();
	}
		 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 
	/**
	 * On API 21 and above the status bar is cleared of translucency, content is laid out behind
	 * it, and it is painted transparent. On API 19–20 only the translucent flag is added. Older
	 * versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
