package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.sent;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.StandInServer;

/** 老师管理 lists the school's teachers with their department or class. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Gx_TeacherViewLstTest {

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

    @Test
    public void aTeacherWithADepartmentAndNoClassShowsTheDepartment() throws Exception {
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(row("iname", "南湖大学", "ins2name", "体育学院",
                "ins3name", "", "mname", "张老师", "msex", "男", "usertx", "", "rolename", "", "xzbnum", 0, "tybnum", 0,
                "wdid", 0, "inslevel", 2)));
        Yd_Gx_TeacherViewLst a = Robolectric.buildActivity(Yd_Gx_TeacherViewLst.class).setup().get();
        ListView lv = a.findViewById(R.id.Qy_Gx_TeacherViewLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null); // the list's pull-to-refresh header and footer wrap the adapter
        TextView department = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv)
                .findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblBjXy);
        assertEquals("体育学院", department.getText().toString());
    }

    @Test
    public void aPeRefreshThatEndsOnTheFirstTabLetsTheNextRefreshRun() throws Exception {
        Map<String, Object> teacher = row("iname", "南湖大学", "ins2name", "体育学院", "ins3name", "", "mname", "张老师", "msex", "男",
                "usertx", "", "rolename", "", "xzbnum", 0, "tybnum", 0, "wdid", 0, "inslevel", 4);
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(teacher));
        Yd_Gx_TeacherViewLst a = Robolectric.buildActivity(Yd_Gx_TeacherViewLst.class).setup().get();
        RefreshListView lv = a.findViewById(R.id.Qy_Gx_TeacherViewLst_Lv);
        TextView peTab = a.findViewById(R.id.Qy_Gx_TeacherViewLst_btnTyk);
        AppEnv.waitFor(() -> lv.getAdapter() != null && peTab.getText().toString().endsWith("(1)"));
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(teacher, teacher));
        peTab.performClick();
        AppEnv.pullDown(lv);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.Qy_Gx_TeacherViewLst_btnXzb).performClick(); // back to 所有老师 before the reply comes
        AppEnv.waitFor(() -> peTab.getText().toString().endsWith("(2)"));
        long before = sent("/App/Query");
        AppEnv.pullDown(lv);
        AppEnv.waitFor(() -> sent("/App/Query") > before);
        assertEquals(before + 1, sent("/App/Query"));
    }

    @Test
    public void aPullDownAfterAFailedOneReloadsTheTeachers() throws Exception {
        Map<String, Object> teacher = row("iname", "南湖大学", "ins2name", "体育学院", "ins3name", "", "mname", "张老师", "msex", "男",
                "usertx", "", "rolename", "", "xzbnum", 0, "tybnum", 0, "wdid", 0, "inslevel", 2);
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(teacher));
        RefreshListView lv = Robolectric.buildActivity(Yd_Gx_TeacherViewLst.class).setup().get().findViewById(R.id.Qy_Gx_TeacherViewLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        StandInServer.stop();
        AppEnv.pullDown(lv);
        AppEnv.waitFor(() -> "数据读取失败!".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.start();
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(teacher, teacher));
        AppEnv.pullDown(lv);
        AppEnv.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals(2, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
    }
}
