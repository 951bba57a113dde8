/*
 * Fetches one page of goods from the mall service on a background thread and turns each returned
 * row into an Item_ShopInfo appended to xlInfo. run() builds a filter clause from keyword,
 * category and searchShopId, or from queryType alone, encrypts it with the paging, order and table
 * values, signs the JSON body with a seconds time stamp and posts it with OkHttp. The response is
 * parsed on OkHttp's callback thread, which reuses the per-field instance variables as scratch
 * space for each row before building the item. The caller learns the outcome only through
 * mHandler, and reads getXlInfo() once a message arrives.
 */
package com.beltavex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShopInfo;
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

//========================================================
//	数据抓下来，按顺序在item中，加入到ArrayList中
//========================================================
public class Data_ShopSpLst extends Thread{
	private Context	context;
	/**
	 * Receives the completion message. The handler created here is replaced by the one passed to
	 * the constructor before run() uses it.
	 */
	public Handler mHandler = new Handler();
    private long userId;            //当前用户ID编号
    /**
     * Sent on success only. Failures always send 99, so a caller using 99 here could not tell
     * success from failure.
     */
    private int messageWhat;		//异步操作完毕后，通知主函数，用的消息指令
    private String keyword;
    private String category;
    /**
     * Filled on the OkHttp callback thread in the order the rows arrive. Nothing in this class
     * clears it.
     */
    private ArrayList<Item_ShopInfo> xlInfo = new ArrayList<Item_ShopInfo>();
    private Item_ShopInfo shopInfo;					//商品信息主体
    private int pageIndex,pageSize,searchShopId;
    private int itemCount;
    /**
     * A non-zero value is used directly as the goods id in the filter, and keyword, category and
     * searchShopId are then ignored.
     */
    private int queryType=0;     //0:常规查询，非0:按此商品编号查询
    private int currentPage=0;
    private int myDealCount=0;

    //商品具体属性值业务
    private int itemId,shopId,shopLevel,limitBuyNum,shipHours,urlLength=0;
    private int postageCount,state,goodRate,wdbPrice,dealCount,shippingMode,isGuarantee,reviewCount,displayMode;
    private double price,goodsScore,longitude,latitude,packageFee,postage;
    private String shopShortName,shopCode,servicePhone,goodsName,typeName,description,salesInfo,notice,detailUrl,imageUrl;
    private String scoreText,estimatedDate,lastConsumeDate,reviewer,reviewTime,comment,reviewExtraA,reviewExtraB;
    private String province,city,address,wxCorpId,wxKfUrl;
    private int totalPages=1;

    private int agentId=0;
    private String tokenSign = "";
    private int pageSize2=0;

	/**
	 * Only stores the arguments; the request starts when the caller starts the thread. keyword and
	 * category must not be null, because run() calls replace and equals on them before any check.
	 */
	public Data_ShopSpLst(Context _context, long _userId, Handler _mHandler, int _messageWhat, int _pageIndex, int _pageSize, int _searchShopId, String _keyword, String _category, int _queryType, String _tokenSign) {
		context			= _context;
		userId			= _userId;				//当前用户ID编号
        mHandler		= _mHandler;
        messageWhat		= _messageWhat;	//消息指令
        pageSize		= _pageSize;
        pageIndex		= _pageIndex;
        searchShopId	= _searchShopId;
        keyword			= _keyword;
        category		= _category;
        queryType		= _queryType;
        tokenSign       = _tokenSign;
    }

	public int getIcount(){
		return itemCount;
	}
	/**
	 * Returns the live list rather than a copy. Read it after the handler message, since the list
	 * is filled on another thread.
	 */
	public ArrayList<Item_ShopInfo> getXlInfo(){
		return xlInfo;
	}

