/*
 * Fetches one page of booking records from the paginated query endpoint and turns each returned
 * row into an Item_YdCg_MyYy that is appended to a shared list. run() builds an encrypted
 * where-clause from the type and an optional keyword, signs the JSON body with a timestamp and an
 * MD5 digest, and posts it with OkHttp's asynchronous call, so run() returns before any data
 * arrives. The callback fills the scratch fields row by row, adds one item per row, and then sends
 * a message with the caller's code to the caller's Handler. The list is complete only once that
 * message arrives. Package-level static accessors read and write the scratch fields of a given
 * instance.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdCg_MyYy;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Data_Gx_YdCg_YyMg extends Thread {

    /**
     * Field initializers run before the constructor body, so this no-argument Handler is always
     * built, even though the constructor replaces it. On Android that constructor throws on a
     * thread with no Looper, so instances must be created on a Looper thread.
     */
    public Handler mHandler = new Handler();

    //预约人
    private String appointer =  "";
    //用户头像
    private String _userTx = "";
    //备注
    private String _note = "";
    //记录时间
    private String _recordTime = "";
    //预约时段
    private String _timeSlot = "";
    //回复时间
    private String _replyTime = "";
    //回复内容
    private String _replyContent = "";
    //场馆名称
    private String _venueName = "";
    //记录主键
    private int _recordKey = 0;
    //待处理
    private int _pending = 0;
    //状态
    private int _state = 0;
    //签到状态
    private int _checkinState = 0;
    //签到时间
    private String _checkinTime =  "";
    //性别
    private int _gender = 0;
    //班级名称
    private String _className =  "";
    //距离
    private int _distance = 0;
    //纬度
    private double _latitude = 0;
    //经度
    private double _longitude = 0;
    /**
     * Holds the yyrq and yyxq values joined by three spaces, so "a" and "b" give "a   b".
     */
    private String _dateText =  "";
    //过程ID
    private int _procId = 0;
    private int _extra = 0;
    //页数
    private int _pageIndex = 1;
    //类型
    private int _type = 0;
    /**
     * Holds the last item built in the callback. Each row replaces it after the previous item is
     * already in _xArr.
     */
    private Item_YdCg_MyYy _item;
    //返回消息代码
    private int _msgCode;
    //返回数组
    private ArrayList<Item_YdCg_MyYy> _xArr = new ArrayList<Item_YdCg_MyYy>();
    /**
     * Sent unchanged as the tokenSign header.
     */
    private String _token =  "";
    //关键词
    private String _key =  "";

    /**
     * Only stores the arguments, and nothing is sent until the thread runs. key must not be null
     * because run() calls replace and equals on it, and an empty key means no keyword filter. type
     * 0 selects zt=0 rows, and any other value selects zt=1.
     */
    public Data_Gx_YdCg_YyMg(int procId, int type, int pageIndex, String key, Handler mHandler, int msgCode, String token)
    {
        this._procId = procId;
        this._type = type;
        this.mHandler = mHandler;
        this._msgCode = msgCode;
        this._pageIndex = pageIndex;
        this._token = token;
        this._key = key;
    }

    /**
     * Returns the field itself, not a copy. It is filled on OkHttp's callback thread, so read it
     * only after the Handler has received _msgCode.
     */
    public ArrayList<Item_YdCg_MyYy> getxArr() {
        return _xArr;
    }

    public void run() {

        super.run();

        String USER_DEF = "YOUR_APP_ID";
        long l = new java.util.Date().getTime();
        // Keeps the first 10 digits of the millisecond clock. For a 13-digit value that is whole
        // seconds, e.g. 1234567890123 becomes "1234567890".
        String c_timeStamp = String.valueOf(l).substring(0, 10);

        SecretUtil SU = new SecretUtil();
        //初始化参数
        Map<String, String> WdMm_params = new HashMap<String, String>();

        //转义单引号
        String keyText = _key.replace("'", "''");
        //查询条件
        String _where = "";
        // Both branches pass the clause through SU.encrypt before it goes into the body. Single
        // quotes in the keyword were doubled above, so O'Neil becomes O''Neil inside the quoted
        // like patterns.
        if (_type == 0){
            //待处理
            if (_key.equals("")==true){
                _where = SU.encrypt("and zt=0");
            }
            else{
                // One keyword is matched against note, yyr and bjmc at once, and a row matching
                // any of the three passes.
                _where = SU.encrypt("and zt=0 and (note like '%"+keyText+"%' or yyr like '%"+keyText+"%' or bjmc like '%"+keyText+"%')");
            }

        }
        else{
            //已处理
            if (_key.equals("")==true){
                _where = SU.encrypt("and zt=1");
            }
            else{
                _where = SU.encrypt("and zt=1 and (note like '%"+keyText+"%' or yyr like '%"+keyText+"%' or bjmc like '%"+keyText+"%')");
            }

        }
        // Page size is fixed at 30, and the page number is encrypted from its text form, so page 2
        // is encrypted from "2".
        String WdMm_pageIndex = SU.encrypt(String.valueOf(_pageIndex));
        String WdMm_pageSize = SU.encrypt("30");
        // The table expression embeds procId, so procId 7 gives WdhlSport.dbo.IFN_YdCg_Tyg_YyMg(7)
        // before encryption.
        String WdMm_tableName = SU.encrypt("WdhlSport.dbo.IFN_YdCg_Tyg_YyMg("+String.valueOf(_procId)+")");

        WdMm_params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        //要查询的字段列表
        WdMm_params.put("cols", "bd2b4777e755fd13fd7d230bfb730d17b433b456a3a87d8ec7b6ede78605a32d2e8d9d3a5bb62b6c67e88dec6a63760e9ff90ed76405344819b20afceb4ecf2a03c5651f91df42e96c39c3e34a0886aa7570633a717181382399d3902aa1a931af3aab314da8ad3f25932789477a6ac90f09301bfa5a3850c33d29ab1638c79bd29c71d82e51b98f937cd63360f72334");
        //表名
        WdMm_params.put("tablename",WdMm_tableName);
        //查询条件
        WdMm_params.put("strwhere",_where);
        //排序字段
        WdMm_params.put("OrderBy","c48b28121aa7996ccf6acd072a96d14c");
        //页码
        WdMm_params.put("PageIndex",WdMm_pageIndex);
        //每页记录数
        WdMm_params.put("PageSize",WdMm_pageSize);
        // The signature input is the timestamp followed by the JSON of all body parameters. For
        // timestamp "21" and body "{}" the characters are '2','1','{','}'.
        char[] charArr2 = (c_timeStamp+JSON.toJSONString(WdMm_params).toString()).toCharArray();
        // Sorting the characters makes the digest independent of key order in the serialized map.
        // The example above becomes "12{}" before hashing.
        Arrays.sort(charArr2);
        String c_signature = DigestUtils.md5Hex( String.valueOf(charArr2) );
        Map<String, String> WdMm_headMap = new HashMap<String, String>();
        WdMm_headMap.put("appId", USER_DEF);
        WdMm_headMap.put("timeStamp", c_timeStamp);
        WdMm_headMap.put("signature", c_signature);
        String m_signature = JSON.toJSONString(WdMm_headMap).toString();

        OkHttpClient WdMm_client = new OkHttpClient();  //创建OkHttpClient
        //添加头部信息
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",USER_DEF);
        builder.add("timeStamp",c_timeStamp);
        // This header must carry the same timestamp that went into the digest, which is why both
        // reuse c_timeStamp.
        builder.add("signature",c_signature);
        builder.add("tokenSign",_token);

        //创建Request
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(WdMm_params).toString()); //建立请求表单
        // The body is serialized again from the same map. Because the digest covers sorted
        // characters, it still matches this body even if the two serializations order keys
        // differently.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(formBody)
                .build(); //建立请求
        //发起接口
        WdMm_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, obj carries the IOException, while the success message
                // leaves obj null. A handler tells the two apart by obj.
                Message msg = new Message();
                msg.what = _msgCode;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read before any HTTP status check. A non-JSON error page
                // therefore fails parsing and ends in the catch.
                final String _resString = response.body().string();
                JSONObject resultObject ;
                try {
                    resultObject = new JSONObject(_resString);

                    JSONArray arr = null;

                    int len = resultObject.length();
                    // length() of a JSONObject is never negative, so this branch always runs. A
                    // missing or non-array "data" key throws instead.
                    if (len >= 0){
                        arr = new JSONArray(resultObject.getJSONArray("data").toString());
                        for(int i= 0;i<arr.length();i++){
                            JSONObject jsonObject = arr.getJSONObject(i);

                            // getString throws on a missing key, so a row lacking any of these
                            // columns stops the rest of the page and goes to the catch. Rows added
                            // before it stay in _xArr.
                            appointer = ToolFun.F_StringDealNull(jsonObject.getString("yyr").toString());
                            _userTx = ToolFun.F_StringDealNull(jsonObject.getString("usertx").toString());
                            _recordTime = ToolFun.F_StringDealNull(jsonObject.getString("jlsj").toString());
                            _note = ToolFun.F_StringDealNull(jsonObject.getString("note").toString());
                            _timeSlot = ToolFun.F_StringDealNull(jsonObject.getString("yysd").toString());
                            _replyTime = ToolFun.F_StringDealNull(jsonObject.getString("hfsj").toString());
                            _replyContent = ToolFun.F_StringDealNull(jsonObject.getString("hfnr").toString());
                            _venueName = ToolFun.F_StringDealNull(jsonObject.getString("cgmc").toString());
                            _recordKey = ToolFun.F_StringToInt(jsonObject.getString("id").toString());
                            _state = ToolFun.F_StringToInt(jsonObject.getString("zt").toString());
                            // _pending is always 0 here, whatever the row contains.
                            _pending = 0;
                            _checkinState = ToolFun.F_StringToInt(jsonObject.getString("qdzt").toString());
                            _checkinTime = ToolFun.F_StringDealNull(jsonObject.getString("qdsj").toString());
                            // Only the exact text "女" gives 1, and any other value, including an
                            // empty one, gives 0.
                            if (ToolFun.F_StringDealNull(jsonObject.getString("xb").toString()).equals("女")==true){
                                _gender = 1;
                            }
                            else{
                                _gender = 0;
                            }
                            // Joins bjmc with yxmc in parentheses, so "A" and "B" give "A(B)".
                            _className = ToolFun.F_StringDealNull(jsonObject.getString("bjmc").toString())+"("+ToolFun.F_StringDealNull(jsonObject.getString("yxmc").toString())+")";
                            _distance = ToolFun.F_StringToInt(jsonObject.getString("wzqdjl").toString());
                            _latitude = ToolFun.F_StringToDdb(jsonObject.getString("wd").toString());
                            _longitude = ToolFun.F_StringToDdb(jsonObject.getString("jd").toString());
                            _dateText = ToolFun.F_StringDealNull(jsonObject.getString("yyrq").toString())+"   "+ToolFun.F_StringDealNull(jsonObject.getString("yyxq").toString());

                            // The constructor receives the row's values as arguments in this fixed
                            // order, and the last argument is always 0.
                            _item = new Item_YdCg_MyYy(_recordKey, _pending, _state, appointer, _userTx, _recordTime, _note, _timeSlot, _replyTime, _replyContent, _venueName, _checkinState, _checkinTime, _gender, _className, _distance, _latitude,_longitude, _dateText,0);

                            // Items are appended and never cleared in the shown code, so each run
                            // adds to whatever the list already holds.
                            _xArr.add(_item);
                        }

                    }
                    // Sent after all rows are added, with obj null. An empty data array still
                    // sends it, with no items added.
                    Message msg = new Message();
                    msg.what = _msgCode;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {  //捕获异常
                    // Any parsing error, including a missing column, sends the same code with the
                    // exception in obj.
                    System.out.println(e.getMessage()); //每执行一次catch都会在输出窗口打印出异常信息
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = _msgCode;
                    msg.obj = e;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * These static accessors reach one instance's scratch fields from within the package. Writing
     * them does not change items already in _xArr, because those received the values when they
     * were built.
     */
    static void setDistance(Data_Gx_YdCg_YyMg s, int value) {
        s._distance = value;
    }

    static void setGender(Data_Gx_YdCg_YyMg s, int value) {
        s._gender = value;
    }

    static void setCheckinState(Data_Gx_YdCg_YyMg s, int value) {
        s._checkinState = value;
    }

    static void setPending(Data_Gx_YdCg_YyMg s, int value) {
        s._pending = value;
    }

    static void setState(Data_Gx_YdCg_YyMg s, int value) {
        s._state = value;
    }

    static void setRecordKey(Data_Gx_YdCg_YyMg s, int value) {
        s._recordKey = value;
    }

    static void setItem(Data_Gx_YdCg_YyMg s, Item_YdCg_MyYy value) {
        s._item = value;
    }

    static void setVenueName(Data_Gx_YdCg_YyMg s, String value) {
        s._venueName = value;
    }

    static void setReplyContent(Data_Gx_YdCg_YyMg s, String value) {s._replyContent = value;}

    static void setReplyTime(Data_Gx_YdCg_YyMg s, String value) {s._replyTime = value;}

    static void setClassName(Data_Gx_YdCg_YyMg s, String value) {s._className = value;}

    static void setCheckinTime(Data_Gx_YdCg_YyMg s, String value) {s._checkinTime = value;}

    static void setAppointer(Data_Gx_YdCg_YyMg s, String appointer) {
        s.appointer = appointer;
    }

    static void setRecordTime(Data_Gx_YdCg_YyMg s, String value) {s._recordTime = value;}

    static void setLatitude(Data_Gx_YdCg_YyMg s, double value) {
        s._latitude = value;
    }

    static void setLongitude(Data_Gx_YdCg_YyMg s, double value) {
        s._longitude = value;
    }

    static void setDateText(Data_Gx_YdCg_YyMg s, String dateText) {
        s._dateText = dateText;
    }

    static void setNote(Data_Gx_YdCg_YyMg s, String value) {s._note = value;}

    static void setTimeSlot(Data_Gx_YdCg_YyMg s, String value) {s._timeSlot = value;}

    static void setUserTx(Data_Gx_YdCg_YyMg s, String value) {s._userTx = value;}

    static int getDistance(Data_Gx_YdCg_YyMg s) {return s._distance;}

    static int getGender(Data_Gx_YdCg_YyMg s) {return s._gender;}

    static int getCheckinState(Data_Gx_YdCg_YyMg s) {return s._checkinState;}

    static int getPending(Data_Gx_YdCg_YyMg s) {return s._pending;}

    static int getState(Data_Gx_YdCg_YyMg s) {return s._state;}

    static int getRecordKey(Data_Gx_YdCg_YyMg s) {return s._recordKey;}

    static Item_YdCg_MyYy getItem(Data_Gx_YdCg_YyMg s) {return s._item;}

    static String getVenueName(Data_Gx_YdCg_YyMg s) {return s._venueName;}

    static String getReplyContent(Data_Gx_YdCg_YyMg s) {return s._replyContent;}

    static String getReplyTime(Data_Gx_YdCg_YyMg s) {return s._replyTime;}

    static String getClassName(Data_Gx_YdCg_YyMg s) {return s._className;}

    static String getCheckinTime(Data_Gx_YdCg_YyMg s) {return s._checkinTime;}

    static String getAppointer(Data_Gx_YdCg_YyMg s) {return s.appointer;}

    static String getRecordTime(Data_Gx_YdCg_YyMg s) {return s._recordTime;}

    static double getLatitude(Data_Gx_YdCg_YyMg s) {
        return s._latitude;
    }

    static double getLongitude(Data_Gx_YdCg_YyMg s) {
        return s._longitude;
    }

    static String getDateText(Data_Gx_YdCg_YyMg s) {
        return s._dateText;
    }

    static String getNote(Data_Gx_YdCg_YyMg s) {return s._note;}

    static String getTimeSlot(Data_Gx_YdCg_YyMg s) {return s._timeSlot;}

    static String getUserTx(Data_Gx_YdCg_YyMg s) {return s._userTx;}

    /**
     * Returns the same list as getxArr, untyped.
     */
    static ArrayList getItems(Data_Gx_YdCg_YyMg s) {
        return s._xArr;
    }

    static int getMessageCode(Data_Gx_YdCg_YyMg s) {
        return s._msgCode;
    }

}
