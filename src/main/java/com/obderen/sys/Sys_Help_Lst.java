/*
 * Lists help topics in a pull-to-refresh list and opens the chosen topic in a web view. Every load
 * goes through F_Ref, which starts a Data_Help worker with a mode code, and the results arrive in
 * mHandler. There, code 1 fills the list the first time, 25 replaces it after a pull-down, 26
 * appends a further page, and 99 or 100 report a failed query. BjInfo is the list the adapter
 * shows, BjInfo_tmp gathers rows before they are copied into it, and I_load and B_Load gate
 * overlapping and further loads. Each row keeps its topic path in view tags, and a click anywhere
 * on the row opens Gg_WebView with that path appended to a fixed base address.
 */
package com.obderen.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pulltorefreshlistview.view.OnRefreshListener;
import com.example.pulltorefreshlistview.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class Sys_Help_Lst extends Activity {
    private ImageView    		btnFh;
    private TextView            txtTitle;
    private RefreshListView     Lst;

    private Context             Con;
    /**
     * The adapter holds this same list object. The handler refills it in place with clear and
     * addAll, so the adapter never needs a new list.
     */
    private ArrayList<Adp_Help_Item> BjInfo = new ArrayList<Adp_Help_Item>();
    private ArrayList<Adp_Help_Item> BjInfo_tmp = new ArrayList<Adp_Help_Item>();
    /**
     * Isize holds the row count of the last non-empty fetch. I_load is 1 while a pull-down refresh
     * is running and 0 otherwise.
     */
    private int Isize,I_load;
    private int         			I_Ms;
    public MyApplication        AppData;
    private String     			strWhe,StrLx;
    private String              strCsMc[];
    private Adp_Help_Item             item;
    private Adpbase             Adp;
    private Data_Help D_Sys;

    private boolean isPos = true;
    private int Igetcount = 0;
    private String              strMkMc = "";
    /**
     * Set false when a fetch returns exactly 20 rows, meaning a further page may exist, and true
     * when it returns any other count.
     */
    private boolean B_Load;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On the first load both lists are discarded, the fetched rows are taken and the
                // adapter is built. A page of 20 rows gives B_Load false; 7 rows gives true.
                case 1: //第一次加载数据
                    BjInfo.clear();
                    BjInfo_tmp.clear();
                    BjInfo_tmp = D_Sys.getxInfo();
                    Isize = D_Sys.getxInfo().size();
                    if (Isize == 20)
                        B_Load = false;
                    else
                        B_Load = true;
                    BjInfo.addAll(BjInfo_tmp);
                    // The adapter is created here, not in onCreate, so Adp stays null until the
                    // first result arrives; case 25 checks for that.
                    Adp = new Adpbase(Sys_Help_Lst.this, BjInfo);
                    Adp.notifyDataSetChanged();
                    Lst.setAdapter(Adp);
                    isPos = false;

                    break;

                case 25://下拉刷新
                    // An empty result keeps the rows already shown. Isize then keeps its previous
                    // value, so B_Load is recomputed from the last non-empty fetch.
                    if (D_Sys.getxInfo().size() > 0) {
                        Isize = D_Sys.getxInfo().size();
                        BjInfo_tmp = D_Sys.getxInfo();
                        BjInfo.clear();
                        BjInfo.addAll(BjInfo_tmp);
                        if (Adp == null) {
                            Adp = new Adpbase(Sys_Help_Lst.this, BjInfo);
                            Lst.setAdapter(Adp);
                        }
                        Adp.notifyDataSetChanged();
                    }
                    if (Isize == 20)
                        B_Load = false;
                    else
                        B_Load = true;

                    // Hiding both indicators and clearing I_load ends the busy state that case 30
                    // set.
                    Lst.hideHeaderView();
                    Lst.hideFooterView();
                    I_load = 0;
                    // 读取数据完成
                    break;
                case 20://上拉加载更多数据
                    // A page load is refused while a refresh is marked as running.
                    if (I_load == 0) {
                        if (!B_Load) {
                            I_Ms = 1;
                            F_Ref(26);
                        } else {
                            Toast.makeText(Sys_Help_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            Lst.hideHeaderView();
                            Lst.hideFooterView();
                            I_load = 0;
                        }
                    } else {
                        Toast.makeText(Sys_Help_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        Lst.hideHeaderView();
                        Lst.hideFooterView();
                    }

                    break;

                case 30: //重新刷新获取数据
                    // I_load is set before the worker starts, so a second pull during the fetch
                    // only shows the wait toast. It returns to 0 in cases 25, 26, 99 and 100.
                    if (I_load == 0) {
                        I_load = 1;
                        isPos = true;
                        F_Ref(25);
                        I_Ms = 0;
                    } else {
                        Toast.makeText(Sys_Help_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 26: //下一页
                    // The new page is appended to BjInfo_tmp, and then all of BjInfo_tmp is copied
                    // into BjInfo, so earlier pages stay ahead of the new rows. For example, 20
                    // rows shown plus 5 fetched gives 25 rows and sets B_Load to true.
                    if (B_Load) {
                        Toast.makeText(Sys_Help_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();

                    } else {
                        if (D_Sys.getxInfo().size() > 0) {
                            Isize = D_Sys.getxInfo().size();
                            for (int I = 0; I < Isize; I++) {
                                BjInfo_tmp.add(D_Sys.getxInfo().get(I));
                            }
                            BjInfo.clear();
                            BjInfo.addAll(BjInfo_tmp);

                            Adp.notifyDataSetChanged();
                        }
                        if (Isize == 20)
                            B_Load = false;
                        else
                            B_Load = true;
                    }
                    Lst.hideHeaderView();
                    Lst.hideFooterView();
                    I_load = 0;
                    break;

                // Both failure codes are handled alike: a toast, hidden indicators and a cleared
                // I_load, so the user can pull again.
                case 99:
                    Toast.makeText(Sys_Help_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    Lst.hideHeaderView();
                    Lst.hideFooterView();
                    I_load = 0;
                    break;
                case 100:
                    Toast.makeText(Sys_Help_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    Lst.hideHeaderView();
                    Lst.hideFooterView();
                    I_load = 0;
                    break;

            }
            super.handleMessage(msg);
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_bjinfo_lst_a);
        AppData = (MyApplication) getApplication();
        Con = this;
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        btnFh = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
        txtTitle = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
        txtTitle.setText("操作帮助");

        Lst = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);
        strMkMc = "";

        btnFh.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Sys_Help_Lst.this.setResult(0);
                finish();

            }
        });
        // The listener callbacks only post codes to mHandler, so all list state is changed on the
        // thread that owns the handler.
        Lst.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                if (B_Load) {
                    Message msg = new Message();
                    msg.what = 20;
                    mHandler.sendMessage(msg);
                } else {
                    Lst.hideFooterView();
                }
            }
        });

        // The first load uses mode 1. The list has no adapter until the handler receives that
        // result.
        F_Ref(1);
    }

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call creates a new Data_Help and stores it in D_Sys, so the handler reads rows from the
     * most recent request. strMkMc is always empty in this class, and the interface value comes
     * from the application. The mode passed here matches the handler cases 1, 25 and 26.
     */
    private void F_Ref(int IMs) {

        D_Sys = new Data_Help(strMkMc, mHandler, IMs, AppData.getIfcace());
        D_Sys.start();

    }

    /**
     * Caches a row's views so getView looks them up once per inflated row and reuses them through
     * the view tag.
     */
    static class VH {
        private RelativeLayout Rel;
        private ImageView img;
        private TextView lblTitle;
    }

    /**
     * 帮助列表数据适配器
     */
    class Adpbase extends BaseAdapter {
        /**
         * vh is a field shared by all calls and is reassigned at the start of each getView.
         */
        private VH vh;
        Context Con;
        private Adp_Help_Item xItem;
        private String strNr[],strCont;
        private int[] Iid;
        private int Ilx;
        private ArrayList<Adp_Help_Item> xInfo;
        private ImageView imageView;

        @Override
        public int getCount() {
            return xInfo.size();

        }

        @Override
        public Object getItem(int position) {
            return xInfo.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        /**
         * Keeps a reference to the activity's list rather than its own list, so
         * notifyDataSetChanged shows the handler's clear and addAll.
         */
        public Adpbase(Context Con1, ArrayList<Adp_Help_Item> BjxInfo1) {

            Con = Con1;
            xInfo = BjxInfo1;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row reuses its holder. Otherwise the item layout is inflated and its
            // views are cached in the tag.
            if (convertView == null) {
                vh = new VH();
                convertView = LayoutInflater.from(Con).inflate(R.layout.cl_bjinfo_lst_item_a, null);
                vh.lblTitle = (TextView) convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_A_txtNr);
                vh.img = (ImageView) convertView.findViewById(R.id.Cl_BjInfo_Lst_Item_A_ImgNr);
                vh.Rel = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            xItem = xInfo.get(position);

            vh.lblTitle.setText(xItem.getStrTitle());
            vh.img.setImageResource(R.drawable.t_wdbhqjl_yh);
            // The topic path is stored as a tag, and each per-row click handler reads it from the
            // clicked view, so a recycled row always opens the path it was last bound to.
            vh.lblTitle.setTag(String.valueOf(xItem.getStrUrl()));

            // The title, the whole row and the icon each open the same page. Calling findViewById
            // on the clicked view with its own id returns that view, whose tag holds the path.
            vh.lblTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv=(TextView) v.findViewById(R.id.Cl_BjInfo_Lst_Item_A_txtNr);

                    Intent it = new Intent();

                    // Gg_WebView receives the base address followed by the row's path; a path of
                    // faq/1.html is appended as is. It also receives the page title, and the
                    // result is requested with code 1.
                    it.putExtra("url", "http://help.example:8801/"+tv.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Con, Gg_WebView.class);
                    startActivityForResult(it, 1);
                }
            });

            vh.Rel.setTag(String.valueOf(xItem.getStrUrl()));
            vh.Rel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout tv=(RelativeLayout) v.findViewById(R.id.relativeLayout1);
                    Intent it = new Intent();

                    it.putExtra("url", "http://help.example:8801/"+tv.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Con, Gg_WebView.class);
                    startActivityForResult(it, 1);
                }
            });

            vh.img.setTag(String.valueOf(xItem.getStrUrl()));
            vh.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView tv=(ImageView) v.findViewById(R.id.Cl_BjInfo_Lst_Item_A_ImgNr);

                    Intent it = new Intent();

                    it.putExtra("url", "http://help.example:8801/"+tv.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Con, Gg_WebView.class);
                    startActivityForResult(it, 1);
                }
            });



            return convertView;
        }

    }







}
