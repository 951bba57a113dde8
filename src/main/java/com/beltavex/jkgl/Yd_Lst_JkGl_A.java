/*
 * Shows the current profile's health records in four tabs (temperature, heart rate, blood
 * pressure, other) and lets the user page through, refresh, add, edit and delete them. List
 * requests go out through startLoad. Their results, like the person search and insert replies,
 * come back as messages to messageHandler, whose case number says what to do. tabIndex decides
 * which tab's list, page number, end flag and adapter each handler case and dialog works on.
 * Adding runs search (34), add form, insert (39), then a full refresh (30); editing and deleting
 * act on the row given in message 33.
 */
package com.beltavex.jkgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.view.Gravity;

import com.belvotia.jkgl.Item_JkGl;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 健康详情与编辑页面：支持体温、心率、血压、其它记录的分页加载和增删改查。
public class Yd_Lst_JkGl_A extends Activity {

    /**
     * Value put in loadState while a pull-down refresh is in flight, with 0 meaning idle. Cases 27
     * and 28 set loadState back to 0 when a result arrives, and cases 20 and 30 refuse to start
     * while it is non-zero.
     */
    private static final int LOAD_REFRESH = 1;
    /**
     * Rows in a full page. A result with exactly this many rows clears the tab's end flag, so
     * another load-more may run. Any other count, for example 13, sets the flag and stops further
     * paging on that tab.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One gate shared by all four tabs, so a refresh running on one tab also blocks refresh and
     * load-more on the others until its result arrives.
     */
    private int loadState;
    /**
     * End-of-data flags, one per tab: B_LoadR for tab 0, B_LoadZ for 1, B_LoadY for 2, B_LoadXq
     * for 3. Each is true once the tab's last page held a row count other than PAGE_SIZE. Case 20
     * checks the flag before asking for a page, and case 28 checks it again before appending.
     */
    public boolean B_LoadR;
    public boolean B_LoadZ;
    public boolean B_LoadY;
    public boolean B_LoadXq;
    public int I_Ms;
    private boolean tabSwitching;

    private Context context;
    /**
     * Selected tab: 0 temperature, 1 heart rate, 2 blood pressure, 3 other. It is read when a
     * message or dialog button is handled, not when a request was made. Results and dialog actions
     * therefore follow whichever tab is showing at that moment.
     */
    private int tabIndex;
    /**
     * Row position taken from msg.arg1 in case 33. The edit dialogs and the delete handler index
     * the current tab's list with it, so it must stay below that list's size.
     */
    private int selectedIndex = 0;
    private int spareA = 0;
    private int spareB = 0;
    /**
     * Id of the person found by the last search (case 34). Every add form writes it as the first
     * field of the inserted record, so the add forms are reached only after a search has
     * succeeded.
     */
    private int userIuid = 0;
    /**
     * Date part chosen in the time picker. Once the picker has been moved it reads year-month-day
     * without zero padding. It is joined with the chosen time when the picker dialog is confirmed.
     */
    private String selectedDate = "";
    /**
     * Measurement time shown in the add form, written as a date, a space, then HH:mm:ss. Each add
     * form seeds it with the current time. The picker splits it apart again so that it opens on
     * the same date.
     */
    private String dateTimeValue = "";

    /**
     * Empty-list picture. Every path that installs an adapter shows it when the list is empty and
     * hides it otherwise.
     */
    private ImageView imgNoData;
    private ImageView imgBack;
    private ImageView imgAdd;
    private ImageView imgHelp;
    private ImageView imgTemperatureTab;
    private ImageView imgHeartRateTab;
    private ImageView imgBloodPressureTab;
    private ImageView imgOtherTab;
    private TextView tvTemperatureTab;
    private TextView tvHeartRateTab;
    private TextView tvBloodPressureTab;
    private TextView tvOtherTab;
    private TextView titleText;

    /**
     * Bottom popup holding the edit/delete grid. Case 33 opens it; its cancel text or a tap on any
     * grid item closes it.
     */
    private PopupWindow moreMenuWindow;
    private Adp_MoreMenu moreMenuAdapter;
    /**
     * Layout params of the grid, resized each time case 33 opens the popup.
     */
    private RelativeLayout.LayoutParams gridParams;
    private View headerView;
    private GridView gridView;
    private TextView cancelText;
    /**
     * Shared list for all four tabs. Switching tabs swaps its adapter, and its header and footer
     * spinners are hidden when a load ends or is refused.
     */
    private RefreshListView listView;

    // 四个 Tab 各自维护独立数据和适配器。
    private Data_JkGl_Lst_A temperatureData;
    /**
     * Latest request object per tab. startLoad replaces it on every call, and the handler case for
     * that load type reads its getLc(). If a second request on the same tab starts before the
     * first reply, the handler reads whichever object is current.
     */
    private Data_JkGl_Lst_A heartRateData;
    private Data_JkGl_Lst_A bloodPressureData;
    private Data_JkGl_Lst_A otherData;
    /**
     * Temperature and heart rate share one adapter class; blood pressure and other records each
     * have their own. Handler cases 1–4 and 27 and the tab buttons build a fresh adapter over the
     * tab's list instead of reusing the old one.
     */
    private Adp_JkGl_Tw_A temperatureAdapter;
    private Adp_JkGl_Tw_A heartRateAdapter;
    private Adp_JkGl_Xy_A xyAdapter;
    private Adp_JkGl_Qt_A qtAdapter;

    /**
     * Rows shown for each tab. Cases 1–4 and 27 replace the reference with the request's list, and
     * case 28 appends to it. The edit and delete dialogs change it in place before notifying the
     * adapter.
     */
    private ArrayList<Item_JkGl> temperatureItems = new ArrayList<>();
    private ArrayList<Item_JkGl> heartItems = new ArrayList<>();
    private ArrayList<Item_JkGl> bpItems = new ArrayList<>();
    private ArrayList<Item_JkGl> otherItems = new ArrayList<>();

    /**
     * Row count of the last non-empty page per tab, compared with PAGE_SIZE to set that tab's end
     * flag. An empty result leaves the previous count in place.
     */
    private int temperatureCount = 0;
    private int heartCount = 0;
    private int bpCount = 0;
    private int otherCount = 0;

    /**
     * Page number sent with the next request per tab, starting at 1. Load-more adds one before
     * posting message 20. Pull-down refresh, a tab reload and message 39 put it back to 1.
     */
    private int temperaturePage = 1;
    private int heartPage = 1;
    private int bpPage = 1;
    private int otherPage = 1;

    /**
     * addDialog holds the time picker or the delete confirmation, editDialog an add or edit form,
     * and detailDialog the search result. Each is rebuilt every time it is shown.
     */
    private AlertDialog addDialog;
    private AlertDialog editDialog;
    private AlertDialog detailDialog;
    /**
     * Form views shared by all add and edit dialogs. Every dialog method inflates its layout again
     * and reassigns these fields, so the button listeners read the views of the dialog opened
     * last. secondEdit is set only by the blood pressure dialogs.
     */
    private View dialogView;
    private View pickerView;
    private EditText firstEdit;
    private EditText secondEdit;
    private EditText remarkEdit;
    private TextView dateTimeText;
    private TextView metricLabel;
    private TextView unitLabel;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Application object, set in onCreate. Entry 0 of getP_MyInfo() gives the user id and
     * getIGxId() used in every request, and getstrQm() is passed to every data object.
     */
    public MyApplication AppData;
    private Data_QyUserSearCh userSearchData;
    /**
     * Encrypts each condition and value string before it is handed to the insert, edit and delete
     * objects.
     */
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Titles of the popup menu items, parallel to tabIcons and menuCounts. The grid click handler
     * compares the tapped title with these exact strings, so renaming one means changing that
     * comparison as well.
     */
    private String[] tabNames = {"数据编辑", "数据删除"};
    private int[] tabIcons = {
            R.drawable.t_gg_menu_edit3,
            R.drawable.t_gg_menu_del3
    };
    /**
     * One entry per menu item, passed with the titles and icons to Adp_MoreMenu.
     */
    private int[] menuCounts = {0, 0};

