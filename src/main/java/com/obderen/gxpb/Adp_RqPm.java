/*
 * Binds a ranking list of Item_YdPx entries to rows of the fx_main_item_c layout, each showing a
 * position-based rank, user name, avatar, distance and VIP markers. Rank comes from the list
 * position, so the list must already be in ranking order. VIP users get two badge images, a red
 * name and a badge drawable looked up by name through reflection on R.drawable; others get both
 * badges hidden and a black name. The adapter has no Handler and sets no click listeners, so it
 * only displays.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_YdPx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_RqPm extends BaseAdapter {

	private Context context; 
	
	private ArrayList<Item_YdPx> items = new ArrayList<Item_YdPx>();	
	private Item_YdPx item; 
	/**
	 * Holder of the row currently bound; the row's own copy is kept in its tag.
	 */
	private RqPmHolder holder;	
	/**
	 * R.drawable's class, used to resolve a drawable id from a field name at bind time.
	 */
	private Class drawableClass=R.drawable.class;
	private Field field = null;
	
	public Adp_RqPm(Context c,ArrayList<Item_YdPx> i)
	{
		super();
		this.context = c;
		this.items = i;
	}
	
	
	@Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int arg0) 
    {
        return items.get(arg0);
    } 
    
    @Override
    public long getItemId(int arg0) 
    {
        return arg0;
    }
    
    /**
     * Loads asynchronously with loading and failure placeholders, memory and disk caching, and
     * RGB_565 decoding at two bytes per pixel.
     */
    private void loadImage(String imgUrl, ImageView img)
	{
	    DisplayImageOptions options = new DisplayImageOptions.Builder() 	    
	    .showImageOnLoading(R.drawable.t_gg_loading7)
	    .showImageOnFail(R.drawable.t_gg_wrong7)
	    .cacheInMemory(true)
	    .cacheOnDisk(true) 
	    .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
	    .build();
	    
	    ImageLoader.getInstance().displayImage(imgUrl, img, options);	
	}
   
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) 
    {
    	if (arg1 == null)
    	{
            holder = new RqPmHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.fx_main_item_c, null); 
    		holder.lblTitle = (TextView)arg1.findViewById(R.id.Fx_Main_Txt_Title); 
        	holder.imgTx = (ImageView)arg1.findViewById(R.id.Fx_Main_ImgIco);
        	holder.lblPostNum = (TextView)arg1.findViewById(R.id.Fx_Main_Txt_Ps);
        	holder.lblGls = (TextView)arg1.findViewById(R.id.Fx_Main_Txt_Gls);
        	holder.imgVIPBs = (ImageView)arg1.findViewById(R.id.Fx_Main_Txt_ImgVipBs);
        	holder.imgVIPCb = (ImageView)arg1.findViewById(R.id.Fx_Main_Txt_ImgVipCb);
        	holder.lblPm = (TextView)arg1.findViewById(R.id.Fx_Main_Txt_lblPm);
            arg1.setTag(holder);
    	} 
    	else
    	{
            holder = (RqPmHolder)arg1.getTag();
        }    	
    	
    	 item = items.get(arg0);
    	 
         holder.lblTitle.setText(item.getstrUserName());  
         // Ranks are one-based: position 0 shows 1, position 9 shows 10.
         int i = arg0+1;
         holder.lblPm.setText(String.valueOf(i));
         if(item.getstrUserTx().equals(""))
         {
       	   // Stops any pending load on this recycled ImageView before the default avatar is set,
       	   // so an older image cannot replace it later.
       	   ImageLoader.getInstance().cancelDisplayTask(holder.imgTx);
       	   // Exactly the string "男" picks the first default avatar; any other value, including
       	   // empty, picks the second.
       	   if(item.getStrUserSex().equals("男"))
       	   {
       		   holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
       	   }else
       	   {
       		   holder.imgTx.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
       	   }
         }else
         {
       	   loadImage("http://media.example:8803/"+item.getstrUserTx(), holder.imgTx); 
         }
          
         // Distance is the double passed through String.valueOf, e.g. 3.5 becomes "3.5", followed
         // by a unit suffix.
         holder.lblGls.setText(String.valueOf(item.getD_Gls())+"公里");
         // The vote text is the same fixed zero value for every row.
         holder.lblPostNum.setText("0票"); 
		 // A positive value turns on the VIP display; zero or negative takes the plain branch,
		 // which also undoes the VIP styling on a recycled row.
		 if(item.getIvipsyts()>0)
	     {
	    	 holder.imgVIPBs.setVisibility(ImageView.VISIBLE);
	    	 holder.imgVIPCb.setVisibility(ImageView.VISIBLE);
	    	 holder.lblTitle.setTextColor(Color.rgb(214, 0, 57)); 
	    	 if(!item.getstrVipCb().equals(""))
	    	 {
	    		 try {	
		     		  // Looks up a public static field of R.drawable named by the entry; getInt
		     		  // ignores its object argument for a static field, so it returns the drawable
		     		  // id.
		     		  Field field=drawableClass.getField(item.getstrVipCb());    
		     		  int imgId = field.getInt(field.getName());    	      
		     		  holder.imgVIPCb.setImageResource(imgId);
		     		} catch (Exception e) {	
		     			holder.imgVIPCb.setVisibility(ImageView.GONE); 
		     		}
	    	 }else
	    	 {
	    		 holder.imgVIPCb.setVisibility(ImageView.GONE); 
	    	 }
	     }else
	     {
	    	 holder.imgVIPBs.setVisibility(ImageView.GONE); 
	    	 holder.imgVIPCb.setVisibility(ImageView.GONE);
	    	 holder.lblTitle.setTextColor(Color.rgb(0, 0, 0));
	     }
  	         
	     return arg1;
	 
    }  
    
    static class RqPmHolder {
    	TextView lblTitle,lblPostNum,lblGls,lblPm;
		ImageView imgTx,imgVIPBs, imgVIPCb;
	}

}
