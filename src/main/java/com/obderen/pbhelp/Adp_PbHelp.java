/*
 * Binds a list of help items to list rows: each row shows a title and a text, plus a link label
 * that is hidden when the item's help address is empty. Row views are recycled through a holder
 * kept in the view tag. A tap on the link label is not handled here. It is posted to the Handler
 * passed in, as message what 12 with the row position in arg1, so the owning screen decides what
 * to open.
 */
package com.obderen.pbhelp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_PbHelp extends BaseAdapter {
    private ArrayList<Item_PbHelp> xInfo=new ArrayList<Item_PbHelp>();
    private Item_PbHelp xFw;
    private Context Con;
    /**
     * Replaced by the constructor's handler, which receives every row click.
     */
    private Handler Hd=new Handler();
    private Hv hv;
    private Class drawable = R.drawable.class;
    private Field field = null;
    public Adp_PbHelp(ArrayList<Item_PbHelp> Lstdata, Context context,Handler hd) {
        xInfo = Lstdata;
        Con = context;
        Hd=hd;
    }

    public int getCount() {
          return xInfo.size();
    }
    public Object getItem(int position) {
          return xInfo.get(position);
    }
    /**
     * The position doubles as the id, so an id follows the row's place in the list rather than the
     * item.
     */
    public long getItemId(int position) {
          return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The three labels are looked up and cached only for a newly inflated row; a recycled row
        // reuses the holder from its tag, so findViewById is not repeated.
        if (convertView == null) {
            hv = new Hv();
            convertView = LayoutInflater.from(Con).inflate(R.layout.help_pb_lst_item, null);
            hv.lblTitle=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblTitle);
            hv.lblNr=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblNr);
            hv.lblMx=(TextView)convertView.findViewById(R.id.Help_Pb_Lst_Item_lblMx);
            convertView.setTag(hv);
        } else {
            hv = (Hv)convertView.getTag();
        }
        xFw = xInfo.get(position);

        hv.lblTitle.setText(xFw.getstrTitle());
        hv.lblNr.setText(xFw.getstrNr());
        // An empty help address hides the link label, so only rows with a page can send the click
        // message.
        if (xFw.getstrHelpDz().equals("")){
            hv.lblMx.setVisibility(View.GONE);
        }
        else {
            hv.lblMx.setVisibility(View.VISIBLE);
        }
        // The position is stored on the label because rows are recycled; reading the tag at click
        // time gives the position the row currently shows.
        hv.lblMx.setTag(position);
        hv.lblMx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // findViewById on a view with that id returns the view itself, so tv is the
                // clicked label.
                TextView tv=(TextView)v.findViewById(R.id.Help_Pb_Lst_Item_lblMx);
                int pos = Integer.valueOf(tv.getTag().toString());
                Message msg=new Message();
                msg.what=12;
                msg.arg1=pos;
                Hd.sendMessage(msg);
            }
        });
        return convertView;
    }
    static class Hv {
        TextView lblTitle;
        TextView lblNr;
        TextView lblMx;
    }
}
