/*
 * Activity screen that collects a new team's details and submits them in the background through
 * Data_TdAdd. onCreate fills the two option lists and prefills the contact fields from the first
 * entry of AppData.getP_MyInfo(). It also wires each picker to open Gg_SelArr, which answers
 * through onActivityResult with the result code passed as "ifh". The add button checks the input,
 * sets B_deal and starts Data_TdAdd with Hd and the code 2. Hd then either closes the screen with
 * result 12 or, on message 99, clears B_deal and reports the failure.
 */
package com.obderen.td;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.td.Data_TdAdd;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_SelArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class Cl_Td_Create extends Activity {

    public MyApplication AppData;
    private Context Con;//上下文
    /**
     * Set to true just before Data_TdAdd starts and cleared only by message 99; on message 2 the
     * activity finishes, so it needs no reset there.
     */
    private boolean B_deal = false;//防止重复点击

    private ImageView imgFh;
    private TextView lblAdd;
    private TextView lblTitle;
    private EditText txtTdMc;//团队名称
    private EditText txtLxR;//联系人
    private EditText txtLxDh;//联系电话
    private EditText txtBz;//团队备注
    private EditText txtTdLx;//团队类型
    private EditText txtTdXz;//团队性质
    private MSeekBar Mb;

    private AlertDialog ad;
    private ImageView imgGxSel;   //是否公开选择组件
    private RelativeLayout Relgx;
    private EditText  txtNo;
    private TextView lblNo;
    /**
     * Holds 1 or 0, flipped by taps on imgGxSel and sent to Data_TdAdd on submit; it starts at 1,
     * matching the t_gg_qx11 icon.
     */
    private int IWzGx = 1;//是否公开

    private ImageView imgTdLxSel;
    /**
     * Options for the first picker; its first entry is also the default text of txtTdLx.
     */
    private ArrayList<String> ArrHdLx = new ArrayList<>();   //活动类型
    private ImageView imgTdXzSel;
    /**
     * Options for the second picker; every branch in onCreate puts 私有团 first, the same value
     * txtTdXz starts with.
     */
    private ArrayList<String> ArrTdLx = new ArrayList<>();   //团队性质

    /**
     * Read from the "qyid" extra, default 0; 0 selects the title 团队建立 and any other value 组织活动团建立,
     * and the value is passed unchanged to Data_TdAdd.
     */
    private int Iqyid = 0;//机构Id

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity; it
     * handles only the codes 2 and 99 and ignores any other message.
     */
    public Handler Hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Cl_Td_Create.this.setResult(12);
                    finish();
                    break;
                case 99:
                    B_deal = false;
                    Toast.makeText(Cl_Td_Create.this, "团队添加失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_add);

        AppData = (MyApplication) this.getApplication();
        Con = this;

        setStatusBarFullTransparent(); // 透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so on API 23 and up this call
            // drops LAYOUT_STABLE from setStatusBarFullTransparent and adds dark status bar icons.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ArrHdLx.add("活动组织");
        ArrHdLx.add("兴趣小组");
        ArrHdLx.add("运动赛事");
        ArrHdLx.add("工作业务");
        ArrHdLx.add("出行安全");
        ArrHdLx.add("亲朋好友");
        ArrHdLx.add("其它");

        // The nature choices depend on the first user entry: with getIGxId() equal to 0 only 私有团
        // is offered; otherwise getP_Bgxms() picks the school or the company second option.
        if(AppData.getP_MyInfo().get(0).getIGxId() > 0 ){
            if(AppData.getP_Bgxms()){
                ArrTdLx.add("私有团");
                ArrTdLx.add("校内活动组织团");
            }else{
                ArrTdLx.add("私有团");
                ArrTdLx.add("企业活动组织团");
            }
        }else{
            ArrTdLx.add("私有团");
        }


        Iqyid = getIntent().getIntExtra("qyid", 0);

        imgFh = findViewById(R.id.Cl_Td_Add_ImgFh);
        lblAdd = findViewById(R.id.Cl_Td_Add_lblJlTd);
        lblTitle = findViewById(R.id.Cl_Td_Add_lblTitle);

        if(Iqyid == 0){
            lblTitle.setText("团队建立");
        }else{
            lblTitle.setText("组织活动团建立");
        }

        txtTdMc = findViewById(R.id.Cl_Td_Add_txtMc);
        txtLxR = findViewById(R.id.Cl_Td_Add_txtLxR);
        txtLxDh = findViewById(R.id.Cl_Td_Add_txtLxDh);
        txtBz = findViewById(R.id.Cl_Td_Add_txtBz);

        //============ 团队活动类型，选择器  start ========================
        txtTdLx = findViewById(R.id.Cl_Td_Add_txtTdXz);
        txtTdLx.setText("活动组织");

        imgTdLxSel = findViewById(R.id.Cl_Td_Add_imgTdLxSel);
        imgTdLxSel.setVisibility(View.VISIBLE);
        // The image and the text field launch the same picker with request code 0, as the nature
        // picker does; onActivityResult tells the two pickers apart by the result code given as
        // "ifh", here 5.
        imgTdLxSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("title", "团队活动类型选择");
                intent1.putExtra("ifh", 5);
                intent1.putStringArrayListExtra("arr", ArrHdLx);
                intent1.setClass(Cl_Td_Create.this, Gg_SelArr.class);
                startActivityForResult(intent1, 0);
            }
        });
        txtTdLx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("title", "团队活动类型选择");
                intent1.putExtra("ifh", 5);
                intent1.putStringArrayListExtra("arr", ArrHdLx);
                intent1.setClass(Cl_Td_Create.this, Gg_SelArr.class);
                startActivityForResult(intent1, 0);
            }
        });
        //============ 团队活动类型，选择器  end ========================

        //============ 团队性质，选择器  start ========================
        txtTdXz = findViewById(R.id.Cl_Td_Add_txtTdSs);
        txtTdXz.setText("私有团");

        imgTdXzSel = findViewById(R.id.Cl_Td_Add_imgTdXzSel);
        imgTdXzSel.setVisibility(View.VISIBLE);
        imgTdXzSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("title", "团队性质选择");
                intent1.putExtra("ifh", 6);
                intent1.putStringArrayListExtra("arr", ArrTdLx);
                intent1.setClass(Cl_Td_Create.this, Gg_SelArr.class);
                startActivityForResult(intent1, 0);
            }
        });
        txtTdXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.putExtra("title", "团队性质选择");
                intent1.putExtra("ifh", 6);
                intent1.putStringArrayListExtra("arr", ArrTdLx);
                intent1.setClass(Cl_Td_Create.this, Gg_SelArr.class);
                startActivityForResult(intent1, 0);
            }
        });
        //============ 团队性质，选择器  end ========================

        Mb = findViewById(R.id.Cl_Td_Add_Mkb);
        // The slider starts at getItdcysl() of the first user entry; its value at submit time is
        // what is sent.
        Mb.setProgress(AppData.getP_MyInfo().get(0).getItdcysl());
        Mb.setProgress(AppData.getP_MyInfo().get(0).getItdcysl());

        //==================是否公开选择 start================================
        imgGxSel = findViewById(R.id.Cl_Td_Add_ImgGxSel);

        Relgx = findViewById(R.id.Cl_Td_Add_relGx);
        Relgx.setVisibility(View.VISIBLE);
        IWzGx = 1;
        imgGxSel.setImageResource(R.drawable.t_gg_qx11);
        // Contact name and phone are prefilled from the same first user entry and stay editable.
        txtLxR.setText(AppData.getP_MyInfo().get(0).getStrUserName());
        txtLxDh.setText(AppData.getP_MyInfo().get(0).getStrUserDh());

        imgGxSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap switches between 1 and 0 and swaps the icon so the image always shows
                // the current state.
                if (IWzGx == 1) {
                    IWzGx = 0;
                    imgGxSel.setImageResource(R.drawable.t_gg_qx10);
                } else {
                    IWzGx = 1;
                    imgGxSel.setImageResource(R.drawable.t_gg_qx11);
                }
            }
        });
        //==================是否公开选择 end================================

        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //============ 团队添加事件 start ========================
        lblAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a request is outstanding, further taps only show a toast, so a single team
                // cannot be submitted twice.
                if (B_deal) {
                    Toast.makeText(Cl_Td_Create.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only name and type must be non-blank after trimming; the values sent below are
                // untrimmed, so a name like "  A " passes and keeps its spaces.
                if (txtTdMc.getText().toString().trim().equals("")) {
                    Toast.makeText(Cl_Td_Create.this, "团队名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (txtTdLx.getText().toString().trim().equals("")) {
                    Toast.makeText(Cl_Td_Create.this, "团队类型不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Set before the background work starts so that a tap arriving during the request
                // hits the guard above.
                B_deal = true;
                Data_TdAdd myData = new Data_TdAdd(AppData.getP_MyInfo().get(0).getIUserId(), Iqyid,
                        txtTdMc.getText().toString(), txtLxR.getText().toString(),txtLxDh.getText().toString(),
                        txtBz.getText().toString(), txtTdLx.getText().toString(),IWzGx,Mb.getProgress(),Hd, 2, AppData.getstrQm());
                myData.start();
            }
        });
        //============ 团队添加事件 end ========================
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5 comes from the activity type picker; picking a type also resets the nature
        // field to 私有团. Any other result code, such as a cancel, leaves both fields unchanged.
        if (resultCode == 5) {  //团队活动选择
            txtTdLx.setText(data.getStringExtra("mc"));
            txtTdXz.setText("私有团");
        }
        if (resultCode == 6) {  //团队性质
            // The picked nature is shown in txtTdXz, but only txtTdLx's text is among the values
            // given to Data_TdAdd.
            txtTdXz.setText(data.getStringExtra("mc"));
        }
    }

    //系统返回键，事件重写
    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with the default canceled result, unlike
        // the 12 set on success.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //状态栏透明化设置
    protected void setStatusBarFullTransparent() {
        // On API 21 and up the window draws behind a fully transparent status bar; on API 19 and
        // 20 it falls back to the translucent flag; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
