package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Data_GetBaseArr;
import com.beltavex.bbq.Bbq_Main;
import com.beltavex.booking.Yd_Gx_YdCg_Lst_Tyg;
import com.beltavex.esxz.Esxz_Info_Lst_Wd;
import com.beltavex.friend.Cl_GxCar_Lst;
import com.beltavex.game.Game_Main;
import com.beltavex.gift.Yd_Lst_MyLw;
import com.beltavex.hdss.HdSs_Lst;
import com.beltavex.jkgl.Yd_Lst_JkGl_A;
import com.beltavex.qgjx.QgJx_Lst_YtJl;
import com.beltavex.qy.Qy_ZzJg_Lst;
import com.beltavex.shop.Shop_SpLst_Main;
import com.beltavex.sys.Opt_Menu_Lst_MyInfo;
import com.beltavex.sys.Opt_Menu_Lst_Sc;
import com.beltavex.sys.Opt_Menu_Lst_Set;
import com.beltavex.sys.Opt_Menu_Lst_WdWdb;
import com.beltavex.td.Cl_Td_Lst_Qy;
import com.beltavex.tyst.St_Lst;
import com.beltavex.user.User_Msg_Lst;
import com.beltavex.yjbj.YjBj_Lst;
import com.beltavex.yjbj.YjBj_Lst_User;
import com.obderen.fydj.FyFk_Main;
import com.obderen.user.qd.User_Qd;

/**
 * 主界面:底部菜单,每一项打开一个模块的首页
 */
public class Main extends Activity {

	// 菜单项:名称、图标、模块首页
	private final String[] strTitles = { "跑步", "排行榜", "我的运动", "免跑申请", "体测考试", "表白墙", "场馆预约", "商城",
			"社团", "团队", "消息", "闲置物品", "好友", "防疫访客", "活动赛事", "健康管理",
			"已投简历", "一键求救", "求救同学", "企业组织", "跑步游戏", "签到", "我的资料", "钱包",
			"我的收藏", "我的礼物", "设置" };
	private final int[] iIcons = { R.drawable.t_mainmenu_pb, R.drawable.t_mainmenu_xs_pbph, R.drawable.t_mainmenu_xs_pbjl,
			R.drawable.t_mainmenu_xs_mpsq, R.drawable.t_mainmenu_ls_pbgl, R.drawable.main_menu_bbq,
			R.drawable.t_mainmenu_xs_cgkf, R.drawable.t_mainmenu_xs_xnsc, R.drawable.main_menu_st,
			R.drawable.main_menu_td, R.drawable.main_menu_msg, R.drawable.t_mainmenu_esxz,
			R.drawable.t_mainmenu_xs_jbph, R.drawable.t_mainmenu_xs_tyk2, R.drawable.t_mainmenu_xs_bz,
			R.drawable.t_mainmenu_xs_tyk, R.drawable.t_mainmenu_xs_qgjx, R.drawable.t_wdyd_ywqz,
			R.drawable.t_yjadd_dd3, R.drawable.t_qy_gg, R.drawable.t_game_lxys2,
			R.drawable.main_menu_qd, R.drawable.main_menu_info, R.drawable.main_menu_wdb,
			R.drawable.main_menu_info, R.drawable.t_ydlw_4001, R.drawable.main_menu_set };
	private final Class<?>[] cHomes = { Yd_Main_A.class, My_YdPh_Main.class, Yd_Main_WdYd.class, Yd_User_MpSq_Lst.class,
			Yd_Lst_MyKs.class, Bbq_Main.class, Yd_Gx_YdCg_Lst_Tyg.class, Shop_SpLst_Main.class,
			St_Lst.class, Cl_Td_Lst_Qy.class, User_Msg_Lst.class, Esxz_Info_Lst_Wd.class,
			Cl_GxCar_Lst.class, FyFk_Main.class, HdSs_Lst.class, Yd_Lst_JkGl_A.class,
			QgJx_Lst_YtJl.class, YjBj_Lst.class, YjBj_Lst_User.class, Qy_ZzJg_Lst.class,
			Game_Main.class, User_Qd.class, Opt_Menu_Lst_MyInfo.class, Opt_Menu_Lst_WdWdb.class,
			Opt_Menu_Lst_Sc.class, Yd_Lst_MyLw.class, Opt_Menu_Lst_Set.class };

	private MyApplication AppData;
	// 系统基础参数(各模块读取的位动币等设置)
	private Data_GetBaseArr D_BaseArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AppData = (MyApplication) getApplication();
		D_BaseArr = new Data_GetBaseArr(mHandler, 1, AppData.getstrQm());
		D_BaseArr.start();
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

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AppData.setP_BaseArr(D_BaseArr.getBaseArr());
			}
		}
	};
}
