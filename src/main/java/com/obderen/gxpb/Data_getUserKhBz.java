/*
 * Loads one user's rule settings from a remote query service and exposes them through getters once
 * a Handler message says they are ready. run builds a query map whose table expression calls
 * IFN_GetUserKhBz with the escaped user key and both ids. It signs the query with an MD5 digest of
 * the timestamp plus the sorted JSON characters and posts it asynchronously with OkHttp. The
 * callback copies every data row into the fields, replaces some zero values with defaults, and
 * then sends the caller's message code, or 102 on failure. Read the getters only after that
 * message, because run returns before the response arrives.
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
import java.util.concurrent.TimeUnit;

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
 * Only the response callback writes the fields, and it does so on OkHttp's callback thread. The
 * Handler message that follows is the point at which the values are complete.
 */
public class Data_getUserKhBz extends Thread {


    /**
     * These four fields and the ones below start at 0 and keep that value until a response row
     * overwrites them.
     */
    private int IPbZdPs = 0 ;
    private int IPbZgPs = 0 ;
    private int IPbZdJlMs = 0 ;
    private int IPbRxGl = 0 ;

    /**
     * Unlike the private fields, these three have no setters or getters; the callback assigns them
     * directly and callers read them directly.
     */
    public int IpbRxCs = 0 ;
    public int IpbztCs = 0 ;
    public int IpbZtSj = 0 ;
    private int IpbZcJl = 0 ;
    private int IpbJxFz = 0 ;
    private int IpbcscsSx = 0 ;
    private int IpbLy_SmJe = 0 ;
    private int IPbLy_BjJl = 0 ;
    private int IPbLy_BjCs = 0 ;
    private int IpbLy_Bjcs_next = 0 ;
    private int Ipbglzsbs = 0 ;
    private int Ipbyjzdcs = 0 ;
    private int IpbLy_kq = 0 ;
    private int Igljbfs = 0 ; //给粮计步封顶
    private int Iiszwrlyz = 0 ;//是否需要巅峰人脸认证
    private int Ipbfzyzcs = 0 ;//监督员最大放置次数
    private int Ipbbmbs = 0; //比目标步数
    private int Ipbbmbsbdbcs = 0; //比目标步数波动次数
    private int Iiswjrbjss = 0; //是否上报达标
    /**
     * The two String fields take their values through ToolFun.F_StringDealNull; every other field
     * takes its value through ToolFun.F_StringToInt.
     */
    private String strZbYjNr = "" ;
    private int Izbnrviewcs = 0 ;
    private int Ipbkhgls = 0 ;
    private int Ipbzwrlgxcs = 0 ;
    private int Itcpbps = 0 ;//停车配速以下才核实人脸
    private int Itcpbjl = 0 ;//停车判断距离
    private int Izbcl_XzFwCs = 0 ;//值班处理配速：限制范围次数
    private int Izbcl_qxpbfl = 0;//值班处理配速：取消配速范围
    private int Izbcs_pb0f = 0;//值班处理配速：释放0分
    private int IYj_FwWJl = 0; //越界距离
    private int IZsBs_FwN = 0; //限制步数内
    private String strPbFlSm = "" ;//配比分类
    private int Ipbqyfwsl = 0 ;//延时配比范围数量
    private int unusedJ = 0 ;
    /**
     * Sent as message.what when a response parses without error; a failure sends 102 instead.
     */
    private int messageWhat ;
    /**
     * Placed inside single quotes in the table-function call, after doubling any quotes through
     * sqlLiteral.
     */
    private String userKey = "男" ;
    private int khSubId = 0;
    private int khOwnerId = 0;
    /**
     * Replaced by the constructor argument, so every result message goes to the caller's Handler.
     */
    public Handler mHandler = new Handler() ;

    /**
     * Sent unchanged as the tokenSign header; it is not part of the signature.
     */
    private String tokenSign = "" ;

