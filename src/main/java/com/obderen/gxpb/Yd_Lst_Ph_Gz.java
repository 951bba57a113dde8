package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

public class Yd_Lst_Ph_Gz extends Activity {
	public MyApplication AppData;
	// 0 shows distances in kilometres, anything else in steps
	private int scrollOffsetA = 0;

	private ImageView photoImageView;
	private ImageView levelImageView;
	private TextView nickTextView;
	private TextView distanceLabel;
	private TextView placeTextView;
	private TextView jobTextView;
	private TextView ageTextView;
	private TextView cityTextView;
	private TextView signTextView;
	private TextView followTextView;
	private TextView introTextView;
	private ImageView tabIndicator0;
	private ImageView tabIndicator3;
	private ImageView avatarImage;

	private String distance0;
	private String duration0;
	private String rank0;
	private String distance1;
	private String duration1;
	private String rank1;
	private String distance2;
	private String duration2;
	private String rank2;
	private String distance3;
	private String duration3;
	private String rank3;

	private int currentType;
	private Adp_YdPm_Gz adapterType0;
	private Adp_YdPm_Gz adapterType1;
	private Adp_YdPm_Gz adapterType2;
	private Adp_YdPm_Gz adapterType3;

	private ArrayList<Item_YdPx> itemsType0 = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsType1 = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsType2 = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsType3 = new ArrayList<Item_YdPx>();

