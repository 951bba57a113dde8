/*
 * Binds a list of running-record items to list rows and reports row taps to the caller through a
 * Handler. Each getView call fills one recycled row from its item: distance, start and end times,
 * step count, duration, a pace-target tip, weather, and, when mode is 1, the assessment status and
 * dispute state. Clicks on the detail views post message code 12 and clicks on the dispute button
 * post code 15, each carrying the row index and the item's Lid. For an item whose Ipbwczt is 0,
 * loadRecordView reads the matching row from a local SQLite table, starts a Data_GgEdit with an
 * encrypted update built from that row, and overwrites the row's views with the local values. The
 * shared items list is read by getCount, getItem and the click handlers, and loadRecordView writes
 * the Ipbwczt flag back into it.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_YdMyMx;
import com.obderen.pub.DataBaseOpt;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//跑步明细列表适配器
public class Adp_YdMyMx extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference rather than a copy, so the caller's later
     * changes show up on the next getCount or getView, and the Ipbwczt flag that loadRecordView
     * sets is visible to the caller.
     */
    private ArrayList<Item_YdMyMx> items = new ArrayList<Item_YdMyMx>();
    private Context context;
    /**
     * Replaced by the constructor's handler. It receives the click messages (what 12 and 15) and
     * is also passed to every Data_GgEdit that loadRecordView starts.
     */
    private Handler handler=new Handler();
    /**
     * Holds the item being bound by the latest getView call. It is overwritten on every call, so
     * the click listeners look items up by index instead of reading this field.
     */
    private Item_YdMyMx item;
    private  int mode=0;//1时显示考核结果
    private  int pageType=0;
    /**
     * The field has the same name as its class. Its encrypt method wraps both the condition string
     * and the update string given to Data_GgEdit.
     */
    private SecretUtil SecretUtil=new SecretUtil();
    private AssetManager assets;
    /**
     * Passed unchanged to each Data_GgEdit created in loadRecordView.
     */
    private  String token="";
    /**
     * Stores every argument as given. A null items list would make getCount throw, so callers pass
     * an empty list rather than null.
     */
    public Adp_YdMyMx(ArrayList<Item_YdMyMx> items, int mode, int pageType, Context context, Handler handler,AssetManager assets,String token) {
        super();
        this.items = items;		// 设置列表项集合
        this.mode=mode;
        this.context=context;
        this.handler=handler;
        this.assets=assets;
        this.pageType=pageType;
        this.token=token;
    }

    @Override
    public int getCount() {
        return items.size();	// 返回列表项数量
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);	// 获取指定位置列表项
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;	// 返回指定位置ID
    }

    // 返回视图
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: the layout is inflated and its child views are looked up only when
        // the ListView has no row to recycle. The holder is kept in the row's tag so later binds
        // reuse those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // row's root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.yd_lst_lcmxitem, null);
            holder.timeRange =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblQsSj));
            holder.disputeButton =  convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblSs);

            holder.distanceText =  convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblGls);
            holder.durationText =  convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblSc);
            holder.statusText =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblWdbYy));
            holder.weatherIcon =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_imgTq));
            holder.weatherText =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblTqFl));
            holder.humidityText =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblSdHb));
            holder.locationText =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblDd));
            holder.detailButton =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_ImgGd));
            holder.remarkText =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblPs));

            holder.weatherLayout =  (convertView.findViewById(R.id.relativeLayout4));
            holder.detailLayout =  (convertView.findViewById(R.id.relativeLayout2));
            holder.disputeLayout =  (convertView.findViewById(R.id.relativeLayout5));
            holder.replyLayout =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_RelHf));
            holder.replyContent =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblHfNr));
            holder.replyTime  =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblHfSj));
            holder.checkDistance  =  (convertView.findViewById(R.id.textView1));
            holder.tipText  =  (convertView.findViewById(R.id.Yd_Lst_LcMxItem_lblTsSm));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every view below is written on every bind, or explicitly hidden, because a recycled row
        // still shows the previous item's values.
        item = items.get(position);

        // Shows the item's distance with three decimals. For an item that goes through
        // loadRecordView, this is overwritten with two decimals from the local record.
        holder.distanceText.setText(String.format("%.3f",item.getD_Gls()));



        // Expects start and end strings of the form "<date> <time>" and keeps only the part after
        // the first space. A string with no space makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        String[] sDTw = item.getstrQsSj().split(" ");
        String sQsSj = sDTw[1];
        sDTw = item.getstrJsSj().split(" ");
        String sJsSj = sDTw[1];
        // Joins start time, end time and step count, for example "07:10:05  至  07:40:12  4200步".
        holder.timeRange.setText(sQsSj + "  至  " + sJsSj+"  "+String.valueOf(item.getIbs())+"步");
        holder.remarkText.setText(item.getstrPs());

        //加载提示
        if(item.getItcms()>0 && item.getItcdbsc()>0  && item.getstrWdbYy().equals("")){
            String sTCs = "";
            String sCYycFz="0秒";
            String sSycFz="0秒";
            // Formats the target duration Itcdbsc in seconds. Above 60 it computes hours, minutes
            // within the hour and leftover seconds, but prints only minutes and seconds: 250 gives
            // 0 h, 4 min, 10 s, which prints as "4分10秒". Exactly 60 takes the else branch and
            // prints "60秒".
            if (item.getItcdbsc() > 0)
            {
                if (item.getItcdbsc() > 60)
                {
                    int iHs = (int) Math.floor(item.getItcdbsc() / 3600);
                    int iFzShLs = (int) Math.floor((item.getItcdbsc() - iHs * 3600) / 60);
                    int iMz = (item.getItcdbsc()  - (iHs * 3600) - (iFzShLs * 60));
                    sTCs = String.valueOf(iFzShLs) + "分" + String.valueOf(iMz) + "秒";
                }
                else
                {
                    sTCs =String.valueOf(item.getItcdbsc())+"秒";
                }
            }

            // Formats the measured time Itcys the same way into sCYycFz. It stays "0秒" when Itcys
            // is not positive.
            if (item.getItcys() > 0)
            {
                if (item.getItcys() > 60)
                {
                    int iHs = (int) Math.floor(item.getItcys() / 3600);
                    int iFzShLs = (int) Math.floor((item.getItcys() - iHs * 3600) / 60);
                    int iMz = (item.getItcys()  - (iHs * 3600) - (iFzShLs * 60));
                    sCYycFz = String.valueOf(iFzShLs) + "分" + String.valueOf(iMz) + "秒";
                }
                else
                {
                    sCYycFz =String.valueOf(item.getItcys())+"秒";
                }
            }

            // Chooses the message by which time is longer. If Itcys exceeds Itcdbsc, the shortfall
            // is shown in red. For example, Itcys 260 and Itcdbsc 250 give a difference of 10,
            // which prints as "10秒".
            if (item.getItcys()- item.getItcdbsc() > 0 )
            {

                int iTcSc = item.getItcys() - item.getItcdbsc();
                if (iTcSc > 0)
                {
                    int iSc = iTcSc;
                    if (iSc > 60)
                    {
                        // The seconds left over after removing whole minutes and hours, for
                        // example 130 gives 2 min and 10 s.
                        int iHsh = (int) Math.floor(iSc / 3600);
                        int iFzSh = (int) Math.floor((iSc - iHsh * 3600) / 60);
                        int iMzSh = (iSc - iFzSh * 60 - (iHsh * 3600));
                        sSycFz = String.valueOf(iFzSh) + "分" + String.valueOf(iMzSh) + "秒";

                    }
                    else
                    {
                        sSycFz = String.valueOf(iSc) + "秒";
                    }
                }
                else
                {
                    sSycFz = "0秒";
                }

                holder.tipText.setText("前" + String.valueOf(item.getItcms()) + "米，跑步用时" + sCYycFz + "，" + String.valueOf(item.getItcbs()) + "步，距体测达标还差" + sSycFz + "(体测达标时长" + sTCs + ")，需继续加油！");
                // Red marks a run slower than the target time.
                holder.tipText.setTextColor(Color.rgb(255, 99, 71));
            }
            else
            {
                // Here Itcys is less than or equal to Itcdbsc, so the difference is zero or
                // positive. Equal times print "0秒" under the "keep going" wording.
                int iTcSc= item.getItcdbsc() - item.getItcys();
                if (iTcSc > 0)
                {
                    int iSc = iTcSc;
                    if (iSc > 60)
                    {
                        int iHsh = (int) Math.floor(iSc / 3600);
                        int iFzSh = (int) Math.floor((iSc - iHsh * 3600) / 60);
                        int iMzSh = iSc - iFzSh * 60 - (iHsh * 3600);
                        sSycFz = String.valueOf(iFzSh) + "分" + String.valueOf(iMzSh) + "秒";

                    }
                    else
                    {
                        sSycFz = String.valueOf(iSc) + "秒";
                    }
                }
                else
                {
                    sSycFz = "0秒";
                }

                holder.tipText.setText("前" + String.valueOf(item.getItcms()) + "米，跑步用时" + sCYycFz + "，" + String.valueOf(item.getItcbs()) + "步，已少于测达标用时" + sSycFz + "(体测达标时长" + sTCs + ")，请继续保持！");
                // Green marks a run that meets the target time.
                holder.tipText.setTextColor(Color.rgb(5, 225, 162));
            }
            holder.tipText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tipText.setVisibility(View.GONE);
        }

        // Status, dispute and reply views are shown only in mode 1. In any other mode they are
        // hidden, and checkDistance shows just the unit.
        if(mode==1){
            holder.statusText.setVisibility(View.VISIBLE);
            // An empty reason string counts as a passing run. In that case checkDistance shows the
            // assessed distance D_KhGls with three decimals, and the dispute and reply areas are
            // hidden.
            if (item.getstrWdbYy().equals(""))
            {
                holder.statusText.setText("本次跑步达标");
                holder.checkDistance.setText("公里,考核计入" + String.format("%.3f",item.getD_KhGls()) + "公里");
                holder.statusText.setTextColor(Color.rgb(50, 205, 50));
                holder.disputeLayout.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
            }
            else
            {
                // Isszt chooses the dispute state. With 0, the reason is shown with a visible
                // dispute button. With 1, the button is hidden and "waiting" is appended. With 2,
                // the button is hidden and the reply content and time are shown. All three show 0
                // assessed kilometres.
                switch (item.getIsszt())
                {
                    case 0:
                        holder.statusText.setText(item.getstrWdbYy());
                        holder.disputeButton.setText("申诉");
                        holder.statusText.setTextColor(Color.rgb(255, 69, 0));
                        holder.disputeButton.setVisibility(View.VISIBLE);
                        holder.disputeLayout.setVisibility(View.VISIBLE);
                        holder.replyLayout.setVisibility(View.GONE);
                        holder.checkDistance.setText("公里,考核计入0公里");
                        break;
                    case 1:
                        holder.statusText.setText(item.getstrWdbYy() + "  已申诉，等待处理");
                        holder.checkDistance.setText("公里,考核计入0公里");
                        holder.statusText.setTextColor(Color.rgb(255, 69, 0));
                        holder.disputeButton.setVisibility(View.GONE);
                        holder.disputeLayout.setVisibility(View.VISIBLE);
                        holder.replyLayout.setVisibility(View.GONE);

                        break;

                    case 2:
                        holder.statusText.setText(item.getstrWdbYy());
                        holder.checkDistance.setText("公里,考核计入0公里");
                        holder.statusText.setTextColor(Color.rgb(255, 69, 0));
                        holder.disputeButton.setText("申诉已处理");
                        holder.disputeButton.setVisibility(View.GONE);
                        holder.disputeLayout.setVisibility(View.VISIBLE);
                        holder.replyLayout.setVisibility(View.VISIBLE);
                        holder.replyContent.setText(item.getstrHfNr());
                        holder.replyTime.setText(item.getstrHfSj());

                        break;
                }


            }
        }
        else
        {
            holder.statusText.setVisibility(View.GONE);
            holder.disputeLayout.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            holder.checkDistance.setText("公里");
        }


        // Formats the duration ISc in seconds. Above 60 it prints hours, minutes and seconds, so
        // 3725 gives 1, 2 and 5, printed as "1时2分5秒". Values from 1 to 60 print as seconds only,
        // and zero or negative values keep "0秒".
        String sTs = "0秒";
        if (item.getISc() > 0)
        {
            if (item.getISc() > 60)
            {
                int iHs = (int) Math.floor(item.getISc() / 3600);
                int iFz = (int) Math.floor((item.getISc() - (iHs * 3600)) / 60);
                int iMz = item.getISc() - (iHs * 3600) - (iFz * 60);
                sTs = String.valueOf(iHs) + "时" + String.valueOf(iFz) + "分" + String.valueOf(iMz)+ "秒";
            }
            else
            {
                sTs = String.valueOf(item.getISc()) + "秒";
            }
        }


        holder.durationText.setText(sTs);



        // An empty weather string hides the whole weather block. Otherwise the block shows the
        // condition with wind, humidity and place.
        if (!item.getstrTq().equals(""))
        {
            holder.weatherLayout.setVisibility(View.VISIBLE);
            holder.weatherText.setText(item.getstrTq() + "    " + item.getstrWdFl());
            holder.humidityText.setText(item.getstrSd());
            holder.locationText.setText(item.getstrDd());
            // Maps the condition text to an icon. Rain variants share one drawable, snow variants
            // another, and haze, dust and fog another. Any unlisted text falls to default, which
            // uses the same icon as "晴".
            switch (item.getstrTq())
            {

                case "晴":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_qt);
                    break;
                case "多云":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_qzdy);
                    break;
                case "阴":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "阵雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_qzy);
                    break;
                case "雷阵雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_lzy);
                    break;
                case "雷阵雨并伴有冰雹":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_lzy);
                    break;
                case "雨夹雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yjx);
                    break;
                case "小雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "中雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "大雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "大暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "特大暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "阵雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "小雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "中雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "大雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "暴雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "雾":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "冻雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "沙尘暴":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "小雨-中雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "中雨-大雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "大雨-暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "暴雨-大暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "大暴雨-特大暴雨":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                    break;
                case "小雪-中雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "中雪-大雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "大雪-暴雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "强沙尘暴":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "扬沙":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "浮尘":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "飑":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "龙卷风":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "弱高吹雪":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                    break;
                case "轻霾":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                case "霾":
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                    break;
                default:
                    holder.weatherIcon.setImageResource(R.drawable.t_gg_w_qt);
                    break;

            }
        }
        else
        {
            holder.weatherLayout.setVisibility(View.GONE);
        }

        // The position is re-tagged on every bind, so a recycled row reports the item it now
        // shows, not the one it was created for.
        holder.detailButton.setTag(position);
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v already has this id, so findViewById returns v itself and the tag just set is
                // read. arg1 carries the index, and arg2 carries Lid narrowed to int.
                int iIndex=Integer.valueOf(v.findViewById(R.id.Yd_Lst_LcMxItem_ImgGd).getTag().toString());
                Message msg = new Message();
                msg.arg2=(int) items.get(iIndex).getLid();
                msg.arg1=iIndex;
                msg.what = 12;
                handler.sendMessage(msg);
            }
        });
        holder.detailLayout.setTag(position);
        // The detail layout posts the same what 12 message as the detail image, so both views act
        // as one target.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iIndex=Integer.valueOf(v.findViewById(R.id.relativeLayout2).getTag().toString());
                Message msg = new Message();
                msg.arg2=(int) items.get(iIndex).getLid();
                msg.arg1=iIndex;
                msg.what = 12;
                handler.sendMessage(msg);

            }
        });
        holder.disputeButton.setTag(position);
        // The dispute button posts what 15 with the same index and Lid fields.
        holder.disputeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iIndex=Integer.valueOf(v.findViewById(R.id.Yd_Lst_LcMxItem_lblSs).getTag().toString());
                Message msg = new Message();
                msg.arg2=(int) items.get(iIndex).getLid();
                msg.arg1=iIndex;
                msg.what = 15;
                handler.sendMessage(msg);

            }
        });



        // Only records whose Ipbwczt is 0 are read from local storage. When loadRecordView finds
        // the row, it sets the flag to 1, so the read and the upload happen once per item. If no
        // row is found, the lookup repeats on every bind.
        if(item.getIpbwczt()==0){
            loadRecordView((int)item.getLid(),position,holder.distanceText,holder.timeRange,holder.remarkText,holder.statusText,holder.disputeLayout
                    ,holder.replyLayout,holder.durationText,holder.weatherLayout,holder.weatherText,holder.humidityText,holder.locationText,holder.weatherIcon,holder.disputeButton);

        }
        return convertView;
    }

    // 读取本地跑步记录，上传并显示
    private void loadRecordView(final int lpbid, final int position, TextView distanceText, TextView timeRange, TextView remarkText, TextView statusText, RelativeLayout disputeLayout, RelativeLayout replyLayout, TextView durationText, RelativeLayout weatherLayout, TextView weatherText, TextView humidityText, TextView locationText, ImageView weatherIcon, TextView disputeButton) {

        // Opens the local database "wdkp" (version 1) through DataBaseOpt for writing. A new
        // helper is created on every call and closed before the method returns.
        SQLiteOpenHelper mydb = new DataBaseOpt(context, "wdkp", null, 1);
        SQLiteDatabase opt = mydb.getWritableDatabase();

        // pbid comes from Lid narrowed to int, so the lookup matches on that int value.
        String strSql = "select  * from ydpb where pbid="+String.valueOf(lpbid);
        Cursor cursor=opt.rawQuery(strSql,null);
        // Only the first matching row is used. With no match, nothing is changed and the database
        // is simply closed.
        try { if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            cursor.move(0);



            // The item is marked before the upload is built, so a later getView for the same
            // position does not start a second upload.
            items.get(position).setIpbwczt(1);


            // Builds a comma-separated list of column=value assignments from fixed cursor column
            // indexes, with string columns inside single quotes. replace("null", " ") turns a null
            // column, which concatenates as "null", into a space, so PbTq='null' becomes PbTq=' '.
            // It also replaces the text "null" wherever else it appears in the string.
            String strPostPce = ("pbwczt=1,pbcscs=" + String.valueOf(cursor.getInt(7)) + ",Kcal=" + String.valueOf(cursor.getDouble(16)) + ",KhKcal=" + String.valueOf(cursor.getDouble(17)) + ",jssj='" + cursor.getString(10) + "',khjssj='" + cursor.getString(11) + "', gls=" + String.valueOf(cursor.getInt(3)) + ",khgls=" + String.valueOf(cursor.getInt(4)) + ",khsc=" + String.valueOf(cursor.getInt(6)) + ",sc=" + String.valueOf(cursor.getInt(5)) + ",isquestion=" + String.valueOf(cursor.getInt(18)) + ",SzSf='" + cursor.getString(20) + "',SzCs='" + cursor.getString(21) + "',PbDd='" + cursor.getString(22) + "',PbTq='" + cursor.getString(23) + "',PbWd='" + cursor.getString(24) + "',PbHb=" + String.valueOf(cursor.getInt(25)) + ",PbFl='" + cursor.getString(26) + "',PbSd='" + cursor.getString(27) + "',pbbs="+cursor.getInt(28)+",speedtimes="+ String.valueOf(cursor.getInt(33))+",bluetimes="+ String.valueOf(cursor.getInt(35))+",pace="+ String.valueOf(cursor.getInt(41))+",yxdwcs="+ String.valueOf(cursor.getInt(45))+",yxsdcs="+ String.valueOf(cursor.getInt(46))+",yxdwcscf="+ String.valueOf(cursor.getInt(47))+",yxsdcscf="+ String.valueOf(cursor.getInt(48))+",scopetimes="+String.valueOf(cursor.getInt(14))).replace("null", " ");

            // The id condition and the assignment list are each encrypted with SecretUtil, then
            // passed with the handler, context, code 17 and the token. The Data_GgEdit is started
            // right after it is built.
            Data_GgEdit ggEdit=new Data_GgEdit("YOUR_APP_KEY",SecretUtil.encrypt("and id=" + String.valueOf(lpbid) ),SecretUtil.encrypt(strPostPce),handler,context,17,0,token,0);
            ggEdit.start();

            // Values for display are read by the same column indexes as the upload: 3 is the
            // distance divided by 1000 below, 5 the duration in seconds, 9 and 10 the start and
            // end strings, and 22 to 27 the place and weather fields.
            int iGls = cursor.getInt(3);
            int iKhGls = cursor.getInt(4);
            int iWcqk = cursor.getInt(1);
            int iSc = cursor.getInt(5);
            int iScZt = cursor.getInt(6);
            int iPbZt=cursor.getInt(8);
            double dHsl = cursor.getFloat(16);
             String sJssj = cursor.getString(10);
             String sQssj = cursor.getString(9);
            int iGljbwc=cursor.getInt(28);



            int iCscs=cursor.getInt(25);
            int iCwqk=cursor.getInt(18);
             String strSf=cursor.getString(20);
             String strCs=cursor.getString(21);
             String strTq=cursor.getString(23);
             String strDd=cursor.getString(22);
             String strWd=cursor.getString(24);
             String strFl=cursor.getString(26);
             String strSd=cursor.getString(27);

                int iPace=cursor.getInt(41);



            // A zero distance is replaced by 1 so the pace division below never divides by zero.
            // Such a row then shows "0.00" for distance.
            double GlsDouble = Double.valueOf(iGls);
            if (GlsDouble == 0) {
                GlsDouble=1;
            }

            // Pace in seconds per 1000 distance units. For example, iSc 1500 and iGls 5000 give
            // 1500 / 5.0 = 300, so msFz is 5 and the remainder is 0, which prints as "5' 0''".
            int Kmpaces = (int) (iSc / (GlsDouble / 1000));
            String strMs;
            if (Kmpaces >= 60) {
                int msFz = (int) (Math.floor(Kmpaces / 60));
                int Kmpacems = Kmpaces - (msFz * 60);
                // Paces of 99 minutes or more, including zero-distance rows, collapse to "0''".
                if (msFz >= 99) {
                    strMs = "0''";
                } else {
                    strMs = String.valueOf(msFz) + "' " + String.valueOf(Kmpacems) + "''";
                }
            } else {
                // Paces under 60 seconds print as seconds with a single mark, for example "45'".
                strMs = String.valueOf(Kmpaces) + "'";
            }


            //显示公里数
            double dGls = (GlsDouble / 1000);
            distanceText.setText(String.format("%.2f",(dGls)));
            //显示时间段
            String[] sTimeWz = sQssj.split(" ");
            sQssj = sTimeWz[1];
            sTimeWz = sJssj.split(" ");
            sJssj = sTimeWz[1];
            timeRange.setText(sQssj + "  至  " + sJssj);
            // The remark view shows the computed pace here instead of the item's remark text.
            remarkText.setText(strMs);

            //计算用时
            String sTs = "0秒";
            // Same hours, minutes and seconds formatting as in getView, applied to the local
            // duration iSc.
            if (iSc > 0) {
                if (iSc > 60) {
                    int iHs = (int) Math.floor(iSc / 3600);
                    int iFz = (int) Math.floor((iSc - (iHs * 3600)) / 60);
                    int iMz = iSc - (iHs * 3600) - (iFz * 60);
                    sTs = String.valueOf(iHs) + "时" + String.valueOf(iFz) + "分" + String.valueOf(iMz) + "秒";
                } else {
                    sTs = String.valueOf(iSc) + "秒";
                }
            }
            durationText.setText(sTs);

            // Shows the "verifying" status whatever the mode, with the dispute area visible but
            // its button and the reply area hidden.
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(Color.rgb(255, 69, 0));
            disputeButton.setVisibility(View.GONE);
            disputeLayout.setVisibility(View.VISIBLE);

            replyLayout.setVisibility(View.GONE);
            statusText.setText("跑步数据正在校验");
            statusText.setTextColor(Color.rgb(255, 69, 0));

            // Local weather uses the same icon mapping as getView, but the text also includes the
            // temperature string strWd before the wind string.
            if (!strTq.equals(""))
            {
                weatherLayout.setVisibility(View.VISIBLE);
                weatherText.setText(strTq + "    " + strWd + " " + strFl);
                humidityText.setText(strSd);
                locationText.setText(strDd);
                switch (strTq)
                {
                    case "晴":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_qt);
                        break;
                    case "多云":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_qzdy);
                        break;
                    case "阴":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "阵雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_qzy);
                        break;
                    case "雷阵雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_lzy);
                        break;
                    case "雷阵雨并伴有冰雹":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_lzy);
                        break;
                    case "雨夹雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yjx);
                        break;
                    case "小雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "中雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "大雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "大暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "特大暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "阵雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "小雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "中雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "大雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "暴雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "雾":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "冻雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "沙尘暴":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "小雨-中雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "中雨-大雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "大雨-暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "暴雨-大暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "大暴雨-特大暴雨":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yt);
                        break;
                    case "小雪-中雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "中雪-大雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "大雪-暴雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "浮尘":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "扬沙":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "强沙尘暴":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "飑":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "龙卷风":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "弱高吹雪":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_xt);
                        break;
                    case "轻霾":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    case "霾":
                        weatherIcon.setImageResource(R.drawable.t_gg_w_yint);
                        break;
                    default:
                        weatherIcon.setImageResource(R.drawable.t_gg_w_qt);
                        break;
                }
            }
            else
            {
                weatherLayout.setVisibility(View.GONE);
            }
        }
            // The database is closed on the normal path, whether or not a row was found.
            opt.close();
            mydb.close();
        } catch (Exception e){
            opt.close();
            mydb.close();

        }
    }

    /**
     * Caches the child views of one inflated row. One instance lives in each row's tag, and the
     * fields are assigned only in getView's inflate branch.
     */
    static class ViewHolder {
        TextView timeRange, spareText;
        TextView statusText,distanceText,durationText,weatherText,humidityText,locationText,remarkText,replyContent,replyTime,checkDistance,disputeButton,tipText;
        ImageView detailButton,weatherIcon;
        RelativeLayout detailLayout,weatherLayout,disputeLayout,replyLayout;
    }

    /**
     * Shared scratch reference, reassigned at the start of every getView to the holder of the row
     * being bound.
     */
    private ViewHolder holder;


    /**
     * Returns the weekday name of the date before the first space, parsed as yyyy-MM-dd and
     * formatted with "EEEE" in the default locale. A string with no space makes substring(0, -1)
     * throw. A parse failure prints the stack trace and returns "".
     */
    public static String getWeek(String pTime) {

        String week = "";
        pTime=pTime.substring(0,pTime.indexOf(" "));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = null;
        try {
            tmpDate = format.parse(pTime);
            week=new SimpleDateFormat("EEEE").format(tmpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return week;
    }
}
