/*
 * Runs the game's home screen. It shows stamina (体力) and power (动力) bars, manages equipment in
 * five slots, uses consumable items, switches sound on and off, and launches the map screen.
 * Loader objects started in onCreate report back through handler: message 13 fills ls_zbc with
 * worn equipment and message 14 fills ls_zb with the inventory. F_Load_PanAll then derives the
 * slot images, i_maxTl, i_maxDl and i_jl from ls_zbc. Picking a row in the list popup arrives as
 * message 12, which edits the local lists, starts server updates and refreshes the labels. Current
 * stamina and power live in the shared AppData user record at index 0, not in this class.
 */
package com.beltavex.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shopv.Sp_Lst;
import com.beltavex.userwp.MyWp_Lst;
import com.beltavex.yjgl.Data_GetYjGIS_Mp;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.belvotia.game.Item_MyZb;
import com.obderen.game.Data_GetMySelZb;
import com.obderen.game.Data_GetMyZb;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.HashMap;

// ============================================================
// 游戏主界面
// ============================================================
public class Game_Main extends Activity {

	// 共享数据对象
	public MyApplication AppData;
	private int a_flag = 0;

	// 体力标签
	private TextView lblTl;
	// 最大动力标签
	private TextView lblNlzMax;
	// 动力百分比标签
	private TextView lblNlz;
	// 动力进度条
	private ProgressBar PbNlz;
	// 体力进度条
	private ProgressBar PbTl;
	// 动力上限标签
	private TextView lblZdDl;
	// 体力上限标签
	private TextView lblZdTl;
	// 进入地图按钮
	private ImageView ImgStar;
	// 装备按钮
	private ImageView ImgZb;
	private ImageView ImgPh;
	// 设置
	private ImageView ImgSz;
	// 物品背包
	private ImageView ImgBb;
	// 帮助
	private ImageView ImgBz;
	// 返回按钮
	private ImageView ImgExit;
	// 动画按钮
	private ImageView ImgPbR;

	// 帧动画序号
	private int a_num = 0;
	// 当前体力值
	private int i_tl = 3;
	private int i_tldwjs = 252;
	private boolean b_RestartFlag = false;
	private boolean b_MapFlag = false;

	// 帧动画图片
	private ArrayList<Bitmap> mMusicBitmap = new ArrayList<Bitmap>();
	private int i_timerm = 0;

	private Data_GetYjGIS_Mp my_yjgis;
	private Polyline polyline;
	private Marker marker;
	private LatLng latLng = null;

	// 动力上限
	private int i_maxDl = 999;
	// 地图参数sd
	private int i_jl = 1000;

	// 音效
	private int i_Effect = 0;
	// 音乐
	private int i_Music = 0;

	// 体力上限
	private int i_maxTl = 100;

	// 设置弹窗
	private PopupWindow popupWindow;
	/**
	 * Content view of the settings popup and also the anchor passed to showAtLocation when it
	 * opens.
	 */
	private View popView;

	// 换装备弹窗
	private PopupWindow popupWindow1;
	private View popView1;

	// 装备列表弹窗
	private PopupWindow popupWindow2;
	/**
	 * Inflated from game_pop_zb and holds ListViewZb. Every slot click and the ImgPbR click refill
	 * that list before showing this popup.
	 */
	private View popView2;

	// 装备操作弹窗
	private PopupWindow popupWindow3;
	private View popView3;

	// 设置-音效
	private ImageView Setyx;
	// 设置-音乐
	private ImageView Setsy;
	// 设置-关闭
	private ImageView Settc;
	// 设置-确定
	private ImageView Setok;

	// 换装备-类型2槽位
	private ImageView EimgWt;
	// 换装备-类型3槽位
	private ImageView EimgMz;
	// 换装备-类型1槽位
	private ImageView EimgKz;
	// 换装备-类型0槽位
	private ImageView EimgXz;
	// 换装备-物品类型4槽位
	private ImageView EimgXz1;

	// 换装备-关闭
	private ImageView ZbTc;

	// 商城
	private ImageView Sc1ImgBb;
	// 返回
	private ImageView Sc1ImgFh;
	// 列表
	private ListView ListViewZb;

	// 装备操作-删除
	private ImageView ZbopImgXz;
	// 装备操作-更改
	private ImageView ZbopImgGh;

	// 装备记录
	private ArrayList<Item_MyZb> ls_zb = new ArrayList<Item_MyZb>();
	// 筛选装备记录
	private ArrayList<Item_MyZb> ls_zb1 = new ArrayList<Item_MyZb>();
	// 已穿装备记录
	private ArrayList<Item_MyZb> ls_zbc = new ArrayList<Item_MyZb>();

	private int iLstNumTz = 0;
	// 列表中选中的位置
	private int iLstNumTz1 = 0;

	// 图片资源类
	private Class drawableClass = R.drawable.class;

	// 用户装备
	private Data_GetMyZb my_zb;
	// 装备填装
	private Data_GetMySelZb my_zbTz;
	// 当前选中槽位的已穿装备序号
	private int i_Zbjj = -1;

	/**
	 * Recreated over ls_zb1 each time the list is filled and handed handler. Handler case 12
	 * treats msg.arg1 as a row position in ls_zb1.
	 */
	private Adp_MyZb adpapter;

	/**
	 * Keeps only the most recent Data_GgEdit_D built in case 12. The other edit requests are
	 * started without being stored.
	 */
	private Data_GgEdit_D my_selwp;

	// 音效ID
	private int i_yxId = 0;
	// 音效播放流ID
	private int i_yxStreamId = 0;
	// 音效池
	private SoundPool sp;
	// 音效集合
	private HashMap spMap;
	// 音乐
	private MediaPlayer mp;

	/**
	 * Every filter, update or insert text built in this class passes through secMet.encrypt before
	 * it is handed to the data classes.
	 */
	private SecretUtil secMet = new SecretUtil();

	/**
	 * All callbacks arrive here on the thread that created the activity. Code 2 drives the frame
	 * animation, 12 applies a list choice, 13, 14 and 16 load equipment, and 99 and 100 report
	 * failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();

			switch (msg.what) {

			// 99 is the failure code passed to Data_GgInsert. Code 100 shows the same toast.
			case 99:

				Toast.makeText(Game_Main.this, "数据处理失败!", Toast.LENGTH_LONG)
						.show();

				break;

			case 100:

				Toast.makeText(Game_Main.this, "数据处理失败!", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				// Moves to the next of the 12 frames and wraps to 0 after the last one. At 80 ms
				// per frame one cycle takes 960 ms. The first tick shows index 1, not 0, because
				// the index is incremented before it is used.
				a_num++;
				if (a_num >= mMusicBitmap.size()) {
					a_num = 0;
				}

				ImgPbR.setImageBitmap(mMusicBitmap.get(a_num));

				// The message reposts itself, so the loop keeps running until onDestroy removes
				// message 2.
				handler.sendEmptyMessageDelayed(2, 80);
				break;
			case 12:
				/* 选择列表中的物品 */

				popupWindow2.dismiss();
				// arg1 is a position in ls_zb1, and getItmp on that entry gives the matching index
				// in ls_zb, stored when the list was filtered. Example: if ls_zb holds types
				// [3,1,1], ls_zb1 holds the two type 1 items with itmp 1 and 2, so arg1 = 1
				// addresses ls_zb index 2.
				iLstNumTz1 = msg.arg1;

