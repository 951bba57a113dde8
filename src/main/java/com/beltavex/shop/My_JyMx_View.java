package com.beltavex.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.shop.Item_ShopJyInfo;
import com.obderen.gxpb.R;

/**
 * 交易详情: 显示订单列表传来的一笔订单(intent 的 "xItem",Item_ShopJyInfo)。
 */
public class My_JyMx_View extends Activity {
	private ImageView imgBack;
	private TextView lblZt, lblShMc, lblSpMc, lblSpGg, lblJe, lblShr, lblShDz, lblDdBh, lblXdSj, lblWl, lblBz;
	private Item_ShopJyInfo item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jymx_view);
		setStatusBarFullTransparent();
		imgBack = (ImageView) findViewById(R.id.Shop_JyMx_View_ImgFh);
		lblZt = (TextView) findViewById(R.id.Shop_JyMx_View_lblZt);
		lblShMc = (TextView) findViewById(R.id.Shop_JyMx_View_lblShMc);
		lblSpMc = (TextView) findViewById(R.id.Shop_JyMx_View_lblSpMc);
		lblSpGg = (TextView) findViewById(R.id.Shop_JyMx_View_lblSpGg);
		lblJe = (TextView) findViewById(R.id.Shop_JyMx_View_lblJe);
		lblShr = (TextView) findViewById(R.id.Shop_JyMx_View_lblShr);
		lblShDz = (TextView) findViewById(R.id.Shop_JyMx_View_lblShDz);
		lblDdBh = (TextView) findViewById(R.id.Shop_JyMx_View_lblDdBh);
		lblXdSj = (TextView) findViewById(R.id.Shop_JyMx_View_lblXdSj);
		lblWl = (TextView) findViewById(R.id.Shop_JyMx_View_lblWl);
		lblBz = (TextView) findViewById(R.id.Shop_JyMx_View_lblBz);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		item = (Item_ShopJyInfo) getIntent().getSerializableExtra("xItem");
		if (item == null) {
			finish();
			return;
		}
		lblZt.setText(ztMc(item));
		lblShMc.setText(item.getstrShMc());
		lblSpMc.setText(item.getstrSpMc());
		lblSpGg.setText(item.getstrSpGgXhYs() + "  x" + String.valueOf(item.getIgmsl()));
		String strJe = "商品金额：" + String.valueOf(item.getDspzje()) + "元  运费：" + String.valueOf(item.getDyf()) + "元";
		if (item.getIwdbdks() > 0) {
			strJe = strJe + "  星途币抵扣：" + String.valueOf(item.getIwdbdks());
		}
		lblJe.setText(strJe + "\n实付款：" + String.valueOf(item.getDsjzfje()) + "元");
		if (item.getIshfs() == 0) {
			lblShr.setText("收货人：" + item.getstrShr() + "  " + item.getstrShrDh());
			lblShDz.setText("收货地址：" + item.getstrShDz());
		} else {
			lblShr.setText("自提：" + item.getstrShLxr() + "  " + item.getstrShLxDh());
			lblShDz.setText("自提地址：" + item.getstrShWz());
		}
		lblDdBh.setText("订单编号：" + item.getstrDdBh());
		lblXdSj.setText("下单时间：" + item.getstrXdSj());
		if (item.getstrYdBh().equals("")) {
			lblWl.setVisibility(View.GONE);
		} else {
			lblWl.setText("物流：" + item.getstrWlMc() + "  运单号：" + item.getstrYdBh());
		}
		lblBz.setText("买家备注：" + item.getstrGmBz());
	}

	// 订单状态: 与订单列表(Adp_JyMx_MyLst)显示的一致
	static String ztMc(Item_ShopJyInfo x) {
		switch (x.getIjyzt()) {
		case 0:
			return "待付款";
		case 1:
			return x.getIshfs() == 0 ? "待发货" : "待自取";
		case 2:
			return x.getIshfs() == 0 ? "待收货" : "待自取";
		case 3:
			return "已完成";
		case 5:
		case 6:
			return "退款中";
		case 7:
			return "已退款";
		case -1:
			return "已过期";
		default:
			return "";
		}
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
