package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
import com.beltavex.gift.Yd_Lst_Lw;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The running ranking lists the runners of the chosen period, the day first. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_PhTest {
    /** The ranking function the screen asks for, for period tab (0 day ... 3 term), school 0 and user 42. */
    static String ranking(int tab) {
        return new SecretUtil().encrypt("WdhlSport.dbo.IFN_SoprtsRanking_User(0,0,'0',0," + tab + ",0,0,'',1,42)");
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(ranking(0), Arrays.asList(row("王芳", 1, "5200"), row("李雷", 2, "4100")));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> row(String name, int rank, String metres) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[] {"clsl", "gzsl", "hgsl", "hylx", "isdz", "isgz", "ishy", "istop", "iswechatnote", "khsc",
                "leftvipdays", "lwsl", "steps", "termpercent", "wdid", "yddz", "zhye"}) {
            r.put(k, "0");
        }
        for (String k : new String[] {"ins2name", "ins3name", "osex", "usercs", "usersf", "usertx", "vipcb", "wechatserviceid"}) {
            r.put(k, "");
        }
        r.put("oname", name);
        r.put("ranking", String.valueOf(rank));
        r.put("khgls", metres);
        return r;
    }

    @Test
    public void listsTheDaysRunnersInRankOrder() throws Exception {
        Yd_Lst_Ph a = Robolectric.buildActivity(Yd_Lst_Ph.class).setup().get();
        final ListView lv = a.findViewById(R.id.Yd_Px_Lst_Td_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals("李雷", a.items.get(1).getstrUserName());
    }

    @Test
    public void theWeekTabAsksForTheWeeksRanking() throws Exception {
        Yd_Lst_Ph a = Robolectric.buildActivity(Yd_Lst_Ph.class).setup().get();
        AppEnv.waitFor(() -> StandInServer.requests().size() >= 1);
        a.findViewById(R.id.Yd_Px_Lst_Td_BtnZ).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().size() >= 2);
        List<StandInServer.Request> sent = StandInServer.requests();
        assertEquals(ranking(1), JSON.parseObject(sent.get(sent.size() - 1).body).getString("tablename"));
    }

    @Test
    public void aFriendsLikeAndGiftAreAnswered() throws Exception {
        Map<String, Object> friend = row("王芳", 1, "5200");
        friend.put("hyname", "王芳");
        friend.put("userxb", "女");
        friend.put("gls", "5200");
        friend.put("hyid", "7");
        StandInServer.put("04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a1d94b17a9961d56b34c87347952804b6",
                Collections.singletonList(friend));
        Yd_Lst_Ph_Hy activity = Robolectric.buildActivity(Yd_Lst_Ph_Hy.class).setup().get();
        final ListView list = activity.findViewById(R.id.Yd_Px_Lst_Td_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.Yd_Px_Lst_Item_C_imgXh).performClick();
        AppEnv.waitFor(() -> Yd_Lst_Ph_Ls_JbTest.asked("21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27") == 1);
        row = list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
        assertEquals("1赞", ((TextView) row.findViewById(R.id.Yd_Px_Lst_Item_C_lblXh)).getText().toString());
        row.findViewById(R.id.Yd_Px_Lst_Item_C_imgLw).performClick();
        AppEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yd_Lst_Lw.class.getName(), gift.getComponent().getClassName());
        assertEquals(7, gift.getIntExtra("uid", 0));
    }
}
