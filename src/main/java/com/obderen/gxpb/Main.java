package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.beltavex.user.User_Msg_Lst;

/**
 * 主界面:底部菜单,每一项打开一个模块的首页
 */
public class Main extends Activity {

	// 菜单项:名称、图标、模块首页
	private final String[] strTitles = { "消息" };
	private final int[] iIcons = { R.drawable.main_menu_msg };
	private final Class<?>[] cHomes = { User_Msg_Lst.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		MyApplication AppData = (MyApplication) getApplication();
		TextView lblTitle = (TextView) findViewById(R.id.Main_lblTitle);
		if (AppData.getP_MyInfo().size() > 0) {
			lblTitle.setText(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getStrUserName());
		}

		GridView gvMenu = (GridView) findViewById(R.id.Main_GvMenu);
		gvMenu.setAdapter(new Adp_MyMain_60(this, strTitles, iIcons, new int[strTitles.length], -1, "", 1.0));
		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Main.this, cHomes[position]);
				startActivity(intent);
			}
		});
	}
}
