/*
 * Shows the members of one team in a list and lets the current user leave the team or remove other
 * members, with every result coming back as a handler message. onCreate reads the team number,
 * name, creator and type from the launching Intent and starts a background member query. When
 * message 1 arrives, mHandler builds Adpbase from that query's parallel arrays and attaches it to
 * the ListView. Row buttons start delete requests tagged with code 2, the handler case that reruns
 * the query and rebuilds the list. Tapping a name sends message 10, which fetches that user's
 * details, and message 11 shows them in a dialog.
 */
package com.beltavex.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

public class Cl_Td_CyLst extends Activity {

    private ImageView icon;// 返回
    private TextView titleView;//标题栏文字
    private ListView listView;
    private Adpbase adapter;
    private Context context;//上下文
    /**
     * Encrypts every filter clause before it goes to a data request; one instance serves this
     * screen and its adapter.
     */
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Latest member query, replaced on every reload. Case 1 of mHandler reads its arrays, so the
     * query must have finished before message 1 is handled.
     */
    private Data_TdCyLst teamData;
    /**
     * Set by message 10 and read by message 11, so the dialog always shows the user requested
     * last.
     */
    private Data_GetUserInfo userInfo;
    /**
     * Used only in the text of the kick notification.
     */
    private String teamName;
    private int teamNo;
    /**
     * Passed to the adapter as the leader id; a missing extra leaves 0.
     */
    private int creatorId;
    /**
     * Holds the most recent kick notification request.
     */
    private Data_SysMsg_Add sysMsg;
    /**
     * Only 0 gives other members' rows a kick button; a missing extra defaults to 2, which hides
     * that button.
     */
    private int teamType;

    public MyApplication AppData;//定义全局应用程序类实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cl_tdcy_lst);//装入布局容器！
        AppData = ((MyApplication) this.getApplication());
        context = this;
        this.setStatusBarFullTransparent();
        // On API 23 and up this replaces the whole visibility value set in
        // setStatusBarFullTransparent. LAYOUT_STABLE is dropped, and dark status bar icons are
        // requested over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            //两个 flag 可以一起设
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //获取传递的参数
        Intent itt = getIntent();
        // TdMc must be present, because toString is called on the extra and a missing one throws
        // before the screen is built. The int extras fall back to 0, 0 and 2.
        teamName = itt.getStringExtra("TdMc").toString();
        teamNo = itt.getIntExtra("TdNo", 0);
        creatorId = itt.getIntExtra("CreateUid", 0);
        teamType = itt.getIntExtra("itype", 2);

