/*
 * Turns a list of Item_QgJxInfo records into rows of the wdzp_lst_item layout. getView inflates a
 * row once, keeps its child views in an Hv holder stored as the view's tag, and on every bind
 * copies the record's text into those views. It hides the rating, internal-job and recommendation
 * parts of the row, and shows either a default avatar or one loaded through ImageLoader. A tap on
 * a row's main layout goes to the Handler given to the constructor as a message that carries the
 * row position.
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

public class Adp_QgJxInfo_Lst extends BaseAdapter
{
	private ArrayList<Item_QgJxInfo>	xInfo		 = new ArrayList<Item_QgJxInfo>();
	private Item_QgJxInfo				xFw;
	private Hv							hv;
	private Handler						Hd			 = new Handler();
	private int							Ipos		 = 0;
	private Context						Con;
	private Activity					Ac;
	private int							xIndex;
	private ArrayList<String>			ArrUrl;

	/**
	 * Keeps a reference to the caller's list rather than a copy of it. The handler passed in
	 * replaces the one created when the field is initialised, and it receives all row clicks.
	 */
	public Adp_QgJxInfo_Lst(ArrayList<Item_QgJxInfo> xInfo, Context sCon, Activity sAc, Handler h)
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
		// The list position doubles as the item id, since records carry no id of their own here.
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
		RelativeLayout Rel;// 大布局
		RelativeLayout RelJlTj;// 简历推荐单元
		CircleImageView ImgTx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child view is looked up once. A recycled row takes the holder back from its tag and
		// skips the findViewById calls.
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
			convertView.setTag(hv);
		}
		else
		{
			hv = (Hv) convertView.getTag();
		}

		// Every field is rewritten on each bind, because a recycled row still shows the values of
		// the record it last displayed.
		xFw = xInfo.get(position);
		hv.lblZpZt.setText(xFw.getstrTitle());
		hv.lblXc.setText(xFw.getstrGwXc());
		hv.lblGw.setText(xFw.getstrGwMc());
		hv.lblJxFs.setText(xFw.getstrJxMs());
		hv.lblQyPf.setText(xFw.getstrQyPf());
		// Contact name and phone share one line; a contact "王" with phone "123" shows as "王
		// 电话：123".
		hv.lblLxR.setText(xFw.getstrLxR() + "    电话：" + xFw.getstrLxDh());
		hv.lblGsMc.setText(xFw.getstrGsMc());
		hv.lblQyPf.setVisibility(View.GONE);
		hv.lblNbGz.setVisibility(View.GONE);
		// 简历推荐单元信息隐藏
		hv.RelJlTj.setVisibility(View.GONE);
		// 异步加载图片
		if (xFw.getstrLxRtx().equals(""))
		{
			// An empty avatar path gets the bundled default picture. Setting it explicitly also
			// replaces an avatar left over from a recycled row.
			hv.ImgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
		}
		else
		{
			F_ViewTx("http://img.example:8803/" + xFw.getstrLxRtx(), hv.ImgTx);
		}

		// 设置标记

		hv.Rel.setTag(position);
		// The position tag is refreshed on every bind, so a recycled row reports its current
		// position. The listener reads the tag back from the view instead of capturing the
		// position.
		hv.Rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// v is the tapped layout itself, and findViewById matches a view's own id first,
				// so this returns v, whose tag is the position stored at bind time.
				RelativeLayout Rel = (RelativeLayout) v.findViewById(R.id.relativeLayout4);
				Ipos = Integer.valueOf(Rel.getTag().toString());
				Message Ms = new Message();
				Ms.arg1 = Ipos;
				// what 11 is sent for a row tap, and arg1 is the index into the list given to the
				// constructor.
				Ms.what = 11;
				Hd.sendMessage(Ms);
			}
		});// 注册监听

		return convertView;
	}

	// 查看头像
	private void F_ViewTx(String sUrl, ImageView xIV)
	{
		// Loads sUrl asynchronously into the view, with a loading drawable until the image arrives
		// and a failure drawable if it cannot be fetched. Memory and disk caching avoid fetching
		// the image again when rows scroll back, and RGB_565 uses two bytes per pixel instead of
		// four.
		DisplayImageOptions zOp = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(sUrl, xIV, zOp);
	}
}
