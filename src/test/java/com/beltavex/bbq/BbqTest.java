package com.beltavex.bbq;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_ShGgInfo;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The confession wall (list, like, report, comment) and the shared videos, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BbqTest {
    private static final String LIKES = "822a4f31707cc1ad31d8cae7dd497fc248234d1acb23018e0909eb04d7432203";
    private static final String POSTS = "822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1";
    private static final String COMMENTS = "822a4f31707cc1ad31d8cae7dd497fc2a6bfdb724e815b0549af47818ea6ca66";
    private final SecretUtil secret = new SecretUtil();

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

    private static Map<String, Object> row(String keys, Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (String k : keys.split(" ")) {
            row.put(k, "");
        }
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return row;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<StandInServer.Request> sent(String table) {
        List<StandInServer.Request> out = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.requests()) {
            if (table.equals(r.field("tablename"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static final String POST_COLS = "id userid username yqm userxb fbsj fbcs fbzt shr shsj shnr xxbt xxlx xxnr"
            + " isnc usertx vipcb vipsyts hylx imgurllst wechatserviceid dzcs isdz lysl shzt gzsl isgz xxnrencoder";

    private Bbq_Lst wallWithOnePost() throws Exception {
        List<Map<String, Object>> posts = new ArrayList<>();
        posts.add(row(POST_COLS, "id", 5, "userid", 7, "username", "Lin", "xxnr", "See you at the track", "dzcs", 2,
                "isdz", 0, "shzt", 1, "fbzt", 1));
        StandInServer.put(secret.encrypt("WdhlSport.dbo.IFN_Bbq(42)"), posts);
        Bbq_Lst wall = Robolectric.buildActivity(Bbq_Lst.class).setup().get();
        ListView list = wall.findViewById(R.id.Bbq_LstA_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        return wall;
    }

    @Test
    public void theWallListsTheServersPosts() throws Exception {
        Bbq_Lst wall = wallWithOnePost();
        View first = rows((ListView) wall.findViewById(R.id.Bbq_LstA_LstView)).getView(0, null, null);
        assertEquals("See you at the track", ((TextView) first.findViewById(R.id.Bbq_Lst_Item_lblNr)).getText().toString());
        assertEquals("Lin", ((TextView) first.findViewById(R.id.Bbq_Lst_Item_lblName)).getText().toString());
    }

    @Test
    public void likingAPostSendsTheLikeAndCountsIt() throws Exception {
        Bbq_Lst wall = wallWithOnePost();
        ListAdapter adapter = rows((ListView) wall.findViewById(R.id.Bbq_LstA_LstView));
        adapter.getView(0, null, null).findViewById(R.id.Bbq_Lst_Item_lblDz).performClick();
        AppEnv.waitFor(() -> !sent(LIKES).isEmpty());
        assertEquals("/App/InsertID", sent(LIKES).get(0).path);
        View again = adapter.getView(0, null, null);
        assertEquals("点赞3次", ((TextView) again.findViewById(R.id.Bbq_Lst_Item_lblDz)).getText().toString());

        again.findViewById(R.id.Bbq_Lst_Item_lblDz).performClick(); // a second tap takes the like back
        AppEnv.waitFor(() -> sent(LIKES).size() == 2);
        assertEquals(secret.encrypt("and dzrid=42 and xxid=5"), sent(LIKES).get(1).field("strwhere"));
        assertEquals("点赞2次", ((TextView) adapter.getView(0, null, null).findViewById(R.id.Bbq_Lst_Item_lblDz)).getText().toString());
    }

    @Test
    public void aReportNeedsAReasonThenMarksThePost() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), JbTs_Add.class).putExtra("id", 5);
        JbTs_Add report = Robolectric.buildActivity(JbTs_Add.class, it).setup().get();
        report.findViewById(R.id.JbTs_Add_btnOk).performClick();
        assertEquals("请填写举报原因!", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(POSTS).isEmpty());

        ((EditText) report.findViewById(R.id.JbTs_Add_txtNr)).setText("it's spam");
        report.findViewById(R.id.JbTs_Add_btnOk).performClick();
        AppEnv.waitFor(report::isFinishing);
        assertEquals(secret.encrypt("and id=5"), sent(POSTS).get(0).field("strwhere"));
        assertEquals("举报已提交,等待审核处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentIsRequiredThenSent() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Bbq_Ly_Add.class).putExtra("id", 5);
        Bbq_Ly_Add form = Robolectric.buildActivity(Bbq_Ly_Add.class, it).setup().get();
        form.findViewById(R.id.Fx_PlAdd_PlAdd).performClick();
        assertEquals("留言内容不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.Fx_PlAdd_LstView)).setText("Good luck");
        form.findViewById(R.id.Fx_PlAdd_PlAdd).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> !sent(COMMENTS).isEmpty());
        assertEquals(1, sent(COMMENTS).size());
    }

    @Test
    public void theVideoListShowsTheServersVideos() throws Exception {
        List<Map<String, Object>> videos = new ArrayList<>();
        videos.add(row("id spmc csmc spjj spfm spdz spsc spdj zt sksc plsl gzsl gmdkwdb fcfs fcvalue jhsl dlsid isgz dzsl"
                + " isdz bfcs isgm outerurl jhmc jhid iscontaintwjs twjs", "id", 3, "spmc", "Warm-up drills", "zt", 1));
        StandInServer.put(secret.encrypt("WdhlMall.dbo.INF_Vedio(42)"), videos);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fx_Lst_Main_Video.class)
                .putExtra("item", new Item_BbQ_FxLx(1, "视频", "", ""));
        Fx_Lst_Main_Video screen = Robolectric.buildActivity(Fx_Lst_Main_Video.class, it).setup().get();
        ListView list = screen.findViewById(R.id.Fx_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        View first = rows(list).getView(0, null, null);
        assertEquals("Warm-up drills", ((TextView) first.findViewById(R.id.Fx_Main_ItemH_lblTitle)).getText().toString());
    }

    @Test
    public void theAdPageShowsItsAdAndOpensBooking() throws Exception {
        Item_ShGgInfo ad = AppEnv.make(Item_ShGgInfo.class, 9);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Gg_ViewJj.class).putExtra("item", ad);
        Gg_ViewJj page = Robolectric.buildActivity(Gg_ViewJj.class, it).setup().get();
        assertEquals(ad.getstrMc(), ((TextView) page.findViewById(R.id.Gg_ViewJj_lblMc)).getText().toString());
        page.findViewById(R.id.Gg_ViewJj_lblYy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GgYy_Add.class.getName(), next.getComponent().getClassName());
        assertEquals(9, ((Item_ShGgInfo) next.getSerializableExtra("item")).getIid());
    }
}
