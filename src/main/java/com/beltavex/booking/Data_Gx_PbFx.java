/*
 * Fetches a per-day list of assessed distance and runner counts for a date range on a worker
 * thread and collects it as Item_PbFx_R entries. run packs the three ids, the type and the two
 * dates into an ordered parameter list, serializes it and passes it through encrypt_No. It signs
 * the seconds timestamp plus the request JSON with an MD5 of its sorted characters and posts the
 * request asynchronously. The callback appends one item per returned row to info and always
 * notifies the Handler with resultCode, so callers should call getInfo once that message arrives.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.belvotia.ydgl.Item_PbFx_R;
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
 * info is never cleared and a Thread starts only once, so each query needs a fresh instance.
 */
public class Data_Gx_PbFx extends Thread
{
	public Handler mHandler = new Handler();
	private String unusedText;
	/**
	 * strRq, strWeekday, khGls and runPersonNum are scratch values rewritten for every row before
	 * being copied into a new Item_PbFx_R.
	 */
	private String strRq;
	private String strWeekday;
	private int khGls;  /*考核里程数 (千米)*/
	private int runPersonNum;/*派跑员工人数*/
	
	private int unusedInt = 0;
	private String tokenSign = "";
	private Item_PbFx_R currentItem;	
	/**
	 * Filled on the OkHttp callback thread and returned as the same list by getInfo, so reading it
	 * before the resultCode message can see a partial list.
	 */
	private ArrayList<Item_PbFx_R> info = new ArrayList<Item_PbFx_R>();
	private int insId = 0;	/*主体基地ID*/
	private int ins2Id = 0; /*运营基地ID*/
	private int ins3Id = 0; /*渠道工序ID*/
	
	private String sDate;	/*开始日期*/
	private String eDate;	/*结束日期*/
	private int paramType;	/*参数:工序身份*/
	
	private int resultCode;
	
	public Data_Gx_PbFx(int ParamType,int InsId,int Ins2Id,int Ins3Id,String sDate,String eDate,Handler mHandler,int resultCode,String TokenSign) 
	{
		this.insId = InsId;
		this.ins2Id = Ins2Id;
		this.ins3Id = Ins3Id;
		this.sDate = sDate;
		this.eDate = eDate;
		this.paramType = ParamType;
		this.mHandler = mHandler;
		this.resultCode = resultCode;
		this.tokenSign = TokenSign;
	}
	
	/*获取按日统计明细*/
	public ArrayList<Item_PbFx_R> getInfo()
	{
		return info;
	}
	
