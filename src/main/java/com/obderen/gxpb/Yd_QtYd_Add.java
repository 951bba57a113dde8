/*
 * Records a count for one of four exercise kinds, or edits an existing record, on a single screen.
 * The launching intent picks the kind and the caller, and says whether this is a new entry (opt 0)
 * or an edit of a record id (opt 1). An edit first loads the stored values through a background
 * list task. Saving builds an encrypted statement string and hands it to a worker thread, which
 * reports back through the shared handler; the _busy flag blocks a second save until a reply
 * arrives. A successful save broadcasts a reload request and closes with result 10.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_QtYd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.MSeekBar;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Yd_QtYd_Add extends Activity {

	/**
	 * Cast in onCreate; its first user-info entry supplies the id, name, coordinates and place
	 * fields written into new records.
	 */
	public MyApplication AppData;

	private ImageView _ImgFh;
	private TextView _txtName;
	private TextView _lblRq;
	private TextView _lblSave;
	private MSeekBar _Mkb;
	private EditText _txtBz;
	private View v;
	private PopupWindow popupWindow;
	private Context thisContext;

	/**
	 * Set true when a save starts and cleared by every handler case below; any other reply code
	 * leaves it set, so further taps only show the busy toast.
	 */
	private boolean _busy = false;

	private int _type = 0;
	private int _qyid = 0;
	private int _uid = 0;
	private int _opt = 0;
	private int _id = 0;
	/**
	 * Kept as the default when the type extra is outside 0 to 3; the save path maps this name, not
	 * _type, to the stored category.
	 */
	private String _KdName = "俯卧撑";

	private SecretUtil secretUtil = new SecretUtil();

	/**
	 * Created only when editing an existing id; handler case 2 reads its result.
	 */
	private Data_QtYdLstMx ListTask;
	/**
	 * Read once when the activity object is built, so the date picker always opens on that day
	 * rather than on the date shown in the label.
	 */
	final Calendar c = Calendar.getInstance(Locale.CHINA);
	final int mYear = c.get(Calendar.YEAR);
	final int mMonth = c.get(Calendar.MONTH);
	final int mDay = c.get(Calendar.DAY_OF_MONTH);

	/**
	 * Runs on the main thread and receives the reply codes given to the worker objects: 1 and 215
	 * from the insert, 3 from the edit, 2 from the list load.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			// The insert succeeded: other listeners are told to reload, the caller gets result 10,
			// and the screen closes.
			case 1:
				Toast.makeText(Yd_QtYd_Add.this, "运动数据记录完成!",
						Toast.LENGTH_LONG).show();
				_busy = false;
				intent.setAction("com.obderen.pub.info");
				intent.putExtra("info", "reload");
				sendBroadcast(intent);
				setResult(10);
				finish();
				return;
			case 2:
				// Assumes the load returned at least one row; an empty list would throw here.
				Item_QtYd item_QtYd_Ls = ListTask.getArrInfo().get(
						0);
				_Mkb.setProgress(item_QtYd_Ls.getIydsl());
				_lblRq.setText(item_QtYd_Ls.getstrYdRq());
				_txtBz.setText(item_QtYd_Ls.getstrYdSm());
				_busy = false;
				return;
			case 3:
				Toast.makeText(Yd_QtYd_Add.this, "运动数据修改完成!",
						Toast.LENGTH_LONG).show();
				_busy = false;
				intent.setAction("com.obderen.pub.info");
				intent.putExtra("info", "reload");
				sendBroadcast(intent);
				setResult(10);
				finish();
				return;
			// Both failure codes only re-enable saving; the form keeps its values so the user can
			// retry.
			case 215:
			case 99:
				Toast.makeText(Yd_QtYd_Add.this,
						"由于网络原因,运动数据记录失败,请重新保存!", Toast.LENGTH_LONG).show();
				_busy = false;
				return;
			}
		}
	};

	/* ダイアログの終了処理 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 選択された年月日を日付ラベルに設定
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so month index 2
			// and day 5 give "-3-5", while the initial label uses yyyy-MM-dd.
			String selDay = String.valueOf(year) + "-"
					+ String.valueOf(monthOfYear + 1) + "-"
					+ String.valueOf(dayOfMonth);

			_lblRq.setText(selDay);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_qtyd_add);

		AppData = (MyApplication) getApplication();

		thisContext = this;

		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set, so on M and later this drops the
		// LAYOUT_STABLE flag set in setStatusBarFullTransparent and switches to dark status bar
		// icons.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		_ImgFh = (ImageView) findViewById(R.id.Yd_QtYd_Add_ImgFh);
		_txtName = (TextView) findViewById(R.id.Yd_QtYd_Add_txtName);
		_lblRq = (TextView) findViewById(R.id.Yd_QtYd_Add_lblRqSel);
		_lblSave = (TextView) findViewById(R.id.Yd_QtYd_Add_lblSave);
		_Mkb = (MSeekBar) findViewById(R.id.Yd_QtYd_Add_Mkb);
		_txtBz = (EditText) findViewById(R.id.Yd_QtYd_Add_txtBz);

		Intent rcv_Call = getIntent();
		_uid = rcv_Call.getIntExtra("uid", 0);
		_type = rcv_Call.getIntExtra("type", 0);
		_qyid = rcv_Call.getIntExtra("qyid", 0);
		_opt = rcv_Call.getIntExtra("opt", 0);
		_id = rcv_Call.getIntExtra("id", 0);

		// Each kind sets its title, the name later mapped to the category, and the seek bar
		// ceiling; the count always starts at zero.
		switch (_type) {
		case 0:
			_txtName.setText("俯卧撑");
			_KdName = "俯卧撑";
			_Mkb.setMax(200);
			_Mkb.setProgress(0);
			break;
		case 1:
			_txtName.setText("仰卧起坐");
			_KdName = "仰卧起坐";
			_Mkb.setMax(200);
			_Mkb.setProgress(0);
			break;
		case 2:
			_txtName.setText("引体向上");
			_KdName = "引体向上";
			_Mkb.setMax(100);
			_Mkb.setProgress(0);
			break;
		case 3:
			_txtName.setText("跳绳");
			_KdName = "跳绳";
			_Mkb.setMax(1000);
			_Mkb.setProgress(0);
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date utilDate = new java.util.Date();
		_lblRq.setText(sdf.format(utilDate));

		_ImgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				return;
			}
		});

		_lblRq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new DatePickerDialog(Yd_QtYd_Add.this, mDateSetListener, mYear,
						mMonth, mDay).show();
			}
		});

		_lblSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Stops double taps while a worker is still running.
				if (_busy) {
					Toast.makeText(Yd_QtYd_Add.this, "数据正在处理中......",
							Toast.LENGTH_LONG).show();
					return;
				}
				_busy = true;

				if (_opt == 0) {
					// Maps the name to a category code, e.g. type 1 gives the name 仰卧起坐 and so
					// ydfl 4; _KdName always holds one of the four names, so the 0 default is
					// never kept.
					int ydfl = 0;

					if (_KdName.equals("仰卧起坐")) {
						ydfl = 4;
					}
					if (_KdName.equals("引体向上")) {
						ydfl = 2;
					}
					if (_KdName.equals("俯卧撑")) {
						ydfl = 3;
					}
					if (_KdName.equals("跳绳")) {
						ydfl = 5;
					}

					// quotes in the note are doubled so the SQL literal stays intact
					String sql = secretUtil.encrypt(String.valueOf(AppData
							.getP_MyInfo().get(0).getIUserId())
							+ ","
							+ String.valueOf(_qyid)
							+ ","
							+ String.valueOf(ydfl)
							+ ","
							+ String.valueOf(_Mkb.getProgress())
							+ ",'"
							+ _txtBz.getText().toString().replace("'", "''")
							+ "','"
							+ _lblRq.getText().toString()
							+ "',0,'"
							+ AppData.getP_MyInfo().get(0).getStrUserName().replace("'", "''")
							+ "',"
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getUserDx())
							+ ","
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getUserDy())
							+ ",'"
							+ String.valueOf(AppData.getP_MyInfo().get(0).getStrUserCs()).replace("'", "''")
							+ "/"
							+ AppData.getP_MyInfo().get(0).getStrUserCq()
							+ "',getdate()");
					// The encrypted values string lists, in order: user id, _qyid, category,
					// count, note, date, a fixed 0, user name, two coordinates, place, then the
					// server's current time.
					Data_GgInsert isr = new Data_GgInsert((int) AppData
							.getP_MyInfo().get(0).getIUserId(),
							"10f96a6970ce78440a06175312d934218fc1941b74cfc4881d70f593d337770c490d8b07ca73bd829a6bdeac620b3fe680d0cafc60f50449524e79cb019b940d58d85e732e4ddb21f19a6f03ca9618a17a5497d0dadf1f65df19f95d811e42c0",
							sql,
							"822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae81928129cf792ba66d8b445492eb3d5a",
							handler, 1, 215, 0, AppData.getstrQm());
					isr.start();
				} else {
					// Edit path: the condition and the assignment strings are encrypted
					// separately, and only count, date and note change; reply 3 closes the screen.
					Data_GgEdit upd = new Data_GgEdit(
							"822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae81928129cf792ba66d8b445492eb3d5a",
							secretUtil.encrypt("and id=" + String.valueOf(_id)),
							secretUtil.encrypt("Counts="
									+ String.valueOf(_Mkb.getProgress())
									+ ",SDateTime='"
									+ _lblRq.getText().toString() + "'"
									+ ",Note='" + _txtBz.getText().toString().replace("'", "''")
									+ "'"), handler, Yd_QtYd_Add.this, 3, 0,
							AppData.getstrQm(), 0);
					upd.start();
				}
			}
		});

		// Only an edit with a positive id prefills the form; otherwise the defaults from the type
		// switch stay.
		if (_opt == 1) {
			if (_id > 0) {
				ListTask = new Data_QtYdLstMx(0L, 0, _KdName, "", _id, 2,
						handler, 2, 1, AppData.getstrQm());
				ListTask.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * From Lollipop on, content is laid out under a fully transparent status bar; KitKat can only
	 * make the bar translucent, and older versions keep the normal bar.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
