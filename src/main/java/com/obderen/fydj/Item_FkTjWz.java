/*
 * Holds five values given to the constructor, an int, three Strings and another int, and exposes
 * them through getters only, so an instance keeps what it was built with.
 */
package com.obderen.fydj;

import java.io.Serializable;

public class Item_FkTjWz implements Serializable {
		private int Iuserid;
		private String strRq;
		private String strSj;
		private String strWz;
		private int Izt;

		public Item_FkTjWz(int userid,String strRq,String strSj,String strWz,int zt) {
				Iuserid = userid;
				this.strRq=strRq;
				this.strSj=strSj;
				this.strWz=strWz;
				Izt=zt;
			}
		
		public int getIuserid(){
				return Iuserid;
			}
		
		public int getIzt(){
			return Izt;
		}

		
	public String getstrRq(){
			return strRq;
	}
	
	public String getstrSj(){
		return strSj;
	}	
		
	public String getstrWz(){
		return strWz;
	}
		
}
