/*
 * Shows a vertically paged, one-video-per-screen player over a list of video items, with a timed
 * trial view for paid videos, like, follow, introduction and collection pop-ups, and a purchase
 * flow that mixes coin deduction with Alipay or WeChat payment. onCreate reads the starting item
 * from the intent, works out the coin discount, builds every pop-up in initPop and starts the list
 * load. From then on, background tasks, adapter clicks, the trial timer and the Alipay thread all
 * report back as numbered messages to mHandler. Those cases read and change shared state: curPos,
 * curItem, iczPos, realAmount and b_pay. A purchase runs in order: btnPay, then server time (60),
 * then the order insert (61 when cash is due), then the coin deduction, then zfbPay (19) or wxPay
 * (onResume), and finally the order is marked paid and the result is set to 105.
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
import androidx.recyclerview.widget.OrientationHelper;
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

public class Fx_Lst_VideoView_Gz extends Activity {

	/**
	 * Every where-clause and assignment string sent through Data_GgEdit, Data_GgInsert or
	 * Data_GgDel is passed through this encrypt call first, so plain text never reaches those
	 * tasks.
	 */
	private SecretUtil jyAcUtil = new SecretUtil();
	public MyApplication AppData;
	/**
	 * Index into list of the page currently on screen. Almost every handler case reads
	 * list.get(curPos), so any path that changes the visible page must update this before those
	 * cases run.
	 */
	private int curPos = 0;
	private int pageType = 0;
	/**
	 * Payment channel chosen in the sale pop-up: 0 leads case 61 to zfbPay and 1 leads it to
	 * wxPay. The four selection listeners in initPop set it.
	 */
	private int zflx = 0;
	private String sysDateString = "";
	private Date sysDate;
	/**
	 * True while a purchase is in progress, from the btnPay click until a success, failure or
	 * cancel path clears it. While it is true, btnPay only shows a toast.
	 */
	private boolean b_pay = false;

	private View payheader;
	private PopupWindow saleDetailPop;

	private String ali_msg = "";
	private String payDateString = "";
	private String trade_no = "";
	private String seller_id = "";
	private String orderNo = "";
	private String alipayd_zt_msg = "";

	private int iUpId = 0;
	private int dataId = 0;
	/**
	 * Quantity written into the coin ledger row in case 61. Case 60 resets it to 1 after each
	 * order attempt.
	 */
	private int zkAmount = 1;
	/**
	 * Cash still due after coins: price minus iczPos, never below 0. When it is 0, case 60 takes
	 * the full-redemption branch and no payment SDK is called.
	 */
	private double realAmount = 0;
	/**
	 * Formatted trial length, for example "45秒" or "1分15秒". It is built when the trial label is
	 * set up and is reused by updata in every progress line.
	 */
	private String useSkScAr = "0'";
	/**
	 * Set to true after any completed purchase in this activity.
	 */
	private boolean b_Mygm = false;

	private int iJhId = 0;
	private String strJhMc = "";
	/**
	 * Id of the video to open first. Case 8 searches the loaded list for it to choose the starting
	 * page.
	 */
	private int iSpId = 0;

	private ArrayList<Item_SpKt> list = new ArrayList<Item_SpKt>();
	private Data_GetSysTime DataSysTime;
	private Item_SpKt curItem;

	/**
	 * Number of coins applied to the current video, which is the smaller of the item's deduction
	 * cap and the user's balance, then capped at the rounded-up price.
	 */
	private int iczPos = 0;
	/**
	 * Last position handlePageSnap acted on, so a snap that lands on the same page does not
	 * restart playback or the timer.
	 */
	private int prevPos = 0;
	/**
	 * Intent extra "ismy". When it is 1, handlePageSnap shows every video as free and case 12
	 * ignores timer ticks.
	 */
	private int iIsMy = 0;
	private int iIsViewMy = 0;

	/**
	 * Holder of the page now playing. The trial label, updata and the comment count are written
	 * through it.
	 */
	private Adp_VideoPage.VideoViewHolder CurViewHolder = null;
	/**
	 * Trial countdown that posts what=12 ticks to mHandler. Before it is replaced, it is always
	 * stopped with setB_b(false) and set to null, so only one timer drives updata at a time.
	 */
	private Tim_DjS mc_sp;
	private JzvdStd jzvdStd;
	private Data_GgInfo_Video_Jh_SpView_Gz DataGgTask;
	private Data_GgEdit contentTask;
	private Data_GgInsert createOrderTask;
	private PrepayIdInfo prepayInfo;
	/**
	 * Single dispatch point for all asynchronous results. The no-argument Handler binds to the
	 * thread that creates the activity, so tasks and the Alipay thread that post here have their
	 * UI changes run on that thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Commission amount worked out in case 60 from the item's split mode. It stays 0 for
			// an unknown mode.
			double d_fjj = 0;

			switch (msg.what) {

			// List load finished. The loop picks the index whose id matches iSpId. If none
			// matches, curPos keeps its earlier value (0 on first load). The adapter gets the
			// user's coin balance and this handler so it can post 9 and 16x messages back.
			case 8:
				list = DataGgTask.getArrInfo();

				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIid() == iSpId) {
						curPos = i;
						break;
					}
				}

				adapter = new Adp_VideoPage(Fx_Lst_VideoView_Gz.this, list, AppData.getP_MyInfo().get(0).getIwdbSl(),
						mHandler);

				recyclerView.setAdapter(adapter);

				// prevPos is set to the starting page so the first idle snap on that same page
				// does not restart it. releaseAllVideos runs before the scroll so no earlier
				// player keeps running.
				prevPos = curPos;
				curItem = list.get(curPos);
				Jzvd.releaseAllVideos();
				recyclerView.scrollToPosition(curPos);

				break;

			// The adapter reports the page to play: arg1 is its position and obj is its holder.
			// The play count is raised on the server and the trial label and timer are set up as
			// in handlePageSnap.
			case 170:
				curPos = msg.arg1;
				CurViewHolder = (Adp_VideoPage.VideoViewHolder) msg.obj;

				new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
						jyAcUtil.encrypt("and id=" + String.valueOf(list.get(curPos).getIid())),
						jyAcUtil.encrypt("bgCs=bgCs+1"), mHandler, Fx_Lst_VideoView_Gz.this, 0, 0, AppData.getstrQm(),
						0).start();

				if (list.get(0).getIsksc() == 0 || list.get(0).getIisgm() == 1) {
					CurViewHolder.lblSkSc.setText("免费看");
					CurViewHolder.RelSkSc.setVisibility(View.GONE);
					if (mc_sp != null) {
						mc_sp.setB_b(false);
						mc_sp = null;
					}
				} else {

					CurViewHolder.RelSkSc.setVisibility(View.VISIBLE);
					int dlsc = list.get(0).getIsksc();
					// Trial length in seconds is shown as seconds under a minute, otherwise as
					// minutes and seconds. For example, 75 gives m = floor(75/60) = 1 and s = 75 −
					// 60 = 15, which is "1分15秒".
					if (dlsc < 60) {
						useSkScAr = String.valueOf(dlsc) + "秒";
						CurViewHolder.lblSkSc.setText("可试看" + useSkScAr + "  点击购买");
					} else {
						int m = (int) Math.floor(Double.valueOf(dlsc) / 60);
						int s = dlsc - m * 60;
						useSkScAr = String.valueOf(m) + "分" + String.valueOf(s) + "秒";
						CurViewHolder.lblSkSc.setText("可试看" + useSkScAr + "  点击购买");

					}
					// The old timer is stopped before a new one starts, so ticks from the previous
					// page cannot drive updata for this one.
					if (mc_sp != null) {
						mc_sp.setB_b(false);
						mc_sp = null;
					}
					mc_sp = new Tim_DjS(list.get(curPos).getIspsc(), Fx_Lst_VideoView_Gz.this, mHandler, 12);

					mc_sp.start();

				}

				break;
			// Cases 155 and 1 store the id carried in arg1. 155 is the callback code of the
			// view-record insert in handlePageSnap, so iUpId ends up as the row whose end time is
			// stamped on the next snap and in onDestroy.
			case 155:
				iUpId = msg.arg1;
				break;

			case 1:
				iUpId = msg.arg1;
				break;
			// A video was picked in the collection pop-up, at arg1. The activity jumps straight to
			// it and sets prevPos to it so handlePageSnap treats that page as already handled,
			// then closes the pop-up.
			case 9:
				curPos = msg.arg1;
				iSpId = list.get(curPos).getIid();
				prevPos = curPos;
				Jzvd.releaseAllVideos();
				curItem = list.get(curPos);
				recyclerView.scrollToPosition(curPos);
				lxjj_msgbox_pop.dismiss();

				break;

			// Timer tick. Progress is only updated for a video with a trial limit that has not
			// been bought, and only when the activity was not opened in "ismy" mode.
			case 12:
				// 试看计时回调
				if (list.get(curPos).getIsksc() > 0 && list.get(curPos).getIisgm() == 0 && iIsMy == 0) {

					if (CurViewHolder != null) {

						updata(CurViewHolder, curPos);

					}
				}
				break;

			// Server time arrived after btnPay. Parsing it is the gate for creating the order: a
			// ParseException ends the purchase before anything is inserted.
			case 60:
				try {
					sysDateString = DataSysTime.getStrSysTime();
					sysDateString = sysDateString.replace("/", "-");

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					sysDate = sdf.parse(sysDateString);

					// A positive realAmount means cash is due. The order is inserted with callback
					// 61 so coin deduction and payment follow once the new row id is known.
					if (realAmount > 0) {

						// Split mode from getIfcfs. With realAmount 20: −1 gives 20. Mode 0 with
						// value 0.3 gives 20 × (1 − 0.3) = 14. Mode 1 with value 5 gives 20 − 5 =
						// 15. Mode 2 takes the value itself.
						switch (list.get(curPos).getIfcfs()) {
						case -1:
							d_fjj = realAmount;

							break;
						case 0:
							d_fjj = realAmount * (1 - list.get(curPos).getDfcvalue());

							break;
						case 1:

							d_fjj = realAmount - list.get(curPos).getDfcvalue();
							break;

						case 2:
							d_fjj = list.get(curPos).getDfcvalue();
							break;
						default:
							break;

						}
						// Positional value list, with text items wrapped in single quotes and
						// getdate() passed as text. It is encrypted as one string, so moving or
						// adding an item shifts every later position.
						String px = "0," + String.valueOf(list.get(curPos).getIid()) + ",'"
								+ String.valueOf(list.get(curPos).getDspdj()) + "'," + String.valueOf(iczPos) + ","
								+ String.valueOf(realAmount) + ",1,getdate()," + String
										.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
								+ ",0,getdate()," + String.valueOf(list.get(curPos).getIdlsid()) + ","
								+ String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ","
								+ String.valueOf(list.get(curPos).getIfcfs()) + ","
								+ String.valueOf(list.get(curPos).getDfcvalue()) + "," + String.valueOf(d_fjj) + ",'"
								+ getOrderNo() + "'," + "5";

						String k = jyAcUtil.encrypt(px);

						Data_GgInsert Orders = new Data_GgInsert(
								(int) AppData.getP_MyInfo().get(0).getIUserId(),
								"7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e238ebe00d5171b95c1b988ec9c1f3c478fd3503b8a0ea09ba0f11dd4a4f0a0347a",
								k, "225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a", mHandler, 61,
								99, 0, AppData.getstrQm());

						Orders.start();

					} else {

						String px = "0," + String.valueOf(list.get(curPos).getIid()) + ",'"
								+ String.valueOf(list.get(curPos).getDspdj()) + "'," + String.valueOf(iczPos) + ","
								+ String.valueOf(realAmount) + ",1,getdate()," + String
										.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
								+ ",1,getdate()," + String.valueOf(list.get(curPos).getIdlsid()) + ","
								+ String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ","
								+ String.valueOf(list.get(curPos).getIfcfs()) + ","
								+ String.valueOf(list.get(curPos).getDfcvalue())
								+ ",0,10,'全额兑换未支付现金','" + getOrderNo() + "'";
						String k = jyAcUtil.encrypt(px);
						Data_GgInsert Orders = new Data_GgInsert(
								(int) AppData.getP_MyInfo().get(0).getIUserId(),
								"7fb602d85a2018d3cc1fae57448940eb2d208b5643091e51446f9a268c8016cc1a8cd3eaa27556fe5c37fdcb86a80719b07f078705c1ab3c04948f3f58a818c7bef094c22eeef5329bae88b207e15e230e1afd1f1df7f1cfbb8320cf49e5e7c85d8df1edea5ef616eaf424c9d5904c80",
								k, "225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a", mHandler, 0,
								99, 0, AppData.getstrQm());
						Orders.start();
						// Broadcasts the "userinfo" refresh request, marks the item bought, and
						// sets result 105 so the caller can see a purchase happened.
						Intent intent = new Intent();
						intent.setAction("com.obderen.pub.info");
						intent.putExtra("info", "userinfo");
						sendBroadcast(intent);
						b_pay = false;
						gzPop.dismiss();
						saleDetailPop.dismiss();
						list.get(curPos).setIisgm(1);
						b_Mygm = true;
						Fx_Lst_VideoView_Gz.this.setResult(105);
						suss_pop.showAtLocation(suss_pop_view, Gravity.CENTER, 0, 0);

					}
					zkAmount = 1;

				} catch (ParseException e) {
					b_pay = false;
					gzPop.dismiss();
					if (saleDetailPop.isShowing()) {
						saleDetailPop.dismiss();
					}
					Toast.makeText(Fx_Lst_VideoView_Gz.this, "购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
				}

				break;
			// Order insert finished, and arg1 is the new row id. A positive id is kept in dataId,
			// because the payment result paths later update that row by id.
			case 61:
				dataId = msg.arg1;
				if (dataId > 0) {
					// New coin balance, clamped at zero. For example, a balance of 8 with iczPos
					// 10 gives −2, which becomes 0. It is written to the local user info and to
					// the server, then a ledger row records the deduction.
					int pb = AppData.getP_MyInfo().get(0).getIwdbSl() - iczPos;
					if (pb < 0) {
						pb = 0;
					}
					AppData.getP_MyInfo().get(0).setIwdbsl(pb);
					new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
							jyAcUtil.encrypt(
									"and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
							jyAcUtil.encrypt("zhye=" + String.valueOf(pb)), mHandler, Fx_Lst_VideoView_Gz.this, 0, 0,
							AppData.getstrQm(), 0).start();

					String px = String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + "1," + String.valueOf(
							zkAmount)
							+ ",'视频课堂购买:" + list.get(curPos).getStrSpMc() + " 抵扣位动币数量:" + String.valueOf(iczPos)
							+ "'," + "0," + "5,getdate()";

					String k = jyAcUtil.encrypt(px);

					Data_GgInsert Orders = new Data_GgInsert(
							(int) AppData.getP_MyInfo().get(0).getIUserId(),
							"612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
							k, "6ed2088603b888882df2d6bf59415a824f5afeda2daf7a123c079556bd1cb4d7", mHandler, 0, 0, 0,
							AppData.getstrQm());
					Orders.start();
					Intent intent = new Intent();
					intent.setAction("com.obderen.pub.info");
					intent.putExtra("info", "userinfo");
					sendBroadcast(intent);
					// Case 61 is only requested from the cash branch of case 60, so here the
					// payment SDK for the selected channel is started.
					if (realAmount > 0) {

						if (zflx == 0) {

							zfbPay();
						} else {
							wxPay();
						}

					}
				} else {

					b_pay = false;
					gzPop.dismiss();
					saleDetailPop.dismiss();
					Toast.makeText(Fx_Lst_VideoView_Gz.this, "购买失败，请重新购买！", Toast.LENGTH_LONG).show();
				}
				break;
			// Alipay result map posted by the payThread in zfbPay. Only resultStatus "9000" counts
			// as paid. Any other status is reported as a cancel.
			case 19:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (!resultStatus.equals("9000")) {
					b_pay = false;
					gzPop.dismiss();

					Toast.makeText(Fx_Lst_VideoView_Gz.this, "您已取消支付!", Toast.LENGTH_LONG).show();
				} else {
					try {
						// Skips the first two characters, then takes the text from the first "{"
						// to the first "}", inclusive, as the JSON object. A nested object would
						// be cut short and end in the JSONException catch, and the fields would
						// keep their earlier values.
						String aplOut = resultInfo.substring(2);

						int i = aplOut.indexOf("{");
						int j = aplOut.indexOf("}");
						String aplInfo = aplOut.substring(i, j + 1);
						JSONObject jsonObject = new JSONObject(aplInfo);
						ali_msg = jsonObject.getString("msg").toString();
						payDateString = jsonObject.getString("timestamp").toString();
						trade_no = jsonObject.getString("trade_no").toString();
						seller_id = jsonObject.getString("seller_id").toString();
						orderNo = jsonObject.getString("out_trade_no").toString();
						alipayd_zt_msg = ali_msg + "," + payDateString + "," + trade_no + "," + seller_id + ","
								+ orderNo;

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (TextUtils.equals(resultStatus, "9000")) {

						// Marks order row dataId paid with zfZt=1 and zffs=0, and stores the trade
						// number, pay time, order number and the combined message built above.
						new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
								jyAcUtil.encrypt("and id=" + String.valueOf(dataId)), jyAcUtil.encrypt("zfZt=1,zffs=0"
										+ ",ZfBh='" + trade_no + "',zfSj='"
										+ payDateString + "',DdBh='" + orderNo + "',zfmsg='"
										+ alipayd_zt_msg + "'"),
								mHandler, Fx_Lst_VideoView_Gz.this, 0, 0, AppData.getstrQm(), 0).start();
						b_pay = false;

						gzPop.dismiss();
						saleDetailPop.dismiss();

						b_Mygm = true;
						list.get(curPos).setIisgm(1);
						Fx_Lst_VideoView_Gz.this.setResult(105);
						suss_pop.showAtLocation(suss_pop_view, Gravity.CENTER, 0, 0);
					} else {
						// 支付失败
						b_pay = false;
						gzPop.dismiss();
						saleDetailPop.dismiss();
						Toast.makeText(Fx_Lst_VideoView_Gz.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}

				break;

			// Like toggle. When the item is not liked, the local count goes up and a like row is
			// inserted. Otherwise the count goes down, never below 0, and the row for this user
			// and video is deleted.
			case 161:
				if (list.get(curPos).getIisdz() == 0) {
					list.get(curPos).setIdzsl(list.get(curPos).getIdzsl() + 1);
					String px = String.valueOf(list.get(curPos).getIid()) + "," + String.valueOf(0) + ","
							+ "getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());

					String k = jyAcUtil.encrypt(px);

					Data_GgInsert createOrderTask = new Data_GgInsert(
							(int) AppData.getP_MyInfo().get(0).getIUserId(),
							"cbac37ec344b33573203484c25bb29e6c6b91c95222c942028690f690af3b55b", k,
							"225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0, 0,
							AppData.getstrQm());

					createOrderTask.start();
				} else {

					if (list.get(curPos).getIdzsl() > 0) {
						list.get(curPos).setIdzsl(list.get(curPos).getIdzsl() - 1);
					}
					String px = "and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and spid="
							+ String.valueOf(list.get(curPos).getIid());

					String k = jyAcUtil.encrypt(px);

					Data_GgDel createOrderTask = new Data_GgDel(k,
							"225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c", mHandler, 0, 0,
							AppData.getstrQm(), 0);

					createOrderTask.start();

				}
				break;
			// Follow toggle with the same pattern as likes. The delete filter also limits the rows
			// removed to gzlx=0.
			case 165:
				if (list.get(curPos).getIisgz() == 0) {
					list.get(curPos).setIgzsl(list.get(curPos).getIgzsl() + 1);
					String px = String.valueOf(list.get(curPos).getIid()) + "," + String.valueOf(0) + ","
							+ "getdate()," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());

					String k = jyAcUtil.encrypt(px);

					Data_GgInsert createOrderTask = new Data_GgInsert(
							(int) AppData.getP_MyInfo().get(0).getIUserId(),
							"af5fe2c46c9e42767961eacac7a21315b6406d19db4852b7b28b9e283ec77368", k,
							"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0, 0,
							AppData.getstrQm());

					createOrderTask.start();
				} else {

					if (list.get(curPos).getIgzsl() > 0) {
						list.get(curPos).setIgzsl(list.get(curPos).getIgzsl() - 1);
					}
					String px = "and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
							+ " and gzlx=0 and gzdxid=" + String.valueOf(list.get(curPos).getIid());

					String k = jyAcUtil.encrypt(px);

					Data_GgDel createOrderTask = new Data_GgDel(k,
							"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3", mHandler, 0, 0,
							AppData.getstrQm(), 0);
					createOrderTask.start();

				}
				break;
			// The collection list pop-up only opens when the item belongs to a collection
			// (getIjhid > 0). A fresh adapter is built each time so it reflects the current
			// curPos.
			case 163:
				if (list.get(curPos).getIjhid() > 0) {
					lxjj_msgbox_pop.showAtLocation(lxjj_pop_msgbox_view, Gravity.TOP, 0, 0);
					adp = new Adp_BbqFx_Vedio_JhMx_Pop(list, curPos, Fx_Lst_VideoView_Gz.this, mHandler);
					lxjj_view_pop_msgbox_ListView.setAdapter(adp);
					adp.notifyDataSetChanged();
				}
				break;
			// Introduction. The web pop-up is used only when the flag is 1 and a page path is
			// present. In every other case the text pop-up shows getStrSpJj.
			case 164:
				Title_view.setText(list.get(curPos).getStrSpMc());

				if (list.get(curPos).getIistwjs() == 1) {
					if (list.get(curPos).getstrTwJsUrl().equals("")) {
						nr_view.setText(list.get(curPos).getStrSpJj());
						sp_js_pop.showAtLocation(sp_js_pop_view, Gravity.BOTTOM, 0, 0);
					}else {
						sp_js_web_pop.showAtLocation(sp_js_web_pop_view, Gravity.TOP, 0, 0);
						sp_js_web.loadUrl("http://videos.example:8803/" + list.get(curPos).getstrTwJsUrl());

					}
				}else {
					nr_view.setText(list.get(curPos).getStrSpJj());
					sp_js_pop.showAtLocation(sp_js_pop_view, Gravity.BOTTOM, 0, 0);
				}
				break;
			// Refreshes the price, cash and coin labels from the current item before the sale
			// pop-up opens, because these values change with each page.
			case 166:

				lblDj.setText(String.format("%.2f", list.get(curPos).getDspdj()));
				lblZf.setText(String.format("%.2f", realAmount));
				lblDkWdb.setText(String.valueOf(iczPos));

				lblSjDj.setText(String.format("%.2f", list.get(curPos).getDspdj()));

				saleDetailPop.showAtLocation(payheader, Gravity.TOP, 0, 0);

				break;
			// After the trial ends, updata posts 167 on every tick. The isShowing check keeps the
			// prompt from being shown again over itself.
			case 167:
				if (!popGzMsg.isShowing()) {

					popGzMsg.showAtLocation(popGzMsgBoxView, Gravity.TOP, 0, 0);
				}

				break;
			// Opens Bbq_Video_Ly_Lst for this video's id. A return with result 105 is handled in
			// onActivityResult.
			case 162:
				Intent intent2 = new Intent();
				intent2.putExtra("id", list.get(curPos).getIid());
				intent2.setClass(Fx_Lst_VideoView_Gz.this, Bbq_Video_Ly_Lst.class);

				startActivityForResult(intent2, 0);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private PopupWindow sp_js_web_pop;
	private View sp_js_web_pop_view;
	private TextView web_title_value;
	private WebView sp_js_web;
	private ImageView fh_web_pop_Open_view;

	/**
	 * Loads the image with placeholder and error drawables, memory and disk caching, and RGB_565,
	 * which uses 2 bytes per pixel instead of 4.
	 */
	private void loadImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * Order number is "SpJh" plus the user id plus the local time to the second. On API 26 and
	 * above an underscore comes before the 14 time digits; below that, the digits follow the id
	 * directly. Two orders in the same second get the same number.
	 */
	private String getOrderNo() {
		String strOrderNo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			LocalDateTime now = LocalDateTime.now();
			strOrderNo = String.format("%s_%tY%<tm%<td%<tH%<tM%<tS",
					"SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), now);
		} else {
			Date currentTime = new Date();
			String isDate = new SimpleDateFormat("yyyyMMddHHmmss").format(currentTime);
			strOrderNo = "SpJh" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + isDate;
		}
		return strOrderNo;
	}

	// 更新试看进度，试看结束后停止播放并弹出购买提示
	private void updata(Adp_VideoPage.VideoViewHolder viewHolder, int position) {
		if (CurViewHolder != null) {
			int sec = (int) (viewHolder.videoPlayer.getCurrentPositionWhenPlaying() / 1000L);
			if (sec < list.get(curPos).getIsksc()) {
				if (sec < 60) {
					CurViewHolder.lblSkSc.setText("已看到" + String.valueOf(sec) + "秒，可试看至" + useSkScAr + ",点击购买");
				} else {
					int m = (int) Math.floor(Double.valueOf(sec) / 60);
					CurViewHolder.lblSkSc.setText("已看到" + String.valueOf(m) + "分" + String.valueOf(sec - m * 60)
							+ "秒,可试看至" + useSkScAr + "  点击购买");
				}
			} else {
				if (sec < 60) {
					CurViewHolder.lblSkSc.setText("已看到" + String.valueOf(sec) + "秒，可试看至" + useSkScAr);
				} else {
					int m = (int) Math.floor(Double.valueOf(sec) / 60);
					CurViewHolder.lblSkSc.setText("已看到" + String.valueOf(m) + "分" + String.valueOf(sec - m * 60)
							+ "秒,可试看至" + useSkScAr + "  点击购买");
				}
				// An item bought during the trial stops the timer and hides the trial bar.
				// Otherwise the player is reset with a 1 ms pending seek and 167 is posted to show
				// the purchase prompt.
				if (list.get(curPos).getIisgm() == 1) {
					mc_sp.setB_b(false);
					CurViewHolder.RelSkSc.setVisibility(View.GONE);
				} else {
					Jzvd videoPlayer = CurViewHolder.videoPlayer;
					videoPlayer.seekToInAdvance = 1L;
					videoPlayer.reset();
					Message msg = new Message();
					msg.arg1 = curPos;
					msg.what = 167;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Builds every pop-up and its listeners once. It reads curItem, AppData and iczPos, so it must
	 * run after onCreate has read the intent and before any handler case shows a pop-up.
	 */
	private void initPop() {
		popGzMsgBoxView = View.inflate(Fx_Lst_VideoView_Gz.this, R.layout.gg_pop_msgbox_info, null);
		popGzMsg = new PopupWindow(popGzMsgBoxView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popGzMsg.setFocusable(false);

		popGzMsg.setBackgroundDrawable(new BitmapDrawable());

		MsgBoxView = (TextView) popGzMsgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		TitleBoxView = (TextView) popGzMsgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		TitleBoxView.setText("");
		OkBoxView = (TextView) popGzMsgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		OkBoxView.setText("现在购买或兑换");
		NoBoxView = (TextView) popGzMsgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		NoBoxView.setText("我在想想");

		TitleBoxView.setText("试看结束提示");
		MsgBoxView.setText("您的试看时间已结束，是否购买或使用位动币兑换此视频？");

		OkBoxView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the bought flag on curItem. If it is still unbought, the sale pop-up
				// opens with labels refreshed the same way as case 166.
				if (curItem.getIisgm() == 0) {

					lblDj.setText(String.format("%.2f", list.get(curPos).getDspdj()));
					lblZf.setText(String.format("%.2f", realAmount));
					lblDkWdb.setText(String.valueOf(iczPos));
					lblSjDj.setText(String.format("%.2f", list.get(curPos).getDspdj()));
					saleDetailPop.showAtLocation(payheader, Gravity.TOP, 0, 9);

					popGzMsg.dismiss();

				} else {
					popGzMsg.dismiss();
					Toast.makeText(Fx_Lst_VideoView_Gz.this, "您已购买此视频，无需再次购买！", Toast.LENGTH_LONG).show();
				}
			}
		});

		NoBoxView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popGzMsg.dismiss();
			}
		});

		// Full-screen focusable waiting overlay, shown from btnPay until the purchase ends. Every
		// end path dismisses it.
		PayZt_pop_view = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
		payZtText = (TextView) PayZt_pop_view.findViewById(R.id.Gg_Wat_txtInfo);
		payZtText.setText("支付中，请等待......");
		gzPop = new PopupWindow(PayZt_pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gzPop.setFocusable(true);
		gzPop.setBackgroundDrawable(new BitmapDrawable());
		gzPop.setAnimationStyle(R.style.animation);

		lxjj_pop_msgbox_view = View.inflate(Fx_Lst_VideoView_Gz.this, R.layout.gg_pop_lst, null);

		lxjj_msgbox_pop = new PopupWindow(lxjj_pop_msgbox_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lxjj_msgbox_pop.setFocusable(false);

		lxjj_msgbox_pop.setBackgroundDrawable(new BitmapDrawable());

		lxjj_view_pop_msgbox_btnOk = (TextView) lxjj_pop_msgbox_view.findViewById(R.id.Gg_Pop_Lst_lblOk);
		lxjj_view_pop_msgbox_btnClose = (ImageView) lxjj_pop_msgbox_view.findViewById(R.id.Gg_Pop_Lst_ImgFh);
		lxjj_view_pop_msgbox_ListView = (ListView) lxjj_pop_msgbox_view.findViewById(R.id.Gg_Pop_Lst_Lv);

		view_pop_msgbox_Title = (TextView) lxjj_pop_msgbox_view.findViewById(R.id.Gg_Pop_Lst_lblTitle);
		view_pop_msgbox_Title.setText(strJhMc);

		lxjj_view_pop_msgbox_btnOk.setText("");
		lxjj_view_pop_msgbox_btnOk.setVisibility(View.GONE);
		lxjj_view_pop_msgbox_btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lxjj_msgbox_pop.dismiss();
			}
		});

		// Text introduction pop-up. Its title and body start from curItem, and case 164 rewrites
		// them for the current page before showing it.
		sp_js_pop_view = LayoutInflater.from(this).inflate(R.layout.gg_textview, null);
		Title_view = (TextView) sp_js_pop_view.findViewById(R.id.Gg_TextView_lblTitle);
		Title_view.setText(curItem.getStrSpMc());
		nr_view = (TextView) sp_js_pop_view.findViewById(R.id.Gg_TextView_lblNr);
		nr_view.setText(curItem.getStrSpJj());
		nr_pop_view_pop = (ImageView) sp_js_pop_view.findViewById(R.id.Gg_TextView_ImgFh);
		sp_js_pop = new PopupWindow(sp_js_pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sp_js_pop.setFocusable(true);
		sp_js_pop.setBackgroundDrawable(new BitmapDrawable());
		nr_view.setMovementMethod(new ScrollingMovementMethod());
		nr_pop_view_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_js_pop.dismiss();
			}
		});
		Title_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_js_pop.dismiss();
			}
		});

		// Web introduction pop-up. The page is loaded with JavaScript and DOM storage on and with
		// caching off and cleared, so each open fetches the page again.
		sp_js_web_pop_view = LayoutInflater.from(this).inflate(R.layout.gg_webview, null);
		web_title_value = (TextView) sp_js_web_pop_view.findViewById(R.id.Gg_WebView_lblTitle);
		web_title_value.setText(curItem.getStrSpMc());
		sp_js_web = (WebView) sp_js_web_pop_view.findViewById(R.id.Gg_WEb_webView);
		fh_web_pop_Open_view = (ImageView) sp_js_web_pop_view.findViewById(R.id.Gg_WebView_ImgFh);
		sp_js_web_pop = new PopupWindow(sp_js_web_pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sp_js_web_pop.setFocusable(true);
		sp_js_web_pop.setBackgroundDrawable(new BitmapDrawable());
		sp_js_web.getSettings().setJavaScriptEnabled(true);
		sp_js_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		sp_js_web.getSettings().setUseWideViewPort(true);
		sp_js_web.getSettings().setLoadWithOverviewMode(true);
		sp_js_web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		sp_js_web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		sp_js_web.getSettings().setSupportMultipleWindows(true);
		sp_js_web.getSettings().setDomStorageEnabled(true);
		sp_js_web.getSettings().setAppCacheEnabled(false);
		sp_js_web.clearCache(true);
		sp_js_web.clearHistory();
		sp_js_web.clearFormData();
		fh_web_pop_Open_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_js_web_pop.dismiss();
			}
		});
		web_title_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp_js_pop.dismiss();
			}
		});

		// Success message shown at the end of every completed purchase path.
		suss_pop_view = View.inflate(Fx_Lst_VideoView_Gz.this, R.layout.gg_pop_msgbox_suss, null);

		suss_pop = new PopupWindow(suss_pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		suss_pop.setFocusable(false);

		suss_pop.setBackgroundDrawable(new BitmapDrawable());

		suss_text = (TextView) suss_pop_view.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		fkimage = (ImageView) suss_pop_view.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
		fkimage.setImageResource(R.drawable.t_ggmsg_alg);
		suss_okpop_view = (TextView) suss_pop_view.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);

		suss_text.setText("您的商品购买成功！");
		suss_text.setTextColor(Color.rgb(36, 36, 36));
		suss_text.setTextSize(16);

		suss_okpop_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				suss_pop.dismiss();
			}
		});

		// Sale pop-up. It shows the price, the coins applied and the cash due. The add and
		// subtract buttons stay hidden, so iczPos cannot be changed here.
		payheader = View.inflate(Fx_Lst_VideoView_Gz.this, R.layout.fx_sale_pop, null);
		saleDetailPop = new PopupWindow(payheader, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		saleDetailPop.setFocusable(false);
		saleDetailPop.setBackgroundDrawable(new BitmapDrawable());
		lblDj = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblGmJe);
		lblDkWdb = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblDkJe);
		lblDkWdb.setText(String.valueOf(iczPos));
		lblDkWdbMm = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblDkJeSm);
		// States the one-coin-to-one-unit rule that the subtraction of iczPos from the price
		// depends on, together with the user's current coin balance.
		lblDkWdbMm.setText(
				"1位动币可抵扣1元，"
			+"您有"	+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个位动币。");
		lblZf = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblSjZfJe);

		wxzf = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblWxZf);
		alizf = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblZfbZf);
		wxzfSelect = (ImageView) payheader.findViewById(R.id.Fx_Sale_Pop_ImgWx);
		alizfSelect = (ImageView) payheader.findViewById(R.id.Fx_Sale_Pop_ImgZfb);
		lblDkWdbSu = (ImageView) payheader.findViewById(R.id.my_vip_xf_pop_ImgGmSlAdd);
		lblDkWdbSu.setVisibility(View.GONE);
		lblDkWdbDj = (ImageView) payheader.findViewById(R.id.my_vip_xf_pop_ImgGmSlPre);
		lblDkWdbDj.setVisibility(View.GONE);

		btnPay = (TextView) payheader.findViewById(R.id.my_vip_xf_pop_lblZf);
		btnQx = (TextView) payheader.findViewById(R.id.my_vip_xf_pop_lblClose);
		hide = (TextView) payheader.findViewById(R.id.textView23);

		lblSjDj = (TextView) payheader.findViewById(R.id.Fx_Sale_Pop_lblGmDjJe);

		hide.setVisibility(View.GONE);

		lblDj.setText(String.format("%.2f", curItem.getDspdj()));
		lblZf.setText(String.format("%.2f", realAmount));

		// The icon and label of each channel both set zflx and swap the two selection icons, so
		// the shown choice always matches the channel used in case 61.
		alizfSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alizfSelect.setImageResource(R.drawable.t_gg_sel1);

				wxzfSelect.setImageResource(R.drawable.t_gg_sel0);
				zflx = 0;

			}
		});

		alizf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alizfSelect.setImageResource(R.drawable.t_gg_sel1);

				wxzfSelect.setImageResource(R.drawable.t_gg_sel0);

				zflx = 0;
			}
		});

		wxzfSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alizfSelect.setImageResource(R.drawable.t_gg_sel0);

				wxzfSelect.setImageResource(R.drawable.t_gg_sel1);

				zflx = 1;

			}
		});

		wxzf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alizfSelect.setImageResource(R.drawable.t_gg_sel0);

				wxzfSelect.setImageResource(R.drawable.t_gg_sel1);

				zflx = 1;
			}
		});

		btnQx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				saleDetailPop.dismiss();

			}
		});

		// Checks the in-progress flag, then requests server time with callback 60 to start the
		// order chain. b_pay is set after start(), which is fine because case 60 runs on this same
		// thread only after the click returns.
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (b_pay) {
					Toast.makeText(Fx_Lst_VideoView_Gz.this, "正在支付中！", Toast.LENGTH_SHORT).show();
					return;
				}

				DataSysTime = new Data_GetSysTime(mHandler, 60, AppData.getstrQm());
				DataSysTime.start();

				b_pay = true;

				gzPop.showAtLocation(PayZt_pop_view, Gravity.TOP, 0, 0);

			}
		});
	}

	private View popGzMsgBoxView;
	private View PayZt_pop_view;
	private TextView payZtText;
	private View title_top_pop_view;

	private TextView lblDj;
	private TextView lblDkWdb;
	private TextView lblDkWdbMm;
	private TextView lblZf;
	private TextView lblSjDj;
	private TextView wxzf;
	private TextView alizf;
	private ImageView wxzfSelect;
	private ImageView alizfSelect;
	private ImageView lblDkWdbSu;
	private ImageView lblDkWdbDj;
	private TextView btnPay;
	private TextView btnQx;
	private TextView hide;

	private PopupWindow lxjj_msgbox_pop;
	private PopupWindow popGzMsg;
	private View lxjj_pop_msgbox_view;

	private Adp_BbqFx_Vedio_JhMx_Pop adp;

	RecyclerView recyclerView;
	private PagerSnapHelper pagerSnapHelper;
	private LinearLayoutManager layoutManager;
	private PopupWindow gzPop;

	private View sp_js_pop_view;
	private PopupWindow sp_js_pop;
	private TextView Title_view;

	private TextView nr_view;
	private ImageView nr_pop_view_pop;

	private Adp_VideoPage adapter;
	private TextView view_pop_msgbox_Title;

	private TextView MsgBoxView;
	private TextView TitleBoxView;
	private TextView OkBoxView;
	private TextView NoBoxView;

	private TextView lxjj_view_pop_msgbox_btnOk;
	private ImageView lxjj_view_pop_msgbox_btnClose;
	private ListView lxjj_view_pop_msgbox_ListView;

	private PopupWindow suss_pop;
	private View suss_pop_view;
	private TextView suss_okpop_view;
	private TextView suss_text;
	private ImageView fkimage;


	/**
	 * WeChat unified order. The amount is sent as String.valueOf(realAmount * 100), so 12.5
	 * becomes "1250.0". The time string yyyyMMddHHmmss is passed in the field after the
	 * description.
	 */
	private void wxPay() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String isDate = formatter.format(currentTime);

		WxPayBean bean = new WxPayBean();
		NetWorkFactory.UnfiedOrder(new OrederSendInfo(bean.getstrAppId(), bean.getpartnerid(), WXpayUtils.genNonceStr(),

				"课堂视频商品购买：" + list.get(curPos).getStrSpMc(), isDate, String.valueOf(realAmount * 100), "127.0.0.1",

				"www.shop.example", "APP"), new NetWorkFactory.Listerner() {

					@Override
					public void Success(String str) {

						try {
							// XStream is limited to null, primitives, String and PrepayIdInfo, so
							// the reply can only become a PrepayIdInfo.
							XStream xStream = new XStream();
							xStream.addPermission(NoTypePermission.NONE);
							xStream.addPermission(NullPermission.NULL);
							xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
							xStream.allowTypes(new Class[] { PrepayIdInfo.class, String.class });
							xStream.processAnnotations(PrepayIdInfo.class);
							prepayInfo = (PrepayIdInfo) xStream.fromXML(str);

							// With a prepay id, the fields later written by onResume are filled in
							// and the payment app is launched. Completion is not reported here;
							// onResume detects it through AppData.getStrWxZfDdh.
							if (prepayInfo.getPrepay_id() != null) {

								Date currentTime = new Date();
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String payTime = formatter.format(currentTime);
								orderNo = String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "wdkp"
										+ payTime;
								payDateString = payTime;

								alipayd_zt_msg = "微信支付:" + prepayInfo.getNonce_str() + " " + prepayInfo.getMch_id()
										+ " " + prepayInfo.getReturn_msg();
								WXpayUtils.Pay(prepayInfo.getPrepay_id()); // 调用微信支付接口
							} else {
								Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void Faiulre(String str) {
					}
				});

	}

	/**
	 * Alipay path. With no app id or key configured, a dialog explains and its button ends the
	 * purchase. Otherwise the order is signed with the configured key and payV2 runs on its own
	 * thread, because it blocks until the payment UI returns. Its result arrives as message 19.
	 */
	private void zfbPay() {
		if (TextUtils.isEmpty(AppData.getP_strZfb_AppId()) || TextUtils.isEmpty(AppData.getP_strZfb_RsA())) {

			new AlertDialog.Builder(Fx_Lst_VideoView_Gz.this).setTitle("支付宝错误")
					.setMessage("您的手机上可能还未安装支付宝，请先安装后，在我的订单中进行付款!如有其它问题请联系客服人员!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							b_pay = false;
							saleDetailPop.dismiss();
							gzPop.dismiss();

						}
					}).show();
			return;
		}

		// After the emptiness check above, the key is non-empty, so rsa2 is true here.
		boolean rsa2 = (AppData.getP_strZfb_RsA().length() > 0);
		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2,
				String.format("%.2f", realAmount), "视频商品购买", "");
		String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

		String privateKey = AppData.getP_strZfb_RsA();
		String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				PayTask alipay = new PayTask(Fx_Lst_VideoView_Gz.this);

				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = 19;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Lets Jzvd pause the current player with the activity. onResume resumes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Jzvd.goOnPlayOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.goOnPlayOnResume();
		// Set to "Ok" when the WeChat payment returns. It is cleared before the update so that a
		// later resume does not mark the order paid again. Row dataId is updated with zfzt=2.
		if (AppData.getStrWxZfDdh().equals("Ok")) {
			AppData.setStrWxZfDdh("");
			new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6724c5c9d76467c700d6e102306227f3a",
					jyAcUtil.encrypt("and id=" + String.valueOf(dataId)),
					jyAcUtil.encrypt("zfzt=2,zffs=0,ZfBh='" + trade_no + "',zfSj='" + payDateString + "',DdBh='"
							+ orderNo + "',zfmsg='" + alipayd_zt_msg + "'"),
					mHandler, this, 0, 0, AppData.getstrQm(), 0).start();

			b_pay = false;
			gzPop.dismiss();
			saleDetailPop.dismiss();
			b_Mygm = true;
			Fx_Lst_VideoView_Gz.this.setResult(105);
			curItem.setIisgm(1);
			suss_pop.showAtLocation(suss_pop_view, Gravity.CENTER, 0, 0);

		}

	}

	/**
	 * Startup. iczPos = min(item cap, balance). If the price is below that, iczPos becomes
	 * ceil(price) and the cash due is 0. Example: cap 10 and balance 6 give 6; a price of 4.5
	 * gives iczPos 5 and realAmount 0; a price of 20 gives realAmount 14.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_video);

		AppData = (MyApplication) getApplication();

		Intent intent = getIntent();
		curItem = (Item_SpKt) intent.getSerializableExtra("item");
		iIsMy = intent.getIntExtra("ismy", 0);
		iIsViewMy = intent.getIntExtra("isviewmygm", 0);

		if (curItem.getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
			iczPos = AppData.getP_MyInfo().get(0).getIwdbSl();
		} else {

			iczPos = curItem.getIgmdkwdb();

		}

		if (curItem.getDspdj() < iczPos) {

			iczPos = (int) Math.ceil(curItem.getDspdj());
			realAmount = 0;
		} else {

			realAmount = curItem.getDspdj() - iczPos;

		}
		if (realAmount < 0) {
			realAmount = 0;
		}

		initRecyclerView();

		// When scrolling stops, the snapped page is handled. When a fling starts settling, all
		// players are released so the page being left stops at once.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					handlePageSnap(recyclerView, pagerSnapHelper, layoutManager);
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:
					Jzvd.releaseAllVideos();
					break;
				}
			}

		});

		iSpId = curItem.getIid();
		iJhId = curItem.getIjhid();
		strJhMc = curItem.getstrJhMc();

		// Runs after curItem and strJhMc are set, because initPop reads both.
		initPop();

		// Starts the list load. Its result comes back as message 8, which builds the adapter and
		// scrolls to iSpId.
		DataGgTask = new Data_GgInfo_Video_Jh_SpView_Gz((int) AppData.getP_MyInfo().get(0).getIUserId(), 1, mHandler, 8,
				AppData.getstrQm());

		DataGgTask.start();

	}

	/**
	 * Stops the trial timer and dismisses open pop-ups so no window outlives the activity. The
	 * end-time stamp for the last view record is then sent, and any exception from that step is
	 * ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mc_sp != null) {
			mc_sp.setB_b(false);
			mc_sp = null;
		}
		if (saleDetailPop.isShowing()) {
			saleDetailPop.dismiss();
		}
		if (popGzMsg.isShowing()) {
			popGzMsg.dismiss();
		}
		if (lxjj_msgbox_pop.isShowing()) {
			lxjj_msgbox_pop.dismiss();
		}
		if (sp_js_web_pop.isShowing()) {
			sp_js_web_pop.dismiss();
		}
		try {
			contentTask = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
					jyAcUtil.encrypt("and id=" + String.valueOf(iUpId)),
					jyAcUtil.encrypt("jssj=getdate()"), mHandler, Fx_Lst_VideoView_Gz.this, 0, 0,
					AppData.getstrQm(), 0);
			contentTask.start();

			Jzvd.releaseAllVideos();

		} catch (Exception e) {
		}

	}

	/**
	 * Vertical LinearLayoutManager with a PagerSnapHelper, so each fling settles on exactly one
	 * full-screen page.
	 */
	private void initRecyclerView() {
		recyclerView = findViewById(R.id.main_recycler_view);
		layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		pagerSnapHelper = new PagerSnapHelper();
		pagerSnapHelper.attachToRecyclerView(recyclerView);

	}

	/**
	 * Finds the page nearest the centre. findSnapView returns null when nothing is laid out, and
	 * the method then does nothing.
	 */
	private void handlePageSnap(RecyclerView recyclerView, SnapHelper helper, LinearLayoutManager layoutManager) {
		// 获取当前靠近recyclerView Center的View
		View centerView = helper.findSnapView(layoutManager);
		if (null == centerView)
			return;

		// 获取position
		int position = recyclerView.getChildAdapterPosition(centerView);

		// 切换到不同的Item时才重新播放
		if (prevPos != position) {

			curPos = position;
			// 停止并销毁所有的播放

			Jzvd.releaseAllVideos();

			RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(centerView);

			if (vh instanceof Adp_VideoPage.VideoViewHolder) {
				Adp_VideoPage.VideoViewHolder viewHolder = (Adp_VideoPage.VideoViewHolder) vh;
				// 开始播放
				viewHolder.videoPlayer.startVideo();
				CurViewHolder = viewHolder;
				curItem = list.get(position);

				if (list.get(position).getIgmdkwdb() >= AppData.getP_MyInfo().get(0).getIwdbSl()) {
					iczPos = AppData.getP_MyInfo().get(0).getIwdbSl();
				} else {

					iczPos = list.get(position).getIgmdkwdb();

				}

				if (list.get(position).getDspdj() < iczPos) {

					iczPos = (int) Math.ceil(list.get(position).getDspdj());
					realAmount = 0;
				} else {

					realAmount = list.get(position).getDspdj() - iczPos;

				}
				if (realAmount < 0) {
					realAmount = 0;
				}

				// A video is free to watch with no trial limit, once bought, or in "ismy" mode. In
				// those cases the trial bar is hidden and any running timer is stopped.
				if (curItem.getIsksc() == 0 || curItem.getIisgm() == 1 || iIsMy == 1) {
					CurViewHolder.lblSkSc.setText("免费看");
					CurViewHolder.RelSkSc.setVisibility(View.GONE);
					if (mc_sp != null) {
						mc_sp.setB_b(false);
						mc_sp = null;
					}

				} else {

					CurViewHolder.RelSkSc.setVisibility(View.VISIBLE);
					int dlsc = curItem.getIsksc();
					if (dlsc < 60) {
						useSkScAr = String.valueOf(dlsc) + "秒";
						CurViewHolder.lblSkSc.setText("可试看" + useSkScAr + "  点击购买");
					} else {
						int m = (int) Math.floor(Double.valueOf(dlsc) / 60);
						int s = dlsc - m * 60;
						useSkScAr = String.valueOf(m) + "分" + String.valueOf(s) + "秒";
						CurViewHolder.lblSkSc.setText("可试看" + useSkScAr + "  点击购买");

					}
					if (mc_sp != null) {
						mc_sp.setB_b(false);
						mc_sp = null;
					}
					mc_sp = new Tim_DjS(list.get(curPos).getIspsc(), Fx_Lst_VideoView_Gz.this, mHandler, 12);

					mc_sp.start();

				}

			}
		}

		// Runs on every idle snap, including a snap back to the same page. It stamps the end time
		// on the previous view record (iUpId), inserts a new record whose id returns through 155,
		// and raises the play count.
		contentTask = new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527",
				jyAcUtil.encrypt("and id=" + String.valueOf(iUpId)), jyAcUtil.encrypt("jssj=getdate()"), mHandler,
				Fx_Lst_VideoView_Gz.this, 0, 0, AppData.getstrQm(), 0);
		contentTask.start();
		AppData.getP_MyInfo().get(0).getStrUserName();
		String px = String.valueOf(list.get(position).getIid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," + "getdate()";

		String k = jyAcUtil.encrypt(px);

		createOrderTask = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
				"44797b9732964364b0e740c835db6a69b494e36824158e84ba1fa1a9c8876a5a", k,
				"225a4c54e05c8e00ed3794cbd35239e6be527c36cfc1dafd56e035edc3c82527", mHandler, 155, 0, 0,
				AppData.getstrQm());

		createOrderTask.start();

		new Data_GgEdit("225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
				jyAcUtil.encrypt("and id=" + String.valueOf(list.get(position).getIid())),
				jyAcUtil.encrypt("bgCs=bgCs+1"), mHandler, Fx_Lst_VideoView_Gz.this, 0, 0, AppData.getstrQm(), 0).start();
		// Recorded last so the next snap can tell whether the page changed.
		prevPos = position;

	}

	/**
	 * Result 105 from the activity opened in case 162 adds one to the comment count of the current
	 * item and shows it on the visible page, if there is one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data_account) {

		super.onActivityResult(requestCode, resultCode, data_account);

		switch (resultCode) {
		case 105:

			list.get(curPos).setIplsl(list.get(curPos).getIplsl() + 1);
			if (CurViewHolder != null) {
				CurViewHolder.lblPlSl.setText(String.valueOf(list.get(curPos).getIplsl()));
			}

			break;
		default:

		}
	}
}
