/*
 * Fetches one page of recruitment postings from a remote paginated query service and reports the
 * outcome through an Android Handler. The constructor stores the filters. run() turns them into a
 * condition string, encrypts the per-request form fields, signs the request and posts it
 * asynchronously with OkHttp. The callback parses each row of the returned data array into an
 * Item_QgJxInfo, appends it to infoList, sets count, then sends the caller's message code. Any
 * network or parse failure sends 99 instead. Callers read getIcount and getXlInfo only after the
 * success message arrives.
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

/**
 * Runs as a Thread, but run() only builds and enqueues the request. The HTTP call and parsing
 * happen later on OkHttp's callback thread, so this thread may finish before any result exists.
 */
public class Data_QgJxLst extends Thread {

    private final long timeValue;            // 毫秒时间戳
    /**
     * Used as Message.what on success. Failures always send 99, so callers need a different code
     * here to tell the two apart.
     */
    private int messageType;                // 通信传递的消息值
    private final int pageSize;            // 每页总数
    private final int categoryId;
    private final String keyword;                // 查询关键字
    private final String jobType;                // 职位类别
    private final String region;                // 职位区域
    private int recruitState;                // 招聘状态
    private int pageIndex;

    /**
     * Set after parsing to the number of rows in this response's data array, not to any total from
     * the server. It stays at its previous value, initially 0, until a response parses completely.
     */
    private int count;                        // 总记录数
    /**
     * Only ever appended to in the shown code, so repeated runs on one object accumulate rows. It
     * is filled on the OkHttp thread before the success message is sent.
     */
    private ArrayList<Item_QgJxInfo> infoList = new ArrayList<>();        // 企校招聘列表
    private Context context;
    /**
     * When positive, it replaces every other filter with a single id match.
     */
    private int recordId = 0;

    /**
     * A value of 1 searches across institutions and lets keywords also match iname. Any other
     * value restricts results to iname equal to institutionName.
     */
    private int searchScope = 0;

    /**
     * Holds the constructor's companyName argument with quotes doubled. It is distinct from the
     * companyName field below, which receives each parsed row's iname.
     */
    private String institutionName = "";

    /**
     * Sent as the tokenSign header and not included in the signed text.
     */
    private String token = "";

    private int extraFlag = 0;
    /**
     * Replaced by the caller's handler in the constructor. Every outcome is delivered by
     * sendMessage on it.
     */
    public Handler mHandler = new Handler();
    /**
     * This and the fields down to extraText hold per-row values that each loop iteration
     * overwrites before passing them to the Item_QgJxInfo constructor. They live on the object,
     * not in locals, so the anonymous callback shares them.
     */
    private String title;
    private int itemId;
    private String companyName;
    private int companyId;
    private String address;
    private String tag;
    private String positionName;
    private String contents;
    private String salary;
    private String updateTime;
    private String postType;
    private String contactNumber;
    private String contactPerson;
    private String payType;
    private String refreshTime;
    private String welfare;
    private String companyAddress;
    private double longitude;
    private double latitude;
    private String logo;
    private String score;
    private int headcount;
    private int recommendFlag;
    private int topFlag;
    private String publishTime;
    private String invalidTime;
    private int applyCount;
    private Item_QgJxInfo info;
    private String extraText;

    public int getIcount() {
        return count;
    }        // 返回企校招聘列表结果计数值

    /**
     * Returns the field itself, so rows appended later show through the same reference.
     */
    public ArrayList<Item_QgJxInfo> getXlInfo() {
        return infoList;
    }    // 返回企校招聘列表数据

    /**
     * Takes every filter up front. keyword, region and companyName are quote-escaped here so run()
     * can splice them straight into single-quoted literals. jobType is kept as given because run()
     * only compares it and never splices it in.
     */
    public Data_QgJxLst(Context context, long time, int search, String companyName, Handler handler,
                        int message, int page, int size, int category, String region, String keyword,
                        String jobType, int rid, String token) {
        this.context = context;        // 目标 Context 对象
        this.timeValue = time;
        this.mHandler = handler;
        this.messageType = message;
        this.pageSize = size;        // 每页总数
        this.pageIndex = page;        // 请求页序号
        this.categoryId = category;    // 请求类型码
        this.keyword = escapeQuote(keyword);
        this.jobType = jobType;
        this.region = escapeQuote(region);        // 区码
        this.recordId = rid;        // 附加记录号

        this.token = token;

        this.searchScope = search;

        this.institutionName = escapeQuote(companyName);
    }

