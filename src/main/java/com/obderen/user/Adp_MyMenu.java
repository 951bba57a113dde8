/*
 * Turns three parallel arrays of names, image resource ids and counts into rows inflated from
 * sel_menu_item. Recycled rows keep their child lookups in a holder. Tapping a row or its
 * secondary image posts what 3, with the position in arg1, to the caller's handler. getCount reads
 * only the names array, so the other two arrays must be at least as long.
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Adp_MyMenu extends BaseAdapter {

    private Context cont;
    /**
     * The constructor replaces this handler, so every click message goes to the caller's handler.
     */
    private Handler Hd=new Handler();
    
    private int[] Inr;
    private String[] strNr;
    private int[] Isl;    
    /**
     * Shared by all rows' listeners and overwritten on each tap.
     */
    private int Ipos;
    public Adp_MyMenu(Context context,String[] strMc,int[] saID,int[] saSl,Handler hd) {
        this.cont = context;
        this.Inr = saID;
        this.strNr = strMc;
        this.Isl = saSl;
        this.Hd=hd;
    }
   
    public int getCount() {
        return strNr.length;
        
    }
    public Object getItem(int position) {
        return strNr[position];       
    }
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {  
    	Hv holder;        
        // With no recycled row, inflate one and keep its child views in a holder stored as the
        // tag, so later calls skip the lookups.
        if (convertView == null) {
        	holder = new Hv();
            convertView = LayoutInflater.from(cont).inflate(R.layout.sel_menu_item, null);
            holder.tv =  convertView.findViewById(R.id.Sel_Menu_Item_lblCs); 
            holder.ImgT = convertView.findViewById(R.id.Sel_Menu_Item_ImgTx);
            holder.ImgGd = convertView.findViewById(R.id.Sel_Menu_Item_ImgGd);
            holder.lblSl=convertView.findViewById(R.id.Sel_Menu_Item_lblSl);
            holder.Rel = convertView.findViewById(R.id.Sel_Menu_Item_Rel);
            convertView.setTag(holder);
        } else {
        	holder =(Hv) convertView.getTag();
        }

        holder.tv.setText(strNr[position]);
        holder.ImgT.setImageResource(Inr[position]);
        // Counts {0, 3} hide the badge on row 0 and show "3" on row 1. Both branches set
        // visibility, because a recycled row may still show the last row's state.
        if ( Isl[position] == 0 ) {
              holder.lblSl.setVisibility(View.GONE); 
        } else {
        	   holder.lblSl.setText( String.valueOf(Isl[position]));
               holder.lblSl.setVisibility(View.VISIBLE); 
        }
        
        
        // The tag keeps the current position on the recycled view. findViewById on v returns v
        // itself, and the boxed Integer tag round-trips through toString.
        holder.Rel.setTag(position);
        holder.Rel.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {      
                RelativeLayout layout = v.findViewById(R.id.Sel_Menu_Item_Rel);     
                Ipos= Integer.valueOf((layout.getTag()).toString());     
                Message msg = new Message();
                msg.what =3; 
                msg.arg1=Ipos;
                Hd.sendMessage(msg); 
            }
         });
        
        // This sends the same message as a row tap, so the handler cannot tell the two apart.
        holder.ImgGd.setTag(position);
        holder.ImgGd.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {      
                ImageView  img = v.findViewById(R.id.Sel_Menu_Item_ImgGd);     
                Ipos= Integer.valueOf((img.getTag()).toString());     
                Message msg = new Message();
                msg.what =3; 
                msg.arg1=Ipos;
                Hd.sendMessage(msg); 
            }
         });
        return convertView;    
    }

    
    static class Hv{
        TextView tv;
        ImageView ImgT;
        ImageView ImgGd;
        TextView lblSl;        //角标
        RelativeLayout Rel;
    }

 
}
