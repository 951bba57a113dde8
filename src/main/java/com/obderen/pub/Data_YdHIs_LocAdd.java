/*
 * Uploads a trail list to the server on a background thread and reports the outcome to the
 * caller's Handler with the caller's what code. The run method wraps the caller's JSON list in an
 * envelope that carries the user id, and posts it without encryption or signing. The asynchronous
 * callback maps the server's code to arg1 1 for success or 0 otherwise, and puts the raw reply or
 * error text in obj. It also updates the success flag that getBjg returns.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Data_YdHIs_LocAdd extends Thread {
    private int what;
    private long userId;
	private boolean 	success=false;
    private String		statusText="";

	private String              listJson;
	private int         		retries = 0;
	public Handler mHandler=new Handler();

    private Context context;

	
    /**
     * 构造函数 
     * */
    public Data_YdHIs_LocAdd(final long aUserId,final String aJson,final Context context,Handler tmpHandler,int tmpWhat){
        this.mHandler       = tmpHandler;
        this.listJson       = aJson;
   
        this.userId         = aUserId;
        this.what           = tmpWhat;

        this.context        = context;
    }

    /**
     * Returns false until a successful reply has been handled, so the value only means something
     * after the Handler has received this thread's message.
     */
    public boolean getBjg(){
        return this.success;
    }
    
    @Override
    public void run() {
        super.run();

        long lon=new Date().getTime();
        SecretUtil    util=new SecretUtil();
        String sttt=String.valueOf(lon).substring(0, 10);

        String s="wdrunandroid_"+String.valueOf(userId);
        final String s2= listJson;
        // listJson is inserted unquoted, so it must already be valid JSON; for user 42 the body
        // starts {"uuid":"wdrunandroid_42","wdid":"42","List": followed by the list.
        final String string="{\"uuid\":\""+s+"\",\"wdid\":\""+String.valueOf(userId)+"\",\"List\":"+s2+"}";

        OkHttpClient httpG=new OkHttpClient();
        Request    build = new Request.Builder()
                .url("http://api.server.example:7700/SpecialUnEncrypt/SaveTrail")
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), string))
                .build();
        httpG.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure still uses the caller's what code, with arg1 0 and the
                // exception text in obj.
                Message Msg=new Message();
                Msg.what=what;
                success=false;
                Msg.arg1=0;
                Msg.obj="错误！"+e.getMessage();
                mHandler.sendMessage(Msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String jsonData = response.body().string();
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    ArrayList<Map<String,Object>> list = new ArrayList<>();
                    int intCode=Integer.valueOf(obj.getString("code"));
                    if (intCode==0) {
                        success=true;
                        // Reverses the server's convention: code 0 becomes arg1 1, and any other
                        // code becomes arg1 0.
                        intCode=1;
                    }
                    else{
                        success=false;
                        intCode=0;
                    }

                    Message Msg=new Message();
                    Msg.arg1=intCode;
                    Msg.obj=jsonData;
                    Msg.what=what;
                    mHandler.sendMessage(Msg);
                } catch (Exception e) {
                    success=false;
                    Message Msg=new Message();
                    Msg.arg1=0;
                    // A reply that cannot be parsed is reported as a failure, with the raw body
                    // and the exception message both in obj.
                    Msg.obj=jsonData+"_    "+e.getMessage();
                    Msg.what=what;
                    mHandler.sendMessage(Msg);
                }
            }
        });

    }
}
