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
import com.beltavex.booking.Yd_Gx_TeacherViewLst;
import com.beltavex.booking.Yd_Gx_YdCg_Lst_Tyg;
import com.beltavex.booking.Yd_Gx_YdCg_Lst_Tyg_MyMg;
import com.beltavex.esxz.Esxz_Info_Lst_Wd;
import com.beltavex.friend.Cl_GxCar_Lst;
import com.beltavex.friend.Dw_JgSjSz;
import com.beltavex.game.Game_Main;
import com.beltavex.gift.Yd_Lst_MyLw;
import com.beltavex.hdss.HdSs_Lst;
import com.beltavex.jkgl.Yd_Lst_JkGl_A;
import com.beltavex.login.SySw_Add;
import com.beltavex.pbhelp.PbHelp_Lst;
import com.beltavex.qgjx.QgJx_Lst_YtJl;
import com.beltavex.qy.Qy_ZzJg_Lst;
import com.beltavex.shop.Shop_SpLst_Main;
import com.beltavex.sys.Opt_Menu_Lst_MyInfo;
import com.beltavex.sys.Opt_Menu_Lst_Sc;
import com.beltavex.sys.Opt_Menu_Lst_Set;
import com.beltavex.sys.Opt_Menu_Lst_WdWdb;
import com.beltavex.sys.Opt_Menu_Lst_ZhGl;
import com.beltavex.sys.Sys_GzhPuShInfo_Set;
import com.beltavex.td.Cl_Td_Lst_Qy;
import com.beltavex.tyst.St_Lst;
import com.beltavex.user.Data_GetZfInfo;
import com.beltavex.user.My_TxGx;
import com.beltavex.user.My_TzRecLst;
import com.beltavex.user.User_Files_Lst;
import com.beltavex.user.User_Msg_Lst;
import com.beltavex.yjbj.YjBj_Lst;
import com.beltavex.yjbj.YjBj_Lst_User;
import com.obderen.fydj.FyFk_Main;
import com.obderen.td.Map_Jkdx_Lst_Td;
import com.obderen.user.qd.User_Qd;

/**
 * 主界面:底部菜单,每一项打开一个模块的首页
 */
public class Main extends Activity {

