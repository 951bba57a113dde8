package com.beltavex.yjwj;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Surveys: the list shows the server's surveys and opens one; the answer form needs an answer to every question. */
@RunWith(RobolectricTestRunner.class)
public class YjWjTest {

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

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> survey(int id, String topic) {
        return row("id", id, "qyid", 3, "dyzt", topic, "ztpic", "", "dyjsrq", "2030-01-01", "cyrs", 5, "dysm", "说明" + id,
                "isdc", 0, "tjsj", "", "dyzswdbsl", 0, "dyzshyts", 0, "dyzshyjf", 0, "zt", 1, "ztdate", 0);
    }

    private static Map<String, Object> option(String question, int nrid, int selId, String text) {
        return row("dyid", 7, "dcnrid", nrid, "dcnr", question, "dcmxid", selId, "dcmx", text, "issel", 0);
    }

    @Test
    public void listShowsTheSeededSurveysAndOpensTheTappedOne() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_YjWj(0,42)"), Arrays.asList(survey(7, "早餐调查"), survey(8, "跑步时间")));
        YjWj_Lst list = Robolectric.buildActivity(YjWj_Lst.class).setup().get();
        final ListView lv = list.findViewById(R.id.Fx_Lst_YjWj_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        TextView title = row.findViewById(R.id.Fx_Main_ItemH_lblTitle);
        assertEquals("跑步时间", title.getText().toString());

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toView = shadowOf(list).getNextStartedActivity();
        assertEquals(YjWj_Lst_View.class.getName(), toView.getComponent().getClassName());
        YjWj_Lst_View view = Robolectric.buildActivity(YjWj_Lst_View.class, toView).setup().get();
        assertEquals("说明8", ((TextView) view.findViewById(R.id.YjWj_Lst_View_lblSm)).getText().toString());
        view.findViewById(R.id.YjWj_Lst_View_lblCy).performClick();
        Intent toForm = shadowOf(view).getNextStartedActivity();
        assertEquals(YjWj_Lst_Mx.class.getName(), toForm.getComponent().getClassName());
        assertEquals(8, toForm.getIntExtra("id", 0));
    }

    private void answer(ListView questions, int q, int o) {
        ListView options = questions.getAdapter().getView(q, null, questions).findViewById(R.id.YjWj_Mx_Lv);
        options.getAdapter().getView(o, null, options).findViewById(R.id.YjWj_Mx_Item_lblNr_1).performClick();
    }

    @Test
    public void theFormIsSentOnlyWithEveryQuestionAnswered() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.Ifn_yjwj_mx(0,7,42)"), Arrays.asList(
                option("早餐吃吗", 1, 11, "吃"), option("早餐吃吗", 1, 12, "不吃"), option("几点跑步", 2, 21, "早上"), option("几点跑步", 2, 22, "晚上")));
        Activity form = Robolectric.buildActivity(YjWj_Lst_Mx.class, new Intent().putExtra("id", 7).putExtra("wjmc", "早餐调查")).setup().get();
        final ListView questions = form.findViewById(R.id.YjWj_Lst_Mx_Lv);
        AppEnv.waitFor(() -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getCount());

        answer(questions, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.YjWj_Lst_Mx_lblTj).performClick();
        assertEquals("您有未选择的问卷内容项，请检查后，再次进行提交！", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.equals("/App/InsertID")));

        answer(questions, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.YjWj_Lst_Mx_lblTj).performClick();
        AppEnv.waitFor(form::isFinishing);
        assertEquals(99, shadowOf(form).getResultCode());
        AppEnv.waitFor(() -> StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).count() == 3);
        assertEquals(3, StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).count());
    }

    @Test
    public void aRecycledQuestionRowShowsItsOwnChoices() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.Ifn_yjwj_mx(0,7,42)"), Arrays.asList(
                option("早餐吃吗", 1, 11, "吃"), option("早餐吃吗", 1, 12, "不吃"), option("几点跑步", 2, 21, "早上"), option("几点跑步", 2, 22, "晚上")));
        Activity form = Robolectric.buildActivity(YjWj_Lst_Mx.class, new Intent().putExtra("id", 7).putExtra("wjmc", "早餐调查")).setup().get();
        final ListView questions = form.findViewById(R.id.YjWj_Lst_Mx_Lv);
        AppEnv.waitFor(() -> questions.getAdapter() != null);
        View first = questions.getAdapter().getView(0, null, questions);
        ListView options = questions.getAdapter().getView(1, first, questions).findViewById(R.id.YjWj_Mx_Lv);
        TextView choice = options.getAdapter().getView(0, null, options).findViewById(R.id.YjWj_Mx_Item_lblNr_1);
        assertEquals("早上", choice.getText().toString());
    }
}