	public void run() 
	{
		super.run();
		
		long timestamp=new Date().getTime();
		ArrayList<Item_HasMap> parameters = new ArrayList<Item_HasMap>();
		SecretUtil secretUtil = new SecretUtil();
		
		// Keeping the first 10 of the 13 millisecond digits gives whole seconds.
		String dateTimes = String.valueOf(timestamp).substring(0,10);
		// unusedInt stays 0 throughout this class, so the encrypted text is always the constant
		// followed by "_0".
		String uid = secretUtil.encrypt("YOUR_APP_UUID"+"_"+String.valueOf(unusedInt));
		Map<String, String> maps = new HashMap<String, String>();
		// ArrayList keeps insertion order, so the JSON array lists the ids, then @type, then the
		// two dates, exactly in this sequence.
		parameters.add(new Item_HasMap("@InsID", String.valueOf(insId)));
		parameters.add(new Item_HasMap("@Ins2ID", String.valueOf(ins2Id)));
		parameters.add(new Item_HasMap("@Ins3ID", String.valueOf(ins3Id)));
		parameters.add(new Item_HasMap("@type", String.valueOf(paramType)));
		parameters.add(new Item_HasMap("@SDate",sDate));
		parameters.add(new Item_HasMap("@EDate", eDate));
		
		String jsondata = JSON.toJSONString(parameters).toString();
		String sProparam = "";
		// Only the parameter list goes through encrypt_No; its result becomes the proparam entry.
		sProparam = secretUtil.encrypt_No(jsondata);
		
		maps.put("uuid",uid);   
		maps.put("procedurename", "c7e275cfda93413c26b312e0333cc60707ba9dc220948e6833a15cd27d10a36dc834adbcb09373387d383d3e59405ef8"); 
		maps.put("proparam", sProparam);  
		
		// jsondata now holds the whole request map, which is what gets signed and, serialized
		// again, posted as the body.
		jsondata = JSON.toJSONString(maps).toString();
		String tmpStr=dateTimes+jsondata; 
		
		// Sorting makes only which characters occur count, e.g. "9a1" becomes "19a".
		char[] chars = tmpStr.toCharArray();
		Arrays.sort(chars);
		tmpStr=String.valueOf(chars);
		String signatureMd5 = DigestUtils.md5Hex(tmpStr);
		
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("appId", "YOUR_APP_ID");               
		heads.put("timeStamp", dateTimes);                
		heads.put("signature",signatureMd5);               

		String headsparam = JSON.toJSONString(heads).toString();
		OkHttpClient client = new OkHttpClient();
		
		okhttp3.Headers.Builder headBuilder = new Headers.Builder();
		headBuilder.add("appId", "YOUR_APP_ID");             
		headBuilder.add("timeStamp",dateTimes);                
		headBuilder.add("signature",signatureMd5);    
		
		headBuilder.add("tokenSign",tokenSign);  	//令牌签名
		// The call is asynchronous; run returns before the response, and the callbacks below
		// report back through mHandler.
		client.newCall(
				new Request.Builder()
				.url("http://api.example:7700/App/QueryProcedure")
				.headers(headBuilder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(maps).toString())
						)
						.build()
			  )
			.enqueue(new Callback() 
			{
				@Override
				public void onResponse(Call call, Response response)throws IOException {
					String responseData = response.body().string();
					
					try {
						JSONObject jsonObject = new JSONObject(responseData);
						JSONArray jsonArray = null;
						jsonObject.length();
						jsonArray = jsonObject.getJSONArray("data");

						for(int i = 0;i < jsonArray.length() ; i ++)
						{
							JSONObject ObjectInfo =  jsonArray.getJSONObject(i); 

							strRq = ObjectInfo.getString("rq").toString(); 
							String[] arr;
							// Keeps the text before the first space and turns slashes into dashes,
							// e.g. "1/2/3 x" becomes "1-2-3"; a value with no space is kept whole
							// apart from the slash swap.
							arr = strRq.split(" ");	 /*处理字符串，显示日期*/
							strRq = arr[0].replace("/", "-");
							strWeekday = ObjectInfo.getString("weekday").toString();
							khGls = ToolFun.F_StringToInt(ObjectInfo.getString("khgls").toString());
							// Integer division truncates to whole kilometres: 2500 becomes 2, and
							// anything under 1000 becomes 0.
							khGls = khGls/1000; /*千米*/
							runPersonNum = ToolFun.F_StringToInt(ObjectInfo.getString("runpersonnum").toString());
						
							
							currentItem = new Item_PbFx_R(strRq,strWeekday,khGls,runPersonNum);		
							// Rows are appended in the order the server returns them; if a later
							// row throws, the earlier rows stay in info.
							info.add(currentItem);
						}
						Message message = new Message();    
				        message.what = resultCode;    
				        mHandler.sendMessage(message);    
					}catch (Exception e)
					{
						// A parse error sends the same resultCode message, so the receiver can
						// only tell it from success by what info contains.
						Message message = new Message();    
				        message.what = resultCode;    
				        mHandler.sendMessage(message);   
					}
				}
				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure also sends the bare resultCode with no obj, so an empty
					// info is the only sign of it.
					Message message = new Message();
					message.what = resultCode;
					mHandler.sendMessage(message);
					
				}
			});
}
	
}
