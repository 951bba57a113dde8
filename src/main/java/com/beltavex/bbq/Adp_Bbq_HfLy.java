/*
 * Shows a list of Item_BbQ_Ly entries in fx_pl_lst_item rows: author name, message text, a line
 * joining a time with getstrLyCs, and an avatar image. A delete label appears only on rows whose
 * getIlyrId equals the user id given to the constructor. Tapping that label sends code 46 to the
 * supplied Handler with the row position in arg1. The adapter removes nothing itself, so the
 * handler must change the list and refresh the view. Rows are recycled through a ViewHolder kept
 * in the view's tag.
 */
package com.beltavex.bbq;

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

import com.belvotia.bbq.Item_BbQ_Ly;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_Bbq_HfLy extends BaseAdapter {
	
	// 上下文
    private Context context;  

    // 处理消息
    private Handler handler = new Handler();
    
    // 当前用户Id
    private int currentUserId = 0;
    
    // 当前实体类
    private Item_BbQ_Ly currentItem;
    
    // ViewHolder控件集合
    private ViewHolder viewHolder;
    
    private ArrayList<Item_BbQ_Ly> items = new ArrayList<Item_BbQ_Ly>();
    
    /***
     * 构造函数
     * ***/
    public Adp_Bbq_HfLy(int userid, ArrayList<Item_BbQ_Ly> items, Context context,Handler handler) {
      
    	this.items = items;
                 
    	// Each item's getIlyrId is compared with this id to decide whether that row's delete label
    	// is shown.
    	this.currentUserId = userid;
    	
        this.context = context;
        
        // Replaces the Handler from the field initializer, which the no-argument constructor
        // creates and which needs a Looper on the constructing thread.
        this.handler = handler;
        
    }
    
    // 控件集合
    static class ViewHolder {
		TextView authorView;
		TextView contentView;
		TextView replyView;
		TextView timeView;
		TextView deleteView;
		ImageView avatarView;
		RelativeLayout layout;
	}
    
    @Override  
    public int getCount() {  
          
        return items.size();
        
    }  
    
    @Override  
    public Object getItem(int item) {  
          
        return items.get(item);
        
    }  
    
    @Override  
    public long getItemId(int id) {  
          
        // The id is the position itself, so it follows the row and not the entry when the list
        // changes.
        return id;  
    }

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
    	// Without a recycled view a row is inflated with a null parent, so the root's layout_
    	// attributes are dropped, and its children are cached in a new holder.
    	if (convertView == null) {
			viewHolder = new ViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.fx_pl_lst_item,  null);
			
			viewHolder.authorView = (TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjR);
			viewHolder.replyView = (TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjSj);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.Fx_Pl_Item_ImgTx);
			// timeView is bound to the Fx_Pl_Item_lblPjNr view and later receives getstrLyNr,
			// while replyView receives the time line.
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblPjNr);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.Fx_Pl_Item_lblHf);;
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.Fx_Pl_Item_Rel);
			viewHolder.deleteView = (TextView)convertView.findViewById(R.id.Fx_Pl_Item_lblDel);
			
			convertView.setTag(viewHolder);  
					
		}else {
				/*复用Holder*/  
				viewHolder = (ViewHolder) convertView.getTag();  
		}
		
		this.currentItem = items.get(position);
              
        /*第一步：设置datas，传递进来的列表数据*/  
        viewHolder.authorView.setText(currentItem.getstrUserName());
        viewHolder.timeView.setText(currentItem.getstrLyNr());  
        // String concatenation puts the time, two spaces, then getstrLyCs after the fixed prefix;
        // a null part would print as null.
        viewHolder.replyView.setText("留言于"+currentItem.getstrLySj()+"  "+currentItem.getstrLyCs());  
        
        // Hidden on every bind, including recycled rows, so this view never shows content left
        // over from an earlier row.
        viewHolder.contentView.setVisibility(View.GONE);
        
        // Both branches set visibility, so a recycled row that showed the label for the user's own
        // message hides it for another author's.
        if(currentItem.getIlyrId()==currentUserId){
        	viewHolder.deleteView.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.deleteView.setVisibility(View.GONE);
        }
        
        // 设置头像
        if(currentItem.getstrTx().equals("")){
			// Cancels any avatar request still pending on this reused ImageView before the default
			// avatar is set, so a late result cannot replace it.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarView);
			viewHolder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
		}else{
			// A non-empty avatar path is appended to a fixed media server base URL.
			loadImage(new StringBuilder("http://media.example:8803/").append(currentItem.getstrTx()).toString(), viewHolder.avatarView);
		}
        // Re-tagged on each bind so a recycled label reports the row it now shows.
        viewHolder.deleteView.setTag(position);
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView lbl = (TextView) v.findViewById(R.id.Fx_Pl_Item_lblDel);
				// iLid is the row position read from the tag, not an item id, so the handler must
				// look the entry up in its own list by that position.
				int iLid = Integer.valueOf(lbl.getTag().toString());
				Message msg = new Message();
				msg.what = 46;
				msg.arg1 = iLid;
				handler.sendMessage(msg); // 向Handler发送消息
			}
		});

        // 返回视图
        return convertView;
        
    }
    
    // 加载网络图片
	private void loadImage(String url,ImageView image){
		// The default avatar drawable is used both while loading and on failure, so a failed load
		// looks the same as having no avatar.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
		.showImageOnFail(R.drawable.t_myinfo_tx_mr)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, image, options);
		}
}
