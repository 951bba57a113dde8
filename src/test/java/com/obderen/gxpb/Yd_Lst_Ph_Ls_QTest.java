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

/** The distance ranking opens on the colleges' term ranking and lists the rows the server holds. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_Ph_Ls_QTest {
    /**
     * The space before ")" is part of the keyed text and must stay, since the key is the
     * encryption of the whole string.
     */
    static final String TERM_COLLEGES = new SecretUtil().encrypt("WdhlSport.dbo.IFN_SportsRanking_Ins2_Session_New(0,42,0 )");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Cleared before the rows go in so that the request counts start from this test's first
        // load.
        StandInServer.clear();
        StandInServer.put(TERM_COLLEGES,
                Arrays.asList(row("体育学院", 1), row("外语学院", 2)));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> row(String college, int rank) {
        Map<String, Object> r = new HashMap<>();
        // The distance ranking's row has its own columns, none of which are shared with the step
        // row apart from id, istop, dbrs and zrs.
        for (String k : new String[] {"zrs", "khrs", "ydrs", "averexamgls", "averkhgls", "mingls", "maxgls", "khgls", "id",
                "istop", "dbrs"}) {
            r.put(k, "0");
        }
        r.put("iname", college);
        r.put("ranking", String.valueOf(rank));
        return r;
    }

    @Test
    public void listsTheCollegesOfTheTerm() throws Exception {
        Yd_Lst_Ph_Ls_Q a = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Q.class).setup().get();
        final ListView lv = a.findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        // Header and footer views of the refresh list are subtracted to count the two data rows
        // only.
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals("外语学院", Yd_Lst_Ph_Ls_Q.getTermColleges(a).get(1).getstrYxMc());
    }

    @Test
    public void aSecondPullDownReloadsTheRanking() throws Exception {
        Yd_Lst_Ph_Ls_Q activity = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Q.class).setup().get();
        RefreshListView list = activity.findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_Q.getTermColleges(activity).size() == 2);
        AppEnv.pullDown(list);
        // This uses JbTest's counter, which matches on the "tablename" field, so it works for this
        // query too.
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_JbTest.asked(TERM_COLLEGES) == 2 && Yd_Lst_Ph_Ls_Q.getTermColleges(activity).size() == 2);
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_JbTest.asked(TERM_COLLEGES) == 3);
        assertEquals(3, Yd_Lst_Ph_Ls_JbTest.asked(TERM_COLLEGES));
    }

    @Test
    public void theMonthAndWeekTabsShowTheirWords() throws Exception {
        Yd_Lst_Ph_Ls_Q activity = Robolectric.buildActivity(Yd_Lst_Ph_Ls_Q.class).setup().get();
        // The same button ids as the day ranking show the words the other way round: Z is 月 and Y
        // is 周.
        assertEquals("月", ((TextView) activity.findViewById(R.id.Yd_Px_Lst_Ls_BtnZ)).getText().toString());
        assertEquals("周", ((TextView) activity.findViewById(R.id.Yd_Px_Lst_Ls_BtnY)).getText().toString());
    }
}
