/*
 * Shows the signed-in user's owned items as a paged, pull-to-refresh list that can be filtered by
 * five tabs, and lets the user sell part of an item's stock for coins. Loads run on Data_MyWpLst
 * threads that report back through mHandler: case 1 builds the list, case 26 appends a page, and
 * cases 20 and 30 start load-more and refresh. Selling goes from the adapter's case 33 message, to
 * the more-menu popup, to the sale popup, to a Data_GgEdit update that reports case 37 on success
 * or case 99 on failure. Page, loading and busy flags held in fields keep loads and sales from
 * overlapping.
 */
package com.beltavex.userwp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shopv.Sp_Lst;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.userwp.Item_MyWpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.LatestReply;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyWp_Lst extends Activity {

    public  MyApplication AppData;
    private Context context;
    private RefreshListView listView;
    /**
     * Rows currently shown. selectedIndex indexes into this list, and the load-more and case-25
     * paths change it in place instead of replacing it.
     */
    private ArrayList<Item_MyWpInfo> wpList=new ArrayList<Item_MyWpInfo>();
    /**
     * Scratch list used while merging a newly loaded batch into wpList.
     */
    private ArrayList<Item_MyWpInfo> newWpList=new ArrayList<Item_MyWpInfo>();
    private Adp_MyWp wpAdapter;
    /**
     * Replaced on every load; handler cases read getXlInfo() from whichever loader was started
     * last.
     */
    private Data_MyWpLst dataLoader;
    private LatestReply listReplies = new LatestReply(); // 只处理最新一次请求的结果

    /**
     * When true, the next case-1 result rebuilds the adapter from scratch; case 1 then clears it,
     * and every tab, refresh and sale reload sets it again.
     */
    public  boolean isPos;
    /**
     * Set when a sale update starts and cleared by case 37 or case 99, so a second confirm tap
     * only shows a toast.
     */
    private boolean busy=false;

    /**
     * Passed as the first argument of every Data_MyWpLst; each tab handler sets it before
     * reloading page 1.
     */
    private int filterType = 0; //0:All;1:Tl;2:Pq;3:Zb;4:Db
    private Data_GgEdit editTask;
    private SecretUtil secretUtil=new SecretUtil();

    /**
     * Current page number, starting at 1; load-more adds one, refresh and tab changes reset it to
     * 1, and a failed load-more (case 100) subtracts one again.
     */
    public  int Ipage = 0;
    /**
     * Only case 100 reads this, to decide whether the page counter must be rolled back.
     */
    public  int I_Ms = 0;  //0:刷新;1:加载
    public  int I_load = 0; //0:无加载;1:加载中
    /**
     * True once a batch came back with fewer than 20 rows, which means there is no further page to
     * request.
     */
    public  boolean B_Load = false;
    public  int Isearch = 0;
    /**
     * Size of the last batch received, not of the whole list; compared with the page size of 20.
     */
    private int totalCount = 0;
    private int selectedIndex = 0;  //选中的位
    /**
     * Coins for the pending sale, always recomputed as sellCount times the item's getIsphgjg(),
     * and shown again in the success message.
     */
    private int coinCount = 0;

    private AlertDialog dialog;

    private TextView titleView;
    private ImageView backImage;
    private ImageView addImage;

    private TextView selAllText;
    private TextView selTlText;
    private TextView selPqText;
    private TextView selZbText;
    private TextView selDbText;

    private ImageView selAllImage;
    private ImageView selTlImage;
    private ImageView selPqImage;
    private ImageView selZbImage;
    private ImageView selDbImage;

    //出售用
    private TextView cancelButton;
    private PopupWindow salePopup;
    private View saleView;
    private TextView confirmButton;
    /**
     * Kept between 1 and the item's getIspsl() by the plus and minus buttons, and reset to 1 each
     * time the sale popup opens.
     */
    private int sellCount = 1 ;
    private ImageView productImage;
    private TextView stockUnitView;
    private TextView stockCountView;
    private TextView productNameView;
    private TextView buyCountView;
    private TextView minusButton;
    private TextView addButton;

    //更多菜单
    private PopupWindow moreMenuPopup;
    private View moreMenuView;
    private TextView cancelMenuButton;
    private GridView moreMenuGrid;
    private Adp_MoreMenu moreMenuAdapter;

    //出售更新状态
    private PopupWindow successPopup;
    private View successView;
    private TextView successTitle;
    private TextView successOkButton;

    /**
     * Parallel arrays that feed Adp_MoreMenu and must stay the same length; menuItems.length also
     * sets the grid's column count and width, and the click handler matches on this exact label
     * text.
     */
    private String[] menuItems = { "出售" };
    private int[] menuIcons=new int[] { R.drawable.t_main_wdb1 };
    private int[] menuIds = { 0 };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_zb_lst);

        AppData = ((MyApplication) this.getApplication());
        context=this;
        isPos=true;

        // The M+ branch below calls setSystemUiVisibility again, which replaces the flags set here
        // with light-status-bar plus fullscreen layout.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        titleView = (TextView) findViewById(R.id.User_Zb_Lst_lblTitle);
        backImage = (ImageView) findViewById(R.id.User_Zb_Lst_ImgFh);
        addImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgAdd);
        listView = (RefreshListView) findViewById(R.id.User_Zb_Lst_Lv);

        selAllText = (TextView) findViewById(R.id.User_Zb_Lst_lblSelAll);
        selTlText = (TextView) findViewById(R.id.User_Zb_Lst_lblSelTl);
        selPqText = (TextView) findViewById(R.id.User_Zb_Lst_lblSelPq);
        selZbText = (TextView) findViewById(R.id.User_Zb_Lst_lblSelZb);
        selDbText = (TextView) findViewById(R.id.User_Zb_Lst_lblSelDb);

        selAllImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgAll);
        selTlImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgTl);
        selPqImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgPq);
        selZbImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgZb);
        selDbImage = (ImageView) findViewById(R.id.User_Zb_Lst_imgDb);

        // Opens Sp_Lst with request code 0; if it returns result code 115, onActivityResult
        // reloads page 1.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyWp_Lst.this, Sp_Lst.class);
                startActivityForResult(intent, 0);
            }
        });


        //CREATE POPUP DLGS ------------
        //Success msgbox
        successView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
        // Full-screen, non-focusable popup that reports the coins earned after a sale; case 37
        // fills in its title before showing it.
        successPopup = new PopupWindow(successView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());

        successTitle = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        successTitle.setText("商品出售");
        successOkButton = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);

        // coinCount is still 0 at this point, so this text is only a placeholder until case 37
        // sets the real amount.
        successTitle.setText("您出售物品获得" + String.valueOf(coinCount) + "个位动币");

        successOkButton.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View arg0) {
                successPopup.dismiss();
            }
        });

        //sale Popup
        saleView = View.inflate(this, R.layout.shopv_pop_sale, null);
        // Sale popup: quantity stepper, item name and picture, and confirm/cancel buttons, all
        // bound to wpList.get(selectedIndex).
        salePopup = new PopupWindow(saleView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        salePopup.setFocusable(false);
        salePopup.setBackgroundDrawable(new BitmapDrawable());

        saleTitleView = (TextView) saleView.findViewById(R.id.ShopV_Pop_Sale_lblTitle);
        saleTitleView.setText("商品出售");

        saleQtyLabel = (TextView) saleView.findViewById(R.id.textView3);
        saleQtyLabel.setText("出售数量");

        productNameView = (TextView) saleView.findViewById(R.id.ShopV_Pop_Sale_lblSpMc);
        stockCountView = (TextView) saleView.findViewById(R.id.ShopV_Pop_Sale_lblWdbSl);
        buyCountView = (TextView) saleView.findViewById(R.id.ShopV_Pop_Sale_lblGmSl);
        addButton = (TextView)saleView.findViewById(R.id.ShopV_Pop_Sale_lblAdd);
        minusButton = (TextView)saleView.findViewById(R.id.ShopV_Pop_Sale_lblPre);
        stockUnitView = (TextView) saleView.findViewById(R.id.ShopV_Pop_Sale_lblWdbBzBs);
        stockUnitView.setVisibility(View.GONE);

        productImage = (ImageView) saleView.findViewById(R.id.ShopV_Pop_Sale_ImgPic);

        confirmButton = (TextView)saleView.findViewById(R.id.ShopV_Pop_Sale_lblOk);
        confirmButton.setText("确定出售");
        cancelButton = (TextView)saleView.findViewById(R.id.ShopV_Pop_Sale_lblExit);
        cancelButton.setText("我在想想");

        // Raises the quantity by one but never above the item's stock, then reprices. For example,
        // with stock 4 and unit value 5, pressing at 4 gives 5, clamps back to 4, and shows 20
        // coins.
        addButton.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View arg0) {
                sellCount = sellCount + 1;
                if (sellCount > wpList.get(selectedIndex).getIspsl()) {
                    sellCount = wpList.get(selectedIndex).getIspsl();
                }
                coinCount = sellCount * wpList.get(selectedIndex).getIsphgjg();
                stockCountView.setText("可卖：" + String.valueOf(coinCount)+"个位动币");
            }
        });
        // Lowers the quantity but never below 1; going from 1 to 0 snaps back to 1, so the price
        // shown is always at least one unit's value.
        minusButton.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View arg0) {
                sellCount = sellCount - 1;
                if (sellCount == 0) {
                    sellCount = 1;
                }
                coinCount = sellCount * wpList.get(selectedIndex).getIsphgjg();
                stockCountView.setText("可卖：" + String.valueOf(coinCount)+"个位动币");
            }
        });

        confirmButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Refuses a second sale while the previous update has not yet reported back
                // through case 37 or case 99.
                if (busy) {
                    Toast.makeText(MyWp_Lst.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                } else {
                    // Checks the quantity against stock once more before sending anything to the
                    // server.
                    if (sellCount > wpList.get(selectedIndex).getIspsl()) {
                        Toast.makeText(MyWp_Lst.this, "售卖数量大于实际数量!", Toast.LENGTH_LONG).show();
                    } else {
                        salePopup.dismiss();

                        // busy is raised before the thread starts, so taps made while the request
                        // runs are caught by the check above.
                        busy = true;
                        // The encrypted filter names the user, the item's wpjb and getIspid(), and
                        // the encrypted update subtracts sellCount from wpsl. The 37 is the
                        // message code that case 37 handles once the update succeeds.
                        editTask = new Data_GgEdit("6ed2088603b888882df2d6bf59415a825422c20ec60d9080ab3088e0f8fa3ee1",
                                secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                                        " and wpjb=" + String.valueOf(wpList.get(selectedIndex).getIwpjb()) +
                                        " and wpid=" + String.valueOf(wpList.get(selectedIndex).getIspid())),
                                secretUtil.encrypt("wpsl=wpsl-" + String.valueOf(sellCount)), mHandler,
                                MyWp_Lst.this, 37, 0,AppData.getstrQm(),0);
                        editTask.start();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                salePopup.dismiss();
            }
        });


        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWp_Lst.this.finish();
            }

        });
        // Every tab does the same steps: grey out all tabs, highlight this one, set filterType, go
        // back to page 1, and set isPos so the case-1 result rebuilds the adapter.
        selAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelTabs();
                selAllText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
                selAllImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 0;
                Ipage = 1;
                isPos=true;
                loadWpList(1);
            }

        });

        selTlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelTabs();
                selTlText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
                selTlImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 1;
                Ipage = 1;
                isPos=true;
                loadWpList(1);
            }

        });

        selZbText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelTabs();
                selZbText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
                selZbImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 3;
                Ipage = 1;
                isPos=true;
                loadWpList(1);
            }

        });

        selPqText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelTabs();
                selPqText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
                selPqImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 2;
                Ipage = 1;
                isPos=true;
                loadWpList(1);
            }

        });

        selDbText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelTabs();
                selDbText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
                selDbImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 4;
                Ipage = 1;
                isPos=true;
                loadWpList(1);
            }

        });

        // Both gestures only post a message, so the I_load guard in cases 20 and 30 decides
        // whether a load actually starts.
        listView.setOnRefreshListener(new OnRefreshListener() {
            public void onDownPullRefresh() {
                novaMessage= new Message();
                novaMessage.what=30;
                mHandler.sendMessage(novaMessage);
            }


            public void onLoadingMore() {
                novaMessage= new Message();
                novaMessage.what=20;
                mHandler.sendMessage(novaMessage);
            }
        });

