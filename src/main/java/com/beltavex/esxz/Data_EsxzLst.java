/*
 * Fetches one page of item records from a remote pagination endpoint on a background thread and
 * reports the outcome to a caller-supplied Handler. The constructor turns the condition label into
 * a numeric threshold. run() builds a filter clause from the query mode, encrypts the variable
 * parameters with SecretUtil and signs the JSON body with an MD5 of its sorted characters. It then
 * enqueues an OkHttp POST whose callback parses each element of "data" into an Item_EsxzInfo
 * appended to resultList. The callback sends messageCode on success or 99 on any failure, so
 * callers should read getXlInfo() only after one of these messages.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.esxz.Item_EsxzInfo;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.math.BigDecimal;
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
 * start() runs run() on a new thread, but the HTTP exchange finishes later on OkHttp's own thread,
 * so run() returns before any data exists.
 */
public class Data_EsxzLst extends Thread{

	private Context context;
	private long timeMillis;

	private int icount;
	/**
	 * 0 builds the filtered list clause, 1 selects a single record by targetId; any other value
	 * leaves the clause empty.
	 */
	private int queryMode;
	private int messageCode;
	private String keyword;
	private String category;//类别
	private String minPrice;//最小价格
	private String maxPrice;//最大价格
	private String conditionText;
	private int shopId;
	private int pageIndex;//当前页码
	private int pageSize;//每页数量
	private int itemId;//物品编号
	private int publisherId;//发布人编号
	private int publishStatus;//发布状态
	private String itemName;//物品名称
	private String itemCategory;//物品分类
	private String extraDesc;//附加描述
	/**
	 * Stays 0 for "全部" and for any label the constructor's table does not list, which makes the
	 * wpcs filter match everything non-negative.
	 */
	private double conditionRate = 0;//成色
	private double price;//价格
	private double postage;//邮费
	private double tradePrice;//交易价格
	private String tradeMode;//交易方式
	/**
	 * Filled from the response's wpcs column, the same column the list query compares against
	 * conditionRate.
	 */
	private double stock;//物品成色
	private String remarks;//备注说明
	private String publishDate;//发布日期
	private String updateDate;//更新日期
	private String createDate;//创建日期
	private String contactName;//联系人姓名
	private String contactPhone;//联系电话
	private int topFlag;//是否置顶
	private int recommendFlag;//是否推荐
	private String picUrl;//图片链接地址
	private String extraInfo;//附加用户信息
	private String avatarUrl;//用户头像图片
	private int interestCount;//感兴趣人数
	private double coordX;//物品X坐标
	private double coordY;//物品Y坐标
	private Item_EsxzInfo currentInfo;//当前物品信息
	/**
	 * Written from the OkHttp callback thread and never cleared, so one instance serves exactly
	 * one request.
	 */
	private ArrayList<Item_EsxzInfo> resultList = new ArrayList<Item_EsxzInfo>();//结果数据记录集
	/**
	 * Read only when queryMode is 1.
	 */
	private int targetId = 0;//目标编号(查询单条记录时使用）
	private int pendingCount = 0;

	/**
	 * Overwritten by the constructor's handler argument, so every result message goes to the
	 * caller's handler.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Sent as a request header as given; it is not part of the signed text.
	 */
	private String tokenSign = "";

	/**
	 * conditionText must be non-null because equals() is called on it here; keyword and category
	 * must be non-null as well when queryMode is 0.
	 */
	public Data_EsxzLst(Context con , long MillisT, Handler handler,
			int messageCode,int pageIndex, int pageSize, int shopId,
			int queryMode, String minPrice, String maxPrice,
			String keyword, String category, String conditionText, int targetId,
			String tokenSign) {

		context = con;
		timeMillis = MillisT;
		mHandler = handler;
		this.messageCode = messageCode;
		this.queryMode = queryMode;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;//当前页码
		this.shopId = shopId;//商玩主键
		this.keyword = keyword;
		this.category = category;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.conditionText = conditionText;
		this.targetId = targetId;
		this.tokenSign = tokenSign;

		//【开始】将成色文字修改为成色系数
		if(conditionText.equals("全部")){
			this.conditionRate = 0;
		}
		if(conditionText.equals("全新")){
			this.conditionRate = 1;
		}
		if(conditionText.equals("9.8成新以上")){
			this.conditionRate = 0.98;
		}
        if(conditionText.equals("9.5成新以上")){
        	this.conditionRate = 0.95;
		}
        if(conditionText.equals("9成新以上")){
        	this.conditionRate = 0.90;
		}
        if(conditionText.equals("8.5成新以上")){
        	this.conditionRate = 0.85;
		}
        if(conditionText.equals("8成新以上")){
        	this.conditionRate = 0.80;
		}
        if(conditionText.equals("7成新以上")){
        	this.conditionRate = 0.70;
		}
        if(conditionText.equals("6成新以上")){
        	this.conditionRate = 0.60;
		}
        if(conditionText.equals("5成新以上")){
        	this.conditionRate = 0.50;
		}
        //【结束】将成色文字修改为成色系数

	}

