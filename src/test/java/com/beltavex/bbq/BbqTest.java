package com.beltavex.bbq;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_BbQ_Ly;
import com.belvotia.bbq.Item_ShGgInfo;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;
import com.view.dll.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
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

/** The confession wall (list, poster, like, report, comment, deleting comments and replies) and the shared videos, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BbqTest {
    private static final String LIKES = "822a4f31707cc1ad31d8cae7dd497fc248234d1acb23018e0909eb04d7432203";
    private static final String POSTS = "822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1";
    private static final String COMMENTS = "822a4f31707cc1ad31d8cae7dd497fc2a6bfdb724e815b0549af47818ea6ca66";
    private static final String VIDEO_COMMENTS = "225a4c54e05c8e00ed3794cbd35239e6e2e7eb44f9a88ab44adb68c80e76205b";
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
        return wallWith(row(POST_COLS, "id", 5, "userid", 7, "username", "Lin", "xxnr", "See you at the track", "dzcs", 2,
                "isdz", 0, "shzt", 1, "fbzt", 1));
    }

    @SafeVarargs
    private final Bbq_Lst wallWith(Map<String, Object>... posts) throws Exception {
        StandInServer.put(secret.encrypt("WdhlSport.dbo.IFN_Bbq(42)"), Arrays.asList(posts));
        Bbq_Lst wall = Robolectric.buildActivity(Bbq_Lst.class).setup().get();
        ListView list = wall.findViewById(R.id.Bbq_LstA_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == posts.length);
        return wall;
    }

    private static final String COMMENT_COLS = "id xxid username usertx lysj hfsl sscs lynr lyrid isnc lynrencoder"
            + " spid plr plsj plnr plrid plnrencoder";
    private static final String VIDEO_COLS = "id spmc csmc spjj spfm spdz spsc spdj zt sksc plsl gzsl gmdkwdb fcfs fcvalue jhsl dlsid isgz dzsl"
            + " isdz bfcs isgm outerurl jhmc jhid iscontaintwjs twjs";

    /** Lists comments 11 and 12 of user 42 on the screen, deletes 12 there, and answers the delete's condition. */
    private String deleteTheSecondOfTwo(Class<? extends Activity> screen, Intent intent, int listId, String listTable,
            String deleteTable) throws Exception {
        StandInServer.put(listTable, Arrays.asList(row(COMMENT_COLS, "id", 11, "lyrid", 42, "plrid", 42),
                row(COMMENT_COLS, "id", 12, "lyrid", 42, "plrid", 42)));
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(listId);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        rows(list).getView(1, null, list).findViewById(R.id.Fx_Pl_Item_lblDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> !sent(deleteTable).isEmpty());
        assertEquals(1, rows(list).getCount());
        assertEquals(11, ((Item_BbQ_Ly) rows(list).getItem(0)).getIid());
        return sent(deleteTable).get(0).field("strwhere");
    }

    /** Scrolls the list to its last row and lets go, as a finger does to load more. */
    private static void scrollToEnd(RefreshListView list) {
        for (int i = 0; i < 200 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void theWallListsTheServersPosts() throws Exception {
        Bbq_Lst wall = wallWithOnePost();
        View first = rows((ListView) wall.findViewById(R.id.Bbq_LstA_LstView)).getView(0, null, null);
        assertEquals("See you at the track", ((TextView) first.findViewById(R.id.Bbq_Lst_Item_lblNr)).getText().toString());
        assertEquals("Lin", ((TextView) first.findViewById(R.id.Bbq_Lst_Item_lblName)).getText().toString());
    }

    @Test
    public void aPostersNameOpensThatPostersWall() throws Exception {
        Bbq_Lst wall = wallWith(row(POST_COLS, "id", 5, "userid", 7, "username", "Lin", "shzt", 1, "fbzt", 1),
                row(POST_COLS, "id", 6, "userid", 8, "username", "Wu", "shzt", 1, "fbzt", 1));
        rows((ListView) wall.findViewById(R.id.Bbq_LstA_LstView)).getView(1, null, null)
                .findViewById(R.id.Bbq_Lst_Item_lblName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(Bbq_User_Lst.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("uid", 0));
    }

    @Test
    public void deletingTheSecondCommentDeletesThatOne() throws Exception {
        Intent it = new Intent().putExtra("id", 5);
        assertEquals(secret.encrypt("and id=12 or lyid=12"), deleteTheSecondOfTwo(Bbq_Ly_Lst.class, it, R.id.Fx_Pl_LstView,
                "c885307b8c7609ca027253c249495dfe591a5e8a05e93cf309af8a44d8635191", COMMENTS));
    }

    @Test
    public void deletingTheSecondReplyDeletesThatOne() throws Exception {
        Intent it = new Intent().putExtra("item", new Item_BbQ_Ly(5, "Lin", "", "", 2, "", "Good luck", 1, 7, 0));
        assertEquals(secret.encrypt("and id=12"), deleteTheSecondOfTwo(Bbq_LyHf_Lst.class, it, R.id.Fx_Pj_Lst_View_LvHf,
                "c885307b8c7609ca027253c249495dfe476cf6de74a693dfcb6439306b1af808",
                "822b2c089b75ed4f1878feddefd1ebaf7ea585184b32b057716138a9b52e23ca"));
    }

    @Test
    public void deletingTheSecondVideoCommentDeletesThatOne() throws Exception {
        Intent it = new Intent().putExtra("id", 3);
        assertEquals(secret.encrypt("and id=12 or plid=12"), deleteTheSecondOfTwo(Bbq_Video_Ly_Lst.class, it,
                R.id.Fx_Pl_LstView, "d7ab9e523973db0d78b5dbeb3c62bdd84a4664dd401a725dce9d975e24b3c3b4", VIDEO_COMMENTS));
    }

    @Test
    public void deletingTheSecondVideoReplyDeletesThatOne() throws Exception {
        Intent it = new Intent().putExtra("item", new Item_BbQ_Ly(5, "Lin", "", "", 2, "", "Nice drills", 3, 7, 0));
        assertEquals(secret.encrypt("and id=12"), deleteTheSecondOfTwo(Bbq_Video_LyHf_Lst.class, it, R.id.Fx_Pj_Lst_View_LvHf,
                "d7ab9e523973db0d78b5dbeb3c62bdd821784a66df9df7d22ad2a695da410a08", VIDEO_COMMENTS));
    }

    private static final String QUERY_FAILED = "可能由于网络问题,信息查询失败,请稍后再试!";

    /** Opens the video list with these rows on the server and waits until it shows them all. */
    private RefreshListView videoList(List<Map<String, Object>> videos) throws Exception {
        StandInServer.put(secret.encrypt("WdhlMall.dbo.INF_Vedio(42)"), videos);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fx_Lst_Main_Video.class)
                .putExtra("item", new Item_BbQ_FxLx(1, "视频", "", ""));
        RefreshListView list = Robolectric.buildActivity(Fx_Lst_Main_Video.class, it).setup().get().findViewById(R.id.Fx_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == videos.size());
        return list;
    }

    /** Pulls the list down with no server, then again with the server back and two rows under the table. */
    private static void aFailedPullDownThenAnother(ListView list, String table, Map<String, Object> row, String failed)
            throws Exception {
        StandInServer.stop();
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.start();
        StandInServer.put(table, Arrays.asList(row, row));
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> rows(list).getCount() == 2);
        assertEquals(2, rows(list).getCount());
    }

    @Test
    public void aPullDownAfterAFailedOneReloadsTheWall() throws Exception {
        aFailedPullDownThenAnother(wallWithOnePost().findViewById(R.id.Bbq_LstA_LstView),
                secret.encrypt("WdhlSport.dbo.IFN_Bbq(42)"), row(POST_COLS, "id", 6, "shzt", 1, "fbzt", 1), QUERY_FAILED);
    }

    @Test
    public void myPostsLoadTheirNextPageBelowTheFirst() throws Exception {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (int id = 1; id <= 30; id++) {
            posts.add(row(POST_COLS, "id", id, "userid", 42, "shzt", 1, "fbzt", 1));
        }
        StandInServer.put(secret.encrypt("WdhlSport.dbo.IFN_Bbq(42)"), posts);
        RefreshListView list = Robolectric.buildActivity(Bbq_MyLst.class).setup().get().findViewById(R.id.BbQ_Lst_My_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
        scrollToEnd(list);
        AppEnv.waitFor(() -> rows(list).getCount() == 60);
        assertEquals(60, rows(list).getCount());
    }

    @Test
    public void aFullPageOfRepliesLoadsTheNextPage() throws Exception {
        List<Map<String, Object>> replies = new ArrayList<>();
        for (int id = 1; id <= 30; id++) {
            replies.add(row(COMMENT_COLS, "id", id, "lyrid", 7));
        }
        StandInServer.put("c885307b8c7609ca027253c249495dfe476cf6de74a693dfcb6439306b1af808", replies);
        Intent it = new Intent().putExtra("item", new Item_BbQ_Ly(5, "Lin", "", "", 30, "", "Good luck", 1, 7, 0));
        RefreshListView list = Robolectric.buildActivity(Bbq_LyHf_Lst.class, it).setup().get().findViewById(R.id.Fx_Pj_Lst_View_LvHf);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
        scrollToEnd(list);
        AppEnv.waitFor(() -> rows(list).getCount() == 60);
        assertEquals(60, rows(list).getCount());
    }

    @Test
    public void aPullDownAfterAFailedOneReloadsTheVideoComments() throws Exception {
        String table = "d7ab9e523973db0d78b5dbeb3c62bdd84a4664dd401a725dce9d975e24b3c3b4";
        StandInServer.put(table, Arrays.asList(row(COMMENT_COLS, "id", 11)));
        ListView list = Robolectric.buildActivity(Bbq_Video_Ly_Lst.class, new Intent().putExtra("id", 3)).setup().get()
                .findViewById(R.id.Fx_Pl_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        aFailedPullDownThenAnother(list, table, row(COMMENT_COLS, "id", 12), QUERY_FAILED);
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> !sent(COMMENTS).isEmpty());
        assertEquals(1, sent(COMMENTS).size());
    }

    @Test
    public void theVideoListShowsTheServersVideos() throws Exception {
        ListView list = videoList(Arrays.asList(row(VIDEO_COLS, "id", 3, "spmc", "Warm-up drills", "zt", 1)));
        View first = rows(list).getView(0, null, null);
        assertEquals("Warm-up drills", ((TextView) first.findViewById(R.id.Fx_Main_ItemH_lblTitle)).getText().toString());
    }

    @Test
    public void aPullDownThatFailsOnTheNetworkLetsTheNextOneReload() throws Exception {
        aFailedPullDownThenAnother(videoList(Arrays.asList(row(VIDEO_COLS, "id", 3, "zt", 1))),
                secret.encrypt("WdhlMall.dbo.INF_Vedio(42)"), row(VIDEO_COLS, "id", 4, "zt", 1), "数据处理失败!");
    }

    @Test
    public void scrollingToTheEndOfAFullVideoPageLoadsTheNextPage() throws Exception {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            videos.add(row(VIDEO_COLS, "id", i, "spmc", "Drill " + i, "zt", 1));
        }
        RefreshListView list = videoList(videos);
        scrollToEnd(list);
        AppEnv.waitFor(() -> rows(list).getCount() == 40); // the stand-in answers page 2 with the same 20 rows
        assertEquals(40, rows(list).getCount());
    }

    @Test
    public void theMainPageAsksForItsFirstVideoWithACompleteCondition() throws Exception {
        String videos = secret.encrypt("WdhlMall.dbo.INF_Vedio(42)");
        Robolectric.buildActivity(Bbq_Main.class).setup();
        AppEnv.waitFor(() -> !sent(videos).isEmpty());
        assertEquals(secret.encrypt("and zt=1"), sent(videos).get(0).field("strwhere"));
    }

    @Test
    public void aSearchAfterAFailedFirstLoadOfFollowedVideosDoesNotCrash() throws Exception {
        StandInServer.stop();
        Gg_MyGzVideoLst screen = Robolectric.buildActivity(Gg_MyGzVideoLst.class).setup().get();
        AppEnv.waitFor(() -> QUERY_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.Shop_ShSpLst_imgSearch).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 111, new Intent().putExtra("search", "drills"));
        assertEquals("drills", ((TextView) screen.findViewById(R.id.Shop_ShSpLst_lblTitle)).getText().toString());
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
