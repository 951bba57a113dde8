package com.obderen.fydj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

//访客申请详情：FyFk_Main / FyFk_MyLst 以 xItem 传入
public class FyFk_View extends Activity
{
	private Item_FkJl xItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_fkview);
		// Callers must always pass xItem, because every field below is read from it.
		xItem = (Item_FkJl) getIntent().getSerializableExtra("xItem");

		((ImageView) findViewById(R.id.Fy_FkView_ImgFh)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		((TextView) findViewById(R.id.Fy_FkView_lblDwMc)).setText(xItem.getstrDwMc());
		((TextView) findViewById(R.id.Fy_FkView_lblZt)).setText(Adp_FkMy.F_ZtMc(xItem.getIzt()));
		((TextView) findViewById(R.id.Fy_FkView_lblSqInfo)).setText(xItem.getstrSqrMc() + "(" + xItem.getstrFkDw() + ")，身份证号：" + xItem.getstrSqrSfzh()
				+ "，联系电话：" + xItem.getstrSqrDh() + "，找" + xItem.getstrBmMc() + "：" + xItem.getstrBfrMc() + "，" + xItem.getstrBfSy()
				+ "，预计拜访时间：" + xItem.getstrYySj() + "，申请时间：" + xItem.getstrSqSj());
		// Status 0 is pending, so no review fields exist yet. Any other status shows the reviewer,
		// the pass counts and the pass end date.
		if (xItem.getIzt() == 0)
		{
			((TextView) findViewById(R.id.Fy_FkView_lblShInfo)).setText("等待审核");
		}
		else
		{
			((TextView) findViewById(R.id.Fy_FkView_lblShInfo)).setText("审核人：" + xItem.getstrShrMc() + "，审核时间：" + xItem.getstrShSj()
					+ "，" + xItem.getstrShSm() + "，可通行次数：" + String.valueOf(xItem.getIyxtxcs()) + "，已通行次数：" + String.valueOf(xItem.getIytxcs())
					+ "，通行截止：" + xItem.getstrYxTxJsRq());
		}
		F_ViewTx(xItem.getstrXcm(), (ImageView) findViewById(R.id.Fy_FkView_ImgXcm));
		F_ViewTx(xItem.getstrHsBg(), (ImageView) findViewById(R.id.Fy_FkView_ImgHsBg));
	}

	private void F_ViewTx(String strImg, ImageView ImgTx)
	{
		// An empty path means nothing was uploaded. The placeholder is shown and no request is
		// made.
		if (strImg.equals(""))
		{
			ImgTx.setImageResource(R.drawable.t_picwsc);
			return;
		}
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// these photos take. They are also cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// strImg is a path relative to the file server root.
		ImageLoader.getInstance().displayImage("http://files.example:8803/" + strImg, ImgTx, options);
	}
}
