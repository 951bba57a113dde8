/*
 * Fetches one page of the user's trade records for a seller from a remote paging endpoint and
 * turns each returned row into an Item_ShopJyInfo. The run method builds a filter clause from the
 * status, keyword and order-id settings given to the constructor, encrypts the query parts with
 * SecretUtil, signs the JSON body with the timestamp, and posts it with OkHttp. The request is
 * enqueued, so run returns at once and the rows are parsed later on OkHttp's callback thread into
 * itemList. The caller learns the outcome through the supplied Handler: messageType on success, 99
 * on network or parse failure, after which getArrInfo can be read.
 */
package com.beltavex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShopJyInfo;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络获取数据接口（购买、销售记录）
 */
public class Data_MyJyLst extends Thread {

	private Context context;
	private int pageOffset = 0;
	private int pageIndex = 0;
	private int sellerId = 0; // 卖家id
	private int statusFilter = 1; // 交易状态筛选
	private String searchKeyword = ""; // 查询关键字
	private int orderIdFilter = 0; // 订单查询id
	private int messageType = 0; // 消息编号
	/**
	 * Replaced by the constructor's handler, so only the handler passed in ever receives the
	 * result messages.
	 */
	public Handler mHandler = new Handler(); // 消息处理

	// 信息列表
	private ArrayList<Item_ShopJyInfo> itemList = new ArrayList<Item_ShopJyInfo>();

	// 商品信息数据实体
	private Item_ShopJyInfo currentItem;
	/**
	 * Scratch values for one row: each loop iteration overwrites all of them before they are
	 * packed into currentItem, so after parsing they hold only the last row's values.
	 */
	private int recordId;
	private int productId;
	private int buyerId;
	private int transactionStatus;
	private String tradeDescription;
	private int deliveryMethod;
	private double productPrice;
	private double shippingFee;
	private int purchaseQuantity;
	private double totalPrice;
	private double actualPaymentAmount;
	private String buyerRemark;
	private String shippingAddress;
	private String postalCode;
	private String receiverName;
	private String receiverPhone;
	private String logisticsCompany;
	private String waybillNo;
	private String mailingNote;
	private String transactionTime;
	private String subject;
	private String confirmReceiptDate;
	private int remainingDays;
	private String imageUrl;
	private String shopShortName;
	private String serviceAccount;
	private String shopIdentifier;
	private String serviceContactPhone;
	private String orderNo;
	private String purchaseTime;
	private String productName;
	private String paymentTradeNo;
	private int paymentType;
	private int deliveryDays;
	private String wechatEnterpriseId;
	private String wechatServiceUrl;
	private String productDescription = "";
	private int commentId;
	private String productComment;
	private String commentTime;
	private int comprehensiveScore;
	private int complaintId; // 投诉id
	private int refundId; // 退货id
	private String refundTime; // 专用退货时间
	private int shopId; // 店铺id
	private int complaintStatus; // 投诉状态
	private int refundStatus; // 退货状态
	private String productSpec; // 商品规格型号
	private String shopAddress; // 店铺地址
	private double shopLongitude; // 店铺经度
	private double shopLatitude; // 店铺纬度
	private int inspectionTypeId; // 验收类型
	private int dispatchCount; // 无代办金额数
	private String tokenSign = ""; // 用户令牌

	/**
	 * Only stores the query settings; no network work happens until the thread is started and run
	 * executes.
	 */
	public Data_MyJyLst(Context context, int sellerId, int statusFilter, int pageIndex, String searchKeyword, int orderIdFilter, Handler handler,
			          int messageType, String tokenSign) {
		this.context = context;
		this.sellerId = sellerId;
		this.statusFilter = statusFilter;
		this.mHandler = handler;
		this.messageType = messageType;
		this.tokenSign = tokenSign;
		this.pageIndex = pageIndex;
		this.searchKeyword = searchKeyword;
		this.orderIdFilter = orderIdFilter;
	}

