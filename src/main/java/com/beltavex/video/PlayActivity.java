/*
 * Plays one video passed in the launching Intent, lets an unpaid viewer watch only up to a trial
 * length, and sells the video for a mix of coins and cash paid through Alipay or WeChat Pay.
 * onCreate binds the item, works out the coin deduction and cash remainder, logs a view record,
 * starts the trial timer and builds the popups, with initPopups last because it reads the item and
 * the computed amounts. Background tasks report back to mHandler by message code: 12 checks trial
 * progress, 60 returns server time and inserts the order, 61 returns the order id, deducts coins
 * and starts cash payment, and 19 carries the Alipay result. A WeChat result is picked up in
 * onResume from a value on the shared application object. The fields item, deductCoins,
 * cashAmount, orderId, payWay and paying carry state between these steps, so they must be set in
 * that order.
 */
package com.beltavex.video;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.beltavex.bbq.Adp_BbqFx_Vedio_JhMx_Pop;
import com.beltavex.bbq.Bbq_Video_Ly_Lst;
import com.beltavex.bbq.Data_GgInfo_Video_Jh_SpView;
import com.alipay.sdk.app.PayTask;
import com.belvotia.bbq.Item_SpKt;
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
 * 视频播放与购买页面
 */
public class PlayActivity extends Activity {
    // 应用全局数据
    public MyApplication AppData;

    // 视频播放控件
    private JzvdStd videoPlayer;

    // 倒计时
    private Tim_DjS countdownTimer;

    // 数据访问
    private Data_GgDel delTask;
    /**
     * Reused for one-off record updates; each use builds the task, starts it and nulls the field
     * at once, so the field only drops the reference and the started task keeps running.
     */
    private Data_GgEdit editTask;
    /**
     * Loads the video list of the current collection; it is created with message code 8 only when
     * the item belongs to a collection, and message 8 reads its result through getArrInfo.
     */
    private Data_GgInfo_Video_Jh_SpView jhInfoTask;
    private Data_GgInsert insertTask;
    /**
     * Holds a Data_GetSysTime task, which the pay button starts with message code 60; message 60
     * reads the server time from this same instance, so it must not be replaced while a purchase
     * is in progress.
     */
    private Data_GetSysTime smsCodeTask;

    // 视频操作区
    private ImageView commentImg;
    private ImageView likeImg;
    private TextView likeCountLabel;
    private ImageView followImg;
    private TextView followCountLabel;
    private TextView commentCountLabel;
    private ImageView moreImg;

    // 浏览记录编号
    private int recordId = 0;
    private int unusedCount = 0;

    // 支付与订单状态
    private int payWay = 0;
    private String sysTimeStr = "";
    /**
     * Blocks a second submit while a purchase runs: the pay button sets it, and the cancel,
     * failure, success and parse-error branches in mHandler, the Alipay setup dialog and onResume
     * clear it again.
     */
    private boolean paying = false;
    private String payMsg = "";
    private String payTime = "";
    private String tradeNo = "";
    private String sellerId = "";
    /**
     * Merchant order number stored with the paid order; it is parsed from the Alipay result in
     * message 19 or built from the user id and time in startWxPay before WeChat payment starts.
     */
    private String outTradeNo = "";
    private String payResultMsg = "";
    /**
     * Id of the order row that message 61 receives in arg1; the paid-status updates in message 19
     * and onResume select the order row by this id.
     */
    private int orderId = 0;

    // 支付金额和支付计量单位
    private int buyCount = 1;
    private TextView payAmountLabel;
    private int deductCoins = 0;
    /**
     * Cash still owed after coins are applied; it is never negative, and a value of 0 means the
     * purchase is a full coin redemption with no payment step.
     */
    private double cashAmount = 0;
    private TextView deductLabel;
    private TextView deductNoteLabel;
    private TextView actualPayLabel;

    // 试看时长文本
    private String durationText = "0'";

    // 支付确认、确认试看弹窗操作区
    private TextView trialLabel;
    private RelativeLayout trialLayout;
    private boolean purchased = false;
    private TextView payCloseLabel;
    private TextView payButton;
    private TextView wxPayLabel;
    private TextView aliPayLabel;
    private ImageView wxPayImg;
    private ImageView aliPayImg;

    // 标题与简介
    private TextView titleLabel;
    private TextView introLabel;
    private TextView durationLabel;

    // 标题区显示集合所需相关字段
    private int collectionId = 0;
    /**
     * Copied into the collection list title by initPopups, so onCreate sets it before calling
     * initPopups; later changes do not reach the title.
     */
    private String collectionName = "";

    // 列表数据
    private ArrayList<Item_SpKt> itemList = new ArrayList<>();

    // 统一处理异步回调消息
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built during activity construction on the main thread, so every case below runs on
            // the UI thread and may touch views directly; background tasks and the Alipay thread
            // reach the UI only through these message codes.
            switch (msg.what) {
                // The view-record insert started in onCreate with code 1 delivers the new row id
                // in arg1; onDestroy uses recordId to stamp the leave time, so until this message
                // arrives that update selects id 0.
                case 1:
                    // 浏览记录编号
                    recordId = msg.arg1;
                    break;
                // Replaces the initially empty list with the loaded collection videos; a title tap
                // before this arrives shows the list popup with no rows.
                case 8:
                    // 集合视频列表
                    itemList = jhInfoTask.getArrInfo();
                    break;

                // Expects arg1 to index itemList. reset stops the old stream before bindItem sets
                // up the new source and recomputes deductCoins and cashAmount, which is why the
                // pay labels are refreshed only after bindItem.
                case 9:
                    // 切换到列表中指定项目
                    item = itemList.get(msg.arg1);
                    // 停止播放
                    videoPlayer.reset();
                    // 隐藏弹窗
                    lstPopup.dismiss();
                    // 重新绑定视频
                    bindItem();
                    // 同步支付弹窗与简介弹窗内容
                    payAmountLabel.setText(String.format("%.2f", item.getDspdj()));
                    // Reads cashAmount and deductCoins as bindItem just recomputed them, so these
                    // lines must stay after the bindItem call.
                    actualPayLabel.setText(String.format("%.2f", cashAmount));
                    deductLabel.setText(String.valueOf(deductCoins));
                    deductNoteLabel.setText("1位动币可抵扣1元，您有" + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl()) + "个位动币。");
                    introPopupTitle.setText(item.getStrSpMc());
                    introPopupBody.setText(item.getStrSpJj());
                    webPopupTitle.setText(item.getStrSpMc());
                    break;

                // One trial-timer tick. The position is turned into whole seconds and compared
                // with the trial length; below it the label shows progress, and at or past it a
                // bought item stops the timer while an unbought one is stopped and the
                // end-of-trial prompt is shown.
                case 12:
                    // The position is in milliseconds, and integer division drops the fraction,
                    // e.g. 95400 ms gives 95 s.
                    int playTime = (int) (videoPlayer.getCurrentPositionWhenPlaying() / (long) 1000);

