/*
 * Runs one TCP session on its own thread. It connects to a fixed host and port, reassembles
 * $-delimited messages from UTF-8 chunks and passes each one to F_ReadInfo, which stores incoming
 * chat entries in a local SQLite table and notifies handlers. The session ends when the peer
 * closes, a read fails, no data arrives for 5 seconds, a message whose first field contains exit
 * arrives, or running is cleared from outside. On ending it closes its streams and posts message
 * 301 to mHandler, with arg1 set to the last result and obj to the last chunk. Saved chat entries
 * also post 301, with arg1 2.
 */
package com.obderen.pub;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.belvotia.pub.MyApplication;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class TcpClient extends Thread {
  private int retryCount;
  private DataInputStream dataInput;
  private OutputStream sendStream;
  private InputStream inputStream;
  private PrintWriter writer;
  private String tag = "TcpClient";
  private String host = "server.example"; //定义服务地址
  private int port = 5657; //与服务端发布端口一致
  private boolean running = true; //Tcp客户端运行标志
  private Socket socket = null; //定义Socket
  private Activity activity;
  private Context context;
  byte[] buffer = new byte[4096];
  private TcpClient_A callbackHelper;
  private int lastResult = 0;
  private MyApplication app;
  public Handler mHandler = new Handler();
  private String uid = ""; //本机ID
  private String pendingRaw;
  private int sequence = 0;
  private String pendingData = "";
  private String lastRaw = "";
  private String userId="";//用户ID

  public TcpClient(String uid, String userId, Handler mHandler, Activity activity, Context context) {

    this.mHandler = mHandler;
    this.uid = uid;
    this.activity = activity;
    this.userId=userId;
    this.context = context;
  }

  /**
   * Joins the char codes with commas. For example, Hi becomes 72,105, and an empty string gives an
   * empty result.
   */
  public static String stringToAscii(String value) {
    StringBuffer sbu = new StringBuffer();

    char[] chars = value.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      if (i != chars.length - 1) {
        sbu.append((int) chars[i]);
        sbu.append(",");
      } else {
        sbu.append((int) chars[i]);
      }
    }
    return sbu.toString();
  }

  /**
   * The loop checks running only between reads, so clearing it takes effect after the current read
   * returns or times out, which is at most 5 s.
   */
  public void B_IsRun(boolean IsRun) {
    running = IsRun;
  }

  public void CloseSk() {
    if (socket != null) {
      try {
        running = false;
        lastResult = 0;

        writer.close();
        inputStream.close();

        dataInput.close();
        socket.close();
      } catch (Exception e1) {
      }
    }
  }

  @Override
  public void run() {
    try {

      CloseSk();
      socket = new Socket(host, port);
      // A read that waits 5000 ms throws SocketTimeoutException, which is an IOException, so it
      // ends the loop below with lastResult 0.
      socket.setSoTimeout(5000);
      writer = new PrintWriter(socket.getOutputStream(), true);
      sendStream = socket.getOutputStream();
      inputStream = socket.getInputStream();
      dataInput = new DataInputStream(inputStream);
    } catch (IOException e2) {
      e2.printStackTrace();
      // After a failed connect the loop is skipped and only the final 301 message with arg1 0 is
      // posted.
      running = false;
      lastResult = 0;
    }
    String ppp = "";
    while (running) {
      try {
        byte[] buf = new byte[4096];
        if (dataInput.read(buf) < 0) {
          running = false;
          lastResult = 0;
          continue;
        }
        // Decoding all 4096 bytes leaves NUL padding, which trim() removes.
        ppp = new String(buf, "UTF-8").trim();
        if (ppp.length() > 30) {
          ppp = ppp.replace("$beat$", "");
        }
        // Any chunk mentioning login is dropped whole, including any other message in the same
        // chunk.
        if (ppp.contains("login")) {
          continue;
        }
        if (!(ppp.trim().length() > 1)) {
          continue;
        }
        if (ppp.substring(0, 1).equals("$")) {
          // An opening $ discards whatever partial message was pending.
          pendingData = "";
          if (ppp.substring(ppp.length() - 1, ppp.length()).equals("$")) {
            String dd = ppp.substring(1, ppp.length() - 1);
            pendingData = dd;
            lastResult = F_ReadInfo(pendingData);
            pendingData = "";
            if (lastResult == -1) {
              running = false;
            }
            continue;
          } else {
            pendingData += ppp;
            continue;
          }
        }
        pendingData += ppp;
        // For example, $ab followed by c,d$ yields pendingData $abc,d$, and ab c,d with the outer
        // $ removed, giving abc,d, goes to F_ReadInfo.
        if (pendingData.substring(pendingData.length() - 1, pendingData.length()).equals("$")) {
          String ddd = pendingData.substring(1, pendingData.length() - 1);
          pendingData = ddd;
          lastResult = F_ReadInfo(pendingData);
          pendingData = "";
          if (lastResult == -1) {
            running = false;
          }
        }
      } catch (IOException e) {
        running = false;
        lastResult = 0;
      }
    }
    try {
      if (socket != null) {
        writer.close();
        inputStream.close();
        dataInput.close();
        socket.close();
      }
      // What 301 is shared with chat notices, so receivers tell them apart by arg1: 0 or -1 here,
      // and 2 for a saved chat entry.
      Message msg = new Message();
      msg.what = 301;
      msg.arg1 = lastResult;
      msg.obj = ppp;
      mHandler.sendMessage(msg);
    } catch (Exception e) {
      Message msg = new Message();
      msg.what = 301;
      msg.arg1 = 0;
      msg.obj = ppp;
      mHandler.sendMessage(msg);
    }
  }

  /**
   * Writes on the calling thread, unlike SocketService.send.
   */
  public void send(String s) {
    try {
      sendStream.write(s.getBytes());
      sendStream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public int F_ReadInfo(String str) throws UnsupportedEncodingException {
    int res = 0;
    String[] splstr = str.split(",");
    int lengths = str.length();
    String sstr = str.substring(0, lengths);
    if (splstr.length > 1) {
      if (splstr[0].contains("exit")) {
        res = -1;
      }
      // A chat message needs at least three fields. Field 1 is Base64 text holding at least seven
      // comma-separated values, and field 2 is the body.
      if (splstr[0].contains("chat") && splstr.length > 2) {
        try {
        byte[] bb1 = Base64.decode(splstr[1], Base64.DEFAULT);
        String s1 = new String(bb1, "UTF-8").trim();
        String[] s2 = s1.split(",");
        if (s2.length <= 6) {
          return res;
        }
        // s2[5] selects the type. Only type 0 has its body Base64-decoded here, while types 1 and
        // 2 store field 2 exactly as received.
        int xxlx = Integer.valueOf(s2[5]);
        String xxnr="";
        if(xxlx==0){
          byte[] bb = Base64.decode(splstr[2], Base64.DEFAULT);
          xxnr= new String(bb, "UTF-8").trim();
        }
        // Entries whose sender s2[1] equals this userId are skipped.
        if(Integer.valueOf(userId).intValue()!=Integer.valueOf(s2[1]).intValue()){
          switch (Integer.valueOf(s2[5])){
            case 0:
              saveChatRecord(Integer.valueOf(s2[5]),xxnr,userId,s2[1],s2[4],s2[2],s2[3],s2[0],"1",s2[6]);
              break;
            case 1:
              saveChatRecord(Integer.valueOf(s2[5]),splstr[2],userId,s2[1],s2[4],s2[2],s2[3],s2[0],"1",s2[6]);
              break;
            case 2:
              saveChatRecord(Integer.valueOf(s2[5]),splstr[2],userId,s2[1],s2[4],s2[2],s2[3],s2[0],"1",s2[6]);
              break;
          }
        }
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }

      }
    } else {
      if (sstr.contains("exit")) {
        res = -1;
      }
    }
    return res;
  }

  public void closeSelf() {
    running = false;
  }
  private void saveChatRecord(int xxlx,String xxnr,String fsr,String jsr,String fssj,String dxmc,String tmp,String tdno,String fslx,String yysc){
    try {
      ContentValues values = new ContentValues();
      // Each saved entry opens the wdhl database and inserts one row into histalk, with xxzt set
      // to 0.
      DataBaseOpt db1 = new DataBaseOpt(context, "wdhl", null, 1);
      SQLiteDatabase  dbWrite  = db1.getWritableDatabase();
      values.put("xxlx",xxlx);
      values.put("xxnr",xxnr);
      values.put("fsr",fsr);
      values.put("jsr",jsr);
      values.put("fssj",fssj);
      values.put("dxmc",dxmc);
      values.put("tmp",tmp);
      values.put("fslx",fslx);
      values.put("tdno",tdno);
      values.put("yysc",yysc);
      values.put("xxzt",0);
      dbWrite.insert("histalk",null,values);
      dbWrite.close();
      if(Integer.valueOf(userId).intValue()!=Integer.valueOf(jsr).intValue()){
        Message sms = new Message();
        sms.arg2 = Integer.valueOf(tdno);
        sms.what = 301;
        sms.arg1 = 2;
        mHandler.sendMessage(sms);
        if (app == null) {
          app = (MyApplication) context.getApplicationContext();
        }
        // The second notice, what 16 with an Item_Talk, is sent only when the application has a
        // P_TdHandler set.
        if(app.getP_TdHandler()!=null) {
          Message msg = new Message();
          msg.arg2 = Integer.valueOf(tdno);
          msg.what = 16;
          Item_Talk item_talk=new Item_Talk(fsr,jsr,dxmc,xxnr,fssj,xxlx,Integer.valueOf(userId),Integer.valueOf(tdno),1,
                  tmp,1,tdno,yysc,1,0);
          msg.obj =item_talk;
          app.getP_TdHandler().sendMessage(msg);
        }
      }
    }catch (Exception e){

    }
  }

  /**
   * Returns 0 when an active network is connected or connecting, or when the check throws. It
   * returns -1 when there is no active network or it is neither.
   */
  public int checkOnlineState() {
    ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connMgr.getActiveNetworkInfo();
    if (info != null) {
      try {
        if (info.isConnectedOrConnecting()) {
          return 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    }
    return -1;
  }

}
