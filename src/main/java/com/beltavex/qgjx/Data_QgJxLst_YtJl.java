/*
 * Loads one page of job-posting records for a single job id from a remote paginated query service
 * and hands them to the caller through an Android Handler. The caller builds the object with a
 * handler and a message code, then starts the thread. run() encrypts the query fields, signs the
 * JSON body, and posts it asynchronously with OkHttp, so run() returns before any data arrives.
 * The callback parses each element of the "data" array into an Item_QgJxInfo appended to infoList,
 * then sends messageCode on success or 99 on any failure. The caller should read getXlInfo() only
 * after messageCode arrives.
 */
package com.beltavex.qgjx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.qgjx.Item_QgJxInfo;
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

public class Data_QgJxLst_YtJl extends Thread {
    /**
     * The field initializer runs before the constructor body, so the constructor's handler always
     * replaces this one, and every result message goes to the handler passed in.
     */
    public Handler mHandler=new Handler();
    private long jobId;
    private int kind=0;
    private String token="";
    private int messageCode;
    /**
     * Filled on OkHttp's callback thread and never cleared, so each instance holds at most one
     * page; create a new instance for each request.
     */
    private ArrayList<Item_QgJxInfo> infoList = new ArrayList<Item_QgJxInfo>();
    private Item_QgJxInfo info;
    private int itemCount;
    private int pageIndex;
    private int reserved = 0;
    private int reserved2 = 0;
    private Context context;
    private int gridMode;
    private String listAdapterO;
    private String classId;

    /**
     * The fields from here down are scratch slots overwritten for every parsed record and copied
     * into a new Item_QgJxInfo, so they hold only the last record's values after parsing.
     */
    private int recordId;
    private String title;
    private String companyName;
    private int insId;
    private String companyAddress;
    private String tag;
    private String postName;
    private String salary;
    private String payType;
    private String contents;
    private String benefits;
    private double longitude;
    private double latitude;
    private String workAddress;
    private String contactPerson;
    private String contactPhone;
    private String companyLogo;
    private int status;
    private int isTop;
    private String postTime;
    private int isRecommend;
    private int applyCount;
    private String refreshTime;
    private String topTime;
    private String updateTime;
    private int recruitNum;
    private String score;
    private String postType;
    private String remark;
    private String dialog;

    /**
     * infokind picks the filter used in run(): 0 filters by job id alone, and any other value also
     * requires zt=6. page_index is sent as PageIndex, and mToken is sent as the tokenSign header.
     */
    public Data_QgJxLst_YtJl(long jobId,int infokind,Handler mH,int msgCode,int page_index,String mToken){
        this.jobId=jobId;
        this.mHandler=mH;
        this.messageCode=msgCode;
        this.kind=infokind;
        this.pageIndex=page_index;
        this.token=mToken;
    }

    public int getIcount(){return itemCount;}

    /**
     * Returns the live list rather than a copy, so reading it before messageCode arrives can give
     * a partial page.
     */
    public ArrayList<Item_QgJxInfo> getXlInfo(){
        return infoList;
    }

