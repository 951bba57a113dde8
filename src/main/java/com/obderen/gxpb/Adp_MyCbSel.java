/*
 * Shows each Item_VipCbSel as a row with a title built from its level value and an icon chosen by
 * drawable name. getView reuses row views through a CbSelHolder tag and applies a font loaded from
 * the given assets to the title. It then resolves the icon: a non-empty name is looked up as a
 * field of R.drawable by reflection, and an empty name falls back to a fixed drawable.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.user.Item_VipCbSel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_MyCbSel extends BaseAdapter {
	private ArrayList<Item_VipCbSel> items = new ArrayList<Item_VipCbSel>();
	private Context context;
	private AssetManager assets;
	
	private Class resClass = R.drawable.class;
	private Field field = null;
    private Handler handler = new Handler();
	
	private Item_VipCbSel currentItem;
	
	private CbSelHolder holder;
	
	public Adp_MyCbSel(AssetManager as, ArrayList<Item_VipCbSel> list,  Context c, Handler hand){
		this.context = c;
		this.items = list;
		this.handler = hand;
		this.assets = as;
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CbSelHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.fx_main_item_f, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.Fx_Main_Txt_Title);
		
			holder.iconView = (ImageView) convertView.findViewById(R.id.Fx_Main_ImgIco);
			convertView.setTag(holder);
		} else {
			holder = (CbSelHolder) convertView.getTag();
		}
		this.currentItem = items.get(position);

		// The typeface is read from the asset file on every bind, so the font file must exist at
		// this path in the assets passed to the constructor.
		Typeface kaibold = Typeface.createFromAsset(assets, "fonts/font1.ttf");
		holder.titleView.setTypeface(kaibold);
		
		holder.titleView.setText("VIP"+currentItem.getstrCbDj()+"可用");
		
		if (!currentItem.getstrCbMc().equals("")) {
			
			String strico = currentItem.getstrCbMc();
			// A name with no matching R.drawable field throws NoSuchFieldException. The catch
			// drops it, and the image is not set for this bind.
			try {
				// resolve the drawable id by its resource name
				Field field = resClass.getField(currentItem.getstrCbMc());
				// getInt ignores its object argument for a static field, so passing the name
				// string still returns the generated drawable id.
				int resId = field.getInt(field.getName());
				holder.iconView.setImageResource(resId);
			} catch (Exception e) {
				
			}
			

		} else {
			holder.iconView.setImageResource(R.drawable.t_ydlw_4001);
		}
		
		return convertView;
	}
	
	static class CbSelHolder {
		TextView titleView;
		ImageView iconView;
		
	}

}