    // 转义单引号，避免拼接进查询条件的内容破坏语句
    private static String escapeQuote(String value) {
        // For example, O'Neil becomes O''Neil, which reads as one literal quote inside a quoted
        // value. Null passes through, but run() then calls keyword.equals and jobType.equals, so
        // null values throw whenever recordId is not positive.
        return value == null ? null : value.replace("'", "''");
    }


    @Override
    public void run() {
        // Thread.run with no Runnable target does nothing, so this call has no effect here.
        super.run();

        // Taken at send time. Its first ten digits are the seconds value used in both the
        // timeStamp header and the signature.
        long timeValueN = (new Date()).getTime();

        SecretUtil secretUtil = new SecretUtil();

        // 构造查询条件
        String strwhere = " and state=1";           // 招聘状态
        // A positive recordId skips all keyword, region and jobType filtering and also drops
        // state=1, so one posting is fetched whatever its state.
        if (recordId > 0) {
            strwhere = " and id=" + String.valueOf(recordId);
        }
        else {
            // 全部 appends to the default state=1 condition. Any other jobType first clears the
            // condition so a block below can rebuild it with its own state=1. A jobType matching
            // none of 全部, 内部, 全职 or 兼职 therefore leaves the condition empty.
            if (jobType.equals("全部")) {
                if (keyword.equals("")) {
                    if (searchScope == 1) {
                        // Example: jobType 全部, an empty keyword, searchScope 1 and region ab give
                        // " and state=1 and sscs like '%ab%'". Every branch follows this pattern:
                        // region is matched as a substring of sscs, and a keyword searches pname
                        // and title, plus iname when searchScope is 1.
                        strwhere += " and sscs like '%" + region + "%'";
                    }
                    else {
                        strwhere += " and sscs like '%" + region + "%'"+" and iname='"+institutionName+"'";
                    }

                }
                else {
                    if (searchScope == 1) {
                        strwhere += " and sscs like '%" + region + "%'" + " and (pname like '%" + keyword + "%' or iname like '%" + keyword + "%' or title like '%" + keyword + "%')";
                    }
                    else {
                        strwhere += " and sscs like '%" + region + "%'" + " and (pname like '%" + keyword + "%' or title like '%" + keyword + "%')"+" and iname='"+institutionName+"'";
                    }
                }
            }
            else {
                strwhere = "";
            }

            // This block assigns rather than appends, and adds insid equal to the companyId field,
            // the same field each parsed response row writes.
            if (jobType.equals("内部")) {
                if (keyword.equals("")) {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and insid="+String.valueOf(companyId)+" and sscs like '%"+region+"%'";
                    }
                    else {
                        strwhere = " and state=1 and insid="+String.valueOf(companyId)+" and sscs like '%"+region+"%'" + " and iname='"+institutionName+"'";
                    }
                }
                else {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and insid="+String.valueOf(companyId)+" and sscs like '%"+region+"%' and (pname like '%"+keyword+"%' or iname like '%"+keyword+"%' or title like '%"+keyword+"%')";
                    }
                    else {
                        strwhere = " and state=1 and insid="+String.valueOf(companyId)+" and sscs like '%"+region+"%' and (pname like '%"+keyword+"%' or title like '%"+keyword+"%')" + " and iname='"+institutionName+"'";
                    }
                }
            }

