/*
 * Shows a paged list of user rows for the signed-in account, fetched one page at a time by a
 * Data_YdGzLst task, with pull-down refresh and scroll-to-end loading. Each row has a menu that
 * opens a messaging screen, an add-friend dialog or a gift list screen. Background tasks, list
 * callbacks and row clicks all post Message codes to mHandler, which runs on the main thread and
 * is the only place that changes the row lists and paging flags. pageSize works as a busy flag
 * that keeps two loads from overlapping. The first load in onCreate must finish, with case 1
 * building the adapter, before refresh or next-page results arrive, because those cases only
 * notify the existing adapter.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_Fs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Yd_Lst_GzMy extends Activity {

    /**
     * 1-based page number sent with each load: raised before a next-page load, reset to 1 on
     * refresh, and stepped back by one after a failed load.
     */
    private int pageIndex = 1;

    /**
     * Set in onCreate before any load. Entry 0 of getP_MyInfo is the signed-in user, and getstrQm
     * is passed to every background task.
     */
    public MyApplication AppData;
    /**
     * Set true when a refresh starts and false once the first page is shown.
     */
    private boolean b_LoadFrist = true;
    /**
     * Busy flag rather than a size: 0 means idle and 1 means a refresh is running. Cases 20 and 30
     * start a load only at 0, and every finished or failed load sets it back to 0.
     */
    private int pageSize = 0;
    private int pageCount = 0;
    /**
     * Row count of the most recent page. Exactly 20 is treated as a full page, so more pages may
     * follow.
     */
    private int totalCount = 0;
    /**
     * True once a page returns a count other than 20. It stops onLoadingMore from posting and
     * stops case 26 from appending.
     */
    private boolean b_LoadOver = false;
    private int errCount = 0;

    // 0 after a pull-down refresh, 1 while loading more
    private int loadType = 0;

    /**
     * The adapter holds this same ArrayList, so clear and addAll followed by notifyDataSetChanged
     * update the screen without a new adapter.
     */
    private ArrayList<Item_Fs> list = new ArrayList<Item_Fs>();
    /**
     * Holds all fetched rows in order. Case 26 appends the next page here and then copies the
     * whole list into list.
     */
    private ArrayList<Item_Fs> tempList = new ArrayList<Item_Fs>();

    private RefreshListView lst_Info;

    /**
     * The most recent loader. The handler reads its getxInfo when the result case runs, so each
     * loadFriends call replaces it.
     */
    private Data_YdGzLst ydGzLst;

    private Context mContext;

    private Adpbase adp;

    private TextView lblTitle;

    private SecretUtil su = new SecretUtil();
    private String title;
    /**
     * Class object of R.drawable, used by getView to turn a drawable name into a resource id by
     * reflection.
     */
    private Class drawable = (Class) R.drawable.class;
    private java.lang.reflect.Field field = null;

    private ImageView photoImage;
    private RelativeLayout photoRoot;
    private PopupWindow photoPopup;
    private View photoView;

    /**
     * Kept so that case 34 can read getIzt from the check that just finished.
     */
    private Data_PdSfHy pdSfHyTask;

    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    private GridView moreMenuGv;
    private TextView moreMenuQxlbl;
    private RelativeLayout.LayoutParams lay;
    private Adp_MoreMenu moreMenuAdp;
    /**
     * Written by getView for every row it binds, so it is shared across the whole activity.
     */
    private Item_Fs item;
    /**
     * Row position, user id and name captured by case 33 when the menu opens. The menu actions and
     * the add-friend dialog target that row.
     */
    private int localint_Positon = 0;
    private int idHy = 0;
    private String userName = "";
    /**
     * 1 or 0, flipped by the dialog toggle, reset to 1 each time the dialog is built, and passed
     * to Data_StuToHyAdd.
     */
    private int ysLx = 1;

    private View addFriendView;
    private TextView nameText;
    private ImageView avatarImage;
    private EditText phoneEdit;
    private EditText schoolEdit;
    private ImageView toggleImage;
    private TextView phoneLabel;
    private TextView schoolLabel;
    private AlertDialog alertDialog;

    private ImageView backImage;

    /**
     * Count passed by the starting Intent under "fssl" and shown in the title. It is 0 when the
     * extra is absent.
     */
    private int fssl=0;

    /**
     * onItemClick compares the clicked label text with these exact strings, so changing a label
     * here means changing the matching comparison there. The array length also sets the grid's
     * column count and width.
     */
    private String[] moreMenuTxt = new String[]{"飞信Ta", "加为好友", "赠送礼物"};
    /**
     * Icons in the same order as the labels.
     */
    private int[] moreMenuPhoto = new int[]{
            R.drawable.t_gg_menu_qt311, R.drawable.t_gg_menu_qt38, R.drawable.t_gg_menu_pic3
    };

    /**
     * One count per menu entry, handed to Adp_MoreMenu.
     */
    private int[] moreMenuCount = new int[]{
            0, 0, 0
    };

    private String kk;
    private String[] mm;

    /**
     * Shows a placeholder while loading and an error drawable on failure. Images are cached in
     * memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888.
     */
    private void loadImage(String url, ImageView imgView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every case runs on the UI thread. Cases: 1 first page, 20 ask for the next page, 25 refresh
     * result, 26 next-page result, 30 ask for a refresh, 33 open the row menu, 34 friend-check
     * result, 100 failed load.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    // Undoes the increment made in case 20 so the next scroll asks for the same
                    // page again. For example, a failed load of page 3 drops the index back to 2,
                    // and the next scroll requests 3 again. The index never goes below 1.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    Toast.makeText(Yd_Lst_GzMy.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    lst_Info.hideHeaderView();
                    lst_Info.hideFooterView();
                    // Clears the busy flag so the user can try again.
                    pageSize = 0;
                    break;
                case 1:
                    list.clear();
                    tempList.clear();

                    // The first page becomes the base list that later next-page rows are appended
                    // to.
                    tempList = ydGzLst.getxInfo();
                    totalCount = ydGzLst.getxInfo().size();

                    // A page size of 20 is assumed: a page of 20 rows means more may exist, while
                    // a page of 7 marks the last page and stops scroll loading.
                    if (totalCount == 20) {
                        b_LoadOver = false;
                    } else {
                        b_LoadOver = true;
                    }

                    list.addAll(tempList);
                    // The only place the adapter is created. Cases 25 and 26 call
                    // adp.notifyDataSetChanged, so they depend on this case having run first.
                    adp = new Adpbase(Yd_Lst_GzMy.this, list);
                    adp.notifyDataSetChanged();
                    lst_Info.setAdapter(adp);

                    b_LoadFrist = false;

                    // When the loader reports getB_New, starts a Data_GgEdit task with encrypted
                    // clauses built from the signed-in user's id. Nothing in this class reads a
                    // result from that task.
                    if (ydGzLst.getB_New()) {
                        new Data_GgEdit("21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                su.encrypt("and GzrId=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                                su.encrypt("GzZt=1"),
                                mHandler,
                                Yd_Lst_GzMy.this,
                                0,
                                0,
                                AppData.getstrQm(),
                                0).start();
                    }

                    break;
                case 20:

                    // Loads the next page only when idle and not at the last page. pageIndex rises
                    // before the loader is built, so the loader asks for the next page, for
                    // example page 1 becomes page 2.
                    if (pageSize == 0) {
                        if (!b_LoadOver) {
                            loadType = 1;

                            pageIndex += 1;
                            loadFriends(26);

                        } else {
                            // Already at the last page: hides the indicators and tells the user.
                            Toast.makeText(Yd_Lst_GzMy.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            lst_Info.hideHeaderView();
                            lst_Info.hideFooterView();
                            pageSize = 0;
                        }
                    } else {
                        // A refresh is still running. Only the indicators are hidden, and pageSize
                        // stays 1 so the refresh's own result clears it.
                        Toast.makeText(Yd_Lst_GzMy.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        lst_Info.hideHeaderView();
                        lst_Info.hideFooterView();
                    }

                    break;

                case 26:
                    // Appends the next page unless the last page was already reached. In that case
                    // the fetched rows are dropped.
                    if (!b_LoadOver) {
                        if (ydGzLst.getxInfo().size() > 0) {
                            totalCount = ydGzLst.getxInfo().size();
                            // Appends each new row to tempList, then rebuilds list from it, so
                            // list holds every page in order: 20 + 20 + 5 gives 45 rows.
                            for (int i = 0; i < totalCount; i++) {
                                tempList.add(ydGzLst.getxInfo().get(i));
                            }
                            list.clear();
                            list.addAll(tempList);
                            adp.notifyDataSetChanged();
                        }

                        // When the page came back empty, totalCount keeps its previous value and
                        // that value decides the flag.
                        if (totalCount == 20) {
                            b_LoadOver = false;
                        } else {
                            b_LoadOver = true;
                        }
                    } else {
                        Toast.makeText(Yd_Lst_GzMy.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }

                    lst_Info.hideHeaderView();
                    lst_Info.hideFooterView();
                    pageSize = 0;
                    break;

                // A refresh result replaces everything with page 1 only. tempList becomes that
                // page, so later next-page rows are appended after it.
                case 25:
                    if (ydGzLst.getxInfo().size() > 0) {
                        totalCount = ydGzLst.getxInfo().size();
                        tempList = ydGzLst.getxInfo();

                        list.clear();
                        list.addAll(tempList);
                        adp.notifyDataSetChanged();
                    }

                    if (totalCount == 20) {
                        b_LoadOver = false;
                    } else {
                        b_LoadOver = true;
                    }

                    lst_Info.hideHeaderView();
                    lst_Info.hideFooterView();
                    pageSize = 0;

                    break;
                case 30:

                    // Starts a refresh only when idle. The page is reset to 1 and the busy flag is
                    // set before the loader starts, so another pull or a scroll is refused until
                    // the result arrives.
                    if (pageSize == 0) {
                        pageIndex = 1;
                        pageSize = 1;
                        b_LoadFrist = true;
                        loadFriends(25);

                        loadType = 0;

                    } else {
                        Toast.makeText(Yd_Lst_GzMy.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 33:
                    // Sizes the grid to one row with one column per label, at 80 units per cell
                    // scaled by getFblXs. With 3 labels and a factor of 1.5, the grid is 360 wide
                    // and 120 tall.
                    moreMenuGv.setNumColumns(moreMenuTxt.length);
                    lay = (RelativeLayout.LayoutParams) moreMenuGv.getLayoutParams();
                    lay.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                    lay.width = (int) (80 * moreMenuTxt.length * AppData.getP_MyInfo().get(0).getFblXs());
                    moreMenuGv.setLayoutParams(lay);

                    // Saves the target row from the message: arg1 is the position, arg2 the user
                    // id and obj the name.
                    localint_Positon = msg.arg1;
                    idHy = msg.arg2;
                    userName = msg.obj.toString();
                    moreMenuAdp = new Adp_MoreMenu(Yd_Lst_GzMy.this, moreMenuTxt, moreMenuPhoto, moreMenuCount);
                    moreMenuGv.setAdapter(moreMenuAdp);
                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                    break;
                case 34:
                    // Handles the friend check result. -1 sends an add request and a notice to the
                    // other user, 0 means a request is already pending, 1 means already friends,
                    // and any other value does nothing.
                    switch (pdSfHyTask.getIzt()) {
                        case -1:

                            // The add request carries the ysLx choice from the dialog. The notice
                            // that follows names the signed-in user.
                            new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(),
                                    userName,
                                    idHy, 0,
                                    ysLx,
                                    userName,
                                    Yd_Lst_GzMy.this,
                                    mHandler,
                                    0, AppData.getstrQm()).start();
                            new Data_SysMsg_Add(idHy,
                                    "好友加入请求通知",
                                    "好友:" + AppData.getP_MyInfo().get(0).getStrUserName() + "请求您加为好友,加为好友后,您们彼此可看到相互的位置! " +
                                            "请您在好友管理里面进行通过或拒绝!",
                                    Yd_Lst_GzMy.this, mHandler, 0, AppData.getstrQm()).start();
                            Toast.makeText(Yd_Lst_GzMy.this, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
                            break;
                        case 0:
                            Toast.makeText(Yd_Lst_GzMy.this, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            Toast.makeText(Yd_Lst_GzMy.this, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
                            break;
                    }

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Caches a row's child views in the row's tag, so findViewById runs once per inflated row and
     * not on every bind.
     */
    static class ViewHolder {
        private TextView user;
        private TextView lblSj;
        private ImageView ImgDh;
        private ImageView imgXb;
        private TextView lblGzQk;
        private ImageView imgT;
        private RelativeLayout relativeLayout2;

        private ImageView imgNew;
        private ImageView ImgVipBs;
        private ImageView ImgVipCb;
        private ImageView ImgVip;
    }

    /**
     * Binds Item_Fs rows to the item layout. It reads the list reference it was given, so changes
     * to the activity's list show after notifyDataSetChanged.
     */
    class Adpbase extends BaseAdapter {

        Context context;
        private ArrayList<Item_Fs> list_FsPj;

        public Adpbase(Context context, ArrayList<Item_Fs> messages_PlList) {
            this.context = context;
            this.list_FsPj = messages_PlList;
        }

        @Override
        public int getCount() {
            return list_FsPj.size();
        }

        @Override
        public Object getItem(int position) {
            return list_FsPj.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The position itself serves as the row id.
            return id;
        }

        // 创建View方法
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when given one. Every visibility, color and image is set in both
            // branches because a recycled row still carries the state of the row it showed before.
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.yd_lst_gzmy_item, null);
                holder.user = ((TextView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_User));
                holder.lblSj = ((TextView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_lblSj));
                holder.imgT = ((ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_imgT));
                holder.ImgDh = ((ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_ImgGd));

                holder.imgNew = (ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_imgNew);

                holder.ImgVipBs = (ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_ImgVipBs);
                holder.ImgVipCb = (ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_ImgVipCb);
                holder.ImgVip = (ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_ImgVip);

                holder.imgXb = (ImageView) convertView
                        .findViewById(R.id.Yd_Lst_GzMy_Item_ImgXb);
                holder.lblGzQk = (TextView) convertView.findViewById(R.id.Yd_Lst_GzMy_Item_lblGzQk);
                holder.relativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = list_FsPj.get(position);
            holder.user.setText(item.getstrUserName());
            // Slashes in the time text become dashes.
            holder.lblSj.setText(item.getstrGzSj().replace("/", "-"));

            // A getIgzzt value of 0 shows the "new" marker.
            if (item.getIgzzt() == 0) {
                holder.imgNew.setVisibility(View.VISIBLE);
            } else {
                holder.imgNew.setVisibility(View.GONE);
            }

            // With an empty avatar path, a default avatar is chosen by comparing the gender
            // string; any other value, including empty, gets the second drawable. Otherwise the
            // path is loaded with a fixed host prefix.
            if (item.getstrUserTx().equals("")) {
                if (item.getstrUserXb().equals("男")) {
                    holder.imgT.setImageResource(R.drawable.t_myinfo_tx_mr);
                } else {
                    holder.imgT.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
                }
            } else {
                loadImage("http://pic.example:8803/" + item.getstrUserTx(), holder.imgT);
            }

            if (item.getstrUserXb().equals("男")) {
                holder.imgXb.setImageResource(R.drawable.t_usersex_man);
            } else {
                holder.imgXb.setImageResource(R.drawable.t_usersex_gril);
            }

            // VIP marks appear only when getIvipTs is above 0. The name turns red, and getIhylx
            // values 1 to 6 pick the badge image.
            if (item.getIvipTs() > 0) {

                holder.ImgVipBs.setVisibility(View.VISIBLE);
                holder.ImgVipCb.setVisibility(View.VISIBLE);
                holder.ImgVip.setVisibility(View.VISIBLE);
                holder.user.setTextColor(Color.rgb(214, 0, 57));

                switch (item.getIhylx()) {
                    case 1:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip1);
                        break;
                    case 2:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip2);
                        break;
                    case 3:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip3);
                        break;
                    case 4:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip4);
                        break;
                    case 5:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip5);
                        break;
                    case 6:
                        holder.ImgVip.setImageResource(R.drawable.t_user_vip6);
                        break;
                }

                // getstrUserCb names a field of R.drawable. Its int value is the resource id, and
                // getInt ignores its argument for a static field. Any lookup failure, such as no
                // such field, hides the badge.
                if (!item.getstrUserCb().equals("")) {
                    try {
                        Field field1 = drawable.getField(item.getstrUserCb());
                        int i = field1.getInt(field1.getName());
                        holder.ImgVipCb.setImageResource(i);
                    } catch (Exception e) {
                        holder.ImgVipCb.setVisibility(View.GONE);
                    }
                } else {
                    holder.ImgVipCb.setVisibility(View.GONE);
                }
            } else {

                holder.ImgVipBs.setVisibility(View.GONE);
                holder.ImgVipCb.setVisibility(View.GONE);
                holder.ImgVip.setVisibility(View.GONE);
                holder.user.setTextColor(Color.rgb(0, 0, 0));
            }

            // A getIisxhgz value of 0 gives the label a solid highlight with white text. Otherwise
            // the background is transparent and the text grey.
            if (item.getIisxhgz() == 0) {
                holder.lblGzQk.setBackgroundColor(Color.rgb(255, 99, 71));
                holder.lblGzQk.setTextColor(Color.rgb(255, 255, 255));
            } else {
                holder.lblGzQk.setBackgroundResource(R.color.transparent);
                holder.lblGzQk.setTextColor(Color.rgb(108, 122, 129));
            }

            // The position is stored on every bind because recycled views are bound to other
            // positions. The listener reads the tag at click time, so it always gets the row
            // currently shown.
            holder.lblGzQk.setTag(position);
            holder.lblGzQk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // findViewById with the view's own id returns the view itself, so this reads
                    // the clicked label's tag.
                    int pos = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_Lst_GzMy_Item_lblGzQk)).getTag().toString());

                    Message msg = new Message();
                    msg.arg1 = pos;
                    msg.arg2 = list_FsPj.get(pos).getIuserid();
                    msg.obj = list_FsPj.get(pos).getstrUserName();
                    msg.what = 43;
                    mHandler.sendMessage(msg);
                }
            });

            // The overflow icon and the row container both post code 33, which opens the same row
            // menu.
            holder.ImgDh.setTag(position);
            holder.ImgDh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = Integer.valueOf(((ImageView) v.findViewById(R.id.Yd_Lst_GzMy_Item_ImgGd)).getTag().toString());

                    Message msg = new Message();
                    msg.arg1 = pos;
                    msg.arg2 = list_FsPj.get(pos).getIuserid();
                    msg.obj = list_FsPj.get(pos).getstrUserName();
                    msg.what = 33;
                    mHandler.sendMessage(msg);
                }
            });

            holder.relativeLayout2.setTag(position);
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(((RelativeLayout) v.findViewById(R.id.RelativeLayout2))
                            .getTag().toString());

                    Message msg = new Message();
                    msg.arg1 = pos;
                    msg.arg2 = list_FsPj.get(pos).getIuserid();
                    msg.obj = list_FsPj.get(pos).getstrUserName();
                    msg.what = 33;
                    mHandler.sendMessage(msg);
                }
            });


            return convertView;
        }
    }

    /**
     * Builds a new loader for the current pageIndex, so callers set pageIndex first. what is the
     * handler case that processes the result.
     */
    private void loadFriends(int what) {
        ydGzLst = new Data_YdGzLst(AppData.getP_MyInfo().get(0).getIUserId(),
                this, mHandler, what, pageIndex, AppData.getstrQm());
        ydGzLst.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cl_bjinfo_lst_a);

        // Must come before loadFriends, which reads the user id from it.
        AppData = (MyApplication) getApplication();

        setStatusBarFullTransparent();

        mContext = this;

        // On API 23 and later, this replaces the flags set just above with fullscreen layout plus
        // a light status bar, which draws dark icons, and so drops LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        backImage = ((ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh));
        lblTitle = ((TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle));

        fssl = getIntent().getIntExtra("fssl", 0);
        lblTitle.setText("我的粉丝（" + String.valueOf(fssl) + "）");

        lst_Info = ((RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv));
        pageIndex = 1;

        // Full-screen photo popup; a tap anywhere on its root closes it.
        photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setFocusable(true);
        photoImage = (ImageView) photoView.findViewById(R.id.Gg_img_photo_C);
        photoRoot = (RelativeLayout) photoView.findViewById(R.id.Gg_Rel_photo_C);

        photoRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });

        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        moreMenuPopup = new PopupWindow(moreMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        // Giving the focusable popup a background lets an outside touch or the back key dismiss
        // it.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

        moreMenuGv = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuQxlbl = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);

        moreMenuQxlbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });

        // Closes the menu first, then picks the action by matching the clicked label's text, not
        // its position.
        moreMenuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                moreMenuPopup.dismiss();

                TextView tv = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent itt = new Intent();

                if (tv.getText().toString().equals("飞信Ta")) {
                    // The messaging screen gets the id, name, gender and avatar path of the row
                    // saved in case 33.
                    itt.putExtra("jsrid", list.get(localint_Positon).getIuserid());
                    itt.putExtra("jsrname", list.get(localint_Positon).getstrUserName());
                    itt.putExtra("jsrsex", list.get(localint_Positon).getstrUserXb());
                    itt.putExtra("jsrtx", list.get(localint_Positon).getstrUserTx());
                    itt.putExtra("jsrly", "来自被关注的人");
                    itt.putExtra("fxly", 2);

                    itt.setClass(Yd_Lst_GzMy.this, Yd_Fx_Add.class);
                    startActivityForResult(itt, 0);
                }

                if (tv.getText().toString().equals("加为好友")) {

                    // The dialog view is inflated anew on every open, and its fields get fixed
                    // placeholder text.
                    addFriendView = LayoutInflater.from(Yd_Lst_GzMy.this).inflate(R.layout.cl_gxaddqr_cy, null);

                    nameText = (TextView) addFriendView.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
                    avatarImage = (ImageView) addFriendView.findViewById(R.id.cl_GxAddQr_A_imgTx);
                    phoneEdit = (EditText) addFriendView.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
                    schoolEdit = (EditText) addFriendView.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
                    toggleImage = (ImageView) addFriendView.findViewById(R.id.cl_GxAddQr_A_imgWzGx);
                    phoneLabel = (TextView) addFriendView.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
                    schoolLabel = (TextView) addFriendView.findViewById(R.id.cl_GxAddQr_A_lblSsCs);

                    schoolLabel.setText("班级名称");
                    phoneLabel.setText("院系名称");
                    phoneEdit.setText("暂时保密");
                    schoolEdit.setText("暂时保密");

                    // Reset to 1 to match the freshly inflated toggle image.
                    ysLx = 1;
                    if (list.get(localint_Positon).getstrUserTx().equals("")) {
                        avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        loadImage("http://pic.example:8803/" + list.get(localint_Positon).getstrUserTx(), avatarImage);
                    }

                    nameText.setText(list.get(localint_Positon).getstrUserName());

                    toggleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips ysLx between 1 and 0 and swaps the icon to match.
                            if (ysLx == 1) {
                                toggleImage.setImageResource(R.drawable.t_gg_qx10);
                                ysLx = 0;
                            } else {
                                toggleImage.setImageResource(R.drawable.t_gg_qx11);
                                ysLx = 1;
                            }
                        }
                    });

                    alertDialog = new AlertDialog.Builder(Yd_Lst_GzMy.this)
                            .setTitle("添加Ta为好友")
                            .setView(addFriendView)
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            // Confirming starts a check between the signed-in user
                                            // and the row's user. The result arrives as case 34.
                                            pdSfHyTask = new Data_PdSfHy(Yd_Lst_GzMy.this,
                                                    AppData.getP_MyInfo().get(0).getIUserId(),
                                                    list.get(localint_Positon).getIuserid(),
                                                    34, mHandler, AppData.getstrQm());
                                            pdSfHyTask.start();
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("取消", null).create();
                    alertDialog.show();
                }

                if (tv.getText().toString().equals("赠送礼物")) {

                    Intent itt2 = new Intent();
                    // The gift screen gets the id and name saved in case 33.
                    itt2.putExtra("uid", idHy);
                    itt2.putExtra("username", userName);
                    itt2.setClass(Yd_Lst_GzMy.this, Yd_Lst_Lw.class);
                    startActivityForResult(itt2, 0);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });

        lst_Info.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                // Reaching the end posts 20 only while more pages may exist. The handler also
                // checks the busy flag.
                if (!b_LoadOver) {
                    Message msg = new Message();
                    msg.what = 20;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onDownPullRefresh() {

                // A pull-down always posts 30, and the handler decides whether a refresh can
                // start.
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }
        });

        pageIndex = 1;
        // Code 1 makes the first result build the adapter that later cases rely on.
        loadFriends(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * API 21 and later draws a fully transparent status bar with content laid out beneath it. API
     * 19 and 20 only get the translucent status flag. Older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
