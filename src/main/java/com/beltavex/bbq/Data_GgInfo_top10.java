/*
 * Runs one query against a remote query service on a background thread and delivers the rows as
 * Item_ShGgInfo objects, reporting the outcome through a Handler. run() builds the request body:
 * an encrypted table-function call that carries queryId, and an encrypted keyword and city filter.
 * It signs the body with a timestamp and an MD5 over the sorted characters, then posts it with
 * OkHttp without blocking. The callback parses every element of the response's "data" array into
 * the instance fields through the static accessors, builds an item from them and appends it to
 * itemList. When all rows are done it sends successCode, or 100 on any failure, so callers should
 * read getArrInfo() only after the success message arrives.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.bbq.Item_ShGgInfo;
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

//广告详情(前10条)
public class Data_GgInfo_top10 extends Thread {
	/**
	 * Receives exactly one result message per run: what equals successCode after every row parsed,
	 * or 100 on network, JSON or field errors. The default instance is always replaced by the
	 * constructor argument.
	 */
	public Handler mHandler=new Handler();
	/**
	 * Filled from OkHttp's callback thread, one entry per response row in response order; it is
	 * never cleared, and because a Thread can be started only once, each instance fills it at most
	 * once.
	 */
	private ArrayList<Item_ShGgInfo> itemList = new ArrayList<Item_ShGgInfo>();
	/**
	 * Holds the most recently built item; after a successful run it is the last row of the
	 * response.
	 */
	private Item_ShGgInfo currentItem;
	
	/**
	 * This field and those down to shopSb are per-row scratch values: each response row overwrites
	 * them all before the item is built, so after the loop they hold only the last row's data.
	 */
	private int goodsId=0;
	private int jjState=0;
	private int jjWdb=0;
	private int spId=0;
	private int spSalesQty=0;
	private int djCount=0;
	private String ggName="";
	private String ggType="";
	private String ggIntro="";
	private String ggAddress="";
	private String ggFeature="";
	private String jjEndDate="";
	private String gName="";
	private int yyCompleteCount=0;
	private int yyCount=0;
	private int ggDetail=0;
	private int qdCount=0;
	private int qdWyyCount=0;
	private int kyyzCount=0;
	private int ryyxzCount=0;
	private int mcyyzCount=0;
	private String yyjzDate="";
	private String ggxjDate="";
	/**
	 * Parsed with F_StringToDdb, so it keeps fractional values, unlike the int counts around it.
	 */
	private double yycsPrice=0;
	private int yyyxBlts=0;
	private int yyType=0;                  //预约方式
	private int shopId=0;                  //商铺ID
	private int dlsId=0;                   //代理商ID
	/**
	 * Derived rather than read: kyyzCount minus the response's zyysl, floored at zero.
	 */
	private int remainingCount=0;          //剩余名额
	private int spygmCount=0;              //商品已购买数量
	private int myyyCount=0;
	
	private String spName="";              //商品名称
	private String spSpec="";              //商品规格型号
	private double spPrice=0;              //商品价格
	private int fcType=0;                  //粉丝分成类型
	private double fcValue=0;              //粉丝分成值

	private int ggspsyCount=0;
	private int spdkwdb=0;                 //下单可使用金币数量
	private int sprxgCount=0;              //商品日限购数量
	private int ggspyCount=0;              //商品已售数量
	private int ggspygmCount=0;
	
	private String wxXcxId="";             //商铺绑定的微信小程序ID
	private String webUrl="";
	private String spzwhxDate="";
	private int spsyState=0;               //商品使用状态
	
	private String tag="";
	private String keyword="";
	private String appKey="";
	private String secret="";
	private int unusedNum=0;
	/**
	 * The Message.what value sent on success; it should differ from 100, which the callback uses
	 * for every failure.
	 */
	private int successCode;
	/**
	 * Sent only as a request header; it is not part of the signed text.
	 */
	private String tokenSign="";
	/**
	 * User position used for distance; a latitude of exactly 0 is treated as "no position" and
	 * gives distance 0 for every row.
	 */
	private double latitude=0;
	private double longitude=0;
	/**
	 * Straight-line distance in metres from the user to the row's coordinates, truncated to an
	 * int.
	 */
	private int distance=0;
	private String szcs="";
	private String unusedText;
	/**
	 * An empty value means no city clause; otherwise rows match when szcs contains either
	 * cityFilter or cityFilter2. It must not be null, because run() calls equals on it.
	 */
	private String cityFilter="";
	private String cityFilter2="";
	private String shopName = ""; //商铺名称
	private int yySxWdb=0;//预约所需金币
	private int isGz=0;//是否已关注
	/**
	 * Becomes the argument of the table function named in the request, e.g. queryId 7 gives
	 * "...MainTop(7)" before encryption.
	 */
	private int queryId=0;
	private int dpdzCount=0;//单品点赞数量
	private String kflxr="";//客服联系人
	private String kflxdh="";//客服联系电话
	private String shopDz="";//商户地址
	private String shopSb="";
	

	private int position=0;
	private int unusedCount=0;
	/**
	 * Only stores the arguments; no request is made until start() runs run() on the new thread.
	 */
	public Data_GgInfo_top10(int queryId, String appKey,String secret,String tag,String keyword, int position,Handler mHandler,int successCode,String tokenSign,double latitude,double longitude,String cityFilter,String cityFilter2) {
			this.appKey= appKey;
			this.secret= secret;
			this.mHandler= mHandler;
			this.successCode = successCode;
			this.tokenSign=tokenSign;
			this.tag = tag;
			this.latitude=latitude;
			this.position= position;
			this.longitude=longitude;
			this.cityFilter=cityFilter;
			this.cityFilter2=cityFilter2;
			this.queryId=queryId;
			this.keyword=keyword;
	}

	/**
	 * Returns the live list, not a copy, and it is written from the HTTP callback thread, so it is
	 * complete only once the successCode message has been delivered.
	 */
	public ArrayList<Item_ShGgInfo> getArrInfo()
	{
		return itemList;
	}

	//转义单引号，防止拼接查询条件时被注入
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil and stays inside the quoted
		// literal; a null input returns null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds and enqueues the request on this thread and returns at once; the rows arrive later on
	 * OkHttp's dispatcher thread.
	 */
	@Override
	public void run() {
		// This Thread was created without a Runnable target, so the inherited run() does nothing
		// here.
		super.run();

		//以下为接口参数
		long times = new Date().getTime();
		SecretUtil su = new SecretUtil();
		// The first 10 digits of the 13-digit millisecond clock are whole seconds, e.g.
		// 1699999999123 gives "1699999999"; this holds while the millisecond value has 13 digits.
		String timeStamp = String.valueOf(times).substring(0, 10);             //当前时间戳
		// Sent in the body under "uuid" after passing through SecretUtil.encrypt, like the table
		// name and filter.
		String appId = su.encrypt("YOUR_APP_UUID");                //appId
		// The queryId is concatenated into the function call before encryption, so the server
		// receives it only in encrypted form.
		String tableName=su.encrypt("WdhlMall.dbo.IFN_ShGg_Info_MainTop("+String.valueOf(queryId)+")");
		String where="";
		// With keyword "tea" the plain clause is " and (gxmc like '%tea%' or gxmc='' or gxmc is
		// null)", so rows with an empty or null gxmc always pass. A null keyword becomes the text
		// "null" inside the pattern.
		if(this.cityFilter.equals("")){
			 where=su.encrypt(" and (gxmc like '%"+escapeSql(keyword)+"%' or gxmc='' or gxmc is null)");
		}else {
			 where=su.encrypt(" and (gxmc like '%"+escapeSql(keyword)+"%' or gxmc='' or gxmc is null) and (szcs like '%" + escapeSql(this.cityFilter) + "%' or szcs like '%" + escapeSql(this.cityFilter2) + "%')");
		}

		// Already in its final form and sent as-is, unlike the values above that go through
		// su.encrypt at run time.
		String OrderBy="136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df";
		// One map is both the signed text and the request body; it is not changed between the two
		// serializations, so the text the server receives is the text that was signed.
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("uuid", appId);//Uuid
		// Pre-encrypted column list, sent unchanged.
		map.put("cols", "eb34770128df1a39eb8b6953612fb6bda571007dac6ff0753746f5674aae3174bb2aae84ead00a6c49efed598d67ef6e42e39fd95fde8526c5fc439023c54e085f8a0711b66c0a4668b355227b5019307f537e529ce5ff168237b5dc434fc7f17662cc2f22ac5c3c3695e2c2c1af577bf2464d84c538d1fb97f15376e684f0b70fcc778742648f52a39c1da6c9f05072bbba36f8140543500ef634de6507cd75a672c2bc54b66413955f6c7e672d7e9811bf5d240d82334c0b277ee5c3b1c2f69d5f5e50f30f39606263bd19d3df04097bce0af8aa88dc2c157d08075148d1ac8a8e1503f1dd109c788d2f6832f2fd82e776a647640215097ed5c60e113c53a86165b1db88a4687d61778c556a23b1b38da2b35507acdabee1c0507ca7d211fdacc06c3b1a2e4426e3213147b4bb67d355ea45c689027b805647ecc74c29d71dc0f9feeb1c07c8db20ab968b0d9e5f9e1ae6584acd16bb57a920e6db8399a764794f2439ab3131235fc8471a6acca7bffb7fff6f3a65b1550fece86ad50253b2ca5e1c147c8e89a82612d93bd8faa6f54eb9ebe5c81862d4527c01db066a545f34dbfa84cf4c58b2e8db0c49033d24f3");
		map.put("tablename",tableName);
		map.put("strwhere",  where);
		map.put("OrderBy",OrderBy);
		// The signature is MD5 hex over the timestamp plus the body JSON, with all characters
		// sorted first, e.g. "b1a" sorts to "1ab". Because of the sort, the key order fastjson
		// picks for the HashMap does not change the signature.
		String signSource=timeStamp+JSON.toJSONString(map).toString();
		char[] chs = signSource.toCharArray();
		Arrays.sort(chs);
		String sortedSource =String.valueOf(chs);
		String signature =  DigestUtils.md5Hex(sortedSource);  //sign
			Map<String, String> moreHeader=new HashMap<String,String>();
		moreHeader.put("appId", "YOUR_APP_ID");   //appId
		moreHeader.put("timeStamp", timeStamp);
		moreHeader.put("signature", signature);
		String moreHeaderJsonStr=JSON.toJSONString(moreHeader).toString();

		//以下为发送参数到接口去处理
		OkHttpClient okHttpClient = new OkHttpClient();
		// appId, timeStamp and signature here must be the same values used to build the signature;
		// tokenSign is added on top of them.
		Headers.Builder headers=new Headers.Builder();
		headers.add("appId", "YOUR_APP_ID");
		headers.add("timeStamp",timeStamp);
		headers.add("signature",signature);
		headers.add("tokenSign",tokenSign);
		// The body is a fresh serialization of the same map that was signed, sent as UTF-8 JSON
		// with POST.
		final Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query") //填写请求路径
				.headers(headers.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
				.build();
		final Call call = okHttpClient.newCall(request);
		// enqueue does not block; exactly one of the two callbacks runs on an OkHttp worker
		// thread, and mHandler moves the result message to its own Looper.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call,  IOException e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=100;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body can be read only once, so it is kept as a string for parsing.
				String rtnResult=response.body().string();
				try
				{
					// The response must be a JSON object with a "data" array; a missing key throws
					// and ends in the 100 branch below.
					JSONObject jsonBj=new JSONObject(rtnResult);
					jsonBj.length();
					JSONArray array =  jsonBj.getJSONArray("data");
					// getString throws when a key is absent, so every key read below must be
					// present in every row. A missing key stops the loop, and rows already added
					// stay in itemList even though 100 is reported.
					for(int i=0;i<array.length();i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						// Numeric fields go through F_StringToInt or F_StringToDdb and text fields
						// through F_StringDealNull before being stored in the scratch fields.
						setGoodsId(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("id").toString()));//id
						setJjState(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("jjzt").toString()));//jjzt
						setJjWdb(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("jjwdb").toString()));//jjwdb
						setSpId(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("spid").toString()));//spid
						setSpSalesQty(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("spyssl").toString()));//spyssl
						setDjCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("djcs").toString()));//djcs
						setGgName(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("ggmc").toString()));//ggmc
						setGgType(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("gglx").toString()));//gglx
						setGgIntro(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("ggjj").toString()));//ggjj
						setGgAddress(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("ggdz").toString()));//ggdz
						setGgFeature(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("ggfm").toString()));//ggfm
						setJjEndDate(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("jjjssj").toString()));//jjjssj
						setGName(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("gname").toString()));//gname
						setYyCompleteCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("yywcsl").toString()));//yywcsl
						setYyCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("yysl").toString()));//yysl
						setGgDetail(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("ggms").toString()));//ggms
						setQdCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("qdnum").toString()));//qdnum
						setQdWyyCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("qdwyynum").toString()));//qdwyynum
						setKyyzCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("kyyzrs").toString()));//kyyzrs
						setRyyxzCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("ryyxzsl").toString()));//ryyxzsl
						setMcyyzCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("mcyyzdsl").toString()));//mcyyzdsl
						setYyjzDate(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("yyjzrq").toString()));//yyjzrq
						// Keeps only the part before the first space and turns slashes into
						// dashes, so "Y/M/D h:m:s" becomes "Y-M-D"; an empty value is left as it
						// is.
						if(!getYyjzDate(Data_GgInfo_top10.this).equals("")){
							String[] dateParts=(getYyjzDate(Data_GgInfo_top10.this).split(" "));
							setYyjzDate(Data_GgInfo_top10.this, dateParts[0]);
							setYyjzDate(Data_GgInfo_top10.this, getYyjzDate(Data_GgInfo_top10.this).replace("/","-"));
						}
						setGgxjDate(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("ggxjrq").toString()));//ggxjrq
						// Same trimming as the yyjzrq date, applied to ggxjrq.
						if(!getGgxjDate(Data_GgInfo_top10.this).equals("")){
							String[] dateParts=(getGgxjDate(Data_GgInfo_top10.this).split(" "));
							setGgxjDate(Data_GgInfo_top10.this, dateParts[0]);
							setGgxjDate(Data_GgInfo_top10.this, getGgxjDate(Data_GgInfo_top10.this).replace("/","-"));
						}
						setYycsPrice(Data_GgInfo_top10.this, ToolFun.F_StringToDdb(jsonObject.getString("yycsdj").toString()));//yycsdj
						setYyyxBlts(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("yyyxblts").toString()));//yyyxblts
						setYyType(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("yyfs").toString()));
						setSzcs(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("szcs").toString()));
						// dx is the longitude and dy the latitude, as the LatLng(dy, dx) call
						// below shows.
						double  dx=ToolFun.F_StringToDdb(jsonObject.getString("dx").toString());
						double  dy=ToolFun.F_StringToDdb(jsonObject.getString("dy").toString());
						// Distance is forced to 0 when the user has no latitude or the row has no
						// dx; otherwise AMap's straight-line distance in metres is truncated, e.g.
						// 1234.8 m gives 1234.
						if(getLatitude(Data_GgInfo_top10.this)==0 || dx==0){
							setDistance(Data_GgInfo_top10.this, 0);
						}else {
							setDistance(Data_GgInfo_top10.this, (int) AMapUtils.calculateLineDistance(new LatLng(getLatitude(Data_GgInfo_top10.this), getLongitude(Data_GgInfo_top10.this)), new LatLng(dy, dx)));
						}
						setShopName(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("shopname").toString()));
						setYySxWdb(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("yysxwdb").toString()));//yysxwdb
						setIsGz(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("isgz").toString()));//isgz
						// Read only to compute the remaining count; it is not stored in a field.
						int zyysl=ToolFun.F_StringToInt(jsonObject.getString("zyysl").toString());//zyysl
						// With kyyzrs 20 and zyysl 23 the difference is -3, which the next line
						// floors to 0; with 20 and 5 it stays 15.
						setRemainingCount(Data_GgInfo_top10.this, getKyyzCount(Data_GgInfo_top10.this)-zyysl);//剩余名额
						if(getRemainingCount(Data_GgInfo_top10.this)<0){setRemainingCount(Data_GgInfo_top10.this, 0);}//剩余名额
						setShopId(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("shopid").toString()));//shopid
						setDlsId(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("dlsid").toString()));//dlsid
						setDpdzCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("dpdzsl").toString()));//dpdzsl
						setSpygmCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("spygmsl").toString()));//spygmsl
						setMyyyCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("myyysl").toString()));//myyysl
						setKflxr(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("kflxr").toString()));//kflxr
						setKflxdh(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("kflxdh").toString()));//kflxdh
						setShopDz(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("shopdz").toString()));//shopdz
						setShopSb(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("shopsb").toString()));//shopsb
						setSpName(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("spmc").toString()));//spmc
						setSpSpec(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("spggxh").toString()));//spggxh
						setSpPrice(Data_GgInfo_top10.this, ToolFun.F_StringToDdb(jsonObject.getString("spdj").toString()));//spdj
						setFcType(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("fcfs").toString()));//fcfs
						setFcValue(Data_GgInfo_top10.this, ToolFun.F_StringToDdb(jsonObject.getString("fcvalue").toString()));//fcvalue
						setGgspsyCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("ggspsysl").toString()));//ggspsysl
						setSpdkwdb(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("spdkwdb").toString()));//spdkwdb
						setSprxgCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("sprxgsl").toString()));//sprxgsl
						setGgspyCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("ggspyssl").toString()));//ggspyssl
						setGgspygmCount(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("ggspygmsl").toString()));//ggspygmsl
						setWxXcxId(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("wxxcxid").toString()));//wxxcxid
						setWebUrl(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("weburl").toString()));//weburl
						setSpzwhxDate(Data_GgInfo_top10.this, ToolFun.F_StringDealNull(jsonObject.getString("spzwhxrq").toString()));//spzwhxrq
						setSpsyState(Data_GgInfo_top10.this, ToolFun.F_StringToInt(jsonObject.getString("spsyzt").toString()));//spsyzt
						// Arguments are positional and must follow Item_ShGgInfo's parameter
						// order, which differs from the field order: ggFeature comes after gName,
						// dx and dy are passed raw, and a literal 0 sits between ggspygmCount and
						// spzwhxDate.
						currentItem = new Item_ShGgInfo(getGoodsId(Data_GgInfo_top10.this),getJjState(Data_GgInfo_top10.this),getJjWdb(Data_GgInfo_top10.this),getSpId(Data_GgInfo_top10.this),getSpSalesQty(Data_GgInfo_top10.this),getDjCount(Data_GgInfo_top10.this),getGgName(Data_GgInfo_top10.this),getGgType(Data_GgInfo_top10.this),getGgIntro(Data_GgInfo_top10.this),getGgAddress(Data_GgInfo_top10.this),getJjEndDate(Data_GgInfo_top10.this),getGName(Data_GgInfo_top10.this),getGgFeature(Data_GgInfo_top10.this),getYyCompleteCount(Data_GgInfo_top10.this),getYyCount(Data_GgInfo_top10.this),getGgDetail(Data_GgInfo_top10.this),getQdCount(Data_GgInfo_top10.this),getQdWyyCount(Data_GgInfo_top10.this),getKyyzCount(Data_GgInfo_top10.this),getRyyxzCount(Data_GgInfo_top10.this),getMcyyzCount(Data_GgInfo_top10.this),getYyjzDate(Data_GgInfo_top10.this),getGgxjDate(Data_GgInfo_top10.this),getYycsPrice(Data_GgInfo_top10.this),getYyyxBlts(Data_GgInfo_top10.this),getYyType(Data_GgInfo_top10.this),getDistance(Data_GgInfo_top10.this),getSzcs(Data_GgInfo_top10.this),getShopName(Data_GgInfo_top10.this),dx,dy,getYySxWdb(Data_GgInfo_top10.this),getIsGz(Data_GgInfo_top10.this),getRemainingCount(Data_GgInfo_top10.this),getShopId(Data_GgInfo_top10.this),getDlsId(Data_GgInfo_top10.this),getDpdzCount(Data_GgInfo_top10.this),getSpygmCount(Data_GgInfo_top10.this),getMyyyCount(Data_GgInfo_top10.this),getKflxr(Data_GgInfo_top10.this),getKflxdh(Data_GgInfo_top10.this),getShopDz(Data_GgInfo_top10.this),getShopSb(Data_GgInfo_top10.this),getSpName(Data_GgInfo_top10.this),getSpSpec(Data_GgInfo_top10.this),getSpPrice(Data_GgInfo_top10.this),getFcType(Data_GgInfo_top10.this),getFcValue(Data_GgInfo_top10.this),getGgspsyCount(Data_GgInfo_top10.this),getSpdkwdb(Data_GgInfo_top10.this),getSprxgCount(Data_GgInfo_top10.this),getWxXcxId(Data_GgInfo_top10.this),getWebUrl(Data_GgInfo_top10.this),getGgspyCount(Data_GgInfo_top10.this),getGgspygmCount(Data_GgInfo_top10.this),0,getSpzwhxDate(Data_GgInfo_top10.this),getSpsyState(Data_GgInfo_top10.this));
						// currentItem is appended, then the next iteration builds a new instance,
						// so list entries never share an item object.
						itemList.add(currentItem);

					}
						// Sent only after every row is added; an empty "data" array still reports
						// success, with an empty list.
						Message msg=new Message();
						msg.what=getSuccessCode(Data_GgInfo_top10.this);
						mHandler.sendMessage(msg);

				}catch (Exception ex)
				{
					// Any exception thrown while parsing, including a missing field or a malformed
					// number, reports 100.
					System.out.print(ex.getMessage());
					ex.printStackTrace();
					Message msg=new Message();
					msg.what=100;
					mHandler.sendMessage(msg);
				}

			}
		});
	}



	/**
	 * These static accessors take the instance explicitly and are what the anonymous callback uses
	 * to read and write the scratch fields; each one only assigns or returns the field.
	 */
	static void setGoodsId(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.goodsId= i;
	}

	static int getGoodsId(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.goodsId;
	}

	static void setJjState(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.jjState=i;
	}

	static int getJjState(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.jjState;
	}

	static void setJjWdb(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.jjWdb=i;
	}

	static int getJjWdb(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.jjWdb;
	}

	static void setSpId(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.spId=i;
	}

	static int getSpId(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spId;
	}

	static void setSpSalesQty(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.spSalesQty=i;
	}

	static int getSpSalesQty(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spSalesQty;
	}

	static void setDjCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.djCount=i;
	}

	static int getDjCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.djCount;
	}

	static void setGgName(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggName=s;
	}

	static String getGgName(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggName;
	}

	static void setGgType(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggType=s;
	}

	static String getGgType(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggType;
	}

	static void setGgIntro(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggIntro=s;
	}

	static String getGgIntro(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggIntro;
	}

	static void setGgAddress(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggAddress=s;
	}

	static String getGgAddress(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggAddress;
	}

	static void setGgFeature(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggFeature=s;
	}

	static String getGgFeature(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggFeature;
	}

	static void setJjEndDate(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.jjEndDate=s;
	}

	static String getJjEndDate(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.jjEndDate;
	}

	static void setGName(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.gName=s;
	}

	static String getGName(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.gName;
	}

	static void setYyCompleteCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.yyCompleteCount=i;
	}

	static int getYyCompleteCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yyCompleteCount;
	}

	static void setYyCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.yyCount=i;
	}

	static int getYyCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yyCount;
	}

	static void setGgDetail(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.ggDetail=i;
	}

	static int getGgDetail(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggDetail;
	}

	static void setQdCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.qdCount=i;
	}

	static int getQdCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.qdCount;
	}

	static void setQdWyyCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.qdWyyCount=i;
	}

	static int getQdWyyCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.qdWyyCount;
	}

	static void setKyyzCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.kyyzCount=i;
	}

	static int getKyyzCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.kyyzCount;
	}

	static void setRyyxzCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.ryyxzCount=i;
	}

	static int getRyyxzCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ryyxzCount;
	}

	static void setMcyyzCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.mcyyzCount=i;
	}

	static int getMcyyzCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.mcyyzCount;
	}

	/**
	 * Called up to three times per row: once with the raw value, then with the date part, then
	 * with dashes in place of slashes.
	 */
	static void setYyjzDate(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.yyjzDate=s;
	}

	static String getYyjzDate(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yyjzDate;
	}

	static void setGgxjDate(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.ggxjDate=s;
	}

	static String getGgxjDate(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggxjDate;
	}

	/**
	 * Set from F_StringToDdb output, so it keeps fractions.
	 */
	static void setYycsPrice(Data_GgInfo_top10 data_GgInfo_top10, double v) {
		data_GgInfo_top10.yycsPrice=v;
	}

	static double getYycsPrice(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yycsPrice;
	}

	static void setYyyxBlts(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.yyyxBlts=i;
	}

	static int getYyyxBlts(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yyyxBlts;
	}

	static void setYyType(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.yyType=i;
	}

	static int getYyType(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yyType;
	}

	static void setShopId(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.shopId=i;
	}

	static int getShopId(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.shopId;
	}

	static void setDlsId(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.dlsId=i;
	}

	static int getDlsId(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.dlsId;
	}

	/**
	 * Can briefly hold a negative value before run() floors it to zero.
	 */
	static void setRemainingCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.remainingCount=i;
	}

	/**
	 * Read twice per row: once for the floor check and once when the item is built.
	 */
	static int getRemainingCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.remainingCount;
	}

	static void setSpygmCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.spygmCount=i;
	}

	static int getSpygmCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spygmCount;
	}

	static void setMyyyCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.myyyCount=i;
	}

	static int getMyyyCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.myyyCount;
	}

	static void setSpName(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.spName=s;
	}

	static String getSpName(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spName;
	}

	static void setSpSpec(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.spSpec=s;
	}

	static String getSpSpec(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spSpec;
	}

	static void setSpPrice(Data_GgInfo_top10 data_GgInfo_top10, double v) {
		data_GgInfo_top10.spPrice=v;
	}

	static double getSpPrice(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spPrice;
	}

	static void setFcType(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.fcType=i;
	}

	static int getFcType(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.fcType;
	}

	static void setFcValue(Data_GgInfo_top10 data_GgInfo_top10, double v) {
		data_GgInfo_top10.fcValue=v;
	}

	static double getFcValue(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.fcValue;
	}

	static void setGgspsyCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.ggspsyCount=i;
	}

	static int getGgspsyCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggspsyCount;
	}

	static void setSpdkwdb(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.spdkwdb=i;
	}

	static int getSpdkwdb(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spdkwdb;
	}

	static void setSprxgCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.sprxgCount=i;
	}

	static int getSprxgCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.sprxgCount;
	}

	static void setGgspyCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.ggspyCount=i;
	}

	static int getGgspyCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggspyCount;
	}

	static void setGgspygmCount(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.ggspygmCount=i;
	}

	static int getGgspygmCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.ggspygmCount;
	}

	static void setWxXcxId(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.wxXcxId=s;
	}

	static String getWxXcxId(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.wxXcxId;
	}

	static void setWebUrl(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.webUrl=s;
	}

	static String getWebUrl(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.webUrl;
	}

	static void setSpzwhxDate(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.spzwhxDate=s;
	}

	static String getSpzwhxDate(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spzwhxDate;
	}

	static void setSpsyState(Data_GgInfo_top10 data_GgInfo_top10, int i) {
		data_GgInfo_top10.spsyState=i;
	}

	static int getSpsyState(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.spsyState;
	}

	/**
	 * Assigns the field directly and does nothing else.
	 */
	static void setCurrentItem(Data_GgInfo_top10 data_GgInfo_top10, Item_ShGgInfo item_ShGgInfo) {
		data_GgInfo_top10.currentItem= item_ShGgInfo;
	}

	static Item_ShGgInfo getCurrentItem(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.currentItem;
	}

	/**
	 * Returns the same live list as getArrInfo, but as a raw ArrayList.
	 */
	static ArrayList getItemList(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.itemList;
	}

	static String getShopName(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.shopName;
	}

	static void setShopName(Data_GgInfo_top10 data_GgInfo_top10, String s) {
		data_GgInfo_top10.shopName= s;
	}

	/**
	 * No setter exists; the value is fixed by the constructor.
	 */
	static int getSuccessCode(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.successCode;
	}

	/**
	 * Takes metres already truncated to an int, or 0 when no distance could be computed.
	 */
	static void setDistance(Data_GgInfo_top10 data_GgInfo_top10,int distance) {
		data_GgInfo_top10.distance = distance;
	}

	static int getDistance(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.distance;
	}

	/**
	 * A value of 0 is read as "no position" by the distance check in run().
	 */
	static double getLatitude(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.latitude;
	}

	/**
	 * Used only when the latitude and the row's dx are both non-zero.
	 */
	static double getLongitude(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.longitude;
	}

	/**
	 * Holds the row's own szcs from the response, not the filter text used in the request.
	 */
	static void setSzcs(Data_GgInfo_top10 data_GgInfo_top10,String szcs) {
		data_GgInfo_top10.szcs= szcs;
	}

	static String getSzcs(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.szcs;
	}

	/**
	 * Set from the yysxwdb key, one value per row.
	 */
	static void setYySxWdb(Data_GgInfo_top10 data_GgInfo_top10, int yySxWdb) {
		data_GgInfo_top10.yySxWdb =yySxWdb ;
	}

	static int getYySxWdb(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.yySxWdb;
	}

	/**
	 * Set from the isgz key as an int.
	 */
	static void setIsGz(Data_GgInfo_top10 data_GgInfo_top10, int isGz) {
		data_GgInfo_top10.isGz =isGz ;
	}

	static int getIsGz(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.isGz;
	}
	/**
	 * Set from the dpdzsl key.
	 */
	static void setDpdzCount(Data_GgInfo_top10 data_GgInfo_top10, int dpdzCount) {
		data_GgInfo_top10.dpdzCount =dpdzCount ;
	}

	static int getDpdzCount(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.dpdzCount;
	}

    /**
     * Set from the kflxr key after F_StringDealNull.
     */
    static void setKflxr(Data_GgInfo_top10 data_GgInfo_top10, String kflxr) {
		data_GgInfo_top10.kflxr =kflxr ;
	}

	static String getKflxr(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.kflxr;
	}

	/**
	 * Set from the kflxdh key after F_StringDealNull.
	 */
	static void setKflxdh(Data_GgInfo_top10 data_GgInfo_top10, String kflxdh) {
		data_GgInfo_top10.kflxdh =kflxdh ;
	}

	static String getKflxdh(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.kflxdh;
	}

	/**
	 * Set from the shopdz key after F_StringDealNull.
	 */
	static void setShopDz(Data_GgInfo_top10 data_GgInfo_top10, String shopDz) {
		data_GgInfo_top10.shopDz =shopDz ;
	}

	static String getShopDz(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.shopDz;
	}

	/**
	 * Set from the shopsb key after F_StringDealNull.
	 */
	static void setShopSb(Data_GgInfo_top10 data_GgInfo_top10, String shopSb) {
		data_GgInfo_top10.shopSb =shopSb ;
	}

	static String getShopSb(Data_GgInfo_top10 data_GgInfo_top10) {
		return data_GgInfo_top10.shopSb;
	}
}
