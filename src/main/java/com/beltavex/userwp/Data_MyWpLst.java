/*
 * Fetches one page of a user's items whose stock is above zero from a remote pagination endpoint
 * and turns each returned JSON record into an Item_MyWpInfo appended to items. run builds a filter
 * clause from userId and, when it is nonzero, filterType, and encrypts that clause along with the
 * page index and size through SecretUtil. It signs the JSON body with an MD5 of the timestamp plus
 * body after sorting their characters, then posts the request asynchronously through OkHttp with
 * the signature and tokenSign as headers. The callback copies each record's fields into scratch
 * fields, builds an item from them, and finally sends msgWhat to the handler on success, 99 on a
 * parse error and 100 on a network failure.
 */
package com.beltavex.userwp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.userwp.Item_MyWpInfo;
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
 * run only builds and enqueues the request; parsing happens later on an OkHttp callback thread, so
 * items is filled from that thread. Thread.start can be called once, so one instance loads one
 * page.
 */
public class Data_MyWpLst extends Thread {

	// 实例化Handler
	public Handler mHandler = new Handler();
	
	/* 定义变量 */
	private Context context;
	/**
	 * 0 fetches all item types; any other value adds a wplx equality to the filter clause.
	 */
	private int filterType=0; // 过滤方式  取数据时，在语句中使用 and wplx = filterType 进行过滤
	private int userId; // 用户ID
	public int getIcount() {
		return iCount;
	}

	/**
	 * Returns the live list, not a copy; it is complete only once the msgWhat message has arrived,
	 * and is still being filled before then.
	 */
	public ArrayList<Item_MyWpInfo> getXlInfo() {
		return items;
	}

	/**
	 * Chosen by the caller so its handler can tell this load's success message apart; failures
	 * always use 99 or 100 instead.
	 */
	private int msgWhat;
	
	/**
	 * These fields through localPic are scratch space overwritten for every JSON record; after the
	 * loop they hold only the last record's values.
	 */
	private int recordId;  //记录编号
	private int goodsId;  //物品编号
    private int count;  //某特定物品的总数量
	private int grade;  //物品级别
    private int goodsType;  //物品类型
    private String goodsName;  //物品名称
    private int goodsWdb;  //物品价格
    private int goodsCsWdb;  //物品差价
    private String goodsDesc;  //物品说明
    private int status;  //状态
    private int checkStatus;  //审核状态
    private double amount;  //交易单位价格
    private String picUrl1;  //单张图片1的地址
    private String picUrl2;  //单张图片2的地址
    private String picUrl3;  //单张图片3的地址
    private String picUrl4;  //单张图片4的地址
    private String picUrl5;  //单张图片5的地址
    private String localPic;  //本地图片名称  网络图片地址为空时使用
    /**
     * Appended to by the callback and never cleared, so on a parse error it keeps the records read
     * before the failing one.
     */
    private ArrayList<Item_MyWpInfo> items = new ArrayList<Item_MyWpInfo>();
    private Item_MyWpInfo item;
    private int iCount;
    
	private int pageSize;// 每页读取记录数
	private int pageIndex;// 当前页码
	private long stamp;
	/**
	 * Sent verbatim as the tokenSign request header and not included in the signature.
	 */
	private String tokenSign ="";
	private int extra=0;
	
	/**
	 * Argument order matters: ft becomes filterType, ui becomes userId, index becomes the page
	 * index and size becomes the page size, and ts becomes the token header.
	 */
	public Data_MyWpLst(int ft,int ui,Context context,Handler h,int msgWhat,int index,int size,String ts) {
		this.context = context;
		this.filterType = ft;
		this.mHandler = h;
		this.msgWhat = msgWhat;
		this.userId = ui;
		this.pageSize = size;
		this.pageIndex = index;
		this.tokenSign = ts;
	}
	
