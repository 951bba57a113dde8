/*
 * Binds Item_YdPm_Td entries to list rows, using the same recycle-and-cache ViewHolder pattern as
 * a row tag. Each row shows the item's name, a count-and-progress line chosen by mode, and its
 * rank. Tapping either the rank label or the whole row sends one kind of Message, what 35, to the
 * caller's Handler. That message carries the row position and the item's getstrTdBh() string.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_YdPm_Td;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_YdPm_Td extends BaseAdapter {
	private ArrayList<Item_YdPm_Td> items = new ArrayList<Item_YdPm_Td>();
	private Item_YdPm_Td currentItem;
	private Context context;
	private Handler handler = new Handler();
	private int mode;
	private ViewHolder holder;
	
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	
	public Adp_YdPm_Td(ArrayList<Item_YdPm_Td> paramItems,Context paramContext,Handler paramHandler,int paramMode){
		items = paramItems;
		mode = paramMode;
		context = paramContext;
		handler = paramHandler;
	}
	
	static class ViewHolder {
    TextView nameLabel,countLabel,rankLabel;
		RelativeLayout layout;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null){
			holder = new ViewHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.yd_px_lst_td_item, null);
			holder.nameLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Td_Item_lblTdMc);
			holder.countLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Td_Item_lblTdRs);
			holder.rankLabel = (TextView) v.findViewById(R.id.Yd_Px_Lst_Td_Item_lblWdPm);
			holder.layout = (RelativeLayout) v.findViewById(R.id.Yd_Px_Lst_Td_Item_Rel);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
    currentItem = items.get(position);
    holder.nameLabel.setText(currentItem.getstrTdMc());
		// Mode 0 divides getIgls() by 1000 and labels the result Km; any other mode shows the raw
		// figure labelled 步.
		if(mode==0){
			holder.countLabel.setText("共有"+currentItem.getstrTdRs()+"人,完成"+String.valueOf(currentItem.getIgls()/1000)+"Km");
		}else{
			holder.countLabel.setText("共有"+currentItem.getstrTdRs()+"人,完成"+String.valueOf(currentItem.getIgls())+"步");
		}
    holder.rankLabel.setText("第"+String.valueOf(currentItem.getIpm())+"名");
	
		// The position is stored as a tag and read back at click time, so a recycled row reports
		// the item it currently shows.
		holder.rankLabel.setTag(position);
		holder.rankLabel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TextView lblMember = (TextView) v.findViewById(R.id.Yd_Px_Lst_Td_Item_lblWdPm);
				int iPosition = Integer.valueOf(lblMember.getTag().toString());
				Message m = new Message();
				m.obj = items.get(iPosition).getstrTdBh();
				m.arg1 = iPosition;
				m.what = 35;
				handler.sendMessage(m);
			}
			
		});
		// The row sends the same what 35 message as the rank label, so a tap anywhere on the row
		// has the same effect.
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				RelativeLayout lblMember = (RelativeLayout) v.findViewById(R.id.Yd_Px_Lst_Td_Item_Rel);
				int iPosition = Integer.valueOf(lblMember.getTag().toString());
				Message m = new Message();
				m.obj = items.get(iPosition).getstrTdBh();
				m.arg1 = iPosition;
				m.what = 35;
				handler.sendMessage(m);
			}
			
		});
    return v;
	}
}
