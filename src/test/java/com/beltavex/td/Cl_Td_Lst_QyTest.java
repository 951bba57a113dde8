package com.beltavex.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The company's team list (兴趣小组): cancelling an application, the tabs after loading more. */
@RunWith(RobolectricTestRunner.class)
public class Cl_Td_Lst_QyTest {
    static final String TEAMS = new SecretUtil().encrypt("JYAC_HYT.dbo.A_IFN_TdInfo(42)");

    static Map<String, Object> team(int teamNumber, String name, int joinState) {
        Map<String, Object> row = new HashMap<>();
        for (String key : new String[] {"zt", "rs", "zcs", "cjrid", "sqrs", "xclx", "lxid", "sxrs", "qyid", "iswechatnote"}) {
            row.put(key, "0");
        }
        for (String key : new String[] {"lxr", "lxdh", "tdlx", "bz", "lxmc", "wechatserviceid"}) {
            row.put(key, "");
        }
        row.put("tdmc", name);
        row.put("tdbh", String.valueOf(teamNumber));
        row.put("cyzt", String.valueOf(joinState));
        return row;
    }

    private Cl_Td_Lst_Qy screen;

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

    private ListView open(List<Map<String, Object>> rows) throws Exception {
        StandInServer.put(TEAMS, rows);
        screen = Robolectric.buildActivity(Cl_Td_Lst_Qy.class).setup().get();
        ListView listView = screen.findViewById(R.id.Cl_td_Qy_Lv);
        AppEnv.waitFor(() -> listView.getAdapter() != null);
        return listView;
    }

    private static List<StandInServer.Request> sent(String path) {
        List<StandInServer.Request> list = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals(path)) list.add(request);
        }
        return list;
    }

    @Test
    public void cancellingAnApplicationCancelsThatTeams() throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(team(31, "甲团", 1));
        rows.add(team(32, "乙团", 1));
        ListView listView = open(rows);
        listView.getAdapter().getView(2, null, listView).findViewById(R.id.Cl_Td_Lst_Qy_Item_lblSqZt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定取消加入【乙团】吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> !sent("/App/Delete").isEmpty());
        assertEquals(new SecretUtil().encrypt("and tdbh=32 and yhid=42"), sent("/App/Delete").get(0).field("strwhere"));
    }

    @Test
    public void theMyTabAfterLoadingMoreOpensOnTheFirstPage() throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int teamNumber = 1; teamNumber <= 30; teamNumber++) {
            rows.add(team(teamNumber, "团" + teamNumber, 2));
        }
        open(rows);
        screen.mHandler.sendEmptyMessage(20); // what the list's onLoadingMore posts at its last row
        AppEnv.waitFor(() -> sent("/App/QueryPaginationList").size() == 2);
        assertEquals(new SecretUtil().encrypt("2"), sent("/App/QueryPaginationList").get(1).field("PageIndex"));
        screen.findViewById(R.id.Cl_Td_Qy_btnMy).performClick();
        AppEnv.waitFor(() -> sent("/App/QueryPaginationList").size() == 3);
        assertEquals(new SecretUtil().encrypt("1"), sent("/App/QueryPaginationList").get(2).field("PageIndex"));
    }
}
