/*
 * Serializable pair of an int id and a name string, both fixed at construction; getIid returns
 * orgId.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_ZzJg implements Serializable
{
	private int orgId;
	private String strJgMc;
	
	public Item_ZzJg(int id,String name)
	{
		strJgMc=name;orgId=id;
	}
	public int getIid(){return orgId;}
	public String getstrJgMc(){return strJgMc;}
}
