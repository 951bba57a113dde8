/*
 * Shows a fixed three-row menu and opens a different screen for each row. onCreate makes the
 * status bar transparent, fills a ListView through Adp_MyMenu from the three parallel static
 * arrays, and passes it mHandler. The handler reads a row index from arg1 when what is 3 and
 * starts the matching activity, and shows a network-failure toast when what is 100. F_Save_jzMm
 * separately clears the stored login fields in the "wdkp" preferences.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.beltavex.user.Adp_MyMenu;
import com.beltavex.user.Lst_Wdb_HqJl;
import com.beltavex.user.Lst_XfJl;
import com.beltavex.user.My_Wdb_Cz;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class Opt_Menu_Lst_WdWdb extends Activity {
    /**
     * Labels, icons and per-row numbers are parallel arrays indexed by row, and the row order must
     * match the arg1 cases in mHandler. Reordering one without the other opens the wrong screen.
     */
    public static final String[] P_Menu_strMy = new String[]{"位动币购买", "位动币获取记录", "位动币消费记录"};
    public static final int[] P_Menu_iMy = new int[]{R.drawable.t_main_wdb1, R.drawable.t_mymenu_wdbxfjl, R.drawable.t_mymenu_infoedit};

    public static final int[] P_Menu_iMysl = new int[]{0, 0, 0};

    private ImageView imgBack;
    private TextView titleView;
    private String title;
    private ListView listView;
    private Adp_MyMenu adapter;
    public MyApplication AppData;
    private AlertDialog dialog;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * activity, which is the main thread, so starting activities and showing toasts here is
     * allowed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 3:
                    // arg1 is the row index: 0 opens My_Wdb_Cz, 1 opens Lst_Wdb_HqJl and 2 opens
                    // Lst_XfJl. Any other value is ignored.
                    switch (msg.arg1) {
                        case 0:
                            intent.setClass(Opt_Menu_Lst_WdWdb.this, My_Wdb_Cz.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 1:
                            intent.setClass(Opt_Menu_Lst_WdWdb.this, Lst_Wdb_HqJl.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 2:
                            intent.setClass(Opt_Menu_Lst_WdWdb.this, Lst_XfJl.class);
                            startActivityForResult(intent, 0);
                            break;
                    }
                    break;
                case 100:
                    Toast.makeText(Opt_Menu_Lst_WdWdb.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Empties the saved name and password and sets "reb" to "F". commit writes the changes before
     * returning.
     */
    public void F_Save_jzMm() {
        SharedPreferences sharedPreferences = getSharedPreferences("wdkp", MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("loginname", "");
        editor.putString("loginpwd", "");
        editor.putString("reb", "F");
        editor.commit();//提交修改
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_more);

        AppData = (MyApplication) getApplication();//获得全局变量

        setStatusBarFullTransparent();

        // setSystemUiVisibility replaces the whole flag set, so on API 23+ this drops the
        // LAYOUT_STABLE flag set just before and keeps only fullscreen layout plus dark status
        // icons. It must run after setStatusBarFullTransparent, or that method would overwrite
        // these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 内容延伸到状态栏下方,状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        imgBack = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
        titleView = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
        titleView.setText("我的位动币");

        listView = (ListView) findViewById(R.id.Main_Menu_More_Lv);
        adapter = new Adp_MyMenu(this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl, mHandler);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //放回事件
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 全透明状态栏
    protected void setStatusBarFullTransparent() {
        //Android 4.4以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            // setStatusBarColor has no effect unless the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 no status bar color can be set, so the system draws its own translucent bar
            // instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}