	/**
	 * Returns the live list that the callback fills, so it is complete only once the messageType
	 * message has arrived; if parsing fails midway it keeps the rows added before the error.
	 */
	public ArrayList<Item_ShopJyInfo> getArrInfo() {
		return itemList;
	}

	@Override
	public void run() {
		super.run();
		
		// 项目名称
		String appId = "YOUR_APP_ID";
		// 时间戳
		long time = new Date().getTime();
		// Keeps the first 10 digits of the millisecond clock, which is whole seconds, e.g.
		// 1234567890123 becomes "1234567890"; the same string goes into the signature and the
		// timeStamp header.
		String timestamp = String.valueOf(time).substring(0, 10);
		// 授权码
		String uuid = "your_app_id_" + String.valueOf(sellerId);
		SecretUtil secretUtil = new SecretUtil();
		uuid = secretUtil.encrypt(uuid);
		// 表列名（已加密）
		String cols = "60355997a25108be1ccb485e7ebfb65f3544d4580953579417e227492d9da0b9a9d07868073ac376b5fbc31132d4a82b1d2b64859a9e8231a19d6b92a4692202fc0f286b817884d91aead012f77eb07c040c35268c1744b1cbd15d473e3a05724f97fb261fc457e00924df45d50e93d8e2dc437776e40296fc6758719d1d08a6f47a151cc05388077015b86e526c946961319f336c5880d9cf429eeae84ba4af0c2b041f68b0599769f95e4aff2ece0e51d580d56456959d85a7f54ca3a9048e347cc69d2b61907f60925cf267a16a2676da5df3185de1d03a351408719f799842a79f62861672b0c8f0e538f621f9be2c007eb7bdf5de9d6e57bfa4423499ace1cf40706612298a9711f6afdb1ae26b16f070abf8fc73b0b4a9a98739c7ae92e62d109b4eef26b4c4262c4e6de4bfc7eac0eeaed04f9ee44609cd0c1c88c157";
		
		// The seller id is passed as the argument of the table function, so every query is scoped
		// to that seller before any filter applies.
		String tablename = "WdhlMall.dbo.IFN_Goods_Deals_A(" + String.valueOf(sellerId) + ")";
		String strwhere = "";
		// A nonzero orderIdFilter wins outright: status and keyword are ignored and the clause
		// selects that single id.
		if (orderIdFilter == 0) {
			// An empty keyword or "全部" means no name filter; a statusFilter outside 1 to 5 matches
			// no case and leaves strwhere empty, so no status condition is added.
			if (!searchKeyword.equals("") && !searchKeyword.equals("全部")) {
				// 转义单引号，防止拼接进查询条件时被注入
				String keyword = searchKeyword.replace("'", "''");
				switch (statusFilter) {
				case 1: // 全部
					// Example: statusFilter 3 with keyword ab'c builds " and (jyzt=1 or jyzt=2)
					// and spmc like '%ab''c%'", the quote doubled by the replace above.
					strwhere = " and jyzt>=0 and spmc like '%" + keyword + "%'";
					break;
				case 2: // 未付款（待发货）
					strwhere = " and jyzt=0 and spmc like '%" + keyword + "%'";
					break;
				case 3: // 已付款（已完成 、 已评价）
					strwhere = " and (jyzt=1 or jyzt=2) and spmc like '%" + keyword + "%'";
					break;
				case 4: // 已退款
					strwhere = " and jyzt=3 and spmc like '%" + keyword + "%'";
					break;
				case 5: // 退货失败
					strwhere = " and jyzt=-1 and spmc like '%" + keyword + "%'";
					break;
				}
			} else {
				switch (statusFilter) {
				case 1: // 全部
					strwhere = " and jyzt>=0";
					break;
				case 2: // 未付款（待发货）
					strwhere = " and jyzt=0";
					break;
				case 3: // 已付款（已完成 、 已评价）
					strwhere = " and  (jyzt=2 or jyzt=1)";
					break;
				case 4: // 已退款
					strwhere = " and jyzt=3";
					break;
				case 5: // 退货失败
					strwhere = " and jyzt=-1";
					break;
				}
			}
		} else{
			strwhere = " and id=" + String.valueOf(orderIdFilter);
		}
		// Every query part sent in the body is encrypted one by one with the same SecretUtil
		// instance; only the table column list arrives already encrypted.
		strwhere = secretUtil.encrypt(strwhere);
		String orderBy = "qgsj desc";
		orderBy = secretUtil.encrypt(orderBy);
		String pageIdx = String.valueOf(pageIndex);
		pageIdx = secretUtil.encrypt(pageIdx);
		// Page size is fixed at 20 rows, so pageIndex alone selects which block of 20 is returned,
		// newest qgsj first.
		String pageSise = "20";
		pageSise = secretUtil.encrypt(pageSise);

		tablename = secretUtil.encrypt(tablename);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uuid", uuid);
		map.put("cols", cols);
		map.put("tablename", tablename);
		map.put("strwhere", strwhere);
		map.put("OrderBy", orderBy);
		map.put("PageIndex", pageIdx);
		map.put("PageSize", pageSise);
		
		// The signature is computed over this exact serialization, and the body below serializes
		// the same map again, so the map must not change between the two calls or the signed text
		// and the sent text would differ.
		String JsonParam  = JSON.toJSONString(map).toString();
		String sign = timestamp + JsonParam;
		// Sorting the characters makes the MD5 depend only on which characters occur, not their
		// order; e.g. "10" + "{}" sorts to "01{}" before hashing to hex.
		char[] a = sign.toCharArray();
		Arrays.sort(a);
		sign = String.valueOf(a);
		sign = DigestUtils.md5Hex(sign);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("appId", appId);
		headers.put("timeStamp", timestamp);
		headers.put("signature", sign);
		String jsonTem = JSON.toJSONString(headers).toString();
		
	    //请求接口
		OkHttpClient client = new OkHttpClient();
		Headers.Builder header = new Headers.Builder();
		
		header.add("appId","YOUR_APP_ID");     //项目名称
		header.add("timeStamp",timestamp); //时间戳
		header.add("signature",sign); //签名
		// Unlike the other headers, the user token is not part of the signed text.
		header.add("tokenSign", tokenSign);  //用户令牌
			
		//请求地址
		Request request = new Request.Builder()
		                              .url("http://api.mall.example:7700/App/QueryPaginationList")
		                              .headers(header.build())
		                              .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), 
		                              JSON.toJSONString(map).toString()))
		                              .build();
		
		// enqueue returns immediately and runs the callback on an OkHttp thread, so run ends
		// before any result exists and the Handler is the only completion signal.
		client.newCall(request).enqueue(
			new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Network failure reports code 99, the same code used for parse errors, so the
					// receiver cannot tell the two apart.
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}
				
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// Reads the whole body as one string; an IOException here propagates out of
					// onResponse and is not turned into a 99 message.
					String result = response.body().string();
					
					try {
						// A non-JSON body, a missing or non-array data field, or any missing row
						// key makes org.json throw, which lands in the catch below and sends 99.
						JSONObject json = new JSONObject(result);
						int len = json.length();
						JSONArray array = json.getJSONArray("data");//返回结构集
			
						// An empty data array adds nothing and still sends messageType, so success
						// with zero rows looks like any other success.
						for (int i = 0; i < array.length(); i++) {
							JSONObject ddlst = array.getJSONObject(i);
			
							recordId = ToolFun.F_StringToInt(ddlst.getString("id").toString());
							productId = ToolFun.F_StringToInt(ddlst.getString("spid").toString());
							//纠正支付类型
							if (ddlst.getString("zflx").toString().equals(""))
								paymentType = -1;
							else
								paymentType = ToolFun.F_StringToInt(ddlst.getString("zflx").toString());
							paymentTradeNo = ddlst.getString("zfjybh").toString();
							tradeDescription = ddlst.getString("jycn").toString();
							tradeDescription = tradeDescription.replace("\\n", "\n"); //纠正商品简述
							deliveryMethod = ToolFun.F_StringToInt(ddlst.getString("shfs").toString());
							if (ddlst.getString("spjg").toString().equals(""))
								productPrice = -1;
							else
								productPrice = ToolFun.F_StringToDdb(ddlst.getString("spjg").toString());
							dispatchCount = ToolFun.F_StringToInt(ddlst.getString("wdbdks").toString());
							// Spec and colour are joined with " - ", so two empty values still
							// yield " - ".
							productSpec = ddlst.getString("spggxh").toString() + " - " + ddlst.getString("spys").toString();
							if (ddlst.getString("yf").toString().equals(""))
								shippingFee = -1;
							else
								shippingFee = ToolFun.F_StringToDdb(ddlst.getString("yf").toString());
							purchaseQuantity = ToolFun.F_StringToInt(ddlst.getString("gmsl").toString());
							if (ddlst.getString("sjzfje").toString().equals(""))
								actualPaymentAmount = 0;
							else
								actualPaymentAmount = ToolFun.F_StringToDdb(ddlst.getString("sjzfje").toString());
							buyerRemark = ddlst.getString("gmbz").toString();
							shippingAddress = ddlst.getString("shdz").toString();
							
							postalCode = ddlst.getString("yzbm").toString();
							receiverName = ddlst.getString("shr").toString();
							receiverPhone = ddlst.getString("shrdh").toString();
							buyerId = ToolFun.F_StringToInt(ddlst.getString("gmrid").toString());
							logisticsCompany = ddlst.getString("wlmc").toString();
							waybillNo = ddlst.getString("ydbh").toString();
							mailingNote = ddlst.getString("yjbz").toString();
							transactionTime = ddlst.getString("jysj").toString();
							// Dates arrive with slashes and are rewritten with dashes, e.g. a/b/c
							// becomes a-b-c; plsj and ztsj get the same treatment only when
							// non-empty.
							transactionTime = transactionTime.replace("/", "-");
							subject = ddlst.getString("ztm").toString();
							confirmReceiptDate = ddlst.getString("zwqrrq").toString();
							transactionStatus = ToolFun.F_StringToInt(ddlst.getString("jyzt").toString());
							if (ddlst.getString("syts").toString().equals(""))
								remainingDays = -1;
							else
								remainingDays = ToolFun.F_StringToInt(ddlst.getString("syts").toString());
							imageUrl = ddlst.getString("imgurl").toString();
							shopShortName = ddlst.getString("shopshortname").toString();
							// Always empty here; no row field feeds it.
							serviceAccount = "";
							serviceContactPhone = ddlst.getString("kflxdh").toString();
							shopIdentifier = ddlst.getString("shopsb").toString();
							productName = ddlst.getString("spmc").toString();
							orderNo = ddlst.getString("ddbh").toString();
							purchaseTime = ddlst.getString("qgsj").toString();
							purchaseTime = purchaseTime.replace("/", "-");
							if (ddlst.getString("plid").toString().equals(""))
								commentId = 0;
							else
								commentId = ToolFun.F_StringToInt(ddlst.getString("plid").toString());
							productComment = ddlst.getString("sppl").toString();
							productComment = productComment.replace("\\n", "\n"); //纠正商品评论
							commentTime = ddlst.getString("plsj").toString();
							if (!commentTime.equals("")) {
								commentTime = commentTime.replace("/", "-");
							}
							if (ddlst.getString("spzhpf").toString().equals(""))
								comprehensiveScore = 0;
							else
								comprehensiveScore = ToolFun.F_StringToInt(ddlst.getString("spzhpf").toString());
							if (ddlst.getString("tsid").toString().equals(""))
								complaintId = 0;
							else
								complaintId = ToolFun.F_StringToInt(ddlst.getString("tsid").toString());
							if (ddlst.getString("tkid").toString().equals(""))
								refundId = 0;
							else
							    refundId = ToolFun.F_StringToInt(ddlst.getString("tkid").toString());
							refundTime = ddlst.getString("ztsj").toString();
					        if (!refundTime.equals(""))
					        	refundTime = refundTime.replace("/", "-"); 
							shopId = ToolFun.F_StringToInt(ddlst.getString("shid").toString());
							if (ddlst.getString("tszt").toString().equals(""))
								complaintStatus = 0;
							else
								complaintStatus = ToolFun.F_StringToInt(ddlst.getString("tszt").toString());
							if (ddlst.getString("tkzt").toString().equals(""))
								refundStatus = 0;
							else
								refundStatus = ToolFun.F_StringToInt(ddlst.getString("tkzt").toString());
							
							// Derived rather than read: e.g. price 12.5, quantity 2, wdbdks 3
							// gives 22.0; when spjg was empty the -1 price makes it negative, e.g.
							// quantity 2 and wdbdks 0 gives -2.
							totalPrice = productPrice * purchaseQuantity - dispatchCount;
							shopAddress = ddlst.getString("shopdz").toString();
							if (ddlst.getString("shopdx").toString().equals(""))
								shopLongitude = 0;
							else
								shopLongitude = ToolFun.F_StringToDdb(ddlst.getString("shopdx").toString());
							if (ddlst.getString("shopdy").toString().equals(""))
								shopLatitude = 0;
							else
								shopLatitude = ToolFun.F_StringToDdb(ddlst.getString("shopdy").toString());
							if (ddlst.getString("yslxid").toString().equals(""))
								inspectionTypeId = 0;
							else
								inspectionTypeId = ToolFun.F_StringToInt(ddlst.getString("yslxid").toString());
							// cdts is collapsed to a flag: empty or a positive count gives 0,
							// while zero or a negative count gives 1.
							if (ddlst.getString("cdts").toString().equals(""))
								deliveryDays = 0;
							else {
								deliveryDays = ToolFun.F_StringToInt(ddlst.getString("cdts").toString());
								if (deliveryDays > 0)
									deliveryDays = 0;
								else
								    deliveryDays = 1;
							}
							wechatEnterpriseId = ddlst.getString("wxqyid").toString();
							wechatServiceUrl = ddlst.getString("wxkfurl").toString();
							// Goes through ToolFun.F_StringDealNull before storing, unlike the
							// other text fields, which are stored as read.
							productDescription = ToolFun.F_StringDealNull(ddlst.getString("spms_jx").toString());

							// 挂载数据
							currentItem =
									  new Item_ShopJyInfo(recordId, productId, paymentType, paymentTradeNo,
							                  tradeDescription, deliveryMethod, productPrice, dispatchCount,
							                  productSpec, shippingFee, purchaseQuantity, actualPaymentAmount,
							                  buyerRemark, shippingAddress, postalCode, receiverName,
							                  receiverPhone, buyerId, logisticsCompany, waybillNo,
							                  mailingNote, transactionTime, subject, confirmReceiptDate,
							                  transactionStatus, remainingDays, imageUrl, shopShortName,
							                  serviceAccount, serviceContactPhone, shopIdentifier,
							                  orderNo, purchaseTime, productName, commentId,
							                  productComment, commentTime, comprehensiveScore, totalPrice,
							                  refundTime, shopId, complaintId, refundId,
							                  complaintStatus, refundStatus, shopAddress, shopLongitude,
							                  shopLatitude, inspectionTypeId, deliveryDays, wechatEnterpriseId,
							                  wechatServiceUrl, productDescription
									  );
							// The row is appended to the shared list on the callback thread, so
							// reading the list before the success message can see a partly filled
							// page.
							itemList.add(currentItem);			
						}
					
						// Sent only after every row is parsed, so the handler's messageType
						// message means the whole page is in itemList.
						Message message = new Message();
						message.what = messageType;
						mHandler.sendMessage(message);
					} catch (Exception ex) {
						 System.out.println(ex.getMessage());
						 ex.printStackTrace();
						// Any parse error reports 99 without clearing itemList, so rows parsed
						// before the failing one remain.
						Message message = new Message();
						message.what = 99;
						mHandler.sendMessage(message);
					}
				}
			}
		);
	}

}
