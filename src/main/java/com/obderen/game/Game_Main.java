/*
 * Drives a game lobby screen. It shows the gamesytl and gamesydl values of the first Item_MyInfo
 * record held by MyApplication, fills five slot images from ArrMyZb, and lets the user pick
 * replacements from ArrMyZbSel through a chain of popups. Two background loaders, Data_GetMyZb and
 * Data_GetMySelZb, hand their lists back through the Handler hd by message code, and each choice
 * made in a popup is written to the server with Data_GgEdit_D, Data_GgInsert or Data_GgDel while
 * the local lists are patched. S_ReloadZb is the one routine that rebuilds slot images, slot tags,
 * Itlmax, InlzMax and Ipbsd from ArrMyZb, and the tags it sets decide later whether a choice
 * inserts a row or updates one. Sound-effect and music switches are read from SharedPreferences in
 * onCreate, applied to a SoundPool and a MediaPlayer, and followed through pause and resume.
 */
package com.obderen.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.shopv.Sp_Lst;
import com.obderen.userwp.MyWp_Lst;
import com.obderen.yjgl.Data_GetYjGIS_Mp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Click listeners, lifecycle callbacks and hd all run on the main thread, because hd is created
 * while the activity is constructed, so the lists and views below are only touched there.
 */
public class Game_Main extends Activity{

    /**
     * Shared application object. Element 0 of its getP_MyInfo() list is the user record that is
     * read and written throughout, so gamesytl and gamesydl changes made here live on that shared
     * object rather than in this activity.
     */
    public MyApplication AppData;

    /**
     * Background music player. PlayWsMusic creates it on demand, so it stays null until music is
     * first switched on.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the single loaded effect. Its sample id is kept in hashMap under key 1.
     */
    private SoundPool soundPool;// 声明一个SoundPool
    /**
     * Sample id returned by SoundPool.load, which play needs to start the effect.
     */
    private int Ipbyxid = 0;
    /**
     * Stream id returned by the last play call. SoundPool.stop takes this stream id, not the
     * sample id.
     */
    private int Ipbyxbjid = 0;

    /**
     * Maps the key passed to play to a loaded sample id. Only key 1 is ever stored.
     */
    private HashMap hashMap;

    private PopupWindow popuwindow_setInfo;

    private ImageView ImgZb;
    private ImageView ImgPh;
    private ImageView ImgSz;
    private ImageView ImgBb;
    private ImageView ImgBz;
    private ImageView ImgExit;
    private ImageView ImgStar;
    private ImageView ImgPbr;

    /**
     * Full-screen panel with the five slot images.
     */
    private PopupWindow popuwindow_zbInfo;
    /**
     * Small focusable popup offered when a tapped slot is already filled, with remove and replace
     * buttons.
     */
    private PopupWindow popuwindow_zboptInfo;
    /**
     * Full-screen list of candidate items, shared by every slot and by ImgPbr.
     */
    private PopupWindow popuwindow_zbselInfo;

    private ImageView img_Pop_Set_Close;
    private ImageView img_Pop_Set_Ok;
    private ImageView img_Pop_Set_Yx;
    private ImageView img_Pop_Set_Sy;

    private ImageView img_Pop_Zb_Close;
    private ImageView img_Pop_Zb_ImgXz;
    private ImageView img_Pop_Zb_ImgKz;
    private ImageView img_Pop_Zb_ImgWt;
    private ImageView img_Pop_Zb_ImgMz;
    private ImageView img_Pop_Zb_ImgZq;

    private ListView Lst_Pop_Zb_Zb;

    private ImageView img_Pop_ZbSel_ImgClose;
    private ImageView img_Pop_ZbSel_ImgSc;

    private ImageView img_Pop_ZbOpt_ImgGh;
    private ImageView img_Pop_ZbOpt_ImgXz;

    private TextView lbl_Pop_Zb_MaxTl;
    private TextView lbl_Pop_Zb_MaxDl;

    private TextView lblNlzSz;
    private TextView lblNlzMax;
    private ProgressBar Pb;

    private ProgressBar PbTl;
    private TextView lblTl;
    private View view_pop_zb;
    private View view_pop_zbopt;
    private View view_pop_zbsel;
    private View view_pop_set;
    /**
     * Upper bound shown for gamesydl. The 999 here is only displayed until S_ReloadZb replaces it,
     * and that method never leaves it below 50.
     */
    private int InlzMax = 999;
    /**
     * Initial copy of gamesytl, used only for the first label text before S_ReloadZb rewrites
     * lblTl.
     */
    private int Itl = 3;
    private int Inlz = 252;
    private int Iwz = 0;

    private boolean B_Pb = false;
    private boolean B_PbWc = false;
    /**
     * Twelve animation frames for ImgPbr. onCreate fills them in the order t_pbr_12 down to
     * t_pbr_1, and handler code 2 cycles through them.
     */
    private ArrayList<Bitmap> iconList = new ArrayList<Bitmap>();
    private LatLng Lgwz = null;
    /**
     * Value passed to Game_Map as the "sd" extra. It stays 1000 until an ArrMyZb entry with Iwplx
     * other than 3 is loaded, after which S_ReloadZb or handler code 12 derives it.
     */
    private int Ipbsd = 1000;

    //设置值
    private int Iyx = 0;
    /**
     * Together with Iyx above, these are the switches for the looping effect and the music, where
     * 1 means on and 0 means off. F_Read_GameInfo loads both, and only F_Save_GameInfo stores
     * them.
     */
    private int Isy = 0;

    private Data_GetMyZb D_myzb;

    /**
     * Cap on gamesytl. The 100 here only matters before S_ReloadZb runs; that method recomputes it
     * as the sum of getIzbTl over entries with Iwplx 3, with a floor of 3.
     */
    private int Itlmax = 100;

    private Marker Mk_My;
    private Polyline Mk_Zx;

    /**
     * Items currently placed in the slots. Handler code 13 replaces this list whole, and the
     * options popup removes from it by index.
     */
    private ArrayList<Item_MyZb> ArrMyZb=new ArrayList<Item_MyZb>();

    /**
     * Candidate items with counts, replaced by handler code 14. Their getIid values are the
     * User_MyWp row ids used when one is consumed.
     */
    private ArrayList<Item_MyZb> ArrMyZbSel=new ArrayList<Item_MyZb>();
    /**
     * Filtered view of ArrMyZbSel, refilled each time a slot or ImgPbr is tapped. Its entries are
     * the same objects as in ArrMyZbSel, so the setItmp call made while filling writes the source
     * index into the shared items.
     */
    private ArrayList<Item_MyZb> ArrMyZbLxSel=new ArrayList<Item_MyZb>();

    /**
     * Index in ArrMyZb of the item in the slot just tapped, or -1 when that slot is empty. The
     * remove button of the options popup deletes by this index.
     */
    private int Izbselno=-1;

    private Adp_MyZb Adpmyzb;
    private Data_GetYjGIS_Mp D_getLx;
    /**
     * Current frame index into iconList for the ImgPbr animation.
     */
    private int Irwpb=0;

    /**
     * Class object for R.drawable. Its fields are looked up by name to turn a getstrLocPic string
     * into a drawable resource id.
     */
    private Class drawable = R.drawable.class;

