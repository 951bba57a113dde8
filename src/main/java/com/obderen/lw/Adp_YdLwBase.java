/*
 * List adapter that shows each Item_YdLwBase as a row with a name, a description, a price line and
 * a picture. Rows are reused through a ViewHolder stored in the view tag. When an item's picture
 * string is empty, the image is found by reflection on R.drawable using the item's number. Tapping
 * a row's lblGmZs label sends message 12, with the row position in arg1, to the handler given to
 * the constructor.
 */
package com.obderen.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_YdLwBase extends BaseAdapter {

    private Context Con;
    private ArrayList<Item_YdLwBase> xInfo = new ArrayList<Item_YdLwBase>();
    private Item_YdLwBase xFw;
    private Handler Hd = new Handler();
    private ViewHolder hv;
    private Class drawable = R.drawable.class;
    private Field field = null;


    /**
     * The list is kept by reference, so changes the caller makes appear after the adapter is told
     * to refresh.
     */
    public Adp_YdLwBase(ArrayList<Item_YdLwBase> lst, Context con, Handler hdl) {
        xInfo = lst;
        Con = con;
        Hd = hdl;
    }

    public int getCount() {
        return xInfo.size();
    }

    public Object getItem(int i) {
        return xInfo.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        // A row is inflated only when there is no recycled view. Otherwise its holder comes back
        // from the tag.
        if (view == null) {
            hv = new ViewHolder();
            view = LayoutInflater.from(Con).inflate(R.layout.yd_lst_lwitem, null);

            hv.lblLwMc= (TextView) view.findViewById(R.id.Yd_Lst_LwItem_lblLwMc);
            hv.lblLwJz = (TextView) view.findViewById(R.id.Yd_Lst_LwItem_lblLwJz);
            hv.lblLwSm= (TextView) view.findViewById(R.id.Yd_Lst_LwItem_lblLwSm);
            hv.lblGmZs = (TextView) view.findViewById(R.id.Yd_Lst_LwItem_lblLwZs);
            hv.ImgPic = (ImageView)view.findViewById(R.id.Yd_Lst_LwItem_imgPic);
            view.setTag(hv);

        } else {
            hv = (ViewHolder) view.getTag();
        }

        xFw = xInfo.get(i);
        hv.lblLwMc.setText(xFw.getstrLwMc());
        hv.lblLwSm.setText(xFw.getstrLwSm());
        hv.lblLwJz.setText("需要" +String.valueOf(xFw.getIlwjz()) + "位动币" );
        // The placeholder is set first so that a recycled row never keeps the previous item's
        // picture when the lookup below is skipped or fails.
        hv.ImgPic.setImageResource(R.drawable.gg_placeholder);
        if (xFw.getstrPic().equals("")) {

            String strPicId = "R.drawable." + "t_ydlw_" + String.valueOf(xFw.getIlwno());
            try {
                // Looks up the static field t_ydlw_<lwno>; lwno 3, for example, gives t_ydlw_3.
                // getInt ignores its argument for a static field. A missing drawable throws, the
                // exception is swallowed, and the placeholder stays.
                field = drawable.getField("t_ydlw_" + String.valueOf(xFw.getIlwno()));
                int imgid = field.getInt(field.getName());
                hv.ImgPic.setImageResource(imgid);
            }catch (Exception e){}
        }
        // The position is stored on the label so the click handler reads the current row index
        // from the view it receives.
        hv.lblGmZs.setTag(i);

        hv.lblGmZs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view passed to onClick is the label itself, and findViewById returns the
                // view itself when the id matches.
                TextView txtLwBm = (TextView) view.findViewById(R.id.Yd_Lst_LwItem_lblLwZs);
                int intIx = Integer.valueOf(txtLwBm.getTag().toString());

                Message xmsg = new Message();
                xmsg.arg1 = intIx;
                xmsg.what = 12;
                Hd.sendMessage(xmsg);

            }
        });
        return view;
    }

    static class ViewHolder{
        public TextView lblLwMc, lblLwSm, lblLwJz, lblGmZs;
        ImageView ImgPic;
    }

}
