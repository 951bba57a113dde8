package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

/** 老师管理 lists the school's teachers with their department or class. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Gx_TeacherViewLstTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Drops rows left by an earlier test before this one seeds its own.
        StandInServer.clear();
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void aTeacherWithADepartmentAndNoClassShowsTheDepartment() throws Exception {
        // ins2name holds the department, and ins3name is empty with xzbnum and tybnum at 0, so
        // this teacher has a department and no class.
        StandInServer.put(token("IFN_Institution_Permission(0)"), Arrays.asList(row("iname", "南湖大学", "ins2name", "体育学院",
                "ins3name", "", "mname", "张老师", "msex", "男", "usertx", "", "rolename", "", "xzbnum", 0, "tybnum", 0,
                "wdid", 0, "inslevel", 2)));
        Yd_Gx_TeacherViewLst a = Robolectric.buildActivity(Yd_Gx_TeacherViewLst.class).setup().get();
        ListView lv = a.findViewById(R.id.Qy_Gx_TeacherViewLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null); // the list's pull-to-refresh header and footer wrap the adapter
        // Row 0 of the wrapped adapter is the first teacher; index 0 of the outer adapter would be
        // the header.
        TextView department = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv)
                .findViewById(R.id.Qy_Gx_TeacherViewLst_Item_lblBjXy);
        // The department column is what shows when there is no class.
        assertEquals("体育学院", department.getText().toString());
    }
}
