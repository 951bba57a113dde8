package com.obderen.esxz;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The people who want an idle item, as 我的闲置's 有N人想要 opens the list (Esxz_Info_Lst_Wd case 39). */
@RunWith(RobolectricTestRunner.class)
public class Esxz_Info_Lst_XyTest {
    /**
     * The exact request key the list screen sends; the put below answers only that key.
     */
    static final String WANTED = "0bf7440d0f65799946a3bdf6b1881f0baf9ccc3d908bda9dea161be2f85c02cf";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * The id and userid are the same number, so a row can be told apart by either one. Each row
     * uses esxzid 7, the id the screen is opened with.
     */
    static Map<String, Object> wanter(int userId, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("id", userId);
        row.put("esxzid", 7);
        row.put("userid", userId);
        row.put("zt", 0);
        row.put("lxr", name);
        row.put("lxdh", "13800000000");
        row.put("bz", "还在吗");
        row.put("usertx", "");
        row.put("jlsj", "2024/05/01 08:00:00");
        return row;
    }

    @Test
    public void sharingTheSecondRowSharesTheSecondPerson() throws Exception {
        StandInServer.put(WANTED, Arrays.asList(wanter(51, "张三"), wanter(52, "李四")));
        Esxz_Info_Lst_Xy wanted = Robolectric.buildActivity(Esxz_Info_Lst_Xy.class, new Intent().putExtra("id", 7)).setup().get();
        ListView list = wanted.findViewById(R.id.EsXz_XyLst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        // Header rows come before the data, so the second person sits at the header count plus
        // one.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.EsXz_XyLst_Item_ImgFx).performClick();
        // Run whatever the click posted to the main looper before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(wanted).getNextStartedActivity();
        assertEquals(Yd_Fx_Add.class.getName(), share.getComponent().getClassName());
        // This must be 52, the second row's user; 51 would mean the wrong row was shared.
        assertEquals(52, share.getIntExtra("jsrid", 0));
        assertEquals("李四", share.getStringExtra("jsrname"));
    }
}
