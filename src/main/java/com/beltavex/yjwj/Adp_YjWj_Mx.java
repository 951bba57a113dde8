/*
 * Shows detail items grouped by name. Each outer row is one group with a numbered title and a
 * nested ListView that lists the group's items through Adp_YjWj_Mx_Xm. The constructor builds the
 * groups once from the item list, so getCount and getItem work on groups, not items. On each bind
 * the group's items are gathered again and a new nested adapter is created with the same Handler,
 * so inner taps reach the same receiver. The nested list is then given a fixed height that fits
 * all of its rows.
 */
package com.beltavex.yjwj;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.yjwj.Item_YjWj_Mx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_YjWj_Mx extends BaseAdapter {
	private Context context;
    private int position ;
    private ArrayList<Item_YjWj_Mx> items = new ArrayList<Item_YjWj_Mx>();
    private ArrayList<Item_YjWj_Mx> groups = new ArrayList<Item_YjWj_Mx>();
    private RelativeLayout container;
    private ListView listView;
    private int itemIndex;
    private Item_YjWj_Mx item;
    private Handler handler = new Handler();
    private YjWjMxViewHolder holder; 
	
    
    
    /**
     * Each group entry copies the ids and the name of the first item in its run, with zero and
     * empty values in the other fields. For example, names A, A, B, A give three groups A, B, A,
     * because only a change from the previous name starts a new group.
     */
    public Adp_YjWj_Mx(ArrayList<Item_YjWj_Mx> items, Context context, Handler handler, RelativeLayout container, ListView listView) {
		this.position = 0;
    	this.items = items;
    	this.container = container;
    	String name = "";
    	
		// one group entry per run of consecutive items sharing the same name
		for (int i=0;i<this.items.size();i++) 
    	{
			// An empty name means no group has been started yet.
			if (name.equals("")) 
			{
				name = this.items.get(i).getstrNrMc();
				groups.add(new Item_YjWj_Mx(this.items.get(i).getIWjid(), this.items.get(i).getINrid(), this.items.get(i).getstrNrMc(), 0, "", 0));
			}
			else 
			{
				if (!name.equals(this.items.get(i).getstrNrMc())) {
					name = this.items.get(i).getstrNrMc();
					groups.add(new Item_YjWj_Mx(this.items.get(i).getIWjid(), this.items.get(i).getINrid(), this.items.get(i).getstrNrMc(), 0, "", 0));
				}
			}
    	}
    	this.listView = listView;
        this.context = context;
        this.handler = handler;
    }


	
	


		private void loadImage(String url,ImageView image){
     		
     		DisplayImageOptions options = new DisplayImageOptions.Builder()
     			.showImageOnLoading(R.drawable.t_gg_loading7)
     			.showImageOnFail(R.drawable.t_gg_wrong7)
     			.cacheInMemory(true)
     			.cacheOnDisk(true)
     			.bitmapConfig(Bitmap.Config.RGB_565)
     			.build();
             ImageLoader.getInstance().displayImage(url, image, options);

     	}

		/**
		 * Sums the measured height of every row from the list's adapter. Each row is measured with
		 * spec 0 (unspecified), so it takes its natural height. For example, three rows of 40 px
		 * with 1 px dividers give 120 + 2 = 122.
		 */
		private void setListViewHeight(ListView listView) {
			if (listView == null) {
				return;
			}
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}

			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// A fresh row view is built for each position only so it can be measured, and it
				// is not kept.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight() ;

			}

			// tall enough for every row plus the dividers between them
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			 params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	
		/**
		 * Grows the container by the given amount on top of its current laid-out height.
		 */
		private void expandContainer(int height) {
			ViewGroup.LayoutParams params = container.getLayoutParams();
			params.height = container.getHeight() + height;
			container.setLayoutParams(params);
		}
		
		@Override
		public int getCount() {
			// Returns the number of groups, not the number of items.
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		static class YjWjMxViewHolder {
            TextView title;
            ListView listView;
            /**
             * The items list lives in the holder and is refilled for the group each time the row
             * view is bound.
             */
            private ArrayList<Item_YjWj_Mx> items = new ArrayList<Item_YjWj_Mx>();
            Adp_YjWj_Mx_Xm adapter;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) { 
				holder = new YjWjMxViewHolder(); 
				convertView = LayoutInflater.from(context).inflate(R.layout.yjwj_mx_item,null); 
				  holder.title = (TextView) convertView.findViewById(R.id.YjWj_Mx_lblName);
				  holder.listView = (ListView) convertView.findViewById(R.id.YjWj_Mx_Lv);
				convertView.setTag(holder); 
			} else { 
				holder = (YjWjMxViewHolder) convertView.getTag(); 
			}

			item = groups.get(position);

         	 // Titles are numbered from 1, so position 0 shows "1. " before the name.
         	 holder.title.setText((position+1)+". "+item.getstrNrMc());
         	 // Items are matched to the group by name across the whole list, not only within the
         	 // run the group came from. With names A, A, B, A, each of the two A groups lists all
         	 // three A items.
         	 holder.items = new ArrayList<Item_YjWj_Mx>();
         		 for (int i = 0; i < items.size(); i++) {
					 if (items.get(i).getstrNrMc().equals(item.getstrNrMc())) {
						 holder.items.add(items.get(i));
					 }
				}
    			// A new nested adapter is created on every bind. It shares the outer Handler, so
    			// taps in the nested rows go to the same receiver.
    			holder.adapter = new Adp_YjWj_Mx_Xm(holder.items, context, handler);
    			holder.listView.setAdapter(holder.adapter);
    			holder.adapter.notifyDataSetChanged();
    			// The height is set each time the nested list is filled for a group.
    			setListViewHeight(holder.listView);


			return convertView;
		}
    
}