//更多菜单事件
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // Focusable bottom popup with a grid of actions for the row chosen in case 33.
        moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        cancelMenuButton = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        cancelMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }

        });
        moreMenuGrid.setOnItemClickListener(new OnItemClickListener() {
            @SuppressWarnings( { "rawtypes", "unused" })
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                moreMenuPopup.dismiss();

                TextView text = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();

                // The action is picked by the cell's title text, so this string has to match the
                // entry in menuItems.
                if(text.getText().toString().equals("出售"))
                {
                    // Only rows with getIhgzt() equal to 1 can be sold; any other value shows a
                    // refusal toast.
                    if (wpList.get(selectedIndex).getIhgzt() == 1) {
                        salePopup.showAtLocation(saleView, Gravity.CENTER, 0, 0);
                        productNameView.setText(wpList.get(selectedIndex).getstrSpMc());
                        // Each opening starts from a quantity of 1 and its price, whatever was
                        // chosen the last time.
                        sellCount = 1;
                        coinCount = sellCount * wpList.get(selectedIndex).getIsphgjg();
                        stockCountView.setText("可卖：" + String.valueOf(coinCount)+"个位动币");

                        // An empty remote picture name falls back to a bundled drawable looked up
                        // by name; otherwise the image is loaded from the media server path.
                        if(wpList.get(selectedIndex).getstrSpPic_1().equals(""))
                        {
                            productImage.setImageResource(getResourceByReflect(wpList.get(selectedIndex).getstrSpLocPic()));
                        }
                        else
                        {
                            String imall="http://media.example:8803/" + wpList.get(selectedIndex).getstrSpPic_1();
                            displayImage(imall,productImage);
                        }
                    } else {
                        Toast.makeText(MyWp_Lst.this, "此物品不能出售!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //设置默认
        resetSelTabs();
        selAllText.setTextColor(Color.rgb(0x05, 0xe1, 0xa2));
        selAllImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
        filterType = 0;
        Ipage = 1;
        loadWpList(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Message novaMessage;

    /**
     * Created on the UI thread as an Activity field, so every loader and editor callback runs here
     * on the main thread and can touch views and the shared fields.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            Intent intent = new Intent();
            int i;

            switch (msg.what) {
                case 1:
                    // A fresh list replaces wpList and gets a new adapter; isPos is then cleared
                    // so a late case-1 result does not rebuild the list again.
                    if (isPos) {
                        wpList = new ArrayList<Item_MyWpInfo>();
                        wpList = dataLoader.getXlInfo();
                        totalCount = dataLoader.getXlInfo().size();

                        wpAdapter =new Adp_MyWp(wpList, MyWp_Lst.this,MyWp_Lst.this,mHandler);
                        wpAdapter.notifyDataSetChanged();
                        listView.setAdapter(wpAdapter);
                        isPos=false;
                    }

                    // A full page of 20 rows means more may exist (B_Load false); anything shorter
                    // marks the end. For example, 20 rows allows load-more, while 7 rows stops it.
                    if (totalCount == 20){
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();

                    I_load = 0;

                    break;
                // Load-more request: it starts only when no load is running and the last batch was
                // full, then moves to the next page and asks for code 26 so the result is
                // appended.
                case 20:
                    if (I_load == 0) {
                        if (B_Load == false) {
                            I_Ms = 1;
                            I_load = 1;
                            Ipage = Ipage + 1;

                            loadWpList(26);
                        } else {
                            Toast.makeText(MyWp_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();

                            I_load = 0;
                        }
                    } else {
                        Toast.makeText(MyWp_Lst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                // Pull-down refresh: goes back to page 1 in replace mode and marks a load as
                // running, unless one already is.
                case 30:
                    if (I_load == 0) {
                        Ipage = 1;
                        I_load = 1;
                        I_Ms = 0;
                        isPos=true;

                        loadWpList(1);
                    } else {
                        Toast.makeText(MyWp_Lst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // Sale succeeded on the server; coinCount still holds the amount priced in the
                // popup.
                case 37:
                    successTitle.setText("您出售物品获得" + String.valueOf(coinCount) + "个位动币");
                    successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                    // The local balance is raised first because the next update writes getIwdbSl()
                    // back as the account total. For example, 100 plus 15 coins writes 115.
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() + coinCount);

                    // Passes 0 as the message code, and the switch has no case 0, so this balance
                    // write has no follow-up here.
                    editTask = new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                            secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                            secretUtil.encrypt("zhye=" + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())), mHandler,
                            MyWp_Lst.this, 0, 0,AppData.getstrQm(),0);
                    editTask.start();

                    // Records the sale in the user's income and expense log with the item name,
                    // the quantity and the coins earned.
                    Data_UserSrZc_Add_New srzc = new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(), 0,
                            String.valueOf(coinCount), "11", "出售 " + wpList.get(selectedIndex).getstrSpMc() + " " + String.valueOf(sellCount) + "个,获得" + String.valueOf(coinCount) + "个位动币",
                            0, 0, "", "", "",0,
                            AppData.getP_MyInfo().get(0).getIdlsid(), MyWp_Lst.this, mHandler,0,AppData.getstrQm());

                    srzc.start();

                    //刷新
                    busy = false;
                    // Tells other screens listening for this action that the user info changed, so
                    // they can refresh the balance.
                    intent = new Intent();
                    intent.setAction("com.obderen.pub.info");
                    intent.putExtra("info", "userinfo");
                    sendBroadcast(intent);

                    //列表的刷新
                    Ipage=1;
                    isPos=true;
                    loadWpList(1);
                    break;
                // Sent from the row adapter; arg1 is the tapped row, which the sale popup and the
                // sale message read later.
                case 33:		//更多菜单事件
                    selectedIndex = msg.arg1;

                    moreMenuGrid.setNumColumns(menuItems.length);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
                    // The grid is sized from the scale factor getFblXs(): 80 units high and 80
                    // units wide per item. For example, one item at scale 1.5 gives 120 by 120.
                    params.height=(int) (AppData.getP_MyInfo().get(0).getFblXs()*80.0);
                    params.width=(int) (menuItems.length*80*AppData.getP_MyInfo().get(0).getFblXs());
                    moreMenuGrid.setLayoutParams(params);
                    moreMenuAdapter = new Adp_MoreMenu(MyWp_Lst.this,menuItems,menuIcons,menuIds);
                    moreMenuGrid.setAdapter(moreMenuAdapter);

                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                    break;
                // Sale update failed: frees busy so the user can try again; local stock and
                // balance were not touched.
                case 99:
                    busy = false;
                    Toast.makeText(MyWp_Lst.this, "物品卖出失败，请重新卖出!", Toast.LENGTH_LONG).show();
                    break;
                // Load failure. In load-more mode the page counter goes back one step (3 to 2), so
                // the next pull-up asks for the same page again.
                case 100:
                    if (I_Ms == 1 && Ipage > 1) {
                        Ipage = Ipage - 1;
                    }
                    Toast.makeText(MyWp_Lst.this, "数据处理失败!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();

                    I_load = 0;
                    break;
                // Replaces rows in place, without a new adapter, and only when the batch is not
                // empty; an empty batch leaves the old rows but still updates B_Load from the
                // previous totalCount.
                case 25:
                    if (dataLoader.getXlInfo().size() > 0) {
                        totalCount = dataLoader.getXlInfo().size();
                        newWpList = dataLoader.getXlInfo();

                        wpList.clear();
                        wpList.addAll(newWpList);
                        wpAdapter.notifyDataSetChanged();
                    }

                    if (totalCount == 20) {
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }

                    listView.hideHeaderView();
                    listView.hideFooterView();

                    I_load = 0;

                    break;
                // Appends a load-more batch. For example, 20 existing rows plus a batch of 8 gives
                // 28 rows, and because 8 is not 20, B_Load becomes true.
                case 26:
                    if (!B_Load) {
                        if (dataLoader.getXlInfo().size() == 0) {
                            Toast.makeText(MyWp_Lst.this, "已经没有数据可以加载!",Toast.LENGTH_LONG).show();
                        } else {
                            if (dataLoader.getXlInfo().size() > 0) {
                                totalCount = dataLoader.getXlInfo().size();
                                // The merge copies the old rows, adds the batch, then refills
                                // wpList, so wpList keeps the same object and only its contents
                                // change.
                                newWpList = new ArrayList<Item_MyWpInfo>(wpList);
                                for (i = 0; i < totalCount; i++) {
                                    newWpList.add(dataLoader.getXlInfo().get(i));
                                }
                                wpList.clear();
                                wpList.addAll(newWpList);
                                wpAdapter.notifyDataSetChanged();
                            }
                            if (totalCount == 20) {
                                B_Load = false;
                            } else {
                                B_Load = true;
                            }
                        }
                        listView.hideHeaderView();
                        listView.hideFooterView();

                        I_load = 0;
                    } else {
                        Toast.makeText(MyWp_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();

                        I_load = 0;
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Starts a background load of page Ipage (20 rows) for filterType. Imsg is the message code
     * for the result: 1 replaces the list and 26 appends to it.
     */
    private void loadWpList(int Imsg) {
        dataLoader = new
                Data_MyWpLst(filterType,
                (int)AppData.getP_MyInfo().get(0).getIUserId(),
                this, listReplies.next(mHandler), Imsg, Ipage, 20,AppData.getstrQm());
        dataLoader.start();
    }

    /**
     * Shows a loading placeholder and an error image, caches in memory and on disk, and decodes as
     * RGB_565, which uses two bytes per pixel instead of four.
     */
    private void displayImage(String imgll,ImageView img) {
        ImageLoader imageLoader = ImageLoader.getInstance(); // 获得ImageLoader的实例
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.drawable.t_gg_loading7) // 在ImageView加载过程中显示图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 图片加载失败的时候显示的图片
                .cacheInMemory(true)// 是否緩存都內存中
                .cacheOnDisk(true)// 是否緩存都SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
        imageLoader.displayImage(imgll, img, options);
    }

    /**
     * Puts all five tabs in their unselected look; callers then highlight the one tab that is
     * active.
     */
    private void resetSelTabs(){
        selAllText.setTextColor(Color.rgb(0xc0, 0xc0, 0xc0));
        selTlText.setTextColor(Color.rgb(0xc0, 0xc0, 0xc0));
        selZbText.setTextColor(Color.rgb(0xc0, 0xc0, 0xc0));
        selPqText.setTextColor(Color.rgb(0xc0, 0xc0, 0xc0));
        selDbText.setTextColor(Color.rgb(0xc0, 0xc0, 0xc0));

        selAllImage.setBackgroundColor(Color.TRANSPARENT);
        selTlImage.setBackgroundColor(Color.TRANSPARENT);
        selZbImage.setBackgroundColor(Color.TRANSPARENT);
        selPqImage.setBackgroundColor(Color.TRANSPARENT);
        selDbImage.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Finds a drawable id by its field name in R.drawable. For a static field the object passed to
     * getInt is ignored, and any failure, such as an unknown name, returns 0.
     */
    public int getResourceByReflect(String imageName) {
        int result = 0;
        try {
            Field field = R.drawable.class.getField(imageName);
            result = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Opens the image pager at the given position. It uses request code 0 as well, so a 115 result
     * from the pager also reloads the list.
     */
    protected void imageBrower(int position,ArrayList<String> urls,ArrayList<String> urldz) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urldz);
        intent.putExtra("ilx", 0);

        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 115 from any child screen means the data changed: go back to page 1 and
        // rebuild the list.
        if (resultCode == 115) {
            //列表刷新
            Ipage = 1;
            isPos=true;
            loadWpList(1);
        }
    }

    /**
     * On Lollipop and later the layout goes under the status bar and the bar is painted
     * transparent; on KitKat only the translucent flag is available.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }




    /**
     * Title and quantity labels of the sale popup, set once in onCreate.
     */
    private TextView saleTitleView;
    private TextView saleQtyLabel;
}
