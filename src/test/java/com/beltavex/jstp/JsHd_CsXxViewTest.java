package com.beltavex.jstp;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.Item_MyInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandInServer;

/** An entry's page as the picture board (JsHd_TpLst_A) opens it: a vote and the way back. */
@RunWith(RobolectricTestRunner.class)
public class JsHd_CsXxViewTest {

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

    /** Opens contest 4's board with one entry, 张三, and taps the entry's title, which starts its page. */
    private static JsHd_TpLst_A boardWithTheEntryTapped() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("ExampleDb.dbo.IFN_JsPx_Bm(4,42)"), Arrays.asList(JsHdTest.entry(1, "张三")));
        Intent in = new Intent().putExtra("id", 4).putExtra("zdtpsl", 5).putExtra("istp", 0).putExtra("csgxmc", "").putExtra("bmrs", 1);
        JsHd_TpLst_A board = Robolectric.buildActivity(JsHd_TpLst_A.class, in).setup().get();
        RecyclerView rv = board.findViewById(R.id.JxTp_Lst_TpXx_Lv);
        AppEnv.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.JxTp_TpLst_Item_lblTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return board;
    }

    @Test
    public void aVoteFromTheEntrysPageGoesToTheContestAndBackToTheRowsCount() throws Exception {
        Item_MyInfo me = AppEnv.signIn().getP_MyInfo().get(0);
        me.setIwdbsl(100);
        JsHd_TpLst_A board = boardWithTheEntryTapped();
        final RecyclerView rv = board.findViewById(R.id.JxTp_Lst_TpXx_Lv);
        Intent pageIntent = shadowOf(board).getNextStartedActivity();
        JsHd_CsXxView page = Robolectric.buildActivity(JsHd_CsXxView.class, pageIntent).setup().get();

        page.findViewById(R.id.JxTp_TpXxView_lblTp).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Shhd_Pop_Bm_lblBm).performClick();
        AppEnv.waitFor(() -> ((TextView) page.findViewById(R.id.JxTp_TpXxView_lblTpXx)).getText().toString().endsWith("我已投1票"));
        String vote = new SecretUtil().encrypt("1,42,getdate(),'4','" + me.getstrBjMc() + "：" + me.getStrUserName() + "'");
        assertEquals(vote, StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).findFirst().get().field("SetValue"));
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        assertEquals(new SecretUtil().encrypt("zhye=zhye-10"), StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")).findFirst().get().field("SetValue"));

        page.findViewById(R.id.JxTp_TpXxView_ImgFh).performClick();
        shadowOf(board).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("总投5票/我投1票", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.JxTp_TpLst_Item_lblPs)).getText().toString());
    }

    @Test
    public void tappingTheConfirmButtonAgainWhileTheVoteIsUnderwaySendsOneVote() throws Exception {
        AppEnv.signIn().getP_MyInfo().get(0).setIwdbsl(100);
        JsHd_TpLst_A board = boardWithTheEntryTapped();
        JsHd_CsXxView page = Robolectric.buildActivity(JsHd_CsXxView.class, shadowOf(board).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.JxTp_TpXxView_lblTp).performClick();
        android.view.View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Shhd_Pop_Bm_lblBm);
        confirm.performClick();
        confirm.performClick();
        confirm.performClick();
        AppEnv.waitFor(() -> ((TextView) page.findViewById(R.id.JxTp_TpXxView_lblTpXx)).getText().toString().endsWith("我已投1票"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).count());
    }
}
