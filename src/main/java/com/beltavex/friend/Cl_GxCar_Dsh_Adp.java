/*
 * Binds a list of Cl_GxCar_ItemData entries to rows inflated from cl_gx_lst_item_dsh. getView
 * either inflates a new row and caches its child views in a ViewHolder, or reuses a recycled row
 * and its holder, then fills in the request time, name and location text. The items list and the
 * handler are held by reference from the constructor. Tapping a row's action label sends the
 * handler a message with what 2 and the row position in arg1, so the caller's handler decides what
 * the action does.
 */
package com.beltavex.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.friend.Cl_GxCar_ItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Cl_GxCar_Dsh_Adp extends BaseAdapter {
    private Activity activity;
    private String name;
    private String description;
    private Handler handler = new Handler();
    private Context context;
    private ArrayList<Cl_GxCar_ItemData> items;
    private long timestamp;
    private int pageNumber = 1;
    private String keyword;
    private AlertDialog dialog;
    private Cl_GxCar_ItemData item;
    private int selectedIndex;
    private Thread worker;
    private ImageView avatar;
    private View v;
    private String sesstoken;

    /**
     * Holds the child views found once per inflated row, so a recycled row can skip the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView nameLabel;
        CircleImageView avatar;
        TextView phoneLabel;
        TextView noticeLabel;
        TextView actionLabel;
        RelativeLayout layout;
    }

    /**
     * Loads the url into imageView through the Universal Image Loader singleton, which must
     * already be configured. It shows the loading drawable, then the failure drawable on error,
     * caches in memory and on disk, and decodes as RGB_565 to use less memory.
     */
    private void displayAvatar(String url, CircleImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)        //设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)    //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Click messages are delivered through mainhandler, on whatever thread its looper runs.
     */
    public Cl_GxCar_Dsh_Adp(Context context, ArrayList<Cl_GxCar_ItemData> items, String sesstoken, Handler mainhandler) {
        this.context = context;
        this.items = items;
        this.handler = mainhandler;
        this.sesstoken = sesstoken;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View rows, ViewGroup viewGroup) {
        Cl_GxCar_Dsh_Adp.ViewHolder holder;
        // First let's verify the convertView is not null
        if (rows == null) {
            // This a new view we inflate the new layout
            rows = LayoutInflater.from(context).inflate(R.layout.cl_gx_lst_item_dsh, null);

            // Now we can fill the layout with the right values
            holder = new Cl_GxCar_Dsh_Adp.ViewHolder();
            holder.nameLabel = (TextView) rows.findViewById(R.id.Cl_Gx_List_Item_C_lblName);
            holder.phoneLabel = (TextView) rows.findViewById(R.id.Cl_Gx_List_Item_C_DhHm);
            holder.avatar = (CircleImageView) rows.findViewById(R.id.Cl_Gx_List_Item_C_imgTx);
            holder.noticeLabel = (TextView) rows.findViewById(R.id.Cl_Gx_List_Item_C_lblGxSm);
            holder.actionLabel = (TextView) rows.findViewById(R.id.Cl_Gx_List_Item_C_lblSh);
            holder.layout = (RelativeLayout) rows.findViewById(R.id.relativeLayout2);
            rows.setTag(holder);
        } else {
            // A recycled row already carries its holder from the setTag call above.
            holder = (Cl_GxCar_Dsh_Adp.ViewHolder) rows.getTag();
        }
        item = items.get(i);
        holder.noticeLabel.setVisibility(View.VISIBLE);
        // Every slash in the time text becomes a dash, so "12/3" is shown as "12-3".
        holder.noticeLabel.setText("申请时间:" + item.getStrSqSj().replace("/", "-"));
        holder.nameLabel.setText(item.getStrPuserName());

        // An empty province string shows fixed fallback text; otherwise province and city are
        // joined, as "A/B".
        if (item.getstrSf().equals("") == true) {
            holder.phoneLabel.setText("未获得省份与城市信息");
        } else {
            holder.phoneLabel.setText(item.getstrSf() + "/" + item.getstrCs());
        }
        // The default avatar is reset on every bind so that a recycled row never keeps the
        // previous row's image.
        holder.avatar.setImageResource(R.drawable.t_myinfo_tx_mr);
        // The tag is rewritten on each bind, so a recycled label reports its current position
        // rather than the one it was first built for.
        holder.actionLabel.setTag(Integer.valueOf(i));
        holder.actionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is kept in the label's tag; pass it to the handler
                TextView tv = (TextView) view.findViewById(R.id.Cl_Gx_List_Item_C_lblSh);
                // The clicked view is the label itself, so the lookup returns it and its tag holds
                // the row position.
                selectedIndex = Integer.valueOf(tv.getTag().toString());
                Message message = new Message();
                // For example, tapping the row at position 3 sends what 2 with arg1 3.
                message.what = 2;
                message.arg1 = selectedIndex;
                handler.sendMessage(message);
            }
        });
        return rows;
    }
}
