package com.beltavex.shop;

import com.belvotia.shop.Item_ShopInfo;

import java.util.Comparator;

/**
 * Sorts by sold count, iyssl. order 0 sorts ascending and any other value sorts descending. Equal
 * counts return 0, so a stable sort keeps their relative order.
 */
public class Px_SpXl implements Comparator<Item_ShopInfo> 
{
	
	private int order=0;
	
    public Px_SpXl(int order) 
    {
        this.order = order;
    }
    

    public int compare(Item_ShopInfo o1, Item_ShopInfo o2) 
    {
        if (o1.getIyssl()==o2.getIyssl())
        {//销量相同
        	return 0;
        }
        if (order == 0) 
        {//销量:由小到大排序
        	if(o1.getIyssl()>o2.getIyssl())
        	{
                return 1;
        	}
        	else
        	{
        		return -1;
        	}
        } 
        else
        {//由大到小排序
        	if(o1.getIyssl()<o2.getIyssl())
        	{
                return 1;
        	}
        	else
        	{
        		return -1;
        	}
        }
    }  	
}
