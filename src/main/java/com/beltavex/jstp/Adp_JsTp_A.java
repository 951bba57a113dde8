/*
 * Binds one card per Item_JsTp in a RecyclerView: a title, a vote line, the creator's name with
 * either a guild name or a remark, a vote label, the creator's avatar and an optional picture.
 * RecyclerView calls onCreateViewHolder to inflate a card and find its views once, then
 * onBindViewHolder for each position it shows. Clicks and reaching the last card do not act
 * directly. Each posts a Message to the Handler passed to the constructor, with the adapter
 * position in arg1 and a code in what. removeItem edits the shared list and notifies the view so
 * that positions stay consistent.
 */
package com.beltavex.jstp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.jstp.Item_JsTp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;

import java.util.ArrayList;

public class Adp_JsTp_A extends RecyclerView.Adapter<Adp_JsTp_A.MyViewHolder>{

    private Activity activity;
    private Context context;                                                //运行上下文
    private ArrayList<Item_JsTp> items=new ArrayList<>();
    /**
     * Scratch field overwritten on every bind; it only describes the card being bound during that
     * call.
     */
    private Item_JsTp item;
    private OnItemClickListener itemClickListener;
    private Handler           handler=new Handler();
    /**
     * 0 shows the vote label on every card; any other value hides it.
     */
    private int viewMode=0;
    /**
     * Empty or 全部 puts the creator's guild name in the detail line; any other value puts the
     * creator's remark there. It must not be null, since equals is called on it during binding.
     */
    private String filter="";                                                   //过滤条件
    private ArrayList<String> tags;
    private int position;
    private int type;
    private int level;

    /**
     * Keeps references to the caller's list and handler rather than copies, so removeItem also
     * shrinks the caller's list.
     */
    public Adp_JsTp_A(int viewMode, ArrayList<Item_JsTp> items, String filter, int position, Context context, Handler handler, double hp){
        this.items=items;
        this.position=position;
        this.context=context;
        this.handler=handler;
        this.viewMode=viewMode;
        this.filter=filter;
    }

