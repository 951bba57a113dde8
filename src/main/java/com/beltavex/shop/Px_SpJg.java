/*
 * Sorts shop items by their getDSpje value, ascending when order is 0 and descending for any other
 * order value.
 */
package com.beltavex.shop;

import com.belvotia.shop.Item_ShopInfo;

import java.util.Comparator;

public class Px_SpJg implements Comparator<Item_ShopInfo> 
{
	
	private int order=0;
	
    public Px_SpJg(int order) 
    {
        this.order = order;
    }
    

    public int compare(Item_ShopInfo o1, Item_ShopInfo o2) 
    {
        if (o1.getDSpje()==o2.getDSpje())
        {//价格相同
        	return 0;
        }
        // Example: values 3 and 5 return -1 when order is 0, placing 3 first, and 1 otherwise,
        // placing 5 first.
        if (order == 0) 
        {//价格:由小到大排序
        	if(o1.getDSpje()>o2.getDSpje())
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
        	if(o1.getDSpje()<o2.getDSpje())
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