    private void setIzbcl_qxpbfl(int i){this.Izbcl_qxpbfl = i ; }
    private void setIZsBs_FwN(int i ){this.IZsBs_FwN = i ; }
    private void setIYj_FwWJl(int i ){this.IYj_FwWJl = i ; }
    private void setIzbcs_pb0f(int i ){this.Izbcs_pb0f = i ; }
    private void setIzbcl_XzFwCs(int i ){this.Izbcl_XzFwCs = i ;  }
    private void setstrZbYjNr(String str ){this.strZbYjNr = str ;  }
    private void setstrPbFlSm(String str ){this.strPbFlSm = str ;  }
    private void setItcpbps(int i ){this.Itcpbps = i ;  }
    private void setItcpbjl(int i ){this.Itcpbjl = i ;  }
    private void setIpbkhgls(int i ){this.Ipbkhgls = i ;  }
    private void setIzbnrviewcs(int i ){this.Izbnrviewcs = i ;  }
      private void setIpbzwrlgxcs(int i ){this.Ipbzwrlgxcs = i ;  }
    private void setIpbfzyzcs(int i ){this.Ipbfzyzcs = i ;  }
    private void setIpbqyfwsl(int i ){this.Ipbqyfwsl = i ;  }
    private void setIiswjrbjss(int i ){this.Iiswjrbjss = i ;  }
    private void setIpbbmbsbdbcs(int i ){this.Ipbbmbsbdbcs = i ;  }
    private void setIpbbmbs(int i ){this.Ipbbmbs = i ;  }
    private void setIiszwrlyz(int i ){this.Iiszwrlyz = i ;  }
    public void setIgljbFs(int i ){this.Igljbfs = i ;  }
    private void setIpbyjzdcs(int i ){this.Ipbyjzdcs = i ;  }
    private void setIpbglzsbs(int i ){this.Ipbglzsbs = i ;  }
    private void setIpbLy_kq(int i ){this.IpbLy_kq = i ;  }
    private void setIpbLy_Bjcs_next(int i ){this.IpbLy_Bjcs_next = i ;  }
    private void setIPbLy_BjCs(int i ){this.IPbLy_BjCs = i ;  }
    private void setIPbLy_BjJl(int i ){this.IPbLy_BjJl = i ;  }
    private void setIpbLy_SmJe(int i ){this.IpbLy_SmJe = i ;  }
    private void setIpbcscssx(int i ){this.IpbcscsSx = i ;  }
    private void setIpbjxfz(int i ){this.IpbJxFz = i ;  }
    private void setIpbZcJl(int i ){this.IpbZcJl = i ;  }
    private void setIPbRxGl(int i ){this.IPbRxGl = i ;  }

    private void setIPbZgPs(int i ){this.IPbZgPs = i ;  }

    private  void setIPbZdJlMs(int i ){this.IPbZdJlMs = i ;  }

    private void setIPbZdPs(int i ){this.IPbZdPs = i ;  }



    public int getIzbcl_qxpbfl(){return this.Izbcl_qxpbfl; }
    public int getItcpbjl(){return this.Itcpbjl; }
    public int getIpbzwrlgxcs(){return this.Ipbzwrlgxcs; }
    public int getItcpbps(){return this.Itcpbps; }
    public int getIzbcl_XzFwCs(){return this.Izbcl_XzFwCs; }
    public int getIZsBs_FwN(){return this.IZsBs_FwN; }
    public int getIzbcs_pb0f(){return this.Izbcs_pb0f; }
    public int getIYj_FwWJl(){return this.IYj_FwWJl; }
    public String getstrPbFlSm(){return this.strPbFlSm; }
    public String getstrZbYjNr(){return this.strZbYjNr; }
    public int getIpbqyfwsl(){return this.Ipbqyfwsl; }
    public int getIzbnrviewcs(){return this.Izbnrviewcs; }
    public int getIpbkhgls(){return this.Ipbkhgls; }
    public int getIpbbmbsbdbcs(){return this.Ipbbmbsbdbcs; }
    public int getIpbfzyzcs(){return this.Ipbfzyzcs; }
    public int getIiswjrbjss(){return this.Iiswjrbjss; }
    public  int getIpbbmbs(){return this.Ipbbmbs;}
    public  int getIiszwrlyz(){return this.Iiszwrlyz;}
    public  int getIgljbFs(){return this.Igljbfs;}

