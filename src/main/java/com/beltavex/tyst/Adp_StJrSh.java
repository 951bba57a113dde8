/*
 * Lists Item_StQd records as rows with a name, a place, a phone, a request time, a sex icon, an
 * avatar and a fixed action label. getView reuses rows through a JrShViewHolder kept in the row
 * tag. On every bind it rewrites each shown value and hides the gxWz text line. Avatars load
 * through Universal Image Loader from a fixed file server prefix, with a default drawable when the
 * item has none. Tapping the avatar posts what 45 and tapping the action label posts what 33, each
 * with the row position in arg1, to the caller's Handler.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.GPS_WzInfo;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_StJrSh extends BaseAdapter 
{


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
   
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        if (convertView == null) 
        {
        	holder = new JrShViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cl_tycy_lst_item_b, null);
            
            holder.nameText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblName);
            holder.csText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblCs);
            holder.applyTdText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblSqTd);
            holder.optText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblOpt);
            holder.noteText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblNote);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_ImgXb);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_imgTx);
            holder.gxWzText = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblGxWz);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
            convertView.setTag(holder); 
        }
        else 
        {
        	holder = (JrShViewHolder) convertView.getTag();
        }
        currentItem = items.get(position);
    
        // Set on every bind, so a recycled row never shows this line whatever the layout's default
        // is.
        holder.gxWzText.setVisibility(View.GONE);//gone为删除，invisible为不可见但占据空间
        
        holder.nameText.setText(currentItem.getstrUserName());
        holder.csText.setText(currentItem.getstrQdDd());
        // The phone value is shown behind a fixed label. The request time below is shown the same
        // way.
        holder.applyTdText.setText("联系电话：" + currentItem.getstrVipCb());
        holder.noteText.setText("申请时间：" + currentItem.getStrQdQsSj());
        holder.optText.setText("处理");	
        
        // Only the exact string "男" selects the first icon. Any other value, the empty string
        // included, selects the other icon, and a null sex value would throw.
        if(currentItem.getstrUserSex().equals("男"))
        {
        	holder.sexImage.setImageResource(R.drawable.t_usersex_man);
        }
        else
        {
        	holder.sexImage.setImageResource(R.drawable.t_usersex_gril);
        }
        
        // The avatar's pending load is cancelled first, so an earlier request from a recycled row
        // cannot overwrite the default avatar. A null avatar value would throw on equals.
        if(currentItem.getstrTx().equals("")){  
        	ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
        	holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
        }
        else{
        	 // A non-empty avatar value is appended unchanged to the fixed server prefix to form
        	 // the URL.
        	 loadImage("http://files.example:8803/" + currentItem.getstrTx(), holder.avatarImage);
        }
        
        holder.avatarImage.setTag(position);
        holder.avatarImage.setOnClickListener(new View.OnClickListener() 
        {
  			@Override
  			public void onClick(View v) 
  			{
  				ImageView nTmpImageView = (ImageView) v.findViewById(R.id.Cl_TdCy_Lst_Item_B_imgTx);

  				// The tag is the position set at bind time. Its text is parsed into an Integer,
  				// which is unboxed into arg1.
  				Integer nSelectedPosition = Integer.valueOf(v.getTag().toString());
  				
				Message message = new Message();
		        message.what = 45;
		        message.arg1 = nSelectedPosition;
				handler.sendMessage(message);
  			}
  		});
    	
    	holder.optText.setTag(position);
    	holder.optText.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				TextView nTmpLabel= (TextView) v.findViewById(R.id.Cl_TdCy_Lst_Item_B_lblOpt);
			    // This parses the position the same way, from the action label's own tag, so each
			    // message carries the row that was bound last.
			    int selectedPosition = Integer.valueOf(nTmpLabel.getTag().toString());
				Message message = new Message();
		        message.what = 33;
		        message.arg1 = selectedPosition;
				handler.sendMessage(message);
			}
		});
        
		return convertView;
	}


    /**
     * The default avatar serves as both the loading image and the failure image, so a missing or
     * broken file looks the same as an item with no avatar. Images are cached in memory and on
     * disk and decoded as RGB_565.
     */
    private void loadImage(String strImgUrl, ImageView img) {
		ImageLoader nImageLoader = ImageLoader.getInstance();
		DisplayImageOptions nOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_myinfo_tx_mr).showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		nImageLoader.displayImage(strImgUrl, img, nOptions);
	}
    
    private String keyword = "";
    private GPS_WzInfo locationInfo;
    private Class drawableClass=R.drawable.class;;
    private Field drawableField =null;
    private Item_StQd currentItem;
    private SecretUtil secretUtil = new SecretUtil();
    private JrShViewHolder holder;
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
    private Handler handler = new Handler();
    private Context context;
    String extra;
   
    /**
     * The list is kept by reference, and the keyword and extra values are stored in fields as
     * given.
     */
    public Adp_StJrSh( ArrayList<Item_StQd> lstItem, String strKeyword, Context context, Handler handler, String extra) 
	{
		this.items = lstItem;
		this.keyword = strKeyword;
	    this.context = context;
	    this.handler = handler;
	    this.extra = extra;
    }
    
    static class JrShViewHolder  { 
    	TextView nameText;
    	TextView csText;
    	TextView applyTdText;
    	TextView noteText;
    
    	TextView optText;
    	ImageView sexImage;
    	ImageView avatarImage;
    	TextView gxWzText;
    	RelativeLayout layout;
    }
}
