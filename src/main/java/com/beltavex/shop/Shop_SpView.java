package com.beltavex.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_McSel;
import com.belvotia.shop.Item_ShopInfo;
import com.belvotia.shop.Item_SpGgXh;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.shop.Shop_SpPj_Lst;

import java.util.ArrayList;

/**
 * 商品详情: 显示列表传来的商品(intent 的 "xItem",Item_ShopInfo),加载它的图片(Data_SpZp)和规格型号/颜色
 * (Data_SpGgXh);选规格再选颜色后显示该款的价格和库存;"评价"打开商品的评价列表。
 */
public class Shop_SpView extends Activity {
	public MyApplication AppData;
	private ImageView imgBack;
	private TextView lblSpMc, lblSpJg, lblYsSl, lblShMc, lblSpMs, lblKc, lblPj;
	private GridView gvPic, gvGg, gvYs;
	private Item_ShopInfo item;
	private Data_SpZp dataZp;
	private Data_SpGgXh dataGg;
	private ArrayList<String> picUrls = new ArrayList<String>();
	private ArrayList<Item_McSel> ggLst = new ArrayList<Item_McSel>();
	private ArrayList<Item_SpGgXh> ysLst = new ArrayList<Item_SpGgXh>();
	private Adp_SpGgXh adpGg;
	private Adp_SpGgXhYs adpYs;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 商品图片
				picUrls.clear();
				picUrls.addAll(dataZp.getArrClZp());
				gvPic.setAdapter(new Adp_Shop_GvPic(picUrls, Shop_SpView.this, mHandler, 0));
				gvPic.setVisibility(picUrls.size() > 0 ? View.VISIBLE : View.GONE);
				break;
			case 2: // 规格型号
				ggLst = dataGg.ArrGgXh();
				adpGg = new Adp_SpGgXh(ggLst, 0, Shop_SpView.this, mHandler);
				gvGg.setAdapter(adpGg);
				if (ggLst.size() > 0) {
					selGg(0);
				}
				break;
			case 51: // 图片浏览
				Intent intent = new Intent(Shop_SpView.this, ImagePagerActivity.class);
				intent.putExtra("ipos", msg.arg1);
				intent.putExtra("iopt", 0);
				intent.putExtra("image_urls", picUrls);
				intent.putExtra("image_index", msg.arg1);
				startActivity(intent);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 选中第 position 个规格型号: 列出它的颜色,并选中第一个
	private void selGg(int position) {
		for (int i = 0; i < ggLst.size(); i++) {
			ggLst.get(i).setIsel(i == position ? 1 : 0);
		}
		adpGg.notifyDataSetChanged();
		ysLst = new ArrayList<Item_SpGgXh>();
		for (Item_SpGgXh x : dataGg.getArrGgXhYs()) {
			if (x.getstrGgXh().equals(ggLst.get(position).getstrMc())) {
				ysLst.add(x);
			}
		}
		adpYs = new Adp_SpGgXhYs(ysLst, position, this, mHandler);
		gvYs.setAdapter(adpYs);
		if (ysLst.size() > 0) {
			selYs(0);
		}
	}

	// 选中第 position 个颜色: 显示这一款的价格和库存
	private void selYs(int position) {
		for (int i = 0; i < ysLst.size(); i++) {
			ysLst.get(i).setIsel(i == position ? 1 : 0);
		}
		adpYs.notifyDataSetChanged();
		Item_SpGgXh x = ysLst.get(position);
		lblSpJg.setText("¥" + String.valueOf(x.getDjg()));
		lblKc.setText(x.getIkcsl() > 0 ? "库存" + String.valueOf(x.getIkcsl()) + "件" : "已售罄");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_spview);
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();
		imgBack = (ImageView) findViewById(R.id.Shop_SpView_ImgFh);
		lblSpMc = (TextView) findViewById(R.id.Shop_SpView_lblSpMc);
		lblSpJg = (TextView) findViewById(R.id.Shop_SpView_lblSpJg);
		lblYsSl = (TextView) findViewById(R.id.Shop_SpView_lblYsSl);
		lblShMc = (TextView) findViewById(R.id.Shop_SpView_lblShMc);
		lblSpMs = (TextView) findViewById(R.id.Shop_SpView_lblSpMs);
		lblKc = (TextView) findViewById(R.id.Shop_SpView_lblKc);
		lblPj = (TextView) findViewById(R.id.Shop_SpView_lblPj);
		gvPic = (GridView) findViewById(R.id.Shop_SpView_GvPic);
		gvGg = (GridView) findViewById(R.id.Shop_SpView_GvGg);
		gvYs = (GridView) findViewById(R.id.Shop_SpView_GvYs);

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		item = (Item_ShopInfo) getIntent().getSerializableExtra("xItem");
		if (item == null) {
			finish();
			return;
		}
		lblSpMc.setText(item.getstrSpMc());
		lblSpJg.setText("¥" + String.valueOf(item.getDSpje()));
		lblYsSl.setText("已售" + String.valueOf(item.getIyssl()));
		lblShMc.setText(item.getstrShMc());
		lblSpMs.setText(item.getstrSpMs());
		lblPj.setText("评价(" + String.valueOf(item.getIpjSl()) + ")");
		lblPj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("spid", item.getIspid());
				i.setClass(Shop_SpView.this, Shop_SpPj_Lst.class);
				startActivity(i);
			}
		});
		gvGg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selGg(position);
			}
		});
		gvYs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selYs(position);
			}
		});

		dataZp = new Data_SpZp(this, item.getIspid(), mHandler, 1, AppData.getstrQm());
		dataZp.start();
		dataGg = new Data_SpGgXh(item.getIspid(), mHandler, 2, AppData.getstrQm());
		dataGg.start();
	}

	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
