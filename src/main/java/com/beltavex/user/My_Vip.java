package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

// 我的星跑会员: 显示会员等级、积分、到期日和会员权益; 权益明细按等级列出(Data_VipDjFlLst); 可进入VIP翅膀选择
public class My_Vip extends Activity {
	// 行号与 Adp_VipDjLst 的类型对应: 0 每日福利, 4 好友数量, 5 建团数量, 6 团队成员数量
	public static final String[] P_Vip_strTitle = { "每日福利", "专属会员标识", "专属VIP翅膀", "会员积分加速",
			"好友数量提升", "建团数量提升", "团队成员数量提升" };
	/**
	 * Parallel to P_Vip_strTitle: entry i describes title i, so both arrays must keep the same
	 * length and order.
	 */
	public static final String[] P_Vip_strSm = { "每天可领取会员积分和位动币", "头像旁显示会员等级标识", "达到相应等级可佩戴VIP翅膀",
			"运动获得的积分随等级提升", "好友列表数量随等级提升", "可创建的团队数量随等级提升", "团队可加入的成员数量随等级提升" };

	public MyApplication AppData;
	private ImageView backButton;
	private TextView levelLabel, wingLabel;
	private ListView listView;
	private Adp_MyVipLst adapter;
	private Data_VipDjFlLst levelTask;
	private int detailType;
	private boolean busy = false;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // 领取按钮: 当前等级的每日福利
			case 3: // 权益明细
				if (busy) {
					Toast.makeText(My_Vip.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					break;
				}
				busy = true;
				// Message 2 always shows type 0. Message 3 takes the row from arg1, which also
				// indexes P_Vip_strTitle and must stay within 0..6.
				detailType = msg.what == 2 ? 0 : msg.arg1;
				// Case 5 reads levelTask's results. busy blocks a second request, so levelTask is
				// not replaced while one is running.
				levelTask = new Data_VipDjFlLst(AppData.getP_MyInfo().get(0).getIhylx(), mHandler, 5, AppData.getstrQm());
				levelTask.start();
				break;
			case 5: // 等级权益列表
				busy = false;
				// The list shows the rows of the user's current level, which the task fetched.
				new AlertDialog.Builder(My_Vip.this).setTitle(P_Vip_strTitle[detailType])
						.setAdapter(new Adp_VipDjLst(levelTask.getXInfo(), detailType, My_Vip.this, mHandler), null)
						.setPositiveButton("确定", null).show();
				break;
			case 100:
				busy = false;
				Toast.makeText(My_Vip.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vip);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.My_Vip_ImgFh);
		levelLabel = (TextView) findViewById(R.id.My_Vip_lblDj);
		wingLabel = (TextView) findViewById(R.id.My_Vip_lblCb);
		listView = (ListView) findViewById(R.id.My_Vip_Lv);

		Item_MyInfo my = AppData.getP_MyInfo().get(0);
		// A level of 0 or less means not a member, and no expiry date is shown.
		if (my.getIhylx() > 0) {
			levelLabel.setText("VIP" + my.getIhylx() + "  会员积分 " + my.getIvipJf() + "  到期日 " + my.getstrVipJsRq());
		} else {
			levelLabel.setText("您还不是会员  会员积分 " + my.getIvipJf());
		}

		adapter = new Adp_MyVipLst(P_Vip_strTitle, P_Vip_strSm, 0, my.getIhylx(), this, mHandler);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wingLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(My_Vip.this, My_Vip_CbSel.class);
				// No onActivityResult is defined here, so the wing screen's result does not
				// refresh this page.
				startActivityForResult(intent, 0);
			}
		});
	}
}
