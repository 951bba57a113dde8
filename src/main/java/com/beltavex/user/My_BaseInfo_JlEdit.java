package com.beltavex.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

/**
 * 我的简历编辑：读出本人简历（期望岗位、城市、毕业学校、主修课程、工作经验、
 * 技能特长、兴趣爱好、荣誉证书、自我评价），修改后保存。
 * 勤工俭学投递简历前要求期望岗位、毕业学校、主修课程、技能特长、兴趣爱好和自我评价都已填写。
 */
public class My_BaseInfo_JlEdit extends Activity {
	public MyApplication AppData;
	private Data_GetUserInfo_Jl loadTask;
	private TextView lblName;
	private EditText txtQwGw, txtQwCs, txtByXx, txtZyKc, txtGzJy, txtJnTc, txtXqAh, txtRyZs, txtZwPj;
	/**
	 * busy is true from sending the save until mHandler gets 2 or 99. save returns silently in
	 * between.
	 */
	private boolean busy = false;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// setText replaces the field contents, so anything typed before the read completes
				// is overwritten.
				case 1:// 简历读取完成
					lblName.setText(loadTask.getUserName());
					txtQwGw.setText(loadTask.getstrQwGw());
					txtQwCs.setText(loadTask.getstrQwCs());
					txtByXx.setText(loadTask.getstrByXx());
					txtZyKc.setText(loadTask.getstrZyKc());
					txtGzJy.setText(loadTask.getstrGzJy());
					txtJnTc.setText(loadTask.getstrJnTc());
					txtXqAh.setText(loadTask.getstrXqAh());
					txtRyZs.setText(loadTask.getstrRyZs());
					txtZwPj.setText(loadTask.getstrZwPj());
					break;
				case 2:// 保存完成
					busy = false;
					Toast.makeText(My_BaseInfo_JlEdit.this, "简历已保存!", Toast.LENGTH_LONG).show();
					// A successful save closes the screen without setting a result code.
					finish();
					break;
				// 99 is the only failure case handled. It clears busy so saving can be tried
				// again.
				case 99:
					busy = false;
					Toast.makeText(My_BaseInfo_JlEdit.this, "数据处理失败,请稍后再试!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/** 文本框内容，单引号转义后放进赋值语句 */
	private static String val(EditText t) {
		// The text is trimmed, then quotes are doubled and the whole is wrapped. For example, "
		// it's " becomes 'it''s', and an empty box becomes ''.
		return "'" + t.getText().toString().trim().replace("'", "''") + "'";
	}

	private void save() {
		if (busy) {
			return;
		}
		// These six must be non-blank after trimming. txtQwCs, txtGzJy and txtRyZs may stay blank
		// and are saved as ''.
		EditText[] required = {txtQwGw, txtByXx, txtZyKc, txtJnTc, txtXqAh, txtZwPj};
		for (EditText t : required) {
			if (t.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请完善简历内容后再保存!", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// busy is set only after validation passes, so a refused save can be retried straight
		// away.
		busy = true;
		long userId = AppData.getP_MyInfo().get(0).getIUserId();
		SecretUtil secretUtil = new SecretUtil();
		// All nine columns are written on every save, including blank optional ones.
		String set = "qwgw=" + val(txtQwGw) + ",qwgzcs=" + val(txtQwCs) + ",byxx=" + val(txtByXx)
				+ ",sxzyjkc=" + val(txtZyKc) + ",gzjy=" + val(txtGzJy) + ",jntc=" + val(txtJnTc)
				+ ",xqahjcy=" + val(txtXqAh) + ",ryzs=" + val(txtRyZs) + ",zwpj=" + val(txtZwPj);
		new Data_GgEdit(secretUtil.encrypt("SportData.dbo.v_resume"),
				secretUtil.encrypt("and userid=" + String.valueOf(userId)), secretUtil.encrypt(set),
				mHandler, this, 2, 0, AppData.getstrQm(), 0).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_baseinfo_jledit);
		AppData = (MyApplication) getApplication();

		ImageView imgFh = (ImageView) findViewById(R.id.My_BaseInfo_JlEdit_ImgFh);
		TextView lblSave = (TextView) findViewById(R.id.My_BaseInfo_JlEdit_lblSave);
		lblName = (TextView) findViewById(R.id.My_BaseInfo_JlEdit_lblName);
		txtQwGw = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtQwGw);
		txtQwCs = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtQwCs);
		txtByXx = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtByXx);
		txtZyKc = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtZyKc);
		txtGzJy = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtGzJy);
		txtJnTc = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtJnTc);
		txtXqAh = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtXqAh);
		txtRyZs = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtRyZs);
		txtZwPj = (EditText) findViewById(R.id.My_BaseInfo_JlEdit_txtZwPj);

		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lblSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		// The read reports what 1 on mHandler, which fills the name label and all nine fields.
		loadTask = new Data_GetUserInfo_Jl(this, AppData.getP_MyInfo().get(0).getIUserId(), 1, mHandler,
				AppData.getstrQm());
		loadTask.start();
	}
}
