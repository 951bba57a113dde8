/*
 * Fills list rows, one per Item_JsTpR, with a name, a "已投N票" vote count, the text from
 * getstrUserYxBj, up to three VIP images, a sex icon and an avatar. The list calls getCount and
 * getView. getView inflates a row only when no recycled view is passed, caches its child views in
 * a ViewHolder stored as the row's tag, and then overwrites every widget from the item at that
 * position. The items field points at the caller's list, not a copy, so rows show whatever that
 * list holds when getView runs.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.jstp.Item_JsTpR;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Adp_JsTpR extends BaseAdapter{

    private Context           context;					//运行上下文
    private ArrayList<Item_JsTpR> items=new ArrayList<Item_JsTpR>();//数据集合
    /**
     * Scratch fields, together with holder below, overwritten on every getView call; they only
     * describe the row being bound during that call.
     */
    private Item_JsTpR            item;
    private Handler           handler=new Handler();
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private ViewHolder        holder;							//视图容器
    private int               lastIndex=0;

    public Adp_JsTpR(ArrayList<Item_JsTpR> items,Context context,Handler handler){
        this.items=items;
        this.context=context;
        this.handler=handler;
    }


    /**
     * Builds options that show a loading drawable while fetching and a failure drawable on error,
     * cache in memory and on disk, and decode as RGB_565 (2 bytes per pixel instead of 4 for
     * ARGB_8888). It then hands path and view to the shared ImageLoader, which Universal Image
     * Loader requires to be initialised before displayImage is called.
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
        // The row position serves as the ID, so an item's ID changes when items before it are
        // inserted or removed.
        return  position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means the list has no recycled row to offer; otherwise the holder tagged at
        // inflate time is reused, so findViewById runs only once per row view.
        if(view==null){
            holder=new ViewHolder();
            // With a null parent, the root's layout_* attributes are not resolved against the list
            // at inflate time.
            view=LayoutInflater.from(context).inflate(R.layout.jxtp_tprlst_item,null);

            holder.nameText=view.findViewById(R.id.JxTp_TprLst_Item_lblName);
            holder.psText=view.findViewById(R.id.JxTp_TprLst_Item_lblPs);
            holder.yxBjText=view.findViewById(R.id.JxTp_TprLst_Item_lblYxBj);
            holder.avatarImage=view.findViewById(R.id.JxTp_TprLst_Item_imgTx);
            holder.vipBadgeImage=view.findViewById(R.id.JxTp_TprLst_Item_imgVipCb);    //vip徽章
            holder.vipRankImage=view.findViewById(R.id.JxTp_TprLst_Item_imgVipDj);     //vip等级
            holder.sexImage=view.findViewById(R.id.JxTp_TprLst_Item_imgXb);         //用户性别
            holder.vipStarImage=view.findViewById(R.id.JxTp_TprLst_Item_imgVipBs);  //vip标示
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        //加载数据
        item=items.get(position);

        // Every text is set on each call because a recycled row still shows the previous item's
        // values; the item getters must not return null, since equals is called on several of them
        // below.
        holder.nameText.setText(item.getstrUserName());
        holder.psText.setText("已投"+String.valueOf(item.getITpSl())+"票");
        holder.yxBjText.setText(item.getstrUserYxBj());
        //用户VIP等级显示
        if(item.getIVipSyTs()>0){
            // Any positive VIP value first makes all three VIP images visible again, because a
            // recycled row may have had them hidden by the branches below; a row last used for a
            // value of 0 would otherwise stay blank.
            holder.vipStarImage.setVisibility(View.VISIBLE);
            holder.vipBadgeImage.setVisibility(View.VISIBLE);
            holder.vipRankImage.setVisibility(View.VISIBLE);
            // Values above 6 match no case, so the rank image is hidden for them.
            switch (item.getIVipSyTs()){
                case 1:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip1); //vip1
                    break;
                case 2:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip2); //vip2
                    break;
                case 3:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip3); //vip3
                    break;
                case 4:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip4); //vip4
                    break;
                case 5:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip5); //vip5
                    break;
                case 6:
                    holder.vipRankImage.setImageResource(R.drawable.t_user_vip6); //vip6
                    break;
                default:
                    holder.vipRankImage.setVisibility(View.GONE);
                    break;
            }
            // getstrVipCb must hold the name of a public field of R.drawable, looked up by
            // reflection on each bind; an empty name skips the lookup and hides the badge.
            if(!item.getstrVipCb().equals("")){
                try {
                    // getField throws NoSuchFieldException for a name with no matching drawable,
                    // and the catch turns that into a hidden badge rather than a crash.
                    Field field = drawableClass.getField(item.getstrVipCb());  // 获取R类中对应的变量，根据int类型的图片ID值获取Field
                    // Drawable IDs are static fields, so getInt ignores its object argument and
                    // the name passed here has no effect on the result.
                    int resourceId = field.getInt(field.getName()); // 获取变量的整型值，得到资源ID
                    holder.vipBadgeImage.setImageResource(resourceId); // 设置图片
                }catch (Exception ignored){
                    holder.vipBadgeImage.setVisibility(View.GONE);
                }
            }else{
                holder.vipBadgeImage.setVisibility(View.GONE);
            }
        }else{
            holder.vipStarImage.setVisibility(View.GONE);
            holder.vipBadgeImage.setVisibility(View.GONE);
            holder.vipRankImage.setVisibility(View.GONE);
        }
        //性别信息显示
        if(item.getstrUserXb().equals("男")){
            // Only the exact string 男 selects the male icon; any other value, including an empty
            // string, gets the other icon.
            holder.sexImage.setImageResource(R.drawable.t_usersex_man); //男
        }else{
            holder.sexImage.setImageResource(R.drawable.t_usersex_gril); //女
        }
        // An empty avatar path shows the default avatar. The pending ImageLoader task for this
        // view is cancelled first; otherwise a download started for the row's previous item could
        // finish later and replace the default.
        if(item.getstrUserTx().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
            holder.avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
        }else{
            //创建配置过得DisplayImageOption对象
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.t_gg_loading7)//圖片連接地址圖片加載過程中
                    .showImageOnFail(R.drawable.t_gg_wrong7)//下載圖片失敗時
                    .cacheInMemory(true)				//是否緩存到內存
                    .cacheOnDisk(true)					//是否緩存到磁盤
                    .bitmapConfig(Bitmap.Config.RGB_565)//設置圖片解碼配置
                    .build();
            // The item holds a path relative to the image host, so for a path a.jpg the request
            // goes to the fixed host prefix followed by a.jpg, using the same options as
            // loadImage.
            ImageLoader.getInstance().displayImage( "http://img.example:8803/" + item.getstrUserTx(),holder.avatarImage, options);	//加載圖片
        }

        return view;
    }

    /**
     * Keeps the row's child views found once at inflate time; it lives in the row view's tag, so
     * recycled rows skip the lookups.
     */
    static class ViewHolder {        //視圖容器
        TextView  nameText;
        TextView  psText;
        TextView yxBjText;
        ImageView    avatarImage;
        ImageView vipBadgeImage;
        ImageView vipRankImage;
        ImageView sexImage;
        ImageView vipStarImage;
    }
}
