/*
 * Shows one contest entry belonging to the current user: its pictures, text, submit time, review
 * state and vote totals. onCreate builds the window and starts an entry loader that reports back
 * through mHandler; case 1 fills the screen from the first loaded item and then starts a
 * vote-count loader, whose case 3 result fills the vote line. Picture taps in the grid arrive as
 * case 51 and swap the large image, while taps on the large image or the vote line open other
 * screens. picUrls, selectedPos and the two vote totals are shared between these handler cases and
 * the click listeners.
 */
package com.beltavex.jstp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_Shop_GvPic;
import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class JsHd_MyTpXxView extends Activity {

	
	/**
	 * Picture paths relative to the image server, filled once in case 1 and read by the grid
	 * adapter, case 51 and the full-screen viewer.
	 */
	private 	ArrayList<String> picUrls = new ArrayList<String>();

	private ImageView 					backImage;
	private ImageView 					picImage;
	private GridView 					thumbGrid;
	private TextView 					contentText;
	private TextView 					submitTimeText;
	private TextView 					reviewStatusText;
	private TextView 					voteInfoText;
	private RelativeLayout 				thumbnailLayout;
	
	private RelativeLayout.LayoutParams 	gridParams;
	private Adp_Shop_GvPic 				picAdapter;
	
	public  MyApplication 				AppData;
	private Context 					context;
	
	private Data_JsTprCount 			voteCountLoader;
	private Data_JsHdTpLst 				entryLoader;
	private Item_JsTp 					entryItem;
	
	/**
	 * Stays 0 when the launching intent carries no "id" extra.
	 */
	private int 						workId=0; 		// 作品ID
	private boolean 					loaded=false;
	private int 						selectedPos=0;	// 已选择图片索引
	/**
	 * Set by case 3 and forwarded to the vote list screen, so that screen gets 0 if opened before
	 * the counts arrive.
	 */
	private int 						totalVoters=0;	// 投票总人数
	private int 						totalVotes=0;   // 投票总票数
	
	/*****************查找布局中的所有NumberPicker*********** ******************/
    private  List<NumberPicker> findNumberPickers(ViewGroup viewGroup){ 
        // Only LinearLayout children are searched recursively; a nested LinearLayout's non-empty
        // result is returned as it is, without pickers already collected at this level.
        List<NumberPicker> npList=new ArrayList<NumberPicker>();  
        View child=null; 
        if(null!=viewGroup){ 
            for(int i=0;i<viewGroup.getChildCount();i++){ 
                child=viewGroup.getChildAt(i); 
                if(child instanceof NumberPicker){ 
                    npList.add((NumberPicker)child); 
                } 
                else if(child instanceof LinearLayout){ 
                    List<NumberPicker> result=findNumberPickers((ViewGroup)child); 
                    if(result.size()>0){ 
                        return result; 
                    } 
                } 
            } 
        } 
        return npList; 
    }; 
     
    /** 调整NumberPicker大小 */ 
    private void styleNumberPicker(NumberPicker np) { 
        // Width is 80 raw pixels, not scaled by screen density.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0); // 4个参数按顺序分别是左上右下
        np.setLayoutParams(params);
    } 
     
    /** 调整布局中所有NumberPicker大小 */ 
    private void styleNumberPickers(FrameLayout frameLayout){
        List<NumberPicker> npList=findNumberPickers(frameLayout); 
        for(NumberPicker np:npList){ 
        	styleNumberPicker(np); 
        } 
    } 
	
	// 显示图片
	private void displayImage8(String uri,ImageView iv){
		DisplayImageOptions options;
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// alpha.
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) 		// resource or drawable
				.showImageOnFail(R.drawable.t_gg_wrong7) 					// resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565) 						// 防止内存溢出的
				.build();
		ImageLoader.getInstance().displayImage(uri,iv,options);
	}
	protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urls3) {
		// The same position is sent both as "ipos" and "image_index", and callers here pass the
		// same list for both URL extras.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urls3);	// 获取图片地址
		intent.putExtra("ilx", 0);
		startActivityForResult(intent,0); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_lst_mytpxx);
		
		AppData=(MyApplication)getApplication();
		context=this;
		workId=getIntent().getIntExtra("id",0); 	// 获取作品ID
		setStatusBarFullTransparent();
		// This call replaces the flags set by setStatusBarFullTransparent, so on API 23+
		// LAYOUT_STABLE is dropped and the light-status-bar flag is added.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // 状态栏文字反色
		}

		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// 获取控件句柄
		backImage =(ImageView)findViewById(R.id.JxTp_Lst_MyTpXx_ImgFh); 
		picImage =(ImageView)findViewById(R.id.JxTp_Lst_MyTpXx_ImgPic); 
		thumbnailLayout =(RelativeLayout)findViewById(R.id.relativeLayout3); 
		submitTimeText =(TextView)findViewById(R.id.JxTp_Lst_MyTpXx_lblTjSj); 
		reviewStatusText =(TextView)findViewById(R.id.JxTp_Lst_MyTpXx_lblShQk); 
		voteInfoText =(TextView)findViewById(R.id.JxTp_Lst_MyTpXx_lblTpXx); 
		contentText =(TextView)findViewById(R.id.JxTp_Lst_MyTpXx_lblNr); 
		thumbGrid =(GridView)findViewById(R.id.JxTp_Lst_MyTpXx_Gv);
		
		backImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}});

		voteInfoText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent();
				// entryItem is only assigned in handler case 1, so this relies on that result
				// having arrived first.
				intent.putExtra("id",entryItem.getIid());
				intent.putExtra("zrs",totalVoters);
				intent.putExtra("zps",totalVotes);
				intent.setClass(context, JsHd_TpRLst.class);
				startActivityForResult(intent,0); 
			}});
		
		picImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				imageBrower(selectedPos, picUrls,picUrls);
			}});
		
	    // The handler and the code 1 are passed in, matching case 1 below; the current user's id
	    // is read from the first MyInfo entry, so that list must be non-empty.
	    entryLoader=new Data_JsHdTpLst(workId,(int)AppData.getP_MyInfo().get(0).getIUserId(),1,0
	    		,(int)AppData.getP_MyInfo().get(0).getIUserId(),"",mHandler,1,AppData.getstrQm());
	    entryLoader.start();
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}

    /*******************************  // Handler 函数************************************************/
	public 	Handler mHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) 
        {
    		Intent appData=new Intent();
    		switch (msg.what) 
           {	
    		   case 1:
    		    	// An empty result shows a toast and closes the screen; the break skips
    		    	// everything else in case 1.
    		    	if(!(entryLoader.getLc().size()>0))
    		    	{
    		    		Toast.makeText(JsHd_MyTpXxView.this,"未查到数据，请重试！",Toast.LENGTH_LONG).show();
   	    		    	finish();
	    		    	break;
    		    	}
    		    	// Only the first item of the loaded list is shown.
    		    	entryItem=entryLoader.getLc().get(0);
    		    	// 设置图片信息
    		    	if(!entryItem.getstrZpDzs().equals(""))
    		    	{
    		    		// A value such as "a.jpg,b.jpg" yields two paths; an empty segment, as in
    		    		// "a,,b", stays in the list and later shows the no-picture drawable in
    		    		// case 51.
    		    		String strArray[]=entryItem.getstrZpDzs().split(",");
    		    		
    		    		for(int i=0;i<strArray.length;i++)
    		    			picUrls.add(strArray[i]);

    		    		// 创建适配器，填充数据到网格
    		    		thumbnailLayout.setVisibility(View.VISIBLE);
	    		    	// The first picture becomes the large image, matching selectedPos starting
	    		    	// at 0.
	    		    	displayImage8("http://wd.example:8803/"+picUrls.get(0),picImage);
    		    		// One column per picture keeps all thumbnails in a single row.
    		    		thumbGrid.setNumColumns(picUrls.size());
    		    		gridParams =(android.widget.RelativeLayout.LayoutParams) thumbGrid.getLayoutParams();
    		    		// Each cell is 80 units times the scale factor from MyInfo; with a factor
    		    		// of 1.5 and two pictures the grid is 120 high and 240 wide.
    		    		gridParams.height=(int)(AppData.getP_MyInfo().get(0).getFblXs()*80.0);
    		    		gridParams.width=(int)(picUrls.size()*80*AppData.getP_MyInfo().get(0).getFblXs());
    		    		thumbGrid.setLayoutParams(gridParams);

    		    		// The adapter receives mHandler, the channel by which case 51 below
    		    		// reports the tapped picture index.
    		    		picAdapter=new Adp_Shop_GvPic(picUrls,context,mHandler,0);
    	    			thumbGrid.setAdapter(picAdapter);
    	    			picAdapter.notifyDataSetChanged();
    		    	}
    		    	else
    		    		thumbnailLayout.setVisibility(View.GONE);
    		    	
    		    	contentText.setText(entryItem.getstrTpNr());

    		    	// 设置提交信息
    		    	submitTimeText.setText("您于"+entryItem.getstrBmSj()+"提交参赛作品");
    		    	
    		    	// 设置审核信息
    		    	switch(entryItem.getIzt())
    		    	{
    		    	   case 0:
    		    		   reviewStatusText.setText("您所提交的参赛作品还未被审核");
    		    		   voteInfoText.setVisibility(View.GONE);
    		    		   reviewStatusText.setTextColor(Color.rgb(192, 192, 192)); // #C0C0C0
    		    		   break;
    		    	   case -1:
    		    		   reviewStatusText.setText("您所提交的参赛作品已于"+entryItem.getstrShSj()+"未审核通过，未通过原因："+entryItem.getstrShSm());
	    		    	   voteInfoText.setVisibility(View.GONE);
	    		    	   reviewStatusText.setTextColor(Color.RED);
	    		    	   break;
    		    	   case 1:
    		    		   reviewStatusText.setText("您所提交的参赛作品已于"+entryItem.getstrShSj()+"审核通过");
    		    		   voteInfoText.setVisibility(View.VISIBLE);
    		    		   reviewStatusText.setTextColor(Color.rgb(108, 122, 129)); // #6C7A81
    		    		   break;
    		    	}
    		    	// 装载投票数
    		    	voteCountLoader=new Data_JsTprCount(entryItem.getIid(),mHandler,3,AppData.getstrQm());
    		    	voteCountLoader.start();

    		    	break;	
    		   case 3:
    		    	// Both totals are kept in fields so the vote line click can forward them.
    		    	totalVoters=voteCountLoader.getIZrs();
    		    	totalVotes=voteCountLoader.getIZps();
    		    	voteInfoText.setText("您的作品已被"+String.valueOf(totalVoters)+"人投了"+String.valueOf(totalVotes)+"票  点击查看详情");
    		        break;
         		   case 51:
    				// arg1 is used as the index into picUrls without a range check, so the sender
    				// must supply a valid position.
    				if(picUrls.size()>0)
    				{
    					// Remembering the index makes a tap on the large image open the viewer at
    					// the picture now shown.
    					selectedPos=msg.arg1;
    					
    					if(picUrls.get(selectedPos).equals("")){
    						picImage.setImageResource(R.drawable.t_main_nopic); 
        				}
    					else
    						displayImage8("http://wd.example:8803/"+picUrls.get(selectedPos),picImage);
    				}
    		    	break;
    		   case 99:
    	    		// Code 99 only shows a failure toast and leaves the screen open.
    	    		Toast.makeText(JsHd_MyTpXxView.this,"数据处理失败！", Toast.LENGTH_LONG).show();
    	    		break;
    		  default:
                 break;
           }
    		super.handleMessage(msg);
        }
    };
    
 // 设置透明状态栏
    protected void setStatusBarFullTransparent() {
        // On API 21+ the window draws behind a fully transparent status bar; on API 19 and 20 the
        // system translucent bar is used instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
