/*
 * Plays the videos of one collection as a vertical feed that pages one item at a time. Unbought
 * videos are held to a preview length, and the user can buy them with a mix of coins and an Alipay
 * or WeChat Pay charge. onCreate sets up a snapping RecyclerView and every popup, then starts a
 * background load whose result arrives on mHandler as message 8. Background tasks, the countdown
 * timer, the Alipay worker and the adapters all report back through mHandler. Its message codes
 * drive playback, preview checks, likes, follows and a purchase chain that runs in order: server
 * time, order insert, coin deduction, payment, order update.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alipay.sdk.app.PayTask;
import com.belvotia.bbq.Item_SpKt;
import com.belvotia.bbq.Item_SpKt_Jh;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.wxapi.OrederSendInfo;
import com.belvotia.wxapi.PrepayIdInfo;
import com.belvotia.wxapi.WxPayBean;
import com.jyac.zfb.OrderInfoUtil2_0;
import com.jyac.zfb.PayResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Tim_DjS;
import com.obderen.gxpb.wxapi.NetWorkFactory;
import com.obderen.gxpb.wxapi.WXpayUtils;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects an Item_SpKt_Jh extra named item and an optional int extra named ismy. Without the item
 * extra, onCreate throws when it reads jhItem's id. Most state lives in plain fields that handler
 * cases, click listeners and lifecycle callbacks read and write in turn.
 */
public class Fx_Lst_VideoView_Zt extends Activity {
    //region 状态变量
    /** 当前播放位置 */
    private int currentPosition = 0;
    /** 上一个播放位置 */
    private int lastPosition = 0;
    /**
     * Read from the ismy extra. In playSnappedVideo a value of 1 skips the preview limit and
     * countdown. Message 12 acts only while it is 0.
     */
    private int isMyItems = 0;
    private int spareIndex = 0;
    /** 视频ViewHolder引用 */
    private Adp_VideoPage.VideoViewHolder currentHolder = null;
    /** 观看记录id */
    private int selectedId = 0;
    private int sparePosition = 0;
    //endregion

    /** 支付弹窗 */
    private PopupWindow salePopup;
    /** 微信支付选择图片 */
    private ImageView wxImage;
    /** 支付宝选择图片 */
    private ImageView aliImage;
    /**
     * Shows the current item's getDspdj price in the sale popup. It is filled by message 166 and
     * by the OK button of the preview-end prompt.
     */
    private TextView amountText;
    /**
     * Shows deductCoins, the number of coins that will be spent against the price.
     * playSnappedVideo computes that number.
     */
    private TextView deductAmountText;
    /** 支付金额文本 */
    private TextView payAmountText;
    private TextView hiddenText;
    private TextView closeText;
    private TextView wxPayText;
    private TextView aliPayText;
    private TextView deductHintText;
    private TextView payButtonText;
    /**
     * Shows the same getDspdj value as amountText. The quantity buttons are hidden and buyQuantity
     * stays 1, so unit price and total always match.
     */
    private TextView unitPriceText;
    private ImageView minusImage;
    private ImageView addImage;

    //region 数据列表
    public MyApplication AppData;
    /** 视频列表 */
    private ArrayList<Item_SpKt> itemList = new ArrayList<>();
    /** 合集 */
    private Item_SpKt_Jh jhItem;
    //endregion

    //region 支付相关变量
    /** 选择支付方式,0=支付宝,1=微信支付 */
    private int payMethod = 0;
    /** 服务器时间 */
    private String classTitle = "";
    private Date parsedDate;
    private ImageView listBackImage;
    /**
     * Full-screen-width popup that hosts the intro WebView. Message 164 opens it when the item has
     * a page path.
     */
    private PopupWindow webPopup;
    private View webPopupView;
    private TextView webTitleText;
    private TextView textTitleText;
    private TextView cancelText;
    private TextView contentText;
    private ImageView textBackImage;
    private WebView webView;
    private ImageView webBackImage;
    /**
     * Recreated each time message 163 opens the episode list, so it always starts from the current
     * itemList and currentPosition.
     */
    private Adp_BbqFx_Vedio_JhMx_Pop jhPopAdapter;
    private TextView okText;
    private TextView successTitleText;
    private TextView successOkText;
    private ImageView successImage;
    /**
     * Parsed WeChat prepay reply. Its nonce, merchant id and return message feed payResultText.
     */
    private PrepayIdInfo prepayInfo;
    /**
     * Set when the pay button starts the purchase chain. Cleared on the ending paths handled in
     * mHandler, in onResume and in the Alipay error dialog. While it is set, pressing the pay
     * button only shows a toast.
     */
    private boolean payInProgress = false;
    /** 支付宝返回msg */
    private String alipayMsg = "";
    /** 支付时间 */
    private String alipayTimestamp = "";
    /** 支付宝返回trade_no */
    private String alipayTradeNo = "";
    /** 支付宝返回seller_id */
    private String alipaySellerId = "";
    /** 支付订单号 */
    private String orderNo = "";
    /**
     * Combined payment detail written into the order's zfmsg column. For Alipay it joins msg,
     * timestamp, trade_no, seller_id and out_trade_no with commas. For WeChat it holds the nonce,
     * merchant id and return message.
     */
    private String payResultText = "";
    /** 主表id */
    private int messageArg = 0;
    //endregion

    //region 课程状态变量
    /** 购买个数，默认1 */
    private int buyQuantity = 1;
    /** 抵扣位动币数量 */
    private int deductCoins = 0;
    /** 支付金额 */
    private double payAmount = 0.0;
    /** 试看时间文本 */
    private String previewTime = "0'";
    /** 是否已购买，默认否 */
    private boolean purchaseDone = false;
    /** 合集id */
    private int itemId2 = 0;
    /** 合集标题 */
    private String playlistTitle = "";
    /** 选择的课程id */
    private int selectedItemId = 0;
    //endregion

    private LinearLayoutManager layoutManager;

    /**
     * Vertical list with one page per item. It is created in initRecyclerView, and onCreate then
     * adds the scroll listener.
     */
    RecyclerView recyclerView;

    //region 支付弹窗
    /** 支付弹窗View */
    private View salePopupView;
    private PagerSnapHelper snapHelper;
    /**
     * Background loader for the collection's videos. Message 8 reads its getArrInfo result, so the
     * reference must stay valid until that message arrives.
     */
    private Data_GgInfo_Video_Jh_SpView loadTask;
    private JzvdStd videoPlayer;
    //endregion

