package com.beltavex.jstp;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Contests: the list shows the server's contests, a photo contest in its vote stage or ended opens the picture board, which lists the entries and refuses a vote without coins. */
@RunWith(RobolectricTestRunner.class)
public class JsHdTest {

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

    private static Map<String, Object> row(String keys, Object... kv) {
        Map<String, Object> r = new HashMap<>();
        for (String k : keys.split(" ")) r.put(k, "");
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> contest(int id, String title, int type) {
        return row("id jspxbt jspxsm jspxbmqsrq jspxbmjsrq jspxqsrq jspxjsrq runstate tpzdsl sczpsl sczpzssl isbm bmrs tpsl jslx nrtjsm tpslxz kjrq jpdjjsrq iskj hjrsl iname hdtx twjs",
                "id", id, "jspxbt", title, "runstate", 3, "tpzdsl", 5, "jslx", type, "bmrs", 2);
    }

    static Map<String, Object> entry(int id, String name) {
        return row("id jspxnru tpnum tpnumself zpnum firstzpdz zpdz csrid userxm userxybj usertx userxb bmsj shsj shsm zt iname",
                "id", id, "userxm", name, "tpnum", 4, "tpnumself", 0, "zt", 1);
    }

    @Test
    public void aPhotoContestInItsVoteStageOpensThePictureBoard() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_JsPx(42,0)"), Arrays.asList(contest(3, "歌唱比赛", 0), contest(4, "摄影大赛", 1)));
        JsHd_Lst list = Robolectric.buildActivity(JsHd_Lst.class).setup().get();
        final ListView lv = list.findViewById(R.id.JxTp_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("摄影大赛", ((TextView) rows.getView(1, null, lv).findViewById(R.id.JxTp_Lst_Item_lblName)).getText().toString());

        rows.getView(0, null, lv).findViewById(R.id.JxTp_Lst_Item_lblMyOpt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JsHd_TpLst.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        rows.getView(1, null, lv).findViewById(R.id.JxTp_Lst_Item_lblMyOpt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent board = shadowOf(list).getNextStartedActivity();
        assertEquals(JsHd_TpLst_A.class.getName(), board.getComponent().getClassName());
        assertEquals(4, board.getIntExtra("id", 0));
    }

    @Test
    public void anEndedPhotoContestOpensThePictureBoard() throws Exception {
        Map<String, Object> ended = contest(4, "摄影大赛", 1);
        ended.put("runstate", 4);
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_JsPx(42,0)"), Arrays.asList(ended));
        JsHd_Lst list = Robolectric.buildActivity(JsHd_Lst.class).setup().get();
        final ListView lv = list.findViewById(R.id.JxTp_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, lv).findViewById(R.id.JxTp_Lst_Item_lblMyOpt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JsHd_TpLst_A.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoardListsTheEntriesAndRefusesAVoteWithoutCoins() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("ExampleDb.dbo.IFN_JsPx_Bm(4,42)"), Arrays.asList(entry(1, "张三"), entry(2, "李四")));
        Intent in = new Intent().putExtra("id", 4).putExtra("zdtpsl", 5).putExtra("istp", 0).putExtra("csgxmc", "").putExtra("bmrs", 2);
        JsHd_TpLst_A board = Robolectric.buildActivity(JsHd_TpLst_A.class, in).setup().get();
        final RecyclerView rv = board.findViewById(R.id.JxTp_Lst_TpXx_Lv);
        AppEnv.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(board), 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("李四", ((TextView) holder.itemView.findViewById(R.id.JxTp_TpLst_Item_lblYxBj)).getText().toString());

        int before = StandInServer.requests().size();
        holder.itemView.findViewById(R.id.jxTp_TpLst_Item_lblTp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field infoViewField = JsHd_TpLst_A.class.getDeclaredField("infoView");
        infoViewField.setAccessible(true);
        TextView info = ((android.view.View) infoViewField.get(board)).findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        assertEquals("您的剩余位动币已不足10个，每张票需要10个位动币！", info.getText().toString());
        assertEquals(before, StandInServer.requests().size());
    }

    @Test
    public void scrollingToTheEndOfAFullPageOfVotersAddsTheNextPage() throws Exception {
        AppEnv.signIn().getP_MyInfo().get(0).setIvipsyts(30);
        java.util.List<Map<String, Object>> voters = new java.util.ArrayList<>();
        for (int i = 1; i <= 30; i++) voters.add(row("tprid tprxm hylx vipsyts tpsl osex usertx yxbj vipcb", "tprid", i, "tprxm", "投票人" + i, "tpsl", 1));
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_JsPxTpR(4)"), voters);
        JsHd_TpRLst screen = Robolectric.buildActivity(JsHd_TpRLst.class, new Intent().putExtra("id", 4)).setup().get();
        final RefreshListView lv = screen.findViewById(R.id.JxTp_TprLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 100000);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppEnv.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 60);
        assertEquals(60, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
    }
}