    @Override
    public void run() {
        super.run();

        // A 13-digit millisecond value keeps its first 10 digits, which are whole seconds; this
        // string is both signed and sent as the timeStamp header.
        long t = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String time=String.valueOf(t).substring(0, 10);
        String strWhere="";
        // The filter fragment is built in plain text and then passed through SecretUtil.encrypt
        // before it goes into the body.
        if(kind==0) {
            strWhere = secretUtil.encrypt("and jlid=" + String.valueOf(jobId));
        }else{
            strWhere = secretUtil.encrypt("and zt=6 and jlid=" + String.valueOf(jobId));
        }

        Map <String, Object> map = new HashMap<String, Object>();
        map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols","fba0b6fb666d0c620c2d5140d0173ebc7460e3766420c8dadbc7669dee48ea49bb2ea11df238e8a35e9b31004de10620a08c8f1f4e6738167cbaa1deb1a4826b9f2ceaaede83b05411549264465f2d2872eb78bfc99bf70a5a45b472219ae6f35c155abebad42cc49b30ae5ee9a1195b9b3fa784cac5ad030a4cbc252bb554352fa9c4c01daf609a900cd63ac31ac5918b7f6366772a5e6be1072f4274ffa8c3d6a53cb0e6d0c779f2cb9d240636be78cc356ecc5202163f8b846155b137d91891934516f6bd0464d86745966ac06ef574acfb544e6c1d995b141f6f7cc94ab6dd89795478a72b7c68fa136b66973b21");
        map.put("tablename","0bf7440d0f65799946a3bdf6b1881f0ba670cef97904902776e681880f934bf8");
        map.put("strwhere",strWhere);
        map.put("OrderBy","a77e839bd38fed21d394320fef65a928");
        map.put("PageIndex",secretUtil.encrypt(String.valueOf(pageIndex)));
        // The page size is fixed at 20 records.
        map.put("PageSize",secretUtil.encrypt("20"));

        // This exact string is both signed and sent as the body. HashMap key order may vary, but
        // the signature always covers the same bytes that are sent.
        String jsp = JSON.toJSONString(map).toString();

        // The signature is the MD5 hex of the timestamp plus the body, with the characters sorted
        // first. For example, "ba1" sorts to "1ab" before hashing, so character order is lost but
        // every character is counted.
        String toBeSigned=time+jsp;
        char[] chars=toBeSigned.toCharArray();
        Arrays.sort(chars);
        String md5Sign=String.valueOf(chars);
        String signature = DigestUtils.md5Hex(md5Sign);

        Map <String, Object> map2 = new HashMap<String, Object>();
        map2.put("appId","YOUR_APP_ID");
        map2.put("timeStamp",time);
        map2.put("signature",signature);

        String jsh = JSON.toJSONString(map2).toString();

        OkHttpClient mOkHttpClient = new OkHttpClient();

        // The timeStamp and signature headers must come from the same time value used in the hash
        // above, or they will not match the signed text.
        Headers.Builder headers=new Headers.Builder();
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp", time);
        headers.add("signature", signature);
        headers.add("tokenSign", token);

        Request request = new Request.Builder()
                .url("http://server.example:7700/App/QueryPaginationList")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        jsp.toString()))
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request on OkHttp's own threads, so both callbacks run off the main
        // thread and reach the UI only through mHandler.
        call.enqueue(new Callback() {
            // On network failure no list is built, and the handler receives code 99.
            @Override public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status is, so an error page that is not JSON
                // fails in the JSONObject constructor and ends in code 99.
                String result=  response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    jsonObject.length();

                    // getJSONArray throws if "data" is missing. An empty array adds nothing and
                    // still sends messageCode.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jjs = jsonArray.getJSONObject(i);

                        // getString throws JSONException when a key is absent, so one missing
                        // field aborts the whole page with code 99, and any records already added
                        // stay in infoList.
                        recordId = ToolFun.F_StringToInt(jjs.getString("id").toString());      //  数据编号
                        title = jjs.getString("title").toString();  //  标题
                        companyName = jjs.getString("iname").toString();  //  企业名称
                        insId = ToolFun.F_StringToInt(jjs.getString("insid").toString());      //  企业编号
                        companyAddress = jjs.getString("qyjjdz").toString();  //  企业地址
                        tag = "";    //  标签【NVARCHAR】

                        postName = jjs.getString("pname").toString();    //  职位名称【NVARCHAR】
                        salary = jjs.getString("salary").toString();  //  薪资【NVARCHAR】
                        payType = jjs.getString("paytype").toString();        //  支付方式
                        contents = jjs.getString("contents").toString();    //  内容【NVARCHAR】
                        benefits = jjs.getString("xsflms").toString();    //  薪资福利描述【NVARCHAR】

                        // An empty coordinate becomes 0.0 before any numeric conversion is tried.
                        if (jjs.getString("dx").toString().equals("")) {
                            longitude = 0.0;   //  东经【FLOAT】
                        } else {
                            longitude = ToolFun.F_StringToDdb(jjs.getString("dx").toString());   //  东经【FLOAT】
                        }

                        if (jjs.getString("dy").toString().equals("")) {
                            latitude = 0.0;   //  北纬【FLOAT】
                        } else {
                            latitude = ToolFun.F_StringToDdb(jjs.getString("dy").toString());   //  北纬【FLOAT】
                        }

                        workAddress = jjs.getString("gsdz").toString();    //  公司地址【NVARCHAR】
                        contactPerson = jjs.getString("contacts").toString();   //    联系人【NVARCHAR】
                        contactPhone = jjs.getString("contactnumber").toString();    //  联系电话【NVARCHAR】
                        companyLogo = jjs.getString("qylogo").toString();    //  企业Logo【NVARCHAR】
                        status = ToolFun.F_StringToInt(jjs.getString("zt").toString());                  //  状态

                        if (jjs.getString("iszd").toString().equals("")) {
                            isTop = 0;                 //  是否置顶
                        } else {
                            isTop = ToolFun.F_StringToInt(jjs.getString("iszd").toString());                 //  是否置顶
                        }

                        postTime = jjs.getString("tjsj").toString();  //  提交时间
                        // Slashes become dashes, so "a/b/c" is stored as "a-b-c". The same rewrite
                        // is applied to the three time fields below.
                        postTime = postTime.replace("/", "-");

                        if (jjs.getString("istj").toString().equals("")) {
                            isRecommend = 0;                 //  是否推荐
                        } else {
                            isRecommend = ToolFun.F_StringToInt(jjs.getString("istj").toString());                 //  是否推荐
                        }

                        if (jjs.getString("wdbjjsl").toString().equals("")) {
                            applyCount = 0;                 //  累积报名人数
                        } else {
                            applyCount = ToolFun.F_StringToInt(jjs.getString("wdbjjsl").toString());                 //  累积报名人数
                        }

                        refreshTime = jjs.getString("rtime").toString();  //  刷新时间
                        refreshTime = refreshTime.replace("/", "-");

                        topTime = jjs.getString("zfsj").toString();  //  置顶时间
                        topTime = topTime.replace("/", "-");

                        updateTime = jjs.getString("gxsj").toString();  //  更新时间
                        updateTime = updateTime.replace("/", "-");

                        // Unlike the other counts, which default to 0, an empty recruit count
                        // defaults to 1.
                        if (jjs.getString("zprs").toString().equals("")) {
                            recruitNum = 1;                 //  招聘人数
                        } else {
                            recruitNum = ToolFun.F_StringToInt(jjs.getString("zprs").toString());                 //  招聘人数
                        }

                        score = jjs.getString("qypf").toString();  //  企业评分

                        // An empty rating is replaced by the fixed text shown. Otherwise it is
                        // formatted to one decimal, so "4.16" becomes "4.2", with the separator
                        // taken from the default locale.
                        if (score.equals("")) {
                            score = "还未评分";
                        } else {
                            score = String.format("%.1f", ToolFun.F_StringToDdb(score));
                        }

                        postType = jjs.getString("posttype").toString();  //  职位类别
                        remark = jjs.getString("yysm").toString();  //  用人说明【NVARCHAR】
                        // ToolFun.F_StringDealNull is applied to this field alone before the
                        // record is built.
                        remark = ToolFun.F_StringDealNull(remark);

                        info = new Item_QgJxInfo(recordId, title, companyName, insId,
                                companyAddress, tag, postName, salary,
                                payType, contents, benefits, longitude,
                                latitude, workAddress, contactPerson, contactPhone,
                                companyLogo, status,isTop, postTime, isRecommend,
                                applyCount, refreshTime, topTime, updateTime,
                                recruitNum, score, postType, remark);
                        // Records are appended in the order the server returned them.
                        infoList.add(info);
                    }

                    // Sent only after every record has parsed, so receiving messageCode means the
                    // whole page is in infoList.
                    Message message = new Message();
                    message.what = messageCode;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // Any parse or conversion exception ends up here and is reported to the
                    // handler as code 99, the same code used for a network failure.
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