				// Type 1 items are consumed. Quantity drops by one and the item's zbTl is added to
				// the shared stamina value in AppData.
				if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp()).getIwplx() == 1) {
					/* 物品类型1：补充体力 */
					/* 数量减一 */
					ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp()).setIzbsl(
							(ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
									.getIzbsl()) - 1);
					/* 增加体力值 */
					AppData.getP_MyInfo()
							.get(0)
							.setIgamesytl(
									(AppData.getP_MyInfo().get(0)
											.getIgamesytl())
											+ (ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIzbTl()));

					// Clamps stamina into 0..i_maxTl. Example: stamina 90, an item worth 30 and a
					// cap of 100 give 120, which is stored as 100.
					if (AppData.getP_MyInfo().get(0).getIgamesytl() >= i_maxTl) {
						AppData.getP_MyInfo().get(0).setIgamesytl(i_maxTl);
					}

					if (AppData.getP_MyInfo().get(0).getIgamesytl() < 0) {
						AppData.getP_MyInfo().get(0).setIgamesytl(0);
					}

					// Only at zero stamina does the label add the prompt to refill.
					if (AppData.getP_MyInfo().get(0).getIgamesytl() == 0) {
						lblTl.setText("体力值   "
								+ String.valueOf(AppData.getP_MyInfo().get(0)
										.getIgamesytl())
								+ "/"
								+ String.valueOf(i_maxTl)
								+ "   请补充体力");
					} else {
						lblTl.setText("体力值   "
								+ String.valueOf(AppData.getP_MyInfo().get(0)
										.getIgamesytl())
								+ "/" + String.valueOf(i_maxTl));
					}

					/* 体力值 */
					PbTl.setProgress(AppData.getP_MyInfo().get(0)
							.getIgamesytl());

					// If quantity is still above zero after the decrement, the server row is
					// decremented by the "wpsl=wpsl-1" update. At zero the server row is deleted
					// and the local entry is removed instead.
					if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp()).getIzbsl() > 0) {

						/* 扣减数据库数量 */
						my_selwp = new Data_GgEdit_D(
								"6ed2088603b888882df2d6bf59415a825422c20ec60d9080ab3088e0f8fa3ee1",
								secMet.encrypt("and id="
										+ String.valueOf(ls_zb.get(
												ls_zb1.get(iLstNumTz1)
														.getItmp())
												.getIid())),
								secMet.encrypt("wpsl=wpsl-1"), AppData
										.getstrQm(), 0);
						my_selwp.start();
					} else {
						/* 删除数据库记录 */

						Data_GgDel newGgDel = new Data_GgDel(
								secMet.encrypt("and id="
										+ String.valueOf(ls_zb.get(
												ls_zb1.get(iLstNumTz1)
														.getItmp()).getIid())),
								"6ed2088603b888882df2d6bf59415a825422c20ec60d9080ab3088e0f8fa3ee1",
								handler, 0, 0, AppData.getstrQm(), 0);

						// Removing the entry from ls_zb shifts every later index down by one, so
						// itmp values held in ls_zb1 go stale. They are usable again only because
						// every list opening rebuilds ls_zb1. The break after the stamina update
						// keeps the type checks below from reading that index again.
						newGgDel.start();

						/* 删除装备记录 */
						ls_zb.remove(ls_zb1.get(iLstNumTz1).getItmp());
					}

					/* 修改体力值 */
					new Data_GgEdit_D(
							"6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
							secMet.encrypt("and userid="
									+ String.valueOf(AppData.getP_MyInfo()
											.get(0).getIUserId())),
							secMet.encrypt("gamesytl="
									+ String.valueOf(AppData.getP_MyInfo()
											.get(0).getIgamesytl())), AppData
									.getstrQm(), 0).start();

					/* 该物品已处理完毕，记录可能已被删除 */
					break;
				}

				// Type 4 has a single slot, EimgXz1. F_Load_PanAll sets its tag to "1" when
				// something is worn there and leaves it "" when the slot is empty, and that tag
				// decides between replacing and inserting. An insert passes handler with codes 16
				// and 99: case 16 reloads worn equipment and case 99 shows the failure toast.
				if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp()).getIwplx() == 4) {
					/* 物品类型4 */
					if (!(EimgXz1.getTag().toString()).equals("")) {
						// Finds the first worn record with type 4 and zblx 0. If none matches,
						// iZbjj stays -1 and this branch changes nothing, even though the tag was
						// set.
						int iZbjj = -1;
						for (int i = 0; i < ls_zbc.size(); i++) {
							if ((ls_zbc.get(i).getIzblx() == 0)
									&& (ls_zbc.get(i).getIwplx() == 4)) {
								iZbjj = i;
								break;
							}

						}

						// Points the worn record at the chosen item on the server, then copies the
						// item's fields into the local worn entry so the panel matches without a
						// reload.
						if (iZbjj >= 0) {
							/* 修改数据库已穿装备 */

							my_selwp = new Data_GgEdit_D(
									"6ed2088603b888882df2d6bf59415a82bc10f11075cbafb00aee4899d0b83136",
									secMet.encrypt("and id="
											+ String.valueOf(ls_zbc.get(
													iZbjj).getIid())),
									secMet.encrypt("zbid="
											+ String.valueOf(ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIid())), AppData
											.getstrQm(), 0);
							my_selwp.start();

							ls_zbc.get(iZbjj).setImywpid(
									ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
											.getIid());
							ls_zbc.get(iZbjj).setIzbTl(
									ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
											.getIzbTl());
							ls_zbc.get(iZbjj).setIzbDl(
									ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
											.getIzbDl());
							ls_zbc.get(iZbjj).setIzbjb(
									ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
											.getIzbjb());
							ls_zbc.get(iZbjj).setstrLocPic(
									ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
											.getstrLocPic());
							ls_zbc.get(iZbjj)
									.setstrZbMc(
											ls_zb.get(ls_zb1.get(iLstNumTz1)
													.getItmp()).getstrZbMc());
							ls_zbc.get(iZbjj)
									.setstrZbPic(
											ls_zb.get(ls_zb1.get(iLstNumTz1)
													.getItmp()).getstrZbPic());

							// An empty remote picture name means a bundled drawable. The stored
							// name is looked up by reflection as a static field of R.drawable, and
							// getInt ignores its argument for a static field. A missing name
							// throws, the exception is swallowed and the previous image stays.
							if (ls_zbc.get(iZbjj).getstrZbPic().equals("")) {
								try {
									int i_dtp = drawableClass.getField(
											ls_zbc.get(iZbjj).getstrLocPic())
											.getInt(ls_zbc.get(iZbjj)
													.getstrLocPic());

									EimgXz1.setImageResource(i_dtp);

								} catch (Exception e) {
								}

							} else {
								// Otherwise the picture name is appended to the resource server
								// base and loaded through displayImage7.
								displayImage7("http://res.game.example:8803/"
										+ ls_zbc.get(iZbjj).getstrZbPic(),
										EimgXz1);
							}

							// Map parameter passed as "sd": 1000 minus zbTl, minus (jb-1)(jb+4),
							// minus jb. Example: zbTl 20 and jb 3 give 1000-20-14-3 = 963. With jb
							// 1 the middle term is 0, giving 1000-zbTl-1.
							i_jl = 1000
									- ls_zbc.get(iZbjj).getIzbTl()
									- ((ls_zbc.get(iZbjj).getIzbjb() - 1) * (ls_zbc
											.get(iZbjj).getIzbjb() + 4))
									- (ls_zbc.get(iZbjj).getIzbjb());
							// The power cap comes from this one item alone, with a floor of 50.
							// Example: zbDl 30 becomes 50.
							i_maxDl = ls_zbc.get(iZbjj).getIzbDl();

							if (i_maxDl < 50) {
								i_maxDl = 50;
							}
							lblZdDl.setText("最大动力" + String.valueOf(i_maxDl));

							lblNlzMax.setText(String.valueOf(i_maxDl));

							// Stored power above the new cap is cut down to it before the bar is
							// redrawn.
							if ((AppData.getP_MyInfo().get(0).getIgamesydl()) >= i_maxDl) {
								(AppData.getP_MyInfo().get(0))
										.setIgamesydl(i_maxDl);
							}

							// setMax comes before setProgress so the progress value is measured
							// against the new cap.
							PbNlz.setMax(i_maxDl);
							PbNlz.setProgress((AppData.getP_MyInfo().get(0)
									.getIgamesydl()));

							// Double.valueOf forces floating-point division. Example: power 37 and
							// a cap of 50 give 74.0, which floor turns into "74%".
							double dlBl = Double.valueOf(AppData.getP_MyInfo()
									.get(0).getIgamesydl())
									/ i_maxDl
									* 100;

							lblNlz.setText(String.valueOf((int) (Math
									.floor(dlBl)))
									+ "%");

						}

					} else {
						/* 穿装备 */

						new Data_GgInsert(
								(int) AppData.getP_MyInfo().get(0).getIUserId(),
								"857423edbe6413f92c851fe53cfe02f9ee843d45439903ee9875ca3dd6c6a555",
								secMet.encrypt(String.valueOf(AppData
										.getP_MyInfo().get(0).getIUserId())
										+ ","
										+ String.valueOf(ls_zb.get(
												ls_zb1.get(iLstNumTz1)
														.getItmp()).getIid())
										+ ",4,getdate()"),
								"588752063dd9273ba6e7e3db92e1394bdf465a76f3d840eaa0eaa050c3f090f7",
								handler, 16, 99, 0, AppData.getstrQm()).start();

					}
				}

				// Type 3 is wearable equipment. zblx picks one of four slots: 0 is EimgXz, 1 is
				// EimgKz, 2 is EimgWt and 3 is EimgMz. Each slot follows the same rule: replace
				// the worn record when the slot tag is set, otherwise insert a new one.
				if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp()).getIwplx() == 3) {
					/* 装备 */

					if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
							.getIzblx() == 0) {
						if (!(EimgXz.getTag().toString()).equals("")) {
							// Looks up the worn entry for this slot. If several match, the first
							// one wins.
							int iZbjj = -1;
							for (int i = 0; i < ls_zbc.size(); i++) {
								if ((ls_zbc.get(i).getIzblx() == 0)
										&& (ls_zbc.get(i).getIwplx() == 3)) {
									iZbjj = i;
									break;
								}

							}

							if (iZbjj >= 0) {
								/* 修改数据库已穿装备 */

								new Data_GgEdit_D(
										"6ed2088603b888882df2d6bf59415a82bc10f11075cbafb00aee4899d0b83136",
										secMet.encrypt("and id="
												+ String.valueOf(ls_zbc.get(
														iZbjj).getIid())),
										secMet.encrypt("zbid="
												+ String.valueOf(ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid())), AppData
												.getstrQm(), 0).start();

								ls_zbc.get(iZbjj)
										.setImywpid(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid());
								ls_zbc.get(iZbjj)
										.setIzbTl(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbTl());
								// For equipment, zbDl is reset to 0. F_Load_PanAll adds power
								// bonuses only from non-type-3 records.
								ls_zbc.get(iZbjj).setIzbDl(0);
								ls_zbc.get(iZbjj)
										.setIzbjb(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbjb());
								ls_zbc.get(iZbjj)
										.setstrLocPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrLocPic());
								ls_zbc.get(iZbjj)
										.setstrZbMc(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbMc());
								ls_zbc.get(iZbjj)
										.setstrZbPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbPic());

								// Same choice between a bundled drawable and a remote picture as
								// in the type 4 branch.
								if (ls_zbc.get(iZbjj).getstrZbPic()
										.equals("")) {

									try {
										int i_dtp = drawableClass.getField(
												ls_zbc.get(iZbjj)
														.getstrLocPic()).getInt(
												ls_zbc.get(iZbjj)
														.getstrLocPic());
										EimgXz.setImageResource(i_dtp);
									} catch (Exception e) {
									}

								} else {
									displayImage7("http://res.game.example:8803/"
											+ ls_zbc.get(iZbjj).getstrZbPic(),
											EimgXz);

								}

							}

						} else {

							/* 穿装备 */

							new Data_GgInsert(
									(int) AppData.getP_MyInfo().get(0)
											.getIUserId(),
									"857423edbe6413f92c851fe53cfe02f9ee843d45439903ee9875ca3dd6c6a555",
									secMet.encrypt(String.valueOf(AppData
											.getP_MyInfo().get(0).getIUserId())
											+ ","
											+ String.valueOf(ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIid()) + ",3,getdate()"),
									"588752063dd9273ba6e7e3db92e1394bdf465a76f3d840eaa0eaa050c3f090f7",
									handler, 16, 99, 0, AppData.getstrQm()).start();

						}
					}

					// Slot for zblx 1 (EimgKz). The steps mirror the zblx 0 block above.
					if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
							.getIzblx() == 1) {

						if (!(EimgKz.getTag().toString()).equals("")) {
							int iZbjj = -1;
							for (int i = 0; i < ls_zbc.size(); i++) {
								if ((ls_zbc.get(i).getIzblx() == 1)
										&& (ls_zbc.get(i).getIwplx() == 3)) {
									iZbjj = i;
									break;
								}

							}

							if (iZbjj >= 0) {
								/* 修改数据库已穿装备 */

								new Data_GgEdit_D(
										"6ed2088603b888882df2d6bf59415a82bc10f11075cbafb00aee4899d0b83136",
										secMet.encrypt("and id="
												+ String.valueOf(ls_zbc.get(
														iZbjj).getIid())),
										secMet.encrypt("zbid="
												+ String.valueOf(ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid())), AppData
												.getstrQm(), 0).start();

								ls_zbc.get(iZbjj)
										.setImywpid(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid());
								ls_zbc.get(iZbjj)
										.setIzbTl(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbTl());
								ls_zbc.get(iZbjj).setIzbDl(0);
								ls_zbc.get(iZbjj)
										.setIzbjb(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbjb());
								ls_zbc.get(iZbjj)
										.setstrLocPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrLocPic());
								ls_zbc.get(iZbjj)
										.setstrZbMc(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbMc());
								ls_zbc.get(iZbjj)
										.setstrZbPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbPic());

								if (ls_zbc.get(iZbjj).getstrZbPic()
										.equals("")) {

									try {
										int i_dtp = drawableClass.getField(
												ls_zbc.get(iZbjj)
														.getstrLocPic()).getInt(
												ls_zbc.get(iZbjj)
														.getstrLocPic());
										EimgKz.setImageResource(i_dtp);
									} catch (Exception e) {
									}

								} else {
									displayImage7("http://res.game.example:8803/"
											+ ls_zbc.get(iZbjj).getstrZbPic(),
											EimgKz);

								}

							}

						} else {

							/* 穿装备 */

							new Data_GgInsert(
									(int) AppData.getP_MyInfo().get(0)
											.getIUserId(),
									"857423edbe6413f92c851fe53cfe02f9ee843d45439903ee9875ca3dd6c6a555",
									secMet.encrypt(String.valueOf(AppData
											.getP_MyInfo().get(0).getIUserId())
											+ ","
											+ String.valueOf(ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIid()) + ",1,getdate()"),
									"588752063dd9273ba6e7e3db92e1394bdf465a76f3d840eaa0eaa050c3f090f7",
									handler, 16, 99, 0, AppData.getstrQm()).start();

						}
					}

					// Slot for zblx 2 (EimgWt), handled the same way.
					if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
							.getIzblx() == 2) {

						if (!(EimgWt.getTag().toString()).equals("")) {
							int iZbjj = -1;
							for (int i = 0; i < ls_zbc.size(); i++) {
								if ((ls_zbc.get(i).getIzblx() == 2)
										&& (ls_zbc.get(i).getIwplx() == 3)) {
									iZbjj = i;
									break;
								}

							}

							if (iZbjj >= 0) {
								/* 修改数据库已穿装备 */
								/* 修改装备记录 */

								new Data_GgEdit_D(
										"6ed2088603b888882df2d6bf59415a82bc10f11075cbafb00aee4899d0b83136",
										secMet.encrypt("and id="
												+ String.valueOf(ls_zbc.get(
														iZbjj).getIid())),
										secMet.encrypt("zbid="
												+ String.valueOf(ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid())), AppData
												.getstrQm(), 0).start();

								ls_zbc.get(iZbjj)
										.setImywpid(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid());
								ls_zbc.get(iZbjj)
										.setIzbTl(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbTl());
								ls_zbc.get(iZbjj).setIzbDl(0);
								ls_zbc.get(iZbjj)
										.setIzbjb(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbjb());
								ls_zbc.get(iZbjj)
										.setstrLocPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrLocPic());
								ls_zbc.get(iZbjj)
										.setstrZbMc(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbMc());
								ls_zbc.get(iZbjj)
										.setstrZbPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbPic());

								if (ls_zbc.get(iZbjj).getstrZbPic()
										.equals("")) {

									try {
										int i_dtp = drawableClass.getField(
												ls_zbc.get(iZbjj)
														.getstrLocPic()).getInt(
												ls_zbc.get(iZbjj)
														.getstrLocPic());
										EimgWt.setImageResource(i_dtp);
									} catch (Exception e) {
									}

								} else {
									displayImage7("http://res.game.example:8803/"
											+ ls_zbc.get(iZbjj).getstrZbPic(),
											EimgWt);

								}

							}

						} else {

							/* 穿装备 */

							new Data_GgInsert(
									(int) AppData.getP_MyInfo().get(0)
											.getIUserId(),
									"857423edbe6413f92c851fe53cfe02f9ee843d45439903ee9875ca3dd6c6a555",
									secMet.encrypt(String.valueOf(AppData
											.getP_MyInfo().get(0).getIUserId())
											+ ","
											+ String.valueOf(ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIid()) + ",2,getdate()"),
									"588752063dd9273ba6e7e3db92e1394bdf465a76f3d840eaa0eaa050c3f090f7",
									handler, 16, 99, 0, AppData.getstrQm()).start();

						}
					}

					// Slot for zblx 3 (EimgMz), handled the same way.
					if (ls_zb.get(ls_zb1.get(iLstNumTz1).getItmp())
							.getIzblx() == 3) {

						if (!(EimgMz.getTag().toString()).equals("")) {
							int iZbjj = -1;
							for (int i = 0; i < ls_zbc.size(); i++) {
								if ((ls_zbc.get(i).getIzblx() == 3)
										&& (ls_zbc.get(i).getIwplx() == 3)) {
									iZbjj = i;
									break;
								}

							}

							if (iZbjj >= 0) {
								/* 修改数据库已穿装备 */

								new Data_GgEdit_D(
										"6ed2088603b888882df2d6bf59415a82bc10f11075cbafb00aee4899d0b83136",
										secMet.encrypt("and id="
												+ String.valueOf(ls_zbc.get(
														iZbjj).getIid())),
										secMet.encrypt("zbid="
												+ String.valueOf(ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid())), AppData
												.getstrQm(), 0).start();

								ls_zbc.get(iZbjj)
										.setImywpid(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIid());
								ls_zbc.get(iZbjj)
										.setIzbTl(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbTl());
								ls_zbc.get(iZbjj).setIzbDl(0);
								ls_zbc.get(iZbjj)
										.setIzbjb(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getIzbjb());
								ls_zbc.get(iZbjj)
										.setstrLocPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrLocPic());
								ls_zbc.get(iZbjj)
										.setstrZbMc(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbMc());
								ls_zbc.get(iZbjj)
										.setstrZbPic(
												ls_zb.get(
														ls_zb1.get(iLstNumTz1)
																.getItmp())
														.getstrZbPic());

								if (ls_zbc.get(iZbjj).getstrZbPic()
										.equals("")) {

									try {
										int i_dtp = drawableClass.getField(
												ls_zbc.get(iZbjj)
														.getstrLocPic()).getInt(
												ls_zbc.get(iZbjj)
														.getstrLocPic());
										EimgMz.setImageResource(i_dtp);
									} catch (Exception e) {
									}

								} else {
									displayImage7("http://res.game.example:8803/"
											+ ls_zbc.get(iZbjj).getstrZbPic(),
											EimgMz);

								}

							}

						} else {

							/* 穿装备 */

							new Data_GgInsert(
									(int) AppData.getP_MyInfo().get(0)
											.getIUserId(),
									"857423edbe6413f92c851fe53cfe02f9ee843d45439903ee9875ca3dd6c6a555",
									secMet.encrypt(String.valueOf(AppData
											.getP_MyInfo().get(0).getIUserId())
											+ ","
											+ String.valueOf(ls_zb.get(
													ls_zb1.get(iLstNumTz1)
															.getItmp())
													.getIid()) + ",3,getdate()"),
									"588752063dd9273ba6e7e3db92e1394bdf465a76f3d840eaa0eaa050c3f090f7",
									handler, 16, 99, 0, AppData.getstrQm()).start();

						}
					}

					/* 重新计算体力上限 */
					i_maxTl = 0;

					// After any type 3 choice, the stamina cap is recomputed as the sum of zbTl
					// over all worn type 3 records, with a floor of 3. Example: worn values 20 and
					// 15 give 35, and nothing worn gives 3. On the insert path ls_zbc has not
					// changed yet, so the new item counts only after message 16 leads to a reload
					// through 13.
					for (int i = 0; i < ls_zbc.size(); i++) {
						if (ls_zbc.get(i).getIwplx() == 3) {
							i_maxTl = i_maxTl + ls_zbc.get(i).getIzbTl();
						}
					}

					if (i_maxTl <= 3) {
						i_maxTl = 3;
					}

					lblZdTl.setText("最大体力" + String.valueOf(i_maxTl));

					// Stamina above the new cap is cut down to it. This changes AppData only; no
					// server update is sent from here.
					if (AppData.getP_MyInfo().get(0).getIgamesytl() > i_maxTl) {
						AppData.getP_MyInfo().get(0).setIgamesytl(i_maxTl);
					}

					if (AppData.getP_MyInfo().get(0).getIgamesytl() < 0) {
						AppData.getP_MyInfo().get(0).setIgamesytl(0);
					}

					if (AppData.getP_MyInfo().get(0).getIgamesytl() == 0) {
						lblTl.setText("体力值   "
								+ String.valueOf(AppData.getP_MyInfo().get(0)
										.getIgamesytl())
								+ "/"
								+ String.valueOf(i_maxTl)
								+ "   请补充体力");
					} else {
						lblTl.setText("体力值   "
								+ String.valueOf(AppData.getP_MyInfo().get(0)
										.getIgamesytl())
								+ "/" + String.valueOf(i_maxTl));
					}

					PbTl.setProgress(AppData.getP_MyInfo().get(0)
							.getIgamesytl());

				}

				break;
			case 13:
				/* 重置装备记录 */
				ls_zbc = new ArrayList<Item_MyZb>();
				// Replaces the worn list with the loader's result and redraws everything derived
				// from it. This is the only message that calls F_Load_PanAll.
				ls_zbc = my_zb.getCzJlInfo();
				F_Load_PanAll();
				break;

			case 14:
				/* 填装记录 */
				ls_zb = my_zbTz.getCzJlInfo();
				break;
			case 16:
				/* 加载用户装备 */
				my_zb = new Data_GetMyZb(
						Game_Main.this,
						(int) AppData.getP_MyInfo().get(0).getIUserId(),
						handler, 13, AppData.getstrQm());
				// Reached after a successful insert. Fetching worn equipment again ends in message
				// 13.
				my_zb.start();
				break;
			}
		}
	};

	/**
	 * Loads a remote image into the view with Universal Image Loader. Placeholder drawables show
	 * while loading and on failure, results are cached in memory and on disk, and bitmaps are
	 * decoded as RGB_565 (2 bytes per pixel, no alpha).
	 */
	private void displayImage7(String imageurl, ImageView imagev) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()

				.showImageOnLoading(R.drawable.t_gg_loading7)

				.showImageOnFail(R.drawable.t_gg_wrong7)

				.cacheInMemory(true).cacheOnDisk(true)

				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageurl, imagev, options);
	}

	/* 播放背景音乐 */
	private void mpPlay(int mp_resid) {
		// Stops the current player if it is playing, then builds a fresh looping player at half
		// volume on every call and stores it in mp.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
		mp = MediaPlayer.create(Game_Main.this, mp_resid);
		mp.setVolume(0.5f, 0.5f);
		mp.setLooping(true);
		mp.start();
	}

	/* 读取设置 */
	public void F_Read_GameInfo() {

		// Reads both on/off switches from the "wdkp" preferences. A missing key yields "1" (on),
		// and an empty string also maps to 1. Any other text is parsed as an integer, so
		// non-numeric text throws NumberFormatException.
		SharedPreferences sp = this.getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);

		String strYx = sp.getString("gameyx", "1");
		if (strYx.equals("")) {
			i_Effect = 1;
		} else {
			i_Effect = Integer.valueOf(strYx);
		}

		String strSy = sp.getString("gamesy", "1");
		if (strSy.equals("")) {
			i_Music = 1;
		} else {
			i_Music = Integer.valueOf(strSy);
		}

	}

	/* 保存设置 */
	public void F_Save_GameInfo() {
		// Writes both switches as strings under the keys F_Read_GameInfo reads. commit writes
		// synchronously before returning.
		SharedPreferences sp = this.getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString("gameyx", String.valueOf(i_Effect));
		spe.putString("gamesy", String.valueOf(i_Music));
		spe.commit();

	}

	/* 上一页接收方法 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A child screen that returns result code 115 triggers a reload of worn equipment, which
		// arrives as message 13. The inventory in ls_zb is not fetched again here.
		if (resultCode == 115) {
			/* 重新加载装备 */

			my_zb = new Data_GetMyZb(
					this,
					(int) AppData.getP_MyInfo().get(0).getIUserId(),
					handler, 13, AppData.getstrQm());
			my_zb.start();

		}

	}

	/* 返回键先关闭弹窗 */
	@Override
	public void onBackPressed() {

		// Closes one popup per Back press in a fixed order: settings, item list, options, then the
		// equipment screen. The activity finishes only when none of them is showing. All four
		// popups are created in onCreate, so none is null here.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			if (popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			} else {
				if (popupWindow3.isShowing()) {
					popupWindow3.dismiss();
				} else {
					if (popupWindow1.isShowing()) {
						popupWindow1.dismiss();
					} else {
						finish();
					}

				}

			}
		}

	}

	/* 页面加载 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);

		// AppData must already hold the user record at index 0. Every stamina and power read in
		// this class goes through getP_MyInfo().get(0).
		AppData = ((MyApplication) getApplication());

		// i_tl is used only for this first label. Later displays read stamina directly from
		// AppData.
		i_tl = AppData.getP_MyInfo().get(0).getIgamesytl();

		lblNlz = (TextView) findViewById(R.id.Game_Main_lblNlz);// 动力百分比标签
		lblNlzMax = (TextView) findViewById(R.id.Game_Main_lblNlzMax);// 最大动力标签
		PbNlz = (ProgressBar) findViewById(R.id.Game_Main_PbNlz);// 动力进度条
		PbTl = (ProgressBar) findViewById(R.id.Game_Main_PbTl);// 体力进度条

		ImgStar = (ImageView) findViewById(R.id.Game_Main_ImgStar);// 进入地图
		// lblTl first shows the bare stamina number, and lblNlzMax shows the default cap of 999.
		// F_Load_PanAll replaces both once message 13 arrives.
		lblTl = (TextView) findViewById(R.id.Game_Main_lblTl);// 体力标签

		/* 设置体力值标签 */
		lblTl.setText(String.valueOf(i_tl));
		/* 设置动力标签 */
		lblNlzMax.setText(String.valueOf(i_maxDl));

		ImgZb = (ImageView) findViewById(R.id.Game_Main_ImgZb);// 装备
		ImgPh = (ImageView) findViewById(R.id.Game_Main_ImgPh);
		ImgSz = (ImageView) findViewById(R.id.Game_Main_ImgSz);// 设置
		ImgBb = (ImageView) findViewById(R.id.Game_Main_ImgBb);// 背包
		ImgBz = (ImageView) findViewById(R.id.Game_Main_ImgBz);// 帮助
		ImgExit = (ImageView) findViewById(R.id.Game_Main_ImgExit);// 返回
		ImgPbR = (ImageView) findViewById(R.id.Game_Main_ImgPbR);// 动画按钮
		/* 字体 */
		Typeface mtf1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		// Custom fonts from assets: font1 for the stamina label, font2 for both power labels.
		lblTl.setTypeface(mtf1);
		Typeface mtf2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		lblNlzMax.setTypeface(mtf2);
		lblNlz.setTypeface(mtf2);

		/* 透明状态栏 */
		setStatusBarFullTransparent();
		// On API 23 and above this call replaces the flags set just above. LAYOUT_STABLE is
		// dropped and LIGHT_STATUS_BAR requests dark status bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		/* 进入地图 */
		ImgStar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Entering the map requires stamina above zero. The extras pass stamina, the power
				// cap, current power and i_jl as "sd". The request code is 0, and onActivityResult
				// reacts only to result code 115.
				if (AppData.getP_MyInfo().get(0).getIgamesytl() > 0) {

					Intent intent = new Intent();
					intent.putExtra("tl", AppData.getP_MyInfo().get(0)
							.getIgamesytl());
					intent.putExtra("dl", i_maxDl);
					intent.putExtra("sydl", AppData.getP_MyInfo().get(0)
							.getIgamesydl());
					intent.putExtra("sd", i_jl);

					intent.setClass(Game_Main.this, Game_Map.class);
					startActivityForResult(intent, 0);
				} else {

					Toast.makeText(Game_Main.this, "体力不足，请补充体力！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		/* 动画按钮：列出物品类型1 */
		ImgPbR.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Lists only type 1 items, and each listed entry stores its ls_zb index through
				// setItmp so message 12 can find it. ls_zb1 holds the same objects as ls_zb, so
				// setItmp marks the inventory entries themselves.
				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if (ls_zb.get(i).getIwplx() == 1) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				// ListViewZb and popupWindow2 are assigned later in onCreate. This code runs only
				// on a click, and by then both exist.
				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();

				popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

			}
		});

		/* 设置按钮 */
		ImgSz.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Shows the settings popup and syncs both switch images with the in-memory flags.
				// Those flags differ from the saved values if the popup was last closed without
				// OK.
				popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

				if (i_Effect == 0) {
					Setyx.setImageResource(R.drawable.t_game_kg_close);
				} else {
					Setyx.setImageResource(R.drawable.t_game_kg_open);
				}

				if (i_Music == 0) {
					Setsy.setImageResource(R.drawable.t_game_kg_close);
				} else {
					Setsy.setImageResource(R.drawable.t_game_kg_open);
				}

			}
		});

		/* 帮助按钮 */
		ImgBz.setOnClickListener(new Button.OnClickListener() {
			// Opens the help page in Gg_WebView with a fixed title. Its result code is never 115
			// unless that screen sets it.
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("url",
						"http://res.game.example:8801/help/help233.html");
				intent.putExtra("title", "跑了个跑玩法帮助");
				intent.setClass(Game_Main.this, Gg_WebView.class);
				startActivityForResult(intent, 0);
			}
		});

		ImgPh.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
			}
		});

		/* 背包按钮 */
		ImgBb.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Game_Main.this, MyWp_Lst.class);
				startActivityForResult(intent, 0);
			}
		});

		/* 装备按钮 */
		ImgZb.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// The equipment screen shows whatever F_Load_PanAll last drew. It is not refreshed
				// on opening.
				popupWindow1.showAtLocation(popView1, Gravity.CENTER, 0, 0);
			}
		});

		/* 返回按钮 */
		ImgExit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// 加载动画图片
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_12));
		// List order is display order: index 0 is t_pbr_12 and index 11 is t_pbr_1.
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_11));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_10));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_9));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_8));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_7));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_6));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_5));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_4));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_3));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_2));
		mMusicBitmap.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.t_pbr_1));

		/* 设置弹窗 */
		popView = View.inflate(this, R.layout.game_pop_set, null);
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the Back key reaches onBackPressed, which dismisses this popup.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Settc = (ImageView) popView.findViewById(R.id.Game_Pop_Set_ImgTc);// 关闭
		Setok = (ImageView) popView.findViewById(R.id.Game_Pop_Set_ImgOk);// 确定

		Setyx = (ImageView) popView.findViewById(R.id.Game_Pop_Set_ImgYx);// 音效
		Setsy = (ImageView) popView.findViewById(R.id.Game_Pop_Set_ImgSy);// 音乐

		/* 关闭按钮 */
		Settc.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		/* 确定按钮 */
		Setok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// OK saves the switches. The close button only hides the popup, so any toggles
				// stay active in memory but are not saved.
				F_Save_GameInfo();
				popupWindow.dismiss();
			}
		});

		/* 音效按钮 */
		Setyx.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				if (i_Effect == 0) {
					i_Effect = 1;
					Setyx.setImageResource(R.drawable.t_game_kg_open);

					// Turning effects on plays the sample stored under key 1 with loop count -1,
					// so it repeats until the stream is stopped.
					playSoundEffect(1, -1);

				} else {
					i_Effect = 0;
					Setyx.setImageResource(R.drawable.t_game_kg_close);

					// Stops only the stream last started by playSoundEffect.
					sp.stop(i_yxStreamId);

				}

			}
		});

		/* 音乐按钮 */
		Setsy.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				if (i_Music == 0) {

					i_Music = 1;
					Setsy.setImageResource(R.drawable.t_game_kg_open);

					// Music starts only when no player exists or the current one is stopped, so
					// toggling on does not restart a playing track.
					if (mp == null) {
						mpPlay(R.raw.t_game_back1);
					} else if (!mp.isPlaying()) {
						mpPlay(R.raw.t_game_back1);
					}

				} else {
					i_Music = 0;
					Setsy.setImageResource(R.drawable.t_game_kg_close);
					if (mp != null) {
						mp.stop();
					}

				}

			}
		});

		/* 换装备弹窗 */
		popView1 = View.inflate(this, R.layout.game_zb, null);
		// Full-screen popup holding the five slots and the cap labels. Like the settings popup it
		// is not focusable, so Back closes it through onBackPressed.
		popupWindow1 = new PopupWindow(popView1,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow1.setFocusable(false);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());

		ZbTc = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgClose);// 关闭

		EimgKz = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgKz);// 类型1槽位
		EimgMz = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgMz);// 类型3槽位
		EimgWt = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgWt);// 类型2槽位
		EimgXz = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgXz);// 类型0槽位
		EimgXz1 = (ImageView) popView1.findViewById(R.id.Game_Zb_ImgZq);// 物品类型4槽位

		lblZdTl = (TextView) popView1.findViewById(R.id.Game_Zb_lblZdTl);// 体力上限
		lblZdDl = (TextView) popView1.findViewById(R.id.Game_Zb_lblZdDl);// 动力上限

		/* 关闭装备按钮 */
		ZbTc.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				popupWindow1.dismiss();
			}
		});

		/* 选中类型1槽位 */
		EimgKz.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Finds the worn type 3 record for zblx 1 and fills ls_zb1 with matching inventory
				// items. With nothing worn, the item list opens directly. Otherwise the options
				// popup offers delete or change, and i_Zbjj tells the delete button which worn
				// entry to remove.
				i_Zbjj = -1;
				for (int i = 0; i < ls_zbc.size(); i++) {
					if ((ls_zbc.get(i).getIzblx() == 1)
							&& (ls_zbc.get(i).getIwplx() == 3)) {
						i_Zbjj = i;
						break;
					}

				}

				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if ((ls_zb.get(i).getIwplx() == 3)
							&& (ls_zb.get(i).getIzblx() == 1)) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();

				if (i_Zbjj == -1) {

					popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

				} else {
					popupWindow3
							.showAtLocation(popView3, Gravity.CENTER, 0, 0);
				}

			}
		});

		/* 选中类型3槽位 */
		EimgMz.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Same flow as the zblx 1 handler, for zblx 3.
				i_Zbjj = -1;
				for (int i = 0; i < ls_zbc.size(); i++) {
					if ((ls_zbc.get(i).getIzblx() == 3)
							&& (ls_zbc.get(i).getIwplx() == 3)) {
						i_Zbjj = i;
						break;
					}

				}

				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if ((ls_zb.get(i).getIwplx() == 3)
							&& (ls_zb.get(i).getIzblx() == 3)) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();
				if (i_Zbjj == -1) {

					popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

				} else {
					popupWindow3
							.showAtLocation(popView3, Gravity.CENTER, 0, 0);
				}

			}
		});

		/* 选中类型2槽位 */
		EimgWt.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Same flow, for zblx 2.
				i_Zbjj = -1;
				for (int i = 0; i < ls_zbc.size(); i++) {
					if ((ls_zbc.get(i).getIzblx() == 2)
							&& (ls_zbc.get(i).getIwplx() == 3)) {
						i_Zbjj = i;
						break;
					}

				}

				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if ((ls_zb.get(i).getIwplx() == 3)
							&& (ls_zb.get(i).getIzblx() == 2)) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();
				if (i_Zbjj == -1) {

					popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

				} else {
					popupWindow3
							.showAtLocation(popView3, Gravity.CENTER, 0, 0);
				}

			}
		});

		/* 选中类型0槽位 */
		EimgXz.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Same flow, for zblx 0.
				i_Zbjj = -1;
				for (int i = 0; i < ls_zbc.size(); i++) {
					if ((ls_zbc.get(i).getIzblx() == 0)
							&& (ls_zbc.get(i).getIwplx() == 3)) {
						i_Zbjj = i;
						break;
					}

				}

				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if ((ls_zb.get(i).getIwplx() == 3)
							&& (ls_zb.get(i).getIzblx() == 0)) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();
				if (i_Zbjj == -1) {

					popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

				} else {
					popupWindow3
							.showAtLocation(popView3, Gravity.CENTER, 0, 0);
				}

			}
		});

		/* 选中物品类型4槽位 */
		EimgXz1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Worn records for this slot match on type 4 and zblx 0, but the list shows every
				// type 4 inventory item whatever its zblx.
				i_Zbjj = -1;
				for (int i = 0; i < ls_zbc.size(); i++) {
					if ((ls_zbc.get(i).getIzblx() == 0)
							&& (ls_zbc.get(i).getIwplx() == 4)) {
						i_Zbjj = i;
						break;
					}

				}

				ls_zb1.clear();

				for (int i = 0; i < ls_zb.size(); i++) {
					if (ls_zb.get(i).getIwplx() == 4) {
						ls_zb1.add(ls_zb.get(i));
						ls_zb1.get(ls_zb1.size() - 1).setItmp(i);
					}
				}

				adpapter = new Adp_MyZb(ls_zb1, Game_Main.this, handler);
				ListViewZb.setAdapter(adpapter);
				adpapter.notifyDataSetChanged();
				if (i_Zbjj == -1) {

					popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);

				} else {
					popupWindow3
							.showAtLocation(popView3, Gravity.CENTER, 0, 0);
				}

			}
		});

		/* 装备列表弹窗 */
		popView2 = View.inflate(this, R.layout.game_pop_zb, null);
		popupWindow2 = new PopupWindow(popView2,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow2.setFocusable(false);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());

		Sc1ImgBb = (ImageView) popView2.findViewById(R.id.Game_Pop_Zb_ImgBb);// 商店
		Sc1ImgFh = (ImageView) popView2.findViewById(R.id.Game_Pop_Zb_ImgFh);// 返回
		ListViewZb = (ListView) popView2.findViewById(R.id.Game_Pop_Zb_Lst);// 背包列表

		/* 返回按钮 */
		Sc1ImgFh.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				popupWindow2.dismiss();
			}
		});

		/* 商城查看按钮 */
		Sc1ImgBb.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				/* 跳转至商城 */
				Intent intent = new Intent();
				intent.setClass(Game_Main.this, Sp_Lst.class);
				// Opens the shop for a result. Returning with code 115 reloads worn equipment.
				startActivityForResult(intent, 0);

				popupWindow2.dismiss();
			}
		});

		/* 装备操作选项 */
		popView3 = View.inflate(this, R.layout.game_pop_zbopt, null);
		popupWindow3 = new PopupWindow(popView3,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Unlike the other popups this one is focusable, so it takes key focus while shown and the
		// Back key goes to the popup instead of onBackPressed.
		popupWindow3.setFocusable(true);
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());

		ZbopImgXz = (ImageView) popView3.findViewById(R.id.Game_Pop_ZbOpt_ImgXz);// 删除装备
		ZbopImgGh = (ImageView) popView3.findViewById(R.id.Game_Pop_ZbOpt_ImgGh);// 更换装备

		/* 删除装备 */
		ZbopImgXz.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Relies on i_Zbjj from the slot click that opened this popup. The server delete
				// and the local removal happen together, and the panel is rebuilt at once from
				// ls_zbc without waiting for a reply.
				new Data_GgDel(
						secMet.encrypt("and id="
								+ String.valueOf(ls_zbc.get(i_Zbjj).getIid())),
						"43019154b46bacc41369b8b86d0338f1646e7c881aa4d69d036ea87f39369dd8",
						handler, 0, 0, AppData.getstrQm(), 0).start();

				ls_zbc.remove(i_Zbjj);
				// Reset to -1 because the removal shifts later ls_zbc indices, which would leave
				// the old value pointing at another entry.
				i_Zbjj = -1;
				F_Load_PanAll();

				popupWindow3.dismiss();

			}
		});

		/* 更改装备 */
		ZbopImgGh.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// The slot click already filled the list. Choosing a row there replaces the worn
				// item through message 12.
				popupWindow2.showAtLocation(popView2, Gravity.CENTER, 0, 0);
				popupWindow3.dismiss();
			}
		});

		/* 获取装备 */
		F_Read_GameInfo();
		// Settings are read first because the sound listener and the music check below depend on
		// i_Effect and i_Music. Both loaders start together: worn equipment reports as 13 and the
		// inventory as 14.
		my_zb = new Data_GetMyZb(
				this,
				(int) AppData.getP_MyInfo().get(0).getIUserId(),
				handler, 13, AppData.getstrQm());
		my_zb.start();

		/* 获取装备 */
		my_zbTz = new Data_GetMySelZb(this, (int) AppData.getP_MyInfo().get(0)
				.getIUserId(), handler, 14, AppData.getstrQm());
		my_zbTz.start();

		// Starts the frame animation 100 ms after creation.
		handler.sendEmptyMessageDelayed(2, 100);

		// initSounds must run before the listener is attached, since it creates sp.
		initSounds();
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// When the single sample finishes loading, it starts looping if effects are on.
				// This is the only automatic start of the effect.
				if (i_Effect == 1) {

					playSoundEffect(1, -1);
				}

			}
		});

		// Music starts only when the saved switch is on; otherwise mp stays null until the toggle
		// is used.
		if (i_Music == 1) {

			if (mp == null) {
				mpPlay(R.raw.t_game_back1);
			} else if (!mp.isPlaying()) {
				mpPlay(R.raw.t_game_back1);
			}

		}

	}

	@Override
	protected void onDestroy() {

		// Both players are stopped and released, so the fields must not be used after this point.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		if (sp != null) {
			sp.stop(i_yxStreamId);
			sp.release();
		}
		// Removing message 2 ends the self-reposting frame loop, which would otherwise keep
		// updating ImgPbR after the activity is gone.
		handler.removeMessages(2);
		super.onDestroy();
	}

	// 初始化音效
	private void initSounds() {
		// The pool allows 3 simultaneous streams on the music stream. One sample is loaded and
		// stored under key 1 in spMap, the key that playSoundEffect is called with.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap();
		i_yxId = sp.load(getApplicationContext(), R.raw.t_game_pbyx, 1);
		spMap.put(1, i_yxId);

	}

	// 播放音效
	private void playSoundEffect(int stream, int flag) {

		// Plays at the current music-stream volume as a fraction of its maximum. Example: volume 7
		// of 15 gives about 0.47 for both channels. flag is the loop count (-1 repeats forever),
		// and the returned stream id is kept so it can be stopped.
		AudioManager amg = (AudioManager) getSystemService(AUDIO_SERVICE);

		float audioMaximumVolumn = amg
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		float volumnCurrent = amg
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnRatio = volumnCurrent / audioMaximumVolumn;
		i_yxStreamId = sp.play(((Integer)spMap.get(stream)).intValue(), volumnRatio, volumnRatio, 1, flag, 1);
	}

	@Override
	protected void onPause() {
		// Pause and resume follow the current switches. When i_Music is 1, mp was created either
		// in onCreate or by the music toggle.
		if (i_Effect == 1) {
			sp.autoPause();
		}
		if (i_Music == 1) {
			mp.pause();
		}

		super.onPause();

	}

	@Override
	protected void onResume() {

		if (i_Effect == 1) {
			sp.autoResume();
		}
		if (i_Music == 1) {
			mp.start();
		}

		super.onResume();
	}

	/**
	 * Rebuilds the equipment panel and both caps from ls_zbc alone. Every slot is reset to the
	 * empty picture with an empty tag. Each worn type 3 record then adds its zbTl to i_maxTl and
	 * fills the slot for its zblx. Every other record adds its zbDl to i_maxDl, sets i_jl and
	 * fills EimgXz1.
	 */
	private void F_Load_PanAll() {
		/* 加载装备信息 */

		// 加载图片
		EimgKz.setImageResource(R.drawable.game_zb_wzb);
		EimgWt.setImageResource(R.drawable.game_zb_wzb);
		EimgXz.setImageResource(R.drawable.game_zb_wzb);
		EimgMz.setImageResource(R.drawable.game_zb_wzb);
		EimgXz1.setImageResource(R.drawable.game_zb_wzb);

		i_maxTl = 0;
		i_maxDl = 0;

		// An empty tag marks an empty slot. Message 12 reads the tag to choose between replacing
		// and inserting.
		EimgXz.setTag("");
		EimgKz.setTag("");
		EimgWt.setTag("");
		EimgMz.setTag("");
		EimgXz1.setTag("");

		for (int i = 0; i < ls_zbc.size(); i++) {
			if (ls_zbc.get(i).getIwplx() == 3) {
				i_maxTl = i_maxTl + ls_zbc.get(i).getIzbTl();
				switch (ls_zbc.get(i).getIzblx()) {
				case 0:
					if (ls_zbc.get(i).getstrZbPic().equals("")) {

						try {
							int i_dtp = drawableClass.getField(
									ls_zbc.get(i).getstrLocPic()).getInt(
									ls_zbc.get(i).getstrLocPic());
							EimgXz.setImageResource(i_dtp);
							// The tag is set only after the drawable resolves. If the reflection
							// lookup throws, the slot stays marked as empty.
							EimgXz.setTag("1");
						} catch (Exception e) {

						}

					} else {
						displayImage7("http://res.game.example:8803/"
								+ ls_zbc.get(i).getstrZbPic(), EimgXz);
						EimgXz.setTag("1");
					}

					break;
				case 1:
					if (ls_zbc.get(i).getstrZbPic().equals("")) {

						try {
							int i_dtp = drawableClass.getField(
									ls_zbc.get(i).getstrLocPic()).getInt(
									ls_zbc.get(i).getstrLocPic());
							EimgKz.setImageResource(i_dtp);
							EimgKz.setTag("1");
						} catch (Exception e) {

						}

					} else {
						displayImage7("http://res.game.example:8803/"
								+ ls_zbc.get(i).getstrZbPic(), EimgKz);
						EimgKz.setTag("1");

					}
					break;
				case 2:
					if (ls_zbc.get(i).getstrZbPic().equals("")) {

						try {
							int i_dtp = drawableClass.getField(
									ls_zbc.get(i).getstrLocPic()).getInt(
									ls_zbc.get(i).getstrLocPic());
							EimgWt.setImageResource(i_dtp);
							EimgWt.setTag("1");
						} catch (Exception e) {

						}

					} else {
						displayImage7("http://res.game.example:8803/"
								+ ls_zbc.get(i).getstrZbPic(), EimgWt);
						EimgWt.setTag("1");

					}
					break;
				case 3:
					if (ls_zbc.get(i).getstrZbPic().equals("")) {

						try {
							int i_dtp = drawableClass.getField(
									ls_zbc.get(i).getstrLocPic()).getInt(
									ls_zbc.get(i).getstrLocPic());
							EimgMz.setImageResource(i_dtp);
							EimgMz.setTag("1");
						} catch (Exception e) {

						}

					} else {
						displayImage7("http://res.game.example:8803/"
								+ ls_zbc.get(i).getstrZbPic(), EimgMz);
						EimgMz.setTag("1");

					}
					break;
				}
			} else {

				i_maxDl = i_maxDl + ls_zbc.get(i).getIzbDl();

				// Same i_jl formula as in message 12. With several non-type-3 records the last one
				// sets i_jl, while i_maxDl sums them all.
				i_jl = 1000 - ls_zbc.get(i).getIzbTl()
						- ((ls_zbc.get(i).getIzbjb() - 1) * (ls_zbc.get(i)
								.getIzbjb() + 4))
						- (ls_zbc.get(i).getIzbjb());

				if (ls_zbc.get(i).getstrZbPic().equals("")) {

					try {
						int i_dtp = drawableClass.getField(
								ls_zbc.get(i).getstrLocPic()).getInt(
								ls_zbc.get(i).getstrLocPic());
						EimgXz1.setImageResource(i_dtp);
						EimgXz1.setTag("1");
					} catch (Exception e) {

					}

				} else {
					displayImage7("http://res.game.example:8803/"
							+ ls_zbc.get(i).getstrZbPic(), EimgXz1);
					EimgXz1.setTag("1");

				}

			}
		}

		/* 最大体力 */
		if (i_maxTl <= 3) {
			// Floors for the caps. Example: with nothing worn, i_maxTl becomes 3 and i_maxDl
			// becomes 50.
			i_maxTl = 3;
		}
		if (i_maxDl < 50) {
			i_maxDl = 50;
		}

		lblZdDl.setText("最大动力" + String.valueOf(i_maxDl));

		lblNlzMax.setText(String.valueOf(i_maxDl));
		// The bar max is set before progress so current power is drawn against the new cap.
		PbNlz.setMax(i_maxDl);
		PbNlz.setProgress((AppData.getP_MyInfo().get(0).getIgamesydl()));
		// Floating-point division as in message 12. Example: power 25 and a cap of 50 show "50%".
		double dlBl = Double.valueOf(AppData.getP_MyInfo().get(0).getIgamesydl())
				/ i_maxDl * 100;

		lblNlz.setText(String.valueOf((int) (Math.floor(dlBl))) + "%");

		lblZdTl.setText("最大体力" + String.valueOf(i_maxTl));

		if (AppData.getP_MyInfo().get(0).getIgamesytl() == 0) {
			lblTl.setText("体力值   "
					+ String.valueOf(AppData.getP_MyInfo().get(0)
							.getIgamesytl())
					+ "/"
					+ String.valueOf(i_maxTl)
					+ "   请补充体力");
		} else {
			lblTl.setText("体力值   "
					+ String.valueOf(AppData.getP_MyInfo().get(0)
							.getIgamesytl())
					+ "/"
					+ String.valueOf(i_maxTl));
		}

		// The stamina bar uses the same cap shown in lblZdTl and lblTl.
		PbTl.setMax(i_maxTl);
		PbTl.setProgress(AppData.getP_MyInfo().get(0).getIgamesytl());

	}

	protected void setStatusBarFullTransparent() {
		// On API 21 and above the status bar is drawn by the app in a transparent colour with
		// content laid out behind it. On API 19 and 20 only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