                    if (playTime < item.getIsksc()) {
                        // 未达到可试看时长，显示已看时长
                        if (playTime < 60) {
                            trialLabel.setText("已看到" + String.valueOf(playTime) + "'，可试看至" + durationText);
                        } else {
                            // Splits whole seconds into minutes and remainder: 95 s gives mm = 1
                            // and ss = 35, shown as 1'35".
                            int mm = (int) Math.floor((double) Double.valueOf(playTime) / 60D);
                            int ss = playTime - (mm * 60);
                            trialLabel.setText("已看到" + String.valueOf(mm) + "'" + String.valueOf(ss) + "\",可试看至" + durationText + "  点击购买或兑换");
                        }
                    } else {
                        // 已达到可试看时长
                        if (item.getIisgm() == 1) {
                            // 已购买，停止计时并隐藏可试看标签
                            countdownTimer.setB_b(false);
                            trialLayout.setVisibility(View.GONE);
                        } else {
                            // 停止播放
                            JzvdStd.releaseAllVideos();
                            // releaseAllVideos stops playback, and the progress bar is set back to
                            // 0 so it does not keep showing the stopped position.
                            videoPlayer.progressBar.setProgress(0);

                            // 询问对话框
                            if (!infoPopup.isShowing()) {
                                // Ticks keep arriving after the trial ends, so the isShowing check
                                // keeps the prompt from being shown again on every tick.
                                infoPopup.showAtLocation(infoView, Gravity.TOP, 0, 0);
                            }
                        }
                    }
                    break;