    /** 加载提示弹窗 */
    private PopupWindow waitingPopup;
    /**
     * Rebuilt on every message 8 from the freshly loaded list and the user's coin count.
     */
    private Adp_VideoPage videoAdapter;
    /** 加载提示视图 */
    private View waitingView;
    private TextView waitingText;
    private View spareView;
    //region 成功弹窗
    /** 成功弹窗 */
    private PopupWindow successPopup;
    /** 成功弹窗视图 */
    private View successView;
    /**
     * Episode list popup. Message 163 fills it, and message 9 closes it after the user picks an
     * episode.
     */
    private PopupWindow listPopup;
    private View listPopupView;
    private TextView listTitleText;
    private TextView listOkText;
    private ListView listView;
    //endregion

    //region 信息弹窗
    /** 信息弹窗 */
    private PopupWindow textPopup;
    /** 信息弹窗视图 */
    private View textPopupView;
    //endregion

    //region 提示框相关
    /** 提示框弹窗 */
    private PopupWindow msgPopup;
    /** 提示框视图 */
    private View msgBoxView;
    private TextView titleText;
    private TextView msgText;
    /**
     * At most one timer is live. Every place that starts a new one first switches the old one off
     * with setB_b(false) and drops it. The timer posts message 12 to mHandler.
     */
    private Tim_DjS countdownTimer;
    //endregion

    /** 当前课程数据 */
    private Item_SpKt currentItem;

    //region 工具类实例
    /** 密钥工具类 */
    private SecretUtil secretUtil = new SecretUtil();
    /** 系统时间任务 */
    private Data_GetSysTime sysTimeTask;
    /** 数据插入任务 */
    private Data_GgInsert insertTask;
    /** 数据编辑任务 */
    private Data_GgEdit editTask;
    //endregion

