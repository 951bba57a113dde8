package com.obderen.pub;

public class Item_UpPic {
	private String strSaveType = "";
	private String strFilenamesign = "";
	private String strUserid = "";
	private String strColname = "";
	private String strImg = "";
	
	public Item_UpPic( String saveType, String filenamesign, String userid,String colname, String img) {
		this.strSaveType = saveType;
		this.strFilenamesign= filenamesign ;
		this.strUserid = userid;
		this.strColname =colname;
		this.strImg =img;
	}
	public String getUserid (){ return this.strUserid;}
	public String getSavetype(){ return this.strSaveType;}
	public String getFilenamesign(){ return this.strFilenamesign;}
	public String getColname (){ return this.strColname;}
	public String getImg (){ return this.strImg;}
	

}
