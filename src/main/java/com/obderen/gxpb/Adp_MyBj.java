/*
 * Fills rows of R.layout.qy_gx_mylst_item with per-class figures from a list of Item_Gx_MyBj, and
 * reuses rows through a ViewHolder kept in each row's tag. getView takes the item at the given
 * position and copies its name, rank, customer count, current count, completion, finished count,
 * minimum rate and target rate into text views. It formats the monthly ratio to two decimals
 * followed by a percent sign.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_MyBj;

import java.util.ArrayList;

public class Adp_MyBj extends BaseAdapter {
	private ArrayList<Item_Gx_MyBj> items = new ArrayList<Item_Gx_MyBj>();
	private Item_Gx_MyBj currentItem;
	private Context context;
	private Handler handler = new Handler();
	private MyBjViewHolder holder;

	// 班级信息ViewHolder
	static class MyBjViewHolder {
		TextView bjText; // 班级
		TextView rankText; // 排名
		TextView avgCompletionText; // 平均完成度
		TextView customerCountText; // 客户人数
		TextView currentReachText; // 当前达标人数
		TextView completedCountText; // 完成终跑数
		TextView targetRateText; // 目标达标率
		TextView minRateText; // 最低达标率
		TextView ratioText; // 当月地布比
		ImageView passImage; // 考核状态
		RelativeLayout layout;
	}

	// 构造函数
	public Adp_MyBj(ArrayList<Item_Gx_MyBj> data, Context c, Handler h) {
		// Keeps the caller's list itself, not a copy, so getCount and getView always read its
		// current contents.
		items = data;
		this.context = c;
		this.handler = h;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	/**
	 * The id is the position, so ids shift whenever the list is reordered or items are removed.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	// 视图填充
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// With no view to recycle, a row is inflated, each child is looked up once and the holder
		// goes into the tag. A recycled row gets its holder back from that tag instead of
		// searching again.
		if (arg1 == null) {
			holder = new MyBjViewHolder();
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.qy_gx_mylst_item, null);
			holder.bjText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblBj); // 班级
			holder.rankText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblPm); // 排名
			holder.avgCompletionText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblRjWc); // 平均完成度
			holder.customerCountText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblKhZrs); // 客户人数
			holder.currentReachText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblDqYdZrs); // 当前达标人数
			holder.targetRateText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZsGl); // 目标达标率
			holder.minRateText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblYdZdGl); // 最低达标率
			holder.completedCountText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblWcZgls); // 完成终跑数
			holder.passImage = (ImageView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_imgHg); // 考核状态
			holder.ratioText = (TextView) arg1
					.findViewById(R.id.Qy_Gx_MyLst_Item_lblDBL); // 当月地布比
			holder.layout = (RelativeLayout) arg1
					.findViewById(R.id.relativeLayout5); // 图片布局

			arg1.setTag(holder);
		} else {
			holder = (MyBjViewHolder) arg1.getTag();
		}

		// 获得当前项Item对象
		currentItem = items.get(arg0);

		// 班级信息数据
		if (Double.valueOf(currentItem.getstrKhGl()) != 0.0) {
			boolean isHg = (Double.valueOf(currentItem.getstrWcGl())
					/ Double.valueOf(currentItem.getstrKhGl()) * 100 >= 100) ? true
					: false;
		}

		// Every text view is set on each call, because a recycled row still carries the previous
		// item's values.
		holder.bjText.setText(String.valueOf(currentItem.getstrBjMc())); // 班级
		holder.rankText.setText(String.valueOf(currentItem.getstrPm())); // 排名
		holder.customerCountText.setText(currentItem.getstrKhRs()); // 客户人数
		holder.currentReachText.setText(currentItem.getstrDqYdRs()); // 当前达标人数
		holder.avgCompletionText.setText(currentItem.getstrWcGl()); // 平均完成度
		holder.completedCountText.setText(currentItem.getStrZgls());
		holder.minRateText.setText(currentItem.getstrZdGl()); // 最低达标率
		holder.targetRateText.setText(currentItem.getstrZsGl()); // 目标达标率
		// Formatting uses the default locale, so a getDdbl() of 12.3456 gives "12.35%", or
		// "12,35%" where the decimal separator is a comma. %.2f needs a floating-point or
		// BigDecimal argument, otherwise format throws.
		holder.ratioText.setText(String.format("%.2f", // 当月地布比
				currentItem.getDdbl())
				+ "%");

		return arg1;
	}

}
