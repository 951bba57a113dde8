package com.beltavex.hdss;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import server.StandInServer;

/** The events list shows the seeded events and opens the one tapped; sign-up keeps to the event's colleges. */
@RunWith(RobolectricTestRunner.class)
public class HdSs_LstTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_HdSs(0," + AppEnv.USER + ")"),
                Arrays.asList(event(1, "校运会", 1), event(2, "篮球赛", 2)));
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> event(int id, String name, int state) {
        Map<String, Object> r = new HashMap<>();
        for (String c : "bmjsrq bmqsrq bzsm grbmxmsx hdfl hdjj hdjsrq hdlx hdqsrq hdxmcount joincampus joinins2 joinsession leftrs lxdh lxr membercount qxbmjsrq".split(" ")) {
            r.put(c, "");
        }
        r.put("id", id);
        r.put("hdmc", name);
        r.put("runstate", state);
        return r;
    }

    @Test
    public void listsTheSeededEventsAndOpensTheTappedOne() throws Exception {
        HdSs_Lst a = Robolectric.buildActivity(HdSs_Lst.class).setup().get();
        final ListView lv = a.findViewById(R.id.ShHd_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("共有2个活动赛事", ((TextView) a.findViewById(R.id.ShHd_Lst_lblTj)).getText().toString());
        View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv);
        assertEquals("篮球赛", ((TextView) row.findViewById(R.id.ShHd_Lst_Item_lblMc)).getText().toString());
        assertEquals("报名已结束", ((TextView) row.findViewById(R.id.ShHd_Lst_Item_lblZt)).getText().toString());
        row.performClick();
        AppEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HdSs_Lst_View.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndOfAFullPageAddsTheNextPage() throws Exception {
        java.util.List<Map<String, Object>> page = new java.util.ArrayList<>();
        for (int i = 1; i <= 30; i++) page.add(event(i, "活动" + i, 1));
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_HdSs(0," + AppEnv.USER + ")"), page);
        HdSs_Lst a = Robolectric.buildActivity(HdSs_Lst.class).setup().get();
        final ListView lv = a.findViewById(R.id.ShHd_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 30);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 100000); // a screen tall enough to show the last row
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppEnv.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 60);
        assertEquals(60, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void anEventForAnotherCollegeRefusesTheSignUpAndSendsNoInsert() throws Exception {
        AppEnv.signIn().getP_MyInfo().get(0).setstrYxMc("体育学院");
        Map<String, Object> e = event(1, "校运会", 1);
        e.put("joincampus", "全部");
        e.put("joinsession", "全部");
        e.put("joinins2", "文学院");
        e.put("grbmxmsx", "3");
        signUp(e, project(), project());
        String refused = "您没有报名资格，此次活动能参加的院系是：“文学院”!";
        AppEnv.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.equals("/App/InsertID")));
    }

    @Test
    public void aFullClassIsNamedAsTheClassWithItsLimit() throws Exception {
        Map<String, Object> e = event(1, "校运会", 1);
        e.put("joincampus", "全部");
        e.put("joinsession", "全部");
        e.put("joinins2", "全部");
        e.put("grbmxmsx", "3");
        Map<String, Object> full = project();
        full.put("limitrsins3", 2);
        full.put("joinrsins3", 2);
        signUp(e, project(), full);
        Supplier<TextView> info = () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        AppEnv.waitFor(() -> info.get() != null);
        assertEquals("您晚了一步，此项目您所在的班级已报满,限制：2人", info.get().getText().toString());
    }

    static Map<String, Object> project() {
        Map<String, Object> xm = new HashMap<>();
        for (String c : "calctype icon isjoined isquit joinrs joinrsins2 joinrsins3 joinstate jointime lcsl limitrs limitrsins2 limitrsins3 xmms xmtype".split(" ")) {
            xm.put(c, "");
        }
        xm.put("id", 7);
        xm.put("xmmc", "跳远");
        return xm;
    }

    /** Opens the event's projects and signs up for the first one, which the server holds as {@code xmAtSignUp} by then. */
    static void signUp(Map<String, Object> e, Map<String, Object> xm, Map<String, Object> xmAtSignUp) throws Exception {
        SecretUtil secret = new SecretUtil();
        String projectsToken = secret.encrypt("WdhlSport.dbo.IFN_HdSs_Xm(1," + AppEnv.USER + ",0,0,'')");
        StandInServer.put(secret.encrypt("WdhlSport.dbo.IFN_HdSs(0," + AppEnv.USER + ")"), Arrays.asList(e));
        StandInServer.put(projectsToken, Arrays.asList(xm));

        HdSs_Lst a = Robolectric.buildActivity(HdSs_Lst.class).setup().get();
        final ListView events = a.findViewById(R.id.ShHd_Lst_Lv);
        AppEnv.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        ((HeaderViewListAdapter) events.getAdapter()).getWrappedAdapter().getView(0, null, events).performClick();
        AppEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        HdSs_Lst_View view = Robolectric.buildActivity(HdSs_Lst_View.class, shadowOf(a).getNextStartedActivity()).setup().get();
        view.findViewById(R.id.ShHd_Lst_ItemView_lblXzBm).performClick();
        HdSs_XmLst x = Robolectric.buildActivity(HdSs_XmLst.class, shadowOf(view).getNextStartedActivity()).setup().get();
        final ListView projects = x.findViewById(R.id.ShHd_XmLst_Lv);
        AppEnv.waitFor(() -> projects.getAdapter() != null);
        ((HeaderViewListAdapter) projects.getAdapter()).getWrappedAdapter().getView(0, null, projects).findViewById(R.id.ShHd_XmLst_Item_lblBm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.put(projectsToken, Arrays.asList(xmAtSignUp));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Shhd_Pop_Bm_lblBm).performClick();
    }
}
