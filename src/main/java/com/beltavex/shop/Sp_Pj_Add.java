/*
 * Collects a buyer's review of one transaction and submits it: a score from the seek bar, the
 * review text, and an anonymous flag. On the submit tap, the text is checked against a word list
 * from a raw resource. It is then joined with the transaction, shop and user ids into one
 * comma-separated value list, encrypted, and handed to Data_GgInsert together with mHandler.
 * isShtj locks the button between the tap and the handler's reply. A reply with what 2 opens
 * Shop_PjPicAdd with the returned id and closes this screen.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;
import com.obderen.shop.Shop_PjPicAdd;

import java.util.ArrayList;
import java.util.List;

public class Sp_Pj_Add extends Activity {

	/*
	 * 声明及初始化内存结构
	 */
	// 返回图标
	private ImageView ImgFh;
	// 按钮，用于提交评价内容
	private TextView BtnOk;
	// 显示评价分数
	private TextView lblFs;
	// 按钮，绑定与图标，点击可以发帖是否匿名
	private ImageView ImgNm;
	// 评价内容
	private EditText txtPjNr;
	// 是否匿名
	private int intNm = 0;
	// 交易ID
	private int intJyId;
	// 商铺ID
	private int intSpId;
	// 评价分数选择
	private SeekBar Sb;
	// 声明获取应用程序全局参数
	public MyApplication AppData;
	// 定义加密解密类
	private SecretUtil util = new SecretUtil();

	private android.content.Context context;

	private AlertDialog loadingDialog;

	/**
	 * Handles replies on the main thread. What 2 is the code passed to Data_GgInsert below, and
	 * its arg1 is forwarded as the "id" extra to the picture screen. What 7 ends this screen with
	 * result 3 instead, and any other value is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 2: {
			// 执行评论

			// 允许提交按钮
			isShtj = false;
			// 显示执行成功信息
			Toast.makeText(Sp_Pj_Add.this, "评价内容已提交，现在可以添加评价图片！", Toast.LENGTH_LONG).show();

			intent.putExtra("id", msg.arg1);
			intent.setClass(Sp_Pj_Add.this, Shop_PjPicAdd.class);
			startActivity(intent);

			// 销毁当前界面
			Sp_Pj_Add.this.finish();
			}
			break;
			case 7:
				setResult(3);// 提交成功，给于反馈值
				// 销毁当前界面
				Sp_Pj_Add.this.finish();

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Walks the children of viewGroup, collecting NumberPickers at this level and searching each
	 * LinearLayout child recursively. The first nested layout that yields any picker wins, and its
	 * list is returned at once, so pickers gathered so far at this level are dropped. For example,
	 * children [picker A, layout holding picker B] give [B]. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * The width of 80 and the side margins of 10 are raw pixels, since LayoutParams take pixel
	 * values; the height follows the content.
	 */
	private void setNumberPickerParams(NumberPicker np) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				80, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}

	/**
	 * Applies the fixed width and margins to every picker that findNumberPicker returns for v.
	 */
	private void adjustNumberPickerOnAndroidL(FrameLayout v) {
		for (NumberPicker item : findNumberPicker(v)) {
			setNumberPickerParams(item);
		}
	}

	/**
	 * Only the result code is checked, whatever requestCode started the child. Code 1 ends this
	 * screen with result 10, and other codes leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1: {
			setResult(10);
			// 销毁当前界面
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jypj);

		// 调用系统全局数据中介类
		AppData = (MyApplication) getApplication();

		context = Sp_Pj_Add.this;

		setStatusBarFullTransparent();
		// 状态栏反色设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On Android 6.0 and later, this replaces the flags set by setStatusBarFullTransparent
			// with dark status bar icons plus fullscreen layout. LAYOUT_STABLE is not kept,
			// because setSystemUiVisibility overwrites the whole set.
			View decor = Sp_Pj_Add.this.getWindow().getDecorView();
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// 软键盘弹出时平移界面
		Sp_Pj_Add.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		//实例化
		this.ImgFh = (ImageView) this.findViewById(R.id.Shop_JyPj_ImgFh);
		this.BtnOk = (TextView) this.findViewById(R.id.Shop_JyPj_BtnOk);
		this.ImgNm = (ImageView) this.findViewById(R.id.Shop_JyPj_ImgNm);
		ImgNm.setImageResource(R.drawable.t_gg_sel0);// 默认为半透明
		this.lblFs = (TextView) this.findViewById(R.id.Shop_JyPj_lblFs);
		lblFs.setText("10分");
		this.txtPjNr = (EditText) this.findViewById(R.id.Shop_JyPj_txtPjNr);
		txtPjNr.setText("");
		this.Sb = (SeekBar) this.findViewById(R.id.Shop_JyPj_Sb);
		// The score starts at 10 to match the "10分" label set above, and the seek bar listener
		// keeps the two in step afterwards.
		Sb.setProgress(10);

		// 交易编号
		intJyId = getIntent().getIntExtra("jyid", 0);
		// 商家编号
		intSpId = getIntent().getIntExtra("spid", 0);
		// A missing "jyid" extra reads as 0 and closes the screen. finish() does not return from
		// onCreate, so the listeners below are still attached.
		if (intJyId == 0) {
			finish();
		}

		BtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShtj becomes true when a request is sent and is cleared by the handler's case
				// 2, so repeat taps in between only show a toast.
				if (isShtj) {
					// 当前正在处理数据
					Toast.makeText(Sp_Pj_Add.this, "数据正在提交处理中......",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					if (txtPjNr.getText().toString().equals("")) {
						Toast.makeText(Sp_Pj_Add.this, "评价内容不能为空!",
								Toast.LENGTH_LONG).show();
						return;
					}
					// 敏感词检查
					String getStr = txtPjNr.getText().toString();
					String filter = new WordFilter(Sp_Pj_Add.this
							.getResources()
							.openRawResource(R.raw.word))
							.doFilter(getStr);
					// An empty doFilter result means the text passes. Any other result is shown
					// after the prefix, and the lock stays off so the user can edit and try again.
					if (filter.equals("")){
						isShtj = true;
					}else{
						Toast.makeText(Sp_Pj_Add.this,"评论内容 "+filter,Toast.LENGTH_SHORT).show();
						isShtj = false;
						return;
					}

					// Builds the value list in a fixed order: transaction id, shop id, score,
					// quoted text, user id, anonymous flag, literal 1, getdate(). For example, ids
					// 12 and 5, score 8, text It's ok, user 33 and not anonymous give
					// 12,5,8,'It''s ok',33,0,1,getdate().
					StringBuilder sbContent1 = new StringBuilder();
					sbContent1.append(intJyId).append(",");
					sbContent1.append(intSpId).append(",");
					sbContent1.append(Sb.getProgress()).append(",");

					// 单引号转义，防止内容破坏语句
					sbContent1.append("'").append(txtPjNr.getText().toString().replace("'", "''"))
							.append("',");
					// get(0) needs the logged-in user info list to hold at least one entry.
					sbContent1.append(AppData.getP_MyInfo()
							.get(0).getIUserId()).append(",");

					sbContent1.append(intNm).append(",");
					sbContent1.append("1,");
					sbContent1.append("getdate()");
					// 数据加密
					String strContent = util.encrypt(sbContent1.toString());
					// 进行网络提交
					Data_GgInsert d2 = new Data_GgInsert(
							(int) AppData.getP_MyInfo().get(0)
									.getIUserId(),
							"5f0644a58b8d64cb761035870366f9c56c05999e2786fd3f9399e049a0827404a875fcdf5e656f81282a923a0e213418",
							strContent,
							"e223dcc6f313274f70bf10f770f33ce4a00a33151507b09ffac847678c5ed8b0",
							mHandler, 2,
							99,
							0,
							AppData.getstrQm());
					// Starts the request; case 2 in mHandler matches the code passed in the
					// arguments above.
					d2.start();

				}
			}
		});
		//ImgNm
		ImgNm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips intNm between 0 and 1 and swaps the icon, so the picture always shows the
				// flag value that the next submit will send.
				if (intNm == 0) {
					intNm = 1;
					ImgNm.setImageResource(R.drawable.t_gg_sel1);
				} else {
					intNm = 0;
					ImgNm.setImageResource(R.drawable.t_gg_sel0);
				}
			};
		});

		Sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Keeps the label equal to the score that the submit tap later reads from
				// getProgress().
				lblFs.setText(String.valueOf(progress) + "分");
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

	}
	// 数据提交锁
	private boolean isShtj = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * From Android 5.0 the status bar is drawn transparent over content laid out behind it. On 4.4
	 * only the translucent flag is applied, and older versions keep the default bar.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
