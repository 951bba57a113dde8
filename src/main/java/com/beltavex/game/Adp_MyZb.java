package com.beltavex.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.game.Item_MyZb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 游戏背包列表:每行一件装备或物品,点击一行向Game_Main发送12,arg1为行号
 */
public class Adp_MyZb extends BaseAdapter {
	private ArrayList<Item_MyZb> items;
	private Context context;
	private Handler handler;

	public Adp_MyZb(ArrayList<Item_MyZb> items, Context context, Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	static class ViewHolder {
		TextView nameView;
		TextView countView;
		TextView descView;
		ImageView picView;
	}

	// 根据名称获取对应资源ID
	private int getResourceByReflect(String imageName) {
		try {
			Field field = R.drawable.class.getField(imageName);
			return field.getInt(field.getName());
		} catch (Exception e) {
			return 0;
		}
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_zb_lst_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblZbMc);
			holder.countView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblZbSl);
			holder.descView = (TextView) convertView.findViewById(R.id.User_Zb_Lst_Item_lblZbSm);
			holder.picView = (ImageView) convertView.findViewById(R.id.User_Zb_Lst_Item_ImgPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Item_MyZb item = items.get(position);
		holder.nameView.setText(item.getstrZbMc());
		holder.countView.setText("数量   \u00D7" + String.valueOf(item.getIzbsl()));
		holder.descView.setText("体力+" + item.getIzbTl() + "  动力+" + item.getIzbDl());
		if (item.getstrZbPic().equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.picView);
			holder.picView.setImageResource(getResourceByReflect(item.getstrLocPic()));
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.t_gg_loading7)
					.showImageOnFail(R.drawable.t_gg_wrong7)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage("http://server.example:8803/" + item.getstrZbPic(), holder.picView, options);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 12;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
