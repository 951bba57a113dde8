/*
 * Fetches the list of items for one gxId from a remote query endpoint and turns each returned row
 * into an Item_YdCg. Starting the thread runs run(), which builds the signed request and queues it
 * on OkHttp, then returns without waiting. The OkHttp callback parses the reply, fills the shared
 * items list, and posts messageWhat to the caller's Handler on success, or 99 on failure. Callers
 * should read getxInfo() only after one of these messages arrives.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.ydgl.Item_YdCg;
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

public class Data_Gx_YdCg extends Thread{

	private Context context;
    /**
     * Must be non-null. A latitude of 0 is taken to mean the caller's position is unknown, which
     * makes every distance 0.
     */
    private LatLng myPosition;		
    private ArrayList<Item_YdCg> items;	
    
    private String projectName;	
    private String openTime;
    private String remark;
    private String intro;
    private int status;
    private String contactPerson;
    private String contactPhone;
    private double latitude;
    private double longitude;
    /**
     * Straight-line distance from myPosition in metres, truncated to an int. It is recomputed for
     * each row.
     */
    private int distance;
    private String url;
    private String type;
    private String district;
    private String location;
    private String icon;
    
    /**
     * This field and the row fields above it are scratch values, overwritten for each JSON row
     * before it is copied into a new Item_YdCg.
     */
    private int recordId;
    private Item_YdCg currentItem;

	public Handler mHandler = new Handler();
	private int index = 0;
    private int messageWhat;
	private int gxId;
	
	private String tokenSign = "";
    
	/**
	 * 构造函数
	 */
	public Data_Gx_YdCg(int gxId,LatLng locPosition,Handler handler,int _messageWhat,String tokenSign){
		
		distance = 0;
		items=new ArrayList<Item_YdCg>();
		mHandler = handler;
		messageWhat = _messageWhat;
		this.gxId = gxId;			
		this.tokenSign = tokenSign;	
		myPosition = locPosition;
		
	}
	
	/**
	 * Returns the live list itself, not a copy. The response callback appends to it on a
	 * background thread, and the list is never cleared, so running the thread twice adds the rows
	 * a second time.
	 */
	public ArrayList<Item_YdCg> getxInfo(){
		return items;	
	}	
	

	@Override
	public void run() {
		super.run();				
		
		Long ts = new Date().getTime();
	
		SecretUtil secretUtil = new SecretUtil();		
		
		// Keeps the first ten digits of the millisecond clock, which is whole seconds. For
		// example, 1234567890123 gives "1234567890".
		String timeStamp = String.valueOf(ts).substring(0, 10);
		
		Map<String, Object> o1=new HashMap<String, Object>();		
		o1.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		o1.put("cols", "ac224aba6d880aef0ecd6cea8b8e71e5c48c57b4b89adb4ae463a01b201f0bb5231fbf25fcd6dcd8049359e4c35edb8438f006fe6e91735d1cba7c7fb2660e8e47f3bc2dfc2effb26037afdfed00e0a5");
		o1.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bf2eb3b512bc1c39d963de035150af863");
		// Only the filter clause is encrypted here, and it carries the gxId this instance was
		// built with.
		o1.put("strwhere", secretUtil.encrypt("and cgmc<>'' and gxId="+String.valueOf(gxId)));
		o1.put("OrderBy", "5e14e829d8791c21eec9170a461da2b24e4328febd6e39f8f4d510ceaa75aea2");
		
		//签名：时间戳加请求体，字符排序后取MD5
		String signTxt = timeStamp + JSON.toJSONString(o1).toString();
		
		// Sorting the characters means the MD5 depends only on which characters appear and how
		// often, not on their order. So the key order of the serialized map does not change the
		// signature.
		char[] b = signTxt.toCharArray(); 
        Arrays.sort(b); 
                 
        String signature = DigestUtils.md5Hex(String.valueOf(b));      
		
		
		Map<String, Object> o2=new HashMap<String, Object>();
		o2.put("appId", "YOUR_APP_ID");
		o2.put("timeStamp", timeStamp);
		o2.put("signature" , signature);
		
		String header = JSON.toJSONString(o2).toString();
		
		OkHttpClient client = new OkHttpClient();
		
		Headers.Builder headers = new Headers.Builder();		
		headers.add("appId","YOUR_APP_ID");
		headers.add("timeStamp",timeStamp);
		headers.add("signature",signature);
		// tokenSign is sent only as a header and is not part of the signed text.
		headers.add("tokenSign",tokenSign);
		
		client.newCall(new Request.Builder()
			    .url("http://api.service.example:7700/App/Query")
			    .headers(headers.build())
			    .post(RequestBody.create(
			    		MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(o1).toString()))				
			    .build()).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Any exception thrown from here through the row loop, including a missing "data"
				// array or a missing field, is caught below and reported as 99.
				String s=response.body().string();
				try {
					JSONObject jsonObject = new JSONObject(s);		
					
					String record = jsonObject.length()+"";					
					JSONArray data = jsonObject.getJSONArray("data");
			
					for (int i = 0; i < data.length(); i++) {
						JSONObject json_data = data.getJSONObject(i);				
						recordId = ToolFun.F_StringToInt(json_data.getString("id").toString());
						projectName = json_data.getString("cgmc").toString();
						openTime = json_data.getString("kfsj").toString();
						remark = json_data.getString("bzsm").toString();
						intro = json_data.getString("cgjj").toString();
						status = ToolFun.F_StringToInt(json_data.getString("zt").toString());
						contactPerson = json_data.getString("lxr").toString();
						contactPhone = json_data.getString("lxdh").toString();
						icon = json_data.getString("icon").toString();
						
						// An empty wd value becomes latitude 0, and that later forces distance to
						// 0.
						if(json_data.getString("wd").toString().equals("")){
							latitude = 0;
						}else{
							latitude =ToolFun.F_StringToDdb(json_data.getString("wd").toString());
						}
				
						if(json_data.getString("jd").toString().equals("")){
							longitude = 0;
						}else{
							longitude = ToolFun.F_StringToDdb(json_data.getString("jd").toString());
						}
													
						// Only the two latitudes are checked. A row with a latitude but an empty
						// jd is still measured, using longitude 0.
						if((latitude!=0)&&(myPosition.latitude!=0)){
							distance = (int)AMapUtils.calculateLineDistance(myPosition, new LatLng(latitude, longitude));					
						}else{
							distance = 0;
						}
						
						url = json_data.getString("url").toString();
						type = json_data.getString("lx").toString();
						district = json_data.getString("ssxq").toString();
						location = json_data.getString("wz").toString();
																											
						// The arguments after icon are filled with empty strings and zeros,
						// because this query does not supply them.
						currentItem = new Item_YdCg(recordId,
								projectName,
								openTime,				
								remark,
								intro,
								status,
								contactPerson,
								contactPhone,
								latitude,
								longitude,
								distance,
								url,
								type,
								district,
								location,
								icon,
								"",
								0,
								"",
								0,									
								0,									
								0,
								0, 
								"",
								0,
								0,
								"",
								"",
								"",
								0);							
						items.add(currentItem);																	
					}				
					// Sent after all rows are added, so the handler sees the complete list.
					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);	
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					// 99 is the failure code. It is shared by parse errors here and network
					// failures in onFailure.
					msg.what = 99;
					mHandler.sendMessage(msg);
				}					
			}			
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);
			}
		});
	}
}
