package com.beltavex.bbq;

import android.app.Activity;
import android.content.Intent;

import com.belvotia.bbq.*;
import com.beltavex.video.*;
import com.beltavex.esxz.Esxz_Info_Lst_Pub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    void open(Class<? extends Activity> c, String key, Serializable extra) {
        try {
            Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
            if (key != null) it.putExtra(key, extra);
            it.putStringArrayListExtra("arrcsmc", new ArrayList<>());
            it.putExtra("title", "t"); it.putStringArrayListExtra("arr", new ArrayList<>());
            it.putExtra("mc", "m"); it.putExtra("wxid", ""); it.putExtra("search", ""); it.putExtra("csmc", ""); it.putExtra("sqlx", ""); it.putExtra("spdz", "");
            Robolectric.buildActivity(c, it).setup();
            BbqEnv.waitFor(() -> false == true);
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            Throwable r = t; while (r.getCause() != null) r = r.getCause();
            System.out.println("SMOKE FAIL " + c.getSimpleName() + ": " + r);
            for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.")) { System.out.println("    at " + e); } }
        }
    }

    @Test
    public void all() throws Exception {
        StandInServer.start();
        BbqEnv.signIn();
        Item_SpKt sp = BbqEnv.make(Item_SpKt.class, 1);
        open(Bbq_Add.class, null, null);
        open(Bbq_Add_SelLx.class, null, null);
        open(Bbq_Lst.class, null, null);
        open(Bbq_Lst_View.class, "info", BbqEnv.make(Item_BbQ.class, 1));
        open(Bbq_LyHf_Add.class, "id", 1);
        open(Bbq_LyHf_Lst.class, "item", BbqEnv.make(Item_BbQ_Ly.class, 1));
        open(Bbq_Ly_Add.class, "id", 1);
        open(Bbq_Ly_Lst.class, "id", 1);
        open(Bbq_MyLst.class, null, null);
        open(Bbq_User_Lst.class, "uid", 7);
        open(Bbq_Video_LyHf_Add.class, "id", 1);
        open(Bbq_Video_LyHf_Lst.class, "item", BbqEnv.make(Item_BbQ_Ly.class, 1));
        open(Bbq_Video_Ly_Add.class, "id", 1);
        open(Bbq_Video_Ly_Lst.class, "id", 1);
        open(Bbq_YfMain.class, null, null);
        open(Fx_Lst_Main.class, null, null);
        open(Fx_Lst_Main_Video.class, "item", BbqEnv.make(Item_BbQ_FxLx.class, 1));
        open(Fx_Lst_Main_Video_Zt.class, "item", BbqEnv.make(Item_BbQ_FxLx.class, 1));
        open(Fx_Lst_Main_Video_Zt_Video_Gm.class, "item", BbqEnv.make(Item_SpKt_MyGmJh.class, 1));
        open(Fx_Lst_VideoView.class, "item", sp);
        open(Fx_Lst_VideoView_Gz.class, "item", sp);
        open(Fx_Lst_VideoView_Zt.class, "item", BbqEnv.make(Item_SpKt_Jh.class, 1));
        open(GgXx_Search.class, null, null);
        open(GgYy_Add.class, "item", BbqEnv.make(Item_ShGgInfo.class, 1));
        open(Gg_MyGmVideoLst.class, null, null);
        open(Gg_MyGzVideoLst.class, null, null);
        open(Gg_QdLst.class, "ggid", 1);
        open(Gg_ViewJj.class, "item", BbqEnv.make(Item_ShGgInfo.class, 1));
        open(JbTs_Add.class, "id", 1);
        open(PlayActivity.class, "item", sp);
        open(PlayActivityFS.class, null, null);
        open(PlayActivity_MyGm.class, "item", sp);
        open(Esxz_Info_Lst_Pub.class, null, null);
        StandInServer.stop();
    }
}
