package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 历史排行: the user's terms, newest first; a past term opens its own ranking. */
@RunWith(RobolectricTestRunner.class)
public class Yd_HisPhMyTest {
    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * examid is sent as a string; the list passes it on as an int extra.
     */
    static Map<String, Object> term(int examId, String name) {
        Map<String, Object> row = new HashMap<>();
        for (String field : new String[] {"ins2name", "ins3name", "khydts", "sc", "khgls", "rankinins", "studentnum", "oname", "usertx", "score"}) {
            row.put(field, "");
        }
        row.put("examid", String.valueOf(examId));
        row.put("ename", name);
        return row;
    }

    @Test
    public void aTappedPastTermOpensItsRanking() throws Exception {
        StandInServer.start();
        AppEnv.signIn();
        // The current term, with examid 0, comes first and the past term second.
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_Examine_MemberHistory(42)"),
                Arrays.asList(term(0, "2024学年"), term(5, "2023学年")));

        Yd_HisPhMy screen = Robolectric.buildActivity(Yd_HisPhMy.class).setup().get();
        ListView list = screen.findViewById(R.id.Yd_HisPhLst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // This list has no header rows, so index 1 is the 2023 term.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Yd_HisPh.class.getName(), next.getComponent().getClassName());
        // khid comes from the row's examid and khmc from its ename.
        assertEquals(5, next.getIntExtra("khid", 0));
        assertEquals("2023学年", next.getStringExtra("khmc"));
    }
}
