/*
 * Fetches one spec record by table and row id from a remote query endpoint and turns each returned
 * row into an Item_ShGgInfo. run() builds a body whose table name and where clause are passed
 * through SecretUtil.encrypt, signs it with a timestamp and MD5 digest, and enqueues it on OkHttp.
 * The callback fills the scratch fields row by row, appends one item per row to resultList, and
 * then posts either messageWhat or 100 to the caller's Handler. Callers should read getArrInfo()
 * only after that message arrives, because the list is filled on OkHttp's callback thread.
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

/**
 * run() only builds the request and enqueues it, so this thread finishes almost at once; the
 * parsing later runs on OkHttp's dispatcher thread rather than here.
 */
public class Data_GgInfo_IdSearch extends Thread{
	
	/**
	 * The Handler created here is replaced by the one passed to the constructor, so every result
	 * message goes to the caller's Handler.
	 */
	public Handler mHandler = new Handler();
	/**
	 * These and the following scalar fields are per-row scratch values: each data row overwrites
	 * them before they are copied into a new Item_ShGgInfo, so after parsing they hold the last
	 * row's values.
	 */
	private int recordId = 0,bidStatus=0,bidFlag=0,productId = 0,productSoldQty=0,clickCount = 0;
	private String  specName = "",specType="",specBrief="",specAddress="",
			specCover="",bidEndTime="",groupName="";
	private int bookingDoneQty=0,bookingQty = 0;
	private int specMode = 0,signupNum=0,signupWyyNum=0,availableBookingPeople=0;
	private int bookedCount=0,maxBookingQty=0;
	private String bookingDeadline = "",specDate = "";
	private double bookingPrice = 0;
	private int validDays = 0,bookingMethod=0;
	private int shopId = 0,agentId = 0;
	private int remainingQty=0,productBuyCount=0,
			myBookedCount=0;
	private String productName = "",productModel="";
	private double productPrice = 0;
	private int shareMode = 0;
	private double shareValue=0;
	private	int specRemainStock=0;
	private int productDeductId=0,purchaseLimitQty=0;
	private	int specSoldQty=0,specBuyQty=0;
	private String verifyDeadline = "";
	private int productUseStatus = 0;
	private String tempText = "";
	private int tempCount = 0,tempIndex=0;
    /**
     * Gets one item per parsed row and is never cleared in run(), so starting the same instance
     * twice appends a second set of items.
     */
    private ArrayList<Item_ShGgInfo> resultList= new ArrayList<Item_ShGgInfo>();
    private int reserveFlag=0;
    private String tokenSign = "" , tempLabel="";
    private String extraInfo;
    private String extraLabel = "";
    private int messageWhat;
    private Item_ShGgInfo item;
    private int distance=0;
    private String city="";
    /**
     * Origin for the distance calculation; distance is computed only when latitude is nonzero.
     */
    private double latitude=0,longitude=0;
    private String tempName="";
    private String tempTitle="";
    private String shopName="";
    private int bookingRank=0,isFollowed=0,queryTableId=0;
    private int shopVoucherCount = 0;
    private String contactName="";
    private String contactPhone="";
    private String shopAddress="";
    private String shopSb="";
    private String tempTag="";
    private String miniProgramId="";
    private String webUrl="";
    private int queryRowId = 0;
    

	/**
	 * iTbid is placed inside the table-valued function name and iId inside the where clause;
	 * iMessageWhat is the success code posted to handler, and sTokenSign is sent as the tokenSign
	 * header.
	 */
	public Data_GgInfo_IdSearch(int iTbid,   int iId ,  Handler handler, int iMessageWhat ,
			String sTokenSign  )
	{
		//  特殊赋值
		mHandler = handler;
		messageWhat = iMessageWhat;
		tokenSign = sTokenSign;
		queryTableId = iTbid ;    // 表序号
		queryRowId = iId;       // ID
	}
	    
    /**
     * Returns the live list rather than a copy, and it is complete only once the messageWhat
     * message has been delivered.
     */
    public  ArrayList<Item_ShGgInfo > getArrInfo()
    {    
    	return resultList;
    }
        
