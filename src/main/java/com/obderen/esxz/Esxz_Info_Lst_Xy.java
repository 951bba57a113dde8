/*
 * Shows a pull-to-refresh list of Item_EsxzInfo_Xy rows for the id passed in the launching Intent,
 * loading them page by page through Data_EsxzXyLst threads. Every load result, list gesture and
 * row action arrives as a Message on mHandler, which runs on the main thread and so may touch the
 * views: what 1 and 25 replace the list, 26 appends a page, 20 and 30 start load-more and refresh,
 * 99 reports a failed read, and 10 to 12 act on row msg.arg1. I_load, Ipage, B_Load and Isize are
 * shared by these cases so that only one load runs at a time and paging stops after a short page.
 */
package com.obderen.esxz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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

import com.example.pulltorefreshlistview.view.OnRefreshListener;
import com.example.pulltorefreshlistview.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.pub.Data_GgEdit;
import com.belvotia.pub.MyApplication;
import com.beltavex.esxz.Adp_EsxzInfo_XyLst;
import com.beltavex.esxz.Data_EsxzXyLst;
import com.beltavex.esxz.EsXz_WpView;
import com.belvotia.esxz.Item_EsxzInfo_Xy;

import java.io.Serializable;
import java.util.ArrayList;

public class Esxz_Info_Lst_Xy extends Activity {

