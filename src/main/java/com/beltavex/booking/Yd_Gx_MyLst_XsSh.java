/*
 * Shows the pending join requests for the group given by the intent extras "id" and "type", and
 * lets the user approve or reject the selected ones in bulk. Data_Gx_BjRySh loads the list and
 * posts what=1 to the shared handler, which builds the adapter. The adapter and the select-all
 * icon change each item's Ixz flag, where 1 means selected. The confirm dialog starts one
 * Data_GgEdit (approve) or Data_GgDel (reject) plus one Data_SysMsg_Add notification per selected
 * item. It then posts what=11 so the handler reloads the list.
 */
package com.beltavex.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_XsSh;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Yd_Gx_MyLst_XsSh extends Activity {
    /**
     * Null until the first load reaches handler case 1, which is why the select-all listener
     * checks for null.
     */
    private Adp_MyBjXsSh adapter;
    /**
     * Backing list for the adapter, and the only place selection is kept, in each item's Ixz flag.
     * Case 1 replaces the whole list after every load, so the adapter is rebuilt rather than
     * refreshed.
     */
    private ArrayList<Item_Gx_XsSh> items = new ArrayList<Item_Gx_XsSh>();
    /**
     * Handler case 1 reads getInfo() from this field, so it must refer to the loader whose result
     * is being delivered.
     */
    private Data_Gx_BjRySh p_Data;

    //网络访问
    private Data_GgEdit p_edtGLDel;
    private Data_GgDel p_delGLDel;
    /**
     * Encrypts every filter and assignment string before it is passed to the data classes.
     */
    private SecretUtil p_Se = new SecretUtil();

    //控件
    private Context context;
    private AlertDialog alertDialog1;
    private Button BtnOk;
    private ImageView ImgFh;
    public MyApplication AppData;
    private int id;
    /**
     * Picks the branch in both dialog actions: 0 filters on "id" and notifies getIxsid(), while
     * any other value filters on "memberOID" and notifies getIid().
     */
    private int tp;
    private ImageView ImgQx;
    private TextView lblTitle;
    private ListView AcListLv;
    protected void onDestroy() {
        super.onDestroy();
    }
    private int mCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_gx_shlst);
        AppData = (MyApplication) getApplication();
        context = this;
        ImgFh = (ImageView) findViewById(R.id.Qy_Gx_ShLst_ImgFh);
        ImgQx = (ImageView) findViewById(R.id.Qy_Gx_ShLst_imgQx);
        lblTitle = (TextView) findViewById(R.id.Qy_Gx_ShLst_lblTitle);
        BtnOk = (Button) findViewById(R.id.Qy_Gx_ShLst_BtnOk);
        AcListLv = (ListView) findViewById(R.id.Qy_Gx_ShLst_Lv);
        // The tag holds the select-all state as a string, "0" for none and "1" for all, and the
        // ImgQx listener compares against it.
        ImgQx.setTag("0");
        // 设置状态栏透明
        setStatusBarFullTransparent();
        // On API 23+ this replaces the visibility flags just set by setStatusBarFullTransparent,
        // because setSystemUiVisibility overwrites rather than merges. The result is fullscreen
        // layout with dark status-bar icons, and LAYOUT_STABLE is no longer set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent = getIntent();
        // A missing extra gives 0, so a missing "type" falls into the tp == 0 branch of both
        // dialog actions.
        id = intent.getIntExtra("id", 0);
        tp = intent.getIntExtra("type", 0);
        if (AppData.getP_Bgxms()) {
            lblTitle.setText("加入班级审核");
        } else {
            lblTitle.setText("加入部门审核");
        }

        ImgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 matches onBackPressed, so the caller gets the same result
                // whichever way the user leaves.
                setResult(1);
                finish();
            }

        });


        BtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strMsg = "";
                if (AppData.getP_Bgxms()) {
                    strMsg = "是否同意所选的学生加入此班级?";
                } else {
                    strMsg = "是否同意所选的职工加入此部门?";
                }
                // Only the two other buttons act. "取消" has a null listener and just dismisses the
                // dialog, "同意" approves and "拒绝" rejects.
                alertDialog1 = new AlertDialog.Builder(Yd_Gx_MyLst_XsSh.this)
                        .setTitle("审核")// 标题
                        .setMessage(strMsg)// 内容
                        .setPositiveButton("取消", null)
                        .setNegativeButton("同意", new DialogInterface.OnClickListener() { //按钮的内容和监听

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Every item with Ixz == 1 starts its own worker threads, which
                                // run concurrently and are not awaited. With nothing selected, no
                                // request is sent, but the reload below is still scheduled.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getIxz() == 1) {
                                        if (tp == 0) {
                                            // Approval sets "state=1" on the rows matched by the
                                            // encrypted filter. For example, an item with Iid 42
                                            // gives the filter "and id=42" before encryption.
                                            p_edtGLDel = new Data_GgEdit(
                                                    "e61fbfaa4be5a4e8409a5abc0dc7df5ee06422fc3e733372f8baa321bfa16df48b7c17039adcffddf9afe458f56652dc",
                                                    p_Se.encrypt("and id=" + String.valueOf(items.get(i).getIid())), p_Se.encrypt("state=1"), handler, context, 0, 0, AppData.getstrQm(),0);
                                            p_edtGLDel.start();
                                            // The notification wording follows the same mode flag
                                            // as the screen title.
                                            if (AppData.getP_Bgxms()) {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIxsid(), "班级加入审核通过", "您加入的班级已被老师审核通过!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            } else {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIxsid(), "部门加入审核通过", "您加入的部门已被领导审核通过!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            }
                                        } else {
                                            // Same approval as above, except the filter column is
                                            // memberOID, so Iid 42 gives "and memberOID=42".
                                            p_edtGLDel = new Data_GgEdit(
                                                    "e61fbfaa4be5a4e8409a5abc0dc7df5e88642aa798929dacf6558ed6ecc1b5acf1f501ac42a238e2879ab0807ebf0fb6",
                                                    p_Se.encrypt("and memberOID=" + String.valueOf(items.get(i).getIid())), p_Se.encrypt("state=1"), handler, context, 0, 0, AppData.getstrQm(),0);
                                            p_edtGLDel.start();
                                            if (AppData.getP_Bgxms()) {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIid(), "体育班加入审核通过", "您加入的体育班已被老师审核通过!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            } else {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIid(), "企业临时组加入审核通过", "您加入的企业临时组已被领导审核通过!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            }
                                        }
                                    }
                                }
                                // The reload is a fixed 500 ms delay and does not wait for the
                                // requests started in the loop to report back.
                                handler.sendEmptyMessageDelayed(11, 500);
                            }
                        })
                        .setNeutralButton("拒绝", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getIxz() == 1) {
                                        if (tp == 0) {
                                            // Rejection deletes the rows matched by the same
                                            // filter and key that approval would update. The
                                            // request carries no assignment string.
                                            p_delGLDel = new Data_GgDel(p_Se.encrypt("and id=" + String.valueOf(items.get(i).getIid())), "e61fbfaa4be5a4e8409a5abc0dc7df5ee06422fc3e733372f8baa321bfa16df48b7c17039adcffddf9afe458f56652dc", handler, 0, 0, AppData.getstrQm(),0);
                                            p_delGLDel.start();
                                            if (AppData.getP_Bgxms()) {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIxsid(), "班级加入已被拒", "您加入的班级已被老师拒绝通过,如有疑问请联系班主任!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            } else {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIxsid(), "部门加入已被拒", "您加入的部门已被领导拒绝通过,如有疑问请联系部门领导!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            }
                                        } else {
                                            // Same as above, except the filter column is
                                            // memberOID.
                                            p_delGLDel = new Data_GgDel(p_Se.encrypt("and memberOID=" + String.valueOf(items.get(i).getIid())), "e61fbfaa4be5a4e8409a5abc0dc7df5e88642aa798929dacf6558ed6ecc1b5acf1f501ac42a238e2879ab0807ebf0fb6", handler, 0, 0, AppData.getstrQm(),0);
                                            p_delGLDel.start();
                                            if (AppData.getP_Bgxms()) {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIid(), "体育班加入已被拒", "您加入的体育班已被老师拒绝通过,如有疑问请联系体育老师!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            } else {
                                                //用户消息
                                                Data_SysMsg_Add p_res = new Data_SysMsg_Add(items.get(i).getIid(), "企业临时组加入已被拒", "您加入的企业临时组已被领导拒绝通过,如有疑问请联系企业领导!", context, handler, 0, AppData.getstrQm());
                                                p_res.start();
                                            }
                                        }
                                    }
                                }
                                // Schedules the same delayed reload as the approve path.
                                handler.sendEmptyMessageDelayed(11, 500);
                            }
                        }).create();
                alertDialog1.show();
            }
        });

        //全选 取消选择事件
        ImgQx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 循环列表，全选
                if (ImgQx.getTag().toString().equals("0")) {
                    // Marks every loaded item as selected, then flips the tag and icon, so the
                    // next tap clears them all.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setIxz(1);
                    }
                    ImgQx.setTag("1");
                    ImgQx.setImageResource(R.drawable.t_gg_sel1);
                } else {
                    // Clears every selection regardless of any per-row toggles made since the last
                    // select-all.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setIxz(0);
                    }
                    ImgQx.setTag("0");
                    ImgQx.setImageResource(R.drawable.t_gg_sel0);
                }
                //重新刷新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // 取得数据
        p_Data = new Data_Gx_BjRySh(id, tp, AppData.getP_MyInfo().get(0).getIGxId(), handler, 1, AppData.getstrQm());
        p_Data.start();
    }

    /**
     * Created as an Activity field, so it runs on the UI thread. Loaders post 1 when data is
     * ready, the adapter posts 2 with arg1 set to a row position, and the dialog actions post 11.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    items.clear();
                    // The adapter keeps the list it was given, so a new adapter is built around
                    // the new list reference.
                    items = p_Data.getInfo();
                    adapter = new Adp_MyBjXsSh(items, Yd_Gx_MyLst_XsSh.this, handler);
                    AcListLv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // 切换该项的选中状态
                    if (items.get(msg.arg1).getIxz() == 0) {
                        items.get(msg.arg1).setIxz(1);
                    } else {
                        items.get(msg.arg1).setIxz(0);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                // Repeats the onCreate load with the same id, tp and group id. Its what=1 message
                // then rebuilds the adapter around fresh items, whose selection comes from the
                // loader and not from the old list.
                case 11:
                    //设置列表信息
                    p_Data = new Data_Gx_BjRySh(id, tp, AppData.getP_MyInfo().get(0)
                            .getIGxId(), handler, 1, AppData.getstrQm());
                    //启动线程解析
                    p_Data.start();
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        // Matches the back icon, so the caller always receives result code 1.
        setResult(1);
        finish();
    }

    //特殊地方设置状态栏
    protected void setStatusBarFullTransparent() {
        // API 21+ draws its own status-bar background and makes it transparent, API 19–20 can only
        // request a translucent bar, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content out behind the status bar while keeping insets stable.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
