/*
 * Collects a complaint about a merchant for one transaction, sends it, then hands over to the
 * evidence upload screen. onCreate reads jyid and shid from the launching intent, pre-fills the
 * user's phone from application data, and wires up a reason picker dialog and a submit button.
 * Submit checks the fields, builds a comma-separated value string, encrypts it and starts a
 * Data_GgInsert thread. The outcome returns to mHandler, which either opens Sp_TsPicAdd and closes
 * with result 15, or shows a failure toast and allows another submit.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Sp_Ts_Add extends Activity {

	public MyApplication AppData;
	private Context context;
	private AlertDialog dialog;

	private TextView titleView;
	private ImageView backButton;
	private TextView reasonView;
	private EditText detailEdit;
	private EditText phoneEdit;
	private TextView submitButton;
	private int jyId;
	private int shId;
	/**
	 * Blocks double submission: it is set just before the insert thread starts and cleared only by
	 * the handler's success or failure branch.
	 */
	private boolean submitting;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Order matters: the dialog lists these by index, and reasonIndex points into this array.
	 */
	private String[] reasons = new String[] { "商家服务问题", "售卖假货问题", "其它问题" };
	private int reasonIndex = 0;

	/**
	 * Built on the main thread while the activity is constructed, so its messages are handled on
	 * the UI thread, where toasts and finish() are allowed.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();

			switch (msg.what) {
			// Success: msg.arg1 is passed on as the new complaint id, with picsl 0 for no pictures
			// yet, and result 15 tells the caller the complaint was created.
			case 2:
				Toast.makeText(Sp_Ts_Add.this, "您对商家的投诉已提交，\t下一步请上传相关证据！", Toast.LENGTH_LONG).show();
				intent.putExtra("id", msg.arg1);
				intent.putExtra("picsl", 0);
				intent.setClass(Sp_Ts_Add.this, Sp_TsPicAdd.class);
				Sp_Ts_Add.this.startActivityForResult(intent, 0);

				setResult(15);
				submitting = false;
				Sp_Ts_Add.this.finish();
				break;
			case 7:
				setResult(3);
				finish();
				break;
			// Failure: the screen stays open with all input kept, and clearing the flag lets the
			// user tap submit again.
			case 99:
				Toast.makeText(Sp_Ts_Add.this, "投诉提交失败，请重新提交！", Toast.LENGTH_LONG).show();
				submitting = false;
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Collects NumberPicker views among the direct children and descends only into LinearLayout
	 * children. The first nested LinearLayout that yields any picker wins: its list is returned at
	 * once, and pickers already gathered at this level are dropped.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();

		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);

				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}

		return npList;
	}

	private void applyPickerLayout(NumberPicker picker) {
		// The width is 80 raw pixels, not dp, with 10-pixel side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		picker.setLayoutParams(params);
	}

	private void applyLayoutToPickers(FrameLayout viewGroup) {
		List<NumberPicker> pickersList = findNumberPickers(viewGroup);
		Iterator<NumberPicker> itor = pickersList.iterator();
		while (itor.hasNext()) {
			NumberPicker picker = itor.next();
			applyPickerLayout(picker);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from a started screen is passed upward as 10.
		if (resultCode == 1) {
			setResult(10);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jytk_add);

		AppData = (MyApplication) getApplication();

		this.context = this;
		// Must run before the API 23 call below, because setSystemUiVisibility replaces the whole
		// flag set. On those versions LAYOUT_STABLE, set here, is dropped and LIGHT_STATUS_BAR
		// (dark icons) is used instead.
		setStatusBarFullTransparent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Pan rather than resize, so the focused field moves into view above the keyboard without
		// reflowing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		backButton = (ImageView) this.findViewById(R.id.Shop_JyTk_Add_ImgFh);
		submitButton = (TextView) this.findViewById(R.id.Shop_JyTk_AddBtnOk);

		titleView = (TextView) this.findViewById(R.id.Shop_JyTk_Add_lbltitle);
		titleView.setText("商家投诉");

		detailEdit = (EditText) this.findViewById(R.id.Shop_JyTk_Add_txtThYy);
		detailEdit.setText("");
		detailEdit.setHint("请填写您投诉问题的详细描述");

		phoneEdit = (EditText) this.findViewById(R.id.Shop_JyTk_Add_txtLxDh);
		// Reads the first entry of the stored user info, so that list must be non-empty when this
		// screen opens.
		phoneEdit.setText(AppData.getP_MyInfo().get(0).getStrUserDh());

		Intent intent = getIntent();
		jyId = intent.getIntExtra("jyid", 0);
		shId = intent.getIntExtra("shid", 0);
		// finish() does not return, so the rest of onCreate still runs when jyid is missing or 0.
		if (jyId == 0) {
			finish();
		}

		reasonView = (TextView) this.findViewById(R.id.Shop_JyTk_Add_lblThLx);
		reasonView.setText("请选择投诉的原因");
		// The placeholder text doubles as the "nothing chosen" marker that the submit check
		// compares against.
		reasonView.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new AlertDialog.Builder(Sp_Ts_Add.this).setTitle("投诉原因选择")
						.setSingleChoiceItems(reasons, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// reasonIndex changes only when a row is tapped, and the dialog
								// always shows row 0 checked, so confirming without tapping writes
								// whichever index was stored last.
								reasonIndex = whichButton;
							}
						}).setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								reasonView.setText(reasons[reasonIndex]);
							}
						}).create();
				dialog.show();
			}
		});

		submitButton.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (submitting) {
					Toast.makeText(Sp_Ts_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				// The checks run in order and stop at the first failure, each with its own toast.
				// Only the empty string counts as empty, so whitespace passes.
				if (reasonView.getText().toString().equals("") || reasonView.getText().toString().equals("请选择投诉的原因")) {
					Toast.makeText(Sp_Ts_Add.this, "投诉原因不能为空!", Toast.LENGTH_LONG).show();
					return;
				}

				if (detailEdit.getText().toString().equals("")) {
					Toast.makeText(Sp_Ts_Add.this, "投诉详细描述不能为空!", Toast.LENGTH_LONG).show();
					return;
				}

				if (phoneEdit.getText().toString().equals("")) {
					Toast.makeText(Sp_Ts_Add.this, "您的联系电话不能为空!", Toast.LENGTH_LONG).show();
					return;
				}

				submitting = true;

				// User-typed values are quoted SQL literals, so single quotes are doubled
				String strSql;
				// The fields are shId, user id, jyId, reason, detail and phone, then 0 and
				// getdate(). Example: shId 5, user 12, jyId 40, reason 其它问题, detail it's late and
				// phone 123 give 5,12,40,'其它问题','it''s late','123',0,getdate() before encryption.
				strSql = secretUtil.encrypt(shId + "," + AppData.getP_MyInfo().get(0).getIUserId() + ","
						+ jyId + ",'" + reasonView.getText().toString() + "','"
						+ detailEdit.getText().toString().replace("'", "''") + "','"
						+ phoneEdit.getText().toString().replace("'", "''") + "',0,getdate()");

				// mHandler is passed together with 2 and 99, the same codes as the handler's
				// success and failure branches.
				new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
						"c4ab1db406af6663d9df7dc97f7f0ca8d69a28f4d8649a8bd3ebd381f5057f82dbe7478cc0b82253d505b30710a6ac55",
						strSql, "e223dcc6f313274f70bf10f770f33ce49723f266453a2850ec658a4d46d6f878", mHandler, 2, 99, 0,
						AppData.getstrQm()).start();
			}
		});

		backButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 关闭Activity
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// On 5.0 and later the app draws the status bar in a transparent colour, with content laid
		// out beneath it. On 4.4 only the translucent flag exists, so the bar is semi-transparent
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);//状态栏设置透明
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
