/*
 * Fetches one page of per-unit headcount statistics for a department from a remote service and
 * turns each returned row into an Item_ZzJg with a readable summary line. run() builds the query
 * parameters, encrypts some of them with SecretUtil, signs them with a timestamp and MD5 digest,
 * and posts them asynchronously with OkHttp. The response callback fills the scratch fields per
 * row, adds them into running totals, appends an item, then builds the grand-total summary.
 * Callers learn the outcome through the handler: msgType once items and totals are filled, 99 on
 * network or parsing failure.
 */
package com.beltavex.qy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.qy.Item_ZzJg;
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

public class Data_ZzJg extends Thread {	
	/**
	 * Filled on the OkHttp callback thread in response-row order; entries are only added, never
	 * removed here.
	 */
	private ArrayList<Item_ZzJg> items = new ArrayList<Item_ZzJg>();
	private Context context;

	private String userName;

	private int departmentId=0;

	private int pendingFlag=0;

	/**
	 * Replaced by the constructor's handler, which receives a message with what equal to msgType
	 * on success or 99 on any failure.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Holds the item built for the row being processed just before it is appended to items.
	 */
	private Item_ZzJg currentItem;
	
	/**
	 * This and the fields at the end of the class are scratch values for one response row,
	 * overwritten on every loop pass.
	 */
	private int itemId;
	
	//#region  最下方统计数据信息
	
	/// <summary>
	/// 在人本部人数统计
	/// </summary>
	private int totalPeople=0;
	
	/// <summary>
	/// 人数美化
	/// </summary>
	private String summary = "";
	
	/// <summary>
	/// 在人本部人数统计
	/// </summary>
	private String onPostSummary = "";
	
	/// <summary>
	/// 总的在岗人数
	/// </summary>
    private int onPostTotal=0;
    
	/// <summary>
	/// 外出总人数
	/// </summary>
    private int outingTotal=0;
    
	/// <summary>
	/// 出差总人数
	/// </summary>
    private int tripTotal=0;

	/// <summary>
	/// 休假总人数
	/// </summary>
    private int leaveTotal=0;
    
	/// <summary>
	/// 借调总人数
	/// </summary>
    private int borrowTotal=0;
    
	/// <summary>
	/// 请假总人数
	/// </summary>
    private int askLeaveTotal=0;
    
	/// <summary>
	/// 总的其他人数
	/// </summary>
    private int otherTotal=0;
    
    //#endregion
    private String tokenSign="";
	private int msgType;

	private int recordCount;
	
	/**
	 * These public getters return sums over all parsed rows, so they are only complete after the
	 * msgType message arrives.
	 */
	public int getIqy_zgrs() {
		return onPostTotal;
	}

	public int getIqy_ccrs() {
		return tripTotal;
	}

	public int getIqy_xjrs() {
		return leaveTotal;
	}

	public int getIqy_jdrs() {
		return borrowTotal;
	}

	public int getIqy_qjrs() {
		return askLeaveTotal;
	}

	public int getIqy_wcrs() {
		return outingTotal;
	}

	public int getIqy_qtrs() {
		return otherTotal;
	}

	public int getIqyzrs() {
		return totalPeople;
	}

	/**
	 * Holds the summary of the last parsed row, since each loop pass overwrites it.
	 */
	public String getstrRsTj() {
		return summary;
	}

	/**
	 * Built from the grand totals after the loop, in the same format as the per-row summary.
	 */
	public String getstrRsTj_Qy() {
		return onPostSummary;
	}

	public Data_ZzJg(Context context, int departmentId,Handler mHandler,int msgType,String tokenSign) {
		this.context = context;
		this.departmentId = departmentId;
		this.mHandler = mHandler;
		this.msgType = msgType;
		this.tokenSign = tokenSign;
	}

	/**
	 * Returns the live list, so the caller sees rows added later by the callback.
	 */
	public ArrayList<Item_ZzJg> getArrInfo() {
		return items;
	}


