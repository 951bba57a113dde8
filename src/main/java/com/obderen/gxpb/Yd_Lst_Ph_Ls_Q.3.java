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
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.pub.SecretUtil;
import java.util.ArrayList;

public class Yd_Lst_Ph_Ls_Q extends Activity  {  
	
	private SecretUtil secretUtil=new SecretUtil();

	

    private ImageView menuButton;


    

	private ImageView  badgeView;
	private TextView emptyHintText;
    
	private TextView dateLabel;
	private ImageView searchButton;
	private TextView monthButton;
	
	private ImageView monthIcon;
	private ImageView dayIcon;
	

	private TextView countLabel;
	private ImageView avatarView;

	private TextView amountText;
	private TextView dateText;
	private TextView assessText;
	private TextView authorText;
	private TextView sortText2;
	
	private TextView startText;
	private String dateString;
	   
	
		private TextView collegeButton, classButton,emptyHint;
		private Data_Yd_Pm_Ls_Q dataSource;
		private Data_Yd_Pm_Q rankDataTwo;
		
		private Data_Yd_Pm_Ls_Q fansData;
		
		
		
		private Data_Yd_Pm_Q monthData;
		private Data_Yd_Pm_Q rankDataFour;
		
		private int selectedIndex=0;
		
		private int pageNoOne=1;
		private int pageNoA=1;
		private int pageNoB=1;
		private int pageNoC=1;
		
		
		
		private int listOffset;
		
		private int categoryIndex=0;
		
		

	
	public MyApplication AppData;//全局变量

	private Adp_YdPm_A_LsView adapterF;
	



	private ArrayList<Item_YdPx> itemsThree=new ArrayList<Item_YdPx>();

	private Data_Yd_Pm_Ls_Q bjListTaskOne;
	private Data_Yd_Pm_Ls_Q bjListTaskTwo;
	private Data_Yd_Pm_Ls_Q bjListTaskThree;
	private Data_Yd_Pm_Ls_Q bjListTaskFour;
	

	private Adp_YdPm_A_LsView adapterD;
	private Adp_YdPm_A_LsView adapterE;

	
	private ArrayList<Item_YdPx> dayPosts=new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsTwo=new ArrayList<Item_YdPx>();
	
	private Data_Yd_Pm_Q dayData;
	
	private Adp_YdPm_A_LsView adapterDayList;
	private Data_Yd_Pm_Ls_Q friendData;
	private ArrayList<Item_YdPx> followList=new ArrayList<Item_YdPx>();
	
	private Data_Yd_Pm_Ls_Q listDataFour;

	// Starts the loader thread for the given category and tab; shows the loading hint on the first page
	private void loadList(int mode, int page) {
		// Each category and tab pair starts its own loader thread and keeps the reference in a
		// separate field. Results come back through messageHandler, so this method returns before
		// any data arrives. AppData.getP_MyInfo() must be non-empty, because every branch reads
		// element 0.
		switch (categoryIndex) {
			case 0:
				// Categories 0 and 1 use the same Data_Yd_Pm_Ls_Q loader and differ only in the
				// filter string: empty for 0, "bj" for 1.
				switch (mode) {
					case 0:
						// Each tab has its own page counter (pageNoOne, pageNoA, pageNoB, pageNoC
						// for modes 0 to 3). The loading hint appears only when that counter is 1,
						// so fetching later pages leaves the list on screen.
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						friendData = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoOne, AppData.getstrQm());
						friendData.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						dataSource = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoA, AppData.getstrQm());
						dataSource.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						fansData = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoB, AppData.getstrQm());
						fansData.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						listDataFour = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoC, AppData.getstrQm());
						listDataFour.start();
						break;
				}
				break;
			case 1:
				switch (mode) {
					case 0:
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskOne = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoOne, AppData.getstrQm());
						bjListTaskOne.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskTwo = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoA, AppData.getstrQm());
						bjListTaskTwo.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskThree = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoB, AppData.getstrQm());
						bjListTaskThree.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskFour = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoC, AppData.getstrQm());
						bjListTaskFour.start();
						break;
				}
				break;
			// Category 2 uses Data_Yd_Pm_Q instead. Its second argument follows mode as 0→1, 1→2,
			// 2→3, 3→0, so changing the tab order means changing these constants too.
			case 2:
				switch (mode) {
					case 0:
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						dayData = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								1,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoOne, AppData.getstrQm());
						dayData.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						rankDataTwo = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								2,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoA, AppData.getstrQm());
						rankDataTwo.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						monthData = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								3,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoB, AppData.getstrQm());
						monthData.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						rankDataFour = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								0,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoC, AppData.getstrQm());
						rankDataFour.start();
						break;
				}
				// A categoryIndex other than 0, 1 or 2, or a mode outside 0 to 3, starts no loader
				// and changes no view.
				break;
		}
	}
/**
 * Sets all four tab labels to grey (181,181,181) and clears their icon backgrounds, so the caller
 * can then highlight just the selected tab.
 */
