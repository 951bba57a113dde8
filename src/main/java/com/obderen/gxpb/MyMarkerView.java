package com.obderen.gxpb;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * 折线图选中点上方显示的数值标签（布局中的 Fx_Main_Txt_Title 显示该点的值）。
 */
public class MyMarkerView extends MarkerView {
	private TextView tvContent;
	private float xOffset = 0, yOffset = 0;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.Fx_Main_Txt_Title);
	}

	/** 标签相对所选点的偏移（一般左移半个宽度、上移一个高度，放在点的正上方） */
	public void setOffsets(float x, float y) {
		xOffset = x;
		yOffset = y;
	}

	public float getXOffset() {
		return xOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	/** 选中点变化时刷新显示的数值 */
	public void refreshContent(Entry e, int dataSetIndex) {
		float val = e.getVal();
		// Whole values are shown without a decimal part: 12.0 shows "12", while 12.5 stays "12.5".
		tvContent.setText(val == (int) val ? String.valueOf((int) val) : String.valueOf(val));
	}
}
