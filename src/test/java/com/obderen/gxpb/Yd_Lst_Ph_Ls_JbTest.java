package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.obderen.pub.SecretUtil;
import com.view.dll.view.RefreshListView;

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

/** The step ranking opens on the colleges' day ranking and lists the rows the server holds. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_Ph_Ls_JbTest {
    static final String DAY_COLLEGES = new SecretUtil().encrypt("WdhlSport.dbo.IFN_StepsRanking_Ins2(0,42,0,0,0)");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Cleared before the rows go in so that asked() counts only this test's requests.
        StandInServer.clear();
        StandInServer.put(DAY_COLLEGES,
                Arrays.asList(row("体育学院", 1), row("外语学院", 2)));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * Every column the row holds is the string "0", so only the college name and rank differ
     * between rows.
     */
    static Map<String, Object> row(String college, int rank) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[] {"id", "snum", "sexam", "ydts", "maxsteps", "minsteps", "dbrs", "istop", "zrs",
                "aversteps", "averexamsteps"}) {
            r.put(k, "0");
        }
        r.put("iname", college);
        r.put("ranking", String.valueOf(rank));
        return r;
    }

    /** How many times the server was asked for a table. */
    static long asked(String table) {
        // Counts every recorded request whose "tablename" field equals the given encrypted text,
        // whatever its path.
        return StandInServer.requests().stream().filter(request -> table.equals(request.field("tablename"))).count();
    }

    @Test
    public void listsTheCollegesOfTheDay() throws Exception {
        Yd_Lst_Ph_Ls_Jb a = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Jb.class).setup().get();
        final ListView lv = a.findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        // The refresh list wraps its adapter with header and footer views, so they are taken off
        // to leave the data rows.
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // Index 1 is the second row put on the server, so the server's order is kept.
        assertEquals("外语学院", Yd_Lst_Ph_Ls_Jb.getDayCollegeList(a).get(1).getstrYxMc());
    }

    @Test
    public void aSecondPullDownReloadsTheRanking() throws Exception {
        Yd_Lst_Ph_Ls_Jb activity = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Jb.class).setup().get();
        RefreshListView list = activity.findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        // The first load is request 1, so each pull-down after it should raise the count by one,
        // to 2 and then 3.
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_Jb.getDayCollegeList(activity).size() == 2);
        AppEnv.pullDown(list);
        // This also waits for the list to be refilled, so the second pull starts after the first
        // reload has finished.
        AppEnv.waitFor(() -> asked(DAY_COLLEGES) == 2 && Yd_Lst_Ph_Ls_Jb.getDayCollegeList(activity).size() == 2);
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> asked(DAY_COLLEGES) == 3);
        assertEquals(3, asked(DAY_COLLEGES));
    }

    @Test
    public void theWeekAndMonthTabsShowTheirWords() throws Exception {
        Yd_Lst_Ph_Ls_Jb activity = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Jb.class).setup().get();
        // The Z button says 周 and the Y button says 月 here, while the term ranking shows the same
        // ids the other way round.
        assertEquals("周", ((TextView) activity.findViewById(R.id.Yd_Px_Lst_Ls_BtnZ)).getText().toString());
        assertEquals("月", ((TextView) activity.findViewById(R.id.Yd_Px_Lst_Ls_BtnY)).getText().toString());
    }
}