    private int IselZb=0;
    private Data_GetMySelZb D_SelZb;
    /**
     * Position taken from msg.arg1 in handler code 12, used as an index into ArrMyZbLxSel.
     */
    private int Ipos=0;
    private Data_GgEdit_D D_e;

    /**
     * Order matters here. The views and popups are built before the loaders start and before the
     * audio setup runs, because handler code 13 and the audio calls touch them as soon as they
     * fire.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_main);
        AppData = (MyApplication)getApplication();
        // Reads gamesytl from the shared user record. Like every later read, this assumes
        // getP_MyInfo() holds at least one element.
        Itl=((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl();
        lblNlzSz=(TextView)findViewById(R.id.Game_Main_lblNlz);
        lblNlzMax=(TextView)findViewById(R.id.Game_Main_lblNlzMax);
        Pb=(ProgressBar)findViewById(R.id.Game_Main_PbNlz);
        PbTl=(ProgressBar)findViewById(R.id.Game_Main_PbTl);
        ImgStar=(ImageView)findViewById(R.id.Game_Main_ImgStar);
        lblTl=(TextView)findViewById(R.id.Game_Main_lblTl);
        lblTl.setText(String.valueOf(Itl));
        lblNlzMax.setText(String.valueOf(InlzMax));
        ImgZb=(ImageView)findViewById(R.id.Game_Main_ImgZb);
        ImgPh=(ImageView)findViewById(R.id.Game_Main_ImgPh);
        ImgSz=(ImageView)findViewById(R.id.Game_Main_ImgSz);
        ImgBb=(ImageView)findViewById(R.id.Game_Main_ImgBb);
        ImgBz=(ImageView)findViewById(R.id.Game_Main_ImgBz);
        ImgExit=(ImageView)findViewById(R.id.Game_Main_ImgExit);
        ImgPbr=(ImageView)findViewById(R.id.Game_Main_ImgPbR);

        Typeface mtf1=Typeface.createFromAsset(getAssets(),"fonts/font1.ttf");
        lblTl.setTypeface(mtf1);
        Typeface mtf=Typeface.createFromAsset(getAssets(),"fonts/font2.ttf");
        lblNlzMax.setTypeface(mtf);
        lblNlzSz.setTypeface(mtf);

        // 沉浸式状态栏
        setStatusBarFullTransparent();
        // 浅色状态栏
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // This runs after setStatusBarFullTransparent and replaces the whole flag set it
            // applied: layout-fullscreen is kept, LAYOUT_STABLE is dropped, and the light status
            // bar flag is added so the status icons draw dark on API 23 and above.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ImgStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads gamesytl live from the shared record rather than from Itl, so a value
                // raised by consuming an item is respected. Game_Map only starts when the value is
                // above zero.
                if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()>0)
                {
                    Intent intent = new Intent();
                    // The extras are tl (the current gamesytl), dl (InlzMax), sydl (gamesydl) and
                    // sd (Ipbsd). Request code 0 is used for every launch, so onActivityResult can
                    // tell results apart only by result code.
                    intent.putExtra("tl", ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl());
                    intent.putExtra("dl", InlzMax);
                    intent.putExtra("sydl", ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl());
                    intent.putExtra("sd", Ipbsd);
                    intent.setClass(Game_Main.this, Game_Map.class);
                    startActivityForResult(intent, 0);
                }
                else
                {
                    Toast.makeText(Game_Main.this,"体力不足，请补充体力！", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImgPbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImgPbr lists only the candidates with Iwplx 1. Tapping one of them reaches the
                // first branch of handler code 12, which consumes it.
                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==1)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        // setItmp records index i in ArrMyZbSel so that handler code 12 can follow
                        // a list position back. For example, if ArrMyZbSel holds types [3, 1, 1],
                        // ArrMyZbLxSel receives source indices 1 and 2, and list position 0 maps
                        // back to ArrMyZbSel index 1.
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                // The adapter receives hd. Handler code 12 expects the chosen list position in
                // arg1 and reads it as an index into ArrMyZbLxSel.
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();
                popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
            }
        });

        ImgSz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch images are refreshed from Iyx and Isy on every opening. Closing
                // without Ok still leaves any toggled values in memory, so the images must be
                // redrawn to match them.
                popuwindow_setInfo.showAtLocation(view_pop_set, Gravity.CENTER, 0, 0);
                if(Iyx==0)
                {
                    img_Pop_Set_Yx.setImageResource(R.drawable.t_game_kg_close);
                }
                else
                {
                    img_Pop_Set_Yx.setImageResource(R.drawable.t_game_kg_open);
                }
                if(Isy==0)
                {
                    img_Pop_Set_Sy.setImageResource(R.drawable.t_game_kg_close);
                }
                else
                {
                    img_Pop_Set_Sy.setImageResource(R.drawable.t_game_kg_open);
                }
            }
        });

        ImgBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Opens Gg_WebView with a fixed help page address and a title as extras.
                intent.putExtra("url", "http://game.example:8801/help/help233.html");
                intent.putExtra("title", "跑了个跑玩法帮助");
                intent.setClass(Game_Main.this, Gg_WebView.class);
                startActivityForResult(intent, 0);
            }
        });

        ImgPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImgBb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Game_Main.this, MyWp_Lst.class);
                startActivityForResult(intent, 0);
            }
        });

        // Only shows the slot panel. S_ReloadZb has already filled its images and tags.
        ImgZb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow_zbInfo.showAtLocation(view_pop_zb, Gravity.CENTER, 0, 0);
            }
        });

        // Finishing the activity leads to onDestroy, which stops the frame loop and the audio.
        ImgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The frames are decoded once, here. Index 0 holds t_pbr_12 and index 11 holds t_pbr_1.
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_12));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_11));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_10));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_9));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_8));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_7));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_6));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_5));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_4));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_3));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_2));
        iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.t_pbr_1));

        // The settings popup wraps its content and is not focusable. The back key therefore
        // reaches onBackPressed, which dismisses it.
        view_pop_set = View.inflate(this, R.layout.game_pop_set, null);
        popuwindow_setInfo = new PopupWindow(view_pop_set,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popuwindow_setInfo.setFocusable(false);
        popuwindow_setInfo.setBackgroundDrawable(new BitmapDrawable());

        img_Pop_Set_Close=(ImageView)view_pop_set.findViewById(R.id.Game_Pop_Set_ImgTc);
        img_Pop_Set_Ok=(ImageView)view_pop_set.findViewById(R.id.Game_Pop_Set_ImgOk);
        img_Pop_Set_Yx=(ImageView)view_pop_set.findViewById(R.id.Game_Pop_Set_ImgYx);
        img_Pop_Set_Sy=(ImageView)view_pop_set.findViewById(R.id.Game_Pop_Set_ImgSy);

        img_Pop_Set_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow_setInfo.dismiss();
            }
        });

        img_Pop_Set_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings persist only through Ok. Close keeps the toggled flags for this
                // session, but F_Read_GameInfo will bring back the stored values on the next
                // launch.
                F_Save_GameInfo();
                popuwindow_setInfo.dismiss();
            }
        });

        img_Pop_Set_Yx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the effect on starts it at once with loop -1, which repeats it until
                // it is stopped. Switching it off stops the stream id saved by the last play call.
                if(Iyx==0)
                {
                    Iyx=1;
                    img_Pop_Set_Yx.setImageResource(R.drawable.t_game_kg_open);
                    play(1, -1);
                }
                else
                {
                    Iyx=0;
                    img_Pop_Set_Yx.setImageResource(R.drawable.t_game_kg_close);
                    soundPool.stop(Ipbyxbjid);
                }
            }
        });

        img_Pop_Set_Sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Isy==0)
                {
                    Isy=1;
                    img_Pop_Set_Sy.setImageResource(R.drawable.t_game_kg_open);
                    // Music starts only when there is no player or the current one is idle, so
                    // tapping on while a track runs does not restart it.
                    if(mMediaPlayer==null)
                    {
                        PlayWsMusic(R.raw.t_game_back1);
                    }
                    else
                    {
                        if(mMediaPlayer.isPlaying()==false)
                        {
                            PlayWsMusic(R.raw.t_game_back1);
                        }
                    }
                }
                else
                {
                    Isy=0;
                    img_Pop_Set_Sy.setImageResource(R.drawable.t_game_kg_close);
                    if(mMediaPlayer!=null)
                    {
                        // The player is only stopped here. A stopped MediaPlayer cannot start
                        // again without being prepared, so PlayWsMusic creates a fresh one the
                        // next time music is switched on.
                        mMediaPlayer.stop();
                    }
                }
            }
        });

        // Full-screen slot panel. Its five image views are later tagged "" or "1" by S_ReloadZb.
        view_pop_zb = View.inflate(this, R.layout.game_zb, null);
        popuwindow_zbInfo = new PopupWindow(view_pop_zb,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popuwindow_zbInfo.setFocusable(false);
        popuwindow_zbInfo.setBackgroundDrawable(new BitmapDrawable());

        img_Pop_Zb_Close=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgClose);
        img_Pop_Zb_ImgKz=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgKz);
        img_Pop_Zb_ImgMz=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgMz);
        img_Pop_Zb_ImgWt=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgWt);
        img_Pop_Zb_ImgXz=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgXz);
        img_Pop_Zb_ImgZq=(ImageView)view_pop_zb.findViewById(R.id.Game_Zb_ImgZq);
        lbl_Pop_Zb_MaxTl=(TextView)view_pop_zb.findViewById(R.id.Game_Zb_lblZdTl);
        lbl_Pop_Zb_MaxDl=(TextView)view_pop_zb.findViewById(R.id.Game_Zb_lblZdDl);

        img_Pop_Zb_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow_zbInfo.dismiss();
            }
        });

        img_Pop_Zb_ImgKz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Kz slot holds the first ArrMyZb entry with Izblx 1 and Iwplx 3. Izbselno
                // keeps its index, or -1 when there is none.
                Izbselno=-1;
                for(int i=0;i<ArrMyZb.size();i++)
                {
                    if(ArrMyZb.get(i).getIzblx()==1&&ArrMyZb.get(i).getIwplx()==3)
                    {
                        Izbselno=i;
                        break;
                    }
                }
                // The candidates are limited to the same Iwplx and Izblx pair, and each one
                // records its ArrMyZbSel index via setItmp.
                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==3&&ArrMyZbSel.get(i).getIzblx()==1)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();
                // An empty slot goes straight to the candidate list. A filled slot first opens the
                // options popup, from which the user can remove the item or go on to replace it.
                if(Izbselno==-1)
                {
                    popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                }
                else
                {
                    popuwindow_zboptInfo.showAtLocation(view_pop_zbopt, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Mz slot, with the same flow as Kz but for Izblx 3 with Iwplx 3.
        img_Pop_Zb_ImgMz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Izbselno=-1;
                for(int i=0;i<ArrMyZb.size();i++)
                {
                    if(ArrMyZb.get(i).getIzblx()==3&&ArrMyZb.get(i).getIwplx()==3)
                    {
                        Izbselno=i;
                        break;
                    }
                }
                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==3&&ArrMyZbSel.get(i).getIzblx()==3)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();
                if(Izbselno==-1)
                {
                    popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                }
                else
                {
                    popuwindow_zboptInfo.showAtLocation(view_pop_zbopt, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Wt slot, with the same flow for Izblx 2 with Iwplx 3.
        img_Pop_Zb_ImgWt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Izbselno=-1;
                for(int i=0;i<ArrMyZb.size();i++)
                {
                    if(ArrMyZb.get(i).getIzblx()==2&&ArrMyZb.get(i).getIwplx()==3)
                    {
                        Izbselno=i;
                        break;
                    }
                }
                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==3&&ArrMyZbSel.get(i).getIzblx()==2)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();
                if(Izbselno==-1)
                {
                    popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                }
                else
                {
                    popuwindow_zboptInfo.showAtLocation(view_pop_zbopt, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Xz slot, with the same flow for Izblx 0 with Iwplx 3.
        img_Pop_Zb_ImgXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Izbselno=-1;

                for(int i=0;i<ArrMyZb.size();i++)
                {
                    if(ArrMyZb.get(i).getIzblx()==0&&ArrMyZb.get(i).getIwplx()==3)
                    {
                        Izbselno=i;
                        break;
                    }
                }

                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==3&&ArrMyZbSel.get(i).getIzblx()==0)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();

                if(Izbselno==-1)
                {
                    popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                }
                else
                {
                    popuwindow_zboptInfo.showAtLocation(view_pop_zbopt, Gravity.CENTER, 0, 0);
                }
            }
        });

        img_Pop_Zb_ImgZq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Izbselno=-1;

                // The Zq slot is found as the entry with Izblx 0 and Iwplx 4, while its candidate
                // filter below checks only Iwplx 4 and accepts any Izblx.
                for(int i=0;i<ArrMyZb.size();i++)
                {
                    if(ArrMyZb.get(i).getIzblx()==0&&ArrMyZb.get(i).getIwplx()==4)
                    {
                        Izbselno=i;
                        break;
                    }
                }

                ArrMyZbLxSel.clear();
                for(int i=0;i<ArrMyZbSel.size();i++)
                {
                    if(ArrMyZbSel.get(i).getIwplx()==4)
                    {
                        ArrMyZbLxSel.add(ArrMyZbSel.get(i));
                        ArrMyZbLxSel.get(ArrMyZbLxSel.size()-1).setItmp(i);
                    }
                }
                Adpmyzb=new Adp_MyZb(ArrMyZbLxSel,Game_Main.this,hd);
                Lst_Pop_Zb_Zb.setAdapter(Adpmyzb);
                Adpmyzb.notifyDataSetChanged();

                if(Izbselno==-1)
                {
                    popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                }
                else
                {
                    popuwindow_zboptInfo.showAtLocation(view_pop_zbopt, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Lst_Pop_Zb_Zb lives inside this inflated view. Every click that sets its adapter can
        // only run after onCreate has finished, so the list view already exists by then.
        view_pop_zbsel = View.inflate(this, R.layout.game_pop_zb, null);

        popuwindow_zbselInfo = new  PopupWindow(view_pop_zbsel,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popuwindow_zbselInfo.setFocusable(false);
        popuwindow_zbselInfo.setBackgroundDrawable(new BitmapDrawable());

        img_Pop_ZbSel_ImgSc=(ImageView)view_pop_zbsel.findViewById(R.id.Game_Pop_Zb_ImgBb);
        img_Pop_ZbSel_ImgClose=(ImageView)view_pop_zbsel.findViewById(R.id.Game_Pop_Zb_ImgFh);
        Lst_Pop_Zb_Zb=(ListView)view_pop_zbsel.findViewById(R.id.Game_Pop_Zb_Lst);

        img_Pop_ZbSel_ImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow_zbselInfo.dismiss();
            }
        });

        img_Pop_ZbSel_ImgSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Sp_Lst and closes the list. If the result code is 115, onActivityResult
                // reloads ArrMyZb; ArrMyZbSel is not reloaded on that path.
                Intent intent = new Intent();
                intent.setClass(Game_Main.this, Sp_Lst.class);
                startActivityForResult(intent, 0);
                popuwindow_zbselInfo.dismiss();
            }
        });

        view_pop_zbopt = View.inflate(this, R.layout.game_pop_zbopt, null);

        popuwindow_zboptInfo = new  PopupWindow(view_pop_zbopt,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the other popups, this one is focusable, so it takes key input itself and is
        // dismissed by the back key before onBackPressed sees it.
        popuwindow_zboptInfo.setFocusable(true);
        popuwindow_zboptInfo.setBackgroundDrawable(new BitmapDrawable());

        img_Pop_ZbOpt_ImgXz=(ImageView)view_pop_zbopt.findViewById(R.id.Game_Pop_ZbOpt_ImgXz);
        img_Pop_ZbOpt_ImgGh=(ImageView)view_pop_zbopt.findViewById(R.id.Game_Pop_ZbOpt_ImgGh);

        img_Pop_ZbOpt_ImgXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal sends a delete by the slot entry's getIid, passing hd with codes 0 and
                // 0, neither of which has a handler branch. The local list and the UI are then
                // updated at once, without waiting for the server.
                new Data_GgDel("id="+String.valueOf(ArrMyZb.get(Izbselno).getIid()),
                        "JYAC_HYT.dbo.user_game_zb",hd,0,0).start();
                ArrMyZb.remove(Izbselno);
                // Resetting the index keeps a later remove from reusing a position that now points
                // at a different entry.
                Izbselno=-1;
                S_ReloadZb();
                popuwindow_zboptInfo.dismiss();
            }
        });

        img_Pop_ZbOpt_ImgGh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replace reuses the candidate list built when the slot was tapped. Because the
                // slot tag is "1", a choice then goes through the update path of handler code 12.
                popuwindow_zbselInfo.showAtLocation(view_pop_zbsel, Gravity.CENTER, 0, 0);
                popuwindow_zboptInfo.dismiss();
            }
        });

        // Reading the settings before the audio setup below lets the stored Iyx and Isy decide
        // what plays when the screen opens.
        F_Read_GameInfo();

        // Loader for ArrMyZb, given hd and code 13. Handler code 13 reads getCzJlInfo from
        // whatever D_myzb points to, so each reload reassigns this field and the newest loader
        // supplies the list.
        D_myzb=new Data_GetMyZb(Game_Main.this,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),hd,13,AppData.getIfcace());
        D_myzb.start();

        // Loader for ArrMyZbSel, given hd and code 14.
        D_SelZb=new Data_GetMySelZb(Game_Main.this,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),hd,14,AppData.getIfcace());
        D_SelZb.start();

        // Starts the frame loop after 100 ms. Handler code 2 then posts itself again every 80 ms
        // until onDestroy removes it.
        hd.sendEmptyMessageDelayed(2,100);

        // SoundPool.load is asynchronous, so the effect is started from onLoadComplete rather than
        // straight after initSoundPool, when the sample may not be ready yet.
        initSoundPool();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                if(Iyx==1)
                {
                    play(1, -1);
                }
            }
        });

        // Music can start at once, because MediaPlayer.create returns a player that is already
        // prepared.
        if(Isy==1)
        {
            if(mMediaPlayer==null)
            {
                PlayWsMusic(R.raw.t_game_back1);
            }
            else
            {
                if(mMediaPlayer.isPlaying()==false)
                {
                    PlayWsMusic(R.raw.t_game_back1);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning result code 115 triggers a fresh Data_GetMyZb. Its code 13
        // reply runs S_ReloadZb.
        if(resultCode==115)
        {
            D_myzb=new Data_GetMyZb(Game_Main.this,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),hd,13,AppData.getIfcace());
            D_myzb.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one popup per press, checked in this fixed order. Only when none is showing
        // does the activity finish.
        if(popuwindow_setInfo.isShowing())
        {
            popuwindow_setInfo.dismiss();
        }
        else if(popuwindow_zbselInfo.isShowing())
        {
            popuwindow_zbselInfo.dismiss();
        }
        else if(popuwindow_zboptInfo.isShowing())
        {
            popuwindow_zboptInfo.dismiss();
        }
        else if(popuwindow_zbInfo.isShowing())
        {
            popuwindow_zbInfo.dismiss();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending code 2 messages stops the frame loop from posting into a destroyed
        // activity.
        hd.removeMessages(2);
        if(mMediaPlayer!=null)
        {
            mMediaPlayer.stop();
            // Releasing frees the player's native resources. The field is not cleared afterwards.
            mMediaPlayer.release();
        }
        if(soundPool!=null)
        {
            soundPool.stop((Integer) hashMap.get(1));
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause. autoResume restarts the streams that autoPause paused, and only when
        // the effect switch is on.
        if(Iyx==1)
        {
            soundPool.autoResume();
        }

        if(Isy==1)
        {
            mMediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(Iyx==1)
        {
            // autoPause pauses every active stream in the pool, so the looping effect does not
            // play while the screen is hidden.
            soundPool.autoPause();
        }

        if(Isy==1)
        {
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Message codes used: 2 advances a frame, 12 carries a chosen list position, 13 and 14 deliver
     * loader results, 16 follows a successful insert, and 99 and 100 report failures.
     */
    private Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            Intent it = new Intent();
            switch (msg.what) {
                case 2:
                    // Advances and wraps the frame index over the 12 frames: 10 → 11 → 0. The
                    // first tick shows index 1, and a full cycle takes 12 × 80 = 960 ms.
                    Irwpb=Irwpb+1;
                    if(Irwpb>=iconList.size())
                    {
                        Irwpb=0;
                    }
                    ImgPbr.setImageBitmap(iconList.get(Irwpb));
                    hd.sendEmptyMessageDelayed(2,80);
                    break;
                case 12:
                    // The candidate list is closed first, whichever branch runs below.
                    popuwindow_zbselInfo.dismiss();
                    Ipos=msg.arg1;
                    // With Iwplx 1, one unit of the chosen item is consumed: its count drops by
                    // one and its getIzbTl is added to gamesytl.
                    if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIwplx()==1)
                    {
                        ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).setIzbsl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbsl()-1); //现在数量减1
                        ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesytl(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()+ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());  //修改体力
                        // Clamps gamesytl to the range 0 to Itlmax. Example: gamesytl 2 plus
                        // getIzbTl 5 gives 7, which is cut to an Itlmax of 3; a negative getIzbTl
                        // could drop it below zero, which is raised to 0.
                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()>=Itlmax)
                        {
                            ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesytl(Itlmax);
                        }
                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()<0)
                        {
                            ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesytl(0);
                        }

                        // At zero, the label adds a prompt after the value.
                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()==0)
                        {
                            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax)+"   请补充体力");
                        }
                        else
                        {
                            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax));
                        }
                        // PbTl's max was set to Itlmax by S_ReloadZb, so the bar shows the value
                        // as a share of that cap.
                        PbTl.setProgress(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl());

                        // If units remain after the decrement, the server count is lowered by one
                        // with wpsl=wpsl-1. Otherwise the row is deleted and the item is removed
                        // from ArrMyZbSel by its recorded index, while ArrMyZbLxSel still holds it
                        // until the list is rebuilt.
                        if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbsl()>0)
                        {
                            D_e = new Data_GgEdit_D("JYAC_HYT.dbo.User_MyWp", "id="
                                    + String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid()), "wpsl=wpsl-1");
                            D_e.start();
                        }
                        else
                        {
                            new Data_GgDel("id="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid()),
                                    "JYAC_HYT.dbo.User_MyWp",hd,0,0).start();
                            ArrMyZbSel.remove(ArrMyZbLxSel.get(Ipos).getItmp());   //删除原记录
                        }

                        // Whichever path ran, the new gamesytl is written to the User_Info row for
                        // this userid.
                        new Data_GgEdit_D("JYAC_HYT.dbo.User_Info", "userid="
                                + String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId()), "gamesytl="+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())).start();
                        // 原记录可能已删除，不再按下标检查其他类型
                        break;
                    }
                    // Iwplx 4 fills the Zq slot.
                    if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIwplx()==4)   //坐骑
                    {
                        // A tag of "1", set by S_ReloadZb, marks the slot as filled, so the
                        // existing row is updated. An empty tag means a new row is inserted, and
                        // the UI waits for the code 16 reload.
                        if(!img_Pop_Zb_ImgZq.getTag().toString().equals(""))  //已有坐骑
                        {
                            int IposT=-1;
                            // Finds the ArrMyZb entry that currently fills the Zq slot.
                            for (int i = 0; i < ArrMyZb.size(); ++i)
                            {
                                if(ArrMyZb.get(i).getIzblx()==0&&ArrMyZb.get(i).getIwplx()==4)
                                {
                                    IposT=i;
                                    break;
                                }
                            }

                            if(IposT>=0)
                            {
                                // Points the existing row at the new item id instead of inserting
                                // a row. The candidate's values are then copied into the same
                                // ArrMyZb entry, so the UI updates without a reload.
                                D_e = new Data_GgEdit_D("JYAC_HYT.dbo.User_Game_Zb", "id="
                                        + String.valueOf(ArrMyZb.get(IposT).getIid()), "zbid="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid()));
                                D_e.start();

                                ArrMyZb.get(IposT).setImywpid(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid());
                                ArrMyZb.get(IposT).setIzbTl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());
                                ArrMyZb.get(IposT).setIzbDl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbDl());
                                ArrMyZb.get(IposT).setIzbjb(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbjb());
                                ArrMyZb.get(IposT).setstrLocPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrLocPic());
                                ArrMyZb.get(IposT).setstrZbMc(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbMc());
                                ArrMyZb.get(IposT).setstrZbPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbPic());

                                // An empty getstrZbPic means a bundled drawable named by
                                // getstrLocPic. Otherwise the name is appended to a fixed server
                                // address and loaded by F_ViewTx. A name with no matching field
                                // throws, the exception is swallowed, and the image stays
                                // unchanged.
                                if(ArrMyZb.get(IposT).getstrZbPic().equals(""))
                                {
                                    try {
                                        Field field = drawable.getField(ArrMyZb.get(IposT).getstrLocPic());
                                        // For a static field such as an R.drawable member, the
                                        // argument to getInt is ignored, and the value read is the
                                        // resource id.
                                        int resId = field.getInt(field.getName());
                                        img_Pop_Zb_ImgZq.setImageResource(resId);
                                    } catch (Exception e) {
                                    }
                                }
                                else
                                {
                                    F_ViewTx("http://game.example:8803/" + ArrMyZb.get(IposT).getstrZbPic(), img_Pop_Zb_ImgZq);
                                }
                                // Example: getIzbTl 10 and getIzbjb 3 give (3-1)*(3+4) = 14, so
                                // 1000 - 10 - 14 - 3 = 973. With getIzbjb 1 the middle term is 0,
                                // so 1000 - 10 - 0 - 1 = 989.
                                Ipbsd = 1000 - ArrMyZb.get(IposT).getIzbTl() - (ArrMyZb.get(IposT).getIzbjb() - 1) * (ArrMyZb.get(IposT).getIzbjb() + 4) - ArrMyZb.get(IposT).getIzbjb();
                                // Here InlzMax comes from this one entry's getIzbDl, with a floor
                                // of 50. S_ReloadZb instead sums getIzbDl over all entries whose
                                // Iwplx is not 3.
                                InlzMax = ArrMyZb.get(IposT).getIzbDl();
                                if (InlzMax < 50) {
                                    InlzMax = 50;
                                }
                                lbl_Pop_Zb_MaxDl.setText("最大动力" + String.valueOf(InlzMax));
                                lblNlzMax.setText(String.valueOf(InlzMax));

                                // gamesydl is lowered to the new max, so the bar and the
                                // percentage cannot go past full.
                                if (((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl() >= InlzMax) {
                                    ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesydl(InlzMax);
                                }

                                Pb.setMax(InlzMax);
                                Pb.setProgress(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl());
                                // Double.valueOf forces floating-point division. For example,
                                // gamesydl 30 with InlzMax 50 gives 0.6 * 100 = 60, shown as
                                // "60%"; integer division would have produced 0.
                                double Isycd=Double.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl()) / InlzMax * 100;
                                lblNlzSz.setText(String.valueOf((int)Math.floor(Isycd))+"%");
                            }
                        }
                        else
                        {
                            // The inserted values are comma-joined in the order given by the
                            // column list: userid, item id, type code 4, then the server-side
                            // getdate() text. Codes 16 and 99 select the reload branch on success
                            // and the failure toast otherwise.
                            String strValue="";
                            strValue = String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId()) + "," + String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid()) + "," + "4,getdate()";
                            new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), "UserID,ZbId,ZbLx,jlSj", strValue, "jyac_hyt.dbo.User_Game_Zb", hd, 16, 99, 0).start();
                        }
                    }
                    // Iwplx 3 is dispatched by Izblx to one of four slot views, using the same
                    // insert-or-update pattern as the Zq slot.
                    if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIwplx()==3)  //装备
                    {
                        if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzblx()==0)
                        {
                            if(img_Pop_Zb_ImgXz.getTag().toString().equals(""))
                            {
                                String strValue="";
                                strValue=String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())+","+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())+","+"3,getdate()";
                                new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), "UserID,ZbId,ZbLx,jlSj", strValue, "jyac_hyt.dbo.User_Game_Zb", hd, 16, 99,0).start();
                            }
                            else
                            {
                                int IposT=-1;

                                for(int i=0;i<ArrMyZb.size();i++)
                                {
                                    if(ArrMyZb.get(i).getIzblx()==0&&ArrMyZb.get(i).getIwplx()==3)
                                    {
                                        IposT=i;
                                        break;
                                    }
                                }

                                if(IposT>=0)
                                {
                                    new Data_GgEdit_D("JYAC_HYT.dbo.User_Game_Zb", "id="
                                            + String.valueOf(ArrMyZb.get(IposT).getIid()), "zbid="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())).start();

                                    ArrMyZb.get(IposT).setImywpid(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid());
                                    ArrMyZb.get(IposT).setIzbTl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());
                                    // Setting getIzbDl to 0 is harmless, because S_ReloadZb adds
                                    // getIzbDl only for entries whose Iwplx is not 3.
                                    ArrMyZb.get(IposT).setIzbDl(0);
                                    ArrMyZb.get(IposT).setIzbjb(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbjb());
                                    ArrMyZb.get(IposT).setstrLocPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrLocPic());
                                    ArrMyZb.get(IposT).setstrZbMc(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbMc());
                                    ArrMyZb.get(IposT).setstrZbPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbPic());

                                    if(ArrMyZb.get(IposT).getstrZbPic().equals(""))
                                    {
                                        try {
                                            Field field = drawable.getField(ArrMyZb.get(IposT).getstrLocPic());
                                            int resId = field.getInt(field.getName());
                                            img_Pop_Zb_ImgXz.setImageResource(resId);
                                        } catch (Exception e) {
                                        }
                                    }
                                    else
                                    {
                                        F_ViewTx("http://game.example:8803/" + ArrMyZb.get(IposT).getstrZbPic(), img_Pop_Zb_ImgXz);
                                    }
                                }
                            }
                        }

                        // Izblx 1 maps to the Kz slot.
                        if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzblx()==1)
                        {
                            if(img_Pop_Zb_ImgKz.getTag().toString().equals(""))
                            {
                                String strValue="";
                                strValue=String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())+","+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())+","+"1,getdate()";
                                new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), "UserID,ZbId,ZbLx,jlSj", strValue, "jyac_hyt.dbo.User_Game_Zb", hd, 16, 99,0).start();
                            }
                            else
                            {
                                int IposT=-1;

                                for(int i=0;i<ArrMyZb.size();i++)
                                {
                                    if(ArrMyZb.get(i).getIzblx()==1&&ArrMyZb.get(i).getIwplx()==3)
                                    {
                                        IposT=i;
                                        break;
                                    }
                                }

                                if(IposT>=0)
                                {
                                    new Data_GgEdit_D("JYAC_HYT.dbo.User_Game_Zb", "id="
                                            + String.valueOf(ArrMyZb.get(IposT).getIid()), "zbid="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())).start();

                                    ArrMyZb.get(IposT).setImywpid(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid());
                                    ArrMyZb.get(IposT).setIzbTl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());
                                    ArrMyZb.get(IposT).setIzbDl(0);
                                    ArrMyZb.get(IposT).setIzbjb(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbjb());
                                    ArrMyZb.get(IposT).setstrLocPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrLocPic());
                                    ArrMyZb.get(IposT).setstrZbMc(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbMc());
                                    ArrMyZb.get(IposT).setstrZbPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbPic());

                                    if(ArrMyZb.get(IposT).getstrZbPic().equals(""))
                                    {
                                        try {
                                            Field field = drawable.getField(ArrMyZb.get(IposT).getstrLocPic());
                                            int resId = field.getInt(field.getName());
                                            img_Pop_Zb_ImgKz.setImageResource(resId);
                                        } catch (Exception e) {
                                        }
                                    }
                                    else
                                    {
                                        F_ViewTx("http://game.example:8803/" + ArrMyZb.get(IposT).getstrZbPic(), img_Pop_Zb_ImgKz);
                                    }
                                }
                            }
                        }

                        // Izblx 2 maps to the Wt slot.
                        if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzblx()==2)
                        {
                            if(img_Pop_Zb_ImgWt.getTag().toString().equals(""))
                            {
                                String strValue="";
                                strValue=String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())+","+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())+","+"2,getdate()";
                                new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), "UserID,ZbId,ZbLx,jlSj", strValue, "jyac_hyt.dbo.User_Game_Zb", hd, 16, 99,0).start();
                            }
                            else
                            {
                                int IposT=-1;

                                for(int i=0;i<ArrMyZb.size();i++)
                                {
                                    if(ArrMyZb.get(i).getIzblx()==2&&ArrMyZb.get(i).getIwplx()==3)
                                    {
                                        IposT=i;
                                        break;
                                    }
                                }

                                if(IposT>=0)
                                {
                                    new Data_GgEdit_D("JYAC_HYT.dbo.User_Game_Zb", "id="
                                            + String.valueOf(ArrMyZb.get(IposT).getIid()), "zbid="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())).start();

                                    ArrMyZb.get(IposT).setImywpid(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid());
                                    ArrMyZb.get(IposT).setIzbTl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());
                                    ArrMyZb.get(IposT).setIzbDl(0);
                                    ArrMyZb.get(IposT).setIzbjb(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbjb());
                                    ArrMyZb.get(IposT).setstrLocPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrLocPic());
                                    ArrMyZb.get(IposT).setstrZbMc(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbMc());
                                    ArrMyZb.get(IposT).setstrZbPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbPic());

                                    if(ArrMyZb.get(IposT).getstrZbPic().equals(""))
                                    {
                                        try {
                                            Field field = drawable.getField(ArrMyZb.get(IposT).getstrLocPic());
                                            int resId = field.getInt(field.getName());
                                            img_Pop_Zb_ImgWt.setImageResource(resId);
                                        } catch (Exception e) {
                                        }
                                    }
                                    else
                                    {
                                        F_ViewTx("http://game.example:8803/" + ArrMyZb.get(IposT).getstrZbPic(), img_Pop_Zb_ImgWt);
                                    }
                                }
                            }
                        }

                        // Izblx 3 maps to the Mz slot.
                        if(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzblx()==3)
                        {
                            if(img_Pop_Zb_ImgMz.getTag().toString().equals(""))
                            {
                                String strValue="";
                                strValue=String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId())+","+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())+","+"3,getdate()";
                                new Data_GgInsert((int) ((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIUserId(), "UserID,ZbId,ZbLx,jlSj", strValue, "jyac_hyt.dbo.User_Game_Zb", hd, 16, 99,0).start();
                            }
                            else
                            {
                                int IposT=-1;

                                for(int i=0;i<ArrMyZb.size();i++)
                                {
                                    if(ArrMyZb.get(i).getIzblx()==3&&ArrMyZb.get(i).getIwplx()==3)
                                    {
                                        IposT=i;
                                        break;
                                    }
                                }

                                if(IposT>=0)
                                {
                                    new Data_GgEdit_D("JYAC_HYT.dbo.User_Game_Zb", "id="
                                            + String.valueOf(ArrMyZb.get(IposT).getIid()), "zbid="+String.valueOf(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid())).start();

                                    ArrMyZb.get(IposT).setImywpid(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIid());
                                    ArrMyZb.get(IposT).setIzbTl(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbTl());
                                    ArrMyZb.get(IposT).setIzbDl(0);
                                    ArrMyZb.get(IposT).setIzbjb(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getIzbjb());
                                    ArrMyZb.get(IposT).setstrLocPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrLocPic());
                                    ArrMyZb.get(IposT).setstrZbMc(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbMc());
                                    ArrMyZb.get(IposT).setstrZbPic(ArrMyZbSel.get(ArrMyZbLxSel.get(Ipos).getItmp()).getstrZbPic());

                                    if(ArrMyZb.get(IposT).getstrZbPic().equals(""))
                                    {
                                        try {
                                            Field field = drawable.getField(ArrMyZb.get(IposT).getstrLocPic());
                                            int resId = field.getInt(field.getName());
                                            img_Pop_Zb_ImgMz.setImageResource(resId);
                                        } catch (Exception e) {
                                        }
                                    }
                                    else
                                    {
                                        F_ViewTx("http://game.example:8803/" + ArrMyZb.get(IposT).getstrZbPic(), img_Pop_Zb_ImgMz);
                                    }
                                }
                            }
                        }

                        // Itlmax is recomputed from ArrMyZb with a floor of 3: entries with
                        // getIzbTl 20 and 30 give 50, and no entries give 0, raised to 3. On the
                        // insert path ArrMyZb has not changed yet, so the value reflects the old
                        // slots until the code 16 → 13 reload.
                        Itlmax=0;
                        for(int i=0;i<ArrMyZb.size();i++)
                        {
                            if(ArrMyZb.get(i).getIwplx()==3)
                            {
                                Itlmax=Itlmax+ArrMyZb.get(i).getIzbTl();
                            }
                        }

                        if(Itlmax<=3)
                        {
                            Itlmax=3;
                        }

                        lbl_Pop_Zb_MaxTl.setText("最大体力"+String.valueOf(Itlmax));

                        // gamesytl is clamped to the recomputed cap and kept at or above zero
                        // before it is shown.
                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()>Itlmax)
                        {
                            ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesytl(Itlmax);
                        }

                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()<0)
                        {
                            ((Item_MyInfo) AppData.getP_MyInfo().get(0)).setIgamesytl(0);
                        }

                        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()==0)
                        {
                            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax)+"   请补充体力");
                        }
                        else
                        {
                            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax));
                        }
                        // PbTl's max is left as S_ReloadZb last set it.
                        PbTl.setProgress(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl());
                    }
                    break;
                case 13:
                    // ArrMyZb is replaced with the loader's list, and all slot views and caps are
                    // rebuilt from it.
                    ArrMyZb=new ArrayList<Item_MyZb>();
                    ArrMyZb=D_myzb.getCzJlInfo();
                    S_ReloadZb();
                    break;
                case 14:
                    // Only the list is swapped here. The popups build their views from it the next
                    // time a slot is tapped.
                    ArrMyZbSel=D_SelZb.getCzJlInfo();
                    break;
                case 16:
                    // Reached after a successful Data_GgInsert. A fresh Data_GetMyZb is started so
                    // that its code 13 reply shows the new row.
                    D_myzb=new Data_GetMyZb(Game_Main.this,(int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(),hd,13,AppData.getIfcace());
                    D_myzb.start();
                    break;
                // Codes 99 and 100 show the same failure toast.
                case 99:
                    Toast.makeText(Game_Main.this,"数据处理失败!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText(Game_Main.this,"数据处理失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Lets the layout draw under a transparent status bar on API 21 and above, and falls back to
     * the translucent-status flag on API 19 and 20.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
            Window window = getWindow();
            // 清除透明状态栏标记
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // Layout-fullscreen lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed while system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // 改变系统UI显示
            decorView.setSystemUiVisibility(option);
            // 设置状态栏颜色为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {// 19表示4.4
            // 设置透明状态标记
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Plays resId on a loop at half volume, first stopping any player that is currently playing.
     * MediaPlayer.create returns a prepared player, so start can follow immediately.
     */
    private void PlayWsMusic(int resId) {
        if ((this.mMediaPlayer != null) && (this.mMediaPlayer.isPlaying()))
            this.mMediaPlayer.stop();
        this.mMediaPlayer = MediaPlayer.create(this, resId);
        this.mMediaPlayer.setVolume(0.5F, 0.5F);
        this.mMediaPlayer.setLooping(true);
        this.mMediaPlayer.start();
    }

    public void F_Save_GameInfo()
    {
        // Mode 0 is MODE_PRIVATE. Both switches are stored as the strings "0" or "1" under gameyx
        // and gamesy.
        SharedPreferences p = getSharedPreferences("wdkp", 0);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("gameyx", String.valueOf(Iyx));
        editor.putString("gamesy", String.valueOf(Isy));
        // commit writes synchronously. Its boolean result is not checked.
        editor.commit();
    }

    public void F_Read_GameInfo()
    {
        SharedPreferences p = getSharedPreferences("wdkp", 0);
        // A missing key yields the default "1", and an empty string is also treated as 1, so both
        // switches start on the first time. Any other stored string is parsed with
        // Integer.valueOf.
        String strValue = p.getString("gameyx", "1");
        if(strValue.equals(""))
        {
            Iyx = 1;
        }
        else
        {
            Iyx = Integer.valueOf(strValue);
        }

        strValue = p.getString("gamesy", "1");
        if(strValue.equals(""))
        {
            Isy = 1;
        }
        else
        {
            Isy = Integer.valueOf(strValue);
        }
    }

    /**
     * Resets all five slot images to the game_zb_wzb placeholder before S_ReloadZb fills the ones
     * that have items.
     */
    private void S_IniZb()
    {
        img_Pop_Zb_ImgKz.setImageResource(R.drawable.game_zb_wzb);
        img_Pop_Zb_ImgWt.setImageResource(R.drawable.game_zb_wzb);
        img_Pop_Zb_ImgXz.setImageResource(R.drawable.game_zb_wzb);
        img_Pop_Zb_ImgMz.setImageResource(R.drawable.game_zb_wzb);
        img_Pop_Zb_ImgZq.setImageResource(R.drawable.game_zb_wzb);
    }

    private void F_ViewTx(String txTx, ImageView txZm) {
        // Shows a loading image while fetching and a failure image on error, caches both in memory
        // and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4 and drops
        // alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loading is asynchronous. The ImageView shows the loading placeholder until the image
        // arrives.
        ImageLoader.getInstance().displayImage(txTx, txZm, options);
    }

    private void S_ReloadZb()
    {
        // Rebuilds slot views, tags, Itlmax, InlzMax and Ipbsd entirely from ArrMyZb, starting
        // from placeholders and zero totals so nothing from the previous list survives.
        S_IniZb();

        Itlmax=0;
        InlzMax=0;

        // Every tag is cleared to "", and each slot that gets an image below is set to "1".
        // Handler code 12 reads these tags to choose between insert and update.
        img_Pop_Zb_ImgXz.setTag("");
        img_Pop_Zb_ImgKz.setTag("");
        img_Pop_Zb_ImgWt.setTag("");
        img_Pop_Zb_ImgMz.setTag("");
        img_Pop_Zb_ImgZq.setTag("");

        for(int i=0;i<ArrMyZb.size();i++)
        {
            // Entries with Iwplx 3 add their getIzbTl to Itlmax whatever their Izblx, but only
            // Izblx 0 to 3 map to the Xz, Kz, Wt and Mz views.
            if(ArrMyZb.get(i).getIwplx()==3)  //是装备
            {
                Itlmax=Itlmax+ArrMyZb.get(i).getIzbTl();
                switch(ArrMyZb.get(i).getIzblx())
                {
                    case 0:
                        if(ArrMyZb.get(i).getstrZbPic().equals(""))
                        {
                            try {
                                // If the drawable name is not found, the exception is swallowed
                                // and the slot keeps its placeholder and an empty tag, so handler
                                // code 12 then treats it as empty.
                                Field field = drawable.getField(ArrMyZb.get(i).getstrLocPic());
                                int resId = field.getInt(field.getName());
                                img_Pop_Zb_ImgXz.setImageResource(resId);
                                img_Pop_Zb_ImgXz.setTag("1");
                            } catch (Exception e) {
                            }
                        }
                        else
                        {
                            F_ViewTx("http://game.example:8803/"+ArrMyZb.get(i).getstrZbPic(),img_Pop_Zb_ImgXz);
                            img_Pop_Zb_ImgXz.setTag("1");
                        }
                        break;
                    case 1:
                        if(ArrMyZb.get(i).getstrZbPic().equals(""))
                        {
                            try {
                                Field field = drawable.getField(ArrMyZb.get(i).getstrLocPic());
                                int resId = field.getInt(field.getName());
                                img_Pop_Zb_ImgKz.setImageResource(resId);
                                img_Pop_Zb_ImgKz.setTag("1");
                            } catch (Exception e) {
                            }
                        }
                        else
                        {
                            F_ViewTx("http://game.example:8803/"+ArrMyZb.get(i).getstrZbPic(),img_Pop_Zb_ImgKz);
                            img_Pop_Zb_ImgKz.setTag("1");
                        }
                        break;
                    case 2:
                        if(ArrMyZb.get(i).getstrZbPic().equals(""))
                        {
                            try {
                                Field field = drawable.getField(ArrMyZb.get(i).getstrLocPic());
                                int resId = field.getInt(field.getName());
                                img_Pop_Zb_ImgWt.setImageResource(resId);
                                img_Pop_Zb_ImgWt.setTag("1");
                            } catch (Exception e) {
                            }
                        }
                        else
                        {
                            F_ViewTx("http://game.example:8803/"+ArrMyZb.get(i).getstrZbPic(),img_Pop_Zb_ImgWt);
                            img_Pop_Zb_ImgWt.setTag("1");
                        }
                        break;
                    case 3:
                        if(ArrMyZb.get(i).getstrZbPic().equals(""))
                        {
                            try {
                                Field field = drawable.getField(ArrMyZb.get(i).getstrLocPic());
                                int resId = field.getInt(field.getName());
                                img_Pop_Zb_ImgMz.setImageResource(resId);
                                img_Pop_Zb_ImgMz.setTag("1");
                            } catch (Exception e) {
                            }
                        }
                        else
                        {
                            F_ViewTx("http://game.example:8803/"+ArrMyZb.get(i).getstrZbPic(),img_Pop_Zb_ImgMz);
                            img_Pop_Zb_ImgMz.setTag("1");
                        }
                        break;
                }
            }
            else
            {
                // Every other Iwplx fills the Zq view. getIzbDl is summed into InlzMax, so entries
                // with 30 and 40 give 70, and Ipbsd is recomputed for each such entry, so the last
                // one wins.
                InlzMax=InlzMax+ArrMyZb.get(i).getIzbDl();
                Ipbsd=1000-ArrMyZb.get(i).getIzbTl()-(ArrMyZb.get(i).getIzbjb()-1)*(ArrMyZb.get(i).getIzbjb()+4)-ArrMyZb.get(i).getIzbjb();
                if(ArrMyZb.get(i).getstrZbPic().equals(""))
                {
                    try {
                        Field field = drawable.getField(ArrMyZb.get(i).getstrLocPic());
                        int resId = field.getInt(field.getName());
                        img_Pop_Zb_ImgZq.setImageResource(resId);
                        img_Pop_Zb_ImgZq.setTag("1");
                    } catch (Exception e) {
                    }
                }
                else
                {
                    F_ViewTx("http://game.example:8803/"+ArrMyZb.get(i).getstrZbPic(),img_Pop_Zb_ImgZq);
                    img_Pop_Zb_ImgZq.setTag("1");
                }
            }
        }

        // The floors keep Itlmax at 3 or more and InlzMax at 50 or more. The InlzMax floor also
        // keeps the percentage division below from dividing by zero.
        if(Itlmax<=3)
        {
            Itlmax=3;
        }
        if(InlzMax<50)
        {
            InlzMax=50;
        }

        lbl_Pop_Zb_MaxDl.setText("最大动力"+String.valueOf(InlzMax));
        lblNlzMax.setText(String.valueOf(InlzMax));
        Pb.setMax(InlzMax);
        // The max is set before the progress, because ProgressBar clamps progress to the current
        // max.
        Pb.setProgress(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl());
        double Isycd=Double.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesydl()) / InlzMax * 100;
        lblNlzSz.setText(String.valueOf((int)Math.floor(Isycd))+"%");
        lbl_Pop_Zb_MaxTl.setText("最大体力"+String.valueOf(Itlmax));
        if(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl()==0)
        {
            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax)+"   请补充体力");
        }
        else
        {
            lblTl.setText("体力值   "+String.valueOf(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl())+"/"+String.valueOf(Itlmax));
        }
        // The max is set before the progress here too, so a gamesytl above the previous max is not
        // cut off.
        PbTl.setMax(Itlmax);
        PbTl.setProgress(((Item_MyInfo) AppData.getP_MyInfo().get(0)).getIgamesytl());
    }

    private void initSoundPool() {
        // The pool plays up to 3 streams at once on the music stream, with quality 0.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        hashMap = new HashMap<Integer, Integer>();
        Ipbyxid = soundPool.load(getApplicationContext(), R.raw.t_game_pbyx, 1);
        // The sample id is stored under key 1, which is the key that play and onDestroy look up.
        hashMap.put(1, Ipbyxid);
    }

    private void play(int sound, int loop) {
        AudioManager mgr = (AudioManager) getSystemService(Game_Main.this.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is the ratio of the current to the maximum music-stream volume, as floats.
        // For example, 5 of 15 gives 0.333 for both channels.
        float volume = streamVolumeCurrent / streamVolumeMax;
        // Priority is 1, loop is -1 (repeat until stopped) or a repeat count, and rate is 1.0. The
        // returned stream id is kept so the effect can be stopped later.
        Ipbyxbjid = soundPool.play((Integer) hashMap.get(sound), volume, volume, 1, loop, 1f);
    }
}