    // 统一处理列表加载、加载更多、新增后刷新等消息，按 msg.what 分发到对应 Tab。
    private Handler messageHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread.
        // handleMessage therefore runs on the UI thread and may touch views directly, whichever
        // thread sends the message.
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                // Cases 1 to 4 are the first-page results of the four tabs, requested from
                // onCreate and the tab buttons with load type tab index plus one. Each swaps the
                // tab's list for the request's list, builds a new adapter over it and sets it on
                // the shared list view.
                case 1: {
                    temperatureItems.clear();
                    temperatureItems = temperatureData.getLc();
                    temperatureAdapter = new Adp_JkGl_Tw_A(temperatureItems, Yd_Lst_JkGl_A.this, messageHandler);
                    temperatureAdapter.notifyDataSetChanged();
                    listView.setAdapter(temperatureAdapter);
                    if (temperatureItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2: {
                    heartItems.clear();
                    heartItems = heartRateData.getLc();
                    heartRateAdapter = new Adp_JkGl_Tw_A(heartItems, Yd_Lst_JkGl_A.this, messageHandler);
                    heartRateAdapter.notifyDataSetChanged();
                    listView.setAdapter(heartRateAdapter);
                    if (heartItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 3: {
                    bpItems.clear();
                    bpItems = bloodPressureData.getLc();
                    xyAdapter = new Adp_JkGl_Xy_A(bpItems, Yd_Lst_JkGl_A.this, messageHandler);
                    xyAdapter.notifyDataSetChanged();
                    listView.setAdapter(xyAdapter);
                    if (bpItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 4: {
                    otherItems.clear();
                    otherItems = otherData.getLc();
                    qtAdapter = new Adp_JkGl_Qt_A(otherItems, Yd_Lst_JkGl_A.this, messageHandler);
                    qtAdapter.notifyDataSetChanged();
                    listView.setAdapter(qtAdapter);
                    if (otherItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Message 20 is a load-more request, sent after the tab's page number has been
                // advanced. If a refresh holds the gate or the tab's end flag is set, it hides the
                // spinners and stops with a toast. Otherwise it asks for the page with load type
                // 28, whose result is appended.
                case 20: {
                    switch (tabIndex) {
                        case 0:
                            if (loadState != 0) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                break;
                            }
                            if (B_LoadR) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                loadState = 0;
                                break;
                            }
                            I_Ms = 1;
                            startLoad(0, 28);
                            break;
                        case 1:
                            if (loadState != 0) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                break;
                            }
                            if (B_LoadZ) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                loadState = 0;
                                break;
                            }
                            I_Ms = 1;
                            startLoad(1, 28);
                            break;
                        case 2:
                            if (loadState != 0) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                break;
                            }
                            if (B_LoadY) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                loadState = 0;
                                break;
                            }
                            I_Ms = 1;
                            startLoad(2, 28);
                            break;
                        case 3:
                            if (loadState != 0) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                break;
                            }
                            if (B_LoadXq) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                loadState = 0;
                                break;
                            }
                            I_Ms = 1;
                            startLoad(3, 28);
                            break;
                    }
                    break;
                }
                // Message 27 is the result of a pull-down refresh (case 30). If the page has rows,
                // it replaces the tab's list and adapter; if it is empty, the rows on screen and
                // the previous count stay. The end flag then follows the count: 20 rows leaves
                // paging open, 7 rows closes it.
                case 27: {
                    switch (tabIndex) {
                        case 0:
                            if (temperatureData.getLc().size() > 0) {
                                temperatureCount = temperatureData.getLc().size();
                                temperatureItems = temperatureData.getLc();
                                temperatureAdapter = new Adp_JkGl_Tw_A(temperatureItems, Yd_Lst_JkGl_A.this, messageHandler);
                                temperatureAdapter.notifyDataSetChanged();
                                listView.setAdapter(temperatureAdapter);
                                if (temperatureItems.size() > 0) {
                                    imgNoData.setVisibility(View.GONE);
                                } else {
                                    imgNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            // The count tested here comes from this result only if the result had
                            // rows. After an empty result it is still the count from the tab's
                            // earlier page.
                            if (temperatureCount == PAGE_SIZE) {
                                B_LoadR = false;
                            } else {
                                B_LoadR = true;
                            }
                            break;
                        case 1:
                            if (heartRateData.getLc().size() > 0) {
                                heartCount = heartRateData.getLc().size();
                                heartItems = heartRateData.getLc();
                                heartRateAdapter = new Adp_JkGl_Tw_A(heartItems, Yd_Lst_JkGl_A.this, messageHandler);
                                heartRateAdapter.notifyDataSetChanged();
                                listView.setAdapter(heartRateAdapter);
                                if (heartItems.size() > 0) {
                                    imgNoData.setVisibility(View.GONE);
                                } else {
                                    imgNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            if (heartCount == PAGE_SIZE) {
                                B_LoadZ = false;
                            } else {
                                B_LoadZ = true;
                            }
                            break;
                        case 2:
                            if (bloodPressureData.getLc().size() > 0) {
                                bpCount = bloodPressureData.getLc().size();
                                bpItems = bloodPressureData.getLc();
                                xyAdapter = new Adp_JkGl_Xy_A(bpItems, Yd_Lst_JkGl_A.this, messageHandler);
                                xyAdapter.notifyDataSetChanged();
                                listView.setAdapter(xyAdapter);
                                if (bpItems.size() > 0) {
                                    imgNoData.setVisibility(View.GONE);
                                } else {
                                    imgNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            if (bpCount == PAGE_SIZE) {
                                B_LoadY = false;
                            } else {
                                B_LoadY = true;
                            }
                            break;
                        case 3:
                            if (otherData.getLc().size() > 0) {
                                otherCount = otherData.getLc().size();
                                otherItems = otherData.getLc();
                                qtAdapter = new Adp_JkGl_Qt_A(otherItems, Yd_Lst_JkGl_A.this, messageHandler);
                                qtAdapter.notifyDataSetChanged();
                                listView.setAdapter(qtAdapter);
                                if (otherItems.size() > 0) {
                                    imgNoData.setVisibility(View.GONE);
                                } else {
                                    imgNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            if (otherCount == PAGE_SIZE) {
                                B_LoadXq = false;
                            } else {
                                B_LoadXq = true;
                            }
                            break;
                    }
                    // Runs after every tab branch, so the spinners always close and the gate
                    // always reopens once a refresh result arrives.
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                }
                // Message 28 carries the next page after a load-more. If the tab's end flag is
                // already set, only a toast is shown. Otherwise each row of the page is added to
                // the existing list, and the current adapter is notified instead of being rebuilt.
                case 28: {
                    switch (tabIndex) {
                        case 0:
                            if (B_LoadR) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // Example: a list of 40 rows plus a page of 20 becomes 60 rows and
                            // leaves the flag clear. Plus a page of 5, it becomes 45 rows and sets
                            // the flag, so the next load-more is refused.
                            if (temperatureData.getLc().size() > 0) {
                                temperatureCount = temperatureData.getLc().size();
                                for (int i = 0; i < temperatureCount; i++) {
                                    temperatureItems.add(temperatureData.getLc().get(i));
                                }
                                temperatureAdapter.notifyDataSetChanged();
                            }
                            if (temperatureCount == PAGE_SIZE) {
                                B_LoadR = false;
                            } else {
                                B_LoadR = true;
                            }
                            break;
                        case 1:
                            if (B_LoadZ) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (heartRateData.getLc().size() > 0) {
                                heartCount = heartRateData.getLc().size();
                                for (int i = 0; i < heartCount; i++) {
                                    heartItems.add(heartRateData.getLc().get(i));
                                }
                                heartRateAdapter.notifyDataSetChanged();
                            }
                            if (heartCount == PAGE_SIZE) {
                                B_LoadZ = false;
                            } else {
                                B_LoadZ = true;
                            }
                            break;
                        case 2:
                            if (B_LoadY) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (bloodPressureData.getLc().size() > 0) {
                                bpCount = bloodPressureData.getLc().size();
                                for (int i = 0; i < bpCount; i++) {
                                    bpItems.add(bloodPressureData.getLc().get(i));
                                }
                                xyAdapter.notifyDataSetChanged();
                            }
                            if (bpCount == PAGE_SIZE) {
                                B_LoadY = false;
                            } else {
                                B_LoadY = true;
                            }
                            break;
                        case 3:
                            if (B_LoadXq) {
                                Toast.makeText(Yd_Lst_JkGl_A.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (otherData.getLc().size() > 0) {
                                otherCount = otherData.getLc().size();
                                for (int i = 0; i < otherCount; i++) {
                                    otherItems.add(otherData.getLc().get(i));
                                }
                                qtAdapter.notifyDataSetChanged();
                            }
                            if (otherCount == PAGE_SIZE) {
                                B_LoadXq = false;
                            } else {
                                B_LoadXq = true;
                            }
                            break;
                    }
                    // As in case 27, the spinners are hidden and the gate reopened even when the
                    // end flag stopped the append.
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                }
                // Message 30 refreshes the current tab from the page number its sender has already
                // reset. While another refresh holds the gate it only shows a toast. Otherwise it
                // closes the gate and requests with load type 27.
                case 30: {
                    if (loadState != 0) {
                        Toast.makeText(Yd_Lst_JkGl_A.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        break;
                    }
                    loadState = LOAD_REFRESH;
                    tabSwitching = true;
                    startLoad(tabIndex, 27);
                    I_Ms = 0;
                    break;
                }
                // Message 33 opens the edit/delete popup for one row, whose position its sender
                // puts in arg1. The grid gets one column per menu item and 80 units per item,
                // scaled by getFblXs(). With a factor of 1.5 it is 120 high and 2 × 80 × 1.5 = 240
                // wide.
                case 33: {
                    gridView.setNumColumns(tabNames.length);
                    gridParams = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
                    gridParams.height = (int)((double)80 * AppData.getP_MyInfo().get(0).getFblXs());
                    gridParams.width = (int)((double)(tabNames.length * 80) * AppData.getP_MyInfo().get(0).getFblXs());
                    gridView.setLayoutParams(gridParams);
                    moreMenuAdapter = new Adp_MoreMenu(Yd_Lst_JkGl_A.this, tabNames, tabIcons, menuCounts);
                    gridView.setAdapter(moreMenuAdapter);
                    // selectedIndex is set before the popup shows, so the edit or delete action
                    // chosen from it works on this row of the current tab.
                    selectedIndex = msg.arg1;
                    moreMenuWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
                    break;
                }
                // Message 34 means the person search found someone, and userSearchData holds the
                // result. Its avatar, name, sex and the two detail fields fill a confirmation
                // dialog, and its id is kept in userIuid. Confirming opens the add form of the tab
                // selected at that moment.
                case 34: {
                    View userView = LayoutInflater.from(Yd_Lst_JkGl_A.this).inflate(R.layout.cl_gxaddqr_cya, null);
                    TextView userNameText = (TextView)userView.findViewById(R.id.cl_GxAddQr_B_lblUserNc);
                    TextView orgText = (TextView)userView.findViewById(R.id.cl_GxAddQr_B_lblBj);
                    ImageView avatarImage = (ImageView)userView.findViewById(R.id.cl_GxAddQr_B_imgTx);
                    // An empty avatar string shows the built-in default picture and starts no
                    // image load.
                    if (userSearchData.getstrUserTx().equals("")) {
                        avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        loadImage(userSearchData.getstrUserTx(), avatarImage);
                    }
                    orgText.setText(userSearchData.getstrUserYx() + "/" + userSearchData.getstrUserBj());
                    userNameText.setText(userSearchData.getstrUserName() + "(" + userSearchData.getstrUserSex() + ")");
                    // Stored before the dialog shows, so even cancelling leaves this person's id
                    // in userIuid for the next add form.
                    userIuid = userSearchData.getIuid();
                    detailDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this)
                            .setTitle("")
                            .setView(userView)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (tabIndex) {
                                        case 0:
                                            showTemperatureAddDialog();
                                            break;
                                        case 1:
                                            showHeartRateAddDialog();
                                            break;
                                        case 2:
                                            showBloodPressureAddDialog();
                                            break;
                                        case 3:
                                            showHealthRecordAddDialog();
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).create();
                    detailDialog.show();
                    break;
                }
                // Message 35 only shows a toast saying no such person was found. No dialog opens
                // and userIuid keeps its earlier value.
                case 35: {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "未查到此人,用户账号或位动号错误!", Toast.LENGTH_LONG).show();
                    break;
                }
                // Message 39 is the reply expected by the insert objects, which are given 39. It
                // rewinds the current tab to page 1 and posts 30, so the new record appears
                // through a normal refresh that obeys the same gate.
                case 39: {
                    Message refreshMsg = new Message();
                    switch (tabIndex) {
                        case 0:
                            temperaturePage = 1;
                            break;
                        case 1:
                            heartPage = 1;
                            break;
                        case 2:
                            bpPage = 1;
                            break;
                        case 3:
                            otherPage = 1;
                            break;
                    }
                    refreshMsg.what = 30;
                    messageHandler.sendMessage(refreshMsg);
                    break;
                }
            }
        }
    };

    // 按指定 Tab 拉取当前页的健康数据，结果以 loadType 作为消息号回传。
    private void startLoad(int menuIndex, int loadType) {
        // The second constructor argument is the tab index plus one. It is the same code the add
        // forms write as the fourth field of a new record: 1 temperature, 2 heart rate, 3 blood
        // pressure, 4 other. Each tab sends its own page counter, so callers set that counter
        // before calling.
        switch (menuIndex) {
            case 0: {
                // Each call builds a new request object and starts it. The handler case numbered
                // loadType later reads this object's getLc().
                temperatureData = new Data_JkGl_Lst_A(AppData.getP_MyInfo().get(0).getIUserId(), 1, AppData.getP_MyInfo().get(0).getIGxId(), messageHandler, loadType, temperaturePage, AppData.getstrQm());
                temperatureData.start();
                break;
            }
            case 1: {
                heartRateData = new Data_JkGl_Lst_A(AppData.getP_MyInfo().get(0).getIUserId(), 2, AppData.getP_MyInfo().get(0).getIGxId(), messageHandler, loadType, heartPage, AppData.getstrQm());
                heartRateData.start();
                break;
            }
            case 2: {
                bloodPressureData = new Data_JkGl_Lst_A(AppData.getP_MyInfo().get(0).getIUserId(), 3, AppData.getP_MyInfo().get(0).getIGxId(), messageHandler, loadType, bpPage, AppData.getstrQm());
                bloodPressureData.start();
                break;
            }
            case 3: {
                otherData = new Data_JkGl_Lst_A(AppData.getP_MyInfo().get(0).getIUserId(), 4, AppData.getP_MyInfo().get(0).getIGxId(), messageHandler, loadType, otherPage, AppData.getstrQm());
                otherData.start();
                break;
            }
        }
    }

    // 切换前先重置四个 Tab 的文字和选中图标颜色。
    private void resetTabColors() {
        // Grey text and a transparent marker mean an unselected tab. Each tab button calls this
        // first, then paints its own text dark and its marker green.
        tvTemperatureTab.setTextColor(Color.rgb(181, 181, 181));
        tvHeartRateTab.setTextColor(Color.rgb(181, 181, 181));
        tvBloodPressureTab.setTextColor(Color.rgb(181, 181, 181));
        tvOtherTab.setTextColor(Color.rgb(181, 181, 181));
        imgTemperatureTab.setBackgroundColor(Color.TRANSPARENT);
        imgHeartRateTab.setBackgroundColor(Color.TRANSPARENT);
        imgBloodPressureTab.setBackgroundColor(Color.TRANSPARENT);
        imgOtherTab.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows url in imageView through the shared Universal Image Loader instance. It shows a
     * loading picture first and an error picture on failure. Results are cached in memory and on
     * disk and decoded as RGB_565, which uses two bytes per pixel and has no alpha.
     */
    private void loadImage(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    // 单引号按 SQL 字面量规则转义，避免输入内容破坏拼接的语句。
    private static String escapeSql(String text) {
        // Example: it's becomes it''s. Only text typed into the forms is passed through this
        // before being joined into the value and assignment strings.
        return text.replace("'", "''");
    }

    // 判断输入内容能否解析为数值。
    private static boolean isNumber(String text) {
        // Float.valueOf is called only for its exception. Empty text or letters such as abc give
        // false, while 36.5, 37 with spaces around it, and 1e2 give true.
        try {
            Float.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 新增其它健康记录，点击时间框弹出 DatePicker 和 TimePicker 选择检测时间。
    private void showHealthRecordAddDialog() {
        // Inflates a fresh form on every call and stores its views in the shared fields, so the
        // picker and confirm listeners below act on this form.
        dialogView = View.inflate(this, R.layout.yd_jkgl_qtadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtYxMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtStZk);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtJcSj);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date(System.currentTimeMillis());
        // The time text starts at the current time in yyyy-MM-dd HH:mm:ss. The pattern has no
        // slashes, so the replacement leaves it unchanged.
        String systemDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
        systemDate = systemDate.replace("/", "-");
        dateTimeValue = systemDate;
        dateTimeText.setText(systemDate);

        // Tapping the time text opens a date and time picker. The date part is seeded from
        // dateTimeValue, so reopening starts from the last confirmed date; the time picker starts
        // at its own default.
        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView = LayoutInflater.from(Yd_Lst_JkGl_A.this).inflate(R.layout.gg_sel_datetime, null);
                datePicker = (DatePicker)pickerView.findViewById(R.id.gg_sel_date);
                timePicker = (TimePicker)pickerView.findViewById(R.id.gg_sel_time);
                timePicker.setIs24HourView(Boolean.valueOf(true));
                setPickersLayout(datePicker);
                setPickersLayout(timePicker);
                String[] dateParts = dateTimeValue.split(" ");
                String datePart = dateParts[0];
                String[] dateArr = datePart.split("-");
                int year = Integer.valueOf(dateArr[0]);
                // DatePicker months count from 0, so the month read from the text is lowered by
                // one here and raised by one again in onDateChanged.
                int monthOfYear = Integer.valueOf(dateArr[1]) - 1;
                int dayOfMonth = Integer.valueOf(dateArr[2]);
                // selectedDate starts as the current date part, so confirming without moving the
                // date keeps it. It changes only through onDateChanged.
                selectedDate = datePart;
                datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                    }
                });
                addDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this).setTitle("检测时间选择").setView(pickerView).setNeutralButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedTime = "";
                        // The hour (0–23 in the 24-hour view) and the minute are padded to two
                        // digits, and the seconds are always 00. Hour 7 and minute 5 give
                        // 07:05:00.
                        String hour = String.valueOf(timePicker.getCurrentHour());
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        String minute = String.valueOf(timePicker.getCurrentMinute());
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        selectedTime = hour + ":" + minute + ":00";
                        // Only the time is padded. A date moved in the picker keeps single-digit
                        // months and days, while an untouched date keeps its padded form.
                        dateTimeValue = selectedDate + " " + selectedTime;
                        dateTimeText.setText(dateTimeValue);
                    }
                }).create();
                addDialog.show();
            }
        });