private void resetTabColors() {
		sortText2.setTextColor(Color.rgb(181, 181, 181));
	    authorText.setTextColor(Color.rgb(181, 181, 181));
	    monthButton.setTextColor(Color.rgb(181, 181, 181));
	    dateLabel.setTextColor(Color.rgb(181, 181, 181));
	    
	    searchButton.setBackgroundColor(Color.TRANSPARENT);
	    menuButton.setBackgroundColor(Color.TRANSPARENT);
	    monthIcon.setBackgroundColor(Color.TRANSPARENT);
	    dayIcon.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Restores the three header buttons to the unselected look: light background (245,255,250) and
	 * grey text.
	 */
	private void resetHeaderColors() {
	    collegeButton.setBackgroundColor(Color.rgb(245, 255, 250));  
	    classButton.setBackgroundColor(Color.rgb(245, 255, 250));
	    emptyHint.setBackgroundColor(Color.rgb(245, 255, 250));
	    
	    collegeButton.setTextColor(Color.rgb(181, 181, 181));
	    classButton.setTextColor(Color.rgb(181, 181, 181));
	    emptyHint.setTextColor(Color.rgb(181, 181, 181));
	}

	/**
	 * Shows the loading drawable while the image is fetched and the error drawable if it fails.
	 * Results are cached in memory and on disk.
	 */
	private void showImage(String urlstr, ImageView imageView) {
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    	.showImageOnLoading(R.drawable.t_gg_loading7)
	        .showImageOnFail(R.drawable.t_gg_wrong7)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
	    ImageLoader.getInstance().displayImage(urlstr, imageView, options);
	}

	/**
	 * The count argument goes to countLabel and the other three go to their matching text views.
	 * The argument order differs from the field order.
	 */
	private void showInfo(String date, String count, String assess, String amount) {
	    dateText.setText(date);
	  	assessText.setText(assess);
	    amountText.setText(amount);
	    countLabel.setText(count);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only result code 10066 is handled; any other result leaves the lists unchanged. data is
        // read without a null check on this path.
        if(resultCode==10066){
        	// lw selects which counter to increase, and lwsl is the amount to add. A missing extra
        	// counts as 0, which adds nothing.
        	int lw=data.getIntExtra("lw", 0);
        	int lwsl=data.getIntExtra("lwsl", 0);
        	
        	// listOffset picks the list and adapter: 0 is followList/adapterDayList, 1 is
        	// itemsThree/adapterF, 2 is itemsTwo/adapterE, 3 is dayPosts/adapterD. selectedIndex
        	// must still be a valid index in that list, or get() throws.
        	switch(listOffset){
        	case 0:
        		// lw 1 adds to Iwdbsl and lw 2 adds to Ilwsl. Any other lw value changes nothing
        		// and skips the refresh.
        		if(lw==1){
            		followList.get(selectedIndex).setIwdbsl(followList.get(selectedIndex).getIwdbsl()+lwsl);
            		// The adapter must be notified, or the row keeps showing the old count until
            		// the next redraw.
            		adapterDayList.notifyDataSetChanged();
            	}else if(lw==2){
            		followList.get(selectedIndex).setIlwsl(followList.get(selectedIndex).getIlwsl()+lwsl);
            		adapterDayList.notifyDataSetChanged();
            	}
        		break;
        	case 1:
        		if(lw==1){
            		itemsThree.get(selectedIndex).setIwdbsl(itemsThree.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterF.notifyDataSetChanged();
            	}else if(lw==2){
            		itemsThree.get(selectedIndex).setIlwsl(itemsThree.get(selectedIndex).getIlwsl()+lwsl);
            		adapterF.notifyDataSetChanged();
            	}
        		break;
        	case 2:
        		if(lw==1){
            		itemsTwo.get(selectedIndex).setIwdbsl(itemsTwo.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterE.notifyDataSetChanged();
            	}else if(lw==2){
            		itemsTwo.get(selectedIndex).setIlwsl(itemsTwo.get(selectedIndex).getIlwsl()+lwsl);
            		adapterE.notifyDataSetChanged();
            	}
        		break;
        	case 3:
        		if(lw==1){
            		dayPosts.get(selectedIndex).setIwdbsl(dayPosts.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterD.notifyDataSetChanged();
            	}else if(lw==2){
            		dayPosts.get(selectedIndex).setIlwsl(dayPosts.get(selectedIndex).getIlwsl()+lwsl);
            		adapterD.notifyDataSetChanged();
            	}
        		break;
        	}
        	
        	
        }
    }
DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        			// DatePicker months are zero-based, so month 2 with day 7 becomes realMonth 3
        			// and the string "year-3-7". Neither month nor day is zero-padded.
        			int realMonth = month + 1;
        			Yd_Lst_Ph_Ls_Q.setCurrentUserId(Yd_Lst_Ph_Ls_Q.this, String.valueOf(year) +"-"+ String.valueOf(realMonth) +"-"+ String.valueOf(day));
        			
        			// Year, month and day are stored separately after the combined string, and all
        			// of them are set before the label text is refreshed from getKeyword.
        			Yd_Lst_Ph_Ls_Q.setSortMode(Yd_Lst_Ph_Ls_Q.this, year);
        			Yd_Lst_Ph_Ls_Q.setViewMode(Yd_Lst_Ph_Ls_Q.this, realMonth);
        			Yd_Lst_Ph_Ls_Q.setFilterMode(Yd_Lst_Ph_Ls_Q.this, day);
        			
        			Yd_Lst_Ph_Ls_Q.getTvShare(Yd_Lst_Ph_Ls_Q.this).setText(Yd_Lst_Ph_Ls_Q.getKeyword(Yd_Lst_Ph_Ls_Q.this));	
    }
};
	
}
