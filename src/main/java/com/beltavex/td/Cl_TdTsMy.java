/*
 * Shows the complaint entries for one order number in a pull-to-refresh list and lets the user
 * add, delete or answer them. Background loader and writer objects are started with mHandler, and
 * everything they report comes back through its message codes. Code 1 puts the loaded list on
 * screen, 2 clears the submitting flag and reloads, 3 opens a delete or reply dialog for the entry
 * at arg1, and 99 ends a failed load or submit. The opt extra picks the mode, so one screen serves
 * both views. Every request reads the first entry of the app's user info, so that list must not be
 * empty when the activity starts.
 */
package com.beltavex.td;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdTs;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Cl_TdTsMy extends Activity {
    // 全局参数
    public MyApplication AppData;
    private Context context;							// 上下文

    // 控件
    private ImageView backImage;
    private ImageView addImage;
    private TextView headerText;
    private RefreshListView listView;

    // 私有变量
    private String tdNo;						    // 单号
    /**
     * A new instance is made for every load, and case 1 reads its result, so this must point at
     * the loader that just finished.
     */
    private Data_TdTsLst loader;				    // 读写器
    private Adp_TdTs adapter;						// 数据适配器
    private View inputView;						    // 输入
    private EditText contentEdit;				    // 内容
    private ImageView selectImage;			        // 匿名
    private View replyView;						    // 回复
    private EditText replyEdit;					    // 回复内容
    private AlertDialog dialog;					    // 对话框
    /**
     * Set just before an insert starts and cleared by message 2 or 99; while it is set, the add
     * button opens no dialog.
     */
    private boolean submitting = false;			    // 提交标识
    private int opt=0;								// 0-我的 1-审核

    // 业务变量

    private ArrayList<Item_TdTs> items = new ArrayList<Item_TdTs>(); 	// 数据
    /**
     * 1 means the complaint is sent with an empty contact name instead of the user's name; flipped
     * by tapping selectImage.
     */
    private int selected=0;							// 是否选中
    /**
     * Kept in a field because the dialog's click listener runs later and reads the index from
     * here.
     */
    private int selectedIndex=0;					// 选中的索引
    /**
     * Each condition, value list and update string is encrypted with this before it is passed to a
     * writer.
     */
    private SecretUtil secretUtil=new SecretUtil();

    // 消息处理
    public Handler mHandler= new Handler()
    {
        // Created while the activity is built on the main thread, so every case runs there and may
        // touch the views directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    {
                        // A new adapter is built for each result instead of refilling the old one,
                        // and it is given opt and mHandler along with the fresh list.
                        items = loader.getXinfo();
                        adapter=new Adp_TdTs(items,opt,Cl_TdTsMy.this,mHandler);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Both indicators are hidden because the same message ends both a pull
                        // refresh and the first load.
                        listView.hideFooterView();
                        listView.hideHeaderView();
                    }
                break;
                case 2:
                    // 操作完成，重新加载
                {
                    submitting=false;
                    // Uses the same arguments as the first load, so after a delete, reply or
                    // insert the list shows the stored state again.
                    loader = new Data_TdTsLst(tdNo ,(int)AppData.getP_MyInfo().get(0).getIUserId(),opt,mHandler,1,AppData.getstrQm());
                    loader.start();

                }
                break;

                case 3:
                    // 选中回复事件
                {
                    // arg1 is taken as an index into items; it is read again when the dialog is
                    // confirmed, so it refers to whatever items holds at that moment.
                    selectedIndex=msg.arg1;
                    // In mode 0 a chosen entry can only be deleted; any other opt opens a reply
                    // instead.
                    if (opt==0){
                        // 删除
                        dialog=new AlertDialog.Builder(Cl_TdTsMy.this)
                                .setTitle("询问")
                                .setMessage("您确定要删除此条投诉信息吗？")
                                .setPositiveButton("取消",null)

                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For an entry whose Iid is 7 this gives "and id=7"; it is
                                        // encrypted and passed with code 2, so a finished delete
                                        // triggers the reload in case 2.
                                        String sWhere="and id="+String.valueOf(items.get(selectedIndex).getIid());

                                        // 删除投诉
                                        Data_GgDel aDel=new Data_GgDel(
                                                secretUtil.encrypt(sWhere),
                                                "d37d05393fd263fcc2156b891bedfa92670786ea4541ac31c0b25ff75bc7232d",
                                                mHandler,2,0,
                                                AppData.getstrQm(),
                                                0
                                        );
                                        aDel.start();
                                    }
                                })
                                .create();
                        dialog.show();
                    }else{
                        // 审核投诉
                        replyView=View.inflate(Cl_TdTsMy.this,R.layout.gg_searchnr,null);
                        replyEdit=(EditText) replyView.findViewById(R.id.Gg_SearChNr_txtNr);
                        dialog=new AlertDialog.Builder(Cl_TdTsMy.this)
                                .setTitle("回复")
                                .setView(replyView)
                                .setPositiveButton("取消",null)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The time is formatted in the device's default time zone
                                        // as yyyy-MM-dd HH:mm:ss.
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date curDate = new Date();
                                        String str = formatter.format(curDate);
                                        str=str.replace("/", "-");

                                        // 单引号转义，避免破坏语句
                                        String sUpdate = "zt=1,clrid="
                                                + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                                                + ",cljg='" + replyEdit.getText().toString().replace("'", "''")+"',clsj='"+str+"'";

                                        // Example: a reply "ok" from user 45 builds
                                        // zt=1,clrid=45,cljg='ok',clsj='<current time>', which
                                        // sets the state to 1 and records who answered and when.
                                        String sWhere="and id="+String.valueOf(items.get(selectedIndex).getIid());
                                        // 编辑
                                        Data_GgEdit aEdit=new Data_GgEdit(
                                                "d37d05393fd263fcc2156b891bedfa92670786ea4541ac31c0b25ff75bc7232d",
                                                secretUtil.encrypt(sWhere),
                                                secretUtil.encrypt(sUpdate),
                                                mHandler,Cl_TdTsMy.this,
                                                2,0,
                                                AppData.getstrQm(),
                                                0
                                        );
                                        aEdit.start();

                                    }
                                })
                                .create();
                        dialog.show();
                    }
                }
                break;

                case 99:
                    // 加载或提交失败，收起刷新，可再次提交
                    submitting=false;
                    // The list keeps its previous contents; only the refresh indicators close.
                    listView.hideFooterView();
                    listView.hideHeaderView();
                break;
            }

            super.handleMessage(msg);
        }
    };

    // OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.cl_tdts_lst);

        AppData=(MyApplication)getApplication();
        // 状态栏沉浸式
        setStatusBarFullTransparent();

        // 黑色字体
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M){
            // setSystemUiVisibility replaces all earlier flags, so on M and later this drops the
            // LAYOUT_STABLE flag set just above and adds dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        context=this;

        backImage=(ImageView)findViewById(R.id.Cl_TdTs_Lst_ImgFh);
        addImage=(ImageView)findViewById(R.id.Cl_TdTs_Lst_ImgAdd);
        listView=(RefreshListView)findViewById(R.id.Cl_TdTs_Lst_Lv);
        // 获取参数
        Intent intent=getIntent();
        tdNo =intent.getStringExtra("tdno");
        // Defaults to 0 when the extra is missing; tdNo is null in that case and is passed on as
        // is.
        opt=intent.getIntExtra("opt",0);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示投诉界面
                if (submitting) {
                    // Reached only while an insert is still in flight; no new dialog opens until
                    // case 2 or 99 clears the flag.
                    Toast.makeText(Cl_TdTsMy.this,"投诉内容最少为10个字",Toast.LENGTH_LONG).show();
                    return;
                }
                // Inflated again on every tap, so each dialog starts with an empty text field.
                inputView=View.inflate(Cl_TdTsMy.this,R.layout.gg_ts,null);

                contentEdit=(EditText) inputView.findViewById(R.id.Gg_Ts_txtNr);
                selectImage=(ImageView) inputView.findViewById(R.id.Gg_Ts_ImgSel);
                // The icon is reset to the unselected image each time the dialog opens.
                selectImage.setImageResource(R.drawable.t_gg_sel0);
                selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips selected between 0 and 1 and swaps the icon to match.
                        if (selected==0){
                            selected=1;
                            selectImage.setImageResource(R.drawable.t_gg_sel1);
                        }else{
                            selected=0;
                            selectImage.setImageResource(R.drawable.t_gg_sel0);
                        }
                    }
                });
                dialog=new AlertDialog.Builder(Cl_TdTsMy.this)
                        .setTitle("投诉")
                        .setView(inputView)
                        .setPositiveButton("取消",null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strLxr="";
                                // When anonymous, the contact name is empty; otherwise it is the
                                // first user entry's name.
                                if (selected==1){
                                    strLxr="";
                                }else{
                                    strLxr=AppData.getP_MyInfo().get(0).getStrUserName();
                                }
                                // Fewer than 10 characters only shows a toast; AlertDialog buttons
                                // close the dialog anyway, so nothing is sent and the text is
                                // lost.
                                if (contentEdit.getText().toString().length()<10){
                                    Toast.makeText(Cl_TdTsMy.this,"投诉内容最少为10个字",Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Set before the insert starts so a second tap on the add button
                                // cannot start another submit.
                                submitting=true;

                                // 单引号转义，避免破坏语句
                                String sVals=tdNo +","
                                        +String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"
                                        +contentEdit.getText().toString().replace("'", "''")+"',0,'"
                                        +strLxr.replace("'", "''")+"'";
                                // Example: order 123, user 45, text "it's broken again", not
                                // anonymous, name abc gives 123,45,'it''s broken again',0,'abc';
                                // tdNo goes in unquoted. The handler codes 2 and 99 passed here
                                // are the ones handled above as done and failed.
                                Data_GgInsert aInsert=new Data_GgInsert(
                                        (int)AppData.getP_MyInfo().get(0).getIUserId(),
                                        "1c4b72948a67d17206ce5c23b89442121c260e840d65d8c9f07bfca98c8578b4",
                                        secretUtil.encrypt(sVals),
                                        "d37d05393fd263fcc2156b891bedfa92670786ea4541ac31c0b25ff75bc7232d",
                                        mHandler,2,99,0,
                                        AppData.getstrQm()
                                );
                                aInsert.start();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {

                // A pull-down starts a fresh load with the same arguments; case 1 or 99 closes the
                // header.
                loader = new Data_TdTsLst(tdNo ,(int)AppData.getP_MyInfo().get(0).getIUserId(),opt,mHandler,1,AppData.getstrQm());
                loader.start();
            }
            @Override
            public void onLoadingMore() {
                // No paging is done; loading more only closes the indicators.
                listView.hideFooterView();
                listView.hideHeaderView();
            }
        });
        // The first load starts only after the listeners are set and tdNo and opt are read.
        loader = new Data_TdTsLst(tdNo ,(int)AppData.getP_MyInfo().get(0).getIUserId(),opt,mHandler,1,AppData.getstrQm());
        loader.start();

    }

    // OnDestroy
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /*
    状态栏全透明，界面沉浸式
    */
    protected void setStatusBarFullTransparent() {

        // On Lollipop and later the bar is drawn by the window in a transparent colour, with the
        // content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // KitKat has no setStatusBarColor, so only the translucent flag is set there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
