package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** A PE class's members, as 老师管理 → 查看所管班级 opens them: one checked in, one absent, one late. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Gx_BjXsPhLstTest {
    static final String MEMBERS = new SecretUtil().encrypt("WD_Base.dbo.IFN_MyMana_InsUn_Member(0,42)");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(MEMBERS, Arrays.asList(member("张三", 1), member("李四", 0), member("王五", -1)));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> member(String name, int attendance) {
        Map<String, Object> member = new HashMap<>();
        for (String key : new String[] {"usertx", "ins2name", "ins3name", "khgls", "sc", "onumber", "osex"}) {
            member.put(key, "");
        }
        for (String key : new String[] {"ranking", "id", "wdid", "score"}) {
            member.put(key, "0");
        }
        member.put("oname", name);
        member.put("kqzt", String.valueOf(attendance));
        return member;
    }

    static Yd_Gx_BjXsPhLst open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yd_Gx_BjXsPhLst.class)
                .putExtra("id", 7).putExtra("type", 1).putExtra("opt", 1);
        Yd_Gx_BjXsPhLst activity = Robolectric.buildActivity(Yd_Gx_BjXsPhLst.class, intent).setup().get();
        View loading = activity.findViewById(R.id.Main_RelLoad);
        AppEnv.waitFor(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void aMemberRowWithoutANameEndsTheLoading() throws Exception {
        Map<String, Object> row = member("赵六", 0);
        row.remove("oname");
        StandInServer.put(MEMBERS, Arrays.asList(row));
        Yd_Gx_BjXsPhLst activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.Main_RelLoad).getVisibility());
    }

    @Test
    public void theUncheckedFilterListsOnlyTheAbsentMember() throws Exception {
        Yd_Gx_BjXsPhLst activity = open();
        activity.findViewById(R.id.Fx_PlLst_lblXsWdKq).performClick();
        ListView list = activity.findViewById(R.id.Fx_Pl_LstView);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.Yd_Px_Lst_Item_A_lblName)).getText().toString());
    }

    @Test
    public void sortingAgainCountsTheAttendanceOnce() throws Exception {
        Yd_Gx_BjXsPhLst activity = open();
        activity.findViewById(R.id.Fx_PlLst_PlAdd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View loading = activity.findViewById(R.id.Main_RelLoad);
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_JbTest.asked(MEMBERS) == 2 && loading.getVisibility() == View.GONE);
        assertEquals("今日已打考勤1人，迟到1人，未打考勤1人",
                ((TextView) activity.findViewById(R.id.Fx_PlLst_lblJrkqInfo)).getText().toString());
    }

    @Test
    public void aKickedMemberStaysOutWhenTheFilterIsTurnedOff() throws Exception {
        Yd_Gx_BjXsPhLst activity = open();
        activity.findViewById(R.id.Fx_PlLst_lblXsWdKq).performClick(); // only 李四, who has not checked in
        ListView list = activity.findViewById(R.id.Fx_Pl_LstView);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.Yd_Px_Lst_Item_A_ImgGd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 踢出
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.Fx_PlLst_lblXsWdKq).performClick(); // everyone again
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // 张三 and 王五
    }
}