                // The Alipay result map posted by the worker thread in startAliPay. Status "9000"
                // is taken as success; any other status is reported as a cancellation and the
                // method returns early, leaving the order unpaid.
                case 19:
                    // 支付结果返回
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为非“9000”则代表可能支付失败
                    if (!resultStatus.equals("9000")) {
                        paying = false;
                        waitPopup.dismiss();
                        Toast.makeText(PlayActivity.this, "您已取消支付!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // Drops the first two characters, then takes the text from the first "{"
                        // up to the first "}". Example: "xx{"a":1}tail" becomes "{"a":1}tail" and
                        // then "{"a":1}"; a nested object would be cut at its first closing brace.
                        resultInfo = resultInfo.substring(2);

                        // 字段信息
                        String content = resultInfo.substring(resultInfo.indexOf("{"), resultInfo.indexOf("}") + 1);
                        JSONObject jsonObj = new JSONObject(content);

                        // getString throws JSONException when a key is missing; that is caught and
                        // logged, so the order update below still runs with whatever these fields
                        // held before.
                        payMsg = jsonObj.getString("msg").toString();
                        payTime = jsonObj.getString("timestamp").toString();
                        tradeNo = jsonObj.getString("trade_no").toString();
                        sellerId = jsonObj.getString("seller_id").toString();
                        outTradeNo = jsonObj.getString("out_trade_no").toString();

                        // 支付信息，用于记录
                        payResultMsg = payMsg + "," + payTime + "," + tradeNo + "," + sellerId + "," + outTradeNo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 更新订单为已支付
                        editTask = new Data_GgEdit("2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", secretUtil.encrypt("and id=" + String.valueOf(orderId)), secretUtil.encrypt("zfZt=1,zffs=0,ZfBh='" + tradeNo + "',zfSj='" + payTime + "',DdBh='" + outTradeNo + "',zfmsg='" + payResultMsg + "'"), mHandler, PlayActivity.this, 0, 0, AppData.getstrQm(), 0);
                        editTask.start();
                        // Only the reference is dropped; the started task keeps running on its
                        // own.
                        editTask = null;

                        // 消息提示
                        paying = false;
                        waitPopup.dismiss();
                        payPopup.dismiss();
                        purchased = true;
                        // Result code 105 tells the launching activity that this video was bought.
                        setResult(105);
                        // With iisgm at 1, the next timer tick takes the bought branch of message
                        // 12, stopping the timer and hiding the trial bar instead of pausing
                        // playback.
                        item.setIisgm(1);
                        // 支付成功确认对话弹窗
                        succPopup.showAtLocation(succPopupView, Gravity.CENTER, 0, 0);
                    } else {
                        paying = false;
                        waitPopup.dismiss();
                        payPopup.dismiss();
                        Toast.makeText(PlayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Server time for the order. Slashes become dashes before parsing, and a
                // ParseException aborts the purchase before any order is inserted, clearing paying
                // and closing the popups.
                case 60:
                    sysTimeStr = smsCodeTask.getStrSysTime();
                    try {
                        sysTimeStr = sysTimeStr.replace("/", "-");

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        parsedDate = simpleDateFormat.parse(sysTimeStr);
                        // With cash owed, the order is inserted with reply code 61 so message 61
                        // continues with coin deduction and cash payment; with no cash owed, the
                        // order is inserted with reply code 0 and the purchase completes here at
                        // once.
                        if (cashAmount > 0 ) {
                            // 位动币抵扣及现金支付
                            // 优惠金额计算
                            double discountMoney = 0;
                            // Discount by type, e.g. cashAmount 20: type 0 with value 0.8 gives 20
                            // × 0.2 = 4.0, type 1 with value 5 gives 15, type 2 gives the value
                            // itself, type -1 gives 20; any other type leaves 0.
                            switch (item.getIfcfs()) {
                                // -1:不优惠，0：打折，1：立减金额，2：直接优惠到金额
                                case -1:
                                    discountMoney = cashAmount;
                                    break;
                                case 0:
                                    // 打折
                                    discountMoney = cashAmount * (1-item.getDfcvalue());
                                    break;
                                case 1:
                                    // 立减金额
                                    discountMoney = cashAmount - item.getDfcvalue();
                                    break;
                                case 2:
                                    // 直接优惠到金额
                                    discountMoney = item.getDfcvalue();
                                    break;
                            }

                            // 订单信息
                            String orderInfo = "0," + String.valueOf(item.getIid()) + ",'" + String.valueOf(item.getDspdj()) + "'," + String.valueOf(deductCoins) + "," + String.valueOf(cashAmount) + ",1,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                                    ",0,getdate()," + String.valueOf(item.getIdlsid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," + String.valueOf(item.getIfcfs()) +
                                    "," + String.valueOf(item.getDfcvalue()) + "," + String.valueOf(discountMoney) + ",'" + getOrderNo() + "',5";
                            // 开始加密
                            orderInfo = secretUtil.encrypt(orderInfo);
                            // The comma-separated order fields, including the getOrderNo number,
                            // are encrypted before sending; reply code 61 makes the new order id
                            // come back through message 61.
                            insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e238ebe00d5171b95c1b988ec9c1f3c478fd3503b8a0ea09ba0f11dd4a4f0a0347a", orderInfo, "2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", mHandler, 61, 99, 0, AppData.getstrQm());
                            insertTask.start();
                            insertTask = null;
                        } else {
                            // 全额兑换不用支付，插入订单
                            String orderInfo = "0," + String.valueOf(item.getIid()) + ",'" + String.valueOf(item.getDspdj()) + "'," + String.valueOf(deductCoins)
                                    + "," + String.valueOf(cashAmount) + ",1,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                                    + ",1,getdate()," + String.valueOf(item.getIdlsid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()
                                    + "," + String.valueOf(item.getIfcfs()) + "," + String.valueOf(item.getDfcvalue())
                                    + ",0,10,'全额兑换未支付现金','" + getOrderNo() + "'");

                            // 开始加密
                            orderInfo = secretUtil.encrypt(orderInfo);
                            // Reply code 0 matches no case in mHandler, so nothing follows this
                            // insert; the success popup is shown without waiting for it.
                            insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e230e1afd1f1df7f1cfbb8320cf49e5e7c85d8df1edea5ef616eaf424c9d5904c80", orderInfo, "2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", mHandler, 0, 99, 0, AppData.getstrQm());
                            insertTask.start();
                            insertTask = null;

                            // 发送广播,把获取基本信息广播出去；；
                            Intent local = new Intent();
                            // Sends the broadcast action with extra info=userinfo, the same one
                            // message 61 sends, after a coin purchase.
                            local.setAction("com.obderen.pub.info");
                            local.putExtra("info", "userinfo");
                            PlayActivity.this.sendBroadcast(local);


                            // 结束交易
                            paying = false;
                            waitPopup.dismiss();
                            payPopup.dismiss();

                            // 提示成功
                            item.setIisgm(1);
                            purchased = true;
                            setResult(105);
                            // 支付成功确认对话弹窗
                            succPopup.showAtLocation(succPopupView, Gravity.CENTER, 0, 0);
                        }

                        // 恢复默认购买数量
                        buyCount = 1;
                    } catch (ParseException e) {
                        // Only reached when the server time cannot be parsed; the pay popup is
                        // closed only if it is still open.
                        paying = false;
                        waitPopup.dismiss();

                        if (payPopup.isShowing()) {
                            payPopup.dismiss();
                        }

                        Toast.makeText(PlayActivity.this, "购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
                    }

                    break;

                // A positive arg1 is the new order id; zero or below is treated as a failed insert
                // and ends the purchase with a message.
                case 61:
                    // 订单记录
                    orderId = msg.arg1;

                    if (orderId > 0) {
                        // 扣减位动币
                        int lastBean = AppData.getP_MyInfo().get(0).getIwdbSl() - deductCoins;
                        if (lastBean < 0) {
                            lastBean = 0;
                        }

                        AppData.getP_MyInfo().get(0).setIwdbsl(lastBean);
                        // Writes the new balance as an absolute value for this user rather than
                        // subtracting on the server, so it overwrites whatever the server held.
                        editTask = new Data_GgEdit("6ed69d9fad6e79546674eadd6474a96c7cf24d958da3e5a862c8a6a2b8e1c257", secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())), secretUtil.encrypt("zhye=" + String.valueOf(lastBean)), mHandler, PlayActivity.this, 0, 0, AppData.getstrQm(), 0);
                        editTask.start();
                        editTask = null;

                        //记录位动币使用
                        // 开始加密
                        String orderInfo = secretUtil.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",1," + String.valueOf(buyCount) + ",'视频课堂购买:" + item.getStrSpMc() + " 抵扣位动币数量:" + String.valueOf(deductCoins) + "',0,5,getdate()");
                        // Logs the coin use with buyCount, the video name and the coins deducted;
                        // buyCount is only ever set to 1 in this class, so the count logged is 1.
                        insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f", orderInfo, "6ed2088603b888882df2d6bf59415a824f5afeda2daf7a123c079556bd1cb4d7", mHandler, 0, 0, 0, AppData.getstrQm());
                        insertTask.start();
                        insertTask = null;

                        // 发送广播,把获取基本信息广播出去；；
                        Intent local = new Intent();
                        local.setAction("com.obderen.pub.info");
                        local.putExtra("info", "userinfo");
                        PlayActivity.this.sendBroadcast(local);

                        // 需要现金支付时发起支付
                        if (cashAmount > 0) {
                            // 支付宝
                            if (payWay == 0) {
                                // payWay is 0 by default and after Alipay is picked, 1 after
                                // WeChat is picked in the pay popup; coins are already deducted
                                // before either payment starts.
                                startAliPay();
                            } else {
                                // 微信
                                startWxPay();
                            }
                        }
                    } else {
                        // 购买失败
                        paying = false;
                        waitPopup.dismiss();
                        payPopup.dismiss();
                        Toast.makeText(PlayActivity.this, "购买失败，请重新购买！", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
            // Reached by every case except the early return for a non-9000 Alipay status.
            super.handleMessage(msg);
        }
    };

    // 加密工具
    private SecretUtil secretUtil = new SecretUtil();
    private Date parsedDate;

    private WebView webView;
    private View webPopupView;
    private TextView webPopupTitle;
    private ImageView webPopupClose;
    private PopupWindow webPopup;

    // 当前播放信息
    private Item_SpKt item;

    // 图片加载
    private void loadImage(String strPicUrl, ImageView img) {
        // Shows a loading drawable until the image arrives and a failure drawable on error, caches
        // in memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4
        // for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // 加载
        ImageLoader.getInstance().displayImage(strPicUrl, img, options);
    }

    // 获取订单号
    private String getOrderNo() {
        // Builds "SpJh" plus the user id plus a yyyyMMddHHmmss timestamp, so two orders by the
        // same user within one second share a number. On API 26 and later an underscore separates
        // the id and the time, e.g. user 42 gives "SpJh42_" then 14 digits; older versions leave
        // it out.
        String strOrderNo = "";

        // 时间初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 高于安卓8.0
            LocalDateTime localDateTime = LocalDateTime.now();
            // %<t reuses the previous argument, so all six date fields come from the single
            // LocalDateTime.
            strOrderNo = String.format("%s_%tY%<tm%<td%<tH%<tM%<tS", "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), localDateTime);
        } else {
            // 低于安卓8.0
            //获取当前时间
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateString = simpleDateFormat.format(date);

            strOrderNo = "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + dateString;
        }

        return strOrderNo;
    }


    // 微信支付相关字段
    private PrepayIdInfo prepayInfo;//后台请求返回的数据

    // 绑定视频信息并开始播放
    private void bindItem() {
        // 活动信息绑定
        if (item.getstrSpDzOuter().equals("")) {
            // An empty outer address means the video lives on the app's media server, so the
            // relative path gets that server prefix; otherwise the outer address is used as is.
            // This repeats onCreate's binding for a newly picked item but leaves listeners and the
            // trial timer as they are.
            videoPlayer.setUp("http://media.example:8803/" + item.getStrSpDz(), item.getStrSpMc(), JzvdStd.SCREEN_NORMAL);
        } else {
            videoPlayer.setUp(item.getstrSpDzOuter(), item.getStrSpMc(), JzvdStd.SCREEN_NORMAL);
        }
        // 播放图片
        loadImage("http://media.example:8803/" + item.getStrSpFm(), videoPlayer.thumbImageView);
        // 重置播放时间
        videoPlayer.seekToInAdvance = 0;
        // 开始播放
        videoPlayer.startVideo();

        // 计算抵扣位动币数量
        if (item.getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
            // Coins applied are the smaller of the item's cap and the user's balance, e.g. cap 10
            // with balance 25 gives 10, cap 10 with balance 6 gives 6.
            deductCoins = AppData.getP_MyInfo().get(0).getIwdbSl();
        } else {
            deductCoins = item.getIgmdkwdb();
        }
        // 计算需要现金支付的数量
        if (item.getDspdj() < deductCoins) {
            // If coins would exceed the price, they are cut to the price rounded up and nothing is
            // owed, e.g. price 5.5 with 10 coins gives 6 coins and cash 0.
            deductCoins = (int) Math.ceil(item.getDspdj());
            cashAmount = 0;
        } else {
            // Otherwise the cash is the remainder, e.g. price 30.0 with 10 coins gives 20.0.
            cashAmount = item.getDspdj() - deductCoins;
        }
        // 确保现金为正数
        cashAmount = cashAmount < 0 ? 0 : cashAmount;


        // 点赞、评论、关注
        likeCountLabel.setText(String.valueOf(item.getIdzsl()));
        commentCountLabel.setText(String.valueOf(item.getIplsl()));
        followCountLabel.setText(String.valueOf(item.getIgzsl()));
        if (item.getIisgz() == 0) {
            followImg.setImageResource(R.drawable.t_video_gz1);
        } else {
            followImg.setImageResource(R.drawable.t_video_gz2);
        }

        if (item.getIisdz() == 0) {
            likeImg.setImageResource(R.drawable.t_video_xh1);
        } else {
            likeImg.setImageResource(R.drawable.t_video_xh2);
        }

        // 可试看时长提示
        if (item.getIsksc() == 0 || item.getIisgm() == 1) {
            // Zero trial length or an already bought item means free viewing, so the trial bar is
            // hidden.
            trialLabel.setText("免费看");
            trialLayout.setVisibility(View.GONE);
        } else {
            trialLayout.setVisibility(View.VISIBLE);
            // Trial text: 45 s gives "45秒"; 150 s gives mm = 2, ss = 30, so "2'30"". durationText
            // is also read by message 12.
            if (item.getIsksc() < 60) {
                // 不超过60秒也以XX计秒
                durationText = String.valueOf(item.getIsksc()) + "秒";
                trialLabel.setText("可试看" + durationText + "  点击购买或兑换");
            } else {
                // 超过60后开始以分秒计
                int mm = (int) Math.floor((double) Double.valueOf(item.getIsksc()) / 60D);
                int ss = item.getIsksc() - (mm * 60);
                durationText = String.valueOf(mm) + "'" + String.valueOf(ss) + "\"";
                trialLabel.setText("可试看" + durationText + "  点击购买或兑换");
            }
        }

        // 标题、简介、时长
        if (item.getIjhid() == 0) {
            titleLabel.setText(item.getStrSpMc());
        } else {
            titleLabel.setText("[集合]" + item.getStrSpMc());
        }
        introLabel.setText(item.getStrSpJj());

        // Video length: 0 gives "0'", values under 60 are shown as the number with ', e.g. 45
        // gives "45'", and 125 gives 2 and 5, shown as 2'5".
        if (item.getIspsc() == 0) {
            durationLabel.setText("0'");
        } else {
            if (item.getIspsc() < 60) {
                durationLabel.setText(String.valueOf(item.getIspsc()) + "'");
            } else {
                int mm =  (int) Math.floor((double) Double.valueOf(item.getIspsc()) / 60D);
                int ss = item.getIspsc() - (mm * 60);

                durationLabel.setText(String.valueOf(mm) + "'" + String.valueOf(ss) + "\"");
            }
        }
    }

    /**
     * Requests a WeChat prepay order for cashAmount multiplied by 100 and passed as text, then on
     * success starts the WeChat payment; the result does not come back here but through the
     * application value checked in onResume.
     */
    private void startWxPay(){

        //订单编号：商户订单号，商家自定义，保持唯一性
        Date date=new Date();
        // A second-resolution timestamp serves as the merchant order number for the prepay
        // request.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        String out_trade_no=simpleDateFormat.format(date);

        // 微信支付的共同参数
        WxPayBean payBean = new WxPayBean();

        // 统一下单
        NetWorkFactory.UnfiedOrder(new OrederSendInfo(payBean.getstrAppId(), payBean.getpartnerid(), WXpayUtils.genNonceStr(), "课堂视频商品购买："+item.getStrSpMc(), out_trade_no, String.valueOf(cashAmount*100), "127.0.0.1", "www.store.example", "APP"), new NetWorkFactory.Listerner() {
            // The permission calls first deny every type, then allow null, primitives,
            // PrepayIdInfo and String; XML that names any other type makes fromXML throw, and the
            // catch below shows the failure toast.
            @Override
            public void Success(String response) {
                try {
                    //预发送id prepayId
                    XStream xStream= new XStream();
                    xStream.addPermission(NoTypePermission.NONE);
                    xStream.addPermission(NullPermission.NULL);
                    xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                    xStream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                    xStream.processAnnotations(PrepayIdInfo.class);

                    prepayInfo=(PrepayIdInfo) xStream.fromXML(response);

                    //这里prepay_id为Null代表获取不到预订单
                    if(prepayInfo.getPrepay_id() != null) {

                        //订单号记录
                        Date date=new Date();
                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nowDateStr = simpleDateFormat.format(date);
                        // User id, "wdkp" and the current time form the order number that onResume
                        // later writes into the order row along with payTime and payResultMsg.
                        outTradeNo = AppData.getP_MyInfo().get(0).getIUserId()+"wdkp"+nowDateStr;
                        payTime = nowDateStr;
                        payResultMsg = "微信支付:" + prepayInfo.getNonce_str() + " " + prepayInfo.getMch_id() + " " + prepayInfo.getReturn_msg();
                        // Hands the prepay id to the WeChat payment; only a non-null prepay id
                        // gets this far.
                        WXpayUtils.Pay(prepayInfo.getPrepay_id());
                    }else{
                        Toast.makeText(MyApplication.getContext(),"支付失败！",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(MyApplication.getContext(),"支付失败！",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void Faiulre(String error) {

            }
        });
    }


    // 弹窗等待标签文本
    private TextView waitLabel;

    // 确认支付的弹窗
    private View waitView;
    private View payPopupView;
    private PopupWindow waitPopup;
    private PopupWindow payPopup;

    // 数量加减按钮
    private ImageView addCountImg;
    private ImageView subCountImg;

    // 购买成功弹窗
    private View succPopupView;
    private PopupWindow succPopup;
    private TextView succPopupTitle;
    private TextView succPopupOk;
    private ImageView succPopupPic;



    // 初始化弹窗
    private void initPopups() {
        // 等待中提示
        waitView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
        waitLabel = (TextView) waitView.findViewById(R.id.Gg_Wat_txtInfo);
        waitLabel.setText("支付中，请等待......");
        // Full screen, so while a payment runs it covers the pay popup and the player;
        // onBackPressed also ignores back while it is showing.
        waitPopup = new PopupWindow(waitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        waitPopup.setFocusable(true);
        waitPopup.setBackgroundDrawable(new BitmapDrawable());
        waitPopup.setAnimationStyle(R.style.animation);

        // 集合
        lstPopupView = View.inflate(PlayActivity.this, R.layout.gg_pop_lst, null);
        lstPopup = new PopupWindow(lstPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lstPopup.setFocusable(false);
        lstPopup.setBackgroundDrawable(new BitmapDrawable());

        lstOkLabel = (TextView) lstPopupView.findViewById(R.id.Gg_Pop_Lst_lblOk);
        lstCloseImg = (ImageView) lstPopupView.findViewById(R.id.Gg_Pop_Lst_ImgFh);
        lstListView = (ListView) lstPopupView.findViewById(R.id.Gg_Pop_Lst_Lv);

        // 大标题绑定
        lstTitleLabel = (TextView) lstPopupView.findViewById(R.id.Gg_Pop_Lst_lblTitle);
        // collectionName must already be set when this runs, which onCreate does just before
        // calling initPopups.
        lstTitleLabel.setText(collectionName);

        // 不显示ok标签
        lstOkLabel.setText("");
        lstOkLabel.setVisibility(View.GONE);

        lstCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lstPopup.dismiss();
            }
        });

        // 视频简介
        introPopupView = View.inflate(PlayActivity.this, R.layout.gg_textview, null);
        introPopupTitle = (TextView) introPopupView.findViewById(R.id.Gg_TextView_lblTitle);
        // initPopups reads item here, so it must run after onCreate has taken the item from the
        // Intent; message 9 updates these texts when the item changes.
        introPopupTitle.setText(item.getStrSpMc());
        introPopupBody = (TextView) introPopupView.findViewById(R.id.Gg_TextView_lblNr);
        introPopupBody.setText(item.getStrSpJj());
        introPopupClose = (ImageView) introPopupView.findViewById(R.id.Gg_TextView_ImgFh);
        introPopup = new PopupWindow(introPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        introPopup.setFocusable(true);
        introPopup.setBackgroundDrawable(new BitmapDrawable());
        // Lets a long description scroll inside its TextView instead of being cut off.
        introPopupBody.setMovementMethod(new ScrollingMovementMethod());
        introPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introPopup.dismiss();
            }
        });
        introPopupTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introPopup.dismiss();
            }
        });

        // 使用网页展示
        webPopupView = View.inflate(PlayActivity.this, R.layout.gg_webview, null);
        webPopupTitle = (TextView) webPopupView.findViewById(R.id.Gg_WebView_lblTitle);
        webPopupTitle.setText(item.getStrSpMc());
        webView = (WebView) webPopupView.findViewById(R.id.Gg_WEb_webView);
        webPopupClose = (ImageView) webPopupView.findViewById(R.id.Gg_WebView_ImgFh);
        webPopup = new PopupWindow(webPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webPopup.setFocusable(true);
        webPopup.setBackgroundDrawable(new BitmapDrawable());

        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE together with the clear calls below makes every explanation page load
        // fresh from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //适应视口
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //适应屏幕大小
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //优先提高渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //是否支持网站新窗口
        webView.getSettings().setSupportMultipleWindows(true);
        //支持本地存储对象
        webView.getSettings().setDomStorageEnabled(true);
        //关闭APP缓存
        webView.getSettings().setAppCacheEnabled(false);
        //清除缓存数据
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        webPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPopup.dismiss();
            }
        });
        webPopupTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPopup.dismiss();
            }
        });

        //  支付成功，使用弹窗代替消息框
        succPopupView = View.inflate(PlayActivity.this, R.layout.gg_pop_msgbox_suss, null);
        succPopup = new PopupWindow(succPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        succPopup.setFocusable(false);
        succPopup.setBackgroundDrawable(new BitmapDrawable());
        succPopupTitle = (TextView) succPopupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        succPopupPic = (ImageView) succPopupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
        succPopupPic.setImageResource(R.drawable.t_ggmsg_alg);
        succPopupOk = (TextView) succPopupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
        // 显示样式
        succPopupTitle.setText("您的商品购买成功！");
        succPopupTitle.setTextColor(Color.rgb(0x24, 0x24, 0x24));
        succPopupTitle.setTextSize(16);
        // 绑定单击事件
        succPopupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                succPopup.dismiss();
            }
        });

        // 购买
        payPopupView = View.inflate(PlayActivity.this, R.layout.fx_sale_pop, null);
        payPopup = new PopupWindow(payPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        payPopup.setFocusable(false);
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        // 控件绑定
        payAmountLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblGmJe);
        deductLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblDkJe);
        // Uses deductCoins and cashAmount as computed in onCreate before initPopups; message 9
        // rewrites these labels for a new item.
        deductLabel.setText(String.valueOf(deductCoins));
        deductNoteLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblDkJeSm);
        deductNoteLabel.setText("1位动币可抵扣1元，您有" + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl()) + "个位动币。");

        actualPayLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblSjZfJe);

        wxPayLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblWxZf);
        aliPayLabel = (TextView) payPopupView.findViewById(R.id.Fx_Sale_Pop_lblZfbZf);

        wxPayImg = (ImageView) payPopupView.findViewById(R.id.Fx_Sale_Pop_ImgWx);
        aliPayImg = (ImageView) payPopupView.findViewById(R.id.Fx_Sale_Pop_ImgZfb);

        addCountImg = (ImageView) payPopupView.findViewById(R.id.my_vip_xf_pop_ImgGmSlAdd);
        subCountImg = (ImageView) payPopupView.findViewById(R.id.my_vip_xf_pop_ImgGmSlPre);
        payButton = (TextView) payPopupView.findViewById(R.id.my_vip_xf_pop_lblZf);
        payCloseLabel = (TextView) payPopupView.findViewById(R.id.my_vip_xf_pop_lblClose);

        // 隐藏的标签
        hiddenLabel = (TextView) payPopupView.findViewById(R.id.textView23);
        // Looked up only to be hidden; nothing else in this class uses it.
        hiddenLabel.setVisibility(View.GONE);

        // 金额赋值
        payAmountLabel.setText(String.format("%.2f", item.getDspdj()));
        actualPayLabel.setText(String.format("%.2f", cashAmount));

        // 支付单击事件 方式
        aliPayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and the label of each method set the same state: highlight the chosen
                // icon and set payWay, 0 for Alipay and 1 for WeChat, which message 61 reads to
                // choose the payment path.
                aliPayImg.setImageResource(R.drawable.t_gg_sel1);
                wxPayImg.setImageResource(R.drawable.t_gg_sel0);
                payWay = 0;
            }
        });

        aliPayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayImg.setImageResource(R.drawable.t_gg_sel1);
                wxPayImg.setImageResource(R.drawable.t_gg_sel0);
                payWay = 0;
            }
        });

        wxPayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayImg.setImageResource(R.drawable.t_gg_sel0);
                wxPayImg.setImageResource(R.drawable.t_gg_sel1);
                payWay = 1;
            }
        });

        wxPayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayImg.setImageResource(R.drawable.t_gg_sel0);
                wxPayImg.setImageResource(R.drawable.t_gg_sel1);
                payWay = 1;
            }
        });

        // 关闭
        payCloseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopup.dismiss();
            }
        });

        // 立即支付
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在提交中，返回
                if (paying) {
                    Toast.makeText(PlayActivity.this, "正在支付中！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取系统时间
                smsCodeTask = new Data_GetSysTime(mHandler, 60, AppData.getstrQm());
                smsCodeTask.start();
                // 防提交
                paying = true;
                // 等待页面
                waitPopup.showAtLocation(waitView, Gravity.TOP, 0, 0);
            }
        });

    }

    /**
     * Without an Alipay app id or key, shows a dialog and resets the purchase state. Otherwise
     * builds and signs the order for cashAmount with two decimals and runs payV2 on a new thread,
     * since it blocks until the user finishes; the result map comes back as message 19.
     */
    private void startAliPay() {
        if (TextUtils.isEmpty(AppData.getP_strZfb_AppId()) || TextUtils.isEmpty(AppData.getP_strZfb_RsA())) {
            // 弹窗提示
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);
            builder.setTitle("支付宝错误");
            builder.setMessage("您的手机上可能还未安装支付宝，请先安装后，在我的订单中进行付款!如有其它问题请联系客服人员!");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    paying = false;
                    payPopup.dismiss();
                    waitPopup.dismiss();
                }
            });
            builder.show();
            return;
        }

        // The empty-key case has already returned above, so rsa2 is always true here.
        final boolean rsa2 = (AppData.getP_strZfb_RsA().length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2, String.format("%.2f", cashAmount), "视频商品购买", "");
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = AppData.getP_strZfb_RsA();
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);

        // 订单参数加签名
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PlayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The worker thread cannot touch views, so the result goes to the main thread as
                // message 19.
                Message msg = new Message();
                msg.what = 19;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 评论页面返回，刷新评论数量
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Comment screens opened with startActivityForResult return 105 when a comment was added;
        // the count is bumped by one locally, not reloaded from the server.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 105) {
            // 修改评论数量，直接++
            item.setIplsl(item.getIplsl() + 1);
            commentCountLabel.setText(String.valueOf(item.getIplsl()));
        }
    }

    // 返回键处理
    @Override
    public void onBackPressed() {

        // Back is handled in priority order: ignored during payment, then closes the trial prompt,
        // then the pay popup, then lets the player leave full screen, and only then leaves the
        // activity.
        if (waitPopup.isShowing()) {
            return;
        }

        if (infoPopup.isShowing()) {
            infoPopup.dismiss();
            return;
        }

        if (payPopup.isShowing()) {
            payPopup.dismiss();
            return;
        }

        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        // 获取应用全局信息
        AppData = ((MyApplication) this.getApplication());

        // 控件绑定
        videoPlayer = findViewById(R.id.videoPlayer);

        // 绑定视频信息
        item = (Item_SpKt) getIntent().getSerializableExtra("item");
        // 活动信息绑定
        if (item.getstrSpDzOuter().equals("")) {
            // getSerializableExtra returns null when the "item" extra is absent, so this first
            // access would throw; everything below assumes the item is present.
            videoPlayer.setUp("http://media.example:8803/" + item.getStrSpDz(), item.getStrSpMc(), JzvdStd.SCREEN_NORMAL);
        } else {
            videoPlayer.setUp(item.getstrSpDzOuter(), item.getStrSpMc(), JzvdStd.SCREEN_NORMAL);
        }
        // 播放图片
        loadImage("http://media.example:8803/" + item.getStrSpFm(), videoPlayer.thumbImageView);
        // 重置播放时间
        videoPlayer.seekToInAdvance = 0;
        // 开始播放
        videoPlayer.startVideo();


        // 计算抵扣位动币数量
        if (item.getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
            // Same coin and cash rules as in bindItem, e.g. price 30.0, cap 10 and balance 25 give
            // 10 coins and 20.0 cash.
            deductCoins = AppData.getP_MyInfo().get(0).getIwdbSl();
        } else {
            deductCoins = item.getIgmdkwdb();
        }
        // 计算需要现金支付的数量
        if (item.getDspdj() < deductCoins) {
            deductCoins = (int) Math.ceil(item.getDspdj());
            cashAmount = 0;
        } else {
            cashAmount = item.getDspdj() - deductCoins;
        }
        // 确保现金为正数
        cashAmount = cashAmount < 0 ? 0 : cashAmount;

        // 点赞、评论、关注、更多
        likeCountLabel = (TextView) findViewById(R.id.play_lblDz);
        likeCountLabel.setText(String.valueOf(item.getIdzsl()));
        commentCountLabel = (TextView) findViewById(R.id.play_lblPl);
        commentCountLabel.setText(String.valueOf(item.getIplsl()));

        followCountLabel = (TextView) findViewById(R.id.play_lblGz);
        followCountLabel.setText(String.valueOf(item.getIgzsl()));
        followImg = (ImageView) findViewById(R.id.play_imgGz);
        if (item.getIisgz() == 0) {
            followImg.setImageResource(R.drawable.t_video_gz1);
        } else {
            followImg.setImageResource(R.drawable.t_video_gz2);
        }


        commentImg = (ImageView) findViewById(R.id.play_imgPl);
        likeImg = (ImageView) findViewById(R.id.play_imgDz);
        if (item.getIisdz() == 0) {
            likeImg.setImageResource(R.drawable.t_video_xh1);
        } else {
            likeImg.setImageResource(R.drawable.t_video_xh2);
        }

        moreImg = (ImageView) findViewById(R.id.play_imgGd);

        // 可试看时长提示
        trialLayout = (RelativeLayout) findViewById(R.id.play_RelSkSc);
        trialLabel = (TextView) findViewById(R.id.play_lblSkSc);



        // Same trial-bar rules as in bindItem; durationText set here is what message 12 shows as
        // the limit.
        if (item.getIsksc() == 0 || item.getIisgm() == 1) {
            trialLabel.setText("免费看");
            trialLayout.setVisibility(View.GONE);
        } else {
            trialLayout.setVisibility(View.VISIBLE);
            if (item.getIsksc() < 60) {
                // 不超过60秒也以XX计秒
                durationText = String.valueOf(item.getIsksc()) + "秒";
                trialLabel.setText("可试看" + durationText + "  点击购买或兑换");
            } else {
                // 超过60后开始以分秒计
                int mm = (int) Math.floor((double) Double.valueOf(item.getIsksc()) / 60D);
                int ss = item.getIsksc() - (mm * 60);
                durationText = String.valueOf(mm) + "'" + String.valueOf(ss) + "\"";
                trialLabel.setText("可试看" + durationText + "  点击购买或兑换");
            }
        }

        // 支付监听
        trialLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the trial bar opens the pay popup built in initPopups, which must have
                // run before any tap arrives.
                payPopup.showAtLocation(payPopupView, Gravity.TOP, 0, 0);
            }
        });


        // 标题、简介及时长
        titleLabel = (TextView) findViewById(R.id.play_lblSpMc);
        if (item.getIjhid() == 0) {
            titleLabel.setText(item.getStrSpMc());
        } else {
            titleLabel.setText("[集合]" + item.getStrSpMc());
        }


        introLabel = (TextView) findViewById(R.id.play_lblSpJj);
        introLabel.setText(item.getStrSpJj());

        durationLabel = (TextView) findViewById(R.id.play_lblSpSc);
        if (item.getIspsc() == 0) {
            // 无法找到视频时长
            durationLabel.setText("0'");
        } else {
            if (item.getIspsc() < 60) {
                durationLabel.setText(String.valueOf(item.getIspsc()) + "'");
            } else {
                int mPlayMinutes = (int) Math.floor((double) Double.valueOf(item.getIspsc()) / 60D);
                int mPlaySeconds = item.getIspsc() - (mPlayMinutes * 60);

                durationLabel.setText(String.valueOf(mPlayMinutes) + "'" + String.valueOf(mPlaySeconds) + "\"");
            }
        }


        introLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With an explanation flag of 1 and a page path, the page opens in the web popup
                // under the media server prefix; with no path, or no flag, the plain description
                // popup is shown.
                if (item.getIistwjs() == 1) {
                    // 图文解说
                    if (item.getstrTwJsUrl().equals("")) {
                        //弹窗显示文本
                        introPopup.showAtLocation(introPopupView, Gravity.BOTTOM, 0, 0);
                        return;
                    } else {
                        webPopup.showAtLocation(webPopupView, Gravity.TOP, 0, 0);
                        webView.loadUrl("http://media.example:8803/" + item.getstrTwJsUrl());
                    }
                } else {
                    //弹窗显示文本
                    introPopup.showAtLocation(introPopupView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only collection items open the list; a new adapter is built on each tap from the
                // current itemList with mHandler, so a list loaded by message 8 after an earlier
                // tap shows on the next tap.
                if (item.getIjhid() > 0) {
                    // 显示
                    lstPopup.showAtLocation(lstPopupView, Gravity.TOP, 0, 0);
                    jhAdapter = new Adp_BbqFx_Vedio_JhMx_Pop(itemList, 0, PlayActivity.this, mHandler);
                    lstListView.setAdapter(jhAdapter);
                    jhAdapter.notifyDataSetChanged();
                }
            }
        });


        // 点赞监听
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the like at once on screen, then inserts or deletes the server record
                // without waiting for a reply; the count never goes below zero locally.
                if (item.getIisdz() == 0) {
                    // 未点赞
                    likeImg.setImageResource(R.drawable.t_video_xh2);
                    item.setIisdz(1);
                    item.setIdzsl(item.getIdzsl() + 1);
                    likeCountLabel.setText(String.valueOf(item.getIdzsl()));

                    // 插入记录
                    String orderInfo = secretUtil.encrypt(String.valueOf(item.getIid()) + ",0,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
                    insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "cbac37ec344b33573203484c25bb29e6c6b91c95222c942028690f690af3b55b", orderInfo, "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0, 0, AppData.getstrQm());
                    insertTask.start();
                    insertTask = null;
                } else {
                    // 已点赞
                    item.setIisdz(0);
                    if (item.getIdzsl() > 0) {
                        // 点赞数减一
                        item.setIdzsl(item.getIdzsl() - 1);
                    }

                    likeCountLabel.setText(String.valueOf(item.getIdzsl()));
                    likeImg.setImageResource(R.drawable.t_video_xh1);

                    // 删除点赞
                    String delInfo = "and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and spid=" + String.valueOf(item.getIid());

                    // 加密数据
                    delInfo = secretUtil.encrypt(delInfo);
                    // Deletes by user id and video id, so every like record this user has on this
                    // video is removed.
                    delTask = new Data_GgDel(delInfo, "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0, AppData.getstrQm(), 0);
                    delTask.start();
                    delTask = null;
                }
            }
        });

        // 关注监听
        followImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as likes; the delete adds gzlx=0 to the user and video id
                // condition.
                if (item.getIisgz() == 0) {
                    // 未关注
                    followImg.setImageResource(R.drawable.t_video_gz2);
                    item.setIisgz(1);
                    item.setIgzsl(item.getIgzsl() + 1);
                    followCountLabel.setText(String.valueOf(item.getIgzsl()));

                    // 插入记录
                    String orderInfo = secretUtil.encrypt(String.valueOf(item.getIid()) + ",0,getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()));
                    insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "af5fe2c46c9e42767961eacac7a21315b6406d19db4852b7b28b9e283ec77368", orderInfo, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, 0, AppData.getstrQm());
                    insertTask.start();
                    insertTask = null;
                } else {
                    // 已关注
                    item.setIisgz(0);
                    if (item.getIgzsl() > 0) {
                        // 关注数减一
                        item.setIgzsl(item.getIgzsl() - 1);
                    }

                    followCountLabel.setText(String.valueOf(item.getIgzsl()));
                    followImg.setImageResource(R.drawable.t_video_gz1);

                    // 取消关注
                    String delInfo = "and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and gzlx=0 and gzdxid=" + String.valueOf(item.getIid());

                    // 加密数据
                    delInfo = secretUtil.encrypt(delInfo);
                    delTask = new Data_GgDel(delInfo, "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, AppData.getstrQm(), 0);
                    delTask.start();
                    delTask = null;
                }
            }
        });


        // 评论监听
        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getIid());
                intent.setClass(PlayActivity.this, Bbq_Video_Ly_Lst.class);
                // Request code 0; onActivityResult only checks the result code, 105, to bump the
                // comment count.
                PlayActivity.this.startActivityForResult(intent, 0);
            }
        });

        // 更多
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current playback position in milliseconds as a toast.
                Toast.makeText(PlayActivity.this, String.valueOf(videoPlayer.getCurrentPositionWhenPlaying()), Toast.LENGTH_LONG).show();
            }
        });


        // 插入浏览记录
        String userName = AppData.getP_MyInfo().get(0).getStrUserName();

        // Records the view with reply code 1, so message 1 stores the new row id in recordId for
        // the leave-time update in onDestroy.
        String orderInfo = secretUtil.encrypt(String.valueOf(item.getIid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
        insertTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", orderInfo, "225c3a8cfa40c725c24530e9aeb7f82954303205616e19febe8b9a581000047d", mHandler, 1, 0, 0, AppData.getstrQm());
        insertTask.start();

        // 定时启动
        if(item.getIsksc() > 0 && item.getIisgm() == 0){
            // 只有可试看时长大于0，才启动计时，等于0为免费，跳过计时
            countdownTimer = new Tim_DjS(item.getIspsc(), PlayActivity.this, mHandler, 12);
            countdownTimer.start();
        }

        // 总提示对话框
        infoView = View.inflate(PlayActivity.this, R.layout.gg_pop_msgbox_info, null);
        // Built in onCreate rather than in initPopups; message 12 and onBackPressed use it, so it
        // must exist before the timer's first tick.
        infoPopup = new PopupWindow(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoPopup.setFocusable(false);
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoMsgLabel = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        infoTitleLabel = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        infoTitleLabel.setText("");
        infoOkLabel = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        infoOkLabel.setText("现在购买或兑换");
        infoCancelLabel = (TextView) infoView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        infoCancelLabel.setText("我在想想");



        // 内容绑定
        infoTitleLabel.setText("试看结束提示");
        infoMsgLabel.setText("您的试看时间已结束，是否购买或使用位动币兑换此视频？");

        // 绑定事件
        infoOkLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pay popup only for an unbought item; a bought item just closes the
                // prompt with a notice.
                if (item.getIisgm() == 0) {
                    payPopup.showAtLocation(payPopupView, Gravity.TOP, 0, 9);
                    infoPopup.dismiss();
                } else {
                    // 隐藏提示
                    infoPopup.dismiss();
                    Toast.makeText(PlayActivity.this, "您已购买此视频，无需再次购买！", Toast.LENGTH_LONG).show();
                }
            }
        });
        infoCancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏提示
                infoPopup.dismiss();
            }
        });

        // 显示集合标题与集合中子项目
        collectionId = item.getIjhid();
        // Set before initPopups runs, which copies collectionName into the list title.
        collectionName = item.getstrJhMc();
        if (item.getIjhid() > 0 ) {
            // Loads the collection's videos with reply code 8; items with a collection id of 0
            // skip this and keep an empty list.
            jhInfoTask = new Data_GgInfo_Video_Jh_SpView((int) AppData.getP_MyInfo().get(0).getIUserId(), collectionId, 0, 1, mHandler, 8, AppData.getstrQm());
            jhInfoTask.start();
        }

        // 初始化弹窗
        initPopups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all players before the leave time is written for the view record selected by
        // recordId.
        JzvdStd.releaseAllVideos();

        // 修改离开时间
        editTask = new Data_GgEdit("225c3a8cfa40c725c24530e9aeb7f82954303205616e19febe8b9a581000047d", secretUtil.encrypt("and id=" + String.valueOf(recordId)), secretUtil.encrypt("jssj=getdate()"), mHandler, this, 0, 0, AppData.getstrQm(), 0);
        editTask.start();
        editTask = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the library's current player together with the activity; onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();

        // 判断微信结果信息；
        if (AppData.getStrWxZfDdh().equals("Ok")) {
            // The value is cleared first so this update and the success popup run only once for
            // each WeChat payment. This path stores status 2, where the Alipay path stores 1,
            // along with the order fields filled in startWxPay.
            AppData.setStrWxZfDdh("");

            // 更新订单支付状态
            editTask = new Data_GgEdit("2257b28be3394ba4b3f3ccd885cc7343f4d1b75add4fe85346abc10799a8e2ec", secretUtil.encrypt("and id=" + String.valueOf(orderId)), secretUtil.encrypt("zfzt=2,zffs=0,ZfBh='" + tradeNo + "',zfSj='" + payTime + "',DdBh='" + outTradeNo + "',zfmsg='" + payResultMsg + "'"), mHandler, this, 0, 0, AppData.getstrQm(), 0);
            editTask.start();
            editTask = null;

            // 支付成功，关闭弹窗
            paying = false;
            waitPopup.dismiss();
            payPopup.dismiss();

            // 支付成功标志
            purchased = true;
            setResult(105);
            item.setIisgm(1);

            // 支付成功确认对话弹窗
            succPopup.showAtLocation(succPopupView, Gravity.CENTER, 0, 0);
        }
    }

    // 试看结束提示弹窗
    private View infoView;
    /**
     * The trial-end prompt; message 12 shows it only while it is not already showing.
     */
    private PopupWindow infoPopup;
    private TextView infoMsgLabel;
    private TextView infoTitleLabel;
    private TextView infoOkLabel;
    private TextView infoCancelLabel;


    // 集合列表
    private View lstPopupView;
    private ListView lstListView;
    private ImageView lstCloseImg;
    private TextView lstOkLabel;
    /**
     * The collection list popup; it is not focusable, so only its close image or picking an item
     * closes it.
     */
    private PopupWindow lstPopup;
    private TextView lstTitleLabel;

    // 视频简介弹窗
    private View introPopupView;
    private TextView introPopupBody;
    private TextView introPopupTitle;
    private ImageView introPopupClose;
    /**
     * The plain description popup, shown from the bottom when there is no explanation page to
     * open.
     */
    private PopupWindow introPopup;

    /**
     * Rebuilt on every title tap; it receives mHandler, the same handler that message 9 switches
     * items through.
     */
    private Adp_BbqFx_Vedio_JhMx_Pop jhAdapter;

    // 一直隐藏的标签
    private TextView hiddenLabel;
}
