/*
 * Binds each video entry of a list to a full-page row that holds a JzvdStd player, counters,
 * labels and buttons, and forwards user actions to the owning screen through the Handler given to
 * the constructor. onCreateViewHolder inflates the row, and VideoViewHolder looks up its views
 * once. onBindViewHolder then sets the player source and cover, formats the trial and full
 * durations, shows the like and follow states, and wires the click listeners. Each listener sends
 * a Message whose what code names the action and whose arg1 is the bound index, so the receiver
 * must look items up by that index. The like and follow buttons also update the item's counts and
 * icons locally before sending.
 */
package com.beltavex.bbq;

import android.annotation.SuppressLint;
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

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.belvotia.bbq.Item_SpKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Tim_DjS;

import java.util.ArrayList;

public class Adp_VideoPage extends RecyclerView.Adapter<Adp_VideoPage.VideoViewHolder> {
    /**
     * The constructor keeps the caller's list reference itself, so when the like and follow
     * listeners change counts on items.get(index), they change the caller's objects.
     */
    private ArrayList<Item_SpKt> items = new ArrayList<Item_SpKt>();
    private Item_SpKt currentItem;
    /**
     * free holds the limit passed in as ilt, and iksl is recomputed from it on every bind.
     */
    private int iksl = 0, back = 1, free = 0, iKssc = 0;
    private Context context;
    private Handler mHandler;
    private int position = 0;

    private Tim_DjS timer;
    /**
     * jssc and iksl are derived again on every bind, so they describe the most recently bound item
     * only.
     */
    private double jssc = 0 ;
    private String strSc = "0'" ;

    private int bfks = 0 ;

    /**
     * ilt becomes free, the upper bound used for iksl. hd receives every action message and also
     * message 170 on the first bind, so it has to be usable before the first row is bound.
     */
    public Adp_VideoPage(Context ctx, ArrayList<Item_SpKt> al, int ilt, Handler hd) {
        this.context = ctx;
        items = al;
        free = ilt;
        mHandler = hd;
    }