        // Confirm sits in the negative button slot and cancel in the positive slot, so keep labels
        // and listeners paired if they are moved. AlertDialog closes on either button, so a failed
        // check below leaves only the toast.
        editDialog = new AlertDialog.Builder(this).setTitle("健康数据记录").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The type name is the only required field; the remark may be empty.
                if (firstEdit.getText().toString().equals("")) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写健康检测类型", Toast.LENGTH_LONG).show();
                    return;
                }

                String innerCondition = "";
                // The new row goes as one comma-separated value list: person id, 2, getIGxId(),
                // record code 4, the quoted type name, three zeros, the quoted remark, the quoted
                // time text and getdate(). Typed quotes are doubled before the whole string is
                // encrypted.
                innerCondition = String.valueOf(userIuid) + ",2," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ",4,'" + escapeSql(firstEdit.getText().toString()) + "',0,0,0,'" + escapeSql(remarkEdit.getText().toString()) + "','" + dateTimeText.getText().toString() + "',getdate()";
                innerCondition = secretUtil.encrypt(innerCondition);
                // The insert object is given messageHandler and 39, and case 39 then refreshes the
                // current tab from page 1.
                Data_GgInsert insertData = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                "f59aaba0b62bb2e4a13d03d2baf24fff480c54924f9eb163bd6bc6545d20a8ca9493bbcc8711a5445f8b101783567560e14b4faeb8e890c87b5deefe235bfc39d521a46600883db0940d63742e20ff3a",
                innerCondition,
                "822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f",
                messageHandler,
                39,
                215, 0,
                AppData.getstrQm());
                insertData.start();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    // 新增体温记录，体温低于36或高于37时标记异常。
    private void showTemperatureAddDialog() {
        // Uses the same yd_jkgl_twadd layout as the heart rate form. Only the label and unit set
        // below tell the two apart on screen.
        dialogView = View.inflate(this, R.layout.yd_jkgl_twadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtJcSj);
        metricLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMc);
        unitLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMcDw);
        metricLabel.setText("体温数据");
        unitLabel.setText("℃");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date(System.currentTimeMillis());
        String systemDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
        systemDate = systemDate.replace("/", "-");
        dateTimeValue = systemDate;
        dateTimeText.setText(systemDate);

        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView = LayoutInflater.from(Yd_Lst_JkGl_A.this).inflate(R.layout.gg_sel_datetime, null);
                datePicker = (DatePicker)pickerView.findViewById(R.id.gg_sel_date);
                timePicker = (TimePicker)pickerView.findViewById(R.id.gg_sel_time);
                timePicker.setIs24HourView(Boolean.valueOf(true));
                setPickersLayout(datePicker);
                setPickersLayout(timePicker);
                String[] dateParts = dateTimeValue.split(" ");
                String datePart = dateParts[0];
                String[] dateArr = datePart.split("-");
                int year = Integer.valueOf(dateArr[0]);
                int monthOfYear = Integer.valueOf(dateArr[1]) - 1;
                int dayOfMonth = Integer.valueOf(dateArr[2]);
                selectedDate = datePart;
                datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                    }
                });
                addDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this).setTitle("检测时间选择").setView(pickerView).setNeutralButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedTime = "";
                        String hour = String.valueOf(timePicker.getCurrentHour());
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        String minute = String.valueOf(timePicker.getCurrentMinute());
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        selectedTime = hour + ":" + minute + ":00";
                        dateTimeValue = selectedDate + " " + selectedTime;
                        dateTimeText.setText(dateTimeValue);
                    }
                }).create();
                addDialog.show();
            }
        });

        editDialog = new AlertDialog.Builder(this).setTitle("体温数据记录").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写体温数据", Toast.LENGTH_LONG).show();
                    return;
                }
                // The same text that isNumber accepted is parsed again to get the reading.
                float temperature = Float.valueOf(firstEdit.getText().toString()).floatValue();
                int mState = 0;
                // Readings from 36.0 to 37.0 inclusive get state 0. For example 36.8 gives 0,
                // while 37.5 and 35.9 give 1. The state is stored with the record.
                if (temperature > 37.0f || temperature < 36.0f) {
                    mState = 1;
                }
                String innerCondition = "";
                // Same value list as the other-record insert, but with record code 1, a fixed
                // name, the temperature as the first value, 0 as the second, and the state. A
                // whole reading prints with a decimal, so 37 is sent as 37.0.
                innerCondition = String.valueOf(userIuid) + ",2," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ",1,'体温'," + String.valueOf(temperature) + ",0," + String.valueOf(mState) + ",'" + escapeSql(remarkEdit.getText().toString()) + "','" + dateTimeText.getText().toString() + "',getdate()";
                innerCondition = secretUtil.encrypt(innerCondition);
                Data_GgInsert insertData = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                "f59aaba0b62bb2e4a13d03d2baf24fff480c54924f9eb163bd6bc6545d20a8ca9493bbcc8711a5445f8b101783567560e14b4faeb8e890c87b5deefe235bfc39d521a46600883db0940d63742e20ff3a",
                innerCondition,
                "822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f",
                messageHandler,
                39,
                215, 0,
                AppData.getstrQm());
                insertData.start();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    // 新增心率记录，低于60或高于100时标记异常。
    private void showHeartRateAddDialog() {
        // Reuses the temperature layout and view ids. Only the label, unit, range check and record
        // code differ.
        dialogView = View.inflate(this, R.layout.yd_jkgl_twadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtJcSj);
        metricLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMc);
        unitLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMcDw);
        metricLabel.setText("心率数据");
        unitLabel.setText("次");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date(System.currentTimeMillis());
        String systemDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
        systemDate = systemDate.replace("/", "-");
        dateTimeValue = systemDate;
        dateTimeText.setText(systemDate);

        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView = LayoutInflater.from(Yd_Lst_JkGl_A.this).inflate(R.layout.gg_sel_datetime, null);
                datePicker = (DatePicker)pickerView.findViewById(R.id.gg_sel_date);
                timePicker = (TimePicker)pickerView.findViewById(R.id.gg_sel_time);
                timePicker.setIs24HourView(Boolean.valueOf(true));
                setPickersLayout(datePicker);
                setPickersLayout(timePicker);
                String[] dateParts = dateTimeValue.split(" ");
                String datePart = dateParts[0];
                String[] dateArr = datePart.split("-");
                int year = Integer.valueOf(dateArr[0]);
                int monthOfYear = Integer.valueOf(dateArr[1]) - 1;
                int dayOfMonth = Integer.valueOf(dateArr[2]);
                selectedDate = datePart;
                datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                    }
                });
                addDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this).setTitle("检测时间选择").setView(pickerView).setNeutralButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedTime = "";
                        String hour = String.valueOf(timePicker.getCurrentHour());
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        String minute = String.valueOf(timePicker.getCurrentMinute());
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        selectedTime = hour + ":" + minute + ":00";
                        dateTimeValue = selectedDate + " " + selectedTime;
                        dateTimeText.setText(dateTimeValue);
                    }
                }).create();
                addDialog.show();
            }
        });

        editDialog = new AlertDialog.Builder(this).setTitle("心率数据记录").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写心率数据", Toast.LENGTH_LONG).show();
                    return;
                }
                float heartRate = Float.valueOf(firstEdit.getText().toString()).floatValue();
                int mState = 0;
                // Readings from 60 to 100 inclusive get state 0: 72 gives 0, while 58 and 120 give
                // 1.
                if (heartRate > 100.0f || heartRate < 60.0f) {
                    mState = 1;
                }
                String innerCondition = "";
                // Record code 2 with the fixed name, the heart rate as the first value and 0 as
                // the second.
                innerCondition = String.valueOf(userIuid) + ",2," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ",2,'心率'," + String.valueOf(heartRate) + ",0," + String.valueOf(mState) + ",'" + escapeSql(remarkEdit.getText().toString()) + "','" + dateTimeText.getText().toString() + "',getdate()";
                innerCondition = secretUtil.encrypt(innerCondition);
                Data_GgInsert insertData = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                "f59aaba0b62bb2e4a13d03d2baf24fff480c54924f9eb163bd6bc6545d20a8ca9493bbcc8711a5445f8b101783567560e14b4faeb8e890c87b5deefe235bfc39d521a46600883db0940d63742e20ff3a",
                innerCondition,
                "822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f",
                messageHandler,
                39,
                215, 0,
                AppData.getstrQm());
                insertData.start();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    // 新增血压记录，低压或高压超过阈值时标记异常。
    private void showBloodPressureAddDialog() {
        // The blood pressure form has two value fields: firstEdit holds the low value and
        // secondEdit the high value, and they are written in that order.
        dialogView = View.inflate(this, R.layout.yd_jkgl_xyadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtDy);
        secondEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtGy);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtJcSj);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date(System.currentTimeMillis());
        String systemDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
        systemDate = systemDate.replace("/", "-");
        dateTimeValue = systemDate;
        dateTimeText.setText(systemDate);

        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView = LayoutInflater.from(Yd_Lst_JkGl_A.this).inflate(R.layout.gg_sel_datetime, null);
                datePicker = (DatePicker)pickerView.findViewById(R.id.gg_sel_date);
                timePicker = (TimePicker)pickerView.findViewById(R.id.gg_sel_time);
                timePicker.setIs24HourView(Boolean.valueOf(true));
                setPickersLayout(datePicker);
                setPickersLayout(timePicker);
                String[] dateParts = dateTimeValue.split(" ");
                String datePart = dateParts[0];
                String[] dateArr = datePart.split("-");
                int year = Integer.valueOf(dateArr[0]);
                int monthOfYear = Integer.valueOf(dateArr[1]) - 1;
                int dayOfMonth = Integer.valueOf(dateArr[2]);
                selectedDate = datePart;
                datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                    }
                });
                addDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this).setTitle("检测时间选择").setView(pickerView).setNeutralButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedTime = "";
                        String hour = String.valueOf(timePicker.getCurrentHour());
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        String minute = String.valueOf(timePicker.getCurrentMinute());
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        selectedTime = hour + ":" + minute + ":00";
                        dateTimeValue = selectedDate + " " + selectedTime;
                        dateTimeText.setText(dateTimeValue);
                    }
                }).create();
                addDialog.show();
            }
        });

        editDialog = new AlertDialog.Builder(this).setTitle("血压数据记录").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both values must parse. The low field is checked first, so an empty form reports
                // the low value.
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写低压数据", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isNumber(secondEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写高压数据", Toast.LENGTH_LONG).show();
                    return;
                }
                float lowPressure = Float.valueOf(firstEdit.getText().toString()).floatValue();
                float highPressure = Float.valueOf(secondEdit.getText().toString()).floatValue();
                boolean lowAbnormal = false;
                int mState = 0;
                // State is 1 when low is outside 60–85 or high is outside 90–140, both ranges
                // inclusive. 80/130 gives 0, 90/130 gives 1 from the low value, and 80/150 gives 1
                // from the high value. The else branch sets the 1 already set.
                if ((lowPressure > 85.0f || lowPressure < 60.0f)) {
                    lowAbnormal = true;
                    mState = 1;
                }
                if (!lowAbnormal) {
                    if (highPressure > 140.0f || highPressure < 90.0f) {
                        mState = 1;
                    }
                } else {
                    mState = 1;
                }
                String innerCondition = "";
                // Record code 3, with the low value first and the high value second in the value
                // slots.
                innerCondition = String.valueOf(userIuid) + ",2," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ",3,'血压'," + String.valueOf(lowPressure) + "," + String.valueOf(highPressure) + "," + String.valueOf(mState) + ",'" + escapeSql(remarkEdit.getText().toString()) + "','" + dateTimeText.getText().toString() + "',getdate()";
                innerCondition = secretUtil.encrypt(innerCondition);
                Data_GgInsert insertData = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                "f59aaba0b62bb2e4a13d03d2baf24fff480c54924f9eb163bd6bc6545d20a8ca9493bbcc8711a5445f8b101783567560e14b4faeb8e890c87b5deefe235bfc39d521a46600883db0940d63742e20ff3a",
                innerCondition,
                "822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f",
                messageHandler,
                39,
                215, 0,
                AppData.getstrQm());
                insertData.start();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    // 修改其它健康记录的检测类型和说明。
    private void showHealthEditDialog() {
        // Edits the row at selectedIndex in the other-records list. Only the type name and remark
        // can change. The time is shown, but it has no picker here and is not part of the update.
        dialogView = View.inflate(this, R.layout.yd_jkgl_qtadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtYxMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtStZk);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_QtAdd_txtJcSj);
        firstEdit.setText(String.valueOf(otherItems.get(selectedIndex).getstrJcLx()));
        remarkEdit.setText(otherItems.get(selectedIndex).getstrJcSm());
        dateTimeText.setText(otherItems.get(selectedIndex).getstrJcSj());

        editDialog = new AlertDialog.Builder(this).setTitle("健康数据修改").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (firstEdit.getText().toString().equals("")) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写健康检测类型", Toast.LENGTH_LONG).show();
                    return;
                }
                // The row is picked by its id, sent as an encrypted condition fragment. The new
                // values go as an encrypted assignment list, with typed quotes doubled.
                String deCondition = "and id=" + String.valueOf(otherItems.get(selectedIndex).getIid());
                deCondition = secretUtil.encrypt(deCondition);
                String setCondition = "MName='" + escapeSql(firstEdit.getText().toString()) + "', Remarks='" + escapeSql(remarkEdit.getText().toString()) + "'";
                setCondition = secretUtil.encrypt(setCondition);
                Data_GgEdit editData = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f", deCondition, setCondition, messageHandler, Yd_Lst_JkGl_A.this, 0, 0, AppData.getstrQm(), 0);
                editData.start();
                // The local row is changed and the adapter notified straight after the update
                // starts, without waiting for any reply, so the list shows the new values at once.
                otherItems.get(selectedIndex).setstrJcsm(remarkEdit.getText().toString());
                otherItems.get(selectedIndex).setstrJcLx(firstEdit.getText().toString());
                qtAdapter.notifyDataSetChanged();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    /**
     * Edits the temperature row at selectedIndex. The form opens with the row's value, remark and
     * time. On confirm, the value, remark and recomputed state are sent and copied into the row.
     */
    private void showTemperatureEditDialog() {
        dialogView = View.inflate(this, R.layout.yd_jkgl_twadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtJcSj);
        metricLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMc);
        unitLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMcDw);
        metricLabel.setText("体温数据");
        unitLabel.setText("℃");
        firstEdit.setText(String.valueOf(temperatureItems.get(selectedIndex).getFjcsj1()));
        remarkEdit.setText(temperatureItems.get(selectedIndex).getstrJcSm());
        dateTimeText.setText(temperatureItems.get(selectedIndex).getstrJcSj());

        editDialog = new AlertDialog.Builder(this).setTitle("体温数据修改").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写正确的体温数据", Toast.LENGTH_LONG).show();
                    return;
                }
                float temperature = Float.valueOf(firstEdit.getText().toString()).floatValue();
                int mState = 0;
                // Same 36–37 range as when adding, so changing 36.5 to 38 turns the stored state
                // from 0 to 1.
                if (temperature > 37.0f || temperature < 36.0f) {
                    mState = 1;
                }
                String deCondition = "and id=" + String.valueOf(temperatureItems.get(selectedIndex).getIid());
                deCondition = secretUtil.encrypt(deCondition);
                // Only the first value, the remark and the state are set; the name and time stay
                // as stored.
                String setCondition = "MValA=" + String.valueOf(temperature) + ",Remarks='" + escapeSql(remarkEdit.getText().toString()) + "',MState=" + String.valueOf(mState);
                setCondition = secretUtil.encrypt(setCondition);
                Data_GgEdit editData = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f", deCondition, setCondition, messageHandler, Yd_Lst_JkGl_A.this, 0, 0, AppData.getstrQm(), 0);
                editData.start();
                // The row is updated locally right after the request starts, like the other edit
                // forms, so the adapter redraws it immediately.
                temperatureItems.get(selectedIndex).setIjczt(mState);
                temperatureItems.get(selectedIndex).setstrJcsm(remarkEdit.getText().toString());
                temperatureItems.get(selectedIndex).setFjsj1(temperature);
                temperatureAdapter.notifyDataSetChanged();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    /**
     * Edits the heart rate row at selectedIndex, using the same layout and flow as the temperature
     * edit but with the 60–100 range.
     */
    private void showHeartRateEditDialog() {
        dialogView = View.inflate(this, R.layout.yd_jkgl_twadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtMc);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_txtJcSj);
        metricLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMc);
        unitLabel = (TextView)dialogView.findViewById(R.id.Yd_JkGl_TwAdd_lblMcDw);
        metricLabel.setText("心率数据");
        unitLabel.setText("次");
        firstEdit.setText(String.valueOf(heartItems.get(selectedIndex).getFjcsj1()));
        remarkEdit.setText(heartItems.get(selectedIndex).getstrJcSm());
        dateTimeText.setText(heartItems.get(selectedIndex).getstrJcSj());

        editDialog = new AlertDialog.Builder(this).setTitle("心率数据修改").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写心率数据", Toast.LENGTH_LONG).show();
                    return;
                }
                float heartRate = Float.valueOf(firstEdit.getText().toString()).floatValue();
                int mState = 0;
                // Moving 72 to 110 turns the state from 0 to 1; 60 and 100 themselves stay 0.
                if (heartRate > 100.0f || heartRate < 60.0f) {
                    mState = 1;
                }
                String deCondition = "and id=" + String.valueOf(heartItems.get(selectedIndex).getIid());
                deCondition = secretUtil.encrypt(deCondition);
                String setCondition = "MValA=" + String.valueOf(heartRate) + ",Remarks='" + escapeSql(remarkEdit.getText().toString()) + "',MState=" + String.valueOf(mState);
                setCondition = secretUtil.encrypt(setCondition);
                Data_GgEdit editData = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f", deCondition, setCondition, messageHandler, Yd_Lst_JkGl_A.this, 0, 0, AppData.getstrQm(), 0);
                editData.start();
                heartItems.get(selectedIndex).setIjczt(mState);
                heartItems.get(selectedIndex).setstrJcsm(remarkEdit.getText().toString());
                heartItems.get(selectedIndex).setFjsj1(heartRate);
                heartRateAdapter.notifyDataSetChanged();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    /**
     * Edits the blood pressure row at selectedIndex. Both values are prefilled and both are
     * rechecked before the update.
     */
    private void showBloodPressureEditDialog() {
        dialogView = View.inflate(this, R.layout.yd_jkgl_xyadd, null);
        firstEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtDy);
        secondEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtGy);
        remarkEdit = (EditText)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtSm);
        dateTimeText = (TextView)dialogView.findViewById(R.id.Yd_JkGl_XyAdd_txtJcSj);
        firstEdit.setText(String.valueOf(bpItems.get(selectedIndex).getFjcsj1()));
        secondEdit.setText(String.valueOf(bpItems.get(selectedIndex).getFjcsj2()));
        remarkEdit.setText(bpItems.get(selectedIndex).getstrJcSm());
        dateTimeText.setText(bpItems.get(selectedIndex).getstrJcSj());

        editDialog = new AlertDialog.Builder(this).setTitle("血压数据修改").setView(dialogView).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNumber(firstEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写低压数据", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isNumber(secondEdit.getText().toString())) {
                    Toast.makeText(Yd_Lst_JkGl_A.this, "请填写高压数据", Toast.LENGTH_LONG).show();
                    return;
                }
                float lowPressure = Float.valueOf(firstEdit.getText().toString()).floatValue();
                float highPressure = Float.valueOf(secondEdit.getText().toString()).floatValue();
                boolean lowAbnormal = false;
                int mState = 0;
                // Same rule as when adding: either value outside its inclusive range gives state
                // 1.
                if ((lowPressure > 85.0f || lowPressure < 60.0f)) {
                    lowAbnormal = true;
                    mState = 1;
                }
                if (!lowAbnormal) {
                    if (highPressure > 140.0f || highPressure < 90.0f) {
                        mState = 1;
                    }
                } else {
                    mState = 1;
                }
                String deCondition = "and id=" + String.valueOf(bpItems.get(selectedIndex).getIid());
                deCondition = secretUtil.encrypt(deCondition);
                // Both values, the remark and the state are rewritten; the time is left as stored.
                String setCondition = "MValA=" + String.valueOf(lowPressure) + ",MValB=" + String.valueOf(highPressure) + ", Remarks='" + escapeSql(remarkEdit.getText().toString()) + "',MState=" + String.valueOf(mState);
                setCondition = secretUtil.encrypt(setCondition);
                Data_GgEdit editData = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f", deCondition, setCondition, messageHandler, Yd_Lst_JkGl_A.this, 0, 0, AppData.getstrQm(), 0);
                editData.start();
                bpItems.get(selectedIndex).setIjczt(mState);
                bpItems.get(selectedIndex).setstrJcsm(remarkEdit.getText().toString());
                bpItems.get(selectedIndex).setFjsj1(Float.valueOf(firstEdit.getText().toString()));
                bpItems.get(selectedIndex).setFjcsj2(Float.valueOf(secondEdit.getText().toString()));
                xyAdapter.notifyDataSetChanged();
            }
        }).setPositiveButton("取消",null).create();
        editDialog.show();
    }

    // 按账号或位动号查询人员，结果以消息 34 回传后再弹出新增记录对话框。
    private void showSearchPersonDialog() {
        // The search dialog cannot be cancelled by tapping outside it. It closes through its
        // buttons only.
        View textEntryView = View.inflate(this, R.layout.gg_searchnr, null);
        EditText searchEdit = (EditText)textEntryView.findViewById(R.id.Gg_SearChNr_txtNr);
        searchEdit.setText("");
        searchEdit.setHint("请输入人员账号或位动号...");
        new AlertDialog.Builder(Yd_Lst_JkGl_A.this) .setTitle("人员查询").setCancelable(false)
                .setView(textEntryView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String nr = searchEdit.getText().toString().trim();
                        // Input is trimmed before the search. The search object is given
                        // messageHandler and 34, and case 34 reads userSearchData for the result,
                        // so each search replaces the previous one.
                        userSearchData = new Data_QyUserSearCh(searchEdit.getText().toString().trim(), AppData.getP_MyInfo().get(0).getIGxId(), messageHandler, 34, AppData.getstrQm());
                        userSearchData.start();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton ("取消", null).create().show();
    }

    /**
     * Walks group depth first, collecting NumberPicker children and descending only into
     * LinearLayout children. As soon as one nested LinearLayout yields pickers, that list is
     * returned on its own and pickers found earlier at this level are left out. A null group gives
     * an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group){
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if(group!=null){
            for(int i = 0, j= group.getChildCount(); i < j; i++){
                View child = group.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result = findNumberPickers((ViewGroup)child);
                    if(result.size()>0){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void setPickerLayout(NumberPicker picker){
        // Layout params take pixels, so each picker column becomes 110 pixels wide with 10-pixel
        // side margins, replacing its earlier params.
        LinearLayout.LayoutParams pk_LayoutParams = new LinearLayout.LayoutParams(110, LinearLayout.LayoutParams.WRAP_CONTENT);
        pk_LayoutParams.setMargins(10,0,10,0);
        picker.setLayoutParams(pk_LayoutParams);
    }

    /**
     * DatePicker and TimePicker both extend FrameLayout, so either can be passed in, and every
     * picker column found inside gets the fixed width.
     */
    private void setPickersLayout(FrameLayout timePicker){
        List<NumberPicker> pickers = findNumberPickers(timePicker);
        for(NumberPicker picker:pickers){
            setPickerLayout(picker);
        }
    }

    /**
     * Binds the views and builds the edit/delete popup. Then it selects the temperature tab,
     * starts its first-page load, and wires the tab buttons, the add icon and the pull and
     * load-more gestures.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_jkgl_lst_qy);
        AppData = (MyApplication)this.getApplication();
        context=this;

        imgNoData = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgNoData);
        // The empty-list picture stays hidden until the first result says whether there are rows.
        imgNoData.setVisibility(View.GONE);
        imgBack = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgFh);
        imgAdd = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgAdd);
        titleText = (TextView)findViewById(R.id.Yd_JkGl_Lst_Qy_lblTitle);

        tvTemperatureTab = (TextView)findViewById(R.id.Yd_JkGl_Lst_Qy_BtnTw);
        tvHeartRateTab = (TextView)findViewById(R.id.Yd_JkGl_Lst_Qy_BtnXl);
        tvBloodPressureTab = (TextView)findViewById(R.id.Yd_JkGl_Lst_Qy_BtnXy);
        tvOtherTab = (TextView)findViewById(R.id.Yd_JkGl_Lst_Qy_BtnQt);

        imgTemperatureTab = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgTw);
        imgHeartRateTab = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgXl);
        imgBloodPressureTab = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgXy);
        imgOtherTab = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgQt);

        imgHelp = (ImageView)findViewById(R.id.Yd_JkGl_Lst_Qy_ImgHelp);

        listView = (RefreshListView)findViewById(R.id.Yd_JkGl_Lst_Qy_Lv);
        // The status bar setup runs first. On API 23 and up, the next call replaces the whole
        // system UI flag set: it keeps full-screen layout, drops LAYOUT_STABLE and switches to
        // dark status bar icons.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        titleText.setText("健康记录");
        headerView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // A focusable popup with a background drawable closes on outside touches and the back key.
        moreMenuWindow = new PopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuWindow.setFocusable(true);
        moreMenuWindow.setBackgroundDrawable(new BitmapDrawable());
        gridView = (GridView)headerView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        cancelText = (TextView)headerView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuWindow.dismiss();
            }
        });
        // The popup closes first. The action is then chosen by the tapped item's displayed title,
        // not its position, so the strings compared here must match tabNames exactly.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreMenuWindow.dismiss();
                TextView txtTitle = (TextView)view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if (txtTitle.getText().toString().equals("数据编辑")) {
                    switch (tabIndex) {
                        case 0:
                            showTemperatureEditDialog();
                            break;
                        case 1:
                            showHeartRateEditDialog();
                            break;
                        case 2:
                            showBloodPressureEditDialog();
                            break;
                        case 3:
                            showHealthEditDialog();
                            break;
                    }
                }if (txtTitle.getText().toString().equals("数据删除")) {
                    // Delete sits in the negative slot and cancel in the positive slot. On delete,
                    // the row id is read from the current tab's list, sent as an encrypted
                    // condition, and the row is removed locally.
                    addDialog = new AlertDialog.Builder(Yd_Lst_JkGl_A.this).setTitle("询问").setMessage("您确认要删除此条检测数据吗?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int iid = 0;
                                    switch (tabIndex) {
                                        case 0:
                                            iid = temperatureItems.get(selectedIndex).getIid();
                                            break;
                                        case 1:
                                            iid = heartItems.get(selectedIndex).getIid();
                                            break;
                                        case 2:
                                            iid = bpItems.get(selectedIndex).getIid();
                                            break;
                                        case 3:
                                            iid = otherItems.get(selectedIndex).getIid();
                                            break;
                                    }
                                    String innerCondition="and id=" + String.valueOf(iid);
                                    innerCondition= secretUtil.encrypt(innerCondition);
                                    Data_GgDel delData = new Data_GgDel(innerCondition, "822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f", messageHandler, 0, 0, AppData.getstrQm(), 0);
                                    delData.start();
                                    // The row is removed without waiting for a reply, at the same
                                    // selectedIndex used for the id, so the popup must have been
                                    // opened for a row of the current tab.
                                    switch (tabIndex) {
                                        case 0:
                                            temperatureItems.remove(selectedIndex);
                                            temperatureAdapter.notifyDataSetChanged();
                                            break;
                                        case 1:
                                            heartItems.remove(selectedIndex);
                                            heartRateAdapter.notifyDataSetChanged();
                                            break;
                                        case 2:
                                            bpItems.remove(selectedIndex);
                                            xyAdapter.notifyDataSetChanged();
                                            break;
                                        case 3:
                                            otherItems.remove(selectedIndex);
                                            qtAdapter.notifyDataSetChanged();
                                            break;
                                    }
                                }
                            })
                            .create();
                    addDialog.show();
                }
            }
        });
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The starting state matches a tap on the temperature tab: colours set, tabIndex 0, and a
        // first-page request with load type 1 from page 1.
        resetTabColors();
        tvTemperatureTab.setTextColor(Color.rgb(54, 54, 54));
        imgTemperatureTab.setBackgroundResource(R.drawable.textview_yj_menu_green);
        tabIndex = 0;
        startLoad(0, 1);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 is returned to the caller before the activity closes.
                Yd_Lst_JkGl_A.this.setResult(0);
                Yd_Lst_JkGl_A.this.finish();
            }
        });
        // A tab button reloads only when its list is empty, starting from page 1 with load type
        // tab index plus one. A tab that has rows shows them again from memory without any
        // request.
        tvTemperatureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                tvTemperatureTab.setTextColor(Color.rgb(54, 54, 54));
                imgTemperatureTab.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabSwitching = true;
                tabIndex = 0;
                if (temperatureItems.size() == 0) {
                    // An adapter over the empty list is set before the request, so the previous
                    // tab's rows leave the screen while this tab loads.
                    temperatureAdapter = new Adp_JkGl_Tw_A(temperatureItems, Yd_Lst_JkGl_A.this, messageHandler);
                    temperatureAdapter.notifyDataSetChanged();
                    listView.setAdapter(temperatureAdapter);
                    temperaturePage = 1;
                    startLoad(0, 1);
                } else {
                    temperatureAdapter = new Adp_JkGl_Tw_A(temperatureItems, Yd_Lst_JkGl_A.this, messageHandler);
                    temperatureAdapter.notifyDataSetChanged();
                    listView.setAdapter(temperatureAdapter);
                    if (temperatureItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvHeartRateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                tvHeartRateTab.setTextColor(Color.rgb(54, 54, 54));
                imgHeartRateTab.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabSwitching = true;
                tabIndex = 1;
                if (heartItems.size() == 0) {
                    heartRateAdapter = new Adp_JkGl_Tw_A(heartItems, Yd_Lst_JkGl_A.this, messageHandler);
                    heartRateAdapter.notifyDataSetChanged();
                    listView.setAdapter(heartRateAdapter);
                    heartPage = 1;
                    startLoad(1, 2);
                } else {
                    heartRateAdapter = new Adp_JkGl_Tw_A(heartItems, Yd_Lst_JkGl_A.this, messageHandler);
                    heartRateAdapter.notifyDataSetChanged();
                    listView.setAdapter(heartRateAdapter);
                    if (heartItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvBloodPressureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                tvBloodPressureTab.setTextColor(Color.rgb(54, 54, 54));
                imgBloodPressureTab.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabSwitching = true;
                tabIndex = 2;
                if (bpItems.size() == 0) {
                    xyAdapter = new Adp_JkGl_Xy_A(bpItems, Yd_Lst_JkGl_A.this, messageHandler);
                    xyAdapter.notifyDataSetChanged();
                    listView.setAdapter(xyAdapter);
                    bpPage = 1;
                    startLoad(2, 3);
                } else {
                    xyAdapter = new Adp_JkGl_Xy_A(bpItems, Yd_Lst_JkGl_A.this, messageHandler);
                    xyAdapter.notifyDataSetChanged();
                    listView.setAdapter(xyAdapter);
                    if (bpItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvOtherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                tvOtherTab.setTextColor(Color.rgb(54, 54, 54));
                imgOtherTab.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabSwitching = true;
                tabIndex = 3;
                if (otherItems.size() == 0) {
                    qtAdapter = new Adp_JkGl_Qt_A(otherItems, Yd_Lst_JkGl_A.this, messageHandler);
                    qtAdapter.notifyDataSetChanged();
                    listView.setAdapter(qtAdapter);
                    otherPage = 1;
                    startLoad(3, 4);
                } else {
                    qtAdapter = new Adp_JkGl_Qt_A(otherItems, Yd_Lst_JkGl_A.this, messageHandler);
                    qtAdapter.notifyDataSetChanged();
                    listView.setAdapter(qtAdapter);
                    if (otherItems.size() > 0) {
                        imgNoData.setVisibility(View.GONE);
                    } else {
                        imgNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Adding always starts with a person search. The add form opens only after case 34 reports
        // a match.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPersonDialog();
            }
        });
        // Pull-down sets the current tab back to page 1 and posts 30. Load-more raises the page by
        // one and posts 20. The page number is changed here, before the handler runs its gate and
        // end-flag checks.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Message message = new Message();
                switch (tabIndex) {
                    case 0:
                        temperaturePage = 1;
                        break;
                    case 1:
                        heartPage = 1;
                        break;
                    case 2:
                        bpPage = 1;
                        break;
                    case 3:
                        otherPage = 1;
                        break;
                }
                message.what = 30;
                messageHandler.sendMessage(message);
            }
            @Override
            public void onLoadingMore() {
                Message message = new Message();
                switch (tabIndex) {
                    case 0:
                        // After the first page, page 1 becomes 2, and message 20 then asks for
                        // page 2 with load type 28.
                        temperaturePage = temperaturePage + 1;
                        break;
                    case 1:
                        heartPage = heartPage + 1;
                        break;
                    case 2:
                        bpPage = bpPage + 1;
                        break;
                    case 3:
                        otherPage = otherPage + 1;
                        break;
                }
                message.what = 20;
                messageHandler.sendMessage(message);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * On API 21 and up, the window draws the status bar background itself in transparent and
     * content lays out beneath it. On API 19 and 20 only the translucent flag is set; below 19
     * nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            //5.0 以上透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //4.4 到 5.0 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
