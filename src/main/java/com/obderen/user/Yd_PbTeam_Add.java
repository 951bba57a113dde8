/*
 * Runs the screen where a user applies to join a running organisation, either as a student or
 * employee joining a class, or as a teacher or leader joining a school or company. onCreate reads
 * the current join states from the launching Intent and greys out options that are already used.
 * Tapping an open option posts message 2 or 6 to the Handler, which inflates a form and shows it
 * in an AlertDialog. The form's name fields open picker activities, and onActivityResult writes
 * the chosen ids into fields that the dialog's confirm button then submits. The submit path posts
 * back to the same Handler (3 or 5), which reports the result, sets result 0xFF and finishes.
 */
package com.obderen.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.fydj.Sel_DwMc;
import com.obderen.gxpb.Data_BjSearch;
import com.obderen.gxpb.Data_GzhTz_JrZz;
import com.obderen.gxpb.Data_LsJr_Add;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.belvotia.gxpb.Item_ZzJg;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Yd_PbTeam_Add extends Activity {
	public MyApplication AppData;
	private ImageView imgHelp;
	private ImageView imgFh; // 返回
	private RelativeLayout RelXs; // 学生加入
	private RelativeLayout RelLs; // 老师加入
	private EditText Etmp; // 老师增加
	private RadioGroup Rgp; // 老师类型
	private RadioButton RbXs; // 老师类型
	private RadioButton RbLs; // 老师类型
	private RadioButton RbFdy; // 辅导员
	private RadioButton RbYLd; // 院系负责人（领导/老师）
	private AlertDialog Ad; // 性别选择，
	private View view_Bj; // 自定义显示界面
	private TextView lblTitle;
	private TextView lblXs;
	/**
	 * Set in onCreate from the Intent extras; once true, tapping the matching panel only shows a
	 * toast and no form is opened.
	 */
	private boolean B_Ls = false;
	private boolean B_Xs = false;
	private TextView lblLs;
	/**
	 * Join states from the caller: Ixs 0 means pending and 1 means joined; Ils 0 means pending and
	 * any positive value means approved. The -10 default is what marks "not yet applied" for
	 * teachers.
	 */
	private int Ixs = 0;
	private int Ils = -10;

	// 管理用 （院系负责人\老师共用）-------
	private TextView txtSex; // 性别
	private TextView txtXxMc; // 学院名称
	private TextView lblXxMc;
	private String strXxMc = "";// 学院名称，
	private int IxxId = 0; // 学院名称，
	private String strYxMc = "";// 院校名称，
	private int IyxId = 0; // 院校名称，
	private String strBjMc = "";// 班级名称，
	private int IbjId = 0; // 班级名称，
	private ArrayList<Item_ZzJg> Arr_Xx = new ArrayList<Item_ZzJg>();
	private ArrayList<Item_ZzJg> Arr_Yx = new ArrayList<Item_ZzJg>();
	private ArrayList<Item_ZzJg> Arr_Bj = new ArrayList<Item_ZzJg>();
	private String[] strSex = { "男", "女" };
	/**
	 * Both are filled from the school picker's "dwmc" result and are read only in handler case 5,
	 * to decide whether to send a WeChat notice and which wording to use.
	 */
	private int IisWx = 0; // 是否微信关注
	private int Iqylx = 0; // 取样类型：0高校老师，1企业领导
	private String strTok;
	private String strWeId;
	/**
	 * Also 2 and 3 for the other teacher roles; case 6 and the confirm switch both branch on this
	 * value.
	 */
	private int IjrLx; // 加入类型：0=学生入群，1=老师管理员入群

	// 老师加入
	private Data_LsJr_Add D_lsAdd;

	// 老师管理
	private TextView lblYxMc; // 院系名称
	private TextView lblBjMc; // 班级名称
	private TextView lblYxMcA; // 院系名称
	private TextView lblBjMcA; // 班级名称
	private TextView lblXxMcA; // 学校名称
	private TextView txtYxMc; // 院系名称
	private TextView txtBjMc; // 班级名称
	private TextView txtXxMcA; // 学校名称
	private TextView txtYxMcA; // 院系名称
	private TextView txtBjMcA; // 班级名称
	// 学生加入
	private EditText txtName; // 姓名
	private EditText txtXh; // 学号
	private EditText txtBm; // 编码

	// 自定义参数=============================
	private Data_BjSearch D_BjSearch; // 班级查询
	private TableRow tbBj; // 关系列表
	private AlertDialog ad; // 弹出框定义
	private Data_ZzJg_XxMc getZzJg;
	private Data_GgEdit D_edit;
	/**
	 * Started at the end of onCreate with what-code 501; strTok stays null until case 501 reads
	 * the token back.
	 */
	private Data_GetTzTok D_gettztok; // 获取token

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_pbteam_add);
		AppData = (MyApplication) getApplication();
		imgFh = (ImageView) findViewById(R.id.Yd_PbTeam_Add_ImgFh); // 定义退出
		RelXs = (RelativeLayout) findViewById(R.id.relativeLayout2);
		RelLs = (RelativeLayout) findViewById(R.id.relativeLayout3);
		lblXs = (TextView) findViewById(R.id.Yd_PbTeam_Add_lblXs);
		lblLs = (TextView) findViewById(R.id.Yd_PbTeam_Add_lblLs);
		imgHelp = (ImageView) findViewById(R.id.Yd_PbTeam_Add_ImgHelp);
		lblTitle = (TextView) findViewById(R.id.Yd_PbTeam_Add_lblTitle);
		setStatusBarFullTransparent();
		// 设置状态，字体颜色为黑色
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏
		}
		// 编辑页面数据
		Intent it_Life = getIntent();

		// A missing "xs" extra defaults to 0, which the check below treats as "pending". A missing
		// "ls" extra defaults to -10, which counts as "not applied".
		Ixs = it_Life.getIntExtra("xs", 0);
		Ils = it_Life.getIntExtra("ls", -10);
		if (AppData.getP_Bgxms()) {
			lblTitle.setText("加入跑步组织");
		} else {
			lblTitle.setText("加入跑步组织");
		}
		// Any value of 0 or more locks the teacher panel. 0 shows the review-pending text; a
		// larger value shows the already-approved text.
		if (Ils >= 0) {
			if (Ils == 0) {
				if (AppData.getP_Bgxms()) {
					lblLs.setText("已申请高校老师,正在审核!");
				} else {
					lblLs.setText("已申请企业领导,正在审核!");
				}
			} else {
				if (AppData.getP_Bgxms()) {
					lblLs.setText("您已成为高校老师!");
				} else {
					lblLs.setText("您已成为企业管理者!");
				}
			}
			RelLs.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
			B_Ls = true;
		} else {
			if (AppData.getP_Bgxms()) {
				lblLs.setText("老师加入学校\\领导加入企业");
			} else {
				lblLs.setText("老师加入学校\\领导加入企业");
			}
			B_Ls = false;
			RelLs.setBackgroundResource(R.drawable.textview_yj_menu_green);
		}
		// Only 0 and 1 lock the student panel. Any other value, e.g. 2 or -1, leaves it green and
		// clickable.
		if (Ixs == 0 || Ixs == 1) {
			if (Ixs == 0) {
				lblXs.setText("已加入,正在等待审核!");
			} else {
				if (AppData.getP_Bgxms()) {
					lblXs.setText("您已加入组织!");
				} else {
					lblXs.setText("您已加入组织!");
				}
			}
			RelXs.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
			B_Xs = true;
		} else {
			if (AppData.getP_Bgxms()) {
				lblXs.setText("学生加入班级\\职工加入部门");
			} else {
				lblXs.setText("学生加入班级\\职工加入部门");
			}
			RelXs.setBackgroundResource(R.drawable.textview_yj_menu_green);
			B_Xs = false;
		}

		// 定义帮助

		imgHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url",
						"http://help.example:8801/help/help52.html");
				if (AppData.getP_Bgxms()) {
					intent.putExtra("title", "加入组织操作手册");
				} else {
					intent.putExtra("title", "加入组织操作手册");
				}
				intent.setClass(Yd_PbTeam_Add.this, Gg_WebView.class);
				startActivityForResult(intent, 0);

			}
		});

		// 返回
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Yd_PbTeam_Add.this.finish();
			}
		});
		// -------------- 学生加入
		RelXs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// B_Xs was fixed in onCreate, so a user who already joined gets the "leave your
				// current class first" toast instead of a form.
				if (B_Xs) {
					if (AppData.getP_Bgxms()) {
						Toast.makeText(
								Yd_PbTeam_Add.this,
								"您已加入班级,无需重复加入,如果需要加入其它班级,请先退出当前班级后,在进行加入!",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								Yd_PbTeam_Add.this,
								"您已加入部门,无需重复加入,如果需要加入其它部门,请先退出当前部门后,在进行加入!",
								Toast.LENGTH_LONG).show();
					}
				} else {
					View view = View.inflate(Yd_PbTeam_Add.this,
							R.layout.gg_searchnr_jrbj, null);
					Etmp = (EditText) view.findViewById(R.id.Gg_SearChNr_txtNr);
					Rgp = (RadioGroup) view.findViewById(R.id.Gg_SearChNr_OrdGp);
					RbXs = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbXs);
					RbXs.setChecked(true);
					RbLs = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbLs);
					RbFdy = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbFdy);
					RbYLd = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbYld);
					// The role radio group is hidden for students, so IjrLx is simply forced to 0.
					Rgp.setVisibility(View.GONE);
					Etmp.setText("");
					if (AppData.getP_Bgxms()) {
						Etmp.setHint("请输入您要加入的班级号\\部门号...");
						RbXs.setText("我是学生（职工）");
						RbLs.setText("我是老师（部门领导）");
						RbFdy.setText("我是管理员");
						RbYLd.setText("我是院系领导（企业领导）");
					} else {
						Etmp.setHint("请输入您要加入的班级号\\部门号...");
						RbXs.setText("我是学生（职工）");
						RbLs.setText("我是老师（部门领导）");
						RbFdy.setText("我是管理员");
						RbYLd.setText("我是院系领导（企业领导）");
					}
					IjrLx = 0;
					// 设置选择事件
					if (AppData.getP_Bgxms()) {
						IjrLx = 0; // 学生加入
					} else {
						IjrLx = 0; // 学生加入
					}
					// Message 2 builds its own form layout, so the search view inflated above is
					// not passed on.
					hd.sendEmptyMessage(2); // 学生加入

				}
			}
		});
		// -------------- 老师（领导）加入
		RelLs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (B_Ls) {
					if (AppData.getP_Bgxms()) {
						Toast.makeText(Yd_PbTeam_Add.this,
								"您已经成为老师（部门领导）,无需重复加入!", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Yd_PbTeam_Add.this,
								"您已经成为老师（部门领导）,无需重复加入!", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					View view = View.inflate(Yd_PbTeam_Add.this,
							R.layout.gg_searchnr_jrbj, null);
					Etmp = (EditText) view.findViewById(R.id.Gg_SearChNr_txtNr);
					Rgp = (RadioGroup) view.findViewById(R.id.Gg_SearChNr_OrdGp);
					RbXs = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbXs);
					RbLs = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbLs);
					RbLs.setChecked(true);
					RbFdy = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbFdy);
					RbYLd = (RadioButton) view
							.findViewById(R.id.Gg_SearChNr_RbYld);
					Etmp.setText("");
					if (AppData.getP_Bgxms()) {
						Etmp.setHint("请输入您要加入的班级（部门）号...");
						RbXs.setText("我是学生（职员）");
						RbLs.setText("我是老师（部门领导）");
						RbFdy.setText("我是管理员");
						RbYLd.setText("我是院系(企业）领导");
					} else {
						Etmp.setHint("请输入您要加入的班级（部门）号...");
						RbXs.setText("我是学生（职员）");
						RbLs.setText("我是老师（部门领导）");
						RbFdy.setText("我是管理员");
						RbYLd.setText("我是院系(企业）领导");
					}
					// The teacher flow hides the student option and the number field; only the
					// teacher, admin and leader choices stay visible.
					RbXs.setVisibility(View.GONE);
					Etmp.setVisibility(View.GONE);
					IjrLx = 1;
					// 设置选择事件，老师身份
					Rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.Gg_SearChNr_RbXs:
								IjrLx = 0;
								Etmp.setText("");
								break;
							case R.id.Gg_SearChNr_RbLs:
								IjrLx = 1;
								break;
							case R.id.Gg_SearChNr_RbFdy:
								IjrLx = 2;
								// 无 break，继续执行下一分支
							case R.id.Gg_SearChNr_RbYld:
								IjrLx = 3;
								break;
							default:
								break;
							}
						}
					});
					// 设置选择事件
					if (IjrLx == 0) {
						hd.sendEmptyMessage(2); // 学生加入
					} else if (IjrLx == 1) {
						hd.sendEmptyMessage(6); // 老师和院系领导加入
					} else if (IjrLx == 2) {
						hd.sendEmptyMessage(6); // 老师和院系领导加入
					} else if (IjrLx == 3) {
						hd.sendEmptyMessage(6); // 老师和院系领导加入
					}

				}
			}
		});
		// 获取Token
		D_gettztok = new Data_GetTzTok(hd, 501, 0);
		D_gettztok.start();
	}

	/**
	 * Created as a field on the UI thread, so worker classes that get hd post back here. Each
	 * branch is chosen by msg.what: 2 and 6 build forms, 3 and 5 handle submit results, 100 and
	 * 105 show errors, and 501 stores the token.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds the student form and rebinds txtXxMc, txtYxMc, txtBjMc, txtName, txtXh, txtBm
			// and txtSex to the new views. Listeners and onActivityResult therefore always write
			// into the most recently shown dialog.
			case 2: {
				// 设置页面显示
				view_Bj = View.inflate(Yd_PbTeam_Add.this, R.layout.yd_bj_add,
						null);
				txtXxMc = (TextView) view_Bj.findViewById(R.id.Yd_Bj_Add_txtMc);
				txtYxMc = (TextView) view_Bj
						.findViewById(R.id.Yd_Bj_Add_txtYxMc);
				txtBjMc = (TextView) view_Bj
						.findViewById(R.id.Yd_Bj_Add_txtBjMc);
				lblXxMc = (TextView) view_Bj
						.findViewById(R.id.Yd_Bj_Add_lblMc);
				lblYxMc = (TextView) view_Bj
						.findViewById(R.id.Yd_Bj_Add_lblYxMc);
				lblBjMc = (TextView) view_Bj
						.findViewById(R.id.Yd_Bj_Add_lblBjMc);
				// 区域名称赋值
				if (AppData.getP_Bgxms()) {
					lblXxMc.setText("学校(企业)名称");
					lblYxMc.setText("院系(处室)名称");
					lblBjMc.setText("班级(部门)名称");
				} else {
					lblXxMc.setText("学校(企业)名称");
					lblYxMc.setText("院系(处室)名称");
					lblBjMc.setText("班级(部门)名称");
				}
				// The three picker requests all use request code 0. The "ifh" values 21, 22 and 23
				// are the same numbers that onActivityResult switches on via "Ires".
				txtXxMc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ifh", 21);
						intent.putExtra("itype", 1);
						intent.putExtra("id", String.valueOf(0));
						if (AppData.getP_Bgxms()) {
							intent.putExtra("title", "学校(企业)选择");
						} else {
							intent.putExtra("title", "学校(企业)选择");
						}
						intent.setClass(Yd_PbTeam_Add.this, Sel_DwMc.class);
						startActivityForResult(intent, 0);
					}
				});
				txtYxMc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ifh", 22);
						intent.putExtra("itype", 2);
						// The college picker is scoped by the school id chosen earlier; before any
						// school is picked, IxxId is still 0.
						intent.putExtra("id", String.valueOf(IxxId));
						if (AppData.getP_Bgxms()) {
							intent.putExtra("title", "学院(处室)选择");
						} else {
							intent.putExtra("title", "学院(处室)选择");
						}
						intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
						startActivityForResult(intent, 0);
					}
				});
				txtBjMc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ifh", 23);
						intent.putExtra("itype", 3);
						intent.putExtra("id", String.valueOf(IyxId));
						if (AppData.getP_Bgxms()) {
							intent.putExtra("title", "班级(部门)选择");
						} else {
							intent.putExtra("title", "班级(部门)选择");
						}
						intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
						startActivityForResult(intent, 0);
					}
				});

				txtName = (EditText) view_Bj
						.findViewById(R.id.Yd_Bj_Add_txtName);
				txtXh = (EditText) view_Bj.findViewById(R.id.Yd_Bj_Add_txtXh);
				txtBm = (EditText) view_Bj.findViewById(R.id.Yd_Bj_Add_txtNo);
				txtSex = (TextView) view_Bj.findViewById(R.id.Yd_Bj_Add_txtSex); // 性别
				// Prefills sex from the first entry of the app's user info list; that list must
				// not be empty here.
				txtSex.setText(((Item_MyInfo) AppData.getP_MyInfo().get(0))
						.getStrUserSex());
				txtSex.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is stored in Ad so the item listener can dismiss it. Index 0
						// is always pre-checked, and "which" indexes strSex, so 0 gives 男 and 1
						// gives 女.
						Ad = new AlertDialog.Builder(Yd_PbTeam_Add.this)
								.setTitle("性别选择")
								.setSingleChoiceItems(strSex, 0,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												txtSex.setText(strSex[which]);
												Ad.dismiss();
											}
										}).create();
						Ad.show();
					}
				});

				// ----------------------------------------- 加入类弹出框
				ad = new AlertDialog.Builder(Yd_PbTeam_Add.this)
						.setTitle("申请加入")
						.setView(view_Bj)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Checks run in screen order, and the first empty field
										// stops the submit with its own toast. Only the trimmed
										// text is tested, so a field of spaces also counts as
										// empty.
										if (txtXxMc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													Yd_PbTeam_Add.this,
													"您的高校（企业）名称不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}
										if (txtYxMc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													Yd_PbTeam_Add.this,
													"您的院系（分部）名称不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}
										if (txtBjMc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													Yd_PbTeam_Add.this,
													"您的班级（部门）名称不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}
										if (txtName.getText().toString().trim()
												.equals("")) {
											Toast.makeText(Yd_PbTeam_Add.this,
													"您的名字不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}
										if (txtXh.getText().toString().trim()
												.equals("")) {
											if (AppData.getP_Bgxms()) {
												Toast.makeText(
														Yd_PbTeam_Add.this,
														"您的学号（工号）不能为空!",
														Toast.LENGTH_LONG)
														.show();
											} else {
												Toast.makeText(
														Yd_PbTeam_Add.this,
														"您的学号（工号）不能为空!",
														Toast.LENGTH_LONG)
														.show();
											}
											return;
										}

										if (txtSex.getText().toString().trim()
												.equals("")) {
											Toast.makeText(Yd_PbTeam_Add.this,
													"您的性别不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}

										// --------------新增（SQL 字符串中的单引号需转义）
										String strWhere = String
												.valueOf(((Item_MyInfo) AppData
														.getP_MyInfo().get(0))
														.getIUserId())
												+ ","
												+ String.valueOf(IbjId)
												+ ",'"
												+ txtXh.getText().toString()
														.replace("'", "''")
												+ "','"
												+ txtName.getText().toString()
														.replace("'", "''")
												+ "','"
												+ txtSex.getText().toString()
														.replace("'", "''")
												+ "'" + "," + "0,getdate()";
										// The values string above follows the column order given
										// here. With user id 7, IbjId 15, number A'1, name Li and
										// sex 男, it becomes 7,15,'A''1','Li','男',0,getdate(), with
										// each single quote doubled. The hd and 3 passed here
										// match the handler's case 3.
										new Data_GgInsert(
												(int) ((Item_MyInfo) AppData
														.getP_MyInfo().get(0))
														.getIUserId(),
												"wdid,ins3id,onumber,oname,osex,state,recordtime",
												strWhere,
												"WdhlSport.dbo.T_Member_Ordinary",
												hd, 3, 99, 0).start();

										// Copies the chosen sex into the in-memory profile right
										// after the insert is started, without waiting for its
										// result, so later forms prefill with it.
										AppData.P_MyInfo.get(0)
												.setStrUserSex(
														txtSex.getText()
																.toString());
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).create();
				ad.show();
				break;
			}
			// Student submit result: starts a system message to the user with the app's Ifcace
			// value, then returns to the caller.
			case 3: {
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String timenow = format.format(date).replace("/", "-");
				// ------------发送消息给后台，
				if (AppData.getP_Bgxms()) {
					new Data_SysMsg_Add(
							(int) ((Item_MyInfo) AppData.getP_MyInfo().get(0))
									.getIUserId(),
							"您已申请加入班级（部门）", "您已申请加入班级（部门）,请等待审核通过!",
							Yd_PbTeam_Add.this, hd, 0, AppData.getIfcace())
							.start();

				} else {
					new Data_SysMsg_Add(
							(int) ((Item_MyInfo) AppData.getP_MyInfo().get(0))
									.getIUserId(),
							"您已申请加入班级（部门）", "您已申请加入班级（部门）,请等待审核通过!",
							Yd_PbTeam_Add.this, hd, 0, AppData.getIfcace())
							.start();

				}
				// 0xFF (255) is the result code the caller receives for a completed application;
				// case 5 uses the same code.
				setResult(0xFF);
				Toast toast = Toast.makeText(Yd_PbTeam_Add.this,
						"您已经加入完成，请等待审核，五分钟后重新登录!", Toast.LENGTH_LONG);
				toast.show();
				Yd_PbTeam_Add.this.finish(); // 结束页面
				break;
			}
			// 6 老师申请加入管理学校的某一个年级/领导申请加入组织
			case 6: {
				// 1 picks the teacher layout, which has a class field with its own picker. Any
				// other role gets the leader layout, which has only school and college, so txtBjMc
				// keeps its previous binding there.
				if (IjrLx == 1) {
					// 设置页面显示
					view_Bj = View.inflate(Yd_PbTeam_Add.this,
							R.layout.yd_ls_add, null);
					txtXxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_txtMc);
					txtYxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_txtYxMc);
					txtBjMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_txtBjMc);
					lblXxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_lblMc);
					lblYxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_lblYxMc);
					lblBjMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_lblBjMc);
					// 赋值
					if (AppData.getP_Bgxms()) {
						lblXxMc.setText("学校(企业)名称");
						lblYxMc.setText("院系(处室)名称");
						lblBjMc.setText("班级(部门)名称");
					} else {
						lblXxMc.setText("学校(企业)名称");
						lblYxMc.setText("院系(处室)名称");
						lblBjMc.setText("班级(部门)名称");
					}
					txtName = (EditText) view_Bj
							.findViewById(R.id.Yd_Ls_Add_txtName);
					txtSex = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_txtSex); // 性别
					txtBjMc.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("ifh", 23);
							intent.putExtra("itype", 3);
							intent.putExtra("id", String.valueOf(IyxId));
							if (AppData.getP_Bgxms()) {
								intent.putExtra("title", "班级(部门)选择");
							} else {
								intent.putExtra("title", "班级(部门)选择");
							}
							intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
							startActivityForResult(intent, 0);
						}
					});
				} else {
					// 设置页面显示
					view_Bj = View.inflate(Yd_PbTeam_Add.this,
							R.layout.yd_ls_add_yld, null);
					// The ids below differ from the teacher layout, but the same fields are
					// reused, so the shared listeners after this if/else work for both layouts.
					txtXxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_txtMc);
					txtYxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_txtYxMc);
					lblXxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_lblMc);
					lblYxMc = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_lblYxMc);
					// 区域名称赋值
					if (AppData.getP_Bgxms()) {
						lblXxMc.setText("学校(企业)名称");
						lblYxMc.setText("院系(企业)名称");
					} else {
						lblXxMc.setText("学校(企业)名称");
						lblYxMc.setText("院系(企业)名称");
					}

					txtName = (EditText) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_txtName);
					txtSex = (TextView) view_Bj
							.findViewById(R.id.Yd_Ls_Add_Yld_txtSex); // 性别
				}

				// 设定姓名和性别
				txtSex.setText(((Item_MyInfo) AppData.getP_MyInfo().get(0))
						.getStrUserSex());
				// Same sex chooser as in case 2, attached to whichever txtSex this case just
				// bound.
				txtSex.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Ad = new AlertDialog.Builder(Yd_PbTeam_Add.this)
								.setTitle("性别选择")
								.setSingleChoiceItems(strSex, 0,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												txtSex.setText(strSex[which]);
												Ad.dismiss();
											}
										}).create();
						Ad.show();
					}
				});

				// 定义事件
				txtXxMc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ifh", 21);
						intent.putExtra("itype", 1);
						intent.putExtra("id", String.valueOf(0));
						if (AppData.getP_Bgxms()) {
							intent.putExtra("title", "学校(企业)选择");
						} else {
							intent.putExtra("title", "学校(企业)选择");
						}
						intent.setClass(Yd_PbTeam_Add.this, Sel_DwMc.class);
						startActivityForResult(intent, 0);
					}
				});
				txtYxMc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ifh", 22);
						intent.putExtra("itype", 2);
						intent.putExtra("id", String.valueOf(IxxId));
						if (AppData.getP_Bgxms()) {
							intent.putExtra("title", "学院(处室)选择");
						} else {
							intent.putExtra("title", "学院(处室)选择");
						}
						intent.setClass(Yd_PbTeam_Add.this, Sel_PbYd.class);
						startActivityForResult(intent, 0);
					}
				});
				// ----------------------------------------- 加入类弹出框
				ad = new AlertDialog.Builder(Yd_PbTeam_Add.this)
						.setTitle("申请加入")
						.setView(view_Bj) // -------显示界面
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (txtName.getText().toString().trim()
												.equals("")) {
											Toast.makeText(Yd_PbTeam_Add.this,
													"您的姓名不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}
										if (txtSex.getText().toString().trim()
												.equals("")) {
											Toast.makeText(Yd_PbTeam_Add.this,
													"您的性别不能为空!",
													Toast.LENGTH_LONG).show();
											return;
										}

										// Role 1 applies with type 3 at the chosen class (IbjId).
										// Roles 2 and 3 apply with type 2 at the chosen college
										// (IyxId). Each passes the user's phone from the first
										// profile entry and reports on what-code 5.
										switch (IjrLx) {
										case 1:
											D_lsAdd = new Data_LsJr_Add(
													(int) IxxId,
													(int) ((Item_MyInfo) AppData
															.getP_MyInfo()
															.get(0)).getIUserId(),
													3, txtName.getText()
															.toString(),
													txtSex.getText().toString(),
													((Item_MyInfo) AppData
															.getP_MyInfo().get(0))
															.getStrUserDh(), // 电话号码,
													"", "", IbjId, hd, 5);
											D_lsAdd.start(); // 班级加入
											break;
										case 2:
											D_lsAdd = new Data_LsJr_Add(
													(int) IxxId,
													(int) ((Item_MyInfo) AppData
															.getP_MyInfo()
															.get(0)).getIUserId(),
													2, txtName.getText()
															.toString(),
													txtSex.getText().toString(),
													((Item_MyInfo) AppData
															.getP_MyInfo().get(0))
															.getStrUserDh(), // 电话号码,
													"", "", IyxId, hd, 5);
											D_lsAdd.start(); // 院系加入
											break;
										case 3:
											D_lsAdd = new Data_LsJr_Add(
													(int) IxxId,
													(int) ((Item_MyInfo) AppData
															.getP_MyInfo()
															.get(0)).getIUserId(),
													2, txtName.getText()
															.toString(),
													txtSex.getText().toString(),
													((Item_MyInfo) AppData
															.getP_MyInfo().get(0))
															.getStrUserDh(), // 电话号码,
													"", "", IyxId, hd, 5);
											D_lsAdd.start();
											break;

										}

										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).create();
				ad.show();
				break;
			}
			// 100提示班级不存在############################################
			case 100: {
				// Shown for what-code 100, with no change to state or fields.
				Toast toast = null;
				toast = Toast
						.makeText(Yd_PbTeam_Add.this,
								"班级（部门）未找到,请确认班级（部门）编码是否正确!",
								Toast.LENGTH_LONG);
				toast.show();
				break;

			}
			// 105 老师加入学校失败############################################
			case 105: {
				Toast toast = null;
				toast = Toast.makeText(Yd_PbTeam_Add.this, "加入组织失败!",
						Toast.LENGTH_LONG);
				toast.show();
				break;
			}
			// Stores the token that case 5 passes along with each WeChat notice.
			case 501: // 获取Token成功
			{
				strTok = D_gettztok.getstrFwhTok(); // 获取token成功
				break;
			}
			// Teacher or leader submit result. A notice is sent only when the picked school
			// reported IisWx 1 and a non-empty strWeId. Iqylx 0 selects the teacher wording and
			// any other value the leader wording.
			case 5: // 老师加入学校成功
			{
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String timenow = format.format(date).replace("/", "-");
				// 如果绑定微信推送消息
				if (IisWx == 1) {
					// strWeId is set only together with IisWx in the school-picker branch, so when
					// IisWx is 1 it has been assigned.
					if (!strWeId.equals("")) {
						/////////////info1为第一行提示信息；info2为待审核人员姓名；info3为申请时间，info4为备注；
						if (Iqylx == 0) {
							String strTz = "有新的老师加入需要审核";
							Data_GzhTz_JrZz D_tz = new Data_GzhTz_JrZz(strTz,
									txtName.getText().toString(), timenow,
									"加入：" + txtYxMc.getText().toString() + "/"
											+ txtBjMc.getText().toString(),
									strWeId, strTok);
							D_tz.start();
						} else {
							String strTz = "有新的领导加入需要审核";
							Data_GzhTz_JrZz D_tz = new Data_GzhTz_JrZz(strTz,
									txtName.getText().toString(), timenow,
									"加入：" + txtYxMc.getText().toString() + "/"
											+ txtBjMc.getText().toString(),
									strWeId, strTok);
							D_tz.start();
						}
					}
				}
				// The toast text comes from msg.obj, so the poster of what-code 5 must attach a
				// non-null object.
				Toast toast = Toast.makeText(Yd_PbTeam_Add.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				toast.show();
				setResult(0xFF);
				Yd_PbTeam_Add.this.finish(); // 结束页面
				break;
			}
			}
		}
	};

	// 设置状态栏全面屏
	protected void setStatusBarFullTransparent() {
		// On API 21 and later the layout is drawn behind a transparent status bar; onCreate then
		// adds the light-status-bar flag on API 23 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * All pickers use request code 0, so the branch comes from the "Ires" extra and resultCode is
	 * ignored. A null data, e.g. when the user backs out of a picker, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ---------选择部门

		if (data != null) {
			// A missing "Ires" gives 0, which matches no case.
			int ireturn = data.getIntExtra("Ires", 0);
			// 赋值关系管理单位
			switch (ireturn) {
			case 21:
				// "dwmc" holds comma-separated id, name, type, WeChat id and follow flag. For
				// example "12,Name,0,wx1,1" gives IxxId 12, Iqylx 0, strWeId "wx1" and IisWx 1.
				// Fields 0, 2 and 4 must be integers, and at least five fields are needed.
				String[] strDwmc = data.getStringExtra("dwmc").split(",");
				txtXxMc.setText(strDwmc[1]);
				strXxMc = strDwmc[1];
				IxxId = Integer.valueOf(strDwmc[0]);
				IisWx = Integer.valueOf(strDwmc[4]);
				strWeId = strDwmc[3]; // 微信标识符,为关注微信
				Iqylx = Integer.valueOf(strDwmc[2]);
				// 院系名称赋值
				txtYxMc.setText("");
				// A new school invalidates the lower levels, so college and class are cleared to
				// "" and 0; the confirm checks then ask for them again.
				strYxMc = "";
				IyxId = 0;
				txtBjMc.setText("");
				strBjMc = "";
				IbjId = 0;
				break;
			// A new college keeps the school but clears the class; the id comes from the "id"
			// extra, or 0 when it is absent.
			case 22:
				txtYxMc.setText(data.getStringExtra("csmc"));
				strYxMc = data.getStringExtra("csmc");
				IyxId = data.getIntExtra("id", 0);
				txtBjMc.setText("");
				strBjMc = "";
				IbjId = 0;
				break;
			// 加入班级
			case 23:
				// Only the class is replaced. Its id is what the student insert and the role-1
				// teacher request submit.
				txtBjMc.setText(data.getStringExtra("csmc"));
				strBjMc = data.getStringExtra("csmc");
				IbjId = data.getIntExtra("id", 0);
				break;
			}
		}
	}
}
