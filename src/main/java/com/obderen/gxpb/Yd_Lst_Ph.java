package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.gift.Yd_Lst_Lw;

import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;

import java.util.ArrayList;

/**
 * 跑步排行：日、周、月、学期四个标签，每个标签查询一次排名。
 * 计步、好友、团队成员排行由子类换用各自的数据类和适配器。
 */
public class Yd_Lst_Ph extends Activity {
	public MyApplication AppData;
	protected TextView lblTitle;
	protected RefreshListView listView;
	private TextView[] tabs = new TextView[4];
	private ImageView[] lines = new ImageView[4];
	protected int tabIndex = 0;
	protected ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();
	protected BaseAdapter listAdapter;
	protected Thread loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_px_lst_td);
		AppData = (MyApplication) getApplication();

		lblTitle = findViewById(R.id.Yd_Px_Lst_Td_lblTitle);
		listView = findViewById(R.id.Yd_Px_Lst_Td_Lv);
		int[] tabIds = {R.id.Yd_Px_Lst_Td_BtnR, R.id.Yd_Px_Lst_Td_BtnZ, R.id.Yd_Px_Lst_Td_BtnY, R.id.Yd_Px_Lst_Td_BtnXq};
		int[] lineIds = {R.id.Yd_Px_Lst_Td_ImgR, R.id.Yd_Px_Lst_Td_ImgZ, R.id.Yd_Px_Lst_Td_ImgY, R.id.Yd_Px_Lst_Td_ImgXq};
		String[] tabNames = {"日", "周", "月", "学期"};
		for (int i = 0; i < 4; i++) {
			final int tab = i;
			tabs[i] = findViewById(tabIds[i]);
			lines[i] = findViewById(lineIds[i]);
			tabs[i].setText(tabNames[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(tab);
				}
			});
		}
		findViewById(R.id.Yd_Px_Lst_Td_BtnPb).setVisibility(View.GONE);
		findViewById(R.id.Yd_Px_Lst_Td_BtnJb).setVisibility(View.GONE);
		findViewById(R.id.Yd_Px_Lst_Td_ImgHelp).setVisibility(View.GONE);
		findViewById(R.id.Yd_Px_Lst_Td_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				selectTab(tabIndex);
			}

			@Override
			public void onLoadingMore() {
				listView.hideFooterView();
			}
		});
		lblTitle.setText(title());
		selectTab(0);
	}

	protected String title() {
		return "跑步排行";
	}

	/** 标签tab的排名查询线程，结果以消息1返回 */
	protected Thread load(int tab) {
		return new Data_Yd_Pm(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(),
				"", "", 0, tab, 0, 0, handler, 1, 100, AppData.getstrQm());
	}

	protected ArrayList<Item_YdPx> result() {
		return ((Data_Yd_Pm) loader).getLc();
	}

	protected BaseAdapter adapter(ArrayList<Item_YdPx> list) {
		return new Adp_YdPm(0, list, this, handler);
	}

	private void selectTab(int tab) {
		tabIndex = tab;
		for (int i = 0; i < 4; i++) {
			tabs[i].setTextColor(i == tab ? Color.rgb(54, 54, 54) : Color.rgb(181, 181, 181));
			lines[i].setBackgroundColor(i == tab ? Color.rgb(0, 170, 90) : Color.TRANSPARENT);
		}
		loader = load(tab);
		loader.start();
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 排名装载完成
				items = result();
				listAdapter = adapter(items);
				listView.setAdapter(listAdapter);
				listView.hideHeaderView();
				listView.hideFooterView();
				break;
			case 50: // 头像、姓名：Ta的主页
			case 51:
				Intent intent = new Intent();
				intent.putExtra("opt", 0);
				intent.putExtra("id", items.get(msg.arg1).getIuserId());
				intent.setClass(Yd_Lst_Ph.this, Yd_Stu_Page.class);
				startActivityForResult(intent, 0);
				break;
			case 37: // 点赞
				if (items.get(msg.arg1).getIisDz() == 0) {
					new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, handler, 0, AppData.getstrQm()).start();
					items.get(msg.arg1).setisDz(1);
					items.get(msg.arg1).setIdzsl(items.get(msg.arg1).getIdzsl() + 1);
					listAdapter.notifyDataSetChanged();
				}
				break;
			case 38: // 关注
				if (items.get(msg.arg1).getIsfgz() == 0) {
					new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, handler, 0, AppData.getstrQm()).start();
					items.get(msg.arg1).setIsfgz(1);
					items.get(msg.arg1).setIgzsl(items.get(msg.arg1).getIgzsl() + 1);
					listAdapter.notifyDataSetChanged();
					Toast.makeText(Yd_Lst_Ph.this, "您已关注", Toast.LENGTH_LONG).show();
				}
				break;
			case 39: // 飞信Ta
				Intent messageIntent = new Intent();
				messageIntent.putExtra("jsrid", items.get(msg.arg1).getIuserId());
				messageIntent.putExtra("jsrname", items.get(msg.arg1).getstrUserName());
				messageIntent.putExtra("jsrsex", items.get(msg.arg1).getStrUserSex());
				messageIntent.putExtra("jsrtx", items.get(msg.arg1).getstrUserTx());
				messageIntent.putExtra("jsrly", "来自好友");
				messageIntent.putExtra("fxly", 0);
				messageIntent.setClass(Yd_Lst_Ph.this, Yd_Fx_Add.class);
				startActivityForResult(messageIntent, 0);
				break;
			case 40: // 赠送礼物
				Intent giftIntent = new Intent();
				giftIntent.putExtra("uid", msg.arg2);
				giftIntent.putExtra("username", msg.obj.toString());
				giftIntent.setClass(Yd_Lst_Ph.this, Yd_Lst_Lw.class);
				startActivityForResult(giftIntent, 0);
				break;
			}
		}
	};
}