    /**
     * Loads url into imgView asynchronously through the Universal Image Loader singleton, showing
     * a loading drawable meanwhile and an error drawable on failure. That library requires
     * ImageLoader to be initialised before getInstance().displayImage is used. RGB_565 uses two
     * bytes per pixel instead of four and has no alpha.
     */
    private void LoadImg(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 设置默认加载图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 设置加载失败时的默认显示图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片质量
                .build();
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Becomes true on the first bind and is never cleared in this class.
     */
    private boolean rp = false ;
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, @SuppressLint("RecyclerView") final int index) {
        // 绑定数据到ViewHolder
        position = index;

        currentItem = items.get(index);

        // An empty outer address means the video is on the fixed media server, so the path from
        // getStrSpDz is appended to that prefix. Otherwise the outer address is used as the
        // complete URL.
        if(currentItem.getstrSpDzOuter().equals("")){
            String url = "http://media.example:8803/"+currentItem.getStrSpDz();
            holder.videoPlayer.setUp(url, currentItem.getStrSpMc(), Jzvd.SCREEN_NORMAL);
        }else{
            String url = currentItem.getstrSpDzOuter() ;
            holder.videoPlayer.setUp(url, currentItem.getStrSpMc(), Jzvd.SCREEN_NORMAL);
        }
        // The cover image always comes from the media server prefix plus getStrSpFm, whichever
        // video source was chosen.
        String souImg = "http://media.example:8803/"+currentItem.getStrSpFm();
        LoadImg(souImg,holder.videoPlayer.thumbImageView);
        // Zeroing seekToInAdvance before startVideo makes playback begin at the start, because a
        // recycled holder's player could still hold an earlier value.
        holder.videoPlayer.seekToInAdvance = 0    ;
        holder.videoPlayer.startVideo();

        // iksl is the smaller of free and Igmdkwdb. It is capped again by Dspdj rounded up, and
        // jssc is the amount by which Dspdj exceeds iksl. Example: free 10, Igmdkwdb 15 and Dspdj
        // 25.5 give iksl 10 and jssc 15.5. With Dspdj 7.2 instead, iksl becomes 8 and jssc 0.
        if(currentItem.getIgmdkwdb() >= free){
            iksl = free ;
        }else{
            iksl = currentItem.getIgmdkwdb();
        }
        //试看时间
        if(currentItem.getDspdj() < iksl){
            iksl = (int)Math.ceil(currentItem.getDspdj());
            jssc = 0 ;
        }else{
            jssc = currentItem.getDspdj() - iksl ;
        }
        if(jssc < 0){
            jssc = 0 ;
        }

        // The three counters are shown as plain integers with no formatting.
        holder.lblDzSl.setText(String.valueOf(currentItem.getIdzsl()));
        holder.lblPlSl.setText(String.valueOf(currentItem.getIplsl()));
        holder.lblGzSl.setText(String.valueOf(currentItem.getIgzsl()));
        //状态刷新 --------------------------------------------------------
        if(currentItem.getIisgz() == 0){
            // For both Iisgz and Iisdz, 0 selects the first icon of the pair and any other value
            // selects the second.
            holder.ImgGz.setImageResource(R.drawable.t_video_gz1);
        }else{
            holder.ImgGz.setImageResource(R.drawable.t_video_gz2);
        }
        if(currentItem.getIisdz() == 0){
            holder.imgDz.setImageResource(R.drawable.t_video_xh1);
        }else{
            holder.imgDz.setImageResource(R.drawable.t_video_xh2);
        }
        //试看时长
        if((currentItem.getIsksc() == 0 || currentItem.getIisgm() == 1)){
            // This branch runs when Isksc is 0 or Iisgm is 1. The trial bar is then hidden
            // entirely, and the label text is still set.
            holder.lblSkSc.setText("免费看");
            holder.RelSkSc.setVisibility(View.GONE);
        }else{
            holder.RelSkSc.setVisibility(View.VISIBLE);
            // Lengths under 60 are shown as seconds. From 60 up they are split into whole minutes
            // and the leftover seconds, so 135 becomes minutes 2, remainder 135 − 120 = 15,
            // written 2'15".
            int txt = currentItem.getIsksc();
            if(txt < 60){
                strSc = String.valueOf(txt) + "秒" ;
                holder.lblSkSc.setText("可试看" + strSc + "  点击购买或兑换");
            }else{
                txt = (int)Math.floor(Double.valueOf(txt) / 60) ;
                strSc = String.valueOf(txt)+"'"+String.valueOf(currentItem.getIsksc() - (txt * 60))+"\"" ;
                holder.lblSkSc.setText("可试看" + strSc + "  点击购买或兑换");
            }
        }

        holder.lblSpMc.setText(currentItem.getStrSpMc());
        // The collection count label is shown only when both Ijhsl and Ijhid are positive.
        // Otherwise it is hidden and emptied so a recycled row keeps no old text.
        if((currentItem.getIjhsl() > 0) && currentItem.getIjhid() > 0){
            holder.lblHjSl.setVisibility(View.VISIBLE);
            holder.lblHjSl.setText("[视频"+String.valueOf(currentItem.getIjhsl())+"个]");
        }else{
            holder.lblHjSl.setVisibility(View.GONE);
            holder.lblHjSl.setText("");
        }

        holder.lblSpJj.setText(currentItem.getStrSpJj());
        // The picture-and-text intro label appears only when strTwJsUrl is non-empty. Tapping it
        // sends the same code, 164, as tapping the plain intro.
        if(currentItem.getstrTwJsUrl().equals("")){
            holder.lblTwJs.setVisibility(View.GONE);
        }else{
            holder.lblTwJs.setVisibility(View.VISIBLE);
        }
        // Full length: 0 shows 0'. Values below 60 show the number followed by a single
        // apostrophe. From 60 up they split like the trial length, so 75 becomes 1'15".
        if(currentItem.getIspsc() == 0){
            holder.lblSpSc.setText("0'");
        }else{
            //分成分秒
            int txt = currentItem.getIspsc() ;
            if(txt < 60){
                holder.lblSpSc.setText(String.valueOf(txt)+"'");
            }else{
                txt = (int)Math.floor(Double.valueOf(txt) / 60) ;
                holder.lblSpSc.setText(String.valueOf(txt)+"'"+String.valueOf(currentItem.getIspsc() - (txt * 60))+"\"");
            }
        }


        // Codes sent to mHandler are 166 for the trial bar, 164 for both intro labels, 163 for the
        // title and collection label, 161 for like, 165 for follow and 162 for the comment icon.
        // Each of these carries the bound index in arg1. Listeners are replaced on every bind, so
        // each captures the index of the item this holder shows now.
        holder.lblSkSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msgf = new Message();
                msgf.arg1 = index;
                msgf.what = 166;
                mHandler.sendMessage(msgf);
            }
        });


        holder.lblSpJj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 164;
                mHandler.sendMessage(msg);
            }
        });
        holder.lblTwJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 164;
                mHandler.sendMessage(msg);
            }
        });
        holder.lblSpMc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 163;
                mHandler.sendMessage(msg);
            }
        });

        holder.lblHjSl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 163;
                mHandler.sendMessage(msg);
            }
        });

        //点赞
        holder.imgDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen from the item's stored Iisdz flag, not from the icon shown.
                // A flag of 0 adds one to Idzsl and shows the filled icon. Otherwise one is taken
                // off, never going below 0, and the outline icon returns. This listener does not
                // change Iisdz itself.
                if(items.get(index).getIisdz() == 0){
                    holder.imgDz.setImageResource(R.drawable.t_video_xh2);
                    items.get(index).setIdzsl(items.get(index).getIdzsl() +1);
                    holder.lblDzSl.setText(String.valueOf(items.get(index).getIdzsl()));
                }else{
                    if(items.get(index).getIdzsl() > 0){
                        items.get(index).setIdzsl(items.get(index).getIdzsl() -1);
                    }
                    holder.lblDzSl.setText(String.valueOf(items.get(index).getIdzsl()));
                    holder.imgDz.setImageResource(R.drawable.t_video_xh1);
                }

                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 161;
                mHandler.sendMessage(msg);
            }
        });

        //关注
        holder.ImgGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the like button, but on Iisgz and Igzsl with the follow icons. Igzsl
                // is not lowered below 0, and code 165 is sent afterwards.
                if(items.get(index).getIisgz() == 0){
                    items.get(index).setIgzsl(items.get(index).getIgzsl() +1);
                    holder.ImgGz.setImageResource(R.drawable.t_video_gz2);
                    holder.lblGzSl.setText(String.valueOf(items.get(index).getIgzsl()));
                }else {
                    if (items.get(index).getIgzsl() > 0) {
                        items.get(index).setIgzsl(items.get(index).getIgzsl() - 1);
                    }
                    holder.lblGzSl.setText(String.valueOf(items.get(index).getIgzsl()));
                    holder.ImgGz.setImageResource(R.drawable.t_video_gz1);
                }
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 165;
                mHandler.sendMessage(msg);
            }
        });
        holder.imgPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.arg1 = index;
                msg.what = 162;
                mHandler.sendMessage(msg);
            }
        });
        // Taps on ImgGd are consumed without any action.
        holder.ImgGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 首次绑定时把ViewHolder交给页面
        if(!rp){
            // Because rp stays true, only the first bound holder is ever sent. It goes out as
            // message 170, with the holder in obj and its index in arg1.
            rp = true;
            Message msgx = new Message();
            msgx.what = 170;
            msgx.arg1 = position;
            msgx.obj = holder ;
            mHandler.sendMessage(msgx);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the root its layout params.
        View view = inflater.inflate(R.layout.activity_course_detail, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Looks up every view once per inflated row, so later binds reuse the references instead of
     * calling findViewById again.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public JzvdStd videoPlayer;
        public TextView lblDzSl ;
        public TextView lblPlSl ;
        public ImageView ImgGz ;
        public TextView lblGzSl ;
        public ImageView imgPl ;
        public ImageView imgDz ;
        public ImageView ImgGd ;
        public RelativeLayout RelSkSc ;
        public TextView lblSkSc ;
        public TextView lblSpMc ;
        public TextView lblSpJj ;
        public TextView lblSpSc ;
        public TextView lblHjSl ;
        public TextView lblTwJs ;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
            lblDzSl = itemView.findViewById(R.id.play_lblDz);
            lblPlSl = itemView.findViewById(R.id.play_lblPl);
            lblGzSl = itemView.findViewById(R.id.play_lblGz);
            ImgGz = itemView.findViewById(R.id.play_imgGz);
            imgPl = itemView.findViewById(R.id.play_imgPl);
            imgDz = itemView.findViewById(R.id.play_imgDz);
            ImgGd = itemView.findViewById(R.id.play_imgGd);
            RelSkSc = itemView.findViewById(R.id.play_RelSkSc);
            lblSkSc = itemView.findViewById(R.id.play_lblSkSc);
            lblSpMc = itemView.findViewById(R.id.play_lblSpMc);
            lblSpJj = itemView.findViewById(R.id.play_lblSpJj);
            lblSpSc = itemView.findViewById(R.id.play_lblSpSc);
            lblHjSl = itemView.findViewById(R.id.play_lblSpHj);
            lblTwJs = itemView.findViewById(R.id.play_lblSpJjTw);
        }
    }

}