    private RefreshListView Lst;//展示图片的表格
    private ImageView btnFh,btnAdd,btnSearch;//左上角返回
    private TextView txtTitle;//顶部提示文字
    private Adp_EsxzInfo_XyLst Adp;//适配器
    private AlertDialog Ad;
    public MyApplication AppData;//全局变量
    /**
     * Set to 1 before a load-more and to 0 after a refresh is started, but no branch here reads
     * it.
     */
    public int I_Ms=0;//0-刷新,1-加载更多
    /**
     * Guard against overlapping loads: cases 20 and 30 start a load only while this is 0, and
     * every result or failure case sets it back to 0.
     */
    public int I_load=0;//0-空闲,1-正在加载
    /**
     * Page number handed to Data_EsxzXyLst. Load-more raises it before loading, refresh resets it
     * to 1, and a failed read lowers it again.
     */
    public int Ipage=1;//加载的页数
    public boolean B_Load;//true-已经最后一条数据了,无法再加载,false-可以继续加载
    /**
     * Row count of the last page received. Every result case compares it with 20 to decide whether
     * another page can exist.
     */
    private int Isize;//加载了每页数量
    public int Isearch=0;//0-不是查找,1-是查找操作
    private int Iid;//每条的id
    private int Ipos;
    private Data_GgEdit D_xg;
    private Data_EsxzXyLst D_Xy;
    private Context Con;//对应的activity
    /**
     * While true, case 1 rebuilds the list and the adapter from the loader's result. After the
     * first build it is false until a pull-down refresh sets it again.
     */
    public boolean isPos=true;//第一次定位true,之后不定位
    //数据队列
    private ArrayList<Item_EsxzInfo_Xy> XlInfo = new ArrayList<Item_EsxzInfo_Xy>();//定义数组成员
    //定义临时数据容器，用来添加以及刷新信息
    private ArrayList<Item_EsxzInfo_Xy> XlInfo_tmp = new ArrayList<Item_EsxzInfo_Xy>();//定义临时数组成员
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_xylst);

        AppData=(MyApplication)getApplication();//获取全局变量
        isPos=true;//第一次定位true

        Con=this;
        //设置沉浸式状态栏
        setStatusBarFullTransparent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //接件定义
        txtTitle=(TextView)findViewById(R.id.EsXz_XyLst_lblTitle);
        btnFh=(ImageView) findViewById(R.id.EsXz_XyLst_ImgFh);//获取返回按钮
        Lst=(RefreshListView)findViewById(R.id.EsXz_XyLst_Lv);//获取ListView控件

        //取页面传值
        Intent intent = getIntent();
        Iid = intent.getIntExtra("id",0);

        btnFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //定义下拉刷新事件
        Lst.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                //加载更多
                Message handlerMsg = new Message();
                handlerMsg.what = 20;
                mHandler.sendMessage(handlerMsg);

            }

            @Override
            public void onDownPullRefresh() {
                //刷新方法
                Message handlerMsg = new Message();
                handlerMsg.what = 30;
                mHandler.sendMessage(handlerMsg);
            }
        });

        Ipage=1;//默认第一页
        F_Ref(1);//页面数据初始化

        // Starts a separate Data_GgEdit thread with the same id and mHandler as its callback. It
        // runs alongside the first page load started just above.
        D_xg=new Data_GgEdit("WdhlSport.dbo.T_EsXz_Xy","esxzid="+String.valueOf(Iid),"zt=1",mHandler,this,0,0);
        D_xg.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //定义有些操作的回调
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent i = new Intent();
            switch (msg.what) {
                case 1:
                    // On first load or after a refresh, XlInfo becomes the loader's list and a new
                    // adapter is bound to it. XlInfo_tmp gets its own copy so that later pages can
                    // be appended there without changing the list the adapter shows until they are
                    // copied over.
                    if (isPos) {
                        XlInfo = new ArrayList<Item_EsxzInfo_Xy>();
                        XlInfo = D_Xy.getArrInfo();//获取第一次提交数据所有的队列信息
                        XlInfo_tmp = new ArrayList<Item_EsxzInfo_Xy>(XlInfo);//加载更多时在此之后追加
                        Isize = D_Xy.getArrInfo().size();//计数
                        Adp = new Adp_EsxzInfo_XyLst(XlInfo, Esxz_Info_Lst_Xy.this, Esxz_Info_Lst_Xy.this, mHandler);//绑定适配器
                        Adp.notifyDataSetChanged();//动态更新
                        Lst.setAdapter(Adp);//列表展示刷新
                        isPos = false;//不再定位
                    }
                    // A full page is taken to mean more rows may follow. For example, 20 rows
                    // leaves load-more enabled, while 7 rows sets B_Load so the next load-more
                    // only shows a toast.
                    if (Isize == 20) {
                        B_Load = false;//继续允许加载
                    } else {
                        B_Load = true;//当返回条数小于要求加载条数的时候,说明到了最后一条数据
                    }
                    Lst.hideHeaderView();//隐藏下拉刷新的布局
                    Lst.hideFooterView();//隐藏上拉加载布局
                    I_load = 0;//恢复空闲
                    break;
                case 10:
                    //详情评论界面
                    i = new Intent();
                    // msg.arg1 is the row index into XlInfo. The cast means the item must be
                    // Serializable at runtime or this throws ClassCastException.
                    i.putExtra("xItem", (Serializable) XlInfo.get(msg.arg1));
                    i.setClass(Esxz_Info_Lst_Xy.this, EsXz_WpView.class);

                    startActivityForResult(i, 1);//启动一个activity
                    break;
                case 11:
                    // If CALL_PHONE is not yet granted, F_QxSq only requests it and returns false.
                    // Nothing here places the call once permission is granted, so the user has to
                    // tap again.
                    if(!F_QxSq()){
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL dials straight away rather than opening the dialer. Any
                        // exception from building or starting the intent becomes the permission
                        // toast below.
                        Uri data = Uri.parse("tel:" + XlInfo.get(msg.arg1).getstrLxDh()); //拨号
                        intent.setData(data);
                        startActivityForResult(intent,1);
                    } catch (Exception e){
                        Toast.makeText(Esxz_Info_Lst_Xy.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 12:
                    // Keeps the tapped row index, then passes that row's user id, contact name and
                    // avatar to Yd_Fx_Add, along with fixed sex, source and share-source values.
                    Ipos = msg.arg1;//选中的行
                    i.putExtra("jsrid", XlInfo.get(Ipos).getIyhid());//联系人编号
                    i.putExtra("jsrname", XlInfo.get(Ipos).getstrLxR());//联系人名称
                    i.putExtra("jsrsex", "男");//联系人性别
                    i.putExtra("jsrtx", XlInfo.get(Ipos).getstrUserTx());//联系人头像
                    i.putExtra("jsrly", "胖鼠闲置");//联系人来源
                    i.putExtra("fxly",6);//分享来源

                    i.setClass(Esxz_Info_Lst_Xy.this, Yd_Fx_Add.class);
                    startActivityForResult(i, 0);
                    break;
                case 20:
                    if(I_load==0) {
                        if (!B_Load) {
                            I_Ms=1;
                            I_load=1;
                            // The page is raised before F_Ref so the loader fetches the next page.
                            // If the read fails, case 99 lowers it again so the same page is
                            // retried.
                            Ipage++;
                            F_Ref(26);
                        } else {
                            Toast.makeText(Esxz_Info_Lst_Xy.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            Lst.hideHeaderView();//隐藏下拉刷新的布局
                            Lst.hideFooterView();//隐藏上拉加载布局
                            I_load = 0;//恢复空闲
                        }
                    } else {
                        Toast.makeText(Esxz_Info_Lst_Xy.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        Lst.hideHeaderView();//隐藏下拉刷新的布局
                        Lst.hideFooterView();//隐藏上拉加载布局
                    }
                    break;
                case 25:
                    if (D_Xy.getArrInfo().size() > 0) {
                        Isize = D_Xy.getArrInfo().size();
                        XlInfo_tmp = D_Xy.getArrInfo();
                        // XlInfo is cleared and refilled instead of reassigned, because the
                        // adapter keeps its reference to this list object. notifyDataSetChanged
                        // then redraws the new rows.
                        XlInfo.clear();
                        XlInfo.addAll(XlInfo_tmp);
                        Adp.notifyDataSetChanged();
                    }
                    if (Isize == 20) {
                        B_Load = false;
                    } else {
                        //控制当没有最后一条数据的时候,不需要再加载数据,直接返回
                        B_Load = true;
                    }

                    Lst.hideHeaderView();//隐藏下拉刷新的布局
                    Lst.hideFooterView();//隐藏上拉加载布局
                    I_load = 0;//恢复空闲
                    break;
                // Result of a load-more. B_Load being set here means the previous page was already
                // short, so nothing is appended.
                case 26:
                    if (B_Load) {
                        Toast.makeText(Esxz_Info_Lst_Xy.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                        Lst.hideHeaderView();//隐藏下拉刷新的布局
                        Lst.hideFooterView();//隐藏上拉加载布局
                        I_load = 0;//恢复空闲
                    } else {
                        if (D_Xy.getArrInfo().size() > 0) {
                            Isize = D_Xy.getArrInfo().size();//一共读取的行数
                            //如果读取到了数据那么要给下拉刷新加载的事件
                            //定义临时队列
                            for (int j = 0; j < Isize; j++) {
                                // New rows are added after those already in XlInfo_tmp, and the
                                // whole list is copied into XlInfo. For example, 20 rows plus a
                                // page of 5 shows 25 rows and sets B_Load.
                                XlInfo_tmp.add(D_Xy.getArrInfo().get(j));
                            }
                            XlInfo.clear();
                            XlInfo.addAll(XlInfo_tmp);
                            Adp.notifyDataSetChanged();//动态更新
                        }
                        if (Isize == 20) {
                            B_Load = false;//继续允许加载
                        } else {
                            B_Load = true;//当返回条数小于要求加载条数的时候,说明到了最后一条数据
                        }
                        //加载回调
                        Lst.hideHeaderView();//隐藏下拉刷新的布局
                        Lst.hideFooterView();//隐藏上拉加载布局
                        I_load = 0;//恢复空闲
                    }

                    break;
                case 30:
                    if(I_load==0){
                        // A refresh goes back to page 1 and sets isPos so that case 1 rebuilds the
                        // adapter from the new first page.
                        Ipage=1;
                        I_load=1;
                        isPos = true;
                        F_Ref(1);//页面数据初始化
                        I_Ms=0;

                    } else {
                        Toast.makeText(Esxz_Info_Lst_Xy.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 99:
                    // Lowering the page only when a load was running and the page is above 1
                    // undoes the increment from case 20. For example, a failed fetch of page 3
                    // leaves Ipage at 2, so the next load-more asks for page 3 again.
                    if (I_load == 1 && Ipage > 1) {
                        Ipage--;
                    }
                    Lst.hideHeaderView();//隐藏下拉刷新的布局
                    Lst.hideFooterView();//隐藏上拉加载布局
                    I_load = 0;//恢复空闲
                    Toast.makeText(Esxz_Info_Lst_Xy.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(Esxz_Info_Lst_Xy.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //定义加载数据的函数
    private void F_Ref(int iMs){
        // Each call creates and starts a new loader thread that reads the current Iid and Ipage.
        // The iMs values used here, 1 and 26, are also the handler cases that read
        // D_Xy.getArrInfo(), and AppData.getstrQm() is passed along too.
        D_Xy = new Data_EsxzXyLst(this,Iid, Ipage, mHandler, iMs, AppData.getstrQm());
        D_Xy.start();
    }

    //检查权限是否申请
    private boolean F_QxSq(){
        // Before API 23, permissions are granted at install, so the method returns true without
        // checking. From API 23 on, any permission not yet granted triggers a request with code
        // 101 and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT=101;
            String[] permissions = {Manifest.permission.CALL_PHONE};
            //验证是否许可权限
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return false;
                }
            }
        }
        return true;
    }

    //定义了设置状态栏颜色方法
    protected void setStatusBarFullTransparent() {
        // On API 21 and later the layout is drawn behind a status bar coloured transparent. On API
        // 19 and 20 the translucent-status flag is used instead. onCreate then replaces the
        // visibility flags on API 23 and later to add the light status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