	@Override
	public void run() {
		super.run();
		
		// Milliseconds since the epoch as 13 digits; the first 10 digits are the whole seconds the
		// service expects.
		long aa=new Date().getTime();//13位时间戳
		
		SecretUtil secretUtil=new SecretUtil();
	   String timestamp=String.valueOf(aa).substring(0,10);//10位时间戳
		Map<String, String> para = new HashMap<String, String>();
		// These fixed values go out as they are, while the table expression, page index and page
		// size are encrypted with SecretUtil before sending.
		para.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		para.put("cols", "f7fddff01f7974fe01e650011a7d75c31029031cc143424c0a935c08ff29dba2c4f001c285b5fe33c71247d0932a8bc89dd1460b4308dcc8478509476f531df40b13b9d3c14861e14cae35b33fb9100be0d6e99cee28092d1f15957ce5a6e941c99cf0815df4087d124a2e9f422db2ad");
		para.put("tablename", secretUtil.encrypt("WdhlSport.dbo.IFN_SportsStatistic_Ins("+String.valueOf(departmentId)+",0,0,3)"));
		para.put("strwhere", "0ea9dbccac7ee0662f4e074037fe2d59");
		
		para.put("OrderBy", "46e124b15d139a779ded786b93fb33a9");
		// Requests page 1 with 100 rows.
		para.put("PageIndex", secretUtil.encrypt(String.valueOf(1)));
		para.put("PageSize", secretUtil.encrypt(String.valueOf(100)));
		
		//将时间戳+json拼接为一个字符串
		String urlParamet=timestamp+JSON.toJSONString(para).toString();
		//将urlParamet按字符排序转化为一个字符数组
		char[] strArray = urlParamet.toCharArray();
		// Sorting makes the signed text depend only on which characters occur, not their order;
		// duplicates are kept, so "cab" and "abc" give the same digest.
		Arrays.sort(strArray);
		
		//md5加密保，存成秘钥
		String sctRet_mi= DigestUtils.md5Hex(String.valueOf(strArray));
		
		Map<String, String> paraHd = new HashMap<String, String>();

		paraHd.put("appId", "YOUR_APP_ID");
		paraHd.put("timeStamp", timestamp);
		paraHd.put("signature", sctRet_mi);
		String json3 = JSON.toJSONString(paraHd).toString();
			
		OkHttpClient okHttpClient=new OkHttpClient();

		// Sends the same timestamp and digest that were computed above, plus the caller's
		// tokenSign.
		Headers.Builder builder =new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", timestamp);
		builder.add("signature", sctRet_mi);
		builder.add("tokenSign", tokenSign);

		// The body is serialized from the same para map that was signed, so the body and the
		// signature stay in step.
		final Request request=new Request.Builder()
				.url("http://wd.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(para).toString()))
				.build();
		
		
		//post请求  
		Call call = okHttpClient.newCall(request);
		
		// enqueue returns at once, so run() ends before any data arrives; both callbacks run on an
		// OkHttp worker thread, not on this Thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				//请求失败获取异常，无网络、Socket Timeout
				Message msg=new Message();
				// 99 is the shared failure code, also sent from the parse-error path below.
				msg.what=99;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body can be read only once, so it is kept as a string before parsing.
				String responseString = response.body().string();
				try{
					JSONObject json=null;
					json=new JSONObject(responseString);
					int CheckErrInt=json.length();
					
					// A missing or non-array "data" key throws, which lands in the catch block and
					// sends 99.
					JSONArray GzLxJson=json.getJSONArray("data");
					
					for (int g=0;g<GzLxJson.length();g++){
						json=GzLxJson.getJSONObject(g);
						
						// Each count comes through ToolFun.F_StringToInt from the row's string
						// value before it is stored in the scratch fields.
						setItemId(ToolFun.F_StringToInt(json.getString("id")));
						setItemName(json.getString("iname").toString());
						setTotalCount(ToolFun.F_StringToInt(json.getString("jrrs")));		
						setOnPostCount(ToolFun.F_StringToInt(json.getString("zgrs")));
						setLeaveCount(ToolFun.F_StringToInt(json.getString("xjrs")));
						setTripCount(ToolFun.F_StringToInt(json.getString("ccrs")));
						setBorrowCount(ToolFun.F_StringToInt(json.getString("jdrs")));
						setOtherCount(ToolFun.F_StringToInt(json.getString("qtrs")));
						setAskLeaveCount(ToolFun.F_StringToInt(json.getString("qjrs")));
						setOutingCount(ToolFun.F_StringToInt(json.getString("wcrs")));		

						setVisitCount(ToolFun.F_StringToInt(json.getString("khgls")));
						setAverageVisitCount(ToolFun.F_StringToInt(json.getString("averkhgls")));
						setStepCount(ToolFun.F_StringToInt(json.getString("steps")));
						setAverageStepCount(ToolFun.F_StringToInt(json.getString("aversteps")));

						//#region  最下方做人本部人数统计
						
						onPostTotal += getOnPostCount();		
						// Together with onPostTotal just above, these running totals are never
						// reset in this class, so every parsed row adds to them.
						outingTotal += getOutingCount();		
						tripTotal += getTripCount();			
						leaveTotal += getLeaveCount();		
						borrowTotal += getBorrowCount();		
						askLeaveTotal += getAskLeaveCount();	
						otherTotal += getOtherCount();		
						totalPeople += getTotalCount();
						
						//#endregion
						summary = "共" + String.valueOf(getTotalCount()) + "人";
						
						//#region  美化人数显示
						String sRsSum = "";

						// Only non-zero categories are listed; a row with jrrs 5, zgrs 3 and qjrs
						// 2 gives "共5人（在岗3人  请假2人  ）", including the two trailing spaces.
						if (getOnPostCount() > 0) {
							sRsSum += "在岗" + String.valueOf(getOnPostCount()) + "人" + "  ";
						}
						if (getOutingCount() > 0) {
							sRsSum += "外出" + String.valueOf(getOutingCount()) + "人" + "  ";
						}
						if (getTripCount() > 0) {
							sRsSum += "出差" + String.valueOf(getTripCount()) + "人" + "  ";
						}
						if (getAskLeaveCount() > 0) {
							sRsSum += "请假" + String.valueOf(getAskLeaveCount()) + "人" + "  ";
						}
						if (getLeaveCount() > 0) {
							sRsSum += "休假" + String.valueOf(getLeaveCount()) + "人" + "  ";
						}
						if (getBorrowCount() > 0) {
							sRsSum += "借调" + String.valueOf(getBorrowCount()) + "人" + "  ";
						}
						if (getOtherCount() > 0) {
							sRsSum += "其它" + String.valueOf(getOtherCount()) + "人" + "  ";
						}

						// When every category is zero the parentheses are left out, so a row with
						// jrrs 4 yields just "共4人".
						if (!sRsSum.equals("")) {
							summary += "（" + sRsSum + "）";
						}
						//#endregion
						
						currentItem = new Item_ZzJg(getItemId(), getItemName(), getTotalCount(), getOnPostCount(), getLeaveCount(), getTripCount(), getBorrowCount(), getOtherCount(),getVisitCount(),getAverageVisitCount(),getStepCount(),getAverageStepCount(), getAskLeaveCount(), getOutingCount(),summary);
						// The item is constructed with that row's finished summary, so each item
						// keeps its own summary string.
						items.add(getCurrentItem());	
					}

					// Uses totalPeople, which is the sum of jrrs over all rows.
					onPostSummary = "共" + String.valueOf(totalPeople) + "人";

					//#region  美化人数显示
					String sRsSum = "";

					if (onPostTotal > 0) {
						sRsSum += "在岗" + String.valueOf(onPostTotal) + "人" + "  ";
					}
					if (outingTotal > 0) {
						sRsSum += "外出" + String.valueOf(outingTotal) + "人" + "  ";
					}
					if (tripTotal > 0) {
						sRsSum += "出差" + String.valueOf(tripTotal) + "人" + "  ";
					}
					if (askLeaveTotal > 0) {
						sRsSum += "请假" + String.valueOf(askLeaveTotal) + "人" + "  ";
					}
					if (leaveTotal > 0) {
						sRsSum += "休假" + String.valueOf(leaveTotal) + "人" + "  ";
					}
					if (borrowTotal > 0) {
						sRsSum += "借调" + String.valueOf(borrowTotal) + "人" + "  ";
					}
					if (otherTotal > 0) {
						sRsSum += "其它" + String.valueOf(otherTotal) + "人" + "  ";
					}

					if (!sRsSum.equals("")) {
						onPostSummary += "（" + sRsSum + "）";
					}
					//#endregion
					
		    		Message msg=new Message();
		    		// Sent only after items, totals and both summaries are written, so a handler
		    		// reacting to msgType sees complete data.
		    		msg.what=msgType;
		    		mHandler.sendMessage(msg);
				}catch(Exception ex) {
					// Any parse failure, including a missing key in one row, ends processing; rows
					// added before it stay in items.
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					
		    		Message msg=new Message();
		    		msg.what=99;
		    		mHandler.sendMessage(msg);
					return;
				}
			}
		});
	}
	/**
	 * These private accessors only move values between one JSON row and the Item_ZzJg constructor.
	 */
	private void setItemId(int itemId) {
		this.itemId = itemId;
	}
	private void setTripCount(int tripCount) {
		this.tripCount = tripCount;
	}
	
	private void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
	private void setBorrowCount(int borrowCount) {
		this.borrowCount = borrowCount;
	}
	private void setAskLeaveCount(int askLeaveCount) {
		this.askLeaveCount = askLeaveCount;
	}
	private void setOtherCount(int otherCount) {
		this.otherCount = otherCount;
	}
	
	private void setAverageStepCount(int averageStepCount) {
		this.averageStepCount = averageStepCount;
	}
	private void setAverageVisitCount(int averageVisitCount) {
		this.averageVisitCount = averageVisitCount;
	}
	private void setOutingCount(int outingCount) {
		this.outingCount = outingCount;
	}
	private void setLeaveCount(int leaveCount) {
		this.leaveCount = leaveCount;
	}
	private void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}
	private void setOnPostCount(int onPostCount) {
		this.onPostCount = onPostCount;
	}
	private void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	private void setItemName(String itemName) {
		this.itemName = itemName;
	}
	private int getItemId() {
		return itemId;
	}
	private int getTripCount() {
		return tripCount;
	}
	private int getVisitCount() {
		return visitCount;
	}
	private int getBorrowCount() {
		return borrowCount;
	}
	private int getAskLeaveCount() {
		return askLeaveCount;
	}
	private int getOtherCount() {
		return otherCount;
	}
	private int getAverageStepCount() {
		return averageStepCount;
	}
	private int getAverageVisitCount() {
		return averageVisitCount;
	}
	private int getOutingCount() {
		return outingCount;
	}
	private int getLeaveCount() {
		return leaveCount;
	}
	private int getStepCount() {
		return stepCount;
	}
	private int getOnPostCount() {
		return onPostCount;
	}
	private int getTotalCount() {
		return totalCount;
	}
	private String getItemName() {
		return itemName;
	}
	private Item_ZzJg getCurrentItem() {
		return currentItem;
	}
	private int onPostCount;
	private int totalCount;

    private int tripCount;
	private int visitCount;
	private int averageVisitCount;
	private int stepCount;
	private int averageStepCount;
	private int outingCount;
    private int borrowCount;
	private int leaveCount;
	private int askLeaveCount;
	private String itemName;
	private int otherCount;
}
