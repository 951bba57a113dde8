/*
 * Lets the user appeal a run record by choosing a preset reason and submitting it. At creation a
 * background lookup is started for a WeChat id, and its reply sets userWxId and wxFlag on the
 * shared handler. Submitting encrypts the record id, reason and name, and sends them through
 * Data_GgInsert, which replies with message 1 or 99. On success, if a WeChat id is known, a token
 * is fetched (message 2) and a template notification is sent before the screen closes with result
 * 10.
 */
package com.obderen.gxpb;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GetDwWxId;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

public class Yd_Main_PbSs extends Activity {


    /**
     * Application object that supplies the signature string from getstrQm and the first profile
     * entry, which is read for the user id, names, department and phone.
     */
    public MyApplication AppData;
    //返回按钮
    private ImageView imgFh = null;
    private TextView lblSelYy = null;
    private TextView lblSsYy = null;
    private TextView lblSsTj = null;

    private int intId = 0;
    //申诉原因对话
    private AlertDialog m_DialogYy = null;// 对话框
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Index tapped in the open dialog; it becomes the confirmed choice only when the confirm
     * button is pressed.
     */
    private int intItemYy = 0;
    /**
     * Confirmed reason index, also pre-checked when the dialog is reopened.
     */
    private int intSelYy = 0;
    /**
     * The text of the confirmed entry, not its index, is what gets submitted.
     */
    private String[] strYY = {"GPS漂移导致公里数不达标，请核实", "未乘车或坐车作弊，请核实", "未一人多机作弊,请核实", "配速是达标的,请核实", "未使用虚拟定位，请核实","已跑步，数据未记录","已跑步，数据记录有误"};

    private Data_GetTzTok tz;
    private String fwhToken;
    private String userWxId = "";
    /**
     * Stays 0 with an empty userWxId until the 502 reply arrives, so a success reported before
     * then skips the notification path.
     */
    private int wxFlag = 0;
    private Data_GetDwWxId wxId;
    /**
     * Runs on the main thread, so the worker threads can report here and the UI can be updated
     * safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:// 跑步记录申诉成功
                    // Only a flagged, non-empty WeChat id leads to the token fetch; otherwise the
                    // screen closes at once.
                    if (wxFlag == 1 && !userWxId.equals("")) {
                        tz = new Data_GetTzTok(mHandler, 2, AppData.getstrQm());
                        tz.start();
                    } else {
                        Toast.makeText(Yd_Main_PbSs.this, "跑步记录申诉成功,将在48小时内进行回复,请耐心等待!", Toast.LENGTH_LONG).show();
                        setResult(10);
                        Yd_Main_PbSs.this.finish();
                    }
                    break;
                case 99:// 跑步记录申诉失败
                    Toast.makeText(Yd_Main_PbSs.this, "跑步记录申诉成功失败,请重试!", Toast.LENGTH_LONG).show();
                    break;
                case 2:// 获取公众号token
                    fwhToken = tz.getstrFwhTok();
                    // An empty token only skips the notification; the success message and finish
                    // below still run.
                    if (!fwhToken.equals("")) {
                        //模版通知小任务
                        Data_GzhTz_Xrw gzh_xr = new Data_GzhTz_Xrw(fwhToken, userWxId, "您有新的跑步申诉任务处理", "有跑步申诉，请处理", "请在示例运动WEB管理端进行审核处理", AppData.getP_MyInfo().get(0).getStrUserName(), "请48小时内进行回复", AppData.getP_MyInfo().get(0).getstrYxMc() + "/" + AppData.getP_MyInfo().get(0).getstrBjMc(), "联系电话：" + AppData.getP_MyInfo().get(0).getStrUserDh());

                        gzh_xr.start();


                    }
                    Toast.makeText(Yd_Main_PbSs.this, "跑步记录申诉成功,将在48小时内进行回复,请耐心等待!", Toast.LENGTH_LONG).show();
                    setResult(10);
                    Yd_Main_PbSs.this.finish();
                    break;
                // Reply from the lookup started in onCreate.
                case 502:
                    userWxId = wxId.getstrWxId();
                    wxFlag = wxId.getIisWx();
                    break;
            }
        }

        ;
    };

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_pb_ss);
	 AppData=(MyApplication) Yd_Main_PbSs.this.getApplication();
	 setStatusBarFullTransparent();
	 // setSystemUiVisibility replaces the flags set just above, keeping full-screen layout and
	 // adding dark status-bar icons but dropping LAYOUT_STABLE.
	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		   getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		   }
	    this.imgFh = (ImageView) findViewById(R.id.Main_Pb_Ss_ImgFh);
	    this.lblSelYy = (TextView) findViewById(R.id.Main_Pb_Ss_lblSelYy);
	    this.lblSsYy = (TextView) findViewById(R.id.Main_Pb_Ss_lblSsYy);
	    this.lblSsTj = (TextView) findViewById(R.id.Main_Pb_Ss_lblTj);
	 
		// With no "id" extra the appeal is sent for record 0.
		intId = this.getIntent().getIntExtra("id",
				0);
		
		imgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//申诉原因选择
		lblSelYy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, so it always shows the current intSelYy as
				// checked.
				m_DialogYy = new AlertDialog.Builder(Yd_Main_PbSs.this)
						.setTitle("申诉原因选择").setSingleChoiceItems(
								strYY,intSelYy,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
                                                        int which) {
										intItemYy = which;
									}
								}).setPositiveButton("取消", null).setNegativeButton(
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
                                                        int which) {
										intSelYy = intItemYy; //记录选中的选项索引
										// 根据单选按钮选中的值，显示相对应的信息
										lblSsYy.setText(strYY[intSelYy]);
									}
								}).create();
						m_DialogYy.show();
					
			}

		});

		/**
		 * 跑步记录申诉提交
		 */
		lblSsTj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason label stays empty until a reason is confirmed, so submission stops
				// here with a prompt.
				if (lblSsYy.getText().toString().equals(""))

				{
					Toast.makeText(Yd_Main_PbSs.this, "请选择申诉原因!", Toast.LENGTH_LONG).show();
					return;
				}
				// Single quotes in the name are doubled; e.g. id 57, reason 6 and name A'B give
				// "57,'已跑步，数据记录有误','A''B',getdate()" before encryption.
				String strSwl = secretUtil.encrypt(intId + ",'" + lblSsYy.getText().toString() + "','"
						+ AppData.getP_MyInfo().get(0).getstrStName().replace("'", "''") + "',getdate()");
				// Runs on its own thread and posts 1 on success or 99 on failure to mHandler.
				Data_GgInsert AddInjg = new Data_GgInsert(
						(int) AppData.getP_MyInfo().get(0).getIUserId(),
						"31881ee596b1e87041aa066936bdcdfd5208177b977865808aceb1a3211393183208d63fc1898c775520c24a64c138de",
						strSwl,
						"21e32a2448a55b18c373304f6358074014ef9cfe52d3aa493b693d4e562fad0c",
						mHandler, 1, 99,0,AppData.getstrQm());
				AddInjg.start();

				
			
			}
		});
		// Started at creation so that wxFlag and userWxId are usually filled before a submission
		// succeeds.
		wxId = new Data_GetDwWxId(AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 502,AppData.getstrQm());
		wxId.start();
		
	
	
  
	
}		


/*
 * 状态栏透明沉浸式样式
 */
protected void setStatusBarFullTransparent() {
    // On 5.0 and later the translucent flag is cleared and the bar is drawn transparent by the
    // app; on 4.4 only the translucent flag is available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        //21表示5.0
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //将状态栏颜色设置为透明
        window.setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        //19表示4.4
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
}
