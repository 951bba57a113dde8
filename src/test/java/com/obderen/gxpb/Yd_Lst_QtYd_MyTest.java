package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.StandInServer;

/** 我的运动 → 其他明细: each sport's days of a month. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_QtYd_MyTest {
    /**
     * These are the sport codes as they go into the query's fifth argument.
     */
    static final int PUSH_UP = 3, SIT_UP = 4;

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

    /** The month's days of one sport (its code as Data_QtYdLst_Tj sends it), months back from now. */
    static void putDay(int sport, int monthsBack, String day) {
        // Calendar.add rolls the year, so one month back in January gives December of the previous
        // year, and the query gets year−1 and 12.
        Calendar month = Calendar.getInstance(Locale.CHINA);
        month.add(Calendar.MONTH, -monthsBack);
        Map<String, Object> row = new HashMap<>();
        for (String field : new String[] {"sportnum", "sporttimes", "examtimes", "examdonetimes"}) {
            row.put(field, "1");
        }
        // The server sends slashes and a time, but the screen shows dashes, drops the time and
        // appends the weekday after two spaces.
        row.put("rq", day + " 0:00:00");
        row.put("rqweek", "星期一");
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_ExamineOthers_Statistic_ByDay(42,0,"
                + month.get(Calendar.YEAR) + "," + (month.get(Calendar.MONTH) + 1) + "," + sport + ",0)"), Collections.singletonList(row));
    }

    static View firstRow(ListView list) {
        // The first data row sits after the header views; a null convertView makes getView build a
        // fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    static String firstDay(ListView list) {
        // An empty string is returned while there is no adapter or only headers and footers, so
        // waitFor can poll before data arrives without throwing.
        if (list.getAdapter() == null || list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) return "";
        return ((TextView) firstRow(list).findViewById(R.id.Yd_QtYd_Lst_Item_lblRq)).getText().toString();
    }

    @Test
    public void aSitUpDayOpensThatDay() throws Exception {
        // The push-up day is listed first; after the button click the list shows the SIT_UP row
        // instead.
        putDay(PUSH_UP, 0, "2024/05/06");
        putDay(SIT_UP, 0, "2024/05/03");
        Yd_Lst_QtYd_My screen = Robolectric.buildActivity(Yd_Lst_QtYd_My.class).setup().get();
        ListView list = screen.findViewById(R.id.Yd_QtYd_Lst_Lv);
        AppEnv.waitFor(() -> firstDay(list).startsWith("2024-05-06"));
        screen.findViewById(R.id.Yd_QtYd_Lst_BtnYtXswQz).performClick();
        AppEnv.waitFor(() -> firstDay(list).startsWith("2024-05-03"));

        firstRow(list).findViewById(R.id.RelativeLayout2).performClick();
        // The main looper is idled so that the click's posted work has started the next screen
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Yd_Lst_QtYd_MyMx.class.getName(), next.getComponent().getClassName());
        // The day goes out under "rq" in dashed form, with no time part.
        assertEquals("2024-05-03", next.getStringExtra("rq"));
    }

    @Test
    public void thePreviousMonthListsItsOwnDays() throws Exception {
        putDay(PUSH_UP, 0, "2024/05/06");
        putDay(PUSH_UP, 1, "2024/04/20");
        Yd_Lst_QtYd_My screen = Robolectric.buildActivity(Yd_Lst_QtYd_My.class).setup().get();
        ListView list = screen.findViewById(R.id.Yd_QtYd_Lst_Lv);
        AppEnv.waitFor(() -> firstDay(list).startsWith("2024-05-06"));

        // Stepping back one month sends the query built with monthsBack 1, which returns only that
        // month's row.
        screen.findViewById(R.id.Yd_QtYd_Lst_lblMothSelL).performClick();
        AppEnv.waitFor(() -> firstDay(list).startsWith("2024-04-20"));
        assertEquals("2024-04-20  星期一", firstDay(list));
    }
}
