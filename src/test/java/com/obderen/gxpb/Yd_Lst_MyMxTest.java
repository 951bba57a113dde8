package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** A day's runs, opened as Yd_My opens it, list their rows; tapping a run opens its track. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_MyMxTest {
    static final String RUNS = "6a0e859c96406305f67ce7baa32dbd4517cd0ed03f61747cf10dac3b66f6758640f596b7511f466b46e34630b5af519c";

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * gls is in metres as a string. It is shown in kilometres with three decimals, so "5000"
     * becomes "5.000".
     */
    static Map<String, Object> run(int id, String start, String metres) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[]{"kcal", "reason", "speed", "sc", "pbtq", "pbwd", "pbfl", "pbhb", "pbsd", "pbdd", "appealstate", "appealreason",
                "appealtime", "replycontent", "replytime", "username", "usersex", "usertx", "pbbs", "ins3id", "tcms", "tcdbsc", "sjys", "tcpbbs"}) r.put(k, "");
        r.put("id", id);
        r.put("qssj", "2024/05/06 " + start);
        r.put("jssj", "2024/05/06 08:30:00");
        r.put("gls", metres);
        r.put("pbwczt", 1);
        return r;
    }

    @Test
    public void listsTheDaysRunsAndATapOpensTheTrack() throws Exception {
        StandInServer.start();
        // The 08:00 run is given first and is expected first: rows keep the server's order rather
        // than being sorted by start time.
        StandInServer.put(RUNS, Arrays.asList(run(7, "08:00:00", "5000"), run(8, "07:00:00", "3200")));
        AppEnv.signIn();
        Intent i = new Intent().putExtra("rq", "2024-05-06").putExtra("type", 0).putExtra("kh", 0);
        Yd_Lst_MyMx a = Robolectric.buildActivity(Yd_Lst_MyMx.class, i).setup().get();
        ListView lv = a.findViewById(R.id.Yd_Lc_MxLst_Lv);
        // Waits for laid-out child rows, since getChildAt reads only views already attached.
        AppEnv.waitFor(() -> lv.getChildCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("5.000", ((TextView) lv.getChildAt(0).findViewById(R.id.Yd_Lst_LcMxItem_lblGls)).getText().toString());
        assertEquals("公里", ((TextView) lv.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("3.200", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yd_Lst_LcMxItem_lblGls)).getText().toString());

        // The track opens from relativeLayout2 inside the row.
        lv.getChildAt(0).findViewById(R.id.relativeLayout2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Yd_Lst_MyMx_GjView.class.getName(), next.getComponent().getClassName());
        // Iid carries the tapped run's id, 7.
        assertEquals(7, next.getIntExtra("Iid", 0));
        // Setting up the track screen with this intent checks that it opens without throwing.
        Robolectric.buildActivity(Yd_Lst_MyMx_GjView.class, next).setup();
    }
}
