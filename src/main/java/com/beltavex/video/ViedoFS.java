/*
 * A VideoView that reports the full size its parent offers instead of the video's aspect-fitted
 * size, so the picture stretches to fill the layout.
 */
package com.beltavex.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ViedoFS extends VideoView {
	
	public ViedoFS(Context context, AttributeSet attrs, int defStyleAttr) {
		   super(context, attrs, defStyleAttr);
		  }

		   public ViedoFS(Context context, AttributeSet attrs) {
		   super(context, attrs);
		  }

		   public ViedoFS(Context context) {
		   super(context);
		  }
  
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算控件的宽高
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