	public void run() {
		// No Runnable was passed to the Thread, so super.run does nothing here.
		super.run();
		// 取当前时间戳
		Date date = new Date();// new Date()为获取当前系统时间，也可使用当前时间戳
		long t = date.getTime();
		SecretUtil DESUtil = new SecretUtil();
		// The first 10 digits of a 13-digit millisecond value are whole seconds, and the same
		// string goes into both the signature input and the header.
		String strTimeStamp = String.valueOf(t).substring(0, 10);
		// 数据库加密
		String strSql = "";
		// For userId 5 this gives " and wpsl>0 and userid=5"; with filterType 3 the next branch
		// gives " and wpsl>0 and wplx=3 and userid=5".
		strSql = " and wpsl>0 and userid="+String.valueOf(userId);  //获取库存大于0的物品记录
		//当过滤方式不为0时，取特定类型的物品
		if (filterType!=0) {
			strSql = " and wpsl>0 and wplx="+String.valueOf(filterType)+" and userid="+String.valueOf(userId);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// These fixed values go into the body as they are; only strwhere, PageIndex and PageSize
		// pass through encrypt in this method.
		map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		map.put("cols",
				"9c5f2345cfa24b8ceb807b74ed2afcfe3402b728c82c70f1d95181c822c8ee37389a761f4851bf8502699dd5961c6409748862cd6f720c9dbbc9a864bd68fb8cf92471b720847630ed7b6f00a4c6b019bccdf53ece08c8c3283d87b5d0826b50ef32639ea8f656864e921951a79a36b30801ebf9f30250a1a737df525e66d29f");
		map.put("tablename", "1e9676db984684ebd2f5d1213aab8191d9523140367be166aebcf141beda2656");
		map.put("strwhere", DESUtil.encrypt(strSql));
		map.put("OrderBy", "c7ad796e19d3f5ca7cdbd660a8b85a87");
		map.put("PageIndex", DESUtil.encrypt(String.valueOf(pageIndex)));
		map.put("PageSize", DESUtil.encrypt(String.valueOf(pageSize)));
		// The signing input is the seconds timestamp followed by the serialized map, and the same
		// map is serialized again for the body below, so the map must not change in between.
		String str = strTimeStamp + JSON.toJSONString(map).toString();
		char[] nChar = str.toCharArray();
		// Sorting the characters makes the digest depend only on which characters occur, not their
		// order, so key order in the serialized map does not affect it.
		Arrays.sort(nChar);
		// 此处包括生成签名用的字符串和最终提交的json格式字符串
		String strSignature = DigestUtils.md5Hex(String.valueOf(nChar));// 签名
		Map<String, String> m = new HashMap<String, String>();
		m.put("appId", "YOUR_APP_ID");
		m.put("timeStamp", strTimeStamp);
		m.put("signature", strSignature);
		// 需要连同tokenSign作为请求头一起上传的信息
		String strHead = JSON.toJSONString(m).toString();
		// 实例化OKHttpClient
		OkHttpClient client = new OkHttpClient();
		String Url = "http://server.example:7700/App/QueryPaginationList";
		// 头部请求数据

		Headers.Builder builder = new Headers.Builder();
		// The headers repeat the timestamp and signature computed above; they must come from the
		// same values as the body.
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", strTimeStamp);
		builder.add("signature", strSignature);
		builder.add("tokenSign", tokenSign);
		// 实例化Request，新加入请求头部
		Request request = new Request.Builder().url(Url)
				.headers(builder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(map).toString())).build();
		// 异步进行网络访问
		Call call = client.newCall(request);
		// enqueue returns at once, so run ends long before the response arrives and any handler
		// message is sent.
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// 将返回值转换成字符串
				String result = response.body().string();
				// Any exception while parsing, such as a body that is not JSON, a missing data
				// array or a missing key in getString, sends 99 instead of msgWhat.
				try {
					JSONObject object = new JSONObject(result);
					object.length();
					JSONArray array = object.getJSONArray("data");
					// 读数据
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						//记录编号
						setRecordId(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("id").toString()));
						//物品编号
						setGoodsId(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wpid").toString()));
						//物品品数量
						setCount(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wpsl").toString()));
						//物品级别
						setGrade(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wpjb").toString()));
						//物品类型
						setGoodsType(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wplx").toString()));
						//物品名称
						setGoodsName(Data_MyWpLst.this, jsonObject.getString("wpmc").toString());
						//物品价格
						setGoodsWdb(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wpwdb").toString()));
						//物品差价
						setGoodsCsWdb(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("wpcswdb").toString()));
						//物品说明
						setGoodsDesc(Data_MyWpLst.this, jsonObject.getString("wpsm").toString());
						//状态
						setStatus(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("zt").toString()));
						//审核状态
						setCheckStatus(Data_MyWpLst.this, ToolFun.F_StringToInt(jsonObject.getString("jyzt").toString()));
						//交易单位价格
						setAmount(Data_MyWpLst.this, ToolFun.F_StringToDdb(jsonObject.getString("value").toString()));
						//单张图片1的地址
						if (jsonObject.getString("pic1").toString().equals("")==true){
							setPicUrl1(Data_MyWpLst.this, "");
						} else {
							setPicUrl1(Data_MyWpLst.this, jsonObject.getString("pic1").toString());
						}
						//单张图片2的地址
						if (jsonObject.getString("pic2").toString().equals("")==true){
							setPicUrl2(Data_MyWpLst.this, "");
						} else {
							setPicUrl2(Data_MyWpLst.this, jsonObject.getString("pic2").toString());
						}
						//单张图片3的地址
						if (jsonObject.getString("pic3").toString().equals("")==true){
							setPicUrl3(Data_MyWpLst.this, "");
						} else {
							setPicUrl3(Data_MyWpLst.this, jsonObject.getString("pic3").toString());
						}
						//单张图片4的地址
						if (jsonObject.getString("pic4").toString().equals("")==true){
							setPicUrl4(Data_MyWpLst.this, "");
						} else {
							setPicUrl4(Data_MyWpLst.this, jsonObject.getString("pic4").toString());
						}
						//单张图片5的地址
						if (jsonObject.getString("pic5").toString().equals("")==true){
							setPicUrl5(Data_MyWpLst.this, "");
						} else {
							setPicUrl5(Data_MyWpLst.this, jsonObject.getString("pic5").toString());
						}
						//本地图片(网络图片地址为空时使用)
						setLocalPic(Data_MyWpLst.this, jsonObject.getString("locpic").toString());
						//加载条目
						item = new Item_MyWpInfo(getRecordId(Data_MyWpLst.this),getUserId(Data_MyWpLst.this),getGrade(Data_MyWpLst.this),getGoodsId(Data_MyWpLst.this),getGoodsType(Data_MyWpLst.this),getGoodsName(Data_MyWpLst.this),getGoodsWdb(Data_MyWpLst.this),getGoodsCsWdb(Data_MyWpLst.this),getGoodsDesc(Data_MyWpLst.this)
								,getStatus(Data_MyWpLst.this),getCheckStatus(Data_MyWpLst.this),getAmount(Data_MyWpLst.this),getPicUrl1(Data_MyWpLst.this),getPicUrl2(Data_MyWpLst.this),getPicUrl3(Data_MyWpLst.this),getPicUrl4(Data_MyWpLst.this),getPicUrl5(Data_MyWpLst.this),getLocalPic(Data_MyWpLst.this),getCount(Data_MyWpLst.this));
						items.add(item);
					}
					// Sent only after every record is added; the message carries no data, so the
					// receiver reads the list itself.
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp calls this for transport failures such as an unreachable host or a
				// timeout; an HTTP error status arrives in onResponse instead.
				Message msg = new Message();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Static setters and getters that take the instance explicitly; the callback uses them to
	 * stage each record's fields before building the item.
	 */
	static void setAmount(Data_MyWpLst DLst, double amount) {
		DLst.amount = amount;
	}
	
	static void setPicUrl1(Data_MyWpLst DLst, String picUrl1) {
		DLst.picUrl1 = picUrl1;
	}
	
	static void setPicUrl2(Data_MyWpLst DLst, String picUrl2) {
		DLst.picUrl2 = picUrl2;
	}
	
	static void setPicUrl3(Data_MyWpLst DLst, String picUrl3) {
		DLst.picUrl3 = picUrl3;
	}	
	
	static void setPicUrl4(Data_MyWpLst DLst, String picUrl4) {
		DLst.picUrl4 = picUrl4;
	}

	static void setPicUrl5(Data_MyWpLst DLst, String picUrl5) {
		DLst.picUrl5 = picUrl5;
	}
	
	static void setCheckStatus(Data_MyWpLst DLst, int checkStatus) {
		DLst.checkStatus = checkStatus;
	}
	
	static void setRecordId(Data_MyWpLst DLst, int recordId) {
		DLst.recordId = recordId;
	}
	
	static void setGoodsCsWdb(Data_MyWpLst DLst, int goodsCsWdb) {
		DLst.goodsCsWdb = goodsCsWdb;
	}
	
	static void setGoodsId(Data_MyWpLst DLst, int goodsId) {
		DLst.goodsId = goodsId;
	}
	
	static void setGoodsWdb(Data_MyWpLst DLst, int goodsWdb) {
		DLst.goodsWdb = goodsWdb;
	}
	
	static void setGoodsType(Data_MyWpLst DLst, int goodsType) {
		DLst.goodsType = goodsType;
	}

	static void setCount(Data_MyWpLst DLst, int count) {
		DLst.count = count;
	}

	static void setGrade(Data_MyWpLst DLst, int grade) {
		DLst.grade = grade;
	}

	static void setStatus(Data_MyWpLst DLst, int status) {
		DLst.status = status;
	}

	static void setItem(Data_MyWpLst DLst, Item_MyWpInfo item) {
		DLst.item = item;
	}

	static void setLocalPic(Data_MyWpLst DLst, String localPic) {
		DLst.localPic = localPic;
	}
	
	static void setGoodsName(Data_MyWpLst DLst, String goodsName) {
		DLst.goodsName = goodsName;
	}
	static void setGoodsDesc(Data_MyWpLst DLst, String goodsDesc) {
		DLst.goodsDesc = goodsDesc;
	}
	
	static double getAmount(Data_MyWpLst DLst) {
		return DLst.amount;
	}
	
	static int getCheckStatus(Data_MyWpLst DLst) {
		return DLst.checkStatus;
	}

	static int getRecordId(Data_MyWpLst DLst) {
		return DLst.recordId;
	}

	static int getGoodsCsWdb(Data_MyWpLst DLst) {
		return DLst.goodsCsWdb;
	}
	
	static int getGoodsId(Data_MyWpLst DLst) {
		return DLst.goodsId;
	}
	
	static int getGoodsWdb(Data_MyWpLst DLst) {
		return DLst.goodsWdb;
	}
	
	static int getGoodsType(Data_MyWpLst DLst) {
		return DLst.goodsType;
	}
	
	static int getCount(Data_MyWpLst DLst) {
		return DLst.count;
	}
	
	static int getUserId(Data_MyWpLst DLst) {
		return DLst.userId;
	}
	
	static int getGrade(Data_MyWpLst DLst) {
		return DLst.grade;
	}

	static int getStatus(Data_MyWpLst DLst) {
		return DLst.status;
	}

	/**
	 * Returns the same list as getXlInfo, but as a raw ArrayList.
	 */
	static ArrayList getItems(Data_MyWpLst DLst) {
		return DLst.items;
	}

	static Item_MyWpInfo getItem(Data_MyWpLst DLst) {
		return DLst.item;
	}

	static String getLocalPic(Data_MyWpLst DLst) {
		return DLst.localPic;
	}
	
	static String getGoodsName(Data_MyWpLst DLst) {
		return DLst.goodsName;
	}

	static String getPicUrl1(Data_MyWpLst DLst) {
		return DLst.picUrl1;
	}

	static String getPicUrl2(Data_MyWpLst DLst) {
		return DLst.picUrl2;
	}

	static String getPicUrl3(Data_MyWpLst DLst) {
		return DLst.picUrl3;
	}
	
	static String getPicUrl4(Data_MyWpLst DLst) {
		return DLst.picUrl4;
	}	
	
	static String getPicUrl5(Data_MyWpLst DLst) {
		return DLst.picUrl5;
	}
	
	static String getGoodsDesc(Data_MyWpLst DLst) {
		return DLst.goodsDesc;
	}
	
	/**
	 * Exposes the success code chosen at construction.
	 */
	static int getMsgWhat(Data_MyWpLst DLst) {
		return DLst.msgWhat;
	}
	

}
