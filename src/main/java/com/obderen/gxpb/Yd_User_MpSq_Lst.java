/*
 * Lists the signed-in user's requests, loaded in the background, and lets the user open one or
 * start a new one. The loaders and the list adapter are handed mHandler, and results come back to
 * it as message codes. Code 1 fills mpList and rebuilds the adapter, 4 stores the current period
 * id in khId, 5 carries the server-side statuses checked before the add screen opens, 15 opens one
 * entry, and 99 or 100 show a network error. The add button first checks mpList locally and asks
 * the server only when no matching entry settles the case. A child screen that returns result code
 * 1 triggers a reload.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.graphics.Color;

import com.belvotia.gxpb.Item_MpInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class Yd_User_MpSq_Lst extends Activity {
    public MyApplication AppData;

    private String pageTitle;

    private Adp_MpSq adapter;

    private ListView listView;

    private TextView titleView;

    private ImageView btnBack;

    private ImageView btnAdd;

    private Context context;

    /**
     * Period id set by message 4. It stays 0 until that reply arrives, so an add-button tap before
     * then can only match entries whose ikhid is 0.
     */
    private int khId = 0;

    private boolean listLoaded = true;

    private int pageIndex;

    private int selectedIndex = 0;

    private int scrollPosUnused = 0;

    private int totalCount;

    /**
     * Rows shown by the adapter. They are refilled from the loader's result on each message 1, and
     * message 15 indexes into them by arg1.
     */
    private ArrayList<Item_MpInfo> mpList = new ArrayList();

    private ArrayList<Item_MpInfo> loadedList = new ArrayList();

    private String label;

    private Data_getMpInfo mpInfoLoader;

    private int isBj = 0;

    private Data_UserMpLst userMpLoader;

    private int listSize;

    private int scrollPos;

    private boolean loading;

    private Item_MpInfo selectedItem;

    private AlertDialog dialog;

    private ArrayList<String> imageUrls = new ArrayList();


    /**
     * The handler is created on the UI thread, so the messages the background loaders post are
     * handled there, where views may be touched.
     */
    public Handler mHandler = new MpSqHandler();

    private class MpSqHandler extends Handler {

        private MpSqHandler() {

        }

        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1 /*1*/:
                    Yd_User_MpSq_Lst.this.mpList.clear();
                    Yd_User_MpSq_Lst.this.loadedList.clear();
                    // Takes the loader's own list. A fresh adapter is built on each message 1, so
                    // a reload after a child screen replaces the old rows as a whole.
                    Yd_User_MpSq_Lst.this.loadedList = Yd_User_MpSq_Lst.this.userMpLoader.getArrInfo();
                    Yd_User_MpSq_Lst.this.listSize = Yd_User_MpSq_Lst.this.userMpLoader.getArrInfo().size();
                    Yd_User_MpSq_Lst.this.mpList.addAll(Yd_User_MpSq_Lst.this.loadedList);
                    Yd_User_MpSq_Lst.this.adapter = new Adp_MpSq(Yd_User_MpSq_Lst.this.mpList, Yd_User_MpSq_Lst.this, Yd_User_MpSq_Lst.this.mHandler);
                    Yd_User_MpSq_Lst.this.adapter.notifyDataSetChanged();
                    Yd_User_MpSq_Lst.this.listView.setAdapter(Yd_User_MpSq_Lst.this.adapter);
                    Yd_User_MpSq_Lst.this.listLoaded = false;
                    break;
                case 4 /*4*/:
                    // arg1 carries the period id that the add button's local check compares
                    // against each entry's ikhid.
                    Yd_User_MpSq_Lst.this.khId = msg.arg1;
                    break;
                case 5 /*5*/:
                    // Both statuses are stored on the first profile entry before any decision, so
                    // later reads of the profile see the fresh values.
                    Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).setImympzt(Yd_User_MpSq_Lst.this.mpInfoLoader.getImympzt());
                    Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).setIbjmpzt(Yd_User_MpSq_Lst.this.mpInfoLoader.getIbjmpzt());
                    // The class status is checked before the personal one: 0 means nothing is
                    // filed, 1 means pending, and any other value means approved. For example,
                    // class 0 with personal 2 falls through to the personal branch and shows the
                    // approved message.
                    if (Yd_User_MpSq_Lst.this.mpInfoLoader.getIbjmpzt() != 0) {
                        if (Yd_User_MpSq_Lst.this.mpInfoLoader.getIbjmpzt() != 1) {
                            Toast.makeText(Yd_User_MpSq_Lst.this, "您所在的班级已通过免跑申请!", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            Toast.makeText(Yd_User_MpSq_Lst.this, "您所在的班级已申请免跑，目前正在等待体育部审核中!", Toast.LENGTH_LONG).show();
                            break;
                        }
                    } else if (Yd_User_MpSq_Lst.this.mpInfoLoader.getImympzt() != 0) {
                        if (Yd_User_MpSq_Lst.this.mpInfoLoader.getImympzt() != 1) {
                            Toast.makeText(Yd_User_MpSq_Lst.this, "您当前跑步考核期的免跑申请已通过，无需再次申请!", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            Toast.makeText(Yd_User_MpSq_Lst.this, "您当前跑步考核期的免跑申请已申请，请等待老师审核....!", Toast.LENGTH_LONG).show();
                            break;
                        }
                    } else {
                        // Both statuses are 0, so the add screen opens with the isbj flag this
                        // screen was started with. Its result returns through onActivityResult.
                        Intent itTemp = new Intent();
                        itTemp.setClass(Yd_User_MpSq_Lst.this.context, Yd_User_MpSq_Add.class);
                        itTemp.putExtra("isbj", Yd_User_MpSq_Lst.this.isBj);
                        Yd_User_MpSq_Lst.this.startActivityForResult(itTemp, 0);
                        break;
                    }
                case 15 /*15*/:
                    // arg1 is a row index into mpList, and an index outside the list would throw.
                    // The entry is passed whole, serialized, together with its id.
                    Yd_User_MpSq_Lst.this.selectedIndex = msg.arg1;
                    intent.putExtra("mpid", Yd_User_MpSq_Lst.this.mpList.get(Yd_User_MpSq_Lst.this.selectedIndex).getIid());
                    intent.putExtra("item", (Serializable) Yd_User_MpSq_Lst.this.mpList.get(Yd_User_MpSq_Lst.this.selectedIndex));
                    intent.setClass(Yd_User_MpSq_Lst.this, Yd_User_MpSq_View.class);
                    Yd_User_MpSq_Lst.this.startActivityForResult(intent, 0);
                    break;
                // Codes 99 and 100 show the same network-failure message.
                case 99 /*99*/:
                    Toast.makeText(Yd_User_MpSq_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 100 /*100*/:
                    Toast.makeText(Yd_User_MpSq_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_user_mpsqlst);
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();
        // On API 23 and later, the light status bar flag draws dark status bar icons over the
        // transparent bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.btnBack = (ImageView) findViewById(R.id.Yd_User_MpSqLst_ImgFh);
        this.btnAdd = (ImageView) findViewById(R.id.Yd_User_MpSqLst_ImgAdd);
        this.listView = (ListView)findViewById(R.id.Yd_User_MpSqLst_Lv);
        this.pageIndex = 1;
        Intent it = getIntent();
        // isbj defaults to 0 when the caller did not supply it.
        isBj = it.getIntExtra("isbj", 0);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Yd_User_MpSq_Lst.this.finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the first entry of the current assessment period decides the state
                int ispjzt = 0;
                // Scans from the top and stops at the first entry whose ikhid equals khId. An izt
                // of 0 maps to pending, 1 maps to approved, and any other value leaves 0. An empty
                // list or no match also leaves 0.
                for (int i = 0; i < Yd_User_MpSq_Lst.this.mpList.size(); i++) {
                    if (Yd_User_MpSq_Lst.this.mpList.get(i).getIkhid() == Yd_User_MpSq_Lst.this.khId) {
                        if (Yd_User_MpSq_Lst.this.mpList.get(i).getIzt() == 0) {
                            ispjzt = 1;
                        }
                        if (Yd_User_MpSq_Lst.this.mpList.get(i).getIzt() == 1) {
                            ispjzt = 2;
                        }
                        break;
                    }
                }
                if (ispjzt == 1) {
                    Toast.makeText(Yd_User_MpSq_Lst.this, "您当前跑步考核期的免跑申请已申请，请等待老师审核....!", Toast.LENGTH_LONG).show();
                } else if (ispjzt == 2) {
                    Toast.makeText(Yd_User_MpSq_Lst.this, "您当前跑步考核期的免跑申请已通过，无需再次申请!", Toast.LENGTH_LONG).show();
                } else {
                    // Neither local case matched, so the server is asked for the current statuses
                    // using the first profile entry's ids and the app's getstrQm value. The answer
                    // arrives as message 5.
                    Yd_User_MpSq_Lst.this.mpInfoLoader = new Data_getMpInfo((int) Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).getIUserId(), Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).getIBjId(), Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).getIkhid(), Yd_User_MpSq_Lst.this.AppData.getP_MyInfo().get(0).getIKhbzid(), Yd_User_MpSq_Lst.this.mHandler, 5, Yd_User_MpSq_Lst.this.AppData.getstrQm());
                    Yd_User_MpSq_Lst.this.mpInfoLoader.start();
                }
            }
        });
        // The period-id query and the list load run in parallel, so their replies (codes 4 and 1)
        // may arrive in either order.
        new Data_getUserKhId(this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 4, this.AppData.getstrQm()).start();
        this.pageIndex = 1;
        loadData(1);
    }

    /**
     * Each call creates and starts a new loader from the first profile entry's ids, replacing
     * userMpLoader. Its reply comes back as message 1.
     */
    private void loadData(int page) {
        this.userMpLoader = new Data_UserMpLst((int) this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.AppData.getP_MyInfo().get(0).getIBjId(), this.mHandler, 1, this.AppData.getstrQm());
        this.userMpLoader.start();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the configuration to defaults on every call, so a setting such as a user font scale
     * is not applied to this activity's resources.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Opens the image pager at index i, passing the same index as both ipos and image_index, along
     * with the two URL lists.
     */
    protected void imageBrower(int i, ArrayList<String> url, ArrayList<String> urldz) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", i);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", url);
        intent.putExtra("image_index", i);
        intent.putExtra("urldz", urldz);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from a child screen reloads the list. Other codes, including a
        // cancelled screen, keep the current rows.
        if (resultCode == 1) {
            loadData(1);
        }
    }

    /**
     * On API 21 and later, the status bar is made fully transparent and content is drawn behind
     * it. On API 19 and 20, only the translucent flag is set.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加 Flag 把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
