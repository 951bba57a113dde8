package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.pub.CircleImageView;

/**
 * 学生个人主页（Ta的主页）：按 "id"（用户ID）查询并显示头像、姓名、学院班级、
 * 人气与粉丝，以及考核期和本年度的跑步统计。
 */
public class Yd_Stu_Page extends Activity {
	public MyApplication AppData;
	private Data_UserPage pageData;
	private CircleImageView imgTx;
	private TextView lblName, lblBj, lblYdXy, lblRq, lblKh, lblDn;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// arg1 1 means the query succeeded. Any other value shows the failure toast and
				// leaves the labels at their layout text.
				if (msg.arg1 == 1) {
					showPage();
				} else {
					Toast.makeText(Yd_Stu_Page.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Every label comes from pageData strings, and Java string concatenation shows a null field as
	 * "null".
	 */
	private void showPage() {
		lblName.setText(pageData.getstrUserName() + "  " + pageData.getstrUserSex());
		lblBj.setText(pageData.getstrUserXy() + " " + pageData.getstrUserBj());
		lblYdXy.setText(pageData.getstrUserYdXy());
		lblRq.setText("人气 " + pageData.getstrUserRqPs() + "  粉丝 " + pageData.getstrUserFsSl()
				+ "  位动币 " + pageData.getstrUserWdb());
		lblKh.setText("考核 " + pageData.getstrKhWcGls() + "/" + pageData.getstrKhGls() + " 公里  完成 "
				+ pageData.getstrKhJd() + "%");
		lblDn.setText("本年跑步 " + pageData.getstrDnPbZgl() + " 公里  用时 " + pageData.getstrDnPbZhs()
				+ "  步数 " + pageData.getstrDnZbs() + "  省份 " + pageData.getstrPbSfSl() + "  城市 "
				+ pageData.getstrPbCsSl());
		// An empty avatar name skips loading, so the view keeps its default image.
		if (!pageData.getstrUserTx().equals("")) {
			ImageLoader.getInstance().displayImage("http://img.example:8803/" + pageData.getstrUserTx(), imgTx);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_stu_page);
		AppData = (MyApplication) getApplication();
		Intent intent = getIntent();
		// "id" is read as an int, and a missing extra gives 0.
		int userId = intent.getIntExtra("id", 0);

		ImageView imgFh = (ImageView) findViewById(R.id.Yd_Stu_Page_ImgFh);
		imgTx = (CircleImageView) findViewById(R.id.Yd_Stu_Page_ImgTx);
		lblName = (TextView) findViewById(R.id.Yd_Stu_Page_lblName);
		lblBj = (TextView) findViewById(R.id.Yd_Stu_Page_lblBj);
		lblYdXy = (TextView) findViewById(R.id.Yd_Stu_Page_lblYdXy);
		lblRq = (TextView) findViewById(R.id.Yd_Stu_Page_lblRq);
		lblKh = (TextView) findViewById(R.id.Yd_Stu_Page_lblKh);
		lblDn = (TextView) findViewById(R.id.Yd_Stu_Page_lblDn);
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The page query reports as message 1, with arg1 carrying the status.
		pageData = new Data_UserPage(userId, mHandler, 1, AppData.getstrQm());
		pageData.start();
	}
}
