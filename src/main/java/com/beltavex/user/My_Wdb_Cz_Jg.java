/*
 * Displays a completed purchase whose figures arrive as Intent extras, adds the bought and bonus
 * amounts to the cached user's balance, and fires background requests. onCreate fills the labels
 * first, because the balance update and every outgoing text read their values back from those
 * labels. One request posts a notice built from the labels; another fetches a token and reports to
 * mHandler with code 501, after which the handler starts a third request carrying that token and
 * the same label values. Leaving by the back icon or the Back key returns result code 88.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.user.Data_AryWdb;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_GzhTz_Cz;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_SysMsg_Add;

public class My_Wdb_Cz_Jg extends Activity {
	private TextView lblGmSl,lblZs,lblZj,lblSj;
	private ImageView ImgFh;
	private Data_AryWdb Wdbdata;
	public MyApplication AppData;
	private TextView lblSy;
	private Data_GetTzTok MyTokReq;
	private Data_SysMsg_Add MyMsgRequest;
	private String tok;
	/**
	 * Only code 501 is handled, and it comes from MyTokReq, so tok is read only after that request
	 * has reported in. The field is initialised at construction, so it already exists when
	 * onCreate hands it to both requests.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			

			if (msg.what == 501) {
				tok = MyTokReq.getstrFwhTok();
				// Values are read from the labels at message time; onCreate set them before
				// starting MyTokReq. The buyer is formatted as name(id), so a user named A with id
				// 7 gives A(7).
				new Data_GzhTz_Cz(
					tok,
					String.valueOf(AppData.getP_MyInfo().get(0).getstrWdGzhId()),
					"位动币购买",
					"位动酷跑",
					"支付宝",
					AppData.getP_MyInfo().get(0).getStrUserName()+"("+AppData.getP_MyInfo().get(0).getIUserId()+")",
					lblZj.getText().toString(),
					"充值位动币"+lblGmSl.getText().toString()+"个,赠送"+lblZs.getText().toString()+"个"
				).start();
			}
			

			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_user_wdbcz_view);		
		ImgFh=(ImageView)findViewById(R.id.Zf_User_WdbCz_ImgFh);
		lblSy=(TextView) findViewById(R.id.Zf_User_WdbCz_View_lblSySl);
		lblGmSl=(TextView)findViewById(R.id.Zf_User_WdbCz_View_lblCzSl);
		lblZj=(TextView)findViewById(R.id.Zf_User_WdbCz_View_lblCzJe);
		lblZs=(TextView)findViewById(R.id.Zf_User_WdbCz_View_lblZsSl);
		lblSj=(TextView)findViewById(R.id.Zf_User_WdbCz_View_lblCzSj);
		
		AppData=(MyApplication)this.getApplication();
		// Runs before the API 23 branch below, whose setSystemUiVisibility call replaces the whole
		// flag set written here, leaving light status-bar icons with a full-screen layout.
		setStatusBarFullTransparent();
		// 修改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
        Intent it=this.getIntent();
        
        // Absent int extras show 0. zj is a double, so 30 appears as 30.0. An absent czsj shows
        // the text null, because String.valueOf receives a null reference.
        lblSy.setText(String.valueOf(it.getIntExtra("sysl", 0)));
        lblGmSl.setText(String.valueOf(it.getIntExtra("gmsl", 0)));
        lblZs.setText(String.valueOf(it.getIntExtra("zssl", 0)));
        lblZj.setText(String.valueOf(it.getDoubleExtra("zj", 0)));
        lblSj.setText(String.valueOf(it.getStringExtra("czsj")));
        
        // Parses the two labels just filled, which hold plain decimal ints, and adds both to the
        // cached balance. A balance of 10 with gmsl 5 and zssl 2 becomes 17. Only the in-memory
        // record at index 0 changes here.
        AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()+Integer.valueOf(lblGmSl.getText().toString())+Integer.valueOf(lblZs.getText().toString()));
        // The notice embeds the same three label values, so it must be built after they are set.
        MyMsgRequest=new Data_SysMsg_Add(
    			AppData.getP_MyInfo().get(0).getIUserId(),
    			"位动币充值通知",
    			"您花费"+lblZj.getText().toString()+"元,充值位动币"+lblGmSl.getText().toString()+"个,赠送"+lblZs.getText().toString()+"个.",
    			this, 
    			mHandler, 
    			0,
    			AppData.getstrQm()
        );
        MyMsgRequest.start();
        
        ImgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both exits return 88 with no data, so the caller sees the same result either
				// way.
				setResult(88);
				My_Wdb_Cz_Jg.this.finish();
			}
		}); 
        
        // Started last; its 501 reply triggers the follow-up send in mHandler.
        MyTokReq=new Data_GetTzTok(mHandler,501, AppData.getstrQm());	
        MyTokReq.start();
	}
	
    /**
     * On API 21 and up, clears translucency and lets content draw under a transparent status bar
     * with a stable layout. On API 19 and 20 it falls back to a translucent bar. Older versions
     * keep the default.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

	@Override
	public void onBackPressed() {
		setResult(88);
		My_Wdb_Cz_Jg.this.finish();
	}
}
