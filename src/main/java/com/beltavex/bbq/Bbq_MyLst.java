/*
 * Runs the screen that lists the current user's own wall posts and lets them page, search, filter
 * by type, delete, like and open posts. Background tasks are started with mHandler and a reply
 * code, and the handler's switch on msg.what applies each result to the shared lists, page
 * counters and views on the UI thread. Two lists are kept in step: loadedList holds every row
 * fetched so far and bbqList is what the adapter shows, copied from loadedList after each load.
 * Counts for the tabs and the type popup are fetched separately and refreshed after every delete.
 */
package com.beltavex.bbq;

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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;
import android.view.WindowManager;

import com.belvotia.bbq.Item_BbQ;
import com.belvotia.bbq.Item_BbQ_Type;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * Rows come 30 per page, and every list request goes through loadData, which reads page, tabIndex,
 * typeName and searchKey at the moment it is called.
 */
public class Bbq_MyLst extends Activity
{
    private Data_BbqLst bbqLstTask;
    public MyApplication AppData;
    private Data_BbqLst otherBbqLstTask;
    private AlertDialog deleteDialog;
    private Item_BbQ selectedItem;
    private Adp_MyBbq bbqAdapter;
    private View resultPopupView;
    private TextView resultMessageText;
    private TextView resultOkText;
    private ImageView resultIcon;
    private PopupWindow resultPopup;
    private View typePopupView;
    private TextView typePopupTitle;
    private ListView typeListView;
    private ImageView typePopupBack;
    private TextView typePopupOk;
    private PopupWindow typePopup;
    private Adp_Bbq_MyType spareTypeAdapter;
    private Data_GetMyBbqSl myBbqCountTask;
    private Context context;
    private ImageView noDataImg;
    private String spareText;
    private ImageView backImg;
    private ImageView addImg;
    public RefreshListView searchListView;
    private TextView searchText;
    private ImageView clearSearchImg;
    private TextView titleText;
    private TextView onWallText;
    private TextView offWallText;
    private ImageView onWallLine;
    private ImageView offWallLine;
    private TextView countText;
    private Data_GetBbqMyTypeSl typeCountTask;
    private Adp_Bbq_MyType typeAdapter;
    private String reservedText;
    /**
     * 0 when no list request is in flight and 1 while one runs; load-more and pull-down refresh
     * are refused while it is 1.
     */
    private int loadState;
    /**
     * Set to 1 only by load-more, so the next loadData asks for reply code 26 (append); loadData
     * resets it to 0 straight after.
     */
    private int loadType;
    /**
     * Rows returned by the last list request; a full page of 30 is taken to mean more pages may
     * exist.
     */
    private int loadedCount;
    private boolean noMoreData;
    private String searchKey = "";
    /**
     * 1-based page number sent with each list request; every new query or filter resets it to 1.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private int spareIndex = 0;
    /**
     * Position in bbqList that a delete, like, or open action works on, taken from msg.arg1 of the
     * adapter's message.
     */
    private int selectedPos = 0;
    private ArrayList<Item_BbQ> bbqList = new ArrayList<>();
    private ArrayList<Item_BbQ> loadedList = new ArrayList<>();
    /**
     * 0 selects the on-wall tab and 1 the off-wall tab; the value is passed to loadData as the
     * request mode.
     */
    private int tabIndex = 0;
    /**
     * Type filter sent with each list request; it starts as the all-types label, which matches the
     * entry that case 116 inserts at the top of the type list.
     */
    private String typeName = "全部类型";
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<Item_BbQ_Type> typeList = new ArrayList<>();
    /**
     * Set when a delete is confirmed and cleared by its reply or by a failure code, so case 12
     * will not open a second delete dialog while one is pending.
     */
    private boolean busy = false;
    /**
     * Filled from the "arrcsmc" extra of the launching intent and only handed on to Bbq_Add when a
     * new post is started.
     */
    private ArrayList<String> cityNames = new ArrayList<>();
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread; all view and list changes in this class run here in reply to task results or adapter
     * events.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent();
            switch (msg.what)
            {
                // First page arrived: the lists are rebuilt from scratch and a new adapter is set,
                // which also drops any rows kept from an earlier tab, filter or search.
                case 1:
                    Bbq_MyLst.this.bbqList.clear();
                    Bbq_MyLst.this.loadedList.clear();
                    Bbq_MyLst.this.loadedList = Bbq_MyLst.this.bbqLstTask.getxInfo();
                    Bbq_MyLst.this.bbqList.addAll(Bbq_MyLst.this.loadedList);
                    Bbq_MyLst.this.loadedCount = Bbq_MyLst.this.bbqList.size();
                    // Exactly 30 rows means another page may follow; for example 30 rows keeps
                    // load-more enabled, while 12 rows marks the list as complete.
                    if (Bbq_MyLst.this.loadedCount == 30)
                        Bbq_MyLst.this.noMoreData = false;
                    else
                        Bbq_MyLst.this.noMoreData = true;
                    Bbq_MyLst.this.bbqAdapter = new Adp_MyBbq(Bbq_MyLst.this.bbqList, Bbq_MyLst.this, Bbq_MyLst.this.mHandler);
                    Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                    Bbq_MyLst.this.searchListView.setAdapter(Bbq_MyLst.this.bbqAdapter);
                    Bbq_MyLst.this.isRefresh = false;
                    if (Bbq_MyLst.this.loadedCount == 0)
                        Bbq_MyLst.this.noDataImg.setVisibility(View.VISIBLE);
                    else
                        Bbq_MyLst.this.noDataImg.setVisibility(View.GONE);
                    // Both header and footer are hidden, because the same reply ends a pull-down
                    // refresh and a plain reload alike.
                    Bbq_MyLst.this.searchListView.hideHeaderView();
                    Bbq_MyLst.this.searchListView.hideFooterView();
                    Bbq_MyLst.this.loadState = 0;
                    Bbq_MyLst.this.busy = false;
                    break;
                case 12:
                    // Ignored while a delete is waiting for its reply, so the row at selectedPos
                    // cannot change under a pending request.
                    if (Bbq_MyLst.this.busy)
                        return;
                    Bbq_MyLst.this.selectedPos = msg.arg1;
                    // The positive button only cancels; the delete runs from the negative button
                    // labelled as an immediate delete.
                    Bbq_MyLst.this.deleteDialog = new AlertDialog.Builder(Bbq_MyLst.this.context).setTitle("询问")
                            .setMessage("您是否确认删除此条信息？")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("立刻删除", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // busy stays true until case 121, 99 or 100 clears it.
                                    Bbq_MyLst.this.busy = true;
                                    // Rows whose status is -2 are not removed: their status field
                                    // is set to -5 through Data_GgEdit. All other rows are removed
                                    // through Data_GgDel. Both paths reply with code 121 and pass
                                    // the same fixed string.
                                    if (Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIshzt() == -2)
                                    {
                                        // The set and where clauses are passed through
                                        // secretUtil.encrypt before they are handed to the edit
                                        // task; the where clause names the row by its id.
                                        String setClause = Bbq_MyLst.this.secretUtil.encrypt("shzt=-5");
                                        String whereClause = Bbq_MyLst.this.secretUtil.encrypt("and id=" + String.valueOf(Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIid()));
                                        new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1", whereClause, setClause, Bbq_MyLst.this.mHandler, Bbq_MyLst.this, 121, 0, Bbq_MyLst.this.AppData.getstrQm(), 0).start();
                                    }
                                    else
                                    {
                                        String whereClause = Bbq_MyLst.this.secretUtil.encrypt("and id=" + String.valueOf(Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIid()));
                                        new Data_GgDel(whereClause, "822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1", Bbq_MyLst.this.mHandler, 121, 0, Bbq_MyLst.this.AppData.getstrQm(), 0).start();
                                    }
                                }
                            }).create();
                    Bbq_MyLst.this.deleteDialog.show();
                    break;
                case 20:
                    // Load-more: works only when no request is in flight and the last page was
                    // full.
                    if (Bbq_MyLst.this.loadState == 0)
                    {
                        if (!Bbq_MyLst.this.noMoreData)
                        {
                            Bbq_MyLst.this.loadType = 1;
                            Bbq_MyLst.this.loadState = 1;
                            // The page is moved forward before loadData reads it; if the request
                            // fails, case 99 moves it back.
                            Bbq_MyLst.this.page = Bbq_MyLst.this.page + 1;
                            Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
                        }
                        else
                        {
                            // The last page was short, so the footer is closed and the state reset
                            // without any request.
                            Toast.makeText(Bbq_MyLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            Bbq_MyLst.this.searchListView.hideHeaderView();
                            Bbq_MyLst.this.searchListView.hideFooterView();
                            Bbq_MyLst.this.loadState = 0;
                        }
                    }
                    else
                    {
                        Toast.makeText(Bbq_MyLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        Bbq_MyLst.this.searchListView.hideHeaderView();
                        Bbq_MyLst.this.searchListView.hideFooterView();
                    }
                    break;
                case 30:
                    // Pull-down refresh: starts again at page 1, and the reply comes as code 1
                    // because loadType is still 0 here.
                    if (Bbq_MyLst.this.loadState == 0)
                    {
                        Bbq_MyLst.this.page = 1;
                        Bbq_MyLst.this.loadState = 1;
                        Bbq_MyLst.this.isRefresh = true;
                        Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
                        // Setting loadType after loadData has no effect on this request, since
                        // loadData has already read and reset it.
                        Bbq_MyLst.this.loadType = 0;
                    }
                    else
                    {
                        Toast.makeText(Bbq_MyLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 45:
                    // a type was picked in the type popup
                    Bbq_MyLst.this.typeName = Bbq_MyLst.this.typeList.get(msg.arg1).getstrLxMc();
                    // The count shown comes from the chosen type entry, and position 0 is the
                    // all-types entry added in case 116.
                    Bbq_MyLst.this.countText.setText("<" + Bbq_MyLst.this.typeName + "> 已上墙" + String.valueOf(Bbq_MyLst.this.typeList.get(msg.arg1).getIZsl()) + "条信息");
                    // Picking a type always switches back to the on-wall tab at page 1 before
                    // reloading with the new typeName.
                    Bbq_MyLst.this.tabIndex = 0;
                    Bbq_MyLst.this.resetTabStyles();
                    Bbq_MyLst.this.onWallText.setTextColor(Color.rgb(54, 54, 54));
                    Bbq_MyLst.this.onWallLine.setBackgroundResource(com.obderen.gxpb.R.drawable.textview_yj_menu_green);
                    Bbq_MyLst.this.page = 1;
                    Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
                    Bbq_MyLst.this.typePopup.dismiss();
                    break;
                case 121:
                    // delete finished: refresh counts and show the result popup
                    Bbq_MyLst.this.busy = false;
                    Bbq_MyLst.this.resultIcon.setImageResource(com.obderen.gxpb.R.drawable.t_gg_right);
                    Bbq_MyLst.this.resultMessageText.setText("您已删除成功！");
                    // bbqList.remove returns the removed row, and removing that same object from
                    // loadedList keeps the two lists in step, so a later load-more append does not
                    // bring the deleted row back.
                    Bbq_MyLst.this.loadedList.remove(Bbq_MyLst.this.bbqList.remove(Bbq_MyLst.this.selectedPos));
                    Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                    // Both count tasks are restarted so the type popup and the tab labels reflect
                    // the removal; they reply with codes 116 and 106.
                    Bbq_MyLst.this.typeCountTask = new Data_GetBbqMyTypeSl(Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIGxId(), (int)Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIUserId(), Bbq_MyLst.this.mHandler, 116, Bbq_MyLst.this.AppData.getstrQm());
                    Bbq_MyLst.this.typeCountTask.start();
                    Bbq_MyLst.this.myBbqCountTask = new Data_GetMyBbqSl((int)Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIUserId(), Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIGxId(), Bbq_MyLst.this.mHandler, 106, Bbq_MyLst.this.AppData.getstrQm());
                    Bbq_MyLst.this.myBbqCountTask.start();
                    // The result popup is built in onCreate and closed by its OK text.
                    Bbq_MyLst.this.resultPopup.showAtLocation(Bbq_MyLst.this.resultPopupView, Gravity.CENTER, 0, 0);
                    break;
                case 25:
                    // Replacement reply handled without creating a new adapter: rows are shown
                    // only when the task returned any, and the empty image appears otherwise.
                    if (Bbq_MyLst.this.bbqLstTask.getxInfo().size() > 0)
                    {
                        Bbq_MyLst.this.loadedCount = Bbq_MyLst.this.bbqLstTask.getxInfo().size();
                        Bbq_MyLst.this.loadedList = Bbq_MyLst.this.bbqLstTask.getxInfo();
                        Bbq_MyLst.this.bbqList.clear();
                        Bbq_MyLst.this.bbqList.addAll(Bbq_MyLst.this.loadedList);
                        Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                        Bbq_MyLst.this.noDataImg.setVisibility(View.GONE);
                    }
                    else
                    {
                        Bbq_MyLst.this.noDataImg.setVisibility(View.VISIBLE);
                    }
                    // When the reply is empty, loadedCount keeps its earlier value, so the
                    // full-page test uses the previous count.
                    if (Bbq_MyLst.this.loadedCount == 30)
                        Bbq_MyLst.this.noMoreData = false;
                    else
                        Bbq_MyLst.this.noMoreData = true;
                    Bbq_MyLst.this.searchListView.hideHeaderView();
                    Bbq_MyLst.this.searchListView.hideFooterView();
                    Bbq_MyLst.this.loadState = 0;
                    break;
                case 26:
                    // Append reply for load-more: new rows go onto the end of loadedList and
                    // bbqList is rebuilt from it.
                    if (Bbq_MyLst.this.noMoreData)
                    {
                        Toast.makeText(Bbq_MyLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        if (Bbq_MyLst.this.bbqLstTask.getxInfo().size() > 0)
                        {
                            Bbq_MyLst.this.loadedCount = Bbq_MyLst.this.bbqLstTask.getxInfo().size();
                            // Example: with 30 rows on screen and 12 new ones, loadedList grows to
                            // 42, and noMoreData becomes true because 12 is less than 30.
                            for (int i = 0; i < Bbq_MyLst.this.loadedCount; i++)
                                Bbq_MyLst.this.loadedList.add(Bbq_MyLst.this.bbqLstTask.getxInfo().get(i));
                            Bbq_MyLst.this.bbqList.clear();
                            Bbq_MyLst.this.bbqList.addAll(Bbq_MyLst.this.loadedList);
                            Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                        }
                        if (Bbq_MyLst.this.loadedCount == 30)
                            Bbq_MyLst.this.noMoreData = false;
                        else
                            Bbq_MyLst.this.noMoreData = true;
                    }
                    Bbq_MyLst.this.searchListView.hideHeaderView();
                    Bbq_MyLst.this.searchListView.hideFooterView();
                    Bbq_MyLst.this.loadState = 0;
                    break;
                case 47:
                    Bbq_MyLst.this.selectedPos = msg.arg1;
                    intent.putExtra("id", Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIid());
                    intent.setClass(Bbq_MyLst.this, Bbq_Ly_Lst.class);
                    Bbq_MyLst.this.startActivityForResult(intent, 1);
                    break;
                case 48:
                    // toggle the like state of the item
                    Bbq_MyLst.this.selectedPos = msg.arg1;
                    // getIisdz of 0 means not yet liked. The screen is updated at once, before the
                    // server replies: the flag flips and the like count moves by one.
                    if (Bbq_MyLst.this.bbqList.get(msg.arg1).getIisdz() == 0)
                    {
                        new Data_BbqDz_Add((int)Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIUserId(), Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIid(), Bbq_MyLst.this.mHandler, 0, Bbq_MyLst.this.AppData.getstrQm()).start();
                        Bbq_MyLst.this.bbqList.get(msg.arg1).setIisdz(1);
                        Bbq_MyLst.this.bbqList.get(msg.arg1).setIdzcs(Bbq_MyLst.this.bbqList.get(msg.arg1).getIdzcs() + 1);
                        Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        SecretUtil cryptoUtil = new SecretUtil();
                        // Unliking deletes the like record that matches both the current user id
                        // and the post id; the reply code 0 is not handled in the switch.
                        new Data_GgDel(cryptoUtil.encrypt("and dzrid=" + String.valueOf(Bbq_MyLst.this.AppData.getP_MyInfo().get(0).getIUserId()) + " and xxid=" + String.valueOf(Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIid())), "822c7e537b8247b7c366b3e20ac69eb97a6409f070de8fe939d2a29a9a0ba985", Bbq_MyLst.this.mHandler, 0, 0, Bbq_MyLst.this.AppData.getstrQm(), 0).start();
                        Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).setIisdz(0);
                        // The count never drops below 0, even if the local value was already 0.
                        if (Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIdzcs() > 0)
                            Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).setIdzcs(Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getIdzcs() - 1);
                        Bbq_MyLst.this.bbqAdapter.notifyDataSetChanged();
                    }
                    Bbq_MyLst.this.busy = false;
                    break;
                case 99: // 信息查询失败,请稍后再试
                    // Only a failed load-more moves the page back; for example a failure while
                    // fetching page 3 leaves page at 2, so the next load-more asks for page 3
                    // again.
                    if (Bbq_MyLst.this.loadState == 1 && Bbq_MyLst.this.page > 1) {
                        Bbq_MyLst.this.page = Bbq_MyLst.this.page - 1;
                    }
                    Bbq_MyLst.this.searchListView.hideFooterView();
                    Bbq_MyLst.this.searchListView.hideHeaderView();
                    Toast.makeText(Bbq_MyLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    Bbq_MyLst.this.loadState = 0;
                    Bbq_MyLst.this.busy = false;
                    break;
                case 100: // 数据处理失败 ,请稍后再试
                    // A processing failure leaves loadState unchanged, unlike case 99.
                    Bbq_MyLst.this.searchListView.hideFooterView();
                    Bbq_MyLst.this.searchListView.hideHeaderView();
                    Toast.makeText(Bbq_MyLst.this, "数据处理失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    Bbq_MyLst.this.busy = false;
                    break;
                case 106:
                    // Tab labels show the on-wall and off-wall totals read from the count task.
                    Bbq_MyLst.this.onWallText.setText("已上墙（" + String.valueOf(Bbq_MyLst.this.myBbqCountTask.getIysqsl()) + "）");
                    Bbq_MyLst.this.offWallText.setText("未上墙（" + String.valueOf(Bbq_MyLst.this.myBbqCountTask.getIwsqsl()) + "）");
                    break;
                case 107:
                {
                    Bbq_MyLst.this.selectedPos = msg.arg1;
                    ArrayList<String> urls = new ArrayList<>();
                    // The picture field holds comma-separated URLs; for example "a.jpg,b.jpg"
                    // becomes two entries, and the viewer opens at the first.
                    String[] picUrls = Bbq_MyLst.this.bbqList.get(Bbq_MyLst.this.selectedPos).getstrPicUrl().split(",");
                    for (int i = 0; i < picUrls.length; i++)
                        urls.add(picUrls[i]);
                    Bbq_MyLst.this.imageBrower(0, urls, urls);
                    break;
                }
                case 116:
                    // type counts loaded: rebuild the type popup list
                    Bbq_MyLst.this.busy = false;
                    Bbq_MyLst.this.typeList = Bbq_MyLst.this.typeCountTask.getLyInfo();
                    // The all-types entry is inserted at position 0, so popup positions sent back
                    // in case 45 index this list directly.
                    Bbq_MyLst.this.typeList.add(0, new Item_BbQ_Type(0, 0, Bbq_MyLst.this.typeCountTask.getIAllSl(), "全部类型", ""));
                    Bbq_MyLst.this.typeAdapter = new Adp_Bbq_MyType(Bbq_MyLst.this.typeList, Bbq_MyLst.this, Bbq_MyLst.this.mHandler);
                    Bbq_MyLst.this.typeListView.setAdapter(Bbq_MyLst.this.typeAdapter);
                    Bbq_MyLst.this.typeAdapter.notifyDataSetChanged();
                    // The count shown is read from the entry just inserted at index 0.
                    Bbq_MyLst.this.countText.setText("全部类型 发布" + String.valueOf(Bbq_MyLst.this.typeList.get(0).getIZsl()) + "条信息");
                    break;
                case 117:
                    Bbq_MyLst.this.selectedPos = msg.arg1;
                    // Opens the full text of the selected post in Gg_NrView under the extra "nr".
                    Intent textIntent = new Intent();
                    textIntent.putExtra("nr", Bbq_MyLst.this.bbqList.get(msg.arg1).getstrXxNr());
                    textIntent.setClass(Bbq_MyLst.this, Gg_NrView.class);
                    Bbq_MyLst.this.startActivityForResult(textIntent, 1);
                    break;
                default:
                    break;
            }
            // Passed on to the base Handler after every case, including unknown codes.
            super.handleMessage(msg);
        }
    };

    /**
     * Starts one list request for the given tab with the current user, type filter, search key and
     * page, at 30 rows per page. The reply code is 26 (append) if load-more armed loadType, and 1
     * (replace) otherwise. The previous bbqLstTask reference is replaced, and reply cases 1, 25
     * and 26 read whichever task is stored here.
     */
    private void loadData(int mode)
    {
        this.bbqLstTask = new Data_BbqLst(1, (int)this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.typeName, this.searchKey, mode, 1, this.page, 30, this.mHandler, this.loadType == 1 ? 26 : 1, 0, this.AppData.getstrQm());
        this.loadType = 0;
        this.bbqLstTask.start();
    }

    /**
     * Shows a loading image while the picture is fetched and an error image if it fails. It caches
     * in memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private void displayImage(String url, ImageView imageView)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(com.obderen.gxpb.R.drawable.t_gg_loading7).showImageOnFail(com.obderen.gxpb.R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Greys out both tab labels and clears both underlines; callers then highlight the active tab.
     */
    private void resetTabStyles()
    {
        this.onWallText.setTextColor(Color.rgb(181, 181, 181));
        this.offWallText.setTextColor(Color.rgb(181, 181, 181));
        this.onWallLine.setBackgroundColor(Color.TRANSPARENT);
        this.offWallLine.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Opens ImagePagerActivity at the given index. The same list is sent under "image_urls" and
     * "urldz", and request code 0 is used.
     */
    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urldz)
    {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urldz);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 is the code this screen passes to Gg_Search as "ifh". It carries the search
        // text, so the list is reloaded from page 1 with that key and the clear icon is shown.
        if (resultCode == 111)
        {
            this.searchKey = data.getStringExtra("search");
            this.searchText.setText(this.searchKey);
            this.clearSearchImg.setVisibility(View.VISIBLE);
            this.page = 1;
            loadData(this.tabIndex);
        }
        // Result 112 reloads the list and both counts, but only while the off-wall tab is active.
        if (resultCode == 112)
            if (this.tabIndex == 1)
            {
                this.page = 1;
                loadData(this.tabIndex);
                this.typeCountTask = new Data_GetBbqMyTypeSl(this.AppData.getP_MyInfo().get(0).getIGxId(), (int)this.AppData.getP_MyInfo().get(0).getIUserId(), this.mHandler, 116, this.AppData.getstrQm());
                this.typeCountTask.start();
                this.myBbqCountTask = new Data_GetMyBbqSl((int)this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 106, this.AppData.getstrQm());
                this.myBbqCountTask.start();
            }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the type popup if it is open, and only leaves the screen when it is
        // already closed.
        if (this.typePopup.isShowing())
        {
            this.typePopup.dismiss();
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.obderen.gxpb.R.layout.bbq_lst_my);
        this.AppData = (MyApplication)getApplication();
        setStatusBarFullTransparent();
        this.context = this;
        // On M and above this replaces the visibility flags set just before. The result is
        // layout-fullscreen with dark status-bar icons, and the LAYOUT_STABLE flag is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标灰色
        this.cityNames = getIntent().getStringArrayListExtra("arrcsmc");
        this.backImg = ((ImageView)findViewById(com.obderen.gxpb.R.id.bbQ_Lst_My_ImgFh));
        this.addImg = ((ImageView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_ImgAdd));
        this.titleText = ((TextView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_lblTitle));
        this.titleText.setText("我的上墙信息");
        this.clearSearchImg = ((ImageView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_ImgClose));
        this.clearSearchImg.setVisibility(View.GONE);
        this.noDataImg = ((ImageView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_ImgNodata));
        this.noDataImg.setVisibility(View.GONE);
        this.searchListView = ((RefreshListView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_Lv));
        this.searchText = ((TextView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_lblSearch));//搜索框
        this.onWallText = ((TextView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_lblYsq));
        this.offWallText = ((TextView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_lblWsq));
        this.onWallLine = ((ImageView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_ImgYsq));
        this.offWallLine = ((ImageView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_ImgWsq));
        this.countText = ((TextView)findViewById(com.obderen.gxpb.R.id.BbQ_Lst_My_lblFbSl));
        this.countText.setText("全部上墙0条信息");
        // Tapping the count line opens the type popup; its list is filled when case 116 arrives.
        this.countText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.typePopup.showAtLocation(Bbq_MyLst.this.typePopupView, Gravity.CENTER, 0, 0);
            }
        });
        // New posts are created in Bbq_Add, which receives the city names this screen was given.
        this.addImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("arrcsmc", Bbq_MyLst.this.cityNames);
                intent.setClass(Bbq_MyLst.this, Bbq_Add.class);
                Bbq_MyLst.this.startActivityForResult(intent, 0);
            }
        });
        this.clearSearchImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.searchKey = "";
                Bbq_MyLst.this.clearSearchImg.setVisibility(View.GONE);
                Bbq_MyLst.this.searchText.setText(Bbq_MyLst.this.searchKey);
                Bbq_MyLst.this.page = 1;
                Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
            }
        });
        // The search screen is told to answer with result code 111, which onActivityResult
        // handles.
        this.searchText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("ifh", 111);
                intent.setClass(Bbq_MyLst.this, Gg_Search.class);
                Bbq_MyLst.this.startActivityForResult(intent, 0);
            }
        });
        this.onWallText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.resetTabStyles();
                Bbq_MyLst.this.onWallText.setTextColor(Color.rgb(54, 54, 54));
                Bbq_MyLst.this.onWallLine.setBackgroundResource(com.obderen.gxpb.R.drawable.textview_yj_menu_green);
                Bbq_MyLst.this.tabIndex = 0;
                Bbq_MyLst.this.page = 1;
                Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
            }
        });
        this.offWallText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.resetTabStyles();
                Bbq_MyLst.this.offWallText.setTextColor(Color.rgb(54, 54, 54));
                Bbq_MyLst.this.offWallLine.setBackgroundResource(com.obderen.gxpb.R.drawable.textview_yj_menu_green);
                Bbq_MyLst.this.tabIndex = 1;
                Bbq_MyLst.this.page = 1;
                Bbq_MyLst.this.loadData(Bbq_MyLst.this.tabIndex);
            }
        });
        this.backImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.finish();
            }
        });
        // A pull-down sets page to 1 and posts code 30. Load-more posts code 20 only while more
        // pages may exist; otherwise it just closes the footer.
        this.searchListView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onDownPullRefresh()
            {
                Message msg = new Message();
                msg.what = 30;
                Bbq_MyLst.this.page = 1;
                Bbq_MyLst.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore()
            {
                if (!Bbq_MyLst.this.noMoreData)
                {
                    Message msg = new Message();
                    msg.what = 20;
                    Bbq_MyLst.this.mHandler.sendMessage(msg);
                }
                else
                {
                    Bbq_MyLst.this.searchListView.hideFooterView();
                }
            }
        });
        this.resultPopupView = View.inflate(this, com.obderen.gxpb.R.layout.user_qd_ok, null);
        // The -1 sizes are MATCH_PARENT, so the popup covers the whole window. A background
        // drawable is set so the window can be shown and dismissed normally.
        this.resultPopup = new PopupWindow(this.resultPopupView, -1, -1);
        this.resultPopup.setFocusable(false);
        this.resultPopup.setBackgroundDrawable(new BitmapDrawable());
        this.resultMessageText = ((TextView)this.resultPopupView.findViewById(com.obderen.gxpb.R.id.User_Qd_Ok_lblSm));
        this.resultOkText = ((TextView)this.resultPopupView.findViewById(com.obderen.gxpb.R.id.User_Qd_Ok_lblOk));
        this.resultIcon = ((ImageView)this.resultPopupView.findViewById(com.obderen.gxpb.R.id.Yd_Lst_WdLwMx_Item_imgT));
        this.resultIcon.setImageResource(com.obderen.gxpb.R.drawable.t_hdss_bmsuccess);
        this.resultOkText.setText("确定");
        this.resultOkText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.resultPopup.dismiss();
            }
        });
        // The type popup reuses a shared list layout, and its OK button is hidden because choosing
        // a row already applies the filter through case 45.
        this.typePopupView = View.inflate(this, com.obderen.gxpb.R.layout.gg_pop_lst, null);
        this.typePopup = new PopupWindow(this.typePopupView, -1, -1);
        this.typePopup.setFocusable(false);
        this.typePopup.setBackgroundDrawable(new BitmapDrawable());
        this.typePopupTitle = ((TextView)this.typePopupView.findViewById(com.obderen.gxpb.R.id.Gg_Pop_Lst_lblTitle));
        this.typePopupTitle.setText("上墙类型选择");
        this.typePopupBack = ((ImageView)this.typePopupView.findViewById(com.obderen.gxpb.R.id.Gg_Pop_Lst_ImgFh));
        this.typeListView = ((ListView)this.typePopupView.findViewById(com.obderen.gxpb.R.id.Gg_Pop_Lst_Lv));
        this.typePopupOk = ((TextView)this.typePopupView.findViewById(com.obderen.gxpb.R.id.Gg_Pop_Lst_lblOk));
        this.typePopupOk.setVisibility(View.GONE);
        this.typePopupBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bbq_MyLst.this.typePopup.dismiss();
            }
        });
        // The on-wall tab is selected before the first load, so the first request and the
        // highlighted tab agree.
        this.tabIndex = 0;
        resetTabStyles();
        this.onWallText.setTextColor(Color.rgb(54, 54, 54));
        this.onWallLine.setBackgroundResource(com.obderen.gxpb.R.drawable.textview_yj_menu_green);
        this.page = 1;
        // All views and both popups exist before the first tasks start, because the handler cases
        // touch them as soon as replies arrive.
        loadData(this.tabIndex);
        // The two count tasks run alongside the list request and fill the type popup (code 116)
        // and the tab labels (code 106).
        this.typeCountTask = new Data_GetBbqMyTypeSl(this.AppData.getP_MyInfo().get(0).getIGxId(), (int)this.AppData.getP_MyInfo().get(0).getIUserId(), this.mHandler, 116, this.AppData.getstrQm());
        this.typeCountTask.start();
        this.myBbqCountTask = new Data_GetMyBbqSl((int)this.AppData.getP_MyInfo().get(0).getIUserId(), this.AppData.getP_MyInfo().get(0).getIGxId(), this.mHandler, 106, this.AppData.getstrQm());
        this.myBbqCountTask.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * On Lollipop and above, the status bar is drawn transparent with content laid out behind it.
     * On KitKat, only the translucent status flag is available, so it is used instead. Older
     * versions are left unchanged.
     */
    protected void setStatusBarFullTransparent()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
