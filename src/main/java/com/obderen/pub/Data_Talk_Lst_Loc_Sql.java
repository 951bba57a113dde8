/*
 * Runs one SQL statement on a background thread against the local SQLite database named wdkp,
 * opened through DataBaseOpt at version 1. Success sends nothing. Any exception sends a Message to
 * the caller's Handler with arg1 103 and the failed statement in obj.
 */
package com.obderen.pub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

public class Data_Talk_Lst_Loc_Sql extends Thread {

    private String          sql="";
	private Context 		context;
	private int         		intRqCode;
	
	public Handler mHandler=new Handler();
	
	
    /**
     * 构造函数
     * */
    public Data_Talk_Lst_Loc_Sql(String aTalkId,final Context context, Handler tmpHandler,int tmpRequestCode){
        this.mHandler    	= tmpHandler;
        this.context     	= context;
        this.intRqCode   	= tmpRequestCode;
        // The first constructor argument is the full SQL statement that run will execute as given.
        this.sql 			= aTalkId;
    }

    public void run() {
        super.run();


        try {
            SQLiteOpenHelper mdb=new DataBaseOpt(this.context,"wdkp",null,1);
            SQLiteDatabase mDataBase = mdb.getWritableDatabase();
            mDataBase.execSQL(sql);
            mDataBase.close();
            mdb.close();
        } catch (Exception e) {
            // what is left at 0, so receivers must tell this error apart by arg1 103.
            Message MsgDetail=new Message();
            MsgDetail.arg1=103;
            MsgDetail.obj=sql;
            mHandler.sendMessage(MsgDetail);
        }
    }
}
