/*
 * Binds a RecyclerView of listing rows from the items list. Each row shows title, price, contact,
 * want count, delivery mode, a freight line for modes that ship, a photo and the poster's avatar,
 * with fixed placeholders when either image path is empty. Images load through the shared
 * Universal Image Loader instance. Events reach the constructor's handler as messages: binding the
 * last row posts what 12 and tapping a photo posts what 11, each with the row's adapter position
 * in arg1.
 */
package com.beltavex.esxz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.esxz.Item_EsxzInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

/**
 * 发布列表适配器
 */
public class Adp_EsxzInfo_Lst_A extends RecyclerView.Adapter<Adp_EsxzInfo_Lst_A.MyViewHolder> {
    // 数据源
    private ArrayList<Item_EsxzInfo> items = new ArrayList<>();
    // 父Activity
    private Activity activity;
    // Handler
    private Handler handler = new Handler();
    // 当前子项
    private Item_EsxzInfo currentItem;
    private ArrayList<String> tags;
    private int lineCount;
    private double discountRate = 0;
    private int pageNumber;
    //==视图模式
    private int viewMode;
    //==上下文
    private Context context;

    /**
     * 构造函数
     *
     * @param items    数据源
     * @param mode     视图模式
     * @param context  上下文
     * @param handler  页面事件
     */
    public Adp_EsxzInfo_Lst_A(ArrayList<Item_EsxzInfo> items, int mode, Context context, Handler handler, double discountRate) {
        // The list reference is kept rather than copied, so removeItem and any outside change act
        // on the same list; outside changes still need a notify call before they are drawn.
        this.items = items;
        this.viewMode = mode;
        this.context = context;
        this.handler = handler;
        this.discountRate = discountRate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback pair for a row's click and long click, each given a position;
     * setOnItemClickListener stores one listener and replaces any earlier one.
     */
    public interface OnItemClickListener {
        void onClick(int collegePos);

        void onLongClick(int collegePos);
    }

    private OnItemClickListener clickListener;


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 采用局部刷新删除子项
     *
     */
    public void removeItem(int i) {
        // Positions from zero upward are removed. notifyItemRemoved lets RecyclerView animate that
        // one row and shift the rest without rebinding every row.
        if (i >= 0) {
            //删除数据源的某个子项
            items.remove(i);
            // 刷新被删掉的子项
            notifyItemRemoved(i);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.esxz_lst_item_c, null);
        return new MyViewHolder(itemView);
    }

    /**
     * 重显方法
     */
    public void convert(RecyclerView.ViewHolder holder, Item_EsxzInfo item) {
    }

    /**
     * Shared by the photo and the avatar. It shows a loading drawable until the image arrives and
     * a failure drawable if the load fails, and it caches in memory and on disk. RGB_565 uses 2
     * bytes per pixel instead of 4, which halves bitmap memory but drops transparency.
     */
    private void loadImage(String imgUrl, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imgUrl, imgView, options);
    }

    /**
     * Runs for each row that comes into view, often with a recycled holder, so every view whose
     * content varies must be set in every call.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // 获取当前对象
        currentItem = items.get(position);
        // 标题
        holder.titleView.setText(currentItem.getstrWpMc());
        // 设置卖出价
        holder.priceView.setText(String.valueOf(currentItem.getfwpJg()));
        // 联系人
        holder.contactView.setText(currentItem.getstrLxR());

        // The want count gets a fixed suffix; for example, 3 becomes 3人想要.
        holder.countView.setText((String.valueOf(currentItem.getIxysl())) + "人想要");
        // getstrJyFs must not be null, because the freight check below calls equals on it.
        holder.deliveryView.setText(currentItem.getstrJyFs());

        // 邮费
        if (currentItem.getstrJyFs().equals("邮寄") || currentItem.getstrJyFs().equals("自取或邮寄")) {
            // A freight value of exactly zero means shipping is free. Any other value shows
            // getfYfjg to one decimal, for example 8 gives "8.0元运费".
            if (currentItem.getfYfjg() == 0) {
                // 卖家承担邮费
                holder.freightView.setText("包邮");
            } else {
                // 买家承担邮费
                holder.freightView.setText(String.format("%.1f", (currentItem.getfYfjg())) + "元运费");
            }

            holder.freightView.setVisibility(View.VISIBLE);
        } else {
            // Any other delivery text hides the freight line with GONE so it takes no space; the
            // VISIBLE call above is needed to show it again on a holder that was hidden for an
            // earlier row.
            holder.freightView.setVisibility(View.GONE);
        }

        // An empty photo path cancels any load still pending for this reused ImageView, so a late
        // result from a former row cannot replace the placeholder.
        if(currentItem.getstrZpList().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.picView);
            holder.picView.setImageResource(R.drawable.t_gg_zwtp);
        }else{
            // A non-empty path is appended to a fixed image host prefix to form the full URL.
            loadImage("http://img.example:8803/" + currentItem.getstrZpList(), holder.picView);
        }
        if(currentItem.getstrUserTx().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.t_myinfo_tx_mr);
        }else {
            loadImage("http://img.example:8803/" + currentItem.getstrUserTx(), holder.avatarView);
        }

        /**
         * 加载更多
         */
        if (position == items.size() - 1) {
            // Binding the final row asks the handler for more data; with 20 items, binding
            // position 19 posts arg1 19. It is posted on every bind of that row, so the receiver
            // can get it more than once for the same position.
            Message message1 = new Message();
            // 获取指定控件在显示界面的位置
            message1.arg1 = holder.getAdapterPosition();
            message1.what = 12;
            handler.sendMessage(message1);
        }
        // The listener is replaced on each bind and reads getAdapterPosition at tap time. That
        // gives the row's current position after insertions or removals, or -1 (NO_POSITION) while
        // the row is being removed.
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // 获取指定控件在显示界面的位置
                message.arg1 = holder.getAdapterPosition();
                message.what = 11;
                // 发送Handl
                handler.sendMessage(message);
            }
        });

    }

    /**
     * 重写RecyclerView的ViewHolder, 内部类
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        // 标题
        private TextView titleView;
        // 卖出价
        private TextView priceView;
        // 交易方式
        private TextView deliveryView;
        // 配图
        private ImageView picView;
        // 联系人
        private TextView contactView;
        // 希望人数
        private TextView countView;
        // 邮寄
        private TextView freightView;
        // 图像
        private CircleImageView avatarView;

        /**
         * Every child view is looked up once here, so binding only has to set values.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // 配图
            picView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_imgPIc);
            // 标题
            titleView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_lblTitle);
            // 卖出价
            priceView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_lblJg);
            // 交易方式
            deliveryView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_lblQhFs);
            // 运费
            freightView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_lblYf);
            // 有多少人想要的
            countView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_lblXyRs);
            // 联系人
            contactView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_txtLxR);
            // 头像
            avatarView = itemView.findViewById(R.id.EsXz_Lst_Itme_C_ImgCl);
        }


    }
}
