/*
 * Plays a vertical, page-at-a-time feed of videos, where each page is one entry of arrLsi and the
 * page that settles starts playing. It also runs a trial countdown for unbought videos and handles
 * purchase with a mix of deducted balance and cash. Background request objects, the Alipay worker
 * thread and adapter events all report back through the single mHandler using msg.what codes, and
 * most cases read or change iPosition, arrLsi, vh, iMdjje, dZfje, Paying and DdId. A purchase runs
 * in a fixed order: the pay button asks for server time (60), an order is inserted (61 when cash
 * is due), then the balance is deducted and Alipay (19) or WeChat Pay starts, and WeChat Pay is
 * finished in onResume. onCreate must set item_SpKt and the price split before initPopups, because
 * the popups read them.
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

public class Fx_Lst_VideoView extends Activity {


    /**
     * Vertical pager with one full-screen page per entry of arrLsi, so adapter positions and
     * arrLsi indexes are the same numbers.
     */
    RecyclerView recyclerView;

    /**
     * Decides which page counts as current once scrolling stops; onSnapPageChanged asks it for the
     * snapped view.
     */
    private PagerSnapHelper snapHelper;

    private LinearLayoutManager layoutManager;

    /**
     * Rebuilt whenever arrLsi is replaced by a loaded collection, because the adapter is given the
     * list at construction.
     */
    private Adp_VideoPage videoPageAdapter;

    private View salePopView;

    private PopupWindow salePopup;

    /**
     * Application object; entry 0 of getP_MyInfo() is used everywhere as the signed-in user for
     * ids and balance.
     */
    public MyApplication AppData;

    private SecretUtil jmhelp = new SecretUtil();

    private int ispdh = 0;
    /**
     * Id of the current view record, delivered by the insert reply (what 155). Each page change
     * and onDestroy stamp an end time on it, and it stays 0 until the first reply arrives.
     */
    private int recordid = 0;
    private TextView unitPriceLabel;

    /**
     * Server-time request started by the pay button; case 60 reads its result to continue the
     * purchase.
     */
    private Data_GetSysTime timRequest;
    /**
     * Trial timer built with what code 12, which the handler sends to updateTrialProgress. Any
     * earlier one is stopped with setB_b(false) before a new one is made, so only one timer feeds
     * the handler.
     */
    private Tim_DjS tim_djS;
    private JzvdStd videoPlayer;
    private String strSycm = "";
    private Date sysDate;
    /**
     * Set when the pay button starts a purchase and cleared on every success, cancel and failure
     * path; while it is true, further pay clicks only show a toast.
     */
    private boolean Paying = false;
    private String sysMsg = "";
    /**
     * sysTimestamp, sysTrade_no, sysOut_trade_no and payInfo are filled from the Alipay result or
     * by startWxPay, then written into the order row when payment completes.
     */
    private String sysTimestamp = "";
    private String sysTrade_no = "";
    private String sysSeller_id = "";
    private String sysOut_trade_no = "";
    private String payInfo = "";


    /**
     * Order id returned by the order insert (case 61). A value of 0 or less means the insert
     * failed. Later status updates for Alipay and WeChat Pay target this id.
     */
    private int DdId = 0;
    /**
     * Passed into the ledger insert in case 61 and set back to 1 after each case 60 run.
     */
    private int iParserStuts = 1;
    /**
     * Trial-length text such as "2分30秒", built when a trial page starts and reused by
     * updateTrialProgress in its messages.
     */
    private String strSl = "0'";
    private boolean bGmstuts = false;
    /**
     * Collection id of the video passed in the intent; a value above 0 makes onCreate load the
     * whole collection.
     */
    private int iPackId = 0;
    private String strPackMc = "";
    /**
     * Id of the video to land on once the collection list arrives in case 8.
     */
    private int iSpid = 0;
    /**
     * Backing list shared with the page adapter and the collection popup adapter; iPosition always
     * indexes into it.
     */
    private ArrayList<Item_SpKt> arrLsi = new ArrayList<>();
    private Adp_BbqFx_Vedio_JhMx_Pop AdpPlj;

    /**
     * Page last handled by onSnapPageChanged. When the snapped index equals it, playback and
     * pricing are left alone.
     */
    private int nPosition = 0;
    /**
     * Index of the current page, read by almost every handler case and by updateTrialProgress.
     */
    private int iPosition = 0;
    private Adp_VideoPage.VideoViewHolder vh = null;
    /**
     * Value of the "ismy" intent extra; when it is 1, trial handling is skipped in
     * onSnapPageChanged and in case 12.
     */
    private int iIsmy = 0;
    /**
     * Value of the "isviewmygm" intent extra; when it is 1, onCreate always loads through the
     * collection request and passes the value along.
     */
    private int iviewmygm = 0;
    //===================================
    private TextView purchaseAmountLabel;
    private TextView payAmountLabel;
    private TextView deductionLabel;
    private TextView deductionNoteLabel;
    private ImageView wechatIcon;
    private ImageView alipayIcon;
    private TextView wechatPayLabel;
    private TextView alipayLabel;
    private ImageView quantityAddIcon;
    private ImageView quantityMinusIcon;
    private TextView payButton;
    private TextView closeButton;
    private TextView hiddenLabel;
    /**
     * Chosen payment route: 0 sends the cash part to Alipay and 1 to WeChat Pay. It starts at 0
     * and the sale popup icons and labels switch it.
     */
    private int iZfLx = 0;
    //===================================
    //多少张动币抵扣
    private int iMdjje = 0;
    //需支付现金
    private double dZfje = 0;
    //===================================
    private View msgBoxView;
    private PopupWindow msgBoxPopup;
    private TextView titleTextView, msgTextView;
    private TextView okButton, cancelButton;
    private TextView waitingText;
    private View waitingView;
    private PopupWindow payingPopup;
    private View listPopView;
    private PopupWindow listPopup;
    private ImageView listBackIcon;
    private ListView optionList;
    private TextView listOkLabel, lastPosition2;
    private View introView;
    private TextView introTitleText;
    private TextView introContentText;
    private ImageView introBackIcon;
    private PopupWindow introPopup;
    private View placeholderView;
    //===================================
    private View webPopView;
    private PopupWindow webPopup;
    private TextView webTitleText;
    private WebView webView;
    private ImageView webBackIcon;
    private View successView;
    private PopupWindow successPopup;
    private ImageView successImage;
    private TextView successTitle, successOkButton;


    /**
     * Unified-order reply parsed from XML in startWxPay; its prepay id starts the WeChat Pay
     * client.
     */
    private PrepayIdInfo prepayInfo;
    /**
     * The video currently shown. It starts as the intent item and is replaced on page change, on
     * collection load and on collection selection.
     */
    private Item_SpKt item_SpKt;

    private Data_GgEdit editRequest;
    private Data_GgInsert insertRequest;
    private Data_GgInfo_Video_Jh_SpView infoRequest;

    /**
     * Built with the no-argument Handler constructor during Activity construction, so it runs on
     * the main thread. Worker threads and request objects post here, which lets every case touch
     * views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                // Both codes carry a new view-record id in arg1, and the id is kept for the next
                // end-time update.
                case 155://观看记录返回
                    recordid = msg.arg1;
                    break;
                case 12://试看计时
                    // Trial progress is only updated while the current video has a trial length,
                    // is not bought, is not the user's own, and a view holder is known.
                    if (arrLsi.get(iPosition).getIsksc() > 0 &&
                            arrLsi.get(iPosition).getIisgm() == 0 && iIsmy == 0
                            && vh != null) {
                        updateTrialProgress();
                    }
                    break;
                case 19: {//支付宝支付返回
                    // The map comes from PayTask.payV2 on the worker thread in startAlipayPay; any
                    // status other than "9000" is treated as a cancel.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (!resultStatus.equals("9000")) {
                        // Clearing Paying and the waiting popup lets the user press pay again
                        // after a cancel.
                        Paying = false;
                        payingPopup.dismiss();
                        Toast.makeText(Fx_Lst_VideoView.this, "您已取消支付!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // Drops the first two characters of the result, then parses the text from
                        // the first '{' through the first '}' as one flat JSON object.
                        String body = result.substring(2);
                        String json = body.substring(body.indexOf("{"), body.indexOf("}") + 1);
                        JSONObject object = new JSONObject(json);
                        sysMsg = object.getString("msg").toString();
                        sysTimestamp = object.getString("timestamp").toString();
                        sysTrade_no = object.getString("trade_no").toString();
                        sysSeller_id = object.getString("seller_id").toString();
                        sysOut_trade_no = object.getString("out_trade_no").toString();
                        // Comma-joined copy of the five reply fields, stored with the order as its
                        // payment message.
                        payInfo = sysMsg + "," + sysTimestamp + "," + sysTrade_no + "," + sysSeller_id + "," + sysOut_trade_no;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Marks order DdId as paid and stores the trade number, timestamp and
                        // order number taken from the reply.
                        new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
                                jmhelp.encrypt("and id=" + String.valueOf(DdId)),
                                jmhelp.encrypt("zfZt=1,zffs=0,ZfBh='" + sysTrade_no + "',zfSj='" + sysTimestamp + "',DdBh='" +
                                        sysOut_trade_no + "',zfmsg='" + payInfo + "'"),
                                mHandler, Fx_Lst_VideoView.this, 0, 0, AppData.getstrQm(), 0).start();
                        Paying = false;
                        payingPopup.dismiss();
                        salePopup.dismiss();
                        bGmstuts = true;
                        // Flagging the local item as bought stops the trial checks in case 12 and
                        // updateTrialProgress for this video.
                        arrLsi.get(iPosition).setIisgm(1);
                        // Result code 105 goes back to the activity that started this one when it
                        // finishes.
                        Fx_Lst_VideoView.this.setResult(105);
                        successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                    } else {
                        Paying = false;
                        payingPopup.dismiss();
                        salePopup.dismiss();
                        Toast.makeText(Fx_Lst_VideoView.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 8://合集视频列表返回
                    // Replaces the list with the whole collection and looks for iSpid in it. If
                    // the id is missing, iPosition keeps its previous value, which is 0 on first
                    // load.
                    arrLsi = Fx_Lst_VideoView.this.infoRequest.getArrInfo();
                    for (int i = 0; i < arrLsi.size(); i++) {
                        if (arrLsi.get(i).getIid() == iSpid) {
                            iPosition = i;
                            break;
                        }
                    }
                    // The adapter is given the user's current balance from getIwdbSl().
                    videoPageAdapter = new Adp_VideoPage(Fx_Lst_VideoView.this, arrLsi, AppData.getP_MyInfo().get(0).getIwdbSl(), mHandler);


                    recyclerView.setAdapter(videoPageAdapter);
                    // Matching nPosition to the landing page stops the next idle scroll from
                    // treating it as a page change and redoing its setup.
                    nPosition = iPosition;
                    Jzvd.releaseAllVideos();
                    // Videos are released before the jump, so nothing from the old page keeps
                    // playing.
                    recyclerView.scrollToPosition(iPosition);
                    item_SpKt = arrLsi.get(iPosition);
                    break;
                case 9://合集中选择视频
                    // Sent by the collection popup list with the chosen index in arg1.
                    iPosition = msg.arg1;
                    iSpid = arrLsi.get(iPosition).getIid();
                    // nPosition is set before scrolling, so onSnapPageChanged sees no change when
                    // the scroll settles.
                    nPosition = iPosition;
                    item_SpKt = arrLsi.get(iPosition);
                    Jzvd.releaseAllVideos();
                    recyclerView.scrollToPosition(iPosition);
                    listPopup.dismiss();
                    break;
                case 170: {//开始播放
                    // A playback-start event carries the page index in arg1 and that page's view
                    // holder in obj.
                    iPosition = msg.arg1;

                    vh = (Adp_VideoPage.VideoViewHolder) msg.obj;

                    // Increments the play count bgCs of the video on the server.
                    Data_GgEdit de = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
                            jmhelp.encrypt("and id=" + String.valueOf(arrLsi.get(iPosition).getIid())),
                            jmhelp.encrypt("bgCs=bgCs+1"),
                            mHandler,
                            Fx_Lst_VideoView.this, 0, 0, AppData.getstrQm(), 0);

                    de.start();
                    // Trial mode applies when getIsksc() is non-zero and the video is not marked
                    // bought.
                    if (arrLsi.get(iPosition).getIsksc() != 0 && arrLsi.get(iPosition).getIisgm() != 1) {
                        vh.RelSkSc.setVisibility(View.VISIBLE);

                        int SpSksc = (arrLsi.get(iPosition)).getIsksc();

                        // Turns seconds into trial text: 45 gives "45秒", while 150 gives iFz = 2
                        // and "2分30秒".
                        if (SpSksc < 60) {
                            strSl = (String.valueOf(SpSksc) + "秒");
                            vh.lblSkSc.setText("可试看" + strSl + "  点击购买");
                        } else {
                            int iFz = (int) Math.floor(Double.valueOf(SpSksc) / 60);
                            String strFz = String.valueOf(iFz) + "分";
                            strSl = strFz + String.valueOf(SpSksc - iFz * 60) + "秒";
                            vh.lblSkSc.setText("可试看" + strSl + "  点击购买");
                        }

                        // The old timer is stopped first, so a previous page cannot keep posting
                        // code 12 against the new page.
                        if (tim_djS != null) {
                            tim_djS.setB_b(false);
                            tim_djS = null;
                        }
                        tim_djS = new Tim_DjS(arrLsi.get(iPosition).getIspsc(), Fx_Lst_VideoView.this, mHandler, 12);
                        tim_djS.start();
                    } else {
                        // Free or bought videos show "免费看", hide the trial bar and stop any
                        // running timer.
                        vh.lblSkSc.setText("免费看");
                        vh.RelSkSc.setVisibility(View.GONE);
                        if (tim_djS != null) {
                            tim_djS.setB_b(false);
                            tim_djS = null;
                        }
                    }
                }
                break;
                case 60://获得系统时间

                    try {

                        strSycm = timRequest.getStrSysTime();

                        // Slashes are turned into dashes to fit the "yyyy-MM-dd" pattern. A parse
                        // failure goes to the ParseException branch, which aborts the purchase.
                        strSycm = strSycm.replace("/", "-");
                        SimpleDateFormat STsdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        sysDate = STsdf.parse(strSycm);

                        double dzsrjzz = 0;

                        // When cash is due, the order is inserted with reply code 61 and payment
                        // continues in case 61. With nothing to pay, the order is inserted and the
                        // purchase is finished here at once.
                        if (dZfje > 0) {

                            // dzsrjzz depends on getIfcfs(). With dZfje = 20: -1 gives 20; 0 with
                            // value 0.3 gives 20 × 0.7 = 14; 1 with value 5 gives 15; 2 gives the
                            // value itself; any other mode leaves 0.
                            switch (arrLsi.get(iPosition).getIfcfs()) {
                                case -1:
                                    dzsrjzz = dZfje;
                                    break;
                                case 0://比例
                                    dzsrjzz = dZfje * (1 - arrLsi.get(iPosition).getDfcvalue());
                                    break;
                                case 1:
                                    dzsrjzz = dZfje - arrLsi.get(iPosition).getDfcvalue();
                                    break;
                                case 2:
                                    dzsrjzz = arrLsi.get(iPosition).getDfcvalue();
                                    break;
                            }


                            // Comma-separated value list mixing literals with server getdate()
                            // expressions, ending with buildOrderNo() and 5; it is encrypted
                            // before being sent.
                            String para = "0," + String.valueOf(arrLsi.get(iPosition).getIid()) +
                                    ",'" + String.valueOf(arrLsi.get(iPosition).getDspdj()) + "'," +
                                    String.valueOf(iMdjje) + "," + String.valueOf(dZfje) + ",1,getdate()," +
                                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",0,getdate()," +
                                    String.valueOf(arrLsi.get(iPosition).getIdlsid()) + "," +
                                    String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + "," +
                                    String.valueOf(arrLsi.get(iPosition).getIfcfs()) + "," +
                                    String.valueOf(arrLsi.get(iPosition).getDfcvalue()) + "," +
                                    String.valueOf(dzsrjzz) + ",'" +
                                    buildOrderNo() + "',5";
                            String encryptedData = jmhelp.encrypt(para);


                            // Reply code 61 routes the new order id back to case 61 in arg1.
                            Data_GgInsert insert = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                    "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e238ebe00d5171b95c1b988ec9c1f3c478fd3503b8a0ea09ba0f11dd4a4f0a0347a",
                                    encryptedData,
                                    "225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
                                    mHandler, 61, 99, 0, AppData.getstrQm());
                            insert.start();
                        } else {

                            // Full-deduction order: the field after the user id is 1 instead of 0,
                            // and the row ends with 0, 10 and a fixed note in place of the split
                            // amount.
                            String para = "0," + String.valueOf(arrLsi.get(iPosition).getIid()) +
                                    ",'" + String.valueOf(arrLsi.get(iPosition).getDspdj()) + "'," +
                                    String.valueOf(iMdjje) + "," + String.valueOf(dZfje) + ",1,getdate()," +
                                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",1,getdate()," +
                                    String.valueOf(arrLsi.get(iPosition).getIdlsid()) +
                                    "," + String.valueOf((AppData.getP_MyInfo().get(0).getIGxId()) + "," +
                                    String.valueOf(arrLsi.get(iPosition).getIfcfs()) +
                                    "," + String.valueOf(arrLsi.get(iPosition).getDfcvalue()) +
                                    "," + "0,10,'全额兑换未支付现金','" + buildOrderNo() + "'");
                            String encryptedData = jmhelp.encrypt(para);


                            // Reply code 0 has no case in the handler, so the success UI below is
                            // shown without waiting for this insert.
                            Data_GgInsert insert = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                    "7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e230e1afd1f1df7f1cfbb8320cf49e5e7c85d8df1edea5ef616eaf424c9d5904c80",
                                    encryptedData,
                                    "225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
                                    mHandler, 0, 99, 0, AppData.getstrQm());
                            insert.start();


                            // Broadcasts action com.obderen.pub.info with "userinfo" so listeners
                            // reload user data after the balance changes.
                            Intent intent = new Intent();
                            intent.setAction("com.obderen.pub.info");
                            intent.putExtra("info", "userinfo");
                            Fx_Lst_VideoView.this.sendBroadcast(intent);
                            Paying = false;
                            payingPopup.dismiss();
                            salePopup.dismiss();
                            //============================
                            arrLsi.get(iPosition).setIisgm(1);
                            //============================
                            bGmstuts = true;
                            Fx_Lst_VideoView.this.setResult(105);
                            successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                        }
                        // Resets the value used in the ledger insert of case 61.
                        iParserStuts = 1;


                    } catch (ParseException e) {
                        // Server time could not be parsed, so the pay state is cleared and the
                        // sale popup closed so the user can start again.
                        Paying = false;
                        payingPopup.dismiss();
                        if (salePopup.isShowing()) {
                            salePopup.dismiss();
                        }
                        Toast.makeText(Fx_Lst_VideoView.this, "购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 61://订单保存返回
                    // An order id above 0 means the order row exists, so the balance deduction and
                    // cash payment can go ahead.
                    DdId = msg.arg1;
                    if (DdId > 0) {
                        //扣除抵扣的位动币
                        int iYe = AppData.getP_MyInfo().get(0).getIwdbSl() - iMdjje;
                        if (iYe < 0) {
                            iYe = 0;
                        }
                        AppData.getP_MyInfo().get(0).setIwdbsl(iYe);

                        // Writes the new balance to zhye for this user; the in-memory copy was
                        // already updated above.
                        new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                jmhelp.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                                jmhelp.encrypt("zhye=" + String.valueOf(iYe)),
                                mHandler, Fx_Lst_VideoView.this, 0, 0, AppData.getstrQm(), 0).start();

                        // Ledger row recording the video name and the number deducted;
                        // iParserStuts is one of its values.
                        String strpara = jmhelp.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",1," +
                                String.valueOf(iParserStuts) + ",'视频课堂购买:" + arrLsi.get(iPosition).getStrSpMc() +
                                " 抵扣位动币数量:" + String.valueOf(iMdjje) + "',0,5,getdate()");
                        new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
                                strpara,
                                "6ed2088603b888882df2d6bf59415a824f5afeda2daf7a123c079556bd1cb4d7",
                                mHandler, 0, 0, 0, AppData.getstrQm()).start();

                        Intent intent = new Intent();
                        intent.setAction("com.obderen.pub.info");
                        intent.putExtra("info", "userinfo");
                        Fx_Lst_VideoView.this.sendBroadcast(intent);

                        // Only the cash part is sent to a payment service, using the route chosen
                        // in iZfLx.
                        if (dZfje > 0) {
                            if (iZfLx == 0) {
                                startAlipayPay();
                            } else {
                                startWxPay();
                            }
                        }
                    } else {
                        // Order insert failed, so nothing was deducted and the purchase is
                        // abandoned with a toast.
                        Paying = false;
                        payingPopup.dismiss();
                        salePopup.dismiss();
                        Toast.makeText(Fx_Lst_VideoView.this, "购买失败，请重新购买！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 161: {//点赞
                    // Like toggle driven by getIisdz(): 0 adds one to the count and inserts a like
                    // row; otherwise the count drops by one, never below 0, and the user's row for
                    // this video is deleted.
                    if (arrLsi.get(iPosition).getIisdz() == 0) {
                        arrLsi.get(iPosition).setIdzsl(arrLsi.get(iPosition).getIdzsl() + 1);
                        String strpara = jmhelp.encrypt(String.valueOf(arrLsi.get(iPosition).getIid()) + ",0,getdate()," +
                                AppData.getP_MyInfo().get(0).getIUserId());
                        new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "cbac37ec344b33573203484c25bb29e6c6b91c95222c942028690f690af3b55b",
                                strpara,
                                "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c",
                                mHandler, 0, 0, 0, AppData.getstrQm()).start();
                    } else {
                        if (arrLsi.get(iPosition).getIdzsl() > 0) {
                            arrLsi.get(iPosition).setIdzsl(arrLsi.get(iPosition).getIdzsl() - 1);
                        }
                        String strpara = jmhelp.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                                " and spid=" + String.valueOf(arrLsi.get(iPosition).getIid()));
                        new Data_GgDel(strpara,
                                "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c",
                                mHandler, 0, 0, AppData.getstrQm(), 0).start();
                    }
                }
                break;
                case 162: {//进入留言
                    // Opens the comment screen for this video; a 105 result is handled in
                    // onActivityResult to raise the comment count.
                    Intent intent = new Intent();
                    intent.putExtra("id", arrLsi.get(iPosition).getIid());
                    intent.setClass(Fx_Lst_VideoView.this, Bbq_Video_Ly_Lst.class);
                    Fx_Lst_VideoView.this.startActivityForResult(intent, 0);
                }
                break;
                case 163: {//合集明细
                    // Only videos that belong to a collection (getIjhid() > 0) open the collection
                    // list.
                    if (arrLsi.get(iPosition).getIjhid() > 0) {
                        listPopup.showAtLocation(listPopView, Gravity.TOP, 0, 0);

                        // A new adapter is built on every open, so the list reflects the current
                        // arrLsi and iPosition.
                        AdpPlj = new Adp_BbqFx_Vedio_JhMx_Pop(arrLsi, iPosition, Fx_Lst_VideoView.this, mHandler);
                        optionList.setAdapter(AdpPlj);

                        AdpPlj.notifyDataSetChanged();
                    }
                }
                break;
                case 164: {//简介
                    introTitleText.setText(arrLsi.get(iPosition).getStrSpMc());

                    // Illustrated intro (getIistwjs() == 1) with a non-empty URL opens the web
                    // popup; an empty URL or any other flag shows the plain text intro.
                    if (arrLsi.get(iPosition).getIistwjs() == 1) {
                        if (arrLsi.get(iPosition).getstrTwJsUrl().equals("")) {
                            introContentText.setText(arrLsi.get(iPosition).getStrSpJj());
                            introPopup.showAtLocation(introView, Gravity.BOTTOM, 0, 0);
                        } else {
                            webPopup.showAtLocation(webPopView, Gravity.TOP, 0, 0);
                            webView.loadUrl("http://media.vendor.example:8803/" + arrLsi.get(iPosition).getstrTwJsUrl());
                        }
                    } else {
                        introContentText.setText(arrLsi.get(iPosition).getStrSpJj());
                        introPopup.showAtLocation(introView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
                case 165: {//收藏
                    // Favourite toggle like the like case: getIisgz() 0 inserts a row and raises
                    // the count; otherwise it deletes the user's row with gzlx=0 for this video
                    // and lowers the count, never below 0.
                    if (arrLsi.get(iPosition).getIisgz() == 0) {
                        arrLsi.get(iPosition).setIgzsl(arrLsi.get(iPosition).getIgzsl() + 1);
                        String strpara = jmhelp.encrypt(String.valueOf(arrLsi.get(iPosition).getIid()) + ",0,getdate()," +
                                AppData.getP_MyInfo().get(0).getIUserId());
                        new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "af5fe2c46c9e42767961eacac7a21315b6406d19db4852b7b28b9e283ec77368",
                                strpara,
                                "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",
                                mHandler, 0, 0, 0, AppData.getstrQm()).start();
                    } else {
                        if (arrLsi.get(iPosition).getIgzsl() > 0) {
                            arrLsi.get(iPosition).setIgzsl(arrLsi.get(iPosition).getIgzsl() - 1);
                        }
                        String strpara = jmhelp.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                                " and gzlx=0 and gzdxid=" + String.valueOf(arrLsi.get(iPosition).getIid()));
                        new Data_GgDel(strpara,
                                "225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",
                                mHandler, 0, 0, AppData.getstrQm(), 0).start();
                    }
                }
                break;
                case 166://购买
                    // Fills the sale popup from the split last computed for the current page
                    // before showing it.
                    purchaseAmountLabel.setText(String.format("%.2f", arrLsi.get(iPosition).getDspdj()));
                    payAmountLabel.setText(String.format("%.2f", dZfje));
                    deductionLabel.setText(String.valueOf(iMdjje));
                    unitPriceLabel.setText(String.format("%.2f", arrLsi.get(iPosition).getDspdj()));
                    salePopup.showAtLocation(salePopView, Gravity.TOP, 0, 0);
                    break;
                case 167://试看结束提示
                {
                    // Checked first so repeated trial-end posts do not show the prompt twice.
                    if (!msgBoxPopup.isShowing()) {
                        msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the playing position as whole seconds and compares it with the trial length
     * getIsksc(). Below the limit it shows the time watched plus a buy hint. At or past the limit,
     * a bought video stops the timer and hides the bar; otherwise the player is reset and code 167
     * is posted to show the buy prompt.
     */
    private void updateTrialProgress() {
        Adp_VideoPage.VideoViewHolder holder = vh;
        if (holder != null) {
            // Milliseconds are divided by 1000 and truncated, so 75 900 ms counts as 75 seconds.
            int position1 = (int) (holder.videoPlayer.getCurrentPositionWhenPlaying() / 1000);
            if (position1 < arrLsi.get(iPosition).getIsksc()) {
                if (position1 < 60) {
                    vh.lblSkSc.setText("已看到" + String.valueOf(position1) + "秒，可试看至" + strSl + ",点击购买");
                } else {

                    int sk = position1;
                    // 75 seconds gives iFz = 1, and the label shows "1分15秒".
                    int iFz = (int) Math.floor(Double.valueOf(sk) / 60);
                    String strFz = String.valueOf(iFz) + "分";

                    vh.lblSkSc.setText("已看到" + strFz + String.valueOf(sk - iFz * 60) + "秒,可试看至" + strSl + "  点击购买");
                }
            } else {
                if (position1 < 60) {
                    vh.lblSkSc.setText("已看到" + String.valueOf(position1) + "秒，可试看至" + strSl);
                } else {
                    int sk = position1;
                    int iFz = (int) Math.floor(Double.valueOf(sk) / 60);
                    String strFz = String.valueOf(iFz) + "分";

                    vh.lblSkSc.setText("已看到" + strFz + String.valueOf(sk - iFz * 60) + "秒,可试看至" + strSl + "  点击购买");
                }
                //试看时间已到
                if (arrLsi.get(iPosition).getIisgm() == 1) {
                    tim_djS.setB_b(false);
                    vh.RelSkSc.setVisibility(View.GONE);
                } else {
                    // Resetting the player stops playback at the trial limit, and the prompt in
                    // case 167 then offers purchase.
                    Jzvd player = vh.videoPlayer;
                    player.seekToInAdvance = 1l;
                    player.reset();
                    Message message = new Message();
                    message.arg1 = iPosition;
                    message.what = 167;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current player when the activity leaves the foreground; onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Called when scrolling goes idle. If the snapped page differs from nPosition, it starts that
     * page's video, recomputes the price split and sets up the trial. Whenever a snapped view
     * exists, it also closes the previous view record, inserts a new one (reply 155) and raises
     * the play count.
     */
    private void onSnapPageChanged(RecyclerView mRecyclerView, SnapHelper mSnapHelper,
                                   LinearLayoutManager mLayoutManager) {

        View snapView = mSnapHelper.findSnapView(mLayoutManager);

        if (snapView != null) {

            // Adapter position of the snapped page; it is also the index into arrLsi.
            int currentPageIndex = mRecyclerView.getChildAdapterPosition(snapView);

            // 只有页面真正发生变化时才执行操作
            if (nPosition != currentPageIndex) {

                iPosition = currentPageIndex;

                // Every player is released before the new page starts, so only the snapped video
                // plays.
                Jzvd.releaseAllVideos();

                // 获取当前页面的视图，并开始播放视频
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(snapView);
                if (viewHolder instanceof Adp_VideoPage.VideoViewHolder) {
                    Adp_VideoPage.VideoViewHolder videoHolder = (Adp_VideoPage.VideoViewHolder) viewHolder;
                    videoHolder.videoPlayer.startVideo();

                    vh = videoHolder;

                    item_SpKt = arrLsi.get(currentPageIndex);

                    // iMdjje becomes the smaller of the video's cap getIgmdkwdb() and the user's
                    // balance: a cap of 10 with a balance of 6 gives 6, and a cap of 3 gives 3.
                    if (arrLsi.get(currentPageIndex).getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
                        iMdjje = AppData.getP_MyInfo().get(0).getIwdbSl();
                    } else {
                        iMdjje = arrLsi.get(currentPageIndex).getIgmdkwdb();
                    }

                    // If the price is below iMdjje, the price rounded up is deducted and no cash
                    // is due: a price of 4.5 with iMdjje 6 gives iMdjje 5 and dZfje 0. Otherwise a
                    // price of 12.5 gives dZfje 6.5.
                    if(arrLsi.get(currentPageIndex).getDspdj()<iMdjje){

                        iMdjje = (int)Math.ceil(arrLsi.get(currentPageIndex).getDspdj());
                        dZfje =0;

                    }else{
                        dZfje = arrLsi.get(currentPageIndex).getDspdj() - iMdjje;
                    }

                    if (dZfje < 0) {
                        dZfje = 0;
                    }

                    // Same trial rule as case 170, but the user's own videos (iIsmy 1) never get a
                    // trial bar here.
                    if (item_SpKt.getIsksc() != 0 && item_SpKt.getIisgm() != 1 && iIsmy !=1){
                        vh.RelSkSc.setVisibility(View.VISIBLE);

                        int SpSksc = item_SpKt.getIsksc();

                        if (SpSksc < 60) {
                            strSl = (String.valueOf(SpSksc) + "秒");
                            vh.lblSkSc.setText("可试看" + strSl + "  点击购买");
                        } else {
                            int iFz = (int) Math.floor(Double.valueOf(SpSksc) / 60);
                            String strFz = String.valueOf(iFz) + "分";
                            strSl = strFz + String.valueOf(SpSksc - iFz * 60) + "秒";
                            vh.lblSkSc.setText("可试看" + strSl + "  点击购买");
                        }

                        if (tim_djS != null) {
                            tim_djS.setB_b(false);
                            tim_djS = null;
                        }
                        tim_djS = new Tim_DjS(arrLsi.get(iPosition).getIspsc(), Fx_Lst_VideoView.this, mHandler, 12);
                        tim_djS.start();
                    }else{
                        vh.lblSkSc.setText("免费看");
                        vh.RelSkSc.setVisibility(View.GONE);
                        if (tim_djS != null) {
                            tim_djS.setB_b(false);
                            tim_djS = null;
                        }
                    }
                }
            }

            // Stamps the end time on the view record stored from the last 155 reply, before a new
            // record is inserted for this page.
            editRequest = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
                    jmhelp.encrypt("and id=" + String.valueOf(recordid)),
                    jmhelp.encrypt("jssj=getdate()"),
                    mHandler,
                    this,
                    0, 0, AppData.getstrQm(), 0);
            editRequest.start();

            AppData.getP_MyInfo().get(0).getStrUserName();
            String strpara = jmhelp.encrypt(String.valueOf(arrLsi.get(currentPageIndex).getIid()) + "," +
                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
            // Reply code 155 stores the new record id in recordid for the next end-time update.
            insertRequest = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", strpara,
                    "225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", mHandler,
                    155, 0, 0, AppData.getstrQm());
            insertRequest.start();

            Data_GgEdit dee_bfs = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
                    jmhelp.encrypt("and id=" + String.valueOf(arrLsi.get(currentPageIndex).getIid())),
                    jmhelp.encrypt("bgCs=bgCs+1"), mHandler,
                    this, 0, 0, AppData.getstrQm(), 0);
            dee_bfs.start();

            // Remembered so the next idle event on the same page skips the page-change work.
            nPosition = currentPageIndex;  // 更新到当前页
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initRecyclerView looks up the recycler view.
        setContentView(R.layout.activity_main_video);

        AppData = (MyApplication) getApplication();

        //=======================================================

        Intent it = getIntent();
        // The intent must carry a serializable Item_SpKt under "item"; every later step reads it.
        item_SpKt = (Item_SpKt) it.getSerializableExtra("item");
        iIsmy = it.getIntExtra("ismy", 0);
        iviewmygm = it.getIntExtra("isviewmygm", 0);

        // Same price split as onSnapPageChanged, done here for the first video because no
        // page-change event fires for it.
        if (item_SpKt.getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
            iMdjje = AppData.getP_MyInfo().get(0).getIwdbSl();
        } else {
            iMdjje = item_SpKt.getIgmdkwdb();
        }

        if(item_SpKt.getDspdj()<iMdjje){

            iMdjje = (int)Math.ceil(item_SpKt.getDspdj());
            dZfje =0;

        }else{
            dZfje = item_SpKt.getDspdj() - iMdjje;
        }

        if (dZfje < 0) {
            dZfje = 0;
        }
        //=======================================================
        initRecyclerView();
        //=======================================================

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Idle means the pager has snapped, so the page is handled; while settling, every
                // video is released so nothing plays mid-swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onSnapPageChanged(rv, snapHelper, layoutManager);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 在滑动过程中释放视频资源
                    Jzvd.releaseAllVideos();
                }
            }
        });

        // Copied out before initPopups, which uses strPackMc for the collection list title.
        iSpid = item_SpKt.getIid();
        iPackId = item_SpKt.getIjhid();
        strPackMc = item_SpKt.getstrJhMc();

        // Must run after the price split above, because the sale popup reads iMdjje and dZfje, and
        // before any handler message that shows a popup.
        initPopups();
        // A single video that is not in a collection and not in the iviewmygm mode is shown alone:
        // arrLsi holds just this item, a view record is inserted, and the adapter is set here.
        if (item_SpKt.getIjhid() <= 0 && iviewmygm != 1) {



            arrLsi.add(item_SpKt);

            AppData.getP_MyInfo().get(0).getStrUserName();
            String strpara = jmhelp.encrypt(String.valueOf(arrLsi.get(0).getIid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
            insertRequest = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    "44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", strpara,
                    "225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", mHandler,
                    155, 0, 0, AppData.getstrQm());
            insertRequest.start();

            videoPageAdapter = new Adp_VideoPage(Fx_Lst_VideoView.this, arrLsi, AppData.getP_MyInfo().get(0).getIwdbSl(), mHandler);
            recyclerView.setAdapter(videoPageAdapter);


        } else {
            // Otherwise the collection list is requested with reply code 8, which fills arrLsi and
            // jumps to iSpid.
            infoRequest = new Data_GgInfo_Video_Jh_SpView((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    iPackId, iviewmygm, 1, mHandler, 8, AppData.getstrQm());
            infoRequest.start();
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // Shows placeholder images while loading and on failure, caches in memory and on disk, and
        // decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)   // 加载时显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)           // 失败时显示的图片
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    private void initRecyclerView() {

        recyclerView = findViewById(R.id.main_recycler_view);

        // Vertical, non-reversed layout; together with PagerSnapHelper each fling stops on exactly
        // one full page.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);


        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Builds "SpJh" plus the user id plus a yyyyMMddHHmmss local timestamp. The API 26+ branch
     * puts "_" between the prefix and the timestamp, while the older branch does not. Because it
     * is second-resolution, two calls in the same second for one user give the same value.
     */
    private String buildOrderNo() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime now = LocalDateTime.now();
            // The %< flags reuse the same LocalDateTime argument for every date and time field.
            return String.format("%s_%tY%<tm%<td%<tH%<tM%<tS", "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), now);
        } else {
            // 传统方式（兼容旧设备）
            Date date = new Date();
            String timeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            return "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + timeStr;
        }
    }

    /**
     * Sends a unified order to WeChat Pay for the cash part and, on a reply with a prepay id,
     * launches the WeChat Pay client. Completion is picked up later in onResume through AppData's
     * flag, not in this callback.
     */
    private void startWxPay() {
        Date date = new Date();
        String timeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(date);

        WxPayBean info = new WxPayBean();


        NetWorkFactory.UnfiedOrder(new OrederSendInfo(info.getstrAppId(), info.getpartnerid(),
                WXpayUtils.genNonceStr(), "课堂视频商品购买：" + arrLsi.get(iPosition).getStrSpMc(),
                timeStr, String.valueOf(dZfje * 100), "127.0.0.1",
                "www.vendor.example", "APP"), new NetWorkFactory.Listerner() {
            @Override
            public void Success(String xml) {//统一下单成功返回
                try {
                    XStream xStream = new XStream();
                    // NONE first removes every permitted type; only null, primitives, PrepayIdInfo
                    // and String are then allowed, and processAnnotations applies PrepayIdInfo's
                    // XML mapping.
                    xStream.addPermission(NoTypePermission.NONE);
                    xStream.addPermission(NullPermission.NULL);
                    xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                    xStream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                    xStream.processAnnotations(PrepayIdInfo.class);
                    prepayInfo = (PrepayIdInfo) xStream.fromXML(xml);
                    // A reply without a prepay id means no payment can be started, so only a toast
                    // is shown.
                    if (prepayInfo.getPrepay_id() != null) {

                        Date date = new Date();
                        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

                        // Stored so onResume can write these values into the order after WeChat
                        // Pay succeeds.
                        sysOut_trade_no = String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "wdkp" + timeStr;
                        sysTimestamp = timeStr;
                        payInfo = "微信支付:" + prepayInfo.getNonce_str() + " " + prepayInfo.getMch_id() + " " + prepayInfo.getReturn_msg();
                        WXpayUtils.Pay(prepayInfo.getPrepay_id());
                    } else {
                        Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void Faiulre(String xml) {//统一下单失败返回


            }
        });
    }

    private void initPopups() {
        //====================================================
        msgBoxView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        // Full-screen trial-end prompt shown by case 167. It is not focusable, and a background
        // drawable is set because PopupWindow needs one for outside touch and back-key handling on
        // older platform versions.
        msgBoxPopup = new PopupWindow(msgBoxView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msgBoxPopup.setFocusable(false);
        msgBoxPopup.setBackgroundDrawable(new BitmapDrawable());
        msgTextView = msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        titleTextView = msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        titleTextView.setText("");
        okButton = msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        okButton.setText("现在购买或兑换");
        cancelButton = msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        cancelButton.setText("我在想想");

        titleTextView.setText("试看结束提示");
        msgTextView.setText("您的试看时间已结束，是否购买或使用位动币兑换此视频？");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the current item_SpKt; an unbought video opens the sale popup with the
                // current split, and a bought one only shows a toast.
                if (item_SpKt.getIisgm() == 0) {
                    purchaseAmountLabel.setText(String.format("%.2f", arrLsi.get(iPosition).getDspdj()));
                    payAmountLabel.setText(String.format("%.2f", dZfje));
                    deductionLabel.setText(String.valueOf(iMdjje));
                    unitPriceLabel.setText(String.format("%.2f", arrLsi.get(iPosition).getDspdj()));
                    salePopup.showAtLocation(salePopView, Gravity.TOP, 0, 9);
                    msgBoxPopup.dismiss();
                } else {
                    msgBoxPopup.dismiss();
                    Toast.makeText(Fx_Lst_VideoView.this, "您已购买此视频，无需再次购买！", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgBoxPopup.dismiss();
            }
        });
        //=====================================================
        // 加载等待对话框视图
        waitingView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
        // 设置提示文字
        waitingText = waitingView.findViewById(R.id.Gg_Wat_txtInfo);
        waitingText.setText("支付中，请等待......");


        // 创建一个PopupWindow实例，并设置其宽度和高度为全屏
        payingPopup = new PopupWindow(waitingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow获取焦点，以便用户可以与对话框进行交互
        payingPopup.setFocusable(true);
        // 设置PopupWindow的背景
        payingPopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow的动画样式
        payingPopup.setAnimationStyle(R.style.animation);
        //================================================================

        listPopView = View.inflate(this, R.layout.gg_pop_lst, null);
        // Collection list popup opened by case 163; its adapter is set there, each time it opens.
        listPopup = new PopupWindow(listPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listPopup.setFocusable(false);
        listPopup.setBackgroundDrawable(new BitmapDrawable());
        listOkLabel = listPopView.findViewById(R.id.Gg_Pop_Lst_lblOk);
        listBackIcon = listPopView.findViewById(R.id.Gg_Pop_Lst_ImgFh);
        optionList = listPopView.findViewById(R.id.Gg_Pop_Lst_Lv);
        lastPosition2 = listPopView.findViewById(R.id.Gg_Pop_Lst_lblTitle);
        // strPackMc is set in onCreate before this method runs, so the title shows the collection
        // name.
        lastPosition2.setText(strPackMc);
        listOkLabel.setText("");
        listOkLabel.setVisibility(View.GONE);

        listBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPopup.dismiss();
            }
        });
//================================================================================
        //加载布局
        introView = LayoutInflater.from(this).inflate(R.layout.gg_textview, null);
        introTitleText = introView.findViewById(R.id.Gg_TextView_lblTitle);
        introTitleText.setText(item_SpKt.getStrSpMc());
        introContentText = introView.findViewById(R.id.Gg_TextView_lblNr);
        introContentText.setText(item_SpKt.getStrSpJj());
        introBackIcon = introView.findViewById(R.id.Gg_TextView_ImgFh);
        // Text intro popup used by case 164; the content scrolls inside the TextView because of
        // the movement method below.
        introPopup = new PopupWindow(introView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        introPopup.setFocusable(true);
        introPopup.setBackgroundDrawable(new BitmapDrawable());
        introContentText.setMovementMethod(new ScrollingMovementMethod());

        introBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introPopup.dismiss();
            }
        });
        introTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introPopup.dismiss();
            }
        });
        //加载布局
        webPopView = LayoutInflater.from(this).inflate(R.layout.gg_webview, null);
        webTitleText = webPopView.findViewById(R.id.Gg_WebView_lblTitle);
        webTitleText.setText(item_SpKt.getStrSpMc());
        webView = webPopView.findViewById(R.id.Gg_WEb_webView);
        webBackIcon = webPopView.findViewById(R.id.Gg_WebView_ImgFh);
        // Web intro popup used by case 164 when an intro URL is present.
        webPopup = new PopupWindow(webPopView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webPopup.setFocusable(true);
        webPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置Web视图
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);

        // Cache, history and form data are cleared at setup, together with LOAD_NO_CACHE.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        webBackIcon.setOnClickListener(new View.OnClickListener() {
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
        //==================================================
        successView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
        // Success popup shown after Alipay success, full-deduction purchase and WeChat Pay
        // success.
        successPopup = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successTitle = successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        successImage = successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
        successImage.setImageResource(R.drawable.t_ggmsg_alg);
        successOkButton = successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
        successTitle.setText("您的商品购买成功！");
        successTitle.setTextColor(Color.rgb(36, 36, 36));
        successTitle.setTextSize(16);
        successOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });
        //============================================
        //购买弹框===============================================================
        salePopView = View.inflate(this, R.layout.fx_sale_pop, null);

        // 创建一个PopupWindow实例，并设置其宽度和高度为全屏
        salePopup = new PopupWindow(salePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        salePopup.setFocusable(false);
        salePopup.setBackgroundDrawable(new BitmapDrawable());

        //注册控件
        //===================================
        purchaseAmountLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblGmJe);
        deductionLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblDkJe);
        deductionLabel.setText(String.valueOf(iMdjje));
        deductionNoteLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblDkJeSm);
        // Balance is read once when the popup is built, so the note keeps that number after a
        // deduction.
        deductionNoteLabel.setText("1位动币可抵扣1元，您有" + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl()) + "个位动币。");
        payAmountLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblSjZfJe);
        wechatPayLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblWxZf);
        alipayLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblZfbZf);
        wechatIcon = salePopView.findViewById(R.id.Fx_Sale_Pop_ImgWx);
        alipayIcon = salePopView.findViewById(R.id.Fx_Sale_Pop_ImgZfb);
        quantityAddIcon = salePopView.findViewById(R.id.my_vip_xf_pop_ImgGmSlAdd);
        // Quantity controls are hidden, so one video is bought per purchase.
        quantityAddIcon.setVisibility(View.GONE);
        quantityMinusIcon = salePopView.findViewById(R.id.my_vip_xf_pop_ImgGmSlPre);
        quantityMinusIcon.setVisibility(View.GONE);
        payButton = salePopView.findViewById(R.id.my_vip_xf_pop_lblZf);
        closeButton = salePopView.findViewById(R.id.my_vip_xf_pop_lblClose);

        hiddenLabel = salePopView.findViewById(R.id.textView23);

        unitPriceLabel = salePopView.findViewById(R.id.Fx_Sale_Pop_lblGmDjJe);

        hiddenLabel.setVisibility(View.GONE);
        purchaseAmountLabel.setText(String.format("%.2f", item_SpKt.getDspdj()));
        payAmountLabel.setText(String.format("%.2f", dZfje));
        //===================================
        alipayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel1);
                wechatIcon.setImageResource(R.drawable.t_gg_sel0);
                iZfLx = 0;
            }
        });
        alipayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel1);
                wechatIcon.setImageResource(R.drawable.t_gg_sel0);
                iZfLx = 0;
            }
        });

        wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel0);
                wechatIcon.setImageResource(R.drawable.t_gg_sel1);
                iZfLx = 1;
            }
        });
        wechatPayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel0);
                wechatIcon.setImageResource(R.drawable.t_gg_sel1);
                iZfLx = 1;
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePopup.dismiss();
            }
        });


        // Starts the purchase by asking for server time with reply code 60, so the order is built
        // in case 60.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase already in progress blocks a second order until Paying is cleared.
                if (Paying) {
                    Toast.makeText(Fx_Lst_VideoView.this, "正在支付中！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //购买并支付：先取系统时间=================================================
                timRequest = new Data_GetSysTime(mHandler, 60, AppData.getstrQm());
                timRequest.start();

                Paying = true;
                payingPopup.showAtLocation(waitingView, Gravity.TOP, 0, 0);
            }
        });
        //购买弹框完成===========================================================
    }

    /**
     * Needs an Alipay app id and key in AppData; if either is empty, a dialog explains and clears
     * the pay state on confirm. Otherwise it builds and signs order parameters for dZfje with two
     * decimals, then calls payV2 on a new thread because the call blocks, and posts the result map
     * as code 19.
     */
    private void startAlipayPay() {
        if (TextUtils.isEmpty(AppData.getP_strZfb_AppId()) || (TextUtils.isEmpty(AppData.getP_strZfb_RsA()))) {
            new AlertDialog.Builder(this).setTitle("支付宝错误").setMessage("您的手机上可能还未安装支付宝，请先安装后，在我的订单中进行付款!如有其它问题请联系客服人员!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            Paying = false;
                            salePopup.dismiss();
                            payingPopup.dismiss();
                        }
                    }).show();
            return;
        }
        boolean rsa2 = (AppData.getP_strZfb_RsA().length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2, String.format("%.2f", dZfje), "视频商品购买", "");
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String sign = OrderInfoUtil2_0.getSign(params, AppData.getP_strZfb_RsA(), rsa2);
        // The signature is appended after "&" to the encoded parameter string to form the order
        // info that payV2 receives.
        final String orderInfo = orderParam + "&" + sign;


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Fx_Lst_VideoView.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 19;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 105 is the result for a posted comment; the count is raised locally and shown if a view
        // holder is known.
        if (resultCode == 105) {
            //留言返回，评论数加一
            arrLsi.get(iPosition).setIplsl(arrLsi.get(iPosition).getIplsl()+1);
            if(vh!=null){
                vh.lblPlSl.setText(String.valueOf(arrLsi.get(iPosition).getIplsl()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The trial timer is stopped first so it cannot post to the handler after the activity is
        // gone.
        if (tim_djS != null) {
            tim_djS.setB_b(false);
            tim_djS = null;
        }

        if (salePopup.isShowing()) {
            salePopup.dismiss();
        }

        if (msgBoxPopup.isShowing()) {
            msgBoxPopup.dismiss();
        }

        if (listPopup.isShowing()) {
            listPopup.dismiss();
        }


        if (webPopup.isShowing()) {
            webPopup.dismiss();
        }

        try {

            // Stamps the end time on the last view record; any exception here or from releasing
            // videos is swallowed so teardown completes.
            editRequest = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
                    jmhelp.encrypt("and id=" + String.valueOf(recordid)),
                    jmhelp.encrypt("jssj=getdate()"),
                    mHandler,
                    this,
                    0, 0, AppData.getstrQm(), 0);
            editRequest.start();

            Jzvd.releaseAllVideos();
        } catch (Exception ex) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();

        // When AppData's flag equals "Ok", it is cleared before anything else so the completion
        // runs once. Order DdId is then updated with zfzt=2 and the stored payment fields, and the
        // local item is marked bought.
        if (AppData.getStrWxZfDdh().equals("Ok")) {
            AppData.setStrWxZfDdh("");
            //微信支付成功 进行更新
            Data_GgEdit edit = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
                    jmhelp.encrypt("and id=" + String.valueOf(DdId)),
                    jmhelp.encrypt("zfzt=2,zffs=0,ZfBh='" + sysTrade_no + "',zfSj='" + sysTimestamp + "',DdBh='" +
                            sysOut_trade_no + "',zfmsg='" + payInfo + "'"), mHandler,
                    this, 0, 0, AppData.getstrQm(), 0);
            edit.start();
            Paying = false;
            payingPopup.dismiss();
            salePopup.dismiss();
            //============================
            bGmstuts = true;
            setResult(105);
            item_SpKt.setIisgm(1);
            //===================================
            successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);

        }
    }


}
