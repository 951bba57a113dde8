/*
 * Shows the list of gifts that can be sent to another user and carries out a gift once it is
 * confirmed; the recipient's id and name arrive as intent extras. onCreate builds the screen and a
 * single Handler, then starts a loader that replies with message 1 to fill the list. Message 12
 * carries the picked row in arg1, checks the sender's coin balance and opens a confirmation
 * dialog. Confirming starts an insert whose reply codes are 3 and 215, which this handler treats
 * as success and failure. Message 3 makes the server updates for the gift's category, charges the
 * sender, hands the gift type and amount back to the caller with result code 10066, and closes.
 */
package com.beltavex.gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.lw.Adp_YdLwBase;
import com.obderen.lw.Data_GetYdLwBase;
import com.obderen.lw.Item_YdLwBase;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Yd_Lst_Lw extends Activity {
    public MyApplication AppData; // 全局应用数据
    private Context context;
    // 界面控件
    private ImageView backButton; // 返回按钮
    private ImageView headerImage; // 标题图片
    private TextView titleView; // 标题文本
    private ListView listView; // 列表视图
    private Adp_YdLwBase adapter; // 适配器
    private Data_GetYdLwBase lwDataLoader; // 位动币 礼物基础数据
    private Handler handler;
    private int uid;//要操作对象的id
    private String username;
    /**
     * Set only in case 12 and read again by the dialog listener and by case 3, so the row that was
     * confirmed is the row that gets charged; it starts at 0.
     */
    private int selectedIndex = 0;// 当前选择的礼物项
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Replaced as a whole when message 1 arrives and empty until then, so cases 12 and 3 depend on
     * message 1 having been handled first.
     */
    private ArrayList<Item_YdLwBase> giftList = new ArrayList<>();//礼物数据集合

    //赠送礼物的对象数据
    private View dialogView; // 礼物数据对话框
    private TextView giftInfoView;//对话框文本控件
    private EditText messageInput;//对话框内容编辑控件
    private AlertDialog dialog; // 确认赠送对话框

    //网络请求对象
    private String placeholder = "";
    private Data_UserSrZc_Add_New redPacketSender;//向指定人添加消费流水,送红包功能
    private Data_SysMsg_Add sysMsgSender;//向目标发送消息
    private Data_YdLw_HyAdd membershipAdder;//为指定用户添加会员
    /**
     * Stays 0 unless message 3 reaches one of the three categories. The codes differ from the
     * category numbers: category 1 sets 1, category 2 (membership) sets 3 and category 3 sets 2.
     */
    private int giftCount = 0;//赠送礼物类型：1红包，2礼物，3一个月会员
    /**
     * For a red packet this is the gift price in coins; otherwise it is 1.
     */
    private int giftSum = 0;//礼物数量（红包为位动币数）

    // 消息处理器
    private Handler getHandler() {
        // getHandler is called from onCreate on the main thread, so this Handler uses that
        // thread's looper and every case below runs on the UI thread, where views and dialogs may
        // be touched.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Used only at the end of case 3 to carry the result extras back to the calling
                // screen.
                Intent intent = new Intent();
                switch (msg.what) {
                    case 1: // 礼物数据加载完成
                        giftList = lwDataLoader.getLwBaseInfo();
                        adapter = new Adp_YdLwBase(giftList, Yd_Lst_Lw.this, handler);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 3://执行赠送礼物
                        //判断身上的位动币是否足够支付
                        if (AppData.getP_MyInfo().get(0).getIwdbSl() < giftList.get(selectedIndex).getIlwjz()) {
                            Toast.makeText(Yd_Lst_Lw.this, "您所剩余的位动币不足以购买您所选择的礼物!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        //根据礼物类型：1位动币红包，2会员，3其他礼物
                        int giftCategory = giftList.get(selectedIndex).getIlwIx();
                        // The category from getIlwIx decides which server calls run; every branch
                        // also sends a system message to uid.
                        switch (giftCategory) {
                            // Red packet example: with price 50 and uid 7, the where text is "and
                            // userid=7" and the update text is "zhye=zhye+50", and both are
                            // encrypted before Data_GgEdit starts.
                            case 1:
                                //加位动币
                                String strWhere1 = secretUtil.encrypt("and userid="+String.valueOf(uid));
                                // 赠送礼物 - 让目标增加位动币
                                String strBianKaung2="zhye=zhye+"+String.valueOf(giftList.get(selectedIndex).getIlwjz());
                                String strBianWhere2 = secretUtil.encrypt(strBianKaung2);
                                Data_GgEdit v_IntentBian = new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e", strWhere1, strBianWhere2, handler, Yd_Lst_Lw.this, 0, 0, AppData.getstrQm(), 0);
                                v_IntentBian.start();
                                // 来实现消费流水,在目标添加等额的位动币流水记录
                                redPacketSender = new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(),0,String.valueOf(giftList.get(selectedIndex).getIlwjz()), "8","Ta→" + username + "送您一个红包,里面有位动币:"+String.valueOf(giftList.get(selectedIndex).getIlwjz())+"币", 0, 0,"","","",0,AppData.getP_MyInfo().get(0).getIdlsid(),Yd_Lst_Lw.this, handler, 0, AppData.getstrQm());
                                // Also records a flow entry for the same amount, with type string
                                // "8" and a text that names username.
                                redPacketSender.start();
                                sysMsgSender = new Data_SysMsg_Add(uid, "有人给您赠送红包了", "有人给您赠送红包了，您收到来自【" + AppData.getP_MyInfo().get(0).getStrUserName() + "】给您赠送的红包一个,里面装有"+String.valueOf(giftList.get(selectedIndex).getIlwjz())+"个位动币,已经充到您的账户了。", Yd_Lst_Lw.this, handler, 0,AppData.getstrQm());
                                sysMsgSender.start();
                                giftCount = 1;
                                giftSum = giftList.get(selectedIndex).getIlwjz();
                                break;
                            case 2:
                                //赠送会员
                                membershipAdder = new Data_YdLw_HyAdd(uid, 1, 1, handler, 0,AppData.getstrQm());
                                membershipAdder.start();
                                sysMsgSender = new Data_SysMsg_Add(uid, "有人给您赠送1个月的会员", "有人给您赠送1个月的位动互联会员，您收到来自【" + AppData.getP_MyInfo().get(0).getStrUserName() + "】给您赠送的一个月会员，会员可加200个好友,建立100个团队,每个团队加入监控对象数量提升到200人。", Yd_Lst_Lw.this, handler, 0,AppData.getstrQm());
                                sysMsgSender.start();
                                giftCount = 3;
                                giftSum = 1;
                                break;
                            // A plain gift moves no coins to the recipient and only sends a
                            // message naming the gift, but the sender is still charged below.
                            case 3:
                                //赠送礼物
                                sysMsgSender = new Data_SysMsg_Add(uid, "有人给您赠送礼物了", "有人给您赠送礼物了，您收到来自【" + AppData.getP_MyInfo().get(0).getStrUserName() + "】给您赠送的礼物:" + giftList.get(selectedIndex).getstrLwMc(), Yd_Lst_Lw.this, handler, 0,AppData.getstrQm());
                                sysMsgSender.start();
                                giftCount = 2;
                                giftSum = 1;
                                break;
                        }
                        // The local balance drops at once, without waiting for the server update,
                        // so later balance checks in this session see the new value; for example a
                        // balance of 120 and a price of 50 leave 70.
                        AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() - giftList.get(selectedIndex).getIlwjz());
                        //赠送礼物者余额要减少礼物价格
                        String strWhereAppWdb = secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
                        // Mirrors the recipient update with a minus sign and the sender's own
                        // userid, for example "zhye=zhye-50".
                        String strBianKaungAppWdb="zhye=zhye-"+String.valueOf(giftList.get(selectedIndex).getIlwjz());
                        String strBianWhereAppWdb = secretUtil.encrypt(strBianKaungAppWdb);
                        Data_GgEdit v_IntentAppWdb = new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e", strWhereAppWdb, strBianWhereAppWdb, handler,Yd_Lst_Lw.this, 0, 0,AppData.getstrQm(),0);
                        v_IntentAppWdb.start();
                        Toast.makeText(Yd_Lst_Lw.this, "您的礼物已送出!", Toast.LENGTH_LONG).show();
                        //赠送完礼物，礼物类型大于0,给上级返回通知
                        if (giftCount > 0) {
                            // The calling screen reads "lw" and "lwsl" under result code 10066.
                            // When giftCount is still 0 no result is set, so the caller gets the
                            // default cancelled result.
                            intent.putExtra("lw",giftCount);
                            intent.putExtra("lwsl",giftSum);
                            setResult(10066, intent);
                        }
                        // The screen closes after one gift, so each visit sends at most one gift.
                        finish();
                        break;
                    case 12: // 选中礼物，弹出确认对话框
                        // arg1 is the list position. It is stored before the balance check, so the
                        // dialog text, the insert and case 3 all read the same row.
                        selectedIndex = msg.arg1;
                        //判断身上的位动币是否足够支付
                        if (AppData.getP_MyInfo().get(0).getIwdbSl() < giftList.get(selectedIndex).getIlwjz()) {
                            Toast.makeText(Yd_Lst_Lw.this, "您的位动币不够支付所选择的礼物!", Toast.LENGTH_LONG).show();
                            // Leaves without a dialog, so the user can pick a cheaper gift.
                            return;
                        }
                        // 创建确认对话框
                        // 1. 加载布局
                        dialogView = LayoutInflater.from(Yd_Lst_Lw.this).inflate(R.layout.gg_lwzs_nr, null);
                        // 2. 获取控件
                        giftInfoView = dialogView.findViewById(R.id.Gg_LwZs_Nr_lblNr);
                        // The optional note field from the dialog layout; it is read only when the
                        // send button is pressed.
                        messageInput = dialogView.findViewById(R.id.Gg_LwZs_Nr_lblLy);
                        // 3. 设置初始值
                        giftInfoView.setText("您确定要给【" + username + "】,赠送礼物:" + giftList.get(selectedIndex).getstrLwMc() + ",此礼物将消耗您: " + String.valueOf(giftList.get(selectedIndex).getIlwjz()) + " 位动币。");
                        // 4. 创建对话框
                        dialog = new AlertDialog.Builder(Yd_Lst_Lw.this).setTitle("确认赠送").setView(dialogView).setPositiveButton("取消", null).setNegativeButton("确定赠送", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // 记录赠送礼物，结果通过消息3或215返回
                                String strWhere = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + String.valueOf(uid) + "," + String.valueOf(giftList.get(selectedIndex).getIid()) + ",getdate(),'" + messageInput.getText().toString().replace("'", "''") + "',0");
                                // The row values are the sender id, uid, the gift id, server time
                                // from getdate(), the quoted note and 0, joined by commas and
                                // encrypted. Single quotes in the note are doubled, so Tom's goes
                                // out as 'Tom''s' and stays one literal. Codes 3 and 215 are the
                                // replies this handler acts on.
                                Data_GgInsert v_Intent = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "93f9c9bbcb6fd95fd8d24dedd1a925cd467bb26a064da95cbf439563438c20d09c93b7bda04a73dabe25cae2d8482c9d", strWhere, "21e32a2448a55b18c373304f6358074054b5581322f36ea1ad2558c67bb4eaac", handler, 3, 215, 0,AppData.getstrQm());
                                v_Intent.start();
                            }
                        }).create();
                        // 5. 显示对话框
                        dialog.show();
                        break;
                    case 215:
                        // On 215 nothing has been charged and the screen stays open, so the user
                        // can pick again.
                        Toast.makeText(Yd_Lst_Lw.this, "礼物赠送失败,请重新赠送!", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3. 设置界面内容
        setContentView(R.layout.yd_lst_lw);
        // 2. 初始化应用数据
        AppData = (MyApplication) getApplication(); // 获取全局应用数据
        context = this;
        // 4. 关联界面控件
        backButton = findViewById(R.id.Yd_Lst_Lw_ImgFh); // 返回按钮
        titleView = findViewById(R.id.Yd_Lst_Lw_txtName); // 标题文本
        listView = findViewById(R.id.Yd_Lst_Lw_Lv); // 列表视图
        // 5. 初始化消息处理器
        handler = this.getHandler();
        Intent v_Mintent = this.getIntent();
        // Defaults to 0 when the caller passes no uid.
        uid = v_Mintent.getIntExtra("uid", 0);
        username = v_Mintent.getStringExtra("username");
        // The call below replaces the whole flag set this method wrote. On M and above the final
        // flags are LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, which gives dark status icons over the
        // transparent bar.
        setStatusBarFullTransparent();
        // 1.设置状态栏浅色模式与全屏布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // 6. 绑定界面事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Yd_Lst_Lw.this.finish();
            }
        });
        // 7. 请求礼物数据
        this.lwDataLoader = new Data_GetYdLwBase(this.handler, 1, AppData.getstrQm());
        this.lwDataLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置完全透明的状态栏，兼容Android 4.4及以上系统
     */
    protected void setStatusBarFullTransparent() {
        // On 5.0 and above the translucent flag is cleared and the bar is drawn fully transparent.
        // On 4.4 only the translucent flag is available. Below 4.4 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 及以上版本
            Window window = getWindow();
            // 清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置布局全屏，使内容延伸到状态栏之后
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏颜色为完全透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 并兼容5.0以下
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
