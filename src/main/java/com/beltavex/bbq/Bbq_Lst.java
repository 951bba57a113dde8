/*
 * Shows a paged, filterable list of wall posts fetched by background tasks that report back to
 * mHandler by message code. All list, menu and counter state is changed inside mHandler. onCreate
 * wires the views and listeners, then starts the type-menu fetch (reply 19) and the first page
 * request (reply 1). A type tap, a search result (result code 88) or the clear button resets page
 * to 1 and reloads with code 1. Pull-down leads to reply 25 and scrolling to the end leads to
 * reply 26, with loadState blocking overlapping requests. Row actions arrive as codes with the row
 * index in arg1, which is kept in selectedPosition for later dialogs and results.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_MainMenu;
import com.belvotia.bbq.Item_BbQ;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.view.dll.HorizontalListView;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.Data_YdGz_Add;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Bbq_Lst extends Activity {
    public MyApplication AppData;
    private Context context;
    /**
     * Replaced wholesale by reply 19; each entry's Isel flag marks the highlighted type, and
     * exactly one is set to 1 after a selection.
     */
    private ArrayList<Item_ShFlMenu> menuItems=new ArrayList<Item_ShFlMenu>();
    private ArrayList<String> csNames=new ArrayList<String>();
    private Adp_MainMenu mainMenuAdapter;
    private boolean isLoading = true;
    private int loadingMore = 0;
    /**
     * 0 while idle and 1 while a pull-down or load-more request is pending; set back to 0 by
     * replies 25, 26 and 99.
     */
    private int loadState = 0;
    /**
     * Becomes true whenever a reply holds fewer than 30 rows; it then blocks further load-more
     * requests.
     */
    private boolean noMoreData = false;
    /**
     * 1-based page index sent with every request; raised by load-more and lowered again by reply
     * 99 on failure.
     */
    private int page = 0;
    /**
     * Row count of the last non-empty reply, compared with the page size of 30 to decide
     * noMoreData.
     */
    private int pageSize = 0;
    private int pendingCount = 0;
    /**
     * Index into items of the row the user last acted on; dropdown clicks and onActivityResult
     * read it after the child screen returns.
     */
    private int selectedPosition = 0;
    private ArrayList<Item_BbQ> items=new ArrayList<Item_BbQ>();
    /**
     * Holds every row loaded so far across pages; load-more appends here and then copies the whole
     * list into items.
     */
    private ArrayList<Item_BbQ> newItems = new ArrayList<Item_BbQ>();
    private Adp_Bbq mainItemsAdapter;
    private String selectedType = "";
    private String searchKeyword = "";
    private TextView myEntryLabel;
    private ImageView backButton;
    private TextView searchLabel;
    private TextView typeLabel;
    private TextView totalLabel;
    private ImageView clearSearchButton;
    private HorizontalListView menuListView;
    private RefreshListView listView;
    private TextView emptyLabel;
    private View dropdownView;
    private GridView dropdownGrid;
    private TextView dropdownCancel;
    private PopupWindow dropdownPopup;
    /**
     * Parallel to dropdownIcons; the click handler compares the clicked cell's text with these
     * exact strings, so both places must change together.
     */
    private String[] dropdownLabels = new String[] { "飞信Ta", "举报"};
    private int[] dropdownIcons = new int[] {R.drawable.t_gg_menu_msg3,R.drawable.t_gg_menu_qt311 };
    private int[] dropdownStates = { 0, 0,0,0 };
    private SecretUtil secretUtil = new SecretUtil();
    private String defaultType = "全部";

    /**
     * Kept in fields because mHandler reads each task's results through these references after its
     * reply message arrives.
     */
    private Data_GetBbqType bbqTypeTask;
    private Data_BbqLst bbqListTask;
    private String selectedImagePath;
    private String extraText;

    private String fwhToken;
    private Data_GetTzTok tzTokTask;
    private String wxId = "";
    private Data_PdIsGz followCheckTask;

    private Item_BbQ selectedItem;
    private AlertDialog dialog;
    private int mainMenuCount = 0;
    private int menuIndex = 0;


    // Requests one page of 30 posts; the result is delivered to mHandler with the given message code
    private void requestList(int tag) {

        // Each call reads the current page, selectedType and searchKeyword, so every caller sets
        // those fields first; the tag chooses which mHandler case handles the reply.
        bbqListTask = new Data_BbqLst(0,
                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                AppData.getP_MyInfo().get(0).getIGxId(),
                selectedType,
                searchKeyword,
                0,
                0,
                page,
                30,
                mHandler,
                tag,0,
                AppData.getstrQm()
                );

        // Only launches the request; nothing here waits for it, and the rows are read from
        // bbqListTask when the reply message is handled.
        bbqListTask.start();
    }



    /**
     * Opens the full-screen pager at the given index, passing the URL list under both "image_urls"
     * and "urldz", with request code 0.
     */
    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urldz) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urldz);
        intent.putExtra("ilx", 0);

        startActivityForResult(intent,0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88) {
             // Result 88 carries the new keyword and expects a non-null data intent; an empty
             // keyword hides the clear button.
             searchKeyword = data.getStringExtra("search");
             searchLabel.setText(searchKeyword);
             if(searchKeyword.equals("")) {
                 clearSearchButton.setVisibility(View.GONE);
             }
             else {
                 clearSearchButton.setVisibility(View.VISIBLE);
             }
             // A new keyword restarts at page 1, and reply 1 replaces the whole list.
             page=1;
             isLoading=true;
             requestList(1);
        }
        if(resultCode==1011) {
            // Adds the returned "lysl" count (0 if absent) to the row at selectedPosition; for
            // example, a row showing 4 that gets back 2 now shows 6.
            items.get(selectedPosition).setIlysl(items.get(selectedPosition).getIlysl()+data.getIntExtra("lysl",0));

            mainItemsAdapter.notifyDataSetChanged();
        }
        if(resultCode==15) {
            // Removes the row from items and the same object from newItems, so a later load-more,
            // which rebuilds items from newItems, does not bring it back.
            newItems.remove(items.remove(selectedPosition));

            mainItemsAdapter.notifyDataSetChanged();
        }

    }

    private String[] mainMenuLabels;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbq_lst_a);
        AppData=(MyApplication)this.getApplication();
        context=this;



        // Transparent status bar first; on Android M and above the flags are then replaced by
        // fullscreen layout plus light-status-bar (dark icons), which drops LAYOUT_STABLE.
        setStatusBarFullTransparent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();

            View decorView = window.getDecorView();

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            decorView.setSystemUiVisibility(option);
        }
        backButton=(ImageView)this.findViewById(R.id.Bbq_LstA_ImgFh);
        searchLabel=(TextView)findViewById(R.id.Bbq_LstA_lblSearch);
        typeLabel=(TextView)findViewById(R.id.Bbq_LstA_lblType);
        totalLabel=(TextView)findViewById(R.id.Bbq_LstA_lblSl);
        clearSearchButton = (ImageView) this.findViewById(R.id.Bbq_LstA_ImgClose);
        menuListView = (HorizontalListView) findViewById(R.id.Bbq_LstA_LstMenu);
        myEntryLabel=(TextView)this.findViewById(R.id.Bbq_LstA_lblWySq);

        this.getIntent();
        // The screen opens on the "全部" type with its label shown to match.
        selectedType = "全部";
        typeLabel.setText("全部");

        listView=(RefreshListView)this.findViewById(R.id.Bbq_LstA_LstView);
        page=1;
        // Passes csNames, which is filled by reply 19; if tapped before that reply it is an empty
        // list.
        myEntryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("arrcsmc", csNames);
                intent.setClass(Bbq_Lst.this, Bbq_MyLst.class);
                startActivityForResult(intent, 0);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns result code 0 to whichever screen started this one.
                setResult(0);
                finish();
            }
        });
        searchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_T = new Intent();
                // The "ifh" value 88 matches the resultCode branch in onActivityResult that
                // applies a new search keyword.
                intent_T.putExtra("ifh", 88);
                intent_T.setClass(Bbq_Lst.this, Gg_Search.class);

                startActivityForResult(intent_T, 1);
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchButton.setVisibility(View.GONE);
                searchKeyword = "";
                searchLabel.setText(searchKeyword);
                page = 1;
                isLoading = true;
                requestList(1);
            }
        });
        // Both gestures post messages rather than calling requestList directly, so mHandler's
        // loadState check decides whether a request may start.
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onDownPullRefresh() {

                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {

                // Once the last page has come back short, reaching the end of the list posts
                // nothing.
                if(!noMoreData) {
                    Message msg=new Message();
                    msg.what=20;
                    mHandler.sendMessage(msg);
                }
            }
        });

        dropdownView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst,null);
        dropdownPopup = new PopupWindow(dropdownView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setFocusable(true);
        // Focusable plus a background drawable lets the popup close on an outside touch or back
        // press.
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownGrid = (GridView)dropdownView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        dropdownCancel = (TextView)dropdownView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        dropdownCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownPopup.dismiss();
            }
        });
        // Picks the action by the clicked cell's text, not its position; both actions use the row
        // chosen when message 33 opened the popup.
        dropdownGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownPopup.dismiss();
                TextView labelView=(TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if(labelView.getText().toString().equals("飞信Ta")) {
                    intent.putExtra("jsrid", items.get(selectedPosition).getIuserid());
                    intent.putExtra("jsrname", items.get(selectedPosition).getstrUserName());
                    intent.putExtra("jsrsex", items.get(selectedPosition).getstrUserXb());
                    intent.putExtra("jsrtx", items.get(selectedPosition).getstrUserTx());
                    intent.putExtra("jsrly", "来自表白墙");
                    intent.putExtra("fxly", 4);
                    intent.setClass(Bbq_Lst.this, Yd_Fx_Add.class);
                    startActivityForResult(intent,0);
                }
                if(labelView.getText().toString().equals("举报"))
                {
                    intent.putExtra("id",items.get(selectedPosition).getIid());
                    intent.setClass(Bbq_Lst.this, JbTs_Add.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Highlights only the tapped type, shows today's count (Itmp2) and total count (Itmp1),
        // maps "全部" to an empty filter and reloads from page 1; message 41 does the same for an
        // index given in arg1.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for(int i=0;i<menuItems.size();i++) {
                    menuItems.get(i).setIsel(0);
                }
                menuItems.get(position).setIsel(1);
                mainMenuAdapter.notifyDataSetChanged();

                selectedType = menuItems.get(position).getstrType();
                typeLabel.setText(selectedType);
                totalLabel.setText("今日"+String.valueOf(menuItems.get(position).getItmp2())+"条/总共"+String.valueOf(menuItems.get(position).getItmp1())+"条");
                mainMenuAdapter.notifyDataSetChanged();
                if(selectedType.equals("全部")) {
                    selectedType = "";
                }
                page = 1;
                isLoading = true;
                requestList(1);
            }
        });

        // The type fetch (reply 19) and the first page fetch (reply 1) run independently, so
        // either reply may arrive first.
        bbqTypeTask = new Data_GetBbqType(AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 19,
                AppData.getstrQm());
        bbqTypeTask.start();

        page = 1;
        requestList(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * On Lollipop and above, content is laid out under a fully transparent status bar; KitKat only
     * gets the translucent flag, and older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Created during activity construction on the main thread, so every reply is handled on the UI
     * thread, where touching views and the lists is allowed.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Used only by cases 38, 45 and 47, which add extras and start an activity.
            Intent intent=new Intent();
            switch (msg.what) {
                case 1:
                    // Full replace: newItems takes the task's own result list by reference, and
                    // items is refilled from it.
                    items.clear();
                    newItems.clear();
                    newItems=bbqListTask.getxInfo();
                    pageSize=bbqListTask.getxInfo().size();
                    // Exactly 30 rows means another page may exist; for example 30 rows keeps
                    // load-more on, while 12 rows sets noMoreData.
                    if(pageSize==30) {
                        noMoreData=false;
                    }
                    else {
                        noMoreData=true;
                    }
                    items.addAll(newItems);
                    // A new adapter is built on every full reload; later cases only notify this
                    // instance, so they rely on reply 1 having run once.
                    mainItemsAdapter=new Adp_Bbq(0,items,Bbq_Lst.this,mHandler);
                    mainItemsAdapter.notifyDataSetChanged();
                    listView.setAdapter(mainItemsAdapter);
                    isLoading = false;
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    break;

                case 19:
                    // The first menu entry's counts fill the counter label, so this case expects
                    // the reply to hold at least one type.
                    menuItems=bbqTypeTask.getArrMenuInfo();
                    csNames=bbqTypeTask.getArrCsMc();
                    mainMenuAdapter=new Adp_MainMenu(menuItems,0,Bbq_Lst.this,mHandler);
                    menuListView.setAdapter(mainMenuAdapter);
                    mainMenuAdapter.notifyDataSetChanged();
                    totalLabel.setText("今日"+String.valueOf(menuItems.get(0).getItmp2())+"条/总共"+String.valueOf(menuItems.get(0).getItmp1())+"条");
                    break;
                case 30:
                    // Pull-down reloads page 1 with reply code 25 only when no other list request
                    // is pending; otherwise it shows a wait toast.
                    if (loadState==0) {
                        page=1;
                        loadState=1;
                        isLoading=true;
                        requestList(25);
                        loadingMore=0;
                    }
                    else {
                        Toast.makeText(Bbq_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 25:
                    // An empty reply leaves the current rows on screen, and the 30-row check then
                    // uses the previous pageSize.
                    if (bbqListTask.getxInfo().size() > 0) {
                        pageSize=bbqListTask.getxInfo().size();
                        newItems=bbqListTask.getxInfo();
                        items.clear();
                        items.addAll(newItems);
                        mainItemsAdapter.notifyDataSetChanged();
                    }
                    if(pageSize==30) {
                        noMoreData=false;
                    }
                    else {
                        noMoreData=true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState=0;
                    break;

                case 26:
                    if(noMoreData)
                    {
                        Toast.makeText(Bbq_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Appends the new page to newItems and redisplays everything; for example,
                        // 30 loaded rows plus a 12-row page gives 42 rows and sets noMoreData.
                        if (bbqListTask.getxInfo().size() > 0) {
                            pageSize=bbqListTask.getxInfo().size();
                            for(int i=0;i<pageSize;i++) {
                                newItems.add(bbqListTask.getxInfo().get(i));
                            }
                            items.clear();
                            items.addAll(newItems);
                            mainItemsAdapter.notifyDataSetChanged();
                        }

                        if(pageSize==30) {
                            noMoreData=false;
                        }
                        else {
                            noMoreData=true;
                        }
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState=0;
                    break;
                case 20:
                    // Load-more moves page forward before requesting; if the request fails, reply
                    // 99 moves it back.
                    if(loadState==0) {
                        if(noMoreData)
                        {
                            Toast.makeText(Bbq_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadState=0;

                        }
                        else {
                            loadingMore=1;
                            loadState=1;
                            page=page+1;
                            requestList(26);
                        }
                    }
                    else {
                        Toast.makeText(Bbq_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                case 107:
                    selectedPosition=msg.arg1;
                    ArrayList<String> imgs = new ArrayList<String>();
                    // strPicUrl holds comma-separated image URLs; each piece becomes one pager
                    // entry, and the viewer opens on the first.
                    String[] splited = items.get(selectedPosition).getstrPicUrl().split(",");
                    for(int i=0;i<splited.length;i++) {
                        imgs.add(splited[i]);
                    }
                    imageBrower(0,imgs,imgs);
                    break;
                case 38:
                    // Opens the poster's user list with their name, id, strWxId and follow flag
                    // from the chosen row.
                    selectedPosition=msg.arg1;
                    intent.putExtra("mc",items.get(selectedPosition).getstrUserName());
                    intent.putExtra("uid",items.get(selectedPosition).getIuserid());
                    intent.putExtra("wxid",items.get(selectedPosition).getstrWxId());
                    intent.putExtra("isgz",items.get(selectedPosition).getIisfs());
                    intent.setClass(Bbq_Lst.this,Bbq_User_Lst.class);
                    startActivityForResult(intent,0);
                    break;
                case 33:
                    // Remembers the row, then sizes the grid to 80 units tall and 80 units per
                    // label wide, scaled by getFblXs; with two labels the width is 160 times that
                    // factor.
                    selectedPosition=msg.arg1;
                    dropdownGrid.setNumColumns(dropdownLabels.length);
                    RelativeLayout.LayoutParams gvParmas = (RelativeLayout.LayoutParams)dropdownGrid.getLayoutParams();
                    gvParmas.height = (int)(AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                    gvParmas.width = (int)(dropdownLabels.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                    dropdownGrid.setLayoutParams(gvParmas);
                    // A new adapter is built each time the popup opens, from the label, icon and
                    // state arrays.
                    dropdownAdapter = new Adp_MoreMenu(Bbq_Lst.this,dropdownLabels,dropdownIcons,dropdownStates);
                    dropdownGrid.setAdapter(dropdownAdapter);
                    dropdownPopup.showAtLocation(dropdownView, Gravity.BOTTOM, 0, 0);
                    break;
                case 37:
                    selectedPosition=msg.arg1;

                    // Following oneself is refused here; the return also skips
                    // super.handleMessage.
                    if(AppData.getP_MyInfo().get(0).getIUserId()==items.get(selectedPosition).getIuserid())
                    {
                        Toast.makeText(Bbq_Lst.this, "自己不用关注自己!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {

                        // Asks the server for the current follow status; reply 371 chooses follow
                        // or unfollow from it.
                        followCheckTask = new Data_PdIsGz(
                                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                                items.get(selectedPosition).getIuserid(),
                                mHandler,
                                371,
                                AppData.getstrQm());
                        followCheckTask.start();
                    }
                    break;
                case 371:
                    // getIsl() of 0 means not yet following, so this branch follows: it raises the
                    // row's Ifssl count, sets Iisfs to 1 and updates the screen without waiting
                    // for the server.
                    if(followCheckTask.getIsl()==0)
                    {
                        new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
                                items.get(selectedPosition).getIuserid(),
                                Bbq_Lst.this.mHandler,
                                0,
                                AppData.getstrQm()).start();
                        items.get(selectedPosition).setIfssl(items.get(selectedPosition).getIfssl()+1);
                        items.get(selectedPosition).setIisfs(1);
                        mainItemsAdapter.notifyDataSetChanged();
                        // A notification is prepared only when the followed user has a non-empty
                        // strWxId; the token comes back as reply 502.
                        wxId = items.get(selectedPosition).getstrWxId();
                        if (!wxId.equals(""))
                        {
                            tzTokTask = new Data_GetTzTok(Bbq_Lst.this.mHandler,502,AppData.getstrQm());
                            tzTokTask.start();
                        }
                        Toast.makeText(Bbq_Lst.this, "您已成为Ta的粉丝", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Otherwise unfollows: the encrypted condition names the current user and
                        // the row's user, and the follower count is lowered but never below 0.
                        String strcs=secretUtil.encrypt("and userid="+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and gzrid="+ String.valueOf(items.get(selectedPosition).getIuserid()));
                        new Data_GgDel(strcs,
                                "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                Bbq_Lst.this.mHandler,
                                0,0,AppData.getstrQm(),0).start();
                        if(items.get(selectedPosition).getIfssl()<=0) {
                            items.get(selectedPosition).setIfssl(0);
                        }
                        else
                        {
                            items.get(selectedPosition).setIfssl(items.get(selectedPosition).getIfssl()-1);
                        }
                        items.get(selectedPosition).setIisfs(0);
                        mainItemsAdapter.notifyDataSetChanged();
                        Toast.makeText(Bbq_Lst.this, "您已取消粉丝", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 502:
                    // Uses the wxId saved by the most recent follow, since it is read only when
                    // the token arrives.
                    fwhToken=tzTokTask.getstrFwhTok();
                    new Data_GzhTz_Xrw(fwhToken,
                            wxId,
                            "有人关注了你",
                            "您有一个新的粉丝",
                            "请登录位动酷跑在我的粉丝中进行查阅",
                            "无",
                            "无",
                            "来自表白墙",
                            "").start();
                    break;
                case 100:
                    Toast.makeText(Bbq_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    break;
                case 41:
                    // Same selection steps as the menu list's click listener, with the type index
                    // taken from arg1.
                    for(int i=0;i<menuItems.size();i++) {
                        menuItems.get(i).setIsel(0);
                    }
                    menuItems.get(msg.arg1).setIsel(1);
                    selectedType = menuItems.get(msg.arg1).getstrType();
                    typeLabel.setText(selectedType);
                    totalLabel.setText("今日"+String.valueOf(menuItems.get(msg.arg1).getItmp2())+"条/总共"+String.valueOf(menuItems.get(msg.arg1).getItmp1())+"条");
                    mainMenuAdapter.notifyDataSetChanged();
                    if(selectedType.equals("全部")) {
                        selectedType = "";
                    }
                    page = 1;
                    isLoading = true;
                    requestList(1);
                    break;
                case 45:
                    // Reads the row from arg1 directly and leaves selectedPosition unchanged.
                    intent.putExtra("nr",items.get(msg.arg1).getstrXxNr());
                    intent.setClass(Bbq_Lst.this, Gg_NrView.class);
                    startActivityForResult(intent, 1);
                    break;
                case 99:
                    // Undoes a pending page step so the same page is asked for again; for example
                    // a failed request for page 3 puts page back to 2, and page 1 is never
                    // lowered.
                    if (loadState == 1 && page > 1) {
                        page = page - 1;
                    }
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    loadState=0;
                    Toast.makeText(Bbq_Lst.this, "可能由于网络问题," + "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 47:
                    selectedPosition=msg.arg1;
                    // Opens the comment list for the row; when it returns result 1011,
                    // onActivityResult adds the returned count to this row.
                    intent.putExtra("id",items.get(selectedPosition).getIid());
                    intent.setClass(Bbq_Lst.this,Bbq_Ly_Lst.class);
                    startActivityForResult(intent,1);
                    break;
                case 48:
                        selectedPosition=msg.arg1;
                        // Toggles the like: an unliked row gets an add request and its Idzcs count
                        // rises by one; a liked row gets a delete request and the count falls,
                        // never below 0. Both update the screen before any server reply.
                        if (items.get(msg.arg1).getIisdz() == 0) {
                            new Data_BbqDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                    items.get(selectedPosition).getIid(),
                                    Bbq_Lst.this.mHandler,
                                    0, AppData.getstrQm()).start();
                            items.get(msg.arg1).setIisdz(1);
                            items.get(msg.arg1).setIdzcs(items.get(msg.arg1).getIdzcs() + 1);
                            mainItemsAdapter.notifyDataSetChanged();
                        } else {
                            SecretUtil secretUtil = new SecretUtil();
                            String strcs = secretUtil.encrypt("and dzrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and xxid=" + String.valueOf(items.get(selectedPosition).getIid()));
                            new Data_GgDel(strcs,
                                    "822a4f31707cc1ad31d8cae7dd497fc248234d1acb23018e0909eb04d7432203",
                                    Bbq_Lst.this.mHandler,
                                    0, 0, AppData.getstrQm(), 0).start();
                            items.get(selectedPosition).setIisdz(0);
                            if (items.get(selectedPosition).getIdzcs() > 0) {
                                items.get(selectedPosition).setIdzcs(items.get(selectedPosition).getIdzcs() - 1);
                            }
                            mainItemsAdapter.notifyDataSetChanged();
                        }
                    break;
            }

            // Runs after every case except the self-follow return in case 37.
            super.handleMessage(msg);
        }


    };
    /**
     * Rebuilt each time message 33 opens the dropdown.
     */
    private Adp_MoreMenu dropdownAdapter;

}
