/*
 * Lists one day's movement records for a user. onCreate takes the date, type, kh mode and optional
 * uid from the Intent, trims the date, and starts a Data_YdMyMx task with messageHandler. Message
 * 1 installs the task's list in a new Adp_YdMyMx. Message 12 opens Yd_Lst_MyMx_GjView for the row
 * at arg1, and message 15 opens Yd_Main_PbSs for it unless the class rule blocks it. Message 17
 * sets changed, which both back paths turn into result 101. A child result of 10 marks the last
 * selected row with setIsszt(1) and redraws the list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.belvotia.gxpb.Item_YdMyMx;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class Yd_Lst_MyMx extends Activity {
    public MyApplication AppData;

    private Context appContext;

    private ImageView backImage;
    private TextView titleView;
    private ListView listView;

    DatePickerDialog datePicker;

    /**
     * dataTask is assigned in onCreate before start(), and case 1 reads its list back through
     * getLc.
     */
    private Data_YdMyMx dataTask, pendingData;
    private Adp_YdMyMx adapter;
    private ArrayList<Item_YdMyMx> items = new ArrayList<>();

    private String recordDate;
    /**
     * selectedIndex is the row of the last 12 or 15 message and is the row onActivityResult
     * updates; khMode defaults to 1 and userId to 0 when their extras are absent.
     */
    private int recordType, selectedIndex, khMode, userId;
    private boolean  changed = false;
    private int spareCount, spareIndex;
    private AMapUtils mapUtils;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    // 表示刷新数据的请求
                    ArrayList<Item_YdMyMx> temp = dataTask.getLc();
                    // items is replaced by the task's list, so indexes carried by later messages
                    // refer to this list.
                    items = temp;
                    // The adapter gets the logged-in user's id from getP_MyInfo rather than
                    // userId, along with assets and getstrQm.
                    adapter = new Adp_YdMyMx(temp, khMode, (int) (AppData.getP_MyInfo().get(0).getIUserId()),
                            Yd_Lst_MyMx.this, messageHandler, getAssets(), AppData.getstrQm()
                            );
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;

                //创建查看轨迹请求
                case 12:
                    selectedIndex = msg.arg1;
                    //创建Intent
                    intent.setClass(Yd_Lst_MyMx.this, Yd_Lst_MyMx_GjView.class);

                    // arg1 must index the current items; the record id is narrowed to int.
                    intent.putExtra("Iid", (int) items.get(msg.arg1).getLid());
                    intent.putExtra("qssj", items.get(msg.arg1).getstrQsSj().replace("/", "-"));
                    intent.putExtra("jssj", items.get(msg.arg1).getstrJsSj().replace("/", "-"));
                    // Distances are sent with three decimals, e.g. 1.5 becomes "1.500".
                    intent.putExtra("gls", String.format("%.3f", (items.get(msg.arg1).getD_Gls())));
                    intent.putExtra("khgls", String.format("%.3f", items.get(msg.arg1).getD_KhGls()));
                    intent.putExtra("uid", userId);
                    intent.putExtra("name", items.get(msg.arg1).getstrUserName());
                    intent.putExtra("sex", items.get(msg.arg1).getstrUserSex());
                    intent.putExtra("tx", items.get(msg.arg1).getstrUserTx());
                    intent.putExtra("sc", items.get(msg.arg1).getISc());
                    intent.putExtra("kll", items.get(msg.arg1).getstrPbKll());
                    intent.putExtra("sm", items.get(msg.arg1).getstrWdbYy());
                    intent.putExtra("ps", items.get(msg.arg1).getstrPs());
                    // khMode from this screen's own Intent is passed on unchanged as iskh.
                    intent.putExtra("iskh", khMode);
                    intent.putExtra("Itype", 2);
                    intent.putExtra("bs", items.get(msg.arg1).getIbs());
                    //启动子窗口
                    startActivityForResult(intent, 0);
                    break;

                case 15:
                    // 跳转并查看单条的成绩详细信息
                    selectedIndex = msg.arg1;

                    //首先先判定学生是否已被设置进班级，如已设还是没有班级，则不允许进行跑步申诉
                    if(AppData.getP_MyInfo().get(0).getIiswjrbjss()==1 && items.get(selectedIndex).getIpbbjId() == 0){
                        //当前学生已被设置纳入班级中的强制要求，但是还没有被加入班级，不允许进入申诉界面
                        Toast.makeText(appContext,"学校已设置，未加入班级的情况下的跑步记录，不允许进行申诉！",Toast.LENGTH_LONG).show();
                        return;
                    }

                    //打开申诉界面
                    intent.setClass(Yd_Lst_MyMx.this, Yd_Main_PbSs.class);
                    // The appeal screen receives only the record id, narrowed to int.
                    intent.putExtra("id", (int) items.get(msg.arg1).getLid());
                    startActivityForResult(intent, 0);
                    break;

                case 17:
                    // Only records that a change happened so the caller can be told on exit; the
                    // list is not reloaded here.
                    changed = true;
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Result 101 tells the caller something changed; the back image applies the same rule.
        if (changed)
            setResult(101);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lc_mxlst);

        AppData = (MyApplication) this.getApplication();
        this.appContext = this;

        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and up this overwrites
        // the earlier flags, dropping LAYOUT_STABLE and asking for dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        backImage = findViewById(R.id.Yd_Lc_MxLst_ImgFh);
        titleView = findViewById(R.id.Yd_Lc_MxLst_txtName);
        listView = findViewById(R.id.Yd_Lc_MxLst_Lv);

        Intent intent = this.getIntent();
        recordDate = intent.getStringExtra("rq");
        recordType = intent.getIntExtra("type", 0);
        khMode = intent.getIntExtra("kh", 1);
        userId = intent.getIntExtra("uid", 0);

        // Keeps only the text before the first space and turns slashes into dashes; the rq extra
        // is required, since a null here throws NullPointerException.
        recordDate = recordDate.split(" ")[0].replace("/", "-");
        titleView.setText(recordDate + "运动记录");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changed)
                    setResult(101);
                finish();
            }
        });

        // A positive uid loads that user's records; otherwise the first getP_MyInfo entry's id is
        // used, and all other arguments are the same in both branches.
        if (userId > 0) {
            dataTask = new Data_YdMyMx(khMode, recordType,
                    userId, 0, recordDate,
                    messageHandler, 1, AppData.getstrQm());
            dataTask.start();
        } else {
            dataTask = new Data_YdMyMx(khMode, recordType,
                    AppData.getP_MyInfo().get(0).getIUserId(), 0, recordDate,
                    messageHandler, 1, AppData.getstrQm());
            dataTask.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a result of 10 from either child screen marks the
        // selected row.
        if(resultCode == 10){
            //表示发起了申诉，将选中的记录设置为锁定状态
            items.get(selectedIndex).setIsszt(1);
            // The row object is changed in place inside items, so notifying the adapter is enough
            // to redraw it.
            adapter.notifyDataSetChanged();
        }
    }

    // status bar
    protected void setStatusBarFullTransparent() {
        // On API 21 and up the status bar becomes fully transparent with content drawn beneath it;
        // on 19 and 20 only the translucent flag is set; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