	    public void run() {   
	        super.run(); 
				
	            /**
	             * 签名 = 10位时间戳 + 请求json，按字符排序后取md5
	             */
	            long timeStamp = new Date().getTime();
	            SecretUtil secretUtil = new SecretUtil();
	            // new Date().getTime() gives milliseconds, which is currently a 13-digit number,
	            // so its first 10 digits are whole seconds; this value is both hashed and sent as
	            // the timeStamp header, so the two must match.
	            String signature = String.valueOf(timeStamp).substring(0, 10);
	            
	            //接口的地址
	            String url = "http://api.mall.example:7700/App/Query";
	            String UUid = "YOUR_UUID";
	            //需要加密才行
	            String encryptUUid = secretUtil.encrypt(UUid);
	            
	            // Sent exactly as given, with no encrypt call, unlike tableName and strWhere
	            // below.
	            String cols = "86e39485d848eac68b46e3e7bbdfd209e7dbadff99108675d9cea009082f3bbe3ed8c16fc31d1f5e91d7893269e66f1b155ce9f9f7c2ef5b49ebdcf3da721877237d23785555e802111ad274735a6ce980281c7b849fc68532e73b4ef187979173078003dbb0cd2f2d7b1222cebcd49315a3db23562885fd0b7222c837fe61acbd27975d7ffa4aca359007705be7e1813d6846998806c520e818537e3aaa9188748c3f2356f935eedbbff0c448c737c19e582261f4bdded5fec3a294e4d38a8213430e50e5c2596bdbfc107ef8f5af00b5a82025960906dfeb61b8c022cb605fa23bc755c20d477b5f81478cd4ae9425f74181b3e7d76d4e60ca9076a8b0bb4a12e10b4b812fa8e9f22bc5666106d1087f7329eec514a4df18a94275c6f967f36bd1abe487555766ffbb7e17451eb903a13952dcd2ef770266b3e09664d1e204601cccb04b38d2def0b5bef2f216510010ecad36dc13574f1d00c307e6e7139badab4674488fe69c9d95a27c3a495003549eabfd7fcf332feb6481dbb76e4d8dd3a63bd267fa7094a77b1ebda073d249fcb722a1504f900c19490d7feafb39e44f2a39ec51e7f0b8d4e7ae2f6c8de923";
	            // The table id is placed inside the function call before encryption, e.g.
	            // queryTableId 3 gives "...IFN_ShGg_Info_All_A(3)".
	            String tableName = secretUtil.encrypt("WdhlMall.dbo.IFN_ShGg_Info_All_A("+ String.valueOf( queryTableId  )+")");
	            // The clause begins with "and", so the server side must supply a leading
	            // condition; queryRowId 42 yields "and id=42" before encryption.
	            String strWhere = secretUtil.encrypt("and id="+ String.valueOf( queryRowId  )    );
	            String OrderBy = "136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df";
	            Map<String, String> map = new HashMap<>();
	            map.put("uuid", encryptUUid);
	            map.put("cols", cols);
	            map.put("tablename", tableName);
	            map.put("strwhere",strWhere);
	            map.put("OrderBy",OrderBy);
	            
	            //进行签名排序的（字符排序）
	            String jsonMd5= signature +    JSON.toJSONString (map).toString();
	            char[] keyArray = jsonMd5.toCharArray();
	            // Sorting the characters makes the digest independent of key order in the
	            // serialized map, e.g. "b2a1" becomes "12ab"; the server must sort the same way to
	            // get the same MD5.
	            Arrays.sort(keyArray);
	            jsonMd5 = String.valueOf(keyArray);
	            //进行md5转化
	            jsonMd5 = DigestUtils.md5Hex(jsonMd5);
	            Map<String, String> headInfo = new HashMap<>();  //公共头
	            headInfo.put("appId","YOUR_APP_ID");
	            headInfo.put("timeStamp",signature);
	            headInfo.put("signature",jsonMd5);

	            //把头转化为字符串
	            String s = JSON.toJSONString(headInfo).toString();



	            //发起请求
	            OkHttpClient client = new OkHttpClient();
	            // appId, timeStamp and signature go in as headers here; the headInfo map above is
	            // not used for them.
	            Headers.Builder headBuilder = new Headers.Builder();
	            headBuilder.add("appId","YOUR_APP_ID");//设了公共头部
	            headBuilder.add("timeStamp",signature);
	            headBuilder.add("signature",jsonMd5);
	            headBuilder.add("tokenSign",tokenSign); 

	            // The body is produced by a second JSON.toJSONString(map) call on the unchanged
	            // map, so it contains the same pairs that were signed.
	            Request request = new Request.Builder()
	                    .url(url)  //网址地址
	                    .headers(headBuilder.build())
	                    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
	                    .build();

	            //执行请求
	            Call call = client.newCall(request);
	            // The request is asynchronous, so both callbacks run on an OkHttp thread and reach
	            // the UI only through mHandler messages.
	            call.enqueue(new Callback() {
	                // Network failures post what = 100 with no payload, the same code the
	                // parse-error path uses.
	                public void onFailure(Call call, IOException e) {
	                    //失败
	                    e.printStackTrace();
	                    Message m = new Message();
	                    m.what =  100;
	                    mHandler.sendMessage(m);
	                }

	                @Override
	                public void onResponse(Call call, Response response) throws IOException {
	                    // The body can be read only once, so the whole response is taken as one
	                    // string before parsing.
	                    String responseStr = response.body().string();
	                    try {
	                        JSONObject jsonObject = new JSONObject(responseStr);
	                        int status = jsonObject.length();
	                        // getJSONArray throws if "data" is missing or is not an array, which
	                        // sends control to the catch block and posts 100.
	                        JSONArray dataObj = jsonObject.getJSONArray("data");
	                        JSONObject object = null;
	                        for (int ii = 0; ii < dataObj.length(); ii++) {
	                            object = dataObj.getJSONObject(ii);
	                            
								// Each getString call throws on a missing key; rows processed
								// before that throw stay in resultList even though the caller then
								// gets 100.
								recordId = ToolFun.F_StringToInt(object.getString("id").toString());  
								bidStatus = ToolFun.F_StringToInt(object.getString("jjzt").toString());  
								bidFlag = ToolFun.F_StringToInt(object.getString("jjwdb").toString());  	
								productId = ToolFun.F_StringToInt(object.getString("spid").toString());  
								productSoldQty = ToolFun.F_StringToInt(object.getString("spyssl").toString());	
								clickCount = ToolFun.F_StringToInt(object.getString("djcs").toString());
								specName = ToolFun.F_StringDealNull(object.getString("ggmc").toString());  //规格名称
								specType = ToolFun.F_StringDealNull(object.getString("gglx").toString());    //规格类型
								specBrief = ToolFun.F_StringDealNull(object.getString("ggjj").toString());   //规格简介
								specAddress = ToolFun.F_StringDealNull(object.getString("ggdz").toString());  //规格地址
								specCover = ToolFun.F_StringDealNull(object.getString("ggfm").toString());   //规格封面
								bidEndTime = ToolFun.F_StringDealNull(object.getString("jjjssj").toString());  //竞价结束时间
								groupName = ToolFun.F_StringDealNull(object.getString("gname").toString());  //分组名字
								bookingDoneQty = ToolFun.F_StringToInt(object.getString("yywcsl").toString());   // 预约报名人数
								bookingQty = ToolFun.F_StringToInt(object.getString("yysl").toString()); //预约数量
								specMode = ToolFun.F_StringToInt(object.getString("ggms").toString()); //规格模式
								signupNum = ToolFun.F_StringToInt(object.getString("qdnum").toString());  //签到人数
								signupWyyNum = ToolFun.F_StringToInt(object.getString("qdwyynum").toString());  //签到未预约
								availableBookingPeople = ToolFun.F_StringToInt(object.getString("kyyzrs").toString());  //可预约总人数
								bookedCount = ToolFun.F_StringToInt(object.getString("ryyxzsl").toString());  //已预约数量
								maxBookingQty = ToolFun.F_StringToInt(object.getString("mcyyzdsl").toString());  //每次预约最大数量
								
								bookingDeadline = ToolFun.F_StringDealNull(object.getString("yyjzrq").toString());  //预约截止日期
								// Keeps the text before the first space and turns slashes into
								// dashes, e.g. "a/b/c 10:00" becomes "a-b-c"; an empty value is
								// left as "".
								if( ! bookingDeadline.equals("") )
								{
									String[] arrStr = bookingDeadline.split(" ");
									bookingDeadline = arrStr[0];   //取日期部分
									bookingDeadline = bookingDeadline . replace("/", "-");
								}
								specDate = ToolFun.F_StringDealNull(object.getString("ggxjrq").toString());  //规格下架日期
								if( ! specDate.equals("") )
								{
									String[] arrStr = specDate.split(" ");
									specDate = arrStr[0];   //取日期部分
									specDate = specDate . replace("/", "-");
								}
								
								bookingPrice = ToolFun.F_StringToDdb(object.getString("yycsdj").toString() );  //预约参数单价
								validDays = ToolFun.F_StringToInt(object.getString("yyyxblts").toString()); //预约有效天数
								bookingMethod = ToolFun.F_StringToInt(object.getString("yyfs").toString() );  //预约方式
								city = ToolFun.F_StringDealNull(object.getString("szcs").toString());   //所在城市标签	
								// dx is read as longitude and dy as latitude, and both raw values
								// are also passed to the item.
								double iLng=ToolFun.F_StringToDdb(object.getString("dx").toString());
								double iLat=ToolFun.F_StringToDdb(object.getString("dy").toString());	
								// The check uses the origin latitude and the row's longitude; when
								// either is zero the distance is reported as 0 instead of
								// measuring from (0,0). The result is truncated to whole metres.
								if(latitude!=0&&iLng!=0){
									distance = (int)AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(iLat, iLng));
								}else{
									distance = 0;
								}
								shopName = ToolFun.F_StringDealNull(object.getString("shopname").toString());  //商户名字
								
								bookingRank = ToolFun.F_StringToInt(object.getString("yysxwdb").toString() );   //预约倒序位点						
								isFollowed = ToolFun.F_StringToInt(object.getString("isgz").toString() );      //是否关注 
								int totalBookedQty = ToolFun.F_StringToInt(	object.getString("zyysl").toString()  );
								// Example: 10 available and 12 already booked gives -2, which is
								// clamped to 0, so the item never shows a negative remainder.
								remainingQty = availableBookingPeople  - totalBookedQty ;   //  可预约总人数-已预约数量=剩余单位量	
								if( remainingQty < 0 )
								{
									remainingQty = 0;
								}
								shopId = ToolFun.F_StringToInt(object.getString("shopid").toString()); //商户ID
								agentId = ToolFun.F_StringToInt(object.getString("dlsid").toString());   //代理商ID
								
								shopVoucherCount = ToolFun.F_StringToInt(object.getString("dpdzsl").toString());
								productBuyCount = ToolFun.F_StringToInt(object.getString("spygmsl").toString()); //商品已购买数量
								myBookedCount = ToolFun.F_StringToInt(	object.getString("myyysl").toString()  );
								
								contactName = ToolFun.F_StringDealNull(object.getString("kflxr").toString());  //客服联系人
								contactPhone = ToolFun.F_StringDealNull(object.getString("kflxdh").toString());    //客服联系电话
								shopAddress = ToolFun.F_StringDealNull(object.getString("shopdz").toString());   //商户地址
								shopSb = ToolFun.F_StringDealNull( object.getString("shopsb").toString()  );   //商户识别
								productName = ToolFun.F_StringDealNull(object.getString("spmc").toString()  );  //商品名称
								productModel = ToolFun.F_StringDealNull(object.getString("spggxh").toString()   );  //商品规格型号
								productPrice = ToolFun.F_StringToDdb(object.getString("spdj").toString() );  //商品单价
								shareMode = ToolFun.F_StringToInt(object.getString("fcfs").toString()); //分成方式
								shareValue = ToolFun.F_StringToDdb(object.getString("fcvalue").toString() );  //分成值								
								specRemainStock = ToolFun.F_StringToInt(	object.getString("ggspsysl").toString() );   //规格类型剩余数量
								productDeductId = ToolFun.F_StringToInt(	object.getString("spdkwdb").toString() ); //商品类型扣除总币
								purchaseLimitQty = ToolFun.F_StringToInt(object.getString("sprxgsl").toString());
								specSoldQty = ToolFun.F_StringToInt(object.getString("ggspyssl").toString());  //规格已售数量
								specBuyQty = ToolFun.F_StringToInt(object.getString("ggspygmsl").toString());  //规格已购买数量
								miniProgramId = ToolFun.F_StringDealNull(	object.getString("wxxcxid").toString());					
								webUrl = ToolFun.F_StringDealNull(	object.getString("weburl").toString());					
								verifyDeadline = ToolFun.F_StringDealNull( object.getString("spzwhxrq").toString());  //核销截止日期	
                                productUseStatus = ToolFun.F_StringToInt(	object.getString("spsyzt").toString());  //商品使用状态
							    // The arguments must follow the Item_ShGgInfo constructor's order;
							    // bidEndTime comes before groupName and specCover here, unlike the
							    // field declaration order, and a literal 0 is passed between
							    // specBuyQty and verifyDeadline.
							    item = new Item_ShGgInfo(recordId,bidStatus,bidFlag,productId,productSoldQty,clickCount,
							    		specName,specType,specBrief,specAddress,bidEndTime,
							    		groupName,specCover,bookingDoneQty,bookingQty,specMode,signupNum,
							    		signupWyyNum,availableBookingPeople,bookedCount,maxBookingQty,bookingDeadline,
							    		specDate,bookingPrice,validDays,bookingMethod,distance,
							    		city,shopName,iLng,iLat,bookingRank,
							    		isFollowed,remainingQty,shopId,agentId,shopVoucherCount,productBuyCount,
							    		myBookedCount,contactName,contactPhone,shopAddress,shopSb,
							    		productName,productModel,productPrice,shareMode,shareValue,
							    		specRemainStock,productDeductId,purchaseLimitQty,miniProgramId,webUrl,
							    		specSoldQty,specBuyQty,0,
							    		verifyDeadline,productUseStatus);

								
								resultList.add(item);

							
	                          
	                        }

							//  发送消息
							Message m = new Message();
							// Sent even when the data array is empty, so the caller has to check
							// the list size to tell "not found" from success.
							m.what =  messageWhat;
							mHandler.sendMessage(m);

	                    } catch (Exception e) {
	                        // Any JSON or conversion failure ends up here and posts what = 100;
	                        // items added before the failure stay in resultList.
	                        System.out.print(e.getMessage()); //打印出异常的信息
	                        e.printStackTrace();
	                        Message m = new Message();
	                        m.what =  100;
	                        mHandler.sendMessage(m);
	                        
	                    }
	               }

	            });



	    }
}
