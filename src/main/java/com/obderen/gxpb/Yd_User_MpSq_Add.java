package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * 免跑申请：选择免跑类型（Yd_User_MpSq_SelMpLx，"id,类型,方式"），填写原因后提交；
 * 提交成功以结果码1返回，列表界面据此重新载入。isbj为1时是班级申请。
 */
public class Yd_User_MpSq_Add extends Activity {
	public MyApplication AppData;
	private TextView lblMpLx;
	private EditText txtSm;
	private Data_GetMpLx typeData;
	private ArrayList<String> types = new ArrayList<String>();
	/**
	 * 0 means no type has been picked yet. submit refuses to send while it is 0, and only
	 * onActivityResult sets it.
	 */
	private int mpLxId = 0;
	private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_user_mpsq_add);
		AppData = (MyApplication) getApplication();
		lblMpLx = (TextView) findViewById(R.id.Yd_User_MpSq_Add_lblMpLx);
		txtSm = (EditText) findViewById(R.id.Yd_User_MpSq_Add_txtSm);
		findViewById(R.id.Yd_User_MpSq_Add_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblMpLx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Yd_User_MpSq_Add.this, Yd_User_MpSq_SelMpLx.class);
				intent.putExtra("ifh", 1);
				intent.putExtra("title", "免跑类型");
				intent.putStringArrayListExtra("arr", types);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.Yd_User_MpSq_Add_lblOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Loads the types in the background. Until message 1 arrives, types is still empty, so the
		// picker opens with an empty list.
		typeData = new Data_GetMpLx(AppData.getP_MyInfo().get(0).getIkhid(), handler, 1, AppData.getstrQm());
		typeData.start();
	}

	private void submit() {
		if (mpLxId == 0) {
			Toast.makeText(this, "请选择免跑类型!", Toast.LENGTH_LONG).show();
			return;
		}
		String sm = txtSm.getText().toString().trim();
		if (sm.equals("")) {
			Toast.makeText(this, "请填写免跑原因!", Toast.LENGTH_LONG).show();
			return;
		}
		// Values go in the same order as the column list below. Text is quoted with every quote
		// doubled, so O'Neil becomes 'O''Neil'. The fixed 0 fills zt, and isbj is 0 when the extra
		// is absent.
		String values = AppData.getP_MyInfo().get(0).getIkhid() + "," + AppData.getP_MyInfo().get(0).getIUserId() + ",'"
				+ sm.replace("'", "''") + "','" + AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''") + "',getdate(),0,"
				+ mpLxId + "," + getIntent().getIntExtra("isbj", 0);
		new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), secretUtil.encrypt("khid,wdid,mpsqsm,sqr,sqsj,zt,mplxid,isbj"),
				secretUtil.encrypt(values), secretUtil.encrypt("WdhlSport.dbo.Yd_MpSqJl"), handler, 2, 99, 0, AppData.getstrQm()).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 免跑类型
				types = typeData.getArrCs();
				break;
			case 2: // 提交完成
				Toast.makeText(Yd_User_MpSq_Add.this, "免跑申请已提交,请等待老师审核!", Toast.LENGTH_LONG).show();
				// Result code 1 is what tells the list screen to reload.
				setResult(1);
				finish();
				break;
			case 99:
				// Message 99 is the failure code handed to Data_GgInsert. The screen stays open so
				// the user can submit again.
				Toast.makeText(Yd_User_MpSq_Add.this, "可能由于网络问题,提交失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries a pick. The row is split on commas, so "3,X,Y" gives id 3 and
		// shows X. The first field must parse as an integer.
		if (resultCode == 1) {
			String[] lx = data.getStringExtra("csmc").split(",");
			mpLxId = Integer.valueOf(lx[0]);
			lblMpLx.setText(lx[1]);
		}
	}
}
