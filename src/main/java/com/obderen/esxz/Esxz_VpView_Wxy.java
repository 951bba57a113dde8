/*
 * Shows a form, pre-filled with the signed-in user's phone and name, where the user leaves a
 * message against the record whose id arrives as the "id" intent extra. Pressing OK joins the id,
 * user id, the three fields, a server timestamp and a status of 0 into one SQL value list and
 * starts a Data_GgInsert thread. mHandler takes the result back on the UI thread, clears the busy
 * flag, and either closes the screen with result code 3 or shows a failure toast.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

public class Esxz_VpView_Wxy extends Activity {


    private ImageView imgFh;

    private EditText txtDh,txtMc,txtLy;

    private Button btnOk;

    private AlertDialog Ad;

    /**
     * Busy flag that blocks repeat submits; set when an insert starts and cleared only by
     * mHandler's cases 1 and 99.
     */
    private boolean B_deal=false;

    public MyApplication AppData;
    private int Iesxzid=0;
    private Context Con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.esxz_lst_wxy);

        imgFh=(ImageView) this.findViewById(R.id.EsXz_Wxy_ImgFh);

        btnOk=(Button)this.findViewById(R.id.EsXz_Wxy_BtnOk);

        txtDh=(EditText)this.findViewById(R.id.EsXz_Wxy_txtDh);
        txtMc=(EditText)this.findViewById(R.id.EsXz_Wxy_txtName);
        txtLy=(EditText)this.findViewById(R.id.EsXz_Wxy_txtLy);

        AppData = (MyApplication) getApplication();

        Intent intent = this.getIntent();
        // Defaults to 0 when the extra is missing, and 0 then makes the screen finish below.
        Iesxzid=intent.getIntExtra("id",0);

        // Entry 0 of getP_MyInfo() is read here, before the id check, so the list must not be
        // empty even when the id is 0.
        txtDh.setText(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getStrUserDh());
        txtMc.setText(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getStrUserName());

        if (Iesxzid==0){
            // finish() does not return from onCreate, so the status bar setup and listeners below
            // still run.
            this.finish();
        }

        setStatusBarFullTransparent();

        if (Build.VERSION.SDK_INT >= 23) {
            // setSystemUiVisibility replaces the whole flag set, so this overrides the flags set
            // inside setStatusBarFullTransparent and must run after it.
            getWindow().getDecorView().setSystemUiVisibility(9216|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (B_deal) {
                    Toast.makeText(Esxz_VpView_Wxy.this, "数据正在处理中....", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    B_deal = true;
                }

                // single quotes are doubled so user text stays inside the SQL string literals
                String StrValues="";
                // The values follow the column order below: id, user id, txtMc as lxr, txtDh as
                // lxdh, txtLy as bz, getdate(), 0. For example id 5, user 7 and name O'Neil give
                // "5,7,'O''Neil',...".
                StrValues=String.valueOf(Iesxzid)+","+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())+",'"+txtMc.getText().toString().replace("'", "''")+"','"+
                        txtDh.getText().toString().replace("'", "''")+"','"+txtLy.getText().toString().replace("'", "''")+"',getdate(),0";

                Data_GgInsert Obj_Ins;
                Obj_Ins = new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(),
                        "esxzid,userid,lxr,lxdh,bz,jlsj,zt", StrValues, "WdhlSport.dbo.T_EsXz_Xy", mHandler,
                        1, 99, 0);
                Obj_Ins.start();

            }
        });

    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what){

                case 1:
                    B_deal=false;
                    // Result code 3 is set before finish so the calling activity receives it.
                    setResult(3);
                    Toast.makeText(Esxz_VpView_Wxy.this, "留言完成!", Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case 99:
                    B_deal=false;
                    Toast.makeText(Esxz_VpView_Wxy.this, "留言失败!", Toast.LENGTH_LONG).show();
                    break;

            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 状态栏透明
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent ARGB, so content drawn behind the bar shows through.
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



}
