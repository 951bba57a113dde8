/*
 * Loads one user's resume from a view through the same signed query service and exposes it through
 * getters after a Handler message. run encrypts a column list, table name, where clause and
 * ordering, signs the JSON body with a seconds timestamp, and posts it with OkHttp's asynchronous
 * call. The callback parses the first data row into text fields, appends units to height and
 * weight, and substitutes fixed text or default scores for empty values. It then sends what =
 * xindex. Network and parse failures both send what 99 with the exception in obj. Until a response
 * arrives, or if parsing stops part way, the getters return the initial defaults or a mix of old
 * and new values.
 */
package com.obderen.user;

import android.content.Context;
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

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONObject;

//取用户简历资料
public class Data_GetUserInfo_Jl extends Thread{
    private Context Con=null;
    private long Uid;
    private int xindex=0;
    private int Iport=0;
    /**
     * Fields start with usable defaults: empty text, 60 for each score, resume state 1, and height
     * and weight that already carry their units. The getters are therefore valid even before the
     * response arrives.
     */
    private String strUserName="";
    private String strUserXb="";
    private String strUserZb="";
    private String strUserCsNy="";
    private String strUserLxDh="";
    private String strUserDzYj="";
    private String strUserTx="";
    private String strUserTz="60公斤";
    private String strUserSg="170厘米";
    private String strQwGw="";
    private String strQwCs="";
    private String strByXx="";
    private String strZyKc="";
    private String strGzJy="";
    private String strJnTc="";
    private String strXqAh="";
    private String strRyZs="";
    private String strZwPj="";
    private String strJlZp="";
    /**
     * Scores start at 60 and are set back to 60 whenever the server sends an empty string for
     * them.
     */
    private int Iyybdnl=60;
    private int Ijsjzhnl=60;
    private int Iyynl=60;
    private int Ibgrjnl=60;
    private int Itdxznl=60;
    private int Ixznl=60;
    private int Isjgtnl=60;
    /**
     * Resume state starts at 1 and stays 1 when zt comes back empty.
     */
    private int Ijlzt=1;

    // 声明为handler
    public Handler mHandler = new Handler();

    //　体重
    public String getUserTz() {
        return strUserTz;
    }
    public String getUserSg() {
        return strUserSg;
    }
    public String getUserName() {
        return strUserName;
    }
    //　会员性别
    public String getUserXb() {
        return strUserXb;
    }
    //　会员政治面貌
    public String getUserZb() {
        return strUserZb;
    }
    //　会员出生年月日
    public String getUserCsNy() {
        return strUserCsNy;
    }
    // 会员联系电话
    public String getUserLxDh() {
        return strUserLxDh;
    }
    // 会员电子邮件
    public String getUserDzYj() {
        return strUserDzYj;
    }
    //　会员图像信息
    public String getUserTx(){
        return strUserTx;
    }
    //求聘岗位
    public String getstrQwGw(){
        return strQwGw;
    }
    //求职城市
    public String getstrQwCs(){
        return strQwCs;
    }
    //毕业学校
    public String getstrByXx(){
        return strByXx;
    }
    //专业科目
    public String getstrZyKc(){
        return strZyKc;
    }
    public int getIuserid(){
        // The cast keeps only the low 32 bits of the long id, so ids outside int range do not come
        // back unchanged.
        return (int)Uid;
    }
    //工作经验
    public String getstrGzJy(){
        return strGzJy;
    }
    //技能特长
    public String getstrJnTc(){
        return strJnTc;
    }
    //兴趣爱好
    public String getstrXqAh(){
        return strXqAh;
    }
    //荣誉证书
    public String getstrRyZs(){
        return strRyZs;
    }

