package com.obderen.pub;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 取坐标对应的位置名称: F_GetWz 在后台线程里查地址,查到后写进 TextView,
 * 再把位置名称和行号交给 OnGetWzListener(列表用它把名称存回条目)。
 * 查不到时位置名称为 "",条目下次显示时会再查。
 */
public class GPS_WzInfo {
	private TextView tvWz;
	private LatLng lg;
	private Context con;
	private int Ipos;
	private OnGetWzListener wzListener;
	/**
	 * Bound to the main looper so that setText and the listener run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public GPS_WzInfo(TextView tv, LatLng lg, Context c, int pos) {
		this.tvWz = tv;
		this.lg = lg;
		this.con = c;
		this.Ipos = pos;
	}

	public interface OnGetWzListener {
		void OnGetWz(String strWz, int position);
	}

	public void setOnWzListener(OnGetWzListener listener) {
		this.wzListener = listener;
	}

	public void F_GetWz() {
		new Thread() {
			@Override
			public void run() {
				String strWz = "";
				try {
					// Geocoder blocks, which is why this runs on its own thread. Only one result
					// is requested.
					List<Address> lst = new Geocoder(con, Locale.getDefault()).getFromLocation(lg.latitude, lg.longitude, 1);
					if (lst != null && lst.size() > 0 && lst.get(0).getAddressLine(0) != null) {
						strWz = lst.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String sWz = strWz;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The text is set even when the lookup failed, which clears it to "".
						tvWz.setText(sWz);
						if (wzListener != null) {
							wzListener.OnGetWz(sWz, Ipos);
						}
					}
				});
			}
		}.start();
	}
}