	@Override
    public void run() {
        super.run();
		//进行查询业务
		long lngS = new Date().getTime();
        SecretUtil mySecretUtil = new SecretUtil();
        String appId = "YOUR_APP_ID";
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value is whole
        // seconds. For example, 1712345678901 becomes "1712345678".
        String timeStamp = String.valueOf(lngS).substring(0,10);
        // The user id goes into uuid and, below, into the table expression, so the same userId is
        // sent twice in different forms.
        String uuid =mySecretUtil.encrypt("your_app_id_"+String.valueOf(userId));

        //单引号转义，避免拼接的查询条件被打断
        String keywordSql = keyword.replace("'", "''");
        String categorySql = category.replace("'", "''");

        String strWhere;
        // Four filter variants cover keyword empty or not, crossed with category set or not. All
        // of them keep the same base conditions and end with the shop id.
        if(queryType == 0){
            if(keyword.equals("")) {
                // An empty category or "全部" both mean no category filter.
                if (!category.equals("") && !category.equals("全部")) {
                    strWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and  splxmc='"+categorySql+"' and shopid="+String.valueOf(searchShopId);
                } else {
                    strWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>''  and shopid="+String.valueOf(searchShopId);
                }
            }else{
                if (!category.equals("") && !category.equals("全部")) {
                    strWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and splxmc='"+categorySql+"' and gname like '%"+keywordSql+"%'" + " and shopid="+String.valueOf(searchShopId);
                } else {
                    strWhere = " and state=1 and shopzt=1 and spje>=0 and  imgurl<>'' and gname like '%"+keywordSql+"%'" + " and shopid="+String.valueOf(searchShopId);
                }
            }
        }else{
            // Replaces every other condition, so a lookup by id ignores shop, state and image
            // checks.
            strWhere = " and id="+String.valueOf(queryType);
        }
        // Only the finished clause is encrypted, after the escaping above. Any new condition must
        // be appended before this line.
        strWhere = mySecretUtil.encrypt(strWhere);

        // Orders results ascending by jysl, the column read into dealCount further down.
        String orderBy = mySecretUtil.encrypt("jysl asc");
        String PageIndex = mySecretUtil.encrypt(String.valueOf(pageIndex));
        String PageSize = mySecretUtil.encrypt(String.valueOf(pageSize));
        String tableName =mySecretUtil.encrypt("WdhlMall.dbo.IFN_Goods("+String.valueOf(userId)+")");
        // Sent exactly as written. Unlike the other parameters, it is not passed through encrypt
        // here.
        String cols = "60355997a25108be1ccb485e7ebfb65f4bdeae8816b0fd4d8e297efef0e0ef27b06f20f11981a0fc45494d6781b8176428fa48ebafa33c36cbf9d670b48f87a249f5570706e58183e1e14a8b129e5d716ae3422bdbb07258fabaa6d9919ba81c77d0ae8ae6906b7fd6d723fde028bd4fed1888deb7f13eec6c0590621d81872dcc3e41141ff71a67e9a24448a422f7b97a8fd0b4639e7aba169600872c28f20176b0205ec9261fcd43eebb658f8a32bb8c938d78c469b0b613319b95ad82b26adc9aa97bec4cb72da8a59eaef1d3de293785e0347a4cc7fec77a10d10e13d43b32597a89f31d88ca28d912d649955634c078f94f51f6bb4892e0e3e351ffac6cd6be067926099af99bd63708ef51fdbab17abec600d41f780cd1fed2c042bc01edcdf629cddf6bd0eaf13e1dcb3dce55b67e8f58e73c11edd336c31f4972142c";

        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("uuid",uuid);
        mapParams.put("cols",cols);    //商品属性查询数据集
        mapParams.put("tablename",tableName); //表名
        mapParams.put("strwhere", strWhere);
        mapParams.put("OrderBy", orderBy);
        mapParams.put("PageIndex", PageIndex);
        mapParams.put("PageSize", PageSize);

        //生成签名
        String json = JSON.toJSONString(mapParams).toString();
        String tempText = timeStamp + json;
        char[] chars = tempText.toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur, not
        // their order. For example, "21" plus "{}" sorts to "12{}". The server must apply the same
        // sort before hashing.
        Arrays.sort(chars);
        // md5Hex yields a 32-character lowercase hex digest of the sorted text.
        String Signature =  DigestUtils.md5Hex(String.valueOf(chars));
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId",appId);
        headerParams.put("timeStamp",timeStamp);
        headerParams.put("signature",Signature);
        JSON.toJSONString(headerParams).toString();

        OkHttpClient client = new OkHttpClient();
        String url = "http://mall.example:7700/App/QueryPaginationList";

        okhttp3.Headers.Builder mbuilder = new okhttp3.Headers.Builder();
        mbuilder.add("appId",appId);
        mbuilder.add("timeStamp",timeStamp);
        mbuilder.add("signature",Signature);
        // tokenSign is forwarded unchanged from the constructor and is not part of the signed
        // text.
        mbuilder.add("tokenSign",tokenSign);
        Headers headers = mbuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json))
                .build();

        // enqueue returns at once, so run() and this thread end before any row is parsed. The
        // callbacks run later on OkHttp's own thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg 	= new Message();
                // 99 is the fixed failure code, shared with the parse-error path below.
                msg.what	 	= 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body regardless of HTTP status. A non-JSON error page is handled
                // by the catch as a parse failure.
                String data = response.body().string();

                try {
                    JSONObject jsonBject = new JSONObject(data);
                    jsonBject.length();

                    // The rows are expected under "data"; a missing key throws JSONException and
                    // ends up in the catch.
                    JSONArray jsonArray = jsonBject.getJSONArray("data");

                    // Every field is read with getString, so a row missing any listed key aborts
                    // the whole loop through the catch.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        itemId			= ToolFun.F_StringToInt(object.getString("id").toString());					//商品编号
                        shopId			= ToolFun.F_StringToInt(object.getString("shopid").toString());				//商家编号
                        shopShortName	= object.getString("shopshortname").toString();				//商家简称
                        shopCode		= object.getString("shopsb").toString();
                        servicePhone	= object.getString("kflxdh").toString();						//客服联系电话
                        shopLevel		= ToolFun.F_StringToInt(object.getString("shopdj").toString());
                        goodsName		= object.getString("gname").toString();						//商品名称

                        // Empty strings get explicit defaults before conversion. Goods score,
                        // price, postage and package fee default to 0.
                        if(object.getString("sppf").toString().equals("")) {
                            goodsScore = 0.0;
                        }else{
                            goodsScore = ToolFun.F_StringToDdb(object.getString("sppf").toString());					//商品得分
                        }

                        if(object.getString("limitbuynum").toString().equals("")) {
                            limitBuyNum = 0;
                        }else{
                            limitBuyNum = ToolFun.F_StringToInt(object.getString("limitbuynum").toString());			//限购数量
                        }
                        if(object.getString("bhsc").toString().equals("")) {
                            // A blank stocking time defaults to 24 rather than 0.
                            shipHours = 24;
                        }else{
                            shipHours = ToolFun.F_StringToInt(object.getString("bhsc").toString());					//备货时长
                        }
                        // Joins the shop type and goods category with a dash, e.g. "食品" and "零食"
                        // give "食品-零食".
                        typeName = object.getString("shoplx").toString()+"-"+object.getString("splxmc").toString();	//商品分类
                        description = object.getString("gdescribe").toString();										//商品简述(描述)

                        // Turns the two-character sequence backslash-n in the text into a real
                        // newline. The same is done for salesInfo and notice.
                        description = description.replace("\\n","\n");
                        salesInfo = object.getString("xscn").toString();
                        salesInfo = salesInfo.replace("\\n","\n");
                        notice = object.getString("zysm").toString();												//注意事项
                        notice = notice.replace("\\n","\n");
                        detailUrl = object.getString("url").toString();
                        if(object.getString("yjfs").toString().equals("")) {
                            shippingMode = 0;
                        }else{
                            shippingMode = ToolFun.F_StringToInt(object.getString("yjfs").toString());
                        }
                        imageUrl = object.getString("imgurl").toString();
                        if(object.getString("spje").toString().equals("")) {
                            price = 0;
                        }else{
                            price = ToolFun.F_StringToDdb(object.getString("spje").toString());
                        }
                        if(object.getString("postage").toString().equals("")) {
                            postage = 0;
                        }else{
                            postage = ToolFun.F_StringToDdb(object.getString("postage").toString());
                        }
                        if(object.getString("tcyf").toString().equals("")) {
                            packageFee = 0.0;
                        }else{
                            packageFee = ToolFun.F_StringToDdb(object.getString("tcyf").toString());
                        }
                        if(object.getString("postagexs").toString().equals("")) {
                            postageCount = 1;
                        }else{
                            postageCount = ToolFun.F_StringToInt(object.getString("postagexs").toString());
                        }
                        // Keeps the postage multiplier at least 1, so a blank, 0 or negative value
                        // all become 1.
                        if(postageCount < 1) {
                            postageCount=1;
                        }

                        if(object.getString("pricewdb").toString().equals("")) {
                            wdbPrice = 0;
                        }else{
                            wdbPrice = ToolFun.F_StringToInt(object.getString("pricewdb").toString());
                        }
                        dealCount = ToolFun.F_StringToInt(object.getString("jysl").toString());							//交易数量
                        isGuarantee = ToolFun.F_StringToInt(object.getString("isspgz").toString());
                        reviewer = object.getString("pjr").toString();
                        reviewExtraA = "";
                        reviewTime = object.getString("plsj").toString();
                        comment = object.getString("sppl").toString();
                        reviewExtraB = "";
                        reviewCount = ToolFun.F_StringToInt(object.getString("pjsl").toString());				//评价数量
                        state = ToolFun.F_StringToInt(object.getString("state").toString());
                        if(object.getString("zhycpf").toString().equals("")) {
                            // -1 marks a blank rating so it stays distinct from a real rating of
                            // 0.
                            goodRate = -1;
                        }else{
                            goodRate = ToolFun.F_StringToInt(object.getString("zhycpf").toString());				//好评率
                        }
                        // A blank shoppf leaves shopPf at 0.0, which then takes the same "not
                        // rated" path as an explicit 0.
                        double shopPf = 0.0;
                        if(object.getString("shoppf").toString().equals("")) {

                        }else{
                            shopPf = ToolFun.F_StringToDdb(object.getString("shoppf").toString());				//评分   (0分为未评)
                        }
                        if(shopPf==0) {
                            scoreText = "还未评";
                        }else{
                            // Formats with two decimals, e.g. 4.5 becomes "4.50".
                            scoreText = String.format("%.2f", shopPf);
                        }
                        city = object.getString("szcs").toString();
                        province = object.getString("szsf").toString();
                        address = object.getString("shopdz").toString();
                        if(object.getString("dx").toString().equals("")) {
                            longitude = 0.0;
                        }else{
                            longitude = ToolFun.F_StringToDdb(object.getString("dx").toString());					//经度
                        }
                        if(object.getString("dy").toString().equals("")) {
                            latitude = 0.0;
                        }else{
                            latitude = ToolFun.F_StringToDdb(object.getString("dy").toString());					//纬度

                        }
                        if(object.getString("urllength").toString().equals("")) {
                            // A blank URL length defaults to 1.
                            urlLength = 1;
                        }else{
                            urlLength = ToolFun.F_StringToInt(object.getString("urllength").toString());
                        }
                        wxCorpId = object.getString("wxqyid").toString();
                        wxKfUrl = object.getString("wxkfurl").toString();


                        estimatedDate = ToolFun.F_StringDealNull(object.getString("yjxjrq").toString());					//预计下架时间
                        lastConsumeDate = ToolFun.F_StringDealNull(object.getString("zwxfrq").toString());				//最后一次被消费日期
                        displayMode = ToolFun.F_StringToInt(object.getString("xxms").toString());
                        agentId = ToolFun.F_StringToInt(object.getString("dlsid").toString());							//代理商id
                        myDealCount = ToolFun.F_StringToInt(object.getString("myjysl").toString());						//当前用户交易数量

                        // Arguments are positional and must follow Item_ShopInfo's parameter order
                        // exactly. Swapping two values of the same type would compile but misplace
                        // data. reviewExtraA and reviewExtraB are always passed as empty strings.
                        shopInfo = new Item_ShopInfo(
                                itemId,				//商品编号
                                shopId,				//商家编号
                                shopShortName,			//商家简称
                                shopCode,
                                servicePhone,			//客服联系电话
                                shopLevel,
                                goodsName,				//商品名称
                                goodsScore,				//商品得分
                                limitBuyNum,			    //限购数量
                                shipHours,				//备货时长
                                typeName,				//商品分类
                                description,			    //商品简述(描述)
                                salesInfo,
                                notice,					//注意事项
                                detailUrl,
                                shippingMode,
                                imageUrl,
                                price,
                                postage,
                                packageFee,
                                postageCount,
                                wdbPrice,
                                dealCount,			    //交易数量
                                isGuarantee,
                                reviewer,
                                reviewExtraA,
                                reviewTime,
                                comment,
                                reviewExtraB,
                                reviewCount,
                                state,
                                goodRate,
                                scoreText,
                                city,
                                province,
                                address,
                                longitude,
                                latitude,
                                urlLength,
                                wxCorpId,
                                wxKfUrl,
                                estimatedDate,
                                lastConsumeDate,
                                displayMode,
                                agentId,
                                myDealCount);
                        // Each row is appended as soon as it is built, so list order matches the
                        // server's jysl ordering.
                        xlInfo.add(shopInfo);
                    }
                    // Sent only after every row has parsed.
                    Message msg 	= new Message();
                    msg.what	 	= messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg 	= new Message();
                    msg.what	 	= 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