    public int getIyybdnl(){
        return Iyybdnl;
    }
    public int getIjsjzhnl(){
        return Ijsjzhnl;
    }
    //英语能力
    public int getIyynl(){
        return Iyynl;
    }
    //办公软件操作能力
    public int getIbgrjnl(){
        return Ibgrjnl;
    }
    //团队协作能力
    public int getItdxznl(){
        return Itdxznl;
    }
    //写作相关能力
    public int getIxznl(){
        return Ixznl;
    }
    public int getIsjgtnl(){
        return Isjgtnl;
    }
    public String getstrZwPj(){
        return strZwPj;
    }
    //简历照片
    public String getstrJlZp(){
        return strJlZp;
    }
    //简历状态
    public int getIjlzt(){
        return Ijlzt;
    }
    /**
     * Only stores its arguments; nothing is sent until the thread runs. The handler given here
     * replaces the one from the field initialiser.
     */
    public Data_GetUserInfo_Jl(Context context,long UserId,int xindex1,Handler handler,int iport){
        Con=context;
        Uid=UserId;
        xindex=xindex1;
        mHandler=handler;
        Iport=iport;
    }
    @Override
    public void run() {
        super.run();
        long timestamps = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // getTime() is in milliseconds; keeping the first 10 digits of a 13-digit value gives
        // whole seconds. This one string is used for both the timeStamp header and the signature.
        String strTs = String.valueOf(timestamps).substring(0,10);
        String strUuid =  secretUtil.encrypt("your_app_id_" + String.valueOf (Uid));
        // Besides the resume columns, a subquery takes the most recent Weight row for this user
        // from the weight records, ordered by jlsj descending, and returns it as dqtz. The weight
        // getter is filled from dqtz, not from userweight. The user id is concatenated into both
        // the subquery and the where clause.
        String strCols =  secretUtil.encrypt( "top 1 userid,username,byxx,sxzyjkc,qwgw,qwgzcs,gzjy,jntc,xqahjcy,ryzs,yybdnl,jsjnl,yynl,bgrjnl,tdxznl,xznl,sjgtnl,zwpj,zp,zt,userxb,userzb,usercsny,userlxdh,userdzyj,usertx,usersg,userweight,(select top 1  Weight from JYAC_HYT.dbo.User_WeightRec where userid=" + String.valueOf (Uid) + " order by jlsj desc) as dqtz");
        String strStrwhere =  secretUtil.encrypt("and userid=" + String.valueOf (Uid));
        String strOrderBy = secretUtil.encrypt("userid asc");
        // Reads from a resume view rather than the member table; "top 1" means only data[0] is
        // expected.
        String strTableName =  secretUtil.encrypt("SportData.dbo.v_resume");
        Map<String, Object> mapParamters2 = new HashMap<>();
        mapParamters2.put("uuid",  strUuid);
        mapParamters2.put("cols",  strCols);
        mapParamters2.put("tablename",  strTableName);
        mapParamters2.put("strwhere",  strStrwhere);
        mapParamters2.put("OrderBy", strOrderBy);
        // json2 is both the posted body and the signature input, so the two must stay
        // byte-for-byte the same.
        String json2 = JSON.toJSONString(mapParamters2).toString();
        // 签名：时间戳加请求体，字符排序后取MD5
        String signSB = strTs + json2;
        char[] strS = signSB.toCharArray();
        // Characters are sorted before hashing, so "31" + "{}" is hashed as "13{}". Key order
        // inside json2 therefore has no effect on the signature.
        Arrays.sort(strS);
        String str2 = DigestUtils.md5Hex(String.valueOf (strS));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", "YOUR_APP_ID");
        headers.put("timeStamp", strTs);
        headers.put("signature", str2);
        JSON.toJSONString(headers).toString();
        String strServerName="http://server.example:7700/App/Query";

        OkHttpClient httpClient  =new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();

        // The server recomputes the signature from these headers and the body; timeStamp must be
        // the same strTs that went into signSB.
        headersbuilder.add("appId", "YOUR_APP_ID"); // 加入Header
        headersbuilder.add("timeStamp", strTs); // 加入Header
        headersbuilder.add("signature", str2); // 加入Header

        Request request = new Request.Builder()
                .url(strServerName)
                .headers(headersbuilder.build())
                .post(RequestBody.create(MediaType.parse( "application/json;charset=UTF-8"), json2.toString()))
                .build();
        // 新建一个call对象  并设置好请求url

        Call call = httpClient.newCall(request);

        // enqueue returns immediately and the callbacks run on an OkHttp worker thread, so no
        // field changes until after run() has returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                Message msg = new Message();
                // 99 is this class's failure code, distinct from the 100 used by the plain profile
                // loader. obj holds the IOException.
                msg.what = 99;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be consumed only once, so it is read into res a single time.
                final String res = response.body().string();
                try
                {
                    //我们是对字符串的操作，所以需要将String转换成json对象
                    org.json.JSONObject jsonObject1= new JSONObject(res);
                    jsonObject1.length();
                    //读取data数组中的第一项
                    JSONObject jsonObject=jsonObject1.getJSONArray("data").getJSONObject(0);

                    // A missing key makes getString throw, which sends the 99 message. Fields
                    // already assigned above that point keep their new values.
                    strUserName=ToolFun.F_StringDealNull(jsonObject.getString ("username").toString ());
                    strUserCsNy=ToolFun.F_StringDealNull(jsonObject.getString ("usercsny").toString ());
                    // Drops the time part and swaps slashes for dashes, so "a/b/c 0:00:00" becomes
                    // "a-b-c".
                    if(!strUserCsNy.equals("")){
                        String[] strSoursp=strUserCsNy.split(" ");
                        strUserCsNy=strSoursp[0];
                        strUserCsNy=strUserCsNy.replace("/","-");
                    }
                    strUserDzYj=ToolFun.F_StringDealNull(jsonObject.getString ("userdzyj").toString ());
                    // Empty email and phone are replaced by fixed "not filled in" text, so after
                    // success these getters never return an empty string.
                    if(strUserDzYj.equals("")){
                        strUserDzYj="未填写电子邮件";
                    }
                    strUserLxDh=ToolFun.F_StringDealNull(jsonObject.getString ("userlxdh").toString ());
                    if(strUserLxDh.equals("")){
                        strUserLxDh="未填写联系电话";
                    }
                    strUserTx=ToolFun.F_StringDealNull(jsonObject.getString ("usertx").toString ());
                    strUserSg=ToolFun.F_StringDealNull(jsonObject.getString ("usersg").toString ());
                    // Height always ends up with the centimetre suffix: "175" becomes "175厘米", and
                    // an empty value becomes the default "170厘米".
                    if(strUserSg.equals("")){
                        strUserSg="170厘米";
                    }else{
                        strUserSg=strUserSg+"厘米";
                    }
                    strUserTz=ToolFun.F_StringDealNull(jsonObject.getString ("dqtz").toString ());
                    // Weight comes from the latest-record subquery and gets the kilogram suffix
                    // the same way; an empty value becomes "60公斤".
                    if(strUserTz.equals("")){
                        strUserTz="60公斤";
                    }else{
                        strUserTz=strUserTz+"公斤";
                    }
                    // A non-empty image path is prefixed with the image server's base address; an
                    // empty path stays empty.
                    if(!strUserTx.equals("")){
                        strUserTx="http://server.example:8803/" + strUserTx;
                    }
                    strUserXb=ToolFun.F_StringDealNull(jsonObject.getString ("userxb").toString ());
                    strUserZb=ToolFun.F_StringDealNull(jsonObject.getString ("userzb").toString ());
                    // These resume text fields are stored as returned after the null handling,
                    // with no default text for empty values.
                    strByXx=ToolFun.F_StringDealNull(jsonObject.getString ("byxx").toString ());
                    strQwGw=ToolFun.F_StringDealNull(jsonObject.getString ("qwgw").toString ());
                    strQwCs=ToolFun.F_StringDealNull(jsonObject.getString ("qwgzcs").toString ());
                    strZyKc=ToolFun.F_StringDealNull(jsonObject.getString ("sxzyjkc").toString ());

                    strGzJy=ToolFun.F_StringDealNull(jsonObject.getString ("gzjy").toString ());
                    strJnTc=ToolFun.F_StringDealNull(jsonObject.getString ("jntc").toString ());
                    strXqAh=ToolFun.F_StringDealNull(jsonObject.getString ("xqahjcy").toString ());
                    strRyZs=ToolFun.F_StringDealNull(jsonObject.getString ("ryzs").toString ());

                    strZwPj = ToolFun.F_StringDealNull(jsonObject.getString ("zwpj").toString ());
                    strJlZp=ToolFun.F_StringDealNull(jsonObject.getString ("zp").toString ());
                    // Each score is checked on the raw getString value: an empty string gives 60,
                    // and anything else is converted with ToolFun.F_StringToInt.
                    if(jsonObject.getString ("yybdnl").toString ().equals("")){
                        Iyybdnl=60;
                    }
                    else{
                        Iyybdnl=ToolFun.F_StringToInt(jsonObject.getString ("yybdnl").toString ());
                    }
                    if(jsonObject.getString ("jsjnl").toString ().equals("")){
                        Ijsjzhnl=60;
                    }
                    else{
                        Ijsjzhnl=ToolFun.F_StringToInt(jsonObject.getString ("jsjnl").toString ());
                    }
                    if(jsonObject.getString ("yynl").toString ().equals("")){
                        Iyynl=60;
                    }
                    else{
                        Iyynl=ToolFun.F_StringToInt(jsonObject.getString ("yynl").toString ());
                    }
                    if(jsonObject.getString ("bgrjnl").toString ().equals("")){
                        Ibgrjnl=60;
                    }
                    else{
                        Ibgrjnl=ToolFun.F_StringToInt(jsonObject.getString ("bgrjnl").toString ());
                    }
                    if(jsonObject.getString ("tdxznl").toString ().equals("")){
                        Itdxznl=60;
                    }
                    else{
                        Itdxznl=ToolFun.F_StringToInt(jsonObject.getString ("tdxznl").toString ());
                    }
                    if(jsonObject.getString ("xznl").toString ().equals("")){
                        Ixznl=60;
                    }
                    else{
                        Ixznl=ToolFun.F_StringToInt(jsonObject.getString ("xznl").toString ());
                    }
                    if(jsonObject.getString ("sjgtnl").toString ().equals("")){
                        Isjgtnl=60;
                    }
                    else{
                        Isjgtnl=ToolFun.F_StringToInt(jsonObject.getString ("sjgtnl").toString ());
                    }
                    // Resume state follows the same rule as the scores, but its default is 1.
                    if(jsonObject.getString ("zt").toString ().equals("")){
                        Ijlzt=1;
                    }
                    else{
                        Ijlzt=ToolFun.F_StringToInt(jsonObject.getString ("zt").toString ());
                    }
                    // 发送消息通知UI线程更新UI组件
                    Message msg = new Message();
                    // Sent only after every field is assigned, so the handler that receives xindex
                    // sees the full resume.
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex)
                {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    // Parse errors, including an empty data array, share code 99 with network
                    // failures; only the type of obj tells them apart.
                    msg.what = 99;
                    msg.obj = ex;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}
