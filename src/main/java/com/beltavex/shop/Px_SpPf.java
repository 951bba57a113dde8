/*
 * Sorts shop items by their getDsppf value, ascending when order is 0 and descending for any other
 * order value.
 */
package com.beltavex.shop;

import com.belvotia.shop.Item_ShopInfo;

import java.util.Comparator;

public class Px_SpPf implements Comparator<Item_ShopInfo> 
{
	
	private int order=0;
	
    public Px_SpPf(int order) 
    {
        this.order = order;
    }
    

    public int compare(Item_ShopInfo o1, Item_ShopInfo o2) 
    {
        if (o1.getDsppf()==o2.getDsppf())
        {//评分相同
        	return 0;
        }
        // Example: with order 0, values 4 and 2 return 1, placing 2 first; with any other order
        // they return -1, placing 4 first.
        if (order == 0) 
        {//评分:由小到大排序
        	if(o1.getDsppf()>o2.getDsppf())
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
        	if(o1.getDsppf()<o2.getDsppf())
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
