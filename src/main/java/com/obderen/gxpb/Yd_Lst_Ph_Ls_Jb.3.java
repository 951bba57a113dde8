package com.obderen.gxpb;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Yd_Lst_Ph_Ls_Jb extends Activity {

	private ArrayList<Item_YdPx> firstItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> secondItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> thirdItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> fourthItems = new ArrayList<Item_YdPx>();
	private Adp_YdPm_A adapterA;
	private Adp_YdPm_A adapterB;
	private Adp_YdPm_A adapterC;
	private Adp_YdPm_A adapterD;
	private Data_Yd_Pm_Jb dataA, dataB, dataC, dataD;

	private TextView gradeText;
	private TextView rankText;
	private TextView countText;
	private TextView schoolText;

	private TextView firstTabText;
	private TextView secondTabText;
	private TextView thirdTabText;
	private TextView fourthTabText;
	private int currentTab;

	private View dividerView;

	private Data_Yd_Pm_Ls_Jb dataE, dataF, dataG, dataH, dataI, dataJ, dataK, dataL;
	private int periodYear;
	private int periodMonth;
	private int firstTabParam;
	private int secondTabParam;

//    时间相关
	private int displayYear;
	private int displayMonth;
	private int displayDay;

	// 各标签当前页码，为 1 时显示加载提示
	private int firstPage = 1;
	private int secondPage = 1;
	private int thirdPage = 1;
	private int fourthPage = 1;
	private int selectedIndex = 0;
	// 决定 loadData 使用哪种查询
	private int rankMode = 0;

	//筛选相关
	private TextView collegeTab;
	private TextView classTab;
	private TextView thirdFilterTab;
	private String filterText;
	private String nickname = "";

	private ImageView firstTabIndicator;
	private ImageView secondTabIndicator;
	private ImageView thirdTabIndicator;
	private ImageView fourthTabIndicator;

	public MyApplication AppData;
	private String bannerUrl="";

	/**
	 * The four header fields are set directly from the strings given, with no formatting.
	 */
	private void setHeaderInfo(String school, String grade, String rank, String count) {
		schoolText.setText(school);
		rankText.setText(rank);
		countText.setText(count);
		gradeText.setText(grade);
	}

	/**
	 * All four tabs are dimmed and their indicators made transparent, so the caller can then
	 * highlight just the selected one.
	 */
	private void resetTabStyles() {
		firstTabText.setTextColor(Color.rgb(181, 181, 181));
		secondTabText.setTextColor(Color.rgb(181, 181, 181));
		thirdTabText.setTextColor(Color.rgb(181, 181, 181));
		fourthTabText.setTextColor(Color.rgb(181, 181, 181));
		firstTabIndicator.setBackgroundColor(0x00000000);
		secondTabIndicator.setBackgroundColor(0x00000000);
		thirdTabIndicator.setBackgroundColor(0x00000000);
		fourthTabIndicator.setBackgroundColor(0x00000000);
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
	 * transparency. Images are cached in memory and on disk, so a repeat URL need not be fetched
	 * again.
	 */
	private void showImage(String imgUrl,ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
	}

	/**
	 * Every filter tab returns to the same pale background and grey text before one is marked as
	 * chosen.
	 */
	private void resetFilterStyles() {
		collegeTab.setBackgroundColor(Color.rgb(245, 255, 250));
		classTab.setBackgroundColor(Color.rgb(245, 255, 250));
		thirdFilterTab.setBackgroundColor(Color.rgb(245, 255, 250));
		collegeTab.setTextColor(Color.rgb(181, 181, 181));
		classTab.setTextColor(Color.rgb(181, 181, 181));
		thirdFilterTab.setTextColor(Color.rgb(181, 181, 181));
	}

/**
 * 数据加载方法
 * @param useGptype 标签序号
 * @param currentPage 传给查询线程的页码
 */
	private void loadData(int useGptype, int currentPage) {
		// rankMode picks the query: 0 and 1 use Data_Yd_Pm_Ls_Jb (passing 1 or 2 and a trailing 1
		// or 0), 2 uses Data_Yd_Pm_Jb over the whole school. Any other value, or a tab outside 0
		// to 3, starts nothing.
		switch (rankMode) {
		case 0:
			switch (useGptype) {
			case 0:
				// The loading hint is shown only for the first page of a tab, so paging further
				// down keeps the list visible while the next page loads.
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Tab 0 in this mode mixes periodYear with the displayed month and day, while tabs
				// 1 to 3 use displayYear. Tab 1 sends secondTabParam where tabs 2 and 3 send 0.
				dataE = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, periodYear, displayMonth, displayDay, "", 1,
						messageHandler, currentPage, firstPage,AppData.getstrQm());
				// Each call builds and starts a new thread and overwrites the field. Results come
				// back through messageHandler, not through this reference.
				dataE.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataF = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, secondTabParam, "", 1,
						messageHandler, currentPage, secondPage,AppData.getstrQm());
				dataF.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataG = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, 0, "", 1,
						messageHandler, currentPage, thirdPage,AppData.getstrQm());
				dataG.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataH = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, 0, "", 1,
						messageHandler, currentPage, fourthPage,AppData.getstrQm());
				dataH.start();
				break;
			}
			break;
		case 1:
			switch (useGptype) {
			case 0:
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// This mode queries by period (periodYear, periodMonth) instead of the picked
				// date. Only tabs 0 and 1 pass a tab parameter (firstTabParam, secondTabParam);
				// tabs 2 and 3 send 0.
				dataI = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, firstTabParam, "", 0,
						messageHandler, currentPage, firstPage,AppData.getstrQm());
				dataI.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataJ = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, secondTabParam, "", 0,
						messageHandler, currentPage, secondPage,AppData.getstrQm());
				dataJ.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataK = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, 0, "", 0,
						messageHandler, currentPage, thirdPage,AppData.getstrQm());
				dataK.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataL = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, 0, "", 0,
						messageHandler, currentPage, fourthPage,AppData.getstrQm());
				dataL.start();
				break;
			}
			break;
		case 2:
			switch (useGptype) {
			case 0:
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// The scope strings are fixed to "全校" and both trailing ints are 0, so this mode
				// ignores the date and filter fields.
				dataA = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, firstPage,AppData.getstrQm());
				dataA.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataB = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, secondPage,AppData.getstrQm());
				dataB.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataC = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, thirdPage,AppData.getstrQm());
				dataC.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataD = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, fourthPage,AppData.getstrQm());
				dataD.start();
				break;
			}
			break;
		}
	}

    private String endDate;
	private ImageView loadingImage;
	private TextView loadingText;
	DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// DatePicker months are zero based, so 1 is added. Picking the first month, day 7,
			// gives monthOfYear 0 and the text "year-1-7", with no zero padding.
			setSelectedDate(Yd_Lst_Ph_Ls_Jb.this, year+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth));
			setDisplayYear(Yd_Lst_Ph_Ls_Jb.this, year);
			setDisplayMonth(Yd_Lst_Ph_Ls_Jb.this, monthOfYear+1);
			setDisplayDay(Yd_Lst_Ph_Ls_Jb.this, dayOfMonth);
			// The label is refreshed only after year, month and day are all stored, so displayDate
			// reads a consistent set.
			getDateText(Yd_Lst_Ph_Ls_Jb.this).setText(displayDate(Yd_Lst_Ph_Ls_Jb.this));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code is handled; any other result leaves the lists untouched.
		if (resultCode == 10066) {
			// Missing extras read as 0, so an lw other than 1 or 2 changes nothing.
			int lw = data.getIntExtra("lw", 0);
			int lwsl = data.getIntExtra("lwsl", 0);
			// selectedIndex must point into the list of the tab that was current when the child
			// screen opened. currentTab chooses which list and adapter are updated.
			switch (currentTab) {
			case 0:
				// lw 1 adds lwsl to the Iwdbsl count and lw 2 adds it to the Ilwsl count. Values
				// add to the existing count rather than replace it, e.g. 3 plus lwsl 2 gives 5.
				if (lw == 1) {
					firstItems.get(selectedIndex).setIwdbsl(
							firstItems.get(selectedIndex).getIwdbsl() + lwsl);
					// The adapter is notified so the changed row redraws without reloading from
					// the server.
					adapterA.notifyDataSetChanged();
				} else if (lw == 2) {
					firstItems.get(selectedIndex).setIlwsl(
							firstItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterA.notifyDataSetChanged();
				}
				break;
			case 1:
				if (lw == 1) {
					secondItems.get(selectedIndex).setIwdbsl(
							secondItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterB.notifyDataSetChanged();
				} else if (lw == 2) {
					secondItems.get(selectedIndex).setIlwsl(
							secondItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterB.notifyDataSetChanged();
				}
				break;
			case 2:
				if (lw == 1) {
					thirdItems.get(selectedIndex).setIwdbsl(
							thirdItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterC.notifyDataSetChanged();
				} else if (lw == 2) {
					thirdItems.get(selectedIndex).setIlwsl(
							thirdItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterC.notifyDataSetChanged();
				}
				break;
			case 3:
				if (lw == 1) {
					fourthItems.get(selectedIndex).setIwdbsl(
							fourthItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterD.notifyDataSetChanged();
				} else if (lw == 2) {
					fourthItems.get(selectedIndex).setIlwsl(
							fourthItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterD.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
