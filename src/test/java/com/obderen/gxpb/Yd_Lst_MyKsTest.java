package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.pub.SecretUtil;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 体测考试 (my running exams), on its 进行中 tab. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_MyKsTest {
    static final String EXAMS = new SecretUtil().encrypt("WdhlSport.dbo.IFN_ExamineOthers_ByPersonal(42)");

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

    static Map<String, Object> exam(String name, int allowed, int used) {
        Map<String, Object> row = new HashMap<>();
        for (String field : new String[] {"oname", "osex", "age", "usertx", "goalcounts", "goalsecond", "examstate", "speed", "pbid", "id",
                "pbfwname", "kspbfwsl", "isbk", "standardid", "ksbs", "bdbyy"}) {
            row.put(field, "0");
        }
        row.put("examname", name);
        row.put("bdatetime", "2024/05/06 08:00");
        row.put("edatetime", "2024/05/06 18:00");
        row.put("rbdatetime", "2024/05/06 09:00");
        row.put("redatetime", "2024/05/06 09:12");
        row.put("second", "754");
        row.put("donestate", "未达标");
        row.put("counts", "2000");
        row.put("tcmaxexamtimes", String.valueOf(allowed));
        row.put("ksbkcs", String.valueOf(used));
        return row;
    }

    @Test
    public void noMakeUpIsOfferedOnceAllAreUsed() throws Exception {
        StandInServer.put(EXAMS, Collections.singletonList(exam("五月体测", 2, 2)));
        Yd_Lst_MyKs screen = Robolectric.buildActivity(Yd_Lst_MyKs.class).setup().get();
        ListView list = screen.findViewById(R.id.Yd_PbKs_LstMy_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, row.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSqBp).getVisibility());
    }

    @Test
    public void aRecycledRowHidesMakeUpForAnExamAlreadyApplied() throws Exception {
        Map<String, Object> applied = exam("六月体测", 2, 0);
        applied.put("isbk", "1");
        StandInServer.put(EXAMS, Arrays.asList(exam("五月体测", 2, 0), applied));
        Yd_Lst_MyKs screen = Robolectric.buildActivity(Yd_Lst_MyKs.class).setup().get();
        ListView list = screen.findViewById(R.id.Yd_PbKs_LstMy_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSqBp).getVisibility());
        row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSqBp).getVisibility());
    }

    @Test
    public void aPullDownShowsTheReloadedExams() throws Exception {
        StandInServer.put(EXAMS, Collections.singletonList(exam("五月体测", 2, 0)));
        Yd_Lst_MyKs screen = Robolectric.buildActivity(Yd_Lst_MyKs.class).setup().get();
        RefreshListView list = screen.findViewById(R.id.Yd_PbKs_LstMy_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        StandInServer.put(EXAMS, Collections.singletonList(exam("六月体测", 2, 0)));
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> name(list).equals("六月体测"));
        assertEquals("六月体测", name(list));
    }

    static String name(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsMc)).getText().toString();
    }
}
