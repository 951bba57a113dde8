/*
 * Lists the pending join applications for the current user's teams and lets that user accept or
 * reject each one. onCreate reads the optional TdNo extra and starts a Data_TdCyLst_Qy query,
 * which reports back to mHandler with code 1; the handler then rebuilds Adpbase from the task's
 * result. Each row's "处理" button starts a Data_GgEdit (accept) or Data_GgDel (reject) task plus a
 * Data_SysMsg_Add notice; the edit and delete tasks report back with code 2. Code 2 re-runs the
 * query and sets resultChanged, so leaving the screen returns result 100. Tapping a name sends
 * code 10, which fetches that user's details; code 11 then shows them in a dialog.
 */
package com.beltavex.td;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserInfo;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdInfo_Cy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for mHandler, an anonymous non-static Handler that keeps a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class Cl_Td_CyLst_OptLst extends Activity {
	private Context context;// 获取Context
	private ImageView imgIco;// 返回
	private TextView countLabel;// 成员人数
	private TextView nameText;// 头显示的TXT
	private ListView listView;// LISTVIEW
	/**
	 * Replaced by listTask's result each time code 1 arrives, and then handed to a fresh Adpbase.
	 */
	private ArrayList<Item_TdInfo_Cy> members = new ArrayList<Item_TdInfo_Cy>();// 成员数组
	private Adpbase adapter;
	public MyApplication AppData;// 获取数据
	/**
	 * Set only in case 2, after an accept or reject has triggered a reload; the back key and the
	 * back icon read it to decide whether to return result 100.
	 */
	private boolean resultChanged = false;// 请求数据后的处理结果更改
	private SecretUtil secretUtil = new SecretUtil();// 加密方式变量
	/**
	 * Taken from the TdNo extra, defaulting to 0; any value above 0 adds a tdbh condition that
	 * narrows the query to that one team.
	 */
	private int tdNo;// 团队ID
	private Data_TdCyLst_Qy listTask;// 下载团队成员信息接口
	private Data_SysMsg_Add msgTask;// 发送系统消息
	private Data_GetUserInfo userInfoTask;// 下载人员基础信息

	/**
	 * Every background task in this screen posts its result here, and the message code picks the
	 * step: 1 list loaded, 2 list changed, 10 name tapped, 11 user details loaded, 99/100 failure.
	 */
	public Handler mHandler = new Handler() {// 信息传递接收
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list is read from the same task instance that was started in onCreate or in
				// case 2, so listTask must not be replaced while a query is running.
				members = listTask.getArrInfo();
				// For example, three returned applications display as "共3人".
				countLabel.setText("共" + String.valueOf(members.size()) + "人");
				adapter = new Adpbase(Cl_Td_CyLst_OptLst.this, members,
						mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 2:
				// Reached when an accept or reject task reports with code 2; it repeats onCreate's
				// query so that handled applications leave the list.
				if (tdNo > 0) {
					listTask = new Data_TdCyLst_Qy(Cl_Td_CyLst_OptLst.this,
							tdNo, (int) AppData.getP_MyInfo().get(0)
									.getIUserId(),
							new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
									AppData.getP_MyInfo().get(0).getUserDy()),
							null, 0, mHandler, 1, secretUtil
									.encrypt("and cjrid="
											+ String.valueOf(AppData
													.getP_MyInfo().get(0)
													.getIUserId()) + " and cyzt=3 and tdbh="
											+ String.valueOf(tdNo)), AppData.getstrQm());
					listTask.start();
				} else {
					listTask = new Data_TdCyLst_Qy(Cl_Td_CyLst_OptLst.this,
							tdNo, (int) AppData.getP_MyInfo().get(0)
									.getIUserId(),
							new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
									AppData.getP_MyInfo().get(0).getUserDy()),
							null, 0, mHandler, 1, secretUtil
									.encrypt("and cjrid="
											+ String.valueOf(AppData
													.getP_MyInfo().get(0)
													.getIUserId()) + " and cyzt=3"), AppData.getstrQm());
					listTask.start();
				}
				// Marks that the caller's data may be stale, so that finishing this screen reports
				// result 100.
				resultChanged = true;
				break;
			case 10:
				// msg.arg1 carries the user id that the name label stored as its tag; the reply
				// comes back as code 11 on this same handler.
				userInfoTask = new Data_GetUserInfo(Cl_Td_CyLst_OptLst.this,
						msg.arg1, 11, mHandler, AppData.getstrQm());
				userInfoTask.start();
				break;
			case 11:
				LayoutInflater mfactory = LayoutInflater
						.from(Cl_Td_CyLst_OptLst.this);
				View m_myview = mfactory
						.inflate(R.layout.user_baseinfo, null);
				TextView Name = (TextView) m_myview
						.findViewById(R.id.User_BaseInfo_Name);
				EditText Xb = (EditText) m_myview
						.findViewById(R.id.User_baseinfo_txtXb);
				EditText Zb = (EditText) m_myview
						.findViewById(R.id.User_baseinfo_txtZb);
				EditText CsNy = (EditText) m_myview
						.findViewById(R.id.User_baseinfo_txtCsNy);
				EditText LxDh = (EditText) m_myview
						.findViewById(R.id.User_baseinfo_txtLxDh);
				EditText DzYj = (EditText) m_myview
						.findViewById(R.id.User_baseinfo_txtDzYj);
				ImageView Tx = (ImageView) m_myview
						.findViewById(R.id.User_BaseInfo_imgTx);
				// Reads from the userInfoTask created in case 10, so code 11 is valid only after
				// that task has finished.
				Name.setText(userInfoTask.getUserName());
				Xb.setText(userInfoTask.getUserXb());
				Zb.setText(userInfoTask.getUserZb());
				CsNy.setText(userInfoTask.getUserCsNy());
				LxDh.setText(userInfoTask.getUserLxDh());
				DzYj.setText(userInfoTask.getUserDzYj());

				// The dialog just shows the fields; the single button closes it without saving
				// anything from the EditTexts.
				new AlertDialog.Builder(Cl_Td_CyLst_OptLst.this)
						.setTitle("人员信息查阅")
						.setView(m_myview)
						.setPositiveButton(
								"关闭",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
				break;
			case 99:
				// Codes 99 and 100 show the same long toast; neither one clears the current list.
				Toast.makeText(Cl_Td_CyLst_OptLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
				break;
			case 100:
				Toast.makeText(Cl_Td_CyLst_OptLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 返回时回传处理结果
	@Override
	public void onBackPressed() {
		// Returns result code 100 only when an accept or reject happened; otherwise the activity
		// finishes without setting a result.
		if (resultChanged)
			setResult(100);
		finish();
	}

	// 创建页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_tdcy_lst);
		AppData = (MyApplication) getApplication();
		context = this;
		// On API 23 and up, the setSystemUiVisibility call below replaces the whole flag set, so
		// this screen ends up with LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, which gives dark
		// status bar icons.
		setStatusBarFullTransparent();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// 获得团队ID
		tdNo = getIntent().getIntExtra("TdNo", 0);

		// 获得控件
		imgIco = (ImageView) findViewById(R.id.Cl_tdcy_ImgIco);
		countLabel = (TextView) findViewById(R.id.Cl_tdcy_lblCyRs);
		listView = (ListView) findViewById(R.id.Cl_tdcy_Lv);
		nameText = (TextView) findViewById(R.id.Cl_tdcy_txtName);

		// 控件事件重新加载
		nameText.setText("申请成员处理");
		// Behaves the same as onBackPressed, so both exits report the result in the same way.
		imgIco.setOnClickListener(new View.OnClickListener() {// 返回事件

					@Override
					public void onClick(View v) {
						if (resultChanged)
							setResult(100);
						finish();
					}
				});

		// Before encryption, with user id 7 and tdNo 12, the filter reads "and cjrid=7 and cyzt=3
		// and tdbh=12"; with tdNo 0 the tdbh part is dropped and the query covers all of the
		// user's applications with cyzt=3.
		if (tdNo > 0) {// 重载团队模式加载
			listTask = new Data_TdCyLst_Qy(Cl_Td_CyLst_OptLst.this, tdNo,
					(int) AppData.getP_MyInfo().get(0).getIUserId(),
					new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
							AppData.getP_MyInfo().get(0).getUserDy()),
					null,
					0,
					mHandler,
					1,
					secretUtil.encrypt("and cjrid="
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getIUserId()) + " and cyzt=3 and tdbh=" + String.valueOf(tdNo)), AppData.getstrQm());
			listTask.start();
		} else {
			// 重载人员模式加载
			listTask = new Data_TdCyLst_Qy(Cl_Td_CyLst_OptLst.this, tdNo,
					(int) AppData.getP_MyInfo().get(0).getIUserId(),
					new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),
							AppData.getP_MyInfo().get(0).getUserDy()),
					null,
					0,
					mHandler,
					1,
					secretUtil.encrypt("and cjrid="
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getIUserId()) + " and cyzt=3"), AppData.getstrQm());
			listTask.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 使状态栏透明 兼容到4.4
	 */
	protected void setStatusBarFullTransparent() {
		// On API 21 and up, the translucent flag is cleared and the window draws its own bar
		// background in transparent, with the content laid out beneath the status bar.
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

	// 人员信息的LISTVIEW加载器类
	class Adpbase extends BaseAdapter {
		/**
		 * Binds one row per pending application and turns the row's button and name taps into
		 * background tasks and handler messages.
		 */
		private Context context; // 运行上下文
		private ArrayList<Item_TdInfo_Cy> items = new ArrayList<Item_TdInfo_Cy>(); // 成员信息集合
		/**
		 * Overwritten by the constructor with the handler passed in, which is mHandler at the
		 * point where case 1 creates the adapter.
		 */
		public Handler handler = new Handler();
		/**
		 * Shared by all rows and set when a row's button is tapped; the dialog callbacks read it
		 * afterwards to find the chosen application.
		 */
		private int selectedPos;// 当前点击的位置
		private Item_TdInfo_Cy item;// 单条信息
		private VH holder;// 缓存
		private long itemId;
		private String key;

		public Adpbase(Context cont, ArrayList<Item_TdInfo_Cy> its,
				Handler hand) {
			context = cont;
			items = its;
			handler = hand;
		}

		// 获得信息的长度
		@Override
		public int getCount() {
			return items.size();
		}

		// 获得信息
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		// 获得ID
		@Override
		public long getItemId(int position) {
			// Uses the position as the id, because the rows carry no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Uses the holder pattern: a recycled row reuses the views saved in its tag, so every
			// field below must be set again for each position.
			if (convertView == null) {
				holder = new VH();
				// 获得自定义布局
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cl_tycy_lst_item_b, null);

				holder.setOptLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblOpt));
				holder.setNameLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblName));
				holder.setSqTdLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblSqTd));
				holder.setNoteLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblNote));
				holder.setCsLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblCs));
				holder.setSexImage((ImageView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_ImgXb));
				holder.setAvatar((ImageView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_imgTx));
				holder.setPosLabel((TextView) convertView
						.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblGxWz));
				convertView.setTag(holder);// 保存控件集合
			} else {
				holder = (VH) convertView.getTag();// 获得控件集合
			}
			item = items.get(position);

			// With an empty note, the label shows "申请时间：" followed by the time; with a note such
			// as "hi", the text "（申请备注:hi）" is appended after the time.
			if (item.getstrbz().equals("")) {
				holder.getNoteLabel().setText("申请时间：" + item.getstrSqsj());
			} else {
				holder.getNoteLabel().setText(
						"申请时间：" + item.getstrSqsj() + "（申请备注:" + item.getstrbz()
								+ "）");
			}
			holder.getCsLabel().setText(item.getstrSf() + " / " + item.getstrCs());
			// Shown only when getIyxjk() is exactly 1; any other value collapses the label with
			// GONE so that it takes no space.
			if (item.getIyxjk() == 1) {
				holder.getPosLabel().setVisibility(View.VISIBLE);
			} else {
				holder.getPosLabel().setVisibility(View.GONE);
			}
			holder.getSqTdLabel().setText("申请加入：" + item.getstrTdMc());
			// Only the exact text "男" selects the man icon; any other value, including an empty
			// one, gets the other icon.
			if (item.getstrUserSex().equals("男")) {
				holder.getSexImage().setImageResource(R.drawable.t_usersex_man);
			} else {
				holder.getSexImage()
						.setImageResource(R.drawable.t_usersex_gril);
			}
			holder.getNameLabel().setText(item.getstrUserName());
			// The user id is stored on the label so that the name click can send it as arg1 of
			// message 10.
			holder.getNameLabel().setTag(item.getIuserid());
			// An empty avatar string uses the bundled default picture; otherwise Universal Image
			// Loader fetches the image, caching it in memory and on disk and decoding it as
			// RGB_565 at 2 bytes per pixel.
			if (item.getstrUserTx().equals("")) {
				holder.getAvatar().setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				// 创建显示的控制参数
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.t_gg_loading7)
						.showImageOnFail(R.drawable.t_gg_wrong7)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(item.getstrUserTx(),
						holder.getAvatar(), options);
			}
			holder.getOptLabel().setText("处理");
			// The row position is stored as the tag because the listener is shared in form across
			// recycled rows; on a tap the tag gives the row that is bound now.
			holder.getOptLabel().setTag(position);
			holder.getOptLabel().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView opt = (TextView) v
							.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblOpt);
					// findViewById on the tapped view returns that view itself, since its id
					// matches.
					selectedPos = Integer.valueOf(opt.getTag().toString());
					// The dialog offers three buttons: accept, cancel with no action, and reject
					// through the neutral button.
					new AlertDialog.Builder(context)
							.setTitle("成员加入")
							.setMessage(
									"是否确认加入此成员:"
											+ items.get(selectedPos)
													.getstrUserName() + "?")
							.setPositiveButton(
									"接受成员",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											secretUtil.encrypt("tdbh="
													+ items.get(selectedPos)
															.getstrTdBh()
													+ " and yhid="
													+ String.valueOf(items
															.get(selectedPos)
															.getIuserid()));
											// Accept starts an edit that sets zt=0 on the record
											// matching the application's tdbh and yhid. It reports
											// to mHandler with code 2, which reloads the list.
											Data_GgEdit ggTask = new Data_GgEdit(
													"d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1",
													secretUtil.encrypt("and tdbh="
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ " and yhid="
															+ String.valueOf(items
																	.get(selectedPos)
																	.getIuserid())),
													secretUtil.encrypt("zt=0"),
													Cl_Td_CyLst_OptLst.this.mHandler,
													context, 2, 0, AppData
															.getstrQm(), 0);
											ggTask.start();
											// Notifies the applicant. The task gets the adapter's
											// handler with code 0, and the activity's switch has
											// no case for 0, so any reply is ignored.
											msgTask = new Data_SysMsg_Add(
													items.get(selectedPos)
															.getIuserid(),
													"团队接受通知",
													"您已被团:"
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ "["
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ "]接纳!",
													Cl_Td_CyLst_OptLst.this, handler, 0, AppData.getstrQm());
											msgTask.start();
										}

									})
							.setNegativeButton("取消", null)
							.setNeutralButton(
									"拒绝",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Reject deletes the record that matches the same tdbh
											// and yhid filter used by accept, and it also reports
											// code 2 so that the list reloads.
											Data_GgDel ggTask = new Data_GgDel(
													secretUtil.encrypt("and tdbh="
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ " and yhid="
															+ String.valueOf(items
																	.get(selectedPos)
																	.getIuserid())),
													"d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1",
													mHandler, 2, 0, AppData.getstrQm(), 0);
											ggTask.start();
											msgTask = new Data_SysMsg_Add(
													items.get(selectedPos)
															.getIuserid(),
													"团队拒绝通知",
													"您已被团:"
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ "["
															+ items.get(
																	selectedPos)
																	.getstrTdBh()
															+ "]拒绝!",
													Cl_Td_CyLst_OptLst.this, handler, 0, AppData.getstrQm());
											msgTask.start();
										}
									}).create().show();

				}
			});
			holder.getNameLabel().setOnClickListener(new OnClickListener() {// 成员姓名点击事件

						@Override
						public void onClick(View v) {
							TextView name = (TextView) v
									.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblName);
							// Hands the lookup to the activity's handler rather than starting the
							// task here, so the details dialog is built in case 11 once the data
							// arrives.
							Message m = new Message();
							m.what = 10;
							m.arg1 = Integer.parseInt(name.getTag().toString());
							mHandler.sendMessage(m);
						}
					});
			return convertView;
		}
	}

	// 控件缓存类
	static class VH {
		/**
		 * Holds the eight views of one row so that getView can skip the findViewById calls when a
		 * row view is recycled.
		 */
		private TextView nameLabel;
		private TextView optLabel;
		private TextView noteLabel;
		private ImageView sexImage;
		private TextView sqTdLabel;
		private ImageView avatarView;
		private TextView csLabel;
		private TextView posLabel;

		public ImageView getSexImage() {
			return sexImage;
		}

		public ImageView getAvatar() {
			return avatarView;
		}
		
		public TextView getCsLabel() {
			return csLabel;
		}
		
		public TextView getPosLabel() {
			return posLabel;
		}

		public TextView getNoteLabel() {
			return noteLabel;
		}

		public TextView getOptLabel() {
			return optLabel;
		}

		public TextView getNameLabel() {
			return nameLabel;
		}

		public TextView getSqTdLabel() {
			return sqTdLabel;
		}

		public void setSexImage(ImageView sexImage) {
			this.sexImage = sexImage;
		}

		public void setAvatar(ImageView avatarView) {
			this.avatarView = avatarView;
		}
		
		public void setCsLabel(TextView csLabel) {
			this.csLabel = csLabel;
		}
		
		public void setPosLabel(TextView posLabel) {
			this.posLabel = posLabel;
		}

		public void setNoteLabel(TextView noteLabel) {
			this.noteLabel = noteLabel;
		}

		public void setOptLabel(TextView optLabel) {
			this.optLabel = optLabel;
		}

		public void setNameLabel(TextView nameLabel) {
			this.nameLabel = nameLabel;
		}

		public void setSqTdLabel(TextView sqTdLabel) {
			this.sqTdLabel = sqTdLabel;
		}
	}
}