    /**
     * Shows a loading drawable while fetching and an error drawable on failure, caches in memory
     * and on disk, and decodes as RGB_565 to halve bitmap memory against ARGB_8888.
     */
    private void loadImage(String path,ImageView image){

        //创建配置过得DisplayImageOption对象
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)//圖片連接地址圖片加載過程中
                .showImageOnFail(R.drawable.t_gg_wrong7)//下載圖片失敗時
                .cacheInMemory(true)				//是否緩存到內存
                .cacheOnDisk(true)					//是否緩存到磁盤
                .bitmapConfig(Bitmap.Config.RGB_565)//設置圖片解碼配置
                .build();
        ImageLoader.getInstance().displayImage(path,image, options);	//加載圖片
    }

    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    //删除数据
    public void removeItem(int position){
        // The guard skips negative indexes.
        if(position>=0){
            // The list is changed before notifying, so RecyclerView sees the new size when it
            // animates. Later cards shift down: removing 2 from 5 items makes the card at old
            // position 3 report 2. An index at or past the size throws IndexOutOfBoundsException
            // from the list.
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        //加载数据
        item=items.get(position);
        // Every widget is set on each bind because the holder may be recycled from another
        // position.
        holder.getTitle().setText(item.getstrTpNr());                     //图片描述
        // With 10 total votes and 3 of the user's own, the text reads 总投10票/我投3票.
        holder.getVotes().setText(String.valueOf("总投"+item.getITpSl())      //过程中投票人数
                +"票/我投"+String.valueOf(item.getIMyTpSl())+"票");
        if(filter.equals("")||filter.equals("全部")){
            holder.getName().setText(item.getstrCsrName());      //创建市人姓名
            holder.getDetail().setText(item.getstrCsrGxMc());    //创建者公会名称
        }else{
            holder.getName().setText(item.getstrCsrName());      //创建市人姓名
            holder.getDetail().setText(item.getstrCsrBj());      //创建人备注
        }
        if(viewMode==0) {
            holder.getTpLabel().setVisibility(View.VISIBLE);
        }else{
            holder.getTpLabel().setVisibility(View.GONE);
        }
        if(item.getstrCsrTx().equals("")){
            // Cancelling the pending load stops a download started for this holder's previous item
            // from later replacing the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(holder.getAvatar());
            holder.getAvatar().setImageResource(R.drawable.t_myinfo_tx_mr);
        }else{
            loadImage("http://img.example:8803/" + item.getstrCsrTx(), holder.getAvatar());
        }

        //图片显示与否与加载
        if(item.getstrZpDz().equals("")){
            // A card with no picture path gets the placeholder and is hidden, so a recycled card
            // does not keep showing the previous item's picture.
            holder.getPicture().setImageResource(R.drawable.t_gg_zwtp);//占位图片
            holder.getPicture().setVisibility(View.GONE);
        }else{
            holder.getPicture().setVisibility(View.VISIBLE);
            loadImage("http://img.example:8803/" + item.getstrZpDz(), holder.getPicture());
        }
        //加载更多数据
        if(position==items.size()-1){
            // Binding the last position sends code 121 to the handler. This happens again each
            // time that card is rebound, for example after scrolling away and back, so the
            // receiver must tolerate repeats; an empty list binds nothing and sends nothing.
            Message msg=new Message();
            msg.arg1=holder.getAdapterPosition();
            msg.what=121;
            handler.sendMessage(msg);
        }

        //图片单击事件
        holder.getPicture().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners read getAdapterPosition at click time, not the bind position, so the
                // value stays right after removals; it can be RecyclerView.NO_POSITION (-1) while
                // the card is being removed.
                Message msg=new Message();
                msg.arg1=holder.getAdapterPosition();
                msg.what=16;
                handler.sendMessage(msg);
            }
        });
        //未参与投票事件处理方法
        holder.getTpLabel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.arg1=holder.getAdapterPosition();
                msg.what=13;
                handler.sendMessage(msg);
            }
        });
        //其它区域
        holder.getActionLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action area and the title both post code 12 with the same arg1, so the
                // receiver cannot tell which of them was tapped.
                Message msg=new Message();
                msg.arg1=holder.getAdapterPosition();
                msg.what=12;
                handler.sendMessage(msg);
            }
        });
        //主题点击事件处理程序
        holder.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.arg1=holder.getAdapterPosition();
                msg.what=12;
                handler.sendMessage(msg);
            }
        });
    }

    @NonNull
    @Override
    public Adp_JsTp_A.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the RecyclerView.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jxtp_tplst_item,null);
        return new MyViewHolder(view);
    }

    public void convert(RecyclerView.ViewHolder viewHolder, final Item_JsTp tp){

    }

    /**
     * Finds the card's views once per created holder; onBindViewHolder reaches them only through
     * the getters below.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView picture;
        private TextView title;
        private TextView votes;
        private TextView tpLabel;
        private TextView name;
        private TextView detail;
        private RelativeLayout actionLayout;
        private CircleImageView avatar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            picture=itemView.findViewById(R.id.JxTp_TpLst_Item_imgPIc);
            title=itemView.findViewById(R.id.JxTp_TpLst_Item_lblTitle);
            votes=itemView.findViewById(R.id.JxTp_TpLst_Item_lblPs);
            name=itemView.findViewById(R.id.JxTp_TpLst_Item_lblYxBj);
            tpLabel=itemView.findViewById(R.id.jxTp_TpLst_Item_lblTp);
            detail=itemView.findViewById(R.id.JxTp_TpLst_Item_lblGxMc);
            avatar=itemView.findViewById(R.id.xTp_TpLst_Item_ImgTx);
            actionLayout=itemView.findViewById(R.id.relativeLayout4);
        }
        public CircleImageView getAvatar() {
            return avatar;
        }

        public RelativeLayout getActionLayout() {
            return actionLayout;
        }

        public ImageView getPicture() {
            return picture;
        }

        public TextView getDetail() {
            return detail;
        }

        public TextView getTpLabel() {
            return tpLabel;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getName() {
            return name;
        }

        public TextView getVotes() {
            return votes;
        }
    }


}
