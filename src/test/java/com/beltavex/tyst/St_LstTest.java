package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.StandInServer;

/** The campus clubs list (校园俱乐部). */
@RunWith(RobolectricTestRunner.class)
public class St_LstTest {
    static final String CLUBS = new SecretUtil().encrypt("WdhlSport.dbo.IFN_Groups_1(0," + AppEnv.USER + ")");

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

    private static List<StandInServer.Request> clubQueries() {
        return StandInServer.requests().stream().filter(r -> CLUBS.equals(r.field("tablename"))).collect(Collectors.toList());
    }

    @Test
    public void clearingTheSearchAfterLoadingMoreAsksForTheFirstPage() throws Exception {
        String[] fields = {"bmrs", "cname", "cysl", "dkqyfw", "fzls", "gname", "id", "iisbm", "isdk", "isdkfw", "isdkpz",
                "isjoin", "isviewlsdh", "jd", "jlbdd", "jlbxwsl", "jsrq", "kqfwbj", "kqfwlat", "kqfwlng", "lsid", "lsid2", "lxdh",
                "mcdf", "mtelnumber", "qsrq", "rwsl", "ssxq", "tdjj", "tdlogo", "tdtwjs", "tdtype", "tzcs", "wd",
                "wechatserviceid", "wzsl", "zddf", "zdydsc", "zmjzrq", "zmrs", "zmxb"};
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id = 1; id <= 30; id++) {
            Map<String, Object> club = new HashMap<>();
            for (String f : fields) {
                club.put(f, "0");
            }
            club.put("id", String.valueOf(id));
            club.put("gname", "俱乐部" + id);
            rows.add(club);
        }
        StandInServer.put(CLUBS, rows);
        St_Lst screen = Robolectric.buildActivity(St_Lst.class).setup().get();
        AppEnv.waitFor(() -> clubQueries().size() == 1);
        screen.mHandler.sendEmptyMessage(20); // what the list's onLoadingMore posts at its last row
        AppEnv.waitFor(() -> clubQueries().size() == 2);
        assertEquals(new SecretUtil().encrypt("2"), clubQueries().get(1).field("PageIndex"));
        screen.findViewById(R.id.Cl_td_St_ImgSearchDel).performClick();
        AppEnv.waitFor(() -> clubQueries().size() == 3);
        assertEquals(new SecretUtil().encrypt("1"), clubQueries().get(2).field("PageIndex"));
    }
}