    /** 主线程Handler，处理各种UI更新和业务逻辑 */
    public Handler mHandler = new Handler() {
        // Runs on the main thread, because the no-argument Handler binds to the looper of the
        // thread that builds the Activity. Almost every case indexes itemList by currentPosition,
        // so those cases need message 8 to have filled the list first.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 170: {
                    // Message 170 carries the adapter position in arg1 and the bound holder in
                    // obj. Each such message adds one to the bgCs counter of that video's row.
                    currentPosition = msg.arg1;
                    currentHolder = (Adp_VideoPage.VideoViewHolder) msg.obj;
                    new Data_GgEdit("22587042db22a0f9b73c0ca7d126129c5167279836b89eb11baa5a8267554641", secretUtil.encrypt("and id=" + String.valueOf(itemList.get(currentPosition).getIid())), secretUtil.encrypt("bgCs=bgCs+1"), mHandler, Fx_Lst_VideoView_Zt.this, 0, 0, AppData.getstrQm(), 0).start();
                    // The preview check reads item 0's getIsksc and getIisgm. The timer length
                    // comes from the current item's getIspsc.
                    if (itemList.get(0).getIsksc() != 0 && itemList.get(0).getIisgm() != 1) {
                        currentHolder.RelSkSc.setVisibility(View.VISIBLE);
                        int skt = itemList.get(0).getIsksc();
                        // Formats the preview length. For example, 45 seconds gives 45秒, and 95
                        // seconds gives fz = 1 and 1分35秒 (95 - 60 = 35).
                        if (skt < 60) {
                            previewTime = String.valueOf(skt) + "秒";
                            currentHolder.lblSkSc.setText("可试看" + previewTime + "  点击购买");
                        } else {
                            int fz = (int) Math.floor(Double.valueOf(skt) / 60);
                            previewTime = String.valueOf(fz) + "分" + String.valueOf(skt - (fz * 60)) + "秒";
                            currentHolder.lblSkSc.setText("可试看" + previewTime + "  点击购买");
                        }
                        // Switches off the previous item's timer before a new one starts, so only
                        // one timer posts message 12 at a time.
                        if (countdownTimer != null) {
                            countdownTimer.setB_b(false);
                            countdownTimer = null;
                        }
                        countdownTimer = new Tim_DjS(itemList.get(currentPosition).getIspsc(), Fx_Lst_VideoView_Zt.this, mHandler, 12);
                        countdownTimer.start();
                    } else {
                        currentHolder.lblSkSc.setText("免费看");
                        currentHolder.RelSkSc.setVisibility(View.GONE);
                        if (countdownTimer != null) {
                            countdownTimer.setB_b(false);
                            countdownTimer = null;
                        }
                    }
                }
                break;
                case 12: {
                    // Tick from the countdown timer. Only an unbought video with a nonzero preview
                    // limit, outside ismy mode, refreshes the hint and checks whether the limit
                    // has been reached.
                    if (itemList.get(currentPosition).getIsksc() > 0 && itemList.get(currentPosition).getIisgm() == 0 && isMyItems == 0) {
                        if (currentHolder != null) {
                            updatePreviewHint(currentHolder, currentPosition);
                        }
                    }
                }
                break;
                case 1: {
                    // Messages 1 and 155 both store arg1 as selectedId, the id of the open watch
                    // record. The watch-record inserts are given code 155, so each new row id
                    // lands here. The next jssj edit then closes that row.
                    selectedId = msg.arg1;
                }
                break;
                case 155: {
                    selectedId = msg.arg1;
                }
                break;
                case 9: {
                    // A pick from the episode list: arg1 is the chosen index. lastPosition is set
                    // to the same index, so a later idle callback on this page does not restart
                    // the video or recompute prices.
                    currentPosition = msg.arg1;
                    selectedItemId = itemList.get(currentPosition).getIid();
                    lastPosition = currentPosition;
                    currentItem = itemList.get(currentPosition);
                    // Stops every player before jumping, so the previous video does not keep
                    // playing behind the new page.
                    Jzvd.releaseAllVideos();
                    recyclerView.scrollToPosition(currentPosition);
                    listPopup.dismiss();
                }
                break;
                case 8: {
                    // The load has finished and the new list replaces itemList. currentPosition
                    // moves to the entry whose id equals selectedItemId. With no match it keeps
                    // its previous value, which is 0 on the first load.
                    itemList = loadTask.getArrInfo();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getIid() == selectedItemId) {
                            currentPosition = i;
                            break;
                        }
                    }
                    // The adapter receives the user's current coin count and mHandler, so it can
                    // post messages 170, 161–166 and others back here.
                    videoAdapter = new Adp_VideoPage(Fx_Lst_VideoView_Zt.this, itemList, AppData.getP_MyInfo().get(0).getIwdbSl(), mHandler);
                    recyclerView.setAdapter(videoAdapter);
                    lastPosition = currentPosition;
                    currentItem = itemList.get(currentPosition);
                    // Releases any running player before scrolling to the chosen page, so only the
                    // page that settles later starts playing.
                    Jzvd.releaseAllVideos();
                    recyclerView.scrollToPosition(currentPosition);
                    AppData.getP_MyInfo().get(0).getStrUserName();
                    // Opens a watch record for the collection id (not a single video) and the
                    // user. The insert replies on code 155, so selectedId receives the new row id.
                    String sqlstr = secretUtil.encrypt(String.valueOf(jhItem.getIid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
                    insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", sqlstr, "225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", mHandler, 155, 0, 0, AppData.getstrQm());
                    insertTask.start();
                }
                break;
                case 60: {
                    try {
                        // Server-time reply, the first step of a purchase. Slashes are turned into
                        // dashes so the text fits the dash pattern. If the text does not parse,
                        // the catch block aborts before any order row is written.
                        classTitle = sysTimeTask.getStrSysTime();
                        classTitle = classTitle.replace("/", "-");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        parsedDate = formatter.parse(classTitle);
                        // A cash part remains after coins. The order row is inserted with reply
                        // code 61, and payment starts only after that insert returns a positive
                        // id.
                        if (payAmount > 0) {
                            double spylye = 0;
                            // spylye depends on getIfcfs, with v = getDfcvalue. Mode -1 keeps
                            // payAmount, 0 gives payAmount*(1-v), 1 gives payAmount-v, 2 uses v
                            // itself, and any other mode leaves 0. For example, payAmount 20 with
                            // v = 0.3 in mode 0 gives 14.0; in mode 1 with v = 5 it gives 15.
                            switch (itemList.get(currentPosition).getIfcfs()) {
                                case -1:
                                    spylye = payAmount;
                                    break;
                                case 0:
                                    spylye = (payAmount * (1 - itemList.get(currentPosition).getDfcvalue()));
                                    break;
                                case 1:
                                    spylye = (payAmount - itemList.get(currentPosition).getDfcvalue());
                                    break;
                                case 2:
                                    spylye = itemList.get(currentPosition).getDfcvalue();
                                    break;
                                default:
                                    break;
                            }
                            // Values are joined in a fixed positional order, with text values
                            // wrapped in single quotes. The order id from createOrderId comes just
                            // before the trailing 5.
                            String sqlStr = "0," + String.valueOf(itemList.get(currentPosition).getIid()) + ",'" + String.valueOf(itemList.get(currentPosition).getDspdj()) + "'," + String.valueOf(deductCoins) + "," + String.valueOf(payAmount) + ",1,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                                    + ",0,getdate()," + String.valueOf(itemList.get(currentPosition).getIdlsid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(itemList.get(currentPosition).getIfcfs()) + "," + String.valueOf(itemList.get(currentPosition).getDfcvalue()) + "," + String.valueOf(spylye) + ",'" + createOrderId() + "',5";
                            String sqlstr = secretUtil.encrypt(sqlStr);
                            new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e238ebe00d5171b95c1b988ec9c1f3c478fd3503b8a0ea09ba0f11dd4a4f0a0347a", sqlstr, "2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", mHandler, 61, 99, 0, AppData.getstrQm()).start();
                        } else {
                            // Coins cover the whole price. The row is inserted with reply code 0,
                            // so no handler case follows it, and the purchase is completed locally
                            // at once without waiting for the insert to finish.
                            String sqlStr = "0," + String.valueOf(itemList.get(currentPosition).getIid()) + ",'" + String.valueOf(itemList.get(currentPosition).getDspdj()) + "'," + String.valueOf(deductCoins) + "," + String.valueOf(payAmount) + ",1,getdate(),"
                                    + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",1,getdate()," + String.valueOf(itemList.get(currentPosition).getIdlsid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(itemList.get(currentPosition).getIfcfs()) + "," + String.valueOf(itemList.get(currentPosition).getDfcvalue()) + ",0,10,'全额兑换未支付现金','" + createOrderId() + "'";
                            String sqlstr = secretUtil.encrypt(sqlStr);
                            new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e230e1afd1f1df7f1cfbb8320cf49e5e7c85d8df1edea5ef616eaf424c9d5904c80", sqlstr, "2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", mHandler, 0, 99, 0, AppData.getstrQm()).start();
                            // Tells any receiver of the com.obderen.pub.info action that user info
                            // has changed.
                            Intent intent = new Intent();
                            intent.setAction("com.obderen.pub.info");
                            intent.putExtra("info", "userinfo");
                            sendBroadcast(intent);
                            // Ends the purchase chain: clears the busy flag, closes the waiting
                            // and sale popups, and marks the current video as bought.
                            payInProgress = false;
                            waitingPopup.dismiss();
                            salePopup.dismiss();
                            itemList.get(currentPosition).setIisgm(1);
                            purchaseDone = true;
                            // Result code 105 tells the calling screen that a purchase happened
                            // while this screen was open.
                            setResult(105);
                            successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                        }
                        // buyQuantity is reset after both branches, ready for the next purchase.
                        buyQuantity = 1;
                    } catch (ParseException e) {
                        // A server time that cannot be parsed ends the chain with a toast. Closing
                        // the sale popup is guarded because it may already be closed.
                        payInProgress = false;
                        waitingPopup.dismiss();
                        if (salePopup.isShowing()) {
                            salePopup.dismiss();
                        }
                        Toast.makeText(Fx_Lst_VideoView_Zt.this, "购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 61: {
                    // Reply to the order insert. arg1 is the new order row id, kept in messageArg
                    // because the later payment update targets that row. Zero or a negative value
                    // means the insert failed.
                    messageArg = msg.arg1;
                    if (messageArg > 0) {
                        int sy = 0;
                        // Coins left equals coins owned minus deductCoins, floored at 0. For
                        // example, 15 owned and 13 deducted leaves 2, and 10 owned with 13
                        // deducted leaves 0.
                        sy = AppData.getP_MyInfo().get(0).getIwdbSl() - deductCoins;
                        if (sy < 0) {
                            sy = 0;
                        }
                        // The local copy is updated before the server edit starts, so anything
                        // reading getIwdbSl afterwards sees the new balance.
                        AppData.getP_MyInfo().get(0).setIwdbsl(sy);
                        new Data_GgEdit("6ed69d9fad6e79546674eadd6474a96c7cf24d958da3e5a862c8a6a2b8e1c257", secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())), secretUtil.encrypt("zhye=" + String.valueOf(sy)), mHandler, Fx_Lst_VideoView_Zt.this, 0, 0, AppData.getstrQm(), 0).start();
                        // Logs the coin spend as a row with the video name and the number of coins
                        // deducted.
                        String sqlstr = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",1," + String.valueOf(buyQuantity) + "," + "'视频课堂购买:" + itemList.get(currentPosition).getStrSpMc() + " 抵扣位动币数量:" + String.valueOf(deductCoins) + "',0,5,getdate()");
                        new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f", sqlstr, "6ed2088603b888882df2d6bf59415a824f5afeda2daf7a123c079556bd1cb4d7", mHandler, 0, 0, 0, AppData.getstrQm()).start();
                        Intent intent = new Intent();
                        intent.setAction("com.obderen.pub.info");
                        intent.putExtra("info", "userinfo");
                        sendBroadcast(intent);
                        // Code 61 is only given to the cash-branch insert in case 60, so payAmount
                        // is positive here. payMethod 0 starts Alipay and 1 starts WeChat Pay.
                        if (payAmount > 0) {
                            if (payMethod == 0) {
                                startAliPay();
                            } else {
                                startWxPay();
                            }
                        }
                    } else {
                        // The order row was not created. The chain ends, and no coins were
                        // deducted on this path.
                        payInProgress = false;
                        waitingPopup.dismiss();
                        salePopup.dismiss();
                        Toast.makeText(Fx_Lst_VideoView_Zt.this, "购买失败，请重新购买！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 161: {
                    if (itemList.get(currentPosition).getIisdz() == 0) {
                        itemList.get(currentPosition).setIdzsl(itemList.get(currentPosition).getIdzsl() + 1);
                        String sqlstr = secretUtil.encrypt(String.valueOf(itemList.get(currentPosition).getIid()) + ",0,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
                        (new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "cbac37ec344b33573203484c25bb29e6c6b91c95222c942028690f690af3b55b", sqlstr, "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0, 0, AppData.getstrQm())).start();
                    } else {
                        if (itemList.get(currentPosition).getIdzsl() > 0) {
                            itemList.get(currentPosition).setIdzsl(itemList.get(currentPosition).getIdzsl() - 1);
                        }
                        String sqlstr = secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and spid=" + String.valueOf(itemList.get(currentPosition).getIid()));
                        (new Data_GgDel(sqlstr, "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0, AppData.getstrQm(), 0)).start();
                    }
                }
                break;
                case 165: {
                    if (itemList.get(currentPosition).getIisgz() == 0) {
                        itemList.get(currentPosition).setIgzsl(itemList.get(currentPosition).getIgzsl() + 1);
                        String sqlstr = secretUtil.encrypt(String.valueOf(itemList.get(currentPosition).getIid()) + ",0,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
                        (new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "af5fe2c46c9e42767961eacac7a21315b6406d19db4852b7b28b9e283ec77368", sqlstr, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, 0, AppData.getstrQm())).start();

                    } else {
                        if (itemList.get(currentPosition).getIgzsl() > 0) {
                            itemList.get(currentPosition).setIgzsl(itemList.get(currentPosition).getIgzsl() - 1);
                        }
                        String sqlstr = secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and gzlx=0 and gzdxid=" + String.valueOf(itemList.get(currentPosition).getIid()));
                        (new Data_GgDel(sqlstr, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, AppData.getstrQm(), 0)).start();

                    }
                }
                break;
                case 167: {
                    if (!msgPopup.isShowing()) {
                        msgPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
                    }
                }
                break;
                case 19: {
                    // Result map from the Alipay worker thread in startAliPay. A status of 9000 is
                    // the Alipay SDK's success code; any other status is treated as a cancel.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (resultStatus.equals("9000")) {
                        try {
                            // Drops the first two characters, then keeps the text from the first {
                            // up to and including the first }, which is parsed as a flat JSON
                            // object. A JSONException is only logged, and the alipay fields keep
                            // whatever values they held before.
                            String xx = resultInfo.substring(2);
                            xx = xx.substring(xx.indexOf("{"), xx.indexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(xx);
                            alipayMsg = jsonObject.getString("msg").toString();
                            alipayTimestamp = jsonObject.getString("timestamp").toString();
                            alipayTradeNo = jsonObject.getString("trade_no").toString();
                            alipaySellerId = jsonObject.getString("seller_id").toString();
                            orderNo = jsonObject.getString("out_trade_no").toString();
                            payResultText = alipayMsg + "," + alipayTimestamp + "," + alipayTradeNo + "," + alipaySellerId + "," + orderNo;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Writes zfZt=1, zffs=0, the trade number, time, order number and
                            // combined message into order row messageArg.
                            new Data_GgEdit("2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", secretUtil.encrypt("and id=" + String.valueOf(messageArg)), secretUtil.encrypt("zfZt=1,zffs=0,ZfBh='" + alipayTradeNo + "',zfSj='" + alipayTimestamp + "',DdBh='" + orderNo + "',zfmsg='" + payResultText + "'"), mHandler, Fx_Lst_VideoView_Zt.this, 0, 0, AppData.getstrQm(), 0).start();
                            payInProgress = false;
                            waitingPopup.dismiss();
                            salePopup.dismiss();
                            purchaseDone = true;
                            itemList.get(currentPosition).setIisgm(1);
                            setResult(105);
                            successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                        } else {
                            payInProgress = false;
                            waitingPopup.dismiss();
                            salePopup.dismiss();
                            Toast.makeText(Fx_Lst_VideoView_Zt.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any status other than 9000 is reported as a cancel. The sale popup stays
                        // open so the user can try again.
                        payInProgress = false;
                        waitingPopup.dismiss();
                        Toast.makeText(Fx_Lst_VideoView_Zt.this, "您已取消支付!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 164: {
                    // Intro for the current video. It shows a web page when getIistwjs is 1 and a
                    // page path is set. Otherwise it shows the getStrSpJj text in the bottom
                    // popup.
                    textTitleText.setText(itemList.get(currentPosition).getStrSpMc());
                    if (itemList.get(currentPosition).getIistwjs() == 1) {
                        if (itemList.get(currentPosition).getstrTwJsUrl().equals("")) {
                            contentText.setText(itemList.get(currentPosition).getStrSpJj());
                            textPopup.showAtLocation(textPopupView, Gravity.BOTTOM, 0, 0);
                        } else {
                            webPopup.showAtLocation(webPopupView, Gravity.TOP, 0, 0);
                            // The stored relative path is appended to a fixed server base before
                            // loading.
                            webView.loadUrl("http://vendor.example:8803/" + itemList.get(currentPosition).getstrTwJsUrl());
                        }
                    } else {
                        contentText.setText(itemList.get(currentPosition).getStrSpJj());
                        textPopup.showAtLocation(textPopupView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
                case 163: {
                    // The episode list opens only when getIjhid is above 0. The adapter receives
                    // the whole itemList and the current index.
                    if (itemList.get(currentPosition).getIjhid() > 0) {
                        listPopup.showAtLocation(listPopupView, Gravity.TOP, 0, 0);
                        jhPopAdapter = new Adp_BbqFx_Vedio_JhMx_Pop(itemList, currentPosition, Fx_Lst_VideoView_Zt.this, mHandler);
                        listView.setAdapter(jhPopAdapter);
                        jhPopAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 162: {
                    // Opens Bbq_Video_Ly_Lst for the current video id. If that screen returns
                    // result 105, onActivityResult raises the shown count.
                    Intent intent = new Intent();
                    intent.putExtra("id", itemList.get(currentPosition).getIid());
                    intent.setClass(Fx_Lst_VideoView_Zt.this, Bbq_Video_Ly_Lst.class);
                    startActivityForResult(intent, 0);
                }
                break;
                case 166: {
                    // Fills the sale popup with the price, payAmount and deductCoins that
                    // playSnappedVideo computed for this page, then shows it.
                    amountText.setText(String.format("%.2f", itemList.get(currentPosition).getDspdj()));
                    payAmountText.setText(String.format("%.2f", payAmount));
                    deductAmountText.setText(String.valueOf(deductCoins));
                    unitPriceText.setText(String.format("%.2f", itemList.get(currentPosition).getDspdj()));
                    salePopup.showAtLocation(salePopupView, Gravity.TOP, 0, 0);
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void loadImage(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 创建订单ID
     */
    private String createOrderId() {
        String orderId;
        // Both branches build SpJh, then the user id, then a yyyyMMddHHmmss stamp, but only the
        // API 26+ branch adds an underscore. User 42 gives SpJh42_ plus 14 digits there, and
        // SpJh42 plus 14 digits below it. Two calls in the same second return the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime time = LocalDateTime.now();
            orderId = String.format("%s_%tY%<tm%<td%<tH%<tM%<tS",
                    "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), time);
        } else {
            Date date = new Date();
            String dateText = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            orderId = "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + dateText;
        }
        return orderId;
    }

    /**
     * 更新试看提示，试看结束时停止播放并提示购买
     */
    private void updatePreviewHint(Adp_VideoPage.VideoViewHolder videoViewHolder, int position) {
        // Called on each timer tick with currentHolder as the argument, so reading from
        // videoViewHolder and writing to currentHolder affect the same page. watched is the play
        // position in whole seconds, truncated from milliseconds: 61500 ms gives 61.
        if (currentHolder != null) {
            int watched = (int) (videoViewHolder.videoPlayer.getCurrentPositionWhenPlaying() / 1000L);
            // Before the limit, the hint shows progress. For example, 75 seconds watched shows
            // 1分15秒 followed by the preview length and a buy prompt.
            if (watched < itemList.get(currentPosition).getIsksc()) {
                if (watched < 60) {
                    currentHolder.lblSkSc.setText("已看到" + String.valueOf(watched)
                            + "秒，可试看至" + previewTime + ",点击购买");
                } else {
                    int fz = (int) Math.floor(Double.valueOf(watched) / 60.0);
                    currentHolder.lblSkSc.setText("已看到" + String.valueOf(fz) + "分"
                            + String.valueOf(watched - fz * 60) + "秒,可试看至" + previewTime
                            + "  点击购买");
                }
            } else {
                if (watched < 60) {
                    currentHolder.lblSkSc.setText("已看到" + String.valueOf(watched)
                            + "秒，可试看至" + previewTime);
                } else {
                    int fz = (int) Math.floor(Double.valueOf(watched) / 60.0);
                    currentHolder.lblSkSc.setText("已看到" + String.valueOf(fz) + "分"
                            + String.valueOf(watched - fz * 60) + "秒,可试看至" + previewTime
                            + "  点击购买");
                }
                // Limit reached. A bought video just stops the timer and hides the hint. Otherwise
                // the player is reset with seekToInAdvance 1 and message 167 raises the buy
                // prompt. Later ticks repeat this, and 167 shows the prompt only if it is not
                // already showing.
                if (itemList.get(currentPosition).getIisgm() == 1) {
                    countdownTimer.setB_b(false);
                    currentHolder.RelSkSc.setVisibility(View.GONE);
                } else {
                    Jzvd player = currentHolder.videoPlayer;
                    player.seekToInAdvance = 1L;
                    player.reset();
                    Message message = new Message();
                    message.arg1 = currentPosition;
                    message.what = 167;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Builds a unified order with a fresh nonce, the video name, a yyyyMMddHHmmss trade number and
     * the amount times 100 (20.0 becomes 2000.0), then passes the returned prepay id to
     * WXpayUtils.Pay. Success is not reported here; onResume picks it up through an app-wide flag.
     */
    private void startWxPay() {
        Date date = new Date();
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        WxPayBean bean = new WxPayBean();
        NetWorkFactory.UnfiedOrder(new OrederSendInfo(bean.getstrAppId(), bean.getpartnerid(), WXpayUtils.genNonceStr(),
                "课堂视频商品购买：" + itemList.get(currentPosition).getStrSpMc(), tradeNo,
                String.valueOf(payAmount * 100.0), "127.0.0.1", "www.vendor.example", "APP"), new NetWorkFactory.Listerner() {
            @Override
            public void Success(String xml) {
                try {
                    // XStream first denies every type, then allows null, primitives, String and
                    // PrepayIdInfo, so fromXML can only build a PrepayIdInfo from the reply.
                    // processAnnotations applies that class's XML name mappings.
                    XStream stream = new XStream();
                    stream.addPermission(NoTypePermission.NONE);
                    stream.addPermission(NullPermission.NULL);
                    stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                    stream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                    stream.processAnnotations(PrepayIdInfo.class);
                    prepayInfo = (PrepayIdInfo) stream.fromXML(xml);
                    if (prepayInfo.getPrepay_id() != null) {
                        Date now = new Date();
                        String payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
                        // orderNo, alipayTimestamp and payResultText are filled here for WeChat
                        // too, because onResume writes these same fields into the order row.
                        orderNo = String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "wdkp" + payTime;
                        alipayTimestamp = payTime;
                        payResultText = "微信支付:" + prepayInfo.getNonce_str() + " " + prepayInfo.getMch_id() + " "
                                + prepayInfo.getReturn_msg();
                        WXpayUtils.Pay(prepayInfo.getPrepay_id());
                    } else {
                        Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void Faiulre(String message) {
            }
        });
    }

    /**
     * Inflates and wires every popup once. It reads the user's coin count from AppData for the
     * sale popup text, so onCreate calls it only after AppData is set. Listeners read shared
     * fields such as currentPosition, payAmount and deductCoins at click time.
     */
    private void initPopupViews() {
        msgBoxView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        msgPopup = new PopupWindow(msgBoxView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msgPopup.setFocusable(false);
        msgPopup.setBackgroundDrawable(new BitmapDrawable());
        msgText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        titleText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        titleText.setText("");
        okText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        okText.setText("现在购买或兑换");
        cancelText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        cancelText.setText("我在想想");
        titleText.setText("试看结束提示");
        msgText.setText("您的试看时间已结束，是否购买或使用位动币兑换此视频？");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt opens the sale popup only when jhItem is unbought. It checks the
                // collection's getIisgm, not the current video's.
                if (jhItem.getIisgm() == 0) {
                    amountText.setText(String.format("%.2f", itemList.get(currentPosition).getDspdj()));
                    payAmountText.setText(String.format("%.2f", payAmount));
                    deductAmountText.setText(String.valueOf(deductCoins));
                    unitPriceText.setText(String.format("%.2f", itemList.get(currentPosition).getDspdj()));
                    salePopup.showAtLocation(salePopupView, Gravity.TOP, 0, 9);
                    msgPopup.dismiss();
                } else {
                    msgPopup.dismiss();
                    Toast.makeText(Fx_Lst_VideoView_Zt.this, "您已购买此视频，无需再次购买！", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgPopup.dismiss();
            }
        });

        waitingView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
        waitingText = (TextView) waitingView.findViewById(R.id.Gg_Wat_txtInfo);
        // Shown full screen for the whole purchase chain, and dismissed on each ending path.
        waitingText.setText("支付中，请等待......");
        waitingPopup = new PopupWindow(waitingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        waitingPopup.setFocusable(true);
        waitingPopup.setBackgroundDrawable(new BitmapDrawable());
        waitingPopup.setAnimationStyle(R.style.animation);

        listPopupView = View.inflate(this, R.layout.gg_pop_lst, null);
        listPopup = new PopupWindow(listPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listPopup.setFocusable(false);
        listPopup.setBackgroundDrawable(new BitmapDrawable());
        listOkText = (TextView) listPopupView.findViewById(R.id.Gg_Pop_Lst_lblOk);
        listBackImage = (ImageView) listPopupView.findViewById(R.id.Gg_Pop_Lst_ImgFh);
        listView = (ListView) listPopupView.findViewById(R.id.Gg_Pop_Lst_Lv);
        listTitleText = (TextView) listPopupView.findViewById(R.id.Gg_Pop_Lst_lblTitle);
        listTitleText.setText(playlistTitle);
        listOkText.setText("");
        listOkText.setVisibility(View.GONE);
        listBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPopup.dismiss();
            }
        });

        textPopupView = LayoutInflater.from(this).inflate(R.layout.gg_textview, null);
        textTitleText = (TextView) textPopupView.findViewById(R.id.Gg_TextView_lblTitle);
        textTitleText.setText("");
        contentText = (TextView) textPopupView.findViewById(R.id.Gg_TextView_lblNr);
        contentText.setText("");
        textBackImage = (ImageView) textPopupView.findViewById(R.id.Gg_TextView_ImgFh);
        textPopup = new PopupWindow(textPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textPopup.setFocusable(true);
        textPopup.setBackgroundDrawable(new BitmapDrawable());
        // Lets a long description scroll inside the TextView instead of being cut off.
        contentText.setMovementMethod(new ScrollingMovementMethod());
        textBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPopup.dismiss();
            }
        });
        textTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPopup.dismiss();
            }
        });

        webPopupView = LayoutInflater.from(this).inflate(R.layout.gg_webview, null);
        webTitleText = (TextView) webPopupView.findViewById(R.id.Gg_WebView_lblTitle);
        webTitleText.setText("");
        webView = (WebView) webPopupView.findViewById(R.id.Gg_WEb_webView);
        webBackImage = (ImageView) webPopupView.findViewById(R.id.Gg_WebView_ImgFh);
        webPopup = new PopupWindow(webPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webPopup.setFocusable(true);
        webPopup.setBackgroundDrawable(new BitmapDrawable());
        // JavaScript and DOM storage are on and caching is off. The old cache, history and form
        // data are cleared, so each intro page loads fresh.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPopup.dismiss();
            }
        });
        webTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPopup.dismiss();
            }
        });

        successView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
        successPopup = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-focusable popup, shown centered after a purchase completes. The user closes it with
        // its OK text.
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successTitleText = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        successImage = (ImageView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
        successImage.setImageResource(R.drawable.t_ggmsg_alg);
        successOkText = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
        successTitleText.setText("您的商品购买成功！");
        successTitleText.setTextColor(Color.rgb(36, 36, 36));
        successTitleText.setTextSize(16.0F);
        successOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });

        salePopupView = View.inflate(this, R.layout.fx_sale_pop, null);
        salePopup = new PopupWindow(salePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        salePopup.setFocusable(false);
        salePopup.setBackgroundDrawable(new BitmapDrawable());
        amountText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblGmJe);
        deductAmountText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblDkJe);
        deductAmountText.setText(String.valueOf(deductCoins));
        deductHintText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblDkJeSm);
        // Built once from the coin count at creation time. It does not change after message 61
        // spends coins.
        deductHintText.setText("1位动币可抵扣1元，您有"
                + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())
                + "个位动币。");
        payAmountText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblSjZfJe);
        wxPayText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblWxZf);
        aliPayText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblZfbZf);
        wxImage = (ImageView) salePopupView.findViewById(R.id.Fx_Sale_Pop_ImgWx);
        aliImage = (ImageView) salePopupView.findViewById(R.id.Fx_Sale_Pop_ImgZfb);
        addImage = (ImageView) salePopupView.findViewById(R.id.my_vip_xf_pop_ImgGmSlAdd);
        // Both quantity buttons are hidden, so buyQuantity stays 1 and the unit price equals the
        // total.
        addImage.setVisibility(View.GONE);
        minusImage = (ImageView) salePopupView.findViewById(R.id.my_vip_xf_pop_ImgGmSlPre);
        minusImage.setVisibility(View.GONE);
        payButtonText = (TextView) salePopupView.findViewById(R.id.my_vip_xf_pop_lblZf);
        closeText = (TextView) salePopupView.findViewById(R.id.my_vip_xf_pop_lblClose);
        hiddenText = (TextView) salePopupView.findViewById(R.id.textView23);
        unitPriceText = (TextView) salePopupView.findViewById(R.id.Fx_Sale_Pop_lblGmDjJe);
        hiddenText.setVisibility(View.GONE);
        amountText.setText(String.format("%.2f", 0.0));
        payAmountText.setText(String.format("%.2f", payAmount));
        // Four listeners keep the two tick images and payMethod in step: Alipay sets 0 and WeChat
        // sets 1. The field's default of 0 means Alipay.
        aliImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImage.setImageResource(R.drawable.t_gg_sel1);
                wxImage.setImageResource(R.drawable.t_gg_sel0);
                payMethod = 0;
            }
        });
        aliPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImage.setImageResource(R.drawable.t_gg_sel1);
                wxImage.setImageResource(R.drawable.t_gg_sel0);
                payMethod = 0;
            }
        });
        wxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImage.setImageResource(R.drawable.t_gg_sel0);
                wxImage.setImageResource(R.drawable.t_gg_sel1);
                payMethod = 1;
            }
        });
        wxPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImage.setImageResource(R.drawable.t_gg_sel0);
                wxImage.setImageResource(R.drawable.t_gg_sel1);
                payMethod = 1;
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePopup.dismiss();
            }
        });
        payButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second purchase chain while one is already running.
                if (payInProgress) {
                    Toast.makeText(Fx_Lst_VideoView_Zt.this, "正在支付中！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The purchase starts by fetching server time. Its reply on code 60 continues the
                // chain in mHandler.
                sysTimeTask = new Data_GetSysTime(mHandler, 60, AppData.getstrQm());
                sysTimeTask.start();
                payInProgress = true;
                waitingPopup.showAtLocation(waitingView, Gravity.TOP, 0, 0);
            }
        });
    }

    /**
     * 启动支付宝支付
     */
    private void startAliPay() {
        // Needs both the Alipay app id and the key. Without them, a dialog ends the purchase and
        // clears payInProgress. Inside this block rsa2 is always true, because the key is already
        // known to be non-empty.
        if (!TextUtils.isEmpty(AppData.getP_strZfb_AppId()) && !TextUtils.isEmpty(AppData.getP_strZfb_RsA())) {
            boolean rsa2;
            if (AppData.getP_strZfb_RsA().length() > 0) {
                rsa2 = true;
            } else {
                rsa2 = false;
            }
            // The amount is sent with two decimals, so 20 becomes 20.00. The signature built from
            // the same map is appended after an &.
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2,
                    String.format("%.2f", payAmount), "视频商品购买", "");
            final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&"
                    + OrderInfoUtil2_0.getSign(params, AppData.getP_strZfb_RsA(), rsa2);
            // payV2 blocks until the Alipay flow returns, so it runs on a new thread and posts its
            // result map to mHandler as message 19.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(Fx_Lst_VideoView_Zt.this).payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 19;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
            return;
        }
        new AlertDialog.Builder(this).setTitle("支付宝错误")
                .setMessage("您的手机上可能还未安装支付宝，请先安装后，在我的订单中进行付款!如有其它问题请联系客服人员!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payInProgress = false;
                        salePopup.dismiss();
                        waitingPopup.dismiss();
                    }
                }).show();
    }

    /**
     * PagerSnapHelper makes each fling stop on exactly one page. playSnappedVideo later finds that
     * page with findSnapView.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 滑动停止后播放对齐位置的视频，并记录观看
     */
    private void playSnappedVideo(RecyclerView view, SnapHelper helper, LinearLayoutManager manager) {
        // Called when scrolling goes idle. Nothing happens when no child is snapped.
        View snapView = helper.findSnapView(manager);
        if (snapView != null) {
            int position = view.getChildAdapterPosition(snapView);
            // Only a change of page restarts playback and recomputes prices. Settling again on the
            // same page skips this block.
            if (lastPosition != position) {
                currentPosition = position;
                Jzvd.releaseAllVideos();
                RecyclerView.ViewHolder viewHolder = view.getChildViewHolder(snapView);
                if (viewHolder instanceof Adp_VideoPage.VideoViewHolder) {
                    Adp_VideoPage.VideoViewHolder holder = (Adp_VideoPage.VideoViewHolder) viewHolder;
                    holder.videoPlayer.startVideo();
                    currentHolder = holder;
                    currentItem = itemList.get(position);
                    // deductCoins is the smaller of the item's coin cap and the coins the user
                    // owns, then capped at the price rounded up. Price 12.5, cap 20 and 15 owned
                    // gives 15, then 13 with payAmount 0. Price 30 with cap 10 gives 10 and
                    // payAmount 20.
                    if (itemList.get(position).getIgmdkwdb()
                            >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
                        deductCoins = AppData.getP_MyInfo().get(0).getIwdbSl();
                    } else {
                        deductCoins = itemList.get(position).getIgmdkwdb();
                    }
                    if (itemList.get(position).getDspdj() < deductCoins) {
                        deductCoins = (int) Math.ceil(itemList.get(position).getDspdj());
                        payAmount = 0.0;
                    } else {
                        payAmount = itemList.get(position).getDspdj() - deductCoins;
                    }
                    if (payAmount < 0.0) {
                        payAmount = 0.0;
                    }
                    // The preview limit applies only when the item has one, jhItem is unbought,
                    // and the screen is not in ismy mode 1.
                    if (currentItem.getIsksc() != 0 && jhItem.getIisgm() != 1 && isMyItems != 1) {
                        currentHolder.RelSkSc.setVisibility(View.VISIBLE);
                        int skt = currentItem.getIsksc();
                        if (skt < 60) {
                            previewTime = String.valueOf(skt) + "秒";
                            currentHolder.lblSkSc.setText("可试看" + previewTime + "  点击购买");
                        } else {
                            int fz = (int) Math.floor(Double.valueOf(skt) / 60.0);
                            previewTime = String.valueOf(fz) + "分" + String.valueOf(skt - fz * 60) + "秒";
                            currentHolder.lblSkSc.setText("可试看" + previewTime + "  点击购买");
                        }
                        if (countdownTimer != null) {
                            countdownTimer.setB_b(false);
                            countdownTimer = null;
                        }
                        countdownTimer = new Tim_DjS(itemList.get(currentPosition).getIspsc(), this, mHandler, 12);
                        countdownTimer.start();
                    } else {
                        currentHolder.lblSkSc.setText("免费看");
                        currentHolder.RelSkSc.setVisibility(View.GONE);
                        if (countdownTimer != null) {
                            countdownTimer.setB_b(false);
                            countdownTimer = null;
                        }
                    }
                }
            }
            // Runs on every idle, even on the same page. It closes watch record selectedId by
            // setting jssj, then opens a new record for this video whose id comes back on code
            // 155.
            editTask = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
                    secretUtil.encrypt("and id=" + String.valueOf(selectedId)), secretUtil.encrypt("jssj=getdate()"), mHandler, this, 0, 0,
                    AppData.getstrQm(), 0);
            editTask.start();
            AppData.getP_MyInfo().get(0).getStrUserName();
            String sqlstr = secretUtil.encrypt(String.valueOf(itemList.get(position).getIid()) + ","
                    + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
            insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", sqlstr,
                    "225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", mHandler, 155, 0, 0,
                    AppData.getstrQm());
            insertTask.start();
            // Remembered so the next idle on this page skips the restart block.
            lastPosition = position;
        }
    }

    /**
     * A result of 105 from the screen opened by message 162 adds one to the current video's
     * getIplsl count. It also updates the label when a holder is bound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 105) {
            itemList.get(currentPosition).setIplsl(itemList.get(currentPosition).getIplsl() + 1);
            Adp_VideoPage.VideoViewHolder holder = currentHolder;
            if (holder != null) {
                holder.lblPlSl.setText(String.valueOf(itemList.get(currentPosition).getIplsl()));
            }
        }
    }

    /**
     * Order matters here. The RecyclerView exists before the scroll listener is added, and the
     * popups exist before the load starts. The load replies on code 8 and fills itemList, which
     * stays empty until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        AppData = (MyApplication) getApplication();
        Intent intent = getIntent();
        jhItem = (Item_SpKt_Jh) intent.getSerializableExtra("item");
        isMyItems = intent.getIntExtra("ismy", 0);
        initRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Settling after a fling releases all players so the old video stops. Only the
                // idle state picks and starts the new page; dragging alone changes nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        Jzvd.releaseAllVideos();
                    }
                } else {
                    playSnappedVideo(view, snapHelper, layoutManager);
                }
            }
        });
        itemId2 = jhItem.getIid();
        initPopupViews();
        loadTask = new Data_GgInfo_Video_Jh_SpView((int) AppData.getP_MyInfo().get(0).getIUserId(), itemId2, 0, 1,
                mHandler, 8, AppData.getstrQm());
        loadTask.start();
    }

    /**
     * Stops the countdown, closes popups that may still be showing, closes the open watch record
     * and releases all players. Any exception in the last two steps is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.setB_b(false);
            countdownTimer = null;
        }
        if (salePopup.isShowing()) {
            salePopup.dismiss();
        }
        if (msgPopup.isShowing()) {
            msgPopup.dismiss();
        }
        if (listPopup.isShowing()) {
            listPopup.dismiss();
        }
        if (webPopup.isShowing()) {
            webPopup.dismiss();
        }
        try {
            editTask = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
                    secretUtil.encrypt("and id=" + String.valueOf(selectedId)), secretUtil.encrypt("jssj=getdate()"), mHandler, this, 0, 0,
                    AppData.getstrQm(), 0);
            editTask.start();
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current Jzvd player. onResume resumes it with goOnPlayOnResume.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat Pay success is detected when this screen comes back and the app-wide flag reads
        // Ok. The flag is cleared first so the zfzt=2 update on order row messageArg runs only
        // once.
        Jzvd.goOnPlayOnResume();
        // 微信支付完成后回到本页
        if (AppData.getStrWxZfDdh().equals("Ok")) {
            AppData.setStrWxZfDdh("");
            new Data_GgEdit("2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec",
                    secretUtil.encrypt("and id=" + String.valueOf(messageArg)),
                    secretUtil.encrypt("zfzt=2,zffs=0,ZfBh='" + alipayTradeNo + "',zfSj='" + alipayTimestamp + "',DdBh='" + orderNo + "',zfmsg='" + payResultText + "'"),
                    mHandler, this, 0, 0, AppData.getstrQm(), 0).start();
            payInProgress = false;
            waitingPopup.dismiss();
            salePopup.dismiss();
            purchaseDone = true;
            setResult(105);
            // Marks jhItem as bought, which the preview-end prompt checks before offering the sale
            // popup.
            jhItem.setIisgm(1);
            successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
        }
    }
}