    public int getIcount(){
    	return icount;
    }

	/**
	 * Returns the live list rather than a copy, and it fills asynchronously after start().
	 */
	public ArrayList<Item_EsxzInfo> getXlInfo(){
		return resultList;
	}

	/**
	 * Trims the text and normalises it through BigDecimal, so " 1e3 " becomes "1000". Null, empty
	 * or non-numeric text throws NumberFormatException, which run() reports as message 99.
	 */
	private static String toNumberLiteral(String value){
		if(value == null){
			throw new NumberFormatException("null");
		}
		return new BigDecimal(value.trim()).toPlainString();
	}

	public void run(){
        super.run();
        //【开始】获取时间戳(当前时间戳)
        //***获取时间戳
 		Date mydate = new Date();
 		// Milliseconds since the epoch, a 13-digit number for current times.
 		long zj_timestamp = mydate.getTime();
 		SecretUtil xMd5 = new SecretUtil();//【加密对象】
		//【结束】获取时间戳(当前时间戳)

		//【开始】请求行
        String strTime = String.valueOf(zj_timestamp).substring(0,10);
		String where = "";
		switch(queryMode){
		//【开始】根据查询方式的不同拼装不同的where条件
		case 0:
			String lowPrice;
			String highPrice;
			// Both prices are validated before any clause is built; on failure the method returns
			// without sending a request.
			try {
				lowPrice = toNumberLiteral(minPrice);
				highPrice = toNumberLiteral(maxPrice);
			} catch (NumberFormatException e) {
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
				return;
			}
			// Four variants: empty or non-empty keyword, crossed with category "全部" or a specific
			// one. All of them filter on shop id, condition threshold, fbzt=1 and the price range,
			// and single quotes in text values are doubled. With shopId 5, rate 0.9 and prices
			// "10" and "20", the result is " and insid=5 and wpcs>= 0.9 and fbzt=1 and (wpjg>=10
			// and wpjg <=20)".
			if(keyword.equals("")){
				if(category.equals("全部")){
					where = " and insid=" + String.valueOf(shopId) + " and wpcs>= " + String.valueOf(conditionRate) + " and fbzt=1 and (wpjg>=" + lowPrice + " and wpjg <=" + highPrice + ")";
				}else{
		    		where = " and insid=" + String.valueOf(shopId) + " and wpcs>= " + String.valueOf(conditionRate) + " and fbzt=1 " + " and wpfl='" + category.replace("'", "''") + "' and (wpjg>=" + lowPrice + " and wpjg <=" + highPrice + ")";
		        }
			}else{
				// A non-empty keyword adds a contains match on wpmc.
				if(category.equals("全部")){
					where = " and insid=" + String.valueOf(shopId) + " and wpcs>= " + String.valueOf(conditionRate) + " and fbzt=1 and (wpjg>=" + lowPrice + " and wpjg <=" + highPrice + ")" + " and wpmc like '%" + keyword.replace("'", "''") + "%'";
				}else{
		    		where = " and insid=" + String.valueOf(shopId) + " and wpcs>= " + String.valueOf(conditionRate) + " and fbzt=1 " + " and wpfl='" + category.replace("'", "''") + "' and (wpjg>=" + lowPrice + " and wpjg <=" + highPrice + ")" + " and wpmc like '%" + keyword.replace("'", "''") + "%'";
				}
			}
			break;
		// Mode 1 ignores prices, keyword and category, so minPrice and maxPrice are not parsed
		// here.
		case 1:
			where = " and id=" + String.valueOf(this.targetId);
			break;
		}


		// The fixed entries are sent as literal values; only strwhere, PageIndex and PageSize are
		// encrypted at run time.
		Map<String,String> map = new HashMap<String,String>();
		map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		map.put("cols","1713637a718c0b79e77c996ef48aa44043bd1a1db3ed7d400afc7fc9593eb79b9690ff35270ce5fc0d2a32d1125a1df45465306a2fdeeef846d1cbc876b6a91b849646ce638494662b216f0fe94467ed235f5cab86fd9ab3af0567dcca74124ad01a8445970b4d3780cb8a1e8a7da81e6fb81353f007821a3e5cfdd16c1291286619c81d8e8684c135ad3880ae22b03a");
		map.put("tablename","0bf7440d0f65799946a3bdf6b1881f0bcf6e5ef633e689cac297f4c144a2ff96");
		map.put("strwhere", xMd5.encrypt(where));
		map.put("OrderBy","ad3e802d5b45f7c7b8324dcd7b7ec9e1");
		map.put("PageIndex", xMd5.encrypt(String.valueOf(this.pageIndex)));
		map.put("PageSize",  xMd5.encrypt(String.valueOf(this.pageSize)));

        //***拼接签名
		char[] ch = (strTime + JSON.toJSONString(map).toString()).toCharArray() ;
        Arrays.sort(ch) ;
        String strReturn = DigestUtils.md5Hex(String.valueOf(ch));

        Map<String,String> mapH = new HashMap<String,String>();
		mapH.put("appId","YOUR_APP_ID");
		mapH.put("timeStamp",strTime);
		mapH.put("signature",strReturn);
		String strHead= JSON.toJSONString(mapH).toString();


        //request object
        OkHttpClient myOkHttpClient = new OkHttpClient();
        // The headers repeat the signed values and add tokenSign.
        Headers.Builder myBuilder = new Headers.Builder();
        myBuilder.add("appId", "YOUR_APP_ID");
        myBuilder.add("timeStamp", strTime);
        myBuilder.add("signature", strReturn);
        myBuilder.add("tokenSign", this.tokenSign);

//        ***构造body
        String strBody= JSON.toJSONString(map).toString();
        final Request myRequest = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(myBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strBody))
                .build();