	private Data_Yd_Pm_Gz data0;
	private Data_Yd_Pm_Gz data1;
	private Data_Yd_Pm_Gz data2;
	private Data_Yd_Pm_Gz data3;
	private int page0 = 1;
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	// position of the list item whose gifts are being updated
	private int intP0 = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code applies a change. A missing "lw" extra defaults to 0, which
		// matches neither branch, so the list stays as it is.
		if (resultCode == 10066) {
			int iType = data.getIntExtra("lw", 0);
			int iSl = data.getIntExtra("lwsl", 0);
			// The list to update is picked by the tab shown now. intP0 must still index a row of
			// that list, or get throws IndexOutOfBoundsException.
			switch (currentType) {
			case 0:
				// Type 1 adds iSl to the Iwdbsl count and type 2 adds it to the Ilwsl count. Both
				// add to the current value rather than replace it, so a repeated result adds
				// again.
				if (iType == 1) {
					itemsType0.get(intP0).setIwdbsl(
							itemsType0.get(intP0).getIwdbsl() + iSl);
					adapterType0.notifyDataSetChanged();
				} else if (iType == 2) {
					itemsType0.get(intP0).setIlwsl(
							itemsType0.get(intP0).getIlwsl() + iSl);
					adapterType0.notifyDataSetChanged();
				}
				break;
			case 1:
				if (iType == 1) {
					itemsType1.get(intP0).setIwdbsl(
							itemsType1.get(intP0).getIwdbsl() + iSl);
					adapterType1.notifyDataSetChanged();
				} else if (iType == 2) {
					itemsType1.get(intP0).setIlwsl(
							itemsType1.get(intP0).getIlwsl() + iSl);
					adapterType1.notifyDataSetChanged();
				}
				break;
			case 2:
				if (iType == 1) {
					itemsType2.get(intP0).setIwdbsl(
							itemsType2.get(intP0).getIwdbsl() + iSl);
					adapterType2.notifyDataSetChanged();

				} else if (iType == 2) {
					itemsType2.get(intP0).setIlwsl(
							itemsType2.get(intP0).getIlwsl() + iSl);
					adapterType2.notifyDataSetChanged();
				}
				break;
			case 3:
				if (iType == 1) {
					itemsType3.get(intP0).setIwdbsl(
							itemsType3.get(intP0).getIwdbsl() + iSl);
					adapterType3.notifyDataSetChanged();

				} else if (iType == 2) {
					itemsType3.get(intP0).setIlwsl(
							itemsType3.get(intP0).getIlwsl() + iSl);
					adapterType3.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Resets both bottom labels to grey text with a background of 0, which is fully transparent,
	 * before one of them is marked again.
	 */
	private void resetBottomTabs() {
		placeTextView.setTextColor(Color.rgb(181, 181, 181));
		placeTextView.setBackgroundColor(0);

		jobTextView.setTextColor(Color.rgb(181, 181, 181));
		jobTextView.setBackgroundColor(0);
	}

	/**
	 * Clears every top tab's colour and indicator, so only the tab set after this call stays
	 * highlighted.
	 */
	private void resetTopTabs() {
		ageTextView.setTextColor(Color.rgb(181, 181, 181));
		cityTextView.setTextColor(Color.rgb(181, 181, 181));
		signTextView.setTextColor(Color.rgb(181, 181, 181));
		followTextView.setTextColor(Color.rgb(181, 181, 181));

		tabIndicator0.setBackgroundColor(0);
		levelImageView.setBackgroundColor(0);
		photoImageView.setBackgroundColor(0);
		tabIndicator3.setBackgroundColor(0);
	}

	/**
	 * Each tab keeps its own page counter and loader, so a request for one tab does not change
	 * another tab's paging. The first entry of getP_MyInfo must exist here.
	 */
	private void requestList(int iType, int iF) {
		switch (iType) {
		case 0:
			data0 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, resField, iF, page0,
					scrollOffsetA, AppData.getstrQm());
			data0.start();
			break;
		case 1:
			data1 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, resField, iF, page1,
					scrollOffsetA, AppData.getstrQm());
			data1.start();
			break;
		case 2:
			data2 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, resField, iF, page2,
					scrollOffsetA, AppData.getstrQm());
			data2.start();
			break;
		case 3:
			data3 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, resField, iF, page3,
					scrollOffsetA, AppData.getstrQm());
			data3.start();
			break;
		}
	}

	private void showImage(String strImageUrl, ImageView imageView) {
		// RGB_565 stores no alpha channel and uses half the memory of ARGB_8888, so transparent
		// parts of an image are not kept.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		com.nostra13.universalimageloader.core.ImageLoader image = ImageLoader
				.getInstance();
		image.displayImage(strImageUrl, imageView, options);
	}

	private void bindItem(String iR, String Img, String sInfo, String iD,
			int iT, int iType) {
		introTextView.setText(sInfo);
		// An empty image name falls back to a built-in avatar chosen by the user's sex. Img must
		// not be null, or equals throws.
		if (Img.equals("")) {
			if (AppData.getP_MyInfo().get(0).getStrUserSex().equals("男")) {
				avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		} else {
			String strImageUrl = "http://images.example:8803/" + Img;
			showImage(strImageUrl, avatarImage);
		}
		String sF = "0分钟";
		if (iT > 0) {
			// The hour form is used only when iT is strictly above 3600. For example, 3725 gives
			// 1时2分, while exactly 3600 falls to the next branch and shows 60分.
			if (iT > 60 * 60) {
				// iT / 3600 is already integer division, so floor leaves the value unchanged.
				int iH = (int) Math.floor(iT / 3600);
				int iM = (int) Math.floor((iT - iH * 3600) / 60);
				sF = String.valueOf(iH) + "时" + String.valueOf(iM) + "分";
			} else if (iT > 60) {
				int iM = (int) Math.floor(iT / 60);
				sF = String.valueOf(iM) + "分";
			} else {
				sF = String.valueOf(iT) + "分";
			}
		}
		// The derived values are stored in the slot for the given type, so each tab keeps its own
		// rank, distance and time.
		switch (iType) {
		case 0:
			distance0 = iD;
			duration0 = sF;
			rank0 = iR;
			nickTextView.setText("第" + rank0 + "名");
			if (scrollOffsetA == 0) {
				distanceLabel.setText(distance0 + "公里");
			} else {
				// In steps mode the distance string must parse as a number, or Double.valueOf
				// throws NumberFormatException. The fraction is cut off, so "1234.9" shows as
				// 1234步.
				Double dbB = Double.valueOf(distance0);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 1:
			distance1 = iD;
			duration1 = sF;
			rank1 = iR;
			nickTextView.setText("第" + rank1 + "名");
			if (scrollOffsetA == 0) {
				distanceLabel.setText(distance1 + "公里");
			} else {
				Double dbB = Double.valueOf(distance1);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 2:
			distance2 = iD;
			duration2 = sF;
			rank2 = iR;
			nickTextView.setText("第" + rank2 + "名");
			if (scrollOffsetA == 0) {
				distanceLabel.setText(distance2 + "公里");
			} else {
				Double dbB = Double.valueOf(distance2);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 3:
			distance3 = iD;
			duration3 = sF;
			rank3 = iR;
			nickTextView.setText("第" + rank3 + "名");
			if (scrollOffsetA == 0) {
				distanceLabel.setText(distance3 + "公里");
			} else {
				Double dbB = Double.valueOf(distance3);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		}
	}

}
