/*
 * Fetches one page of a user's shop trade records from a remote service on a background thread and
 * turns each returned JSON row into an Item_ShopJyInfo. run() builds a filter from the query type,
 * keyword and item id, encrypts the query parts with SecretUtil, signs the timestamp plus the
 * request body, and posts the request asynchronously through OkHttp. The response callback copies
 * each row into the shared instance fields, builds an item from them and appends it to items. It
 * then sends the caller's Handler either messageType on success or 100 on any failure, so
 * getArrInfo() should be read only after that message arrives.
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//获取列表数据
public class Data_MyJyLst_Gg extends Thread
{
	   private Context context;
	   private ArrayList<Item_ShopJyInfo> items = new ArrayList<Item_ShopJyInfo>();
	   /**
	    * pageIndex is sent as the requested page number, and messageType is the what-code posted
	    * to the Handler once every row has parsed.
	    */
	   private int userId, resultCount=0, pageIndex = 0, messageType;
	   public Handler mHandler = new Handler();
	   private int queryType=1;
	   /**
	    * These per-row fields, and the ones below, are scratch storage: every row overwrites them
	    * before its item is built, so after the loop they hold the last row's values.
	    */
	   private int payType, overdueDays, productId, categoryId, remainDays, shopId, recordId, deliveryType, discount, quantity, buyerId, tradeStatus, commentId, rating, complaintId, refundId, complaintStatus, refundStatus, itemId=0;
	   private double price, shippingFee, paidAmount, subtotal, shopLongitude, shopLatitude;
	   private String purchaseTime, payTradeNo, tradeDesc, productSpec, receiveAddress, postCode, receiverName, receiverPhone, logisticsName, waybillNo, shipNote, tradeTime, subject, confirmTime, imageUrl, shopShortName, defaultNote, serviceContact, shopBrand, orderNo, productName, comment, commentTime, closeTime, shopAddress, buyerRemark, keyword;
	   private Item_ShopJyInfo item;
	   private String wechatCorpId, wechatServiceUrl, productDesc="";
	   /**
	    * Sent unchanged as the tokenSign request header; it is not part of the signature.
	    */
	   private String authToken="";

	    /**
	     * Arguments are stored in this order: id is the user id, type picks the status filter (1,
	     * 2 or 3), p is the page, k the name keyword, i a single item id (0 for a list), mHander
	     * receives the result message, m is the success code and token the auth header. k must be
	     * non-null, because run() calls equals on it whenever i is 0.
	     */
	    public Data_MyJyLst_Gg(Context mContext,int id, int type, int p, String k, int i, Handler mHander,int m, String token)
	    {
	    	//可以进行初始化
	    	this.context=mContext;
	    	this.userId=id;
	    	this.queryType=type;
	    	this.mHandler=mHander;
	    	this.messageType=m;
	    	this.authToken = token;
	    	this.pageIndex=p;
	    	this.keyword=k;// ""为全部
	    	this.itemId = i;// 0代表多商品
	    }
	    
	    /**
	     * Returns the same list the response callback fills, not a copy. It is complete only once
	     * the success message has been handled.
	     */
	    public ArrayList<Item_ShopJyInfo> getArrInfo()
	    {
	    	return this.items;
	    }

	    @Override
		public void run()
		{
			// Does no network I/O itself: it prepares and enqueues the call, then returns, and the
			// thread ends before any response arrives.
			super.run();		
			
			Date curDateTime = new Date();
			long time = curDateTime.getTime();

			SecretUtil secretUtil = new SecretUtil();
			// Keeps the first 10 digits of the millisecond clock, which for a 13-digit value drops
			// the last three digits and gives whole seconds. The same string goes into the
			// signature and the timeStamp header.
			String timeStamp = String.valueOf(time).substring(0, 10);

			String strPrefix = "demoandroid_";
			String uuid = secretUtil.encrypt(strPrefix + String.valueOf(userId));

			// Passed to the request as it stands, without going through encrypt like the other
			// query parts.
			String colsArray = "60355997a25108be1ccb485e7ebfb65f3544d4580953579417e227492d9da0b9a9d07868073ac376b5fbc31132d4a82b1d2b64859a9e8231a19d6b92a4692202fc0f286b817884d91aead012f77eb07c040c35268c1744b1cbd15d473e3a05724f97fb261fc457e00924df45d50e93d8e2dc437776e40296fc6758719d1d08a6f47a151cc05388077015b86e526c946961319f336c5880d9cf429eeae84ba4af0c2b041f68b0599769f95e4aff2ece0e51d580d56456959d85a7f54ca3a9048e347cc69d2b61907f60925cf267a16a2676da5df3185de1d03a351408719f799842a79f62861672b0c8f0e538f621f9be2c007eb7bdf5de9d6e57bfa4423499ace1cf40706612298a9711f6afdb1ae26b16f070abf8fc73b0b4a9a98739c7ae92e62d109b4eef26b4c4262c4e6de4bfc7eac0eeaed04f9ee44609cd0c1c88c157";

			String where = "";
			// A nonzero itemId filters on id alone, so queryType and keyword are ignored in that
			// case.
			if(itemId==0){
				//多商品查询
				if (keyword.equals("") || keyword.equals("全部")) {
					// Type 1 matches jyzt 1 or 2 with tkid 0, type 2 matches jyzt 3 with tkid 0,
					// and type 3 matches tkid above 0 with jyzt from 1 to 3. Any other type leaves
					// where empty, which adds no filter.
					switch (queryType) {
					case 1:
						where=" and (jyzt=2 or jyzt=1) and tkid=0";
						break;
					case 2:					
						where = " and jyzt=3 and tkid=0";
						break;
					case 3:
						where = " and tkid>0 and (jyzt>0 and jyzt<=3)";
						break;
					}
				} else {
					// Same three status filters as above, each with a spmc like clause added.
					// Single quotes in the keyword are doubled so they stay inside the quoted
					// pattern.
					switch (queryType) {
					case 1:
						where=" and (jyzt=1 or jyzt=2) and tkid=0 and spmc like '%"+keyword.replace("'", "''")+"%'";
						break;
					case 2:					
						where = " and jyzt=3 and tkid=0 and spmc like '%"+keyword.replace("'", "''")+"%'";
						break;
					case 3:
						where = " and tkid>0 and (jyzt>0 and jyzt<=3) and spmc like '%"+keyword.replace("'", "''")+"%'";
						break;
					}
				}
			}else{
				//查询单一商品
				where=" and id="+String.valueOf(itemId);
			}
			// Every query part is encrypted separately before it goes into the body map.
			String wheres = secretUtil.encrypt(where);
			String orderby = secretUtil.encrypt("qgsj desc");
			String pb = secretUtil.encrypt(String.valueOf(pageIndex));
			// Page size is fixed at 20, and rows are ordered by qgsj, newest first.
			String ps = secretUtil.encrypt("20");

			// The source expression embeds the raw userId in plain text before encryption,
			// separately from the encrypted uuid.
			String sourceName = "DemoShop.dbo.IFN_Goods_Deals_A(" + String.valueOf(userId) + ")";
			String tableName = secretUtil.encrypt(sourceName);

			Map<String, Object> dataArray = new HashMap<String, Object>();
			dataArray.put("uuid", uuid);
			dataArray.put("cols", colsArray);
			dataArray.put("tablename", tableName);
			dataArray.put("strwhere", wheres);
			dataArray.put("OrderBy", orderby);
			dataArray.put("PageIndex", pb);
			dataArray.put("PageSize", ps);
			// Serializes the body map so it can be signed. The signature is only valid if the
			// server sees the same JSON text.
			String security = JSON.toJSONString(dataArray).toString();
			String buildSign = timeStamp + security;
			// The signature covers the sorted characters of timestamp plus body, not the string in
			// its original order. For example, "b1a" sorts to "1ab" before hashing, so any change
			// to the body or timestamp changes the MD5.
			char[] ch = buildSign.toCharArray();

	        // 签名：时间戳加请求体的字符排序后取md5
	        Arrays.sort(ch);
	        String sign = DigestUtils.md5Hex(String.valueOf(ch));

	        Map<String, String> authMap = new HashMap<String, String>();  
			authMap.put("appId", "YOUR_APP_ID");
			authMap.put("timeStamp", timeStamp);
			authMap.put("signature", sign);
			String strAuth = JSON.toJSONString(authMap).toString();
			
			OkHttpClient mOkHttpClient = new OkHttpClient();
	    	
		    okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
		    builder.add("appId", "YOUR_APP_ID");
	        builder.add("timeStamp", timeStamp);
	        builder.add("signature", sign);
	        builder.add("tokenSign", authToken);

	        // The posted body is produced by a second toJSONString call on the same map, and the
	        // signature was computed over the first serialization.
	        final Request request = new Request.Builder()
	                .url("http://api.shop.example:7700/App/QueryPaginationList")
	                .headers(builder.build())
	                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(dataArray).toString()))
	                .build();

	        Call mcall= mOkHttpClient.newCall(request);
	    	// The callbacks run on an OkHttp worker thread, which is why results are handed back
	    	// through mHandler rather than returned.
	    	mcall.enqueue(new Callback() {

		         @Override
		         public void onFailure(Call call, IOException e) {
		        	 // A transport failure posts 100, and items is left unchanged.
		        	 e.printStackTrace();
		        	 Message message = new Message();
		        	 message.what=100;
		        	 mHandler.sendMessage(message);//请求失败也通知调用方
		         }

		         @Override
		         public void onResponse(Call call, Response response)  throws IOException {
		       		 // The body can be read only once, so it is kept in rs for parsing.
		       		 String rs=response.body().string();
				 				
	 				try {
	 					

		 				// 定义一个JSONObject对象，该对象表示一个JSON字符串

		             	JSONObject jsonObject = new JSONObject(rs);
		             	// 获取该JSON字符串含有Key - value的数量
		             	int size = jsonObject.length();
		             	// 从上面的JSON字符串中取出data键对应的数组
		             	JSONArray jsonArray = jsonObject.getJSONArray("data");
		             	// 获取数组的长度
		             	int arraylen = jsonArray.length();
		             	for (int i = 0; i < arraylen; i++) {
		             	    JSONObject temp = jsonArray.getJSONObject(i);
		             	    						
							// getString throws if any listed key is absent. Rows already appended
							// stay in items, but the caller receives 100 instead of messageType.
							recordId=ToolFun.F_StringToInt(temp.getString("id").toString());
							productId=ToolFun.F_StringToInt(temp.getString("spid").toString());
							//处理zflx空
							if(temp.getString("zflx").toString().equals("")){
								payType=-1;
							}else{
								payType=ToolFun.F_StringToInt(temp.getString("zflx").toString());
							}							
							payTradeNo=temp.getString("zfjybh").toString();
							tradeDesc=temp.getString("jycn").toString();//jycn
							// The Java literal "\\n" is the two characters backslash and n, which
							// are replaced with a real newline for display.
							tradeDesc=tradeDesc.replace("\\n","\n");
							deliveryType=ToolFun.F_StringToInt(temp.getString("shfs").toString());
							//处理spjg空
							if(temp.getString("spjg").toString().equals("")){
								price=-1.0;
							}else{
								price=ToolFun.F_StringToDdb(temp.getString("spjg").toString());
							}
														
							discount=ToolFun.F_StringToInt(temp.getString("wdbdks").toString());
							productSpec=temp.getString("spggxh").toString()+" - "+temp.getString("spys").toString();//spggxh spys
							//处理yf空
							if(temp.getString("yf").toString().equals("")){
								shippingFee=-1.0;
							}else{
								shippingFee=ToolFun.F_StringToDdb(temp.getString("yf").toString());
							}							
							quantity=ToolFun.F_StringToInt(temp.getString("gmsl").toString());
							//处理sjzfje空
							if(temp.getString("sjzfje").toString().equals("")){
								paidAmount=0.0;
							}else{
								paidAmount=ToolFun.F_StringToDdb(temp.getString("sjzfje").toString());
							}							
							buyerRemark=temp.getString("gmbz").toString();
							receiveAddress=temp.getString("shdz").toString();
														
							postCode=temp.getString("yzbm").toString();
							receiverName=temp.getString("shr").toString();//shr
							receiverPhone=temp.getString("shrdh").toString();//shrdh
							buyerId=ToolFun.F_StringToInt(temp.getString("gmrid").toString());
							logisticsName=temp.getString("wlmc").toString();//wlmc
							waybillNo=temp.getString("ydbh").toString();//ydbh
							shipNote=temp.getString("yjbz").toString();//yjbz
							tradeTime=temp.getString("jysj").toString();//jysj
							// Slashes in date strings become dashes, so "a/b/c" becomes "a-b-c".
							// Empty plsj and ztsj stay empty.
							tradeTime=tradeTime.replace("/","-");
							subject=temp.getString("ztm").toString();//ztm
							confirmTime=temp.getString("zwqrrq").toString();//zwqrrq
							tradeStatus=ToolFun.F_StringToInt(temp.getString("jyzt").toString());
							//处理syts为空
							if(temp.getString("syts").toString().equals("")){
								remainDays=-1;
							}else{
								remainDays=ToolFun.F_StringToInt(temp.getString("syts").toString());
							}							
							imageUrl=temp.getString("imgurl").toString();
							shopShortName=temp.getString("shopshortname").toString();//shopshortname
							defaultNote="";
							serviceContact=temp.getString("kflxdh").toString();//kflxdh
							shopBrand=temp.getString("shopsb").toString();//shopsb
														
							productName=temp.getString("spmc").toString();//spmc
							orderNo=temp.getString("ddbh").toString();//ddbh
														
							purchaseTime=temp.getString("qgsj").toString();//qgsj
							purchaseTime=purchaseTime.replace("/","-");
														
							if(temp.getString("plid").toString().equals("")){
								commentId=0;
							}else{
								commentId=ToolFun.F_StringToInt(temp.getString("plid").toString());
							}							
							comment=temp.getString("sppl").toString();//sppl
							comment=comment.replace("\\n","\n");;

							commentTime=temp.getString("plsj").toString();//plsj
														
							if(commentTime.equals("")) commentTime="";else commentTime=commentTime.replace("/","-");
														
							if(temp.getString("spzhpf").toString().equals("")){
								rating=0;
							}else{
								rating=ToolFun.F_StringToInt(temp.getString("spzhpf").toString());
							}
														
							//处理tsid、tkid
							if(temp.getString("tsid").toString().equals("")){
								complaintId=0;
							}else{
								complaintId=ToolFun.F_StringToInt(temp.getString("tsid").toString());
							}							
							if(temp.getString("tkid").toString().equals("")){
								refundId=0;
							}else{
								refundId=ToolFun.F_StringToInt(temp.getString("tkid").toString());
							}																									
														
							closeTime=temp.getString("ztsj").toString();//ztsj
							if(closeTime.equals("")) closeTime="";else closeTime=closeTime.replace("/","-");
														
							shopId=ToolFun.F_StringToInt(temp.getString("shid").toString());
							//处理tszt、tkzt空
							if(temp.getString("tszt").toString().equals("")){
								complaintStatus=0;
							}else{
								complaintStatus=ToolFun.F_StringToInt(temp.getString("tszt").toString());
							}							
							if(temp.getString("tkzt").toString().equals("")){
								refundStatus=0;
							}else{
								refundStatus=ToolFun.F_StringToInt(temp.getString("tkzt").toString());
							}
														
							// Computed from the values parsed above. With price 12.5, quantity 2
							// and discount 3 this gives 22.0. A missing price (-1) with quantity 2
							// and discount 0 gives -2.0.
							subtotal=price*quantity-discount;
							
							shopAddress=temp.getString("shopdz").toString();
							if(temp.getString("shopdx").toString().equals("")){
								shopLongitude=0.0;
							}else{
								shopLongitude=ToolFun.F_StringToDdb(temp.getString("shopdx").toString());
							}							
							if(temp.getString("shopdy").toString().equals("")){
								shopLatitude=0.0;
							}else{
								shopLatitude=ToolFun.F_StringToDdb(temp.getString("shopdy").toString());
							}
							if(temp.getString("yslxid").toString().equals("")){
								categoryId=0;
							}else{
								categoryId=ToolFun.F_StringToInt(temp.getString("yslxid").toString());
							}
							// The value is inverted into a flag: an empty cdts or any value above
							// 0 gives 0, and 0 or a negative value gives 1. For example, cdts "5"
							// gives 0 and "-2" gives 1.
							if(temp.getString("cdts").toString().equals("")){
								overdueDays=0;
							}else{
								overdueDays=ToolFun.F_StringToInt(temp.getString("cdts").toString());
								if(overdueDays>0){
									overdueDays=0;
								}else{
									overdueDays=1;
								}
							}
							
							wechatCorpId=temp.getString("wxqyid").toString();
							wechatServiceUrl=temp.getString("wxkfurl").toString();
							productDesc=ToolFun.F_StringDealNull(temp.getString("spms_jx").toString());
		 					// The arguments are read back through the getters in the exact order
		 					// of the Item_ShopJyInfo constructor. Adding a column means changing
		 					// both that order and the parsing above.
		 					item=new Item_ShopJyInfo(getRecordId(),getProductId(),getPayType(),getPayTradeNo(),getTradeDesc(),getDeliveryType(),getPrice(),getDiscount(),getProductSpec(),getShippingFee(),getQuantity(),getPaidAmount(),getBuyerRemark(),getReceiveAddress(),getPostCode(),getReceiverName(),getReceiverPhone(),getBuyerId(),getLogisticsName(),getWaybillNo(),getShipNote(),getTradeTime(),getSubject(),getConfirmTime(),getTradeStatus(),getRemainDays(),getImageUrl(),getShopShortName(),getDefaultNote(),getServiceContact(),getShopBrand(),getOrderNo(),getPurchaseTime(),getProductName(),getCommentId(),getComment(),getCommentTime(),getRating(),getSubtotal(),getCloseTime(),getShopId(),getComplaintId(),getRefundId(),getComplaintStatus(),getRefundStatus(),getShopAddress(),getShopLongitude(),getShopLatitude(),getCategoryId(),getOverdueDays(),getWechatCorpId(),getWechatServiceUrl(),getProductDesc());
		 					getItems().add(getItem());	
		 					
		             	}	
		 				// Sent only after every row has parsed. An empty data array still reaches
		 				// this point and posts messageType with no new items.
		 				Message message = new Message();
		 				message.what=getMessageType();
		 				mHandler.sendMessage(message);//发送一个message到队列中

					 } catch (Exception e) {
						 System.out.println(e.getMessage());
						 e.printStackTrace();
						 Message message = new Message();
						 message.what=100;
						 mHandler.sendMessage(message);
					 }
		         }
		     });
		}
	    /**
	     * Returns a raw ArrayList that refers to the same list as getArrInfo(), so rows added
	     * through it are what the caller sees.
	     */
	    private ArrayList getItems() {
			return this.items;
		}
	    private String getPostCode() {
			return this.postCode;
		}
	    private String getLogisticsName() {
			return this.logisticsName;
		}
	    private String getWaybillNo() {
			return this.waybillNo;
		}
	    private String getShipNote() {
			return this.shipNote;
		}
	    private String getConfirmTime() {
			return this.confirmTime;
		}
	    private int getRemainDays() {
			return this.remainDays;
		}
	    private String getComment() {
			return this.comment;
		}
	    private double getSubtotal() {
			return this.subtotal;
		}
	    private String getCloseTime() {
			return this.closeTime;
		}
	    private int getComplaintId() {
			return this.complaintId;
		}
	    private int getRefundId() {
			return this.refundId;
		}
	    private int getComplaintStatus() {
			return this.complaintStatus;
		}
	    private int getRefundStatus() {
			return this.refundStatus;
		}
	    private String getShopAddress() {
			return this.shopAddress;
		}
	    private double getShopLongitude() {
			return this.shopLongitude;
		}
	    private double getShopLatitude() {
			return this.shopLatitude;
		}
	    private int getCategoryId() {
			return this.categoryId;
		}
	    private String getCommentTime() {
			return this.commentTime;
		}
	    private int getRating() {
			return this.rating;
		}
	    private int getCommentId() {
			return this.commentId;
		}
	    private int getOverdueDays() {
			return this.overdueDays;
		}
	    private int getBuyerId() {
			return this.buyerId;
		}
	    private double getPaidAmount() {
			return this.paidAmount;
		}
	    private String getBuyerRemark() {
			return this.buyerRemark;
		}
	    private String getReceiveAddress() {
			return this.receiveAddress;
		}
	    private String getProductSpec() {
			return this.productSpec;
		}
	    private double getShippingFee() {
			return this.shippingFee;
		}
	    private int getQuantity() {
			return this.quantity;
		}
	    
	    private String getTradeDesc() {
			return this.tradeDesc;
		}
	    private int getPayType() {
			return this.payType;
		}
	    private String getPayTradeNo() {
			return this.payTradeNo;
		}
	    private int getRecordId() {
			return this.recordId;
		}
	    private Item_ShopJyInfo getItem() {
			return this.item;
		}
	    private int getDiscount() {
			return this.discount;
		}
	    private int getDeliveryType() {
			return this.deliveryType;
		}
	    private double getPrice() {
			return this.price;
		}
	    private String getImageUrl() {
			return this.imageUrl;
		}
	    private int getShopId() {
			return this.shopId;
		}
	    private int getProductId() {
			return this.productId;
		}
	    private String getShopShortName() {
			return this.shopShortName;
		}
	    private String getDefaultNote() {
			return this.defaultNote;
		}
	    private String getServiceContact() {
			return this.serviceContact;
		}
	    private String getOrderNo() {
			return this.orderNo;
		}
	    private String getProductName() {
			return this.productName;
		}
	    private String getWechatCorpId() {
			return this.wechatCorpId;
		}
	    private String getWechatServiceUrl() {
			return this.wechatServiceUrl;
		}
	    private String getProductDesc() {
			return this.productDesc;
		}
	    private String getPurchaseTime() {
			return this.purchaseTime;
		}
	    private String getTradeTime() {
			return this.tradeTime;
		}
	    private int getTradeStatus() {
			return this.tradeStatus;
		}
	    private String getShopBrand() {
			return this.shopBrand;
		}
	    private String getReceiverName() {
			return this.receiverName;
		}
	    private String getReceiverPhone() {
			return this.receiverPhone;
		}
	    private String getSubject() {
			return this.subject;
		}
	    /**
	     * The success code comes from the caller. If the caller passes 100, success and failure
	     * cannot be told apart.
	     */
	    private int getMessageType() {
			return this.messageType;
		}
}
