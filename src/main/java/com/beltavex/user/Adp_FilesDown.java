/*
 * Lists Item_FilesDown records, one row each showing name, file type, size, upload time and
 * download count, every field but the name behind a fixed caption, plus a download control. Rows
 * are recycled through a FilesDownHolder kept in the view's tag. Tapping the download control does
 * no work here. It sends a Message with what set to 3 and the row position in arg1 to the Handler
 * given to the constructor, which leaves the handling to that Handler's owner.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.user.Item_FilesDown;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_FilesDown extends BaseAdapter{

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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FilesDownHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_fileslst_item, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblName);
			holder.fileTypeView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblRsTj);
			holder.sizeView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblPbInfo);
			holder.downloadCountView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblJbInfo);
			holder.uploadTimeView = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblScSj);
			holder.downButton = (TextView) convertView.findViewById(R.id.Qy_ZzJgLst_Item_lblDown);
			convertView.setTag(holder);
		} else {
			holder = (FilesDownHolder) convertView.getTag();
		}
		
		// currentItem is overwritten on every bind and only describes the row being filled right
		// now.
		currentItem = items.get(position);
		
		//设置值
		holder.nameView.setText(currentItem.getStrWjMc());
		holder.fileTypeView.setText("文件类型："+currentItem.getStrwjLx());
		holder.sizeView.setText("文件大小："+currentItem.getStrWjDx());
		holder.uploadTimeView.setText("上传时间："+currentItem.getStrFbSj());
		
		// The count is turned into text with String.valueOf and wrapped between a caption and the
		// suffix 次.
		holder.downloadCountView.setText("下载次数："+String.valueOf(currentItem.getIXzCs())+"次");
		
		// The position is written to the button's tag on every bind, so a recycled row that now
		// shows a different file reports its current position and not the one it was created for.
		holder.downButton.setTag(position);
		// A new listener is set on each bind and replaces the previous one on that button.
		holder.downButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// findViewById checks the view's own id first, so this returns the tapped button
				// itself, whose tag holds the position stored at bind time.
				TextView sign = (TextView) v.findViewById(R.id.Qy_ZzJgLst_Item_lblDown);
				// The tag is an Integer; its string form is parsed back, so a tag of 4 becomes
				// arg1 = 4.
				int position = Integer.valueOf(sign.getTag().toString());
				Message message = new Message();
				message.arg1 = position;
				message.what = 3;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}
	
	/**
	 * The Handler passed here replaces the default one created with the field, so every click
	 * message goes to the caller.
	 */
	public Adp_FilesDown(ArrayList<Item_FilesDown> items, Context context,Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	private FilesDownHolder holder;
	private Handler handler = new Handler();
	private Context context;
	private ArrayList<Item_FilesDown> items = new ArrayList<Item_FilesDown>();

	private Item_FilesDown currentItem;
	private int spareFlag;
	private int spareIndex;
	private int spareCount;
	
	static class FilesDownHolder {
		TextView nameView;
		TextView fileTypeView;
		TextView sizeView;
		TextView uploadTimeView;
		TextView downloadCountView;
		TextView downButton;
	}
}