		// enqueue returns at once; both callbacks run on an OkHttp worker thread and reach the UI
		// only through mHandler.
		myOkHttpClient.newCall(myRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure uses the same code 99 as bad input and parse errors, so the
                // handler cannot tell them apart.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
    		public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory; string() also closes the body.
                String info = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int count = jsonObject.length();
                    // A missing or non-array "data" throws JSONException and ends in the catch
                    // below.
                    JSONArray jsonArray =jsonObject.getJSONArray("data");
                    // getString throws on any missing key, which aborts the rest of the page.
                    // Records already added stay in resultList even though 99 is reported.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        itemId = ToolFun.F_StringToInt(item.getString("id").toString());
                        publisherId = ToolFun.F_StringToInt(item.getString("fbrid").toString());
                        publishStatus = ToolFun.F_StringToInt(item.getString("fbzt").toString());
                        itemName = item.getString("wpmc").toString();
                        itemCategory = item.getString("wpfl").toString();
                        extraDesc = item.getString("fjqd").toString();
                        price = ToolFun.F_StringToDdb(item.getString("wpjg").toString());
                        postage = ToolFun.F_StringToDdb(item.getString("yf").toString());
                        // The columns jyjg, sfzd, sftj, dx and dy may be empty strings; these
                        // default to 0 instead of being converted.
                        if(item.getString("jyjg").toString().equals("")){
                        	tradePrice = 0;
                        }else{
                        	tradePrice = ToolFun.F_StringToDdb(item.getString("jyjg").toString());
                        }
                        tradeMode = item.getString("jyfs").toString();
                        stock = ToolFun.F_StringToDdb(item.getString("wpcs").toString());
                        remarks = item.getString("bzsm").toString();
                        publishDate =item.getString("fbsj").toString();
                        // Slashes in the three date strings become dashes, e.g. "a/b/c" becomes
                        // "a-b-c".
                        publishDate = publishDate.replace("/", "-");
                        updateDate =item.getString("gxsj").toString();
                        updateDate = updateDate.replace("/", "-");
                        createDate =item.getString("xjsj").toString();
                        createDate = createDate.replace("/", "-");
                        contactName = item.getString("lxr").toString();
                        contactPhone = item.getString("lxdh").toString();
                        if(item.getString("sfzd").toString().equals("")){
                        	topFlag = 0;
                        }else{
                        	topFlag = ToolFun.F_StringToInt(item.getString("sfzd").toString());
                        }
                        if(item.getString("sftj").toString().equals("")){
                        	recommendFlag = 0;
                        }else{
                        	recommendFlag = ToolFun.F_StringToInt(item.getString("sftj").toString());
                        }
                        picUrl = item.getString("picurl").toString();
                        // Always empty; the response is never read for it.
                        extraInfo = "";
                        avatarUrl = item.getString("usertx").toString();
                        interestCount = ToolFun.F_StringToInt(item.getString("wpxyrs").toString());
                        if(item.getString("dx").toString().equals("")){
                         	coordX = 0;
                        }else{
                            coordX = ToolFun.F_StringToDdb(item.getString("dx").toString());
                        }
                        if(item.getString("dy").toString().equals("")){
                        	coordY = 0;
                        }else{
                            coordY = ToolFun.F_StringToDdb(item.getString("dy").toString());
                        }
                        // Argument order matters: contactPhone comes before the flags and
                        // contactName sits near the end, while literal zeros fill the remaining
                        // positions.
                        currentInfo = new Item_EsxzInfo(itemId, publisherId, publishStatus, itemName, itemCategory,
                        		extraDesc, price, postage, tradePrice, tradeMode, stock,
                        		remarks, publishDate, updateDate, createDate, contactPhone,
                        		topFlag, recommendFlag, picUrl, extraInfo, avatarUrl,
                        		interestCount, coordX, coordY, 0, 0, contactName,0);
                        resultList.add(currentInfo);
                    }
                    // Sent only after every record is added; an empty "data" array still reports
                    // success with an empty list.
                    Message message = new Message();
                    message.what = messageCode;
                    mHandler.sendMessage(message);
                } catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                	message.what = 99;
                	mHandler.sendMessage(message);
                }
            }
        });
    }

}