	// 菜单项:名称、图标、模块首页
	private final String[] strTitles = { "跑步", "排行榜", "我的运动", "免跑申请", "体测考试", "表白墙", "场馆预约", "商城",
			"社团", "团队", "消息", "闲置物品", "好友", "防疫访客", "活动赛事", "健康管理",
			"已投简历", "一键求救", "求救同学", "企业组织", "跑步游戏", "签到", "我的资料", "钱包",
			"我的收藏", "我的礼物", "设置", "场馆管理", "老师管理", "我的体育课", "历史排行",
			"学期步数榜", "学期跑步榜", "账号管理", "跑步帮助", "加入组织", "体重记录", "文件下载",
			"我的团队", "定位间隔", "公众号推送", "更新头像", "声音模板" };
	private final int[] iIcons = { R.drawable.t_mainmenu_pb, R.drawable.t_mainmenu_xs_pbph, R.drawable.t_mainmenu_xs_pbjl,
			R.drawable.t_mainmenu_xs_mpsq, R.drawable.t_mainmenu_ls_pbgl, R.drawable.main_menu_bbq,
			R.drawable.t_mainmenu_xs_cgkf, R.drawable.t_mainmenu_xs_xnsc, R.drawable.main_menu_st,
			R.drawable.main_menu_td, R.drawable.main_menu_msg, R.drawable.t_mainmenu_esxz,
			R.drawable.t_mainmenu_xs_jbph, R.drawable.t_mainmenu_xs_tyk2, R.drawable.t_mainmenu_xs_bz,
			R.drawable.t_mainmenu_xs_tyk, R.drawable.t_mainmenu_xs_qgjx, R.drawable.t_wdyd_ywqz,
			R.drawable.t_yjadd_dd3, R.drawable.t_qy_gg, R.drawable.t_game_lxys2,
			R.drawable.main_menu_qd, R.drawable.main_menu_info, R.drawable.main_menu_wdb,
			R.drawable.main_menu_info, R.drawable.t_ydlw_4001, R.drawable.main_menu_set,
			R.drawable.t_mainmenu_xs_cgkf, R.drawable.t_mainmenu_ls_pbgl, R.drawable.t_mainmenu_xs_tyk,
			R.drawable.t_mainmenu_xs_pbph, R.drawable.t_mainmenu_xs_jbph, R.drawable.t_mainmenu_xs_pbph,
			R.drawable.main_menu_set, R.drawable.t_mainmenu_pb, R.drawable.t_qy_gg, R.drawable.t_mainmenu_xs_pbjl,
			R.drawable.main_menu_msg, R.drawable.main_menu_td, R.drawable.main_menu_set, R.drawable.main_menu_msg,
			R.drawable.main_menu_info, R.drawable.main_menu_info };
	private final Class<?>[] cHomes = { Yd_Main_A.class, My_YdPh_Main.class, Yd_Main_WdYd.class, Yd_User_MpSq_Lst.class,
			Yd_Lst_MyKs.class, Bbq_Main.class, Yd_Gx_YdCg_Lst_Tyg.class, Shop_SpLst_Main.class,
			St_Lst.class, Cl_Td_Lst_Qy.class, User_Msg_Lst.class, Esxz_Info_Lst_Wd.class,
			Cl_GxCar_Lst.class, FyFk_Main.class, HdSs_Lst.class, Yd_Lst_JkGl_A.class,
			QgJx_Lst_YtJl.class, YjBj_Lst.class, YjBj_Lst_User.class, Qy_ZzJg_Lst.class,
			Game_Main.class, User_Qd.class, Opt_Menu_Lst_MyInfo.class, Opt_Menu_Lst_WdWdb.class,
			Opt_Menu_Lst_Sc.class, Yd_Lst_MyLw.class, Opt_Menu_Lst_Set.class, Yd_Gx_YdCg_Lst_Tyg_MyMg.class,
			Yd_Gx_TeacherViewLst.class, Yd_My_LsbLst.class, Yd_HisPhMy.class, Yd_Lst_Ph_Ls_Jb.class,
			Yd_Lst_Ph_Ls_Q.class, Opt_Menu_Lst_ZhGl.class, PbHelp_Lst.class, Yd_Main_AddQy.class,
			My_TzRecLst.class, User_Files_Lst.class, Map_Jkdx_Lst_Td.class, Dw_JgSjSz.class,
			Sys_GzhPuShInfo_Set.class, My_TxGx.class, SySw_Add.class };

	private MyApplication AppData;
	// 系统基础参数(各模块读取的位动币等设置)
	private Data_GetBaseArr D_BaseArr;
	// 支付宝支付参数(钱包充值、订单付款、视频购买读取)
	private Data_GetZfInfo D_ZfInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AppData = (MyApplication) getApplication();
		D_BaseArr = new Data_GetBaseArr(mHandler, 1, AppData.getstrQm());
		D_BaseArr.start();
		D_ZfInfo = new Data_GetZfInfo(mHandler, 2, 0, AppData.getstrQm());
		D_ZfInfo.start();
		TextView lblTitle = (TextView) findViewById(R.id.Main_lblTitle);
		if (AppData.getP_MyInfo().size() > 0) {
			lblTitle.setText(AppData.getP_MyInfo().get(0).getstrUserNc());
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
			} else if (msg.what == 2) {
				AppData.setP_strZfb_AppId(D_ZfInfo.getstrAppID());
				AppData.setP_strZfb_RsA(D_ZfInfo.getstrRSA2());
				AppData.setP_strZfb_Uid(D_ZfInfo.getstrUid());
			}
		}
	};
}
