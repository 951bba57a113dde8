/*
 * Shows the resumes the user has submitted as rows of the wdzp_lst_item layout, one per
 * Item_QgJxInfo record. Beyond the posting details, each row fills the recommendation section with
 * the submission time, an invitation reply and a status text chosen from the record's status code.
 * Views are found once per inflated row and kept in an Hv holder on the view tag, and every bind
 * overwrites them so recycled rows show current data. Tapping a row's main layout sends the row
 * position to the Handler supplied by the constructor.
 */
package com.obderen.qgjx;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

// 投简历

public class Adp_QgJxInfo_Lst_Tj extends BaseAdapter
{
	private ArrayList<Item_QgJxInfo>	xInfo	= new ArrayList<Item_QgJxInfo>();
	private Item_QgJxInfo				xFw;
	private Hv							hv;
	private Handler						Hd		= new Handler();
	private int							Ipos	= 0;
	private Context						Con;
	private Activity					Ac;
	private int							xIndex;
	private ArrayList<String>			ArrUrl;

	/**
	 * Holds the caller's list by reference. The supplied handler replaces the default one and
	 * receives row-click messages.
	 */
	public Adp_QgJxInfo_Lst_Tj(ArrayList<Item_QgJxInfo> xInfo, Context sCon, Activity sAc, Handler h)
	{
		this.xInfo = xInfo;
		Con = sCon;
		Hd = h;
		Ac = sAc;
	}

	@Override
	public int getCount()
	{
		return xInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return xInfo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position serves as the id; records expose no other key here.
		return position;
	}

	// ViewHolder，提高效率
	static class Hv
	{
		TextView lblZpZt;// 招聘头衔
		TextView lblXc;// 薪酬
		TextView lblGw;// 岗位
		TextView lblJxFs;// 经历
		TextView lblQyPf;// 企业规模
		TextView lblLxR;// 联系人
		TextView lblNbGz;// 内部工作
		TextView lblGsMc;// 公司名称
		TextView lblJlTjSj; // 简历推荐时间
		TextView lblJlYySj; // 简历邀约说明
		TextView lblJlZt; // 简历状态
		RelativeLayout Rel;// 大布局
		RelativeLayout RelJlTj;// 简历推荐单元
		CircleImageView ImgTx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflation and the findViewById lookups happen only for a new row. A recycled row reuses
		// the holder saved in its tag.
		if (convertView == null)
		{
			hv = new Hv();
			convertView = LayoutInflater.from(Con).inflate(R.layout.wdzp_lst_item, null);
			hv.ImgTx = (CircleImageView) convertView.findViewById(R.id.WdZp_Lst_Item_ImgTx);
			hv.lblZpZt = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpBt);
			hv.lblXc = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpXc);
			hv.lblGw = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblZpGw);
			hv.lblJxFs = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJxFs);
			hv.lblQyPf = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblQyPf);
			hv.lblLxR = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblLxR);
			hv.lblNbGz = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblTjQy);
			hv.lblGsMc = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblLxDh);
			hv.Rel = (RelativeLayout) convertView.findViewById(R.id.relativeLayout4);
			hv.RelJlTj = (RelativeLayout) convertView.findViewById(R.id.relativeLayout5);
			// The three recommendation views exist in the shared row layout; only this adapter
			// looks them up and fills them.
			hv.lblJlTjSj = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlTjSj);
			hv.lblJlYySj = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlYyXx);
			hv.lblJlZt = (TextView) convertView.findViewById(R.id.WdZp_Lst_Item_lblJlZt);
			convertView.setTag(hv);
		}
		else
		{
			hv = (Hv) convertView.getTag();
		}

		// All views are rewritten on every bind so that nothing from the record a recycled row
		// last showed remains.
		xFw = xInfo.get(position);
		hv.lblZpZt.setText(xFw.getstrTitle());
		hv.lblXc.setText(xFw.getstrGwXc());
		hv.lblGw.setText(xFw.getstrGwMc());
		hv.lblJxFs.setText(xFw.getstrJxMs());
		hv.lblQyPf.setText("您于" + xFw.getstrZdSj() + "投的简历");
		hv.lblLxR.setText(xFw.getstrLxR() + "    电话：" + xFw.getstrLxDh());
		hv.lblGsMc.setText(xFw.getstrGsMc());
		hv.lblQyPf.setVisibility(View.GONE);
		hv.lblNbGz.setVisibility(View.GONE);
		// 投简历时间
		hv.lblJlTjSj.setText("简历提交时间：" + xFw.getstrZdSj());
		// 判断邀约说明
		if (xFw.getstrYySm().equals(""))
		{
			// An empty invitation note hides the reply line.
			hv.lblJlYySj.setVisibility(View.GONE);
			// For status 6 with no note, a standard reply asking the applicant to contact the
			// company is written, while the visibility set just above is left in place.
			if (xFw.getIzt() == 6)
			{
				hv.lblJlYySj.setText("邀约回复：请您联系本公司进行面试");
			}
		}
		else
		{
			// A non-empty note has to set VISIBLE explicitly, since a recycled row may have hidden
			// this view for an earlier record.
			hv.lblJlYySj.setVisibility(View.VISIBLE);
			hv.lblJlYySj.setText("邀约回复：" + xFw.getstrYySm());
		}
		// 设置简历操作状态值
		hv.lblJlZt.setText("当前状态：暂无");
		// The default text is written before the switch, so codes outside 1, 2, 3, 4 and 6 (such
		// as 5 or 0) show "暂无" instead of a recycled row's old status. The codes map to: 1 not yet
		// read, 2 noticed, 3 hired, 4 not hired, 6 invited to interview.
		switch (xFw.getIzt())
		{
			case 1:
				hv.lblJlZt.setText("当前状态：您投的简历还未被查阅");
				break;

			case 2:
				hv.lblJlZt.setText("当前状态：对方已关注您的简历");
				break;

			case 3:
				hv.lblJlZt.setText("当前状态：您已被录用");
				break;

			case 4:
				hv.lblJlZt.setText("当前状态：您未被录用");
				break;

			case 6:
				hv.lblJlZt.setText("当前状态：您已被邀约面试");
				break;
		}

		// 异步加载图片
		if (xFw.getstrLxRtx().equals(""))
		{
			// An empty avatar path gets the default picture, which also replaces any avatar a
			// recycled row was still showing.
			hv.ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
		}
		else
		{
			F_ViewTx("http://img.example:8803/" + xFw.getstrLxRtx(), hv.ImgTx);
		}

		// 设置标记

		hv.Rel.setTag(position);
		// The row position is stored in the tag on every bind; the listener reads that tag rather
		// than the getView argument.
		hv.Rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// v is the tapped layout, and findViewById checks the view's own id first, so this
				// yields v and the position tagged at bind time.
				RelativeLayout Rel = (RelativeLayout) v.findViewById(R.id.relativeLayout4);
				Ipos = Integer.valueOf(Rel.getTag().toString());
				Message Ms = new Message();
				Ms.arg1 = Ipos;
				Ms.what = 11;
				// The handler receives what 11 with arg1 set to the tapped row's index in the
				// adapter's list.
				Hd.sendMessage(Ms);
			}
		});// 注册监听

		return convertView;
	}

	// 查看头像
	private void F_ViewTx(String sUrl, ImageView xIV)
	{
		// Shows a loading drawable until the download completes and a failure drawable if it
		// fails. Images are cached in memory and on disk, and decoded as RGB_565 at two bytes per
		// pixel.
		DisplayImageOptions zOp = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(sUrl, xIV, zOp);
	}
}
