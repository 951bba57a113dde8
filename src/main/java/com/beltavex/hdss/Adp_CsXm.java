package com.beltavex.hdss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.hdss.Item_CsXm;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

//====================#参#赛#项#目#列#表#绑#定###############################
public class Adp_CsXm extends BaseAdapter {
    /**
     * Every click in a row is forwarded to the handler with the row position in arg1: 12 for the
     * sign-up button, 117 for the note, 121 for the result.
     */
    private Context context = null;

    private ArrayList<Item_CsXm> items = new ArrayList<Item_CsXm>();

    private Handler handler = new Handler();

    // 活动状态：0报名未开始 1报名中 2及以上报名已结束
    private int activityState = 0;
    /**
     * When this is empty, rows that are not signed up show no deadline line.
     */
    private String cancelDeadline = "";

    /**
     * This field is overwritten on every getView call and is valid only within that call.
     */
    private ViewHolder holder;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory. The images are
     * cached in memory and on disk.
     */
    private void loadImage(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    static class ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView countView;
        TextView timeView;
        TextView signupView;
        TextView noteView;
        TextView resultView;
        ImageView picView;
    }

    public Adp_CsXm(int activityState, String cancelDeadline, ArrayList<Item_CsXm> items,
                    Context context, Handler handler) {
        super();
        this.activityState = activityState;
        this.cancelDeadline = cancelDeadline;
        this.items = items;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The receiver must index into the same list this adapter shows, because arg1 is a position in
     * it.
     */
    private void send(int what, int position) {
        Message message = new Message();
        message.arg1 = position;
        message.what = what;
        handler.sendMessage(message);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is stored in the tag so that findViewById runs only once for each inflated
        // row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shhd_xmlst_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblMc);
            holder.typeView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblLx);
            holder.countView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblRs);
            holder.timeView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblSj);
            holder.signupView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblBm);
            holder.noteView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblSm);
            holder.resultView = (TextView) convertView.findViewById(R.id.ShHd_XmLst_Item_lblCj);
            holder.picView = (ImageView) convertView.findViewById(R.id.ShHd_XmLst_Item_ImgPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item_CsXm item = items.get(position);
        holder.nameView.setText(item.getstrXmMc());
        holder.typeView.setText(item.getstrXmLx());
        holder.countView.setText("已报" + String.valueOf(item.getIybrs()) + "人/剩余名额" + String.valueOf(item.getIsyrs()) + "人");

        // 报名按钮：已报名可取消时为取消报名；报名中且有名额时为报名
        if (item.getIisbm() == 1) {
            holder.timeView.setText("报名时间：" + item.getstrTime());
            holder.signupView.setText(item.getIistc() == 1 ? "取消报名" : "已报名");
        } else {
            // The activity state is checked before the remaining places, so "未开始" and "已结束" win
            // even when places are left. "报名" appears only in state 1 with at least one place
            // left.
            holder.timeView.setText(cancelDeadline.equals("") ? "" : "取消报名截止：" + cancelDeadline);
            if (activityState == 0) {
                holder.signupView.setText("未开始");
            } else if (activityState >= 2) {
                holder.signupView.setText("已结束");
            } else if (item.getIsyrs() > 0) {
                holder.signupView.setText("报名");
            } else {
                holder.signupView.setText("已报满");
            }
        }

        this.loadImage("http://img.example:8803/" + item.getstrPic(), holder.picView);

        // Listeners are set again on every bind, so a recycled row reports its current position.
        // Clicks are sent whatever the button shows; the handler has to decide what is allowed.
        holder.signupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(12, position);
            }
        });
        holder.noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(117, position);
            }
        });
        holder.resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(121, position);
            }
        });
        return convertView;
    }
}
