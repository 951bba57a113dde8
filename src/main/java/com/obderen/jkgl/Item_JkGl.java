/*
 * Holds one check record as a Serializable value object. The constructor sets every field. Most
 * fields can only be read afterward; the item text, both readings, the status and the note also
 * have setters.
 */
package com.obderen.jkgl;

import java.io.Serializable;

public class Item_JkGl implements Serializable { 
		/**
		 * The 0 default never shows, because the constructor always assigns id.
		 */
		private int Iid=0;
		private int Iywid;
		private int Iywlx;
		private String strJcR;
		private String strjcrTx;
		private String strjcrYx;
		private String strjcrBj;
		private String strXb;
		private String strJcSj;
		private int Ijclx;
		private String strJcLx;
		private float Fjcsj1;
		private float Fjcsj2;
		private int IJcZt;
		private String strJcSm;
		private String strJlR;
		private String strJlSj;
		
		
	
	/***
	 * 基础设置：需要添加set和get
	 */
	 
	public  Item_JkGl(int id,int xywid,int xywlx,String xname,String xsj,
			String xlx,int xjclx,float jcsj1,float jcsj2,int jczt,String xsm,String xjlr,String xjlsj,String strjcrTx,String strjcrYx,String strjcrBj,String strXb) {
			// These four parameters share the field names, so this. is needed; without it each
			// would assign to itself and the field would stay null.
			this.strjcrTx=strjcrTx;
			this.strjcrYx=strjcrYx;
			this.strjcrBj=strjcrBj;
			this.strXb=strXb;
			this.Iywid=xywid;
			this.Iywlx=xywlx;
			this.strJcR=xname;
			// Times are kept as the strings passed in, without parsing or checks, and null is
			// accepted.
			this.strJcSj=xsj;
			this.strJcLx=xlx;
			// Both the int type code and the type text are kept, and nothing here keeps them
			// consistent.
			this.Ijclx=xjclx;  
			this.Fjcsj1=jcsj1;
			this.Fjcsj2=jcsj2;
			this.IJcZt=jczt;
			this.strJcSm=xsm;
			this.strJlR=xjlr;
			this.strJlSj=xjlsj;
			this.Iid=id;
	}
	
	//性别
	public String getstrXb(){
      return strXb;
    }
	//ID
	public int getIid(){
      return Iid;
    }
	
	//业务编号
	public int getIywid(){
      return Iywid;
    }
	
	//业务类型
	public int getIywlx(){
      return Iywlx;
    }
	
	//检测人
	public String getstrJcR(){
      return strJcR;
    }
	
	//检测类型
	public int getIjclx(){
      return Ijclx;
    }
	
	//检测时间
	public String getstrJcSj(){
		return strJcSj;
    }
	
	//检测项目
	public String getstrJcLx(){
        return strJcLx;
    }
	
	 public void setstrJcLx(String xvalue ){
		strJcLx=xvalue;
        
    }
	 
	 //数据1
	 public float getFjcsj1(){
	        return Fjcsj1;
	    }
	 
	 /**
	  * Writes the first reading that getFjcsj1 returns.
	  */
	 public void setFjsj1(float xvalue ){
		 Fjcsj1=xvalue;
	        
	    }
	 
 
	 //数据2
	 public float getFjcsj2(){
	        return Fjcsj2;
	    }
	 
	 public void setFjcsj2(float xvalue ){
		 Fjcsj2=xvalue;
	        
	    }
	 
	 
	 //监测状态
	 public int getIJcZt(){
	        return IJcZt;
	    }
		
	 /**
	  * Writes the status that getIJcZt returns.
	  */
	 public void setIjczt(int xvalue ){
			 IJcZt=xvalue;
		        
	 }
    
	  
	 //监测说明
	 public String getstrJcSm(){
	        return strJcSm ;
	    }
		
	 /**
	  * Writes the note that getstrJcSm returns; the lowercase m is part of the method name callers
	  * must use.
	  */
	 public void setstrJcsm(String xvalue ){
		 strJcSm=xvalue;
		       
	  }
	 
	 
	 //监测录入人
	 public String getstrJlR(){
	        return strJlR;
	    }
	
	 //录入时间  
	 public String getstrJlSj(){
	        return strJlSj ;
	    }
	 
	 //班级
	 
	 public String getstrjcrBj(){
	        return strjcrBj;
	    }
	 
	 //院系
	 
	 public String getstrjcrYx(){
	        return strjcrYx;
	    }
	 
	 //头像
	 public String getstrjcrTx(){
	        return strjcrTx;
	    }
	
    
}