            // Uses contains, so a jobType such as 全职兼职 ends with the 兼职 condition, because that
            // block runs last and overwrites strwhere.
            if (jobType.contains("全职")) {
                if (keyword.equals("")) {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and posttype like '%全职%'  and sscs like '%" + region + "%'";
                    }
                    else {
                        strwhere = " and state=1 and posttype like '%全职%'  and sscs like '%" + region + "%'" + " and iname='"+institutionName+"'";
                    }
                }
                else {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and posttype like '%全职%'  and sscs like '%" + region + "%' and (pname like '%" + keyword + "%' or iname like '%" + keyword + "%' or title like '%" + keyword + "%')";
                    }
                    else {
                        strwhere = " and state=1 and posttype like '%全职%'  and sscs like '%" + region + "%' and (pname like '%" + keyword + "%' or title like '%" + keyword + "%')"+" and iname='"+institutionName+"'";
                    }
                }
            }

            if (jobType.contains("兼职")) {
                if (keyword.equals("")) {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and posttype like '%兼职%'  and sscs like '%" + region + "%'";
                    }
                    else {
                        strwhere = " and state=1 and posttype like '%兼职%'  and sscs like '%" + region + "%'" +" and iname='"+institutionName+"'";
                    }
                }
                else {
                    if (searchScope == 1) {
                        strwhere = " and state=1 and posttype like '%兼职%'  and sscs like '%" + region + "%' and (pname like '%" + keyword + "%' or iname like '%" + keyword + "%' or title like '%" + keyword + "%')";
                    }
                    else {
                        strwhere = " and state=1 and posttype like '%兼职%'  and sscs like '%" + region + "%' and (pname like '%" + keyword + "%' or title like '%" + keyword + "%')"+" and iname='"+institutionName+"'";
                    }
                }
            }
        }

        // 获取列表的 Json 数据
        Map<String, String> formData = new HashMap<>();

        // uuid, cols, tablename and OrderBy are constant strings sent unchanged. Only strwhere,
        // PageIndex and PageSize vary per request, and they pass through secretUtil.encrypt.
        formData.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        formData.put("cols", "e168b3cdca387399efac2d32c7db3cf46b0b877fb2fd5a72bbbbf46615d02db2a77835c6102ad28e739e643a117650acb9edc153e97bda93e3b65e23a6dcc4e450bb9e23f014e6f6a99ae7c4df375bbf43334149ad01afc28e6e9e384244dbc9dfeff44eba65040f05eee3f31dcf799b16d16bfe36946cc8cb8a78b6d982cd2f847ccd3756eaedee6e8b24a86a25ff21e171e1600f5d2a394ebba4e8174ad19fc59ee93256b7ab42071d52e886bd6a785fa1c0c167e850da5f5740edf1e389501c43a0773cec68c995c47028c9a80e209b955fea3c7a07034e82b31cd6346591");
        formData.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0baae5502b83030c68e5d8a196bf9e25a9");
        formData.put("strwhere", secretUtil.encrypt(strwhere));
        formData.put("OrderBy", "ad3e802d5b45f7c7b8324dcd7b7ec9e1");
        formData.put("PageIndex", secretUtil.encrypt(String.valueOf(pageIndex)));
        formData.put("PageSize", secretUtil.encrypt(String.valueOf(pageSize)));


        // The signed text is the ten-digit seconds prefix followed by the JSON of formData. For
        // example, 1234567890123 ms gives the prefix 1234567890. The millisecond value must have
        // at least ten digits or substring throws. The same unchanged map is serialised again for
        // the body, so the body matches what was signed.
        char[] arrayTxt = (String.valueOf(timeValueN).substring(0, 10) +
                JSON.toJSONString(formData).toString()).toCharArray();

        // Sorting the characters makes the signature independent of the order in which the map
        // keys are emitted.
        Arrays.sort(arrayTxt);

        // The lowercase hex MD5 of the sorted characters becomes the signature header value.
        String signatureStr = DigestUtils.md5Hex(String.valueOf(arrayTxt));

        String timeValueNStr = String.valueOf(timeValueN).substring(0, 10);

        Map<String, String> headers = new HashMap<>();

        headers.put("appId", "YOUR_APP_ID");
        headers.put("timeStamp", timeValueNStr);
        headers.put("signature", signatureStr);

        String jsonResponse = JSON.toJSONString(headers).toString();

        String url = "http://service.example:7700/App/QueryPaginationList";

        // 创建 OkHttpClient 实例
        OkHttpClient client = new OkHttpClient();

        // 创建 JSON 数据的 RequestBody
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                JSON.toJSONString(formData).toString()
        );

        // 创建包含自定义 headers 的 Headers 实例
        Headers.Builder headerBuilder = new Headers.Builder();

        // appId and tokenSign travel beside timeStamp and signature. Only the timestamp and form
        // data feed the signature.
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeValueNStr);
        headerBuilder.add("signature", signatureStr);
        headerBuilder.add("tokenSign", token);

        Headers requestHeaders = headerBuilder.build();

        // 创建 POST 请求
        Request request = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .post(requestBody)
                .build();

        // 异步执行请求
        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp thread and sends only the code 99, without the exception.
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时返回 99，再独立处理
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            // Also runs for non-success HTTP statuses. Whatever body arrives is parsed, and a body
            // without a data array ends in the 99 message.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 处理请求成功的情况
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray      dataJSON;                //Json 数据列表

                    int flag = json.length();

                    // getJSONArray throws when data is missing or is not an array, which routes to
                    // the catch block.
                    dataJSON = json.getJSONArray("data");            // 取数据区

                    for (int i = 0; i < dataJSON.length(); i++) {

                        // 获取当前JSONObject
                        JSONObject obj= dataJSON.getJSONObject(i);

                        // org.json getString throws for a missing key, so every row must carry all
                        // the columns read below. A missing column aborts the page with 99 after
                        // earlier rows were already added to infoList.
                        itemId = ToolFun.F_StringToInt(obj.getString("id").toString());
                        title = obj.getString("title").toString();
                        companyName = obj.getString("iname").toString();
                        companyId = ToolFun.F_StringToInt(obj.getString("insid").toString());
                        address = obj.getString("qyjjdz").toString();
                        tag = "";
                        positionName = obj.getString("pname").toString();
                        salary = obj.getString("salary").toString();
                        payType = obj.getString("paytype").toString();
                        contents = obj.getString("contents").toString();
                        welfare = obj.getString("xsflms").toString();
                        // Empty coordinates default to 0 instead of going through F_StringToDdb,
                        // and the same empty-check pattern guards iszd, istj and wdbjjsl.
                        if (obj.getString("dx").toString().equals("")) {
                            longitude = 0;
                        } else {
                            longitude = ToolFun.F_StringToDdb(obj.getString("dx").toString());
                        }
                        if (obj.getString("dy").toString().equals("")) {
                            latitude = 0;
                        } else {
                            latitude = ToolFun.F_StringToDdb(obj.getString("dy").toString());
                        }

                        companyAddress = obj.getString("gsdz").toString();
                        contactPerson = obj.getString("contacts").toString();
                        contactNumber = obj.getString("contactnumber").toString();
                        logo = obj.getString("qylogo").toString();
                        recruitState = ToolFun.F_StringToInt(obj.getString("state").toString());
                        if (obj.getString("iszd").toString().equals("")) {
                            topFlag = 0;
                        } else {
                            topFlag = ToolFun.F_StringToInt(obj.getString("iszd").toString());
                        }
                        publishTime = obj.getString("jjsj").toString();
                        // Every slash becomes a hyphen, so a/b/c turns into a-b-c. The same
                        // rewrite is applied to rtime, zfsj and gxsj below.
                        publishTime = publishTime.replace("/", "-");
                        if (obj.getString("istj").toString().equals("")) {
                            recommendFlag = 0;
                        } else {
                            recommendFlag = ToolFun.F_StringToInt(obj.getString("istj").toString());
                        }
                        if (obj.getString("wdbjjsl").toString().equals("")) {
                            applyCount = 0;
                        } else {
                            applyCount = ToolFun.F_StringToInt(obj.getString("wdbjjsl").toString());
                        }
                        refreshTime = obj.getString("rtime").toString();
                        refreshTime = refreshTime.replace("/","-");

                        invalidTime = obj.getString("zfsj").toString();
                        invalidTime = invalidTime.replace("/","-");

                        updateTime = obj.getString("gxsj").toString();
                        updateTime = updateTime.replace("/","-");


                        // An empty zprs defaults to a headcount of 1, unlike the other numeric
                        // columns, which default to 0.
                        if (obj.getString("zprs").toString().equals("")) {
                            headcount = 1;
                        } else {
                            headcount = ToolFun.F_StringToInt(obj.getString("zprs").toString());
                        }
                        score = obj.getString("qypf").toString();
                        // An empty rating becomes the placeholder 还未评分. Otherwise the rating is
                        // reformatted to one decimal, so 4.56 becomes 4.6. String.format uses the
                        // default locale, so the decimal separator can be a comma on some devices.
                        if (score.equals("")) {
                            score = "还未评分";
                        } else {
                            score = String.format("%.1f", ToolFun.F_StringToDdb(score));
                        }
                        postType = obj.getString("posttype").toString();

                        // tag is always empty here, and the last argument is a fixed empty string.
                        info = new Item_QgJxInfo(itemId, title, companyName, companyId, address, tag, positionName, salary, payType,
                                contents, welfare, longitude, latitude, companyAddress, contactPerson, contactNumber, logo,
                                recruitState, topFlag, publishTime, recommendFlag, applyCount, refreshTime, invalidTime, updateTime,
                                headcount, score, postType, "");

                        infoList.add(info);
                    }

                    // Set only after the whole loop succeeds. On failure count keeps its earlier
                    // value, while infoList may hold a partial page.
                    count = infoList.size();

                    // Sent only after infoList and count are written, so the handler sees the
                    // finished page when it reads the getters.
                    Message message = new Message();
                    message.what = messageType;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    // Catches any exception from parsing, including any thrown by the ToolFun
                    // conversions, and reports it through the same 99 code as a network failure.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message message = new Message();
                    message.what = 99;                // 返回 99，再独立处理
                    mHandler.sendMessage(message);
                }
            }
        });

    }
}
