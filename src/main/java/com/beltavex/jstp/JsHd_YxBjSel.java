/*
 * Lets the user pick a department, then one of its classes, and returns the chosen names to the
 * calling activity. onCreate starts a request for the department list, and the handler turns each
 * reply into list rows. Messages 3 and 4 carry a chosen row index in arg1, and both adapters are
 * given mHandler. Choosing a department starts a second request for its classes, shown through
 * message 2. yxId, yxName, bjId and bjName hold the current choice, and the confirm label sends
 * the two names back with result code 12.
 */
package com.beltavex.jstp;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.jstp.Item_YxBjSel;
import com.belvotia.jstp.Item_YxSel;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class JsHd_YxBjSel extends Activity {

	public MyApplication AppData;
	private Context context;
	
	private ListView yxListView;
	private ListView bjListView;
	private TextView okLabel;
	/**
	 * A value of 0 means no specific department. It is reset to 0 when the "全部院系" row is chosen,
	 * and case 2 copies its value into every class row it builds.
	 */
	private int yxId = 0;
	private String yxName = "";
	private String bjName = "";
	private int bjId=0;
	/**
	 * Row index from the last message 3 or 4. Both lists share it, so it only has meaning for the
	 * list just handled.
	 */
	private int selectedPosition = 0;
	
	private ImageView backImage;
	
	private Adp_YxSel yxAdapter;
	private Adp_YxBjSel bjAdapter;
	private ArrayList<Item_YxSel> yxItems = new ArrayList<Item_YxSel>();
	private ArrayList<Item_YxBjSel> bjItems = new ArrayList<Item_YxBjSel>();
	private Data_ZzJg_XxMc yxRequest;
	private Data_ZzJg_XxMc bjRequest;

	private boolean loading = false;

	// 消息综合处理
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent dataIntent = new Intent();
			switch (msg.what) {
				case 1: {
					// Each reply rebuilds the list with a synthetic row of id 0 in front, so
					// positions are shifted by one against getLc(). For example, position 3 is
					// getLc() entry 2.
					yxItems = new ArrayList<>();
					yxItems.add(new Item_YxSel(0, "全部院系",0));
					for (int i = 0; i < yxRequest.getLc().size(); i++) {
						yxItems.add(new Item_YxSel(
								yxRequest.getLc().get(i).getIid(), yxRequest
								.getLc().get(i).getstrJgMc(), 0));
					}
					yxAdapter = new Adp_YxSel(yxItems, JsHd_YxBjSel.this,
							mHandler);
					yxAdapter.notifyDataSetChanged();
					yxListView.setAdapter(yxAdapter);
				}
				break;
				case 2: {
					bjItems = new ArrayList<>();
					// This row has id 0, so picking it sets bjId to 0.
					bjItems.add(new Item_YxBjSel(0, yxId, "全部班级", 0));
					for (int i = 0; i < bjRequest.getLc().size(); i++) {
						bjItems.add(new Item_YxBjSel(bjRequest.getLc().get(i)
								.getIid(), yxId, bjRequest.getLc().get(i)
								.getstrJgMc(), 0));
					}
					bjAdapter = new Adp_YxBjSel(bjItems, JsHd_YxBjSel.this,
							mHandler);
					bjAdapter.notifyDataSetChanged();
					bjListView.setAdapter(bjAdapter);
				}
				break;
				case 3: {
					selectedPosition = msg.arg1;
					// arg1 must be a valid index into yxItems, or get throws.
					yxId = yxItems.get(selectedPosition).getIid();
					yxName = yxItems.get(selectedPosition).getstrYxMc();
					bjName = "";
					// After this loop, exactly one department row has isel set to 1.
					for (int i = 0; i < yxItems.size(); i++) {
						yxItems.get(i).setIsel(0);
					}
					yxItems.get(selectedPosition).setIsel(1);
					yxAdapter.notifyDataSetChanged();
					// The synthetic first row is recognised by its label, not its id. Choosing it
					// empties the class list, zeroes both ids and returns before
					// super.handleMessage.
					if(yxName.equals("全部院系")){
						//全部院系使用空白班级列表
						bjItems.clear();
						bjAdapter = new Adp_YxBjSel(bjItems, JsHd_YxBjSel.this,
								mHandler);
						bjAdapter.notifyDataSetChanged();
						bjListView.setAdapter(bjAdapter);
						bjId = 0;
						yxId = 0;
						return;
					}else{
						// Case 2 handles the reply and labels each class row with yxId as it
						// stands when the reply arrives.
						bjRequest = new Data_ZzJg_XxMc(2, yxId,
								mHandler, 2, AppData.getstrQm());
						bjRequest.start();
					}
				}
				break;
				case 4: {
					selectedPosition = msg.arg1;
					// Department name and class name are kept separately; choosing a department
					// resets bjName.
					bjId = bjItems.get(selectedPosition).getIid();
					bjName = bjItems.get(selectedPosition).getstrBjMc();
					for (int i = 0; i < bjItems.size(); i++) {
						bjItems.get(i).setIsel(0);
					}
					bjItems.get(selectedPosition).setIsel(1);
					bjAdapter.notifyDataSetChanged();
				}
				break;
				// Codes 99 and 100 only show a toast and clear loading. The lists keep whatever
				// they last showed.
				case 99: {
					Toast toast = Toast.makeText(JsHd_YxBjSel.this, "信息查询失败,请稍后再试!",
							Toast.LENGTH_LONG);
					toast.show();
					JsHd_YxBjSel.this.loading = false;
				}
				break;
				case 100: {
					Toast toast = Toast.makeText(JsHd_YxBjSel.this, "数据处理失败,请稍后再试!",
							Toast.LENGTH_LONG);
					toast.show();
					JsHd_YxBjSel.this.loading = false;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Shows a loading drawable, then the image, or a failure drawable if loading fails. RGB_565
	 * uses two bytes per pixel but has no alpha.
	 */
	private void loadImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gg_yxbjsel);

		AppData = (MyApplication) this.getApplication();
		this.setStatusBarFullTransparent();
		context = this;
		// On API 23 and above this replaces the flags set by setStatusBarFullTransparent.
		// LAYOUT_STABLE is dropped and light-status-bar mode is added, so the status icons draw
		// dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		Intent intent = getIntent();
		
		backImage = (ImageView)findViewById(R.id.Gg_YxBjSel_ImgFh);
		yxListView = (ListView)findViewById(R.id.Gg_YxBjSel_LvYx);
		bjListView = (ListView)findViewById(R.id.Gg_YxBjSel_LvBj);
		okLabel = (TextView)findViewById(R.id.Gg_YxBjSel_lblOk);
		
		// Uses the IGxId of the first getP_MyInfo() entry, so that list must be non-empty here or
		// get(0) throws.
		yxRequest = new Data_ZzJg_XxMc(1, AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 1, AppData.getstrQm());
		yxRequest.start();
		
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JsHd_YxBjSel.this.finish();
			}
		});

		// Only names are returned, not ids. bjName is empty unless a class was picked after the
		// last department choice.
		okLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("yxmc", yxName);
				dataIntent.putExtra("bjmc", bjName);
				setResult(12, dataIntent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// API 21 and above get a fully transparent status bar. Versions 19 and 20 can only request
		// a translucent one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