    public  int getIpbyjzdcs(){return this.Ipbyjzdcs;}
    public  int getIpbglzsbs(){return this.Ipbglzsbs;}

    public  int getIpbLy_kq(){return this.IpbLy_kq;}
    public  int getIpbLy_Bjcs_next(){return this.IpbLy_Bjcs_next;}

    public int getIPbLy_BjCs(){return this.IPbLy_BjCs;}
    public int getIPbLy_BjJl(){return this.IPbLy_BjJl;}
    public int getIpbLy_SmJe(){return this.IpbLy_SmJe;}
    public int getIpbcscssx(){return this.IpbcscsSx;}
    public int getIpbjxfz(){return this.IpbJxFz;}
    public int getIpbZcJl(){return this.IpbZcJl;}
    public int getIPbRxGl(){return this.IPbRxGl;}


    public int getIPbZgPs(){return this.IPbZgPs;}


    public int getIPbZdJlMs(){return this.IPbZdJlMs;}

    public int getIPbZdPs(){return this.IPbZdPs;}

    /**
     * Doubles each single quote so the value stays inside its quoted literal, for example O'Neil
     * becomes O''Neil. A null value becomes an empty literal.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Only stores the arguments; nothing is sent until the thread runs.
     */
    public Data_getUserKhBz(int iOwnerId, int iSubId,String sKey , Handler mhandler , int iwhat,String tokenSign)
    {
        this.khOwnerId = iOwnerId;
        this.khSubId = iSubId ;
        this.userKey =sKey;
        this.mHandler = mhandler;
        this.messageWhat = iwhat;
        this.tokenSign = tokenSign ;


    }
    /**
     * Builds and enqueues the request, then returns at once. The results arrive later through the
     * Handler.
     */
    public  void run() {
        super.run();

        Date date= new Date(); // 获得系统时间.
        long now = date.getTime(); // 获取格林威治1970年到现在的millionseconds(毫秒数)
        SecretUtil s  = new SecretUtil() ;
        // Keeps the first ten digits of the millisecond clock, which is whole seconds; for example
        // 1234567890123 becomes 1234567890. The same value goes into the signature and the
        // timeStamp header.
        String unixtimestamp = String.valueOf(now).substring(0,10) ;
        final String uuid = s.encrypt("YOUR_CLIENT_UUID")  ;
        final String strwhere = s.encrypt("");
        // The owner id comes before the sub id, and both are numeric. Only the user key is quoted.
        final String strTablename = s.encrypt("WdhlSport.dbo.IFN_GetUserKhBz('"+ sqlLiteral(userKey)+"'," +String.valueOf(this.khOwnerId) +"," +String.valueOf(this.khSubId) + ")")  ;
        final String strOrderBy = s.encrypt("id desc")  ;
        // This value is put into the map as it stands, while the other query parts pass through
        // s.encrypt.
        final String strcols = "b0dcfc21844928d38d6bd6460892d2293ff3486fb8cae98543a9da899d71b66f7c0e2ce3ee2a726b05d83639a9e6c91bf1d9420bbaaaad4e0fe737c0d51bf55f5d4a0aa811f9195c8af131256a94268bee75932d95c7b77fa26744bf49015191bccdf366562db98741fc0135cec082da5de33d0ed41fc772c0487728953be7c3d6ee3c679185b738eb4170b0e992ff0c3a8ccbd00538b6d87ede4f0a38b749cf8f8729276d67d13c080100932571cffc5a2ef2982abbef8e4945f9fc985ff579352ae195c16de0ea250c2213b97daa1946d67f4ed19da66453370473b89c26be2a23fece3ea05cd16da27c2107aa45b9e48b19a8f4926f2fb95c5a0654acfe5ed1b9a590e2c1f63122a075c2123c39e98a23bd60eb2ea2080142982237750aec5f8d7872033978e429f47604fc87a78888a71c1b828c5c10062ee05e71f6fb8b9f7c7c751f7af1bb5b0f5b689c08dfdfa8a45f788eb62931e43d1144dc9974111645c1b60ea31e97611cf206fc9a472db4ab0f94b68b363481f907b647f9f5077a34c76698ac93d60e9ef4809d7226c2" ;

        final Map<String, Object> queryMap = new HashMap<String, Object>() {
            {
                put("uuid", uuid);
                put("cols", strcols);
                put("tablename", strTablename);
                put("strwhere", strwhere);
                put("OrderBy", strOrderBy);
            }
        };
        // Sorting the characters makes the digest depend only on which characters occur and how
        // often, not on their order. The JSON here must match the request body byte for byte, so
        // queryMap is serialized the same way both times.
        char[] chars = (unixtimestamp +JSON.toJSONString(queryMap).toString()).toCharArray() ;
        Arrays.sort(chars);
        final String signature = DigestUtils.md5Hex( String.valueOf(chars));
        final String strBody = JSON.toJSONString(new HashMap<String, Object>() {
            {
                put("appId", "YOUR_APP_ID");
                put("timeStamp", unixtimestamp);
                put("signature", signature);
            }
        }).toString();


        //定义okHttpClient对象
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Each phase can wait up to 30 seconds before OkHttp reports a failure through onFailure.
        httpBuilder.connectTimeout(30, TimeUnit.SECONDS);//设置连接超时
        httpBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(30, TimeUnit.SECONDS);//设置写入超时
        OkHttpClient okHttpClient = httpBuilder.build();
        Headers.Builder headerBuilder = new Headers.Builder();

        // The server receives appId, timeStamp and signature as headers; the body holds only
        // queryMap.
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", unixtimestamp);
        headerBuilder.add("signature", signature);
        headerBuilder.add("tokenSign",tokenSign);

        Headers headers = headerBuilder.build();
        //定义Request

        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8") , JSON.toJSONString(queryMap).toString()))
                .build();


        final Call call = okHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's own threads, so this thread finishes without waiting
        // for the response.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                //请求失败在这里写逻辑代码
                Message message = new Message();
                // 102 marks a failed load, so the caller can tell it apart from messageWhat.
                message.what = 102 ;
                mHandler.sendMessage(message);


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept in str for parsing.
                String str = response.body().string();
                JSONObject jobject = null ;
                JSONArray jArray = null ;
                try {
                    // 一般去服务器请求数据 都是json类型 那我们需要把相应的消息转换成json对象
                      jobject = new JSONObject(str);
                    // 那么我们就可以获取相应的数据和数据的数量等
                      int count = jobject.length();
                      // getJSONArray throws when data is missing or is not an array. The catch
                      // below then reports 102.
                      jArray = jobject.getJSONArray("data");


                    // Each row overwrites the same fields, so with several rows the last one wins.
                    // With an empty array the fields keep their earlier values and the success
                    // message is still sent.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObjectData = jArray.getJSONObject(i);
                        // getString throws on a missing key, so every one of these keys must be
                        // present in each row or the whole load reports 102.
                        setIPbZdPs(ToolFun.F_StringToInt(jObjectData.getString("speedmin").toString()));
                        setIPbZgPs(ToolFun.F_StringToInt(jObjectData.getString("speedmax").toString()));
                        setIPbZdJlMs(ToolFun.F_StringToInt(jObjectData.getString("mindisvalid").toString()));
                        setIPbRxGl(ToolFun.F_StringToInt(jObjectData.getString("maxkmday").toString()));

                        IpbRxCs = ToolFun.F_StringToInt(jObjectData.getString("rxtimes").toString()); // 每日一考次数
                        IpbztCs = ToolFun.F_StringToInt(jObjectData.getString("stoptimes").toString());
                        IpbZtSj = ToolFun.F_StringToInt(jObjectData.getString("stopduration").toString()); //暂停时间

                        setIpbZcJl(ToolFun.F_StringToInt(jObjectData.getString("maxdisvalid").toString())); //最大放置距离
                        setIpbjxfz(ToolFun.F_StringToInt(jObjectData.getString("rerunduration").toString()));
                        setIpbcscssx(ToolFun.F_StringToInt(jObjectData.getString("overspeedtimes").toString())); //最大超速次数

                        setIpbLy_SmJe(ToolFun.F_StringToInt(jObjectData.getString("bluetinterval").toString()));
                        setIPbLy_BjJl(ToolFun.F_StringToInt(jObjectData.getString("bluetdis").toString()));
                        setIPbLy_BjCs(ToolFun.F_StringToInt(jObjectData.getString("bluettimes").toString()));
                        setIpbLy_Bjcs_next(ToolFun.F_StringToInt(jObjectData.getString("bluettimesnext").toString()));
                        setIpbglzsbs(ToolFun.F_StringToInt(jObjectData.getString("etminstepsandroid").toString()));
                        setIpbyjzdcs(ToolFun.F_StringToInt(jObjectData.getString("overscopetimes").toString()));

                        // A zero overscopetimes becomes 999999. A zero bluetdis forces bluettimes
                        // to 0, and the flag IpbLy_kq is 1 only while bluettimes is nonzero. For
                        // example, bluetdis=0 with bluettimes=5 leaves BjCs=0 and kq=0. These
                        // checks must come after their source fields are set.
                        if(getIpbyjzdcs() == 0 ){ setIpbyjzdcs(999999);  }
                        if(getIPbLy_BjJl() == 0 ){ setIPbLy_BjCs(0);  }
                        if(getIPbLy_BjCs() == 0 ){ setIpbLy_kq(0); }
                        else { setIpbLy_kq(1);    }

                        setIiszwrlyz(ToolFun.F_StringToInt(jObjectData.getString("isrlzwrz").toString()));
                        setIpbfzyzcs(ToolFun.F_StringToInt(jObjectData.getString("pbzrzfzs").toString()));
                        setIpbbmbs(ToolFun.F_StringToInt(jObjectData.getString("bmpbbs").toString()));
                        setIpbbmbsbdbcs(ToolFun.F_StringToInt(jObjectData.getString("bmpbbsbdbcs").toString()));
                        setIiswjrbjss(ToolFun.F_StringToInt(jObjectData.getString("iswjrbjss").toString()));


                        setIpbkhgls(ToolFun.F_StringToInt(jObjectData.getString("examkm").toString()));
                        setstrZbYjNr(ToolFun.F_StringDealNull(jObjectData.getString("pbzbbjnr").toString()));
                        setIzbnrviewcs(ToolFun.F_StringToInt(jObjectData.getString("pbzbbjcs").toString()));
                        setIpbzwrlgxcs(ToolFun.F_StringToInt(jObjectData.getString("zwrlghcs").toString()));

                        setItcpbps(ToolFun.F_StringToInt(jObjectData.getString("tcpbdbps").toString())); //停车配速以下才核实人脸
                        setItcpbjl(ToolFun.F_StringToInt(jObjectData.getString("tcpbjl").toString())); //停车判断距离

                        // A zero zwrlghcs defaults to 3, while other zero values stay 0.
                        if(getIpbzwrlgxcs() == 0 ){setIpbzwrlgxcs(3); }

                        setstrPbFlSm(ToolFun.F_StringDealNull(jObjectData.getString("pbflsm").toString()));
                        setIpbqyfwsl(ToolFun.F_StringToInt(jObjectData.getString("pbqyfwsl").toString()));
                        setIzbcl_XzFwCs(ToolFun.F_StringToInt(jObjectData.getString("zbclpbfw").toString())); //值班处理配速：限制范围次
                        setIzbcl_qxpbfl(ToolFun.F_StringToInt(jObjectData.getString("zbclqxfl").toString())); //值班处理配速：取消配速范围
                        setIzbcs_pb0f(ToolFun.F_StringToInt(jObjectData.getString("zbcllf").toString()));
                        setIYj_FwWJl(ToolFun.F_StringToInt(jObjectData.getString("outscopedistince").toString())); //最大限制移动距离
                        setIZsBs_FwN(ToolFun.F_StringToInt(jObjectData.getString("isusestepinscopeand").toString())); //限制步数内
                    }

                    // A new Message is built here; sendMessage hands it to the Handler's thread,
                    // so the fields set above are written before the caller reads them.
                    Message message = new Message();
                      message.what =messageWhat ;
                      mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Any parse or conversion error lands here, and the fields may be left partly
                    // updated from earlier rows.
                    Message message = new Message();
                    message.what = 102 ;
                    mHandler.sendMessage(message);
                }
            }
        });



    }

}