        icon = (ImageView) findViewById(R.id.Cl_tdcy_ImgIco);
        titleView = (TextView) findViewById(R.id.Cl_tdcy_txtName);
        titleView.setText("团队成员查阅");
        listView = (ListView) findViewById(R.id.Cl_tdcy_Lv);
        icon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Cl_Td_CyLst.this.finish();
            }
        });

        //从服务器中得到数据
        teamData = new Data_TdCyLst(Cl_Td_CyLst.this, teamNo, mHandler, 1, secretUtil.encrypt("and tdbh="+ teamNo +" and cyzt=0"), AppData.getstrQm());
        teamData.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets the layout draw under the status bar. On Lollipop and up it clears the translucent
     * flag, asks to draw the system bar background itself and paints it transparent. KitKat has no
     * status bar color call, so only the translucent flag is set there; older versions are left
     * unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Row view holder kept in each row's tag, so recycled rows skip findViewById. Its fields are
     * reached only through these static accessors.
     */
    static class VH {
        private TextView opt;
        private TextView name;
        private TextView date;
        private TextView note;
        private ImageView avatar;

        static TextView getOpt(VH holder) {
            TextView temp_opt = holder.opt;
            return temp_opt;
        }

        static void setOpt(VH holder, TextView opt) {
            holder.opt = opt;
        }

        static TextView getName(VH holder) {
            TextView temp_name = holder.name;
            return temp_name;
        }

        static void setName(VH holder, TextView name) {
            holder.name = name;
        }

        static TextView getDate(VH holder) {
            TextView temp_date = holder.date;
            return temp_date;
        }

        static void setDate(VH holder, TextView date) {
            holder.date = date;
        }

        static TextView getNote(VH holder) {
            TextView temp_note = holder.note;
            return temp_note;
        }

        static void setNote(VH holder, TextView note) {
            holder.note = note;
        }

        static ImageView getAvatar(VH holder) {
            ImageView temp_avatar = holder.avatar;
            return temp_avatar;
        }

        static void setAvatar(VH holder, ImageView avatar) {
            holder.avatar = avatar;
        }
    }

    /**
     * 自定义一个Adpbase  继承 BaseAdapter
     */
    class Adpbase extends BaseAdapter {
        /**
         * Parallel arrays indexed by row position. Each must hold at least memberCount entries,
         * because getCount trusts that value rather than any array length.
         */
        private int[] userIds;
        private String[] names;
        private String[] joinDates;
        private String[] avatarUrls;
        private int[] statusFlags;
        private String[] notes;
        private Context context;
        /**
         * Together these decide which label the current user's own row gets.
         */
        private long myUserId;
        private long leaderUserId;
        private int tdNo;
        private int memberCount;
        /**
         * Split from the tapped button's tag into team number, user id and name. The confirm
         * dialogs share this field, so it always holds the row tapped last.
         */
        private String[] selectedRow;
        private String lastQuery;
        /**
         * Reassigned on each getView call and meaningful only during that call.
         */
        private VH holder;

        /**
         * Refers to the activity's mHandler, so delete and notification results land in the same
         * switch as the list loads.
         */
        public Handler handler = mHandler;
        private String title;

        //对参数进行初始化
        public Adpbase(Context con, String[] mJrSj, String[] mUName, long longUId, long longLUId, int[] mUId, int temp_teamNo, int longMc, Handler mHandler, String[] strUserTx, String[] strUserBz, int[] iType) {
            this.context = con;
            joinDates = mJrSj;
            names = mUName;
            myUserId = longUId;
            leaderUserId = longLUId;
            tdNo = temp_teamNo;
            memberCount = longMc;
            userIds = mUId;
            avatarUrls = strUserTx;
            notes = strUserBz;
            statusFlags = iType;
        }


        /**
         * The count comes from the query rather than from array lengths; 0 gives an empty list.
         */
        public int getCount() {
            return memberCount;
        }


        /**
         * Returns the row's raw join-time string.
         */
        public Object getItem(int position) {
            return joinDates[position];
        }


        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is inflated and wired up only for a new row; a recycled row brings its
            // holder back through its tag.
            if (convertView == null) {
                holder = new VH();
                // 获得容器 将自定义好的xml视图获取到，准备添加到容器中去
                convertView = LayoutInflater.from(context).inflate(R.layout.cl_tycy_lst_item, null);
                VH.setOpt(holder, (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_lblOpt));
                VH.setName(holder, (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_lblName));
                VH.setDate(holder, (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_lblRq));
                VH.setNote(holder, (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_lblNote));
                VH.setAvatar(holder, (ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_imgTx));
                convertView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }
            // Example: a stored time a/b/c displays as a-b-c followed by the applied-to-join
            // suffix. An empty string shows the not-recorded text instead.
            if (joinDates[position].equals("")) {
                VH.getDate(holder).setText("加入时间未记录");
            } else {
                VH.getDate(holder).setText(joinDates[position].replace("/", "-") + "申请加入");
            }
            // Only flag 1 shows the bare name; any other value appends the location-not-shared
            // marker.
            if (statusFlags[position] == 1) {
                VH.getName(holder).setText(names[position]);
            } else {
                VH.getName(holder).setText(names[position] + "    [未分享位置]");
            }
            if (notes[position].equals("")) {
                VH.getNote(holder).setText("未填写备注");
            } else {
                VH.getNote(holder).setText("备注:" + notes[position]);
            }
            // An empty URL uses the bundled default avatar. Otherwise the image loader fetches the
            // image, shows placeholders while loading and on failure, and caches it in memory and
            // on disk. RGB_565 halves per-pixel memory compared with ARGB_8888.
            if (avatarUrls[position].equals("")) {
                VH.getAvatar(holder).setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.t_gg_loading7)
                        .showImageOnFail(R.drawable.t_gg_wrong7)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(avatarUrls[position], VH.getAvatar(holder), options);
            }
            // The boxed user id on the name view is what the name click parses into message 10's
            // arg1.
            VH.getName(holder).setTag(userIds[position]);
            // Your own row shows the leader label if you are the leader and quit otherwise. Other
            // rows show kick only when teamType is 0; otherwise the button is hidden. The leader
            // label matches no case in the click switch, so tapping it does nothing.
            if (userIds[position] == myUserId) {
                if (leaderUserId == myUserId) {
                    VH.getOpt(holder).setText("团长");
                    VH.getOpt(holder).setVisibility(View.VISIBLE);
                } else {
                    VH.getOpt(holder).setText("退出");
                    VH.getOpt(holder).setVisibility(View.VISIBLE);
                }
            } else {
                if (getTeamType(Cl_Td_CyLst.this) == 0)
                {
                    VH.getOpt(holder).setText("踢出");
                    VH.getOpt(holder).setVisibility(View.VISIBLE);
                } else {
                    VH.getOpt(holder).setText("");
                    VH.getOpt(holder).setVisibility(View.GONE);
                }
            }
            // The tag packs team number, user id and name, for example 12,345,name. The click
            // splits on commas, so a name that contains a comma reaches the dialog cut at its
            // first comma.
            VH.getOpt(holder).setTag(tdNo + "," + userIds[position] + "," + names[position]);
            VH.getOpt(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the button itself, so this lookup resolves to it; the action is chosen
                    // from its visible text.
                    TextView optView = (TextView) v.findViewById(R.id.Cl_TdCy_Lst_Item_lblOpt);
                    selectedRow = optView.getTag().toString().split(",");
                    switch (optView.getText().toString()) {
                        case "踢出":
                            new AlertDialog.Builder(context)
                                    .setTitle("踢出成员")
                                    .setMessage("是否确认踢出此成员:" + selectedRow[2] + "?")
                                    .setPositiveButton("踢出成员",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Two delete requests share one filter on team and
                                                    // user. The first carries code 2, the handler case
                                                    // that reloads the list; the second carries 0. Both
                                                    // are started without waiting, so neither depends on
                                                    // the other finishing.
                                                    Data_GgDel delData = new Data_GgDel(secretUtil.encrypt("and tdbh=" + selectedRow[0] + " and yhid=" + selectedRow[1]), "d37f9046fbfaa021d8da92dad482ed5f9cd2b1084836313424e02d38d589b08a", handler, 2, 0, AppData.getstrQm(), 0);
                                                    delData.start();
                                                    delData = new Data_GgDel(secretUtil.encrypt("and tdbh=" + selectedRow[0] + " and yhid=" + selectedRow[1]), "d375fbfcfcfe1d90255757312e068a3adf52766075d53f9eea955b44e2eb2e35", handler, 0, 0, AppData.getstrQm(), 0);
                                                    delData.start();
                                                    //通知被踢出的成员
                                                    sysMsg = new Data_SysMsg_Add(Integer.parseInt(selectedRow[1]), "团队踢出通知",
                                                            "您已被团:" + teamName + "[" + selectedRow[0] + "清理出团!",
                                                            Cl_Td_CyLst.this, handler, 0, AppData.getstrQm());
                                                    sysMsg.start();
                                                }
                                            })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                            break;
                        case "退出":
                            new AlertDialog.Builder(context)
                                    .setTitle("退出团队")
                                    .setMessage("是否确认此车辆:" + selectedRow[2] + ",退出此团队吗?")
                                    .setPositiveButton("退出团队",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    lastQuery = secretUtil.encrypt("tdbh=" + selectedRow[0] + " and yhid=" + selectedRow[1]);
                                                    // Runs the same pair of deletes as the kick path,
                                                    // but sends no notification, since the user is
                                                    // removing themselves.
                                                    Data_GgDel data = new Data_GgDel(
                                                            secretUtil.encrypt("and tdbh=" + selectedRow[0] + " and yhid=" + selectedRow[1]),
                                                            "d37f9046fbfaa021d8da92dad482ed5f9cd2b1084836313424e02d38d589b08a",
                                                            handler, 2, 0, AppData.getstrQm(), 0);
                                                    data.start();
                                                    data = new Data_GgDel(
                                                            secretUtil.encrypt("and tdbh=" + selectedRow[0] + " and yhid=" + selectedRow[1]),
                                                            "d375fbfcfcfe1d90255757312e068a3adf52766075d53f9eea955b44e2eb2e35",
                                                            handler, 0, 0, AppData.getstrQm(), 0);
                                                    data.start();
                                                }
                                            })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Name taps load nothing here; they send message 10 carrying the user id, and the
            // handler starts the lookup.
            VH.getName(holder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView v1 = (TextView) v.findViewById(R.id.Cl_TdCy_Lst_Item_lblName);
                    Message ms = new Message();
                    ms.what = 10;
                    ms.arg1 = Integer.parseInt(v1.getTag().toString());
                    mHandler.sendMessage(ms);
                }

            });
            return convertView;
        }
    }

    /**
     * Static accessors over the activity's fields, used by the handler below; they read and write
     * the fields directly.
     */
    static Adpbase getAdapter(Cl_Td_CyLst cl_td_lst) {
        Adpbase temp_adapter = cl_td_lst.adapter;
        return temp_adapter;
    }

    static Data_TdCyLst getTeamData(Cl_Td_CyLst cl_td_cylst) {
        Data_TdCyLst temp_teamData = cl_td_cylst.teamData;
        return temp_teamData;
    }

    static Data_SysMsg_Add getSysMsg(Cl_Td_CyLst cl_td_cylst) {
        Data_SysMsg_Add temp_sysMsg = cl_td_cylst.sysMsg;
        return temp_sysMsg;
    }

    static Data_GetUserInfo getUserInfo(Cl_Td_CyLst cl_td_cylst) {
        Data_GetUserInfo temp_userInfo = cl_td_cylst.userInfo;
        return temp_userInfo;
    }

    static int getCreatorId(Cl_Td_CyLst cl_td_cylst) {
        int temp_creatorId = cl_td_cylst.creatorId;
        return temp_creatorId;
    }

    static int getTeamNo(Cl_Td_CyLst cl_td_cylst) {
        int temp_teamNo = cl_td_cylst.teamNo;
        return temp_teamNo;
    }

    static int getTeamType(Cl_Td_CyLst cl_td_cylst) {
        int temp_teamType = cl_td_cylst.teamType;
        return temp_teamType;
    }

    static ListView getListView(Cl_Td_CyLst cl_td_cylst) {
        ListView temp_listView = cl_td_cylst.listView;
        return temp_listView;
    }

    static SecretUtil getSecretUtil(Cl_Td_CyLst cl_td_cylst) {
        SecretUtil temp_secretUtil = cl_td_cylst.secretUtil;
        return temp_secretUtil;
    }

    static String getTeamName(Cl_Td_CyLst cl_td_lst) {
        String temp_teamName = cl_td_lst.teamName;
        return temp_teamName;
    }

    static void setAdapter(Cl_Td_CyLst cl_td_lst, Adpbase adapter) {
        cl_td_lst.adapter = adapter;
    }

    static void setTeamData(Cl_Td_CyLst cl_td_cylst, Data_TdCyLst teamData) {
        cl_td_cylst.teamData = teamData;
    }

    static void setSysMsg(Cl_Td_CyLst cl_td_cylst, Data_SysMsg_Add sysMsg) {
        cl_td_cylst.sysMsg = sysMsg;
    }

    static void setUserInfo(Cl_Td_CyLst cl_td_cylst, Data_GetUserInfo userInfo) {
        cl_td_cylst.userInfo = userInfo;
    }

    /**
     * Created on the main thread with no explicit looper, so it binds to the main looper and every
     * case below may touch views. Background requests report here with the codes they were given.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //加载页面列表
                    // The current user id comes from the first stored profile, and creatorId is
                    // passed as the leader. The count, ids and other arrays come from the finished
                    // query.
                    adapter = new Adpbase(context, teamData.getstrJrSj(), teamData.getUserName(), AppData.getP_MyInfo().get(0).getIUserId(), creatorId,
                            teamData.getIUserId(), teamNo, teamData.getIcount(), mHandler, teamData.getUserTx(), teamData.getUserBz(), teamData.getIyxjk());
                    getAdapter(Cl_Td_CyLst.this).notifyDataSetChanged();
                    // A fresh adapter is attached on every load and replaces the previous one
                    // along with its state.
                    getListView(Cl_Td_CyLst.this).setAdapter(getAdapter(Cl_Td_CyLst.this));
                    break;
                case 2: //重新加载团队成员列表
                    // Reruns the same filtered member query. Its completion arrives as message 1
                    // and rebuilds the adapter.
                    teamData = new Data_TdCyLst(Cl_Td_CyLst.this, getTeamNo(Cl_Td_CyLst.this), mHandler, 1,
                            getSecretUtil(Cl_Td_CyLst.this).encrypt("and tdbh="+ teamNo + " and cyzt=0"),
                            AppData.getstrQm());
                    teamData.start();
                    break;
                case 10: //查询所点击人员的信息
                    // arg1 is the tapped member's user id; the lookup reports back as message 11.
                    setUserInfo(Cl_Td_CyLst.this, new Data_GetUserInfo(Cl_Td_CyLst.this, msg.arg1, 11, mHandler, AppData.getstrQm()));
                    getUserInfo(Cl_Td_CyLst.this).start();
                    break;
                case 11: //显示人员信息
                    // Fills the profile layout from the user info fetched by message 10. The close
                    // button only dismisses the dialog, so anything typed into the EditTexts is
                    // discarded.
                    final View vw = LayoutInflater.from(Cl_Td_CyLst.this).inflate(R.layout.user_baseinfo, null);
                    final TextView temp_uName = (TextView) vw.findViewById(R.id.User_BaseInfo_Name);
                    final EditText temp_uSex = (EditText) vw.findViewById(R.id.User_baseinfo_txtXb);
                    final EditText temp_uZb = (EditText) vw.findViewById(R.id.User_baseinfo_txtZb);
                    final EditText temp_uCsNy = (EditText) vw.findViewById(R.id.User_baseinfo_txtCsNy);
                    final EditText temp_uLxDh = (EditText) vw.findViewById(R.id.User_baseinfo_txtLxDh);
                    final EditText temp_uDzYj = (EditText) vw.findViewById(R.id.User_baseinfo_txtDzYj);
                    final ImageView temp_Tx = (ImageView) vw.findViewById(R.id.User_BaseInfo_imgTx);
                    temp_uName.setText(getUserInfo(Cl_Td_CyLst.this).getUserName());
                    temp_uSex.setText(getUserInfo(Cl_Td_CyLst.this).getUserXb());
                    temp_uZb.setText(getUserInfo(Cl_Td_CyLst.this).getUserZb());
                    temp_uCsNy.setText(getUserInfo(Cl_Td_CyLst.this).getUserCsNy());
                    temp_uLxDh.setText(getUserInfo(Cl_Td_CyLst.this).getUserLxDh());
                    temp_uDzYj.setText(getUserInfo(Cl_Td_CyLst.this).getUserDzYj());
                    AlertDialog dia2 = new AlertDialog.Builder(Cl_Td_CyLst.this)
                            .setTitle("人员信息查阅")
                            .setView(vw)
                            .setPositiveButton("关闭",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    dia2.show();
                    break;
                // Both failure codes show the same long network-error toast and leave the current
                // list unchanged.
                case 99:
                    Toast.makeText(Cl_Td_CyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(Cl_Td_CyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

}
