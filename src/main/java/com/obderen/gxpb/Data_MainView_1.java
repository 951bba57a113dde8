/*
 * Loads a second set of dashboard counts on a background thread and reports completion through a
 * Handler. run builds a table-function call from insId, a user name, a year and two range strings,
 * encrypts it along with the where and order clauses, and signs the body as the procedure loader
 * does. It then posts the request asynchronously with OkHttp. The callback copies eight counts
 * from each row of data into this object and sends a Message whose what is the constructor's code;
 * read the getters only after that message.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Data_MainView_1  extends Thread {
    private int insId;
    private int msgWhat;
    public Handler mHandler = new Handler();
    private int iyjwjsl = 0 ;//已结完接数量
    private int iersysl = 0 ;//二审驳回数量
    private int isxjysl = 0 ;//审学校驳回数量
    private int itpjxsl = 0 ;//驳回完成数量
    private int ihdsssl = 0 ;//获得赛事数量
    private int ixnggsl = 0 ;//系内公告数量
    private int ibbqsl = 0 ;//班长审数量
    private int izbsl = 0 ;//审驳回数量

    /**
     * These are raw constructor strings; each is quoted into the table expression after escapeSql.
     */
    private String startArg="",endArg="",tokenSign="";
    private int yearArg, reservedCount;
    private String nameArg="";



    /**
     * UserId is stored as nameArg and quoted as text in the query; year is inserted unquoted as a
     * number.
     */
    public Data_MainView_1(String UserId,int InsId, int year,String start,String end, Handler handler, int getmsgwhat,String sign) {

        this.insId = InsId;
        this.nameArg = UserId;

        this.mHandler = handler;
        this.msgWhat = getmsgwhat;
        this.tokenSign = sign;

        this.startArg = start;
        this.endArg = end;
        this.yearArg = year;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so a value stays one literal, so O'Neil becomes O''Neil. null
        // stays null, and the concatenation then writes the word null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void run() {
        super.run();
        long timeStamp_l = (new Date()).getTime();

        SecretUtil encryHelper = new SecretUtil();

        String appId = "YOUR_APP_ID";
        String timeStamp = String.valueOf(timeStamp_l).substring(0,10);
        String password = "YOUR_PASSWORD";

        password = encryHelper.encrypt(password);

        String tableName = "";
        String strWhere = "";
        String strOrderBy = "";
        String Colsheet = "";



        // With insId 5, name a'b, year 3, start s and end e, this gives
        // WdhlSport.dbo.IFN_SyGgSjTj_New_1(5,'a''b',3,'s','e').
        tableName = "WdhlSport.dbo.IFN_SyGgSjTj_New_1(" + String.valueOf(this.insId)+"," + "" + "\'" + escapeSql(this.nameArg) + "\'" + "," + String.valueOf(this.yearArg)   + ","+"\'" +  escapeSql(this.startArg)+"\'" + "," +"\'" +  escapeSql(this.endArg)+"\'" + ")";
        // The table expression, where clause and order-by all pass through encrypt before going
        // into the body, even when empty.
        tableName = encryHelper.encrypt(tableName);
        strWhere= encryHelper.encrypt(strWhere);
        strOrderBy = encryHelper.encrypt(strOrderBy);

        // The column list is a fixed prepared string sent unchanged.
        Colsheet =
                "3df15927ebac291cd062a307770b59a3d6efac08ab1cd21a19291e75de38a64e32c6a41a983a6cdbb301ca8b8870bcd1cdcecf5ef259830adb6227fa927cabb0";

        Map<String, String> hmDt = new HashMap<String, String>();
        hmDt.put("uuid", password);
        hmDt.put("cols", Colsheet);
        hmDt.put("tablename", tableName);
        hmDt.put("strwhere", strWhere);
        hmDt.put("OrderBy", strOrderBy);

        // Signed like Data_MainView: the timestamp plus the body JSON, characters sorted, then MD5
        // hex, with appId, timeStamp, signature and tokenSign sent as headers.
        String sHash = timeStamp + JSON.toJSONString(hmDt).toString();
        // 对字符串重新排序
        char[] ArrayASC = sHash.toCharArray();
        Arrays.sort(ArrayASC);

        sHash = String.valueOf(ArrayASC);
        String signature = org.apache.commons.android.codec.digest.DigestUtils.md5Hex(sHash);

        Map<String, String> hmH = new HashMap<String, String>();

        hmH.put("appId", appId);
        hmH.put("timeStamp", timeStamp);
        hmH.put("signature", signature);

        String hDt = JSON.toJSONString(hmH).toString();

        OkHttpClient  okHttpClient = new OkHttpClient();  //创建OkHttpClient对象。

        Headers.Builder headers_person = new Headers.Builder();
        headers_person.add ("appId", appId);
        headers_person.add ("timeStamp", timeStamp);
        headers_person.add ("signature", signature);
        headers_person.add ("tokenSign", tokenSign);

        // Posts to Query rather than QueryProcedure, with the same header set.
        Request  request_personal = new Request.Builder()
                .url("http://api.example:7700/App/Query")

                .headers(headers_person.build ())
                .post(RequestBody.create (MediaType.parse ("application/json;charset=UTF-8"),JSON.toJSONString(hmDt).toString()))
                .build();

        //new call 出来的方法，属于异步。
        Call call = okHttpClient.newCall(request_personal);
        // Returns at once and the reply is handled later on an OkHttp thread; a transport failure
        // leaves every field unchanged and sends no message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();  //拿到了第1层的数据
                try {

                    JSONObject obj = new JSONObject(resultData);   //此处的obj  表示的是第1层的数据
                    int rows = obj.length();
                    JSONArray jsonArray = obj.getJSONArray("data");  //解析了第1层的数据，拿到了第二层data之下的所有内容
                    // The last row wins. An empty array still sends the message, while a missing
                    // key throws into the catch and sends none.
                    for (int i = 0; i < jsonArray.length(); i++) {   //for循环 用来将data的值赋给 全局变量
                        JSONObject objj = jsonArray.getJSONObject(i);
                        setIyjwjsl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("yjwjsl").toString()));
                        setIersysl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("esywsl").toString()));
                        setIsxjysl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("sxjysl").toString()));
                        setItpjxsl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("tpjxsl").toString()));
                        setIhdsssl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("hdsssl").toString()));
                        setIxnggsl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("xnggsl").toString()));
                        setIbbqsl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("bbqsl").toString()));
                        setIzbsl(Data_MainView_1.this,ToolFun.F_StringToInt(objj.getString("zbsl").toString()));



                    }

                    // Sent only after the copy loop, so every getter is filled once the handler
                    // sees this what.
                    Message msg = new Message();
                    msg.what =  getMsgWhat(Data_MainView_1.this);
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The callback calls these static accessors with Data_MainView_1.this.
     */
    static int getMsgWhat(Data_MainView_1 data_MainView){return data_MainView.msgWhat;}

    /**
     * Getters return 0 until a reply has been copied in.
     */
    public int getIyjwjsl() {  return iyjwjsl;}//已结完接数量
    static void setIyjwjsl(Data_MainView_1 data_MainView, int Iyjwjsl){data_MainView.iyjwjsl = Iyjwjsl;}

    static void setIersysl(Data_MainView_1 data_MainView, int Iersysl){data_MainView.iersysl = Iersysl;}

    static void setIsxjysl(Data_MainView_1 data_MainView, int Isxjysl){data_MainView.isxjysl = Isxjysl;}

    static void setItpjxsl(Data_MainView_1 data_MainView, int Itpjxsl){data_MainView.itpjxsl = Itpjxsl;}
    static void setIhdsssl(Data_MainView_1 data_MainView, int Ihdsssl){data_MainView.ihdsssl = Ihdsssl;}
    static void setIxnggsl(Data_MainView_1 data_MainView, int Ixnggsl){data_MainView.ixnggsl = Ixnggsl;}
    static void setIbbqsl(Data_MainView_1 data_MainView, int Ibbqsl){data_MainView.ibbqsl = Ibbqsl;}
    static void setIzbsl(Data_MainView_1 data_MainView, int Izbsl){data_MainView.izbsl = Izbsl;}




    public int getIersysl() {
        return iersysl;
    }

    public int getIsxjysl() {
        return isxjysl;
    }

    public int getItpjxsl() {
        return itpjxsl;
    }

    public int getIhdsssl() {
        return ihdsssl;
    }

    public int getIxnggsl() {
        return ixnggsl;
    }

    public int getIbbqsl() {
        return ibbqsl;
    }

    public int getIzbsl() {
        return izbsl;
    }
}
