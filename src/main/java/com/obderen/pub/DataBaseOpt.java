package com.obderen.pub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库(SQLite): 团聊记录 histalk、本地跑步 ydpb、跑步轨迹 ydpb_ls、飞信 ydpb_fxmsg。
 * 新建数据库时建这四张表(与 Login_main 初始化时建的表相同);Login_main 和设置页
 * 之后仍按自己的判断删表、建表。
 */
public class DataBaseOpt extends SQLiteOpenHelper {

	/**
	 * version decides when onUpgrade runs. A null name gives an in-memory database that is lost
	 * when it is closed.
	 */
	public DataBaseOpt(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. Changes to these statements never
		// reach a database that already exists.
		db.execSQL("create table histalk(" + "id integer primary key autoincrement," + "xxlx integer,"
				+ "xxnr text," + "fsr varchar(30)," + "fssj varchar(30)," + "jsr varchar(30),"
				+ "dxmc varchar(30)," + "tmp text," + "fslx integer," + "tdno varchar(30),"
				+ "yysc varchar(30)," + "xxzt integer)");
		// Column names must match those used wherever rows are read or written. A column added
		// here is absent from existing databases, because onUpgrade alters nothing.
		db.execSQL("create table ydpb(" + "id integer primary key autoincrement," + "pbid integer,"
				+ "userid integer," + "gls integer," + "khgls integer," + "sc integer," + "khsc integer,"
				+ "cscs integer," + "sfkh integer," + "qssj varchar(30)," + "jssj varchar(30),"
				+ "khjssj varchar(30)," + "sfwc integer,"
				+ "tmp1 integer," + "tmp2 integer," + "zt integer,"
				+ "kcal float, khkcal float,"
				+ "isquestion integer,version varchar(50),"
				+ "szsf varchar(50),szcs varchar(30),pbdd varchar(300),pbtq varchar(30),pbwd varchar(20),pbhb integer,pbfl varchar(20),pbsd varchar(20),pbbs integer,"
				+ "insid integer,ins2id integer,ins3id integer,maxspeedtimes integer,speedtimes integer,maxbluetimes integer,bluetimes integer,etmindis integer,etmaxdis integer,daymaxdis integer,pacemin integer,pacemax integer,pace integer,"
				+ "sjly integer,phoneno varchar(50),szcq varchar(20),"
				+ "yxdwcs integer,yxsdcs integer,yxdwcscf integer,yxsdcscf integer,"
				+ "ztsj integer)");
		db.execSQL("create table ydpb_ls(" + "id integer primary key autoincrement," + "pbid integer,"
				+ "wd double," + "jd double," + "zt integer," + "sd double," + "fx integer,"
				+ "sj varchar(30)," + "cjh varchar(30)," + "dwlx integer," + "dwjd double, dwhb double,"
				+ "dwzl integer,wxsl integer)");
		db.execSQL("create table ydpb_fxmsg(" + "id integer primary key autoincrement," + "fsrid integer,"
				+ "fsrmc varchar(50)," + "fsrtx varchar(200)," + "fsrsex varchar(10)," + "jsrid integer,"
				+ "jsrmc varchar(50)," + "jsrtx varchar(200)," + "jsrsex varchar(10)," + "fssj varchar(30),"
				+ "fstitle varchar(100)," + "fsnr text," + "fslx integer," + "fszt integer," + "yysc integer,"
				+ "xxly integer, xxlysm varchar(100),temp2 varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
