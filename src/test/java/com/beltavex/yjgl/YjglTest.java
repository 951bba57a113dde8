package com.beltavex.yjgl;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Boundaries (越界): the picker lists the user's boundaries and hands back the chosen one; a new one needs a name and three points. */
@RunWith(RobolectricTestRunner.class)
public class YjglTest {
    static final String YJ = "6ed2088603b888882df2d6bf59415a82a9ff1d046f785d13306612d701fe2320";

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

    private static Map<String, Object> yj(int id, String name) {
        Map<String, Object> r = new HashMap<>();
        r.put("yjid", id);
        r.put("yjname", name);
        r.put("yjbz", "");
        r.put("yjdate", "2024-05-01");
        return r;
    }

    @Test
    public void pickerListsTheSeededBoundariesAndReturnsTheChosenOne() throws Exception {
        StandInServer.put(YJ, Arrays.asList(yj(5, "操场"), yj(6, "宿舍区")));
        Yj_Info_Sel sel = Robolectric.buildActivity(Yj_Info_Sel.class).setup().get();
        final ListView lv = sel.findViewById(R.id.Yj_Info_Mg_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        TextView name = lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yj_Info_Mg_Item_B_lblName);
        assertEquals("宿舍区", name.getText().toString());

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yj_Info_Mg_Item_B_lblSel).performClick();
        AppEnv.waitFor(sel::isFinishing);
        assertEquals(22, shadowOf(sel).getResultCode());
        Intent back = shadowOf(sel).getResultIntent();
        assertEquals(6, back.getIntExtra("id", 0));
        assertEquals("宿舍区", back.getStringExtra("mc"));
    }

    @Test
    public void newBoundaryNeedsANameThenSavesItsPoints() throws Exception {
        Yj_Info_Add add = Robolectric.buildActivity(Yj_Info_Add.class).setup().get();
        add.findViewById(R.id.Yj_Info_Add_lblOk).performClick();
        assertEquals("请输入越界名称!", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.Yj_Info_Add_txtName)).setText("操场");
        for (int i = 0; i < 3; i++) add.findViewById(R.id.Yj_Info_Add_ImgDd).performClick();
        assertEquals("已打点3个", ((TextView) add.findViewById(R.id.Yj_Info_Add_lblDs)).getText().toString());
        add.findViewById(R.id.Yj_Info_Add_lblOk).performClick();
        AppEnv.waitFor(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID") && YJ.equals(r.field("tablename"))));
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/Special/SaveScopePoint")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/Special/SaveScopePoint")));
    }

    @Test
    public void afterOneBoundaryIsDeletedAnotherCanBe() throws Exception {
        StandInServer.put(YJ, Arrays.asList(yj(5, "操场"), yj(6, "宿舍区")));
        Yj_Info_Mg manage = Robolectric.buildActivity(Yj_Info_Mg.class).setup().get();
        final ListView lv = manage.findViewById(R.id.Yj_Info_Mg_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        final Object firstList = lv.getAdapter();
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.Yj_Info_Mg_Item_A_lblDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> lv.getAdapter() != firstList);

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yj_Info_Mg_Item_A_lblDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().filter(r -> r.path.equals("/App/Delete")).count() == 2);
        assertEquals(2, StandInServer.requests().stream().filter(r -> r.path.equals("/App/Delete")).count());
    }

    @Test
    public void aBoundaryWithoutARemarkOpensForEditing() throws Exception {
        StandInServer.put(YJ, Arrays.asList(yj(5, "操场")));
        Yj_Info_Mg manage = Robolectric.buildActivity(Yj_Info_Mg.class).setup().get();
        final ListView lv = manage.findViewById(R.id.Yj_Info_Mg_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.Yj_Info_Mg_Item_A_lblEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("操场", ((EditText) edit.findViewById(R.id.Yj_Info_Mg_Add_txtName)).getText().toString());
    }

    @Test
    public void aBoundaryWhosePointsAreNotSavedIsNotReportedSaved() throws Exception {
        Yj_Info_Add add = Robolectric.buildActivity(Yj_Info_Add.class).setup().get();
        ((EditText) add.findViewById(R.id.Yj_Info_Add_txtName)).setText("操场");
        for (int i = 0; i < 3; i++) add.findViewById(R.id.Yj_Info_Add_ImgDd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.Yj_Info_Add_lblOk).performClick();
        // the record's insert has answered; the server is gone before the points are sent
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        StandInServer.stop();
        AppEnv.waitFor(() -> add.isFinishing() || "数据处理失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals("数据处理失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMapWhosePointsCannotBeReadSaysSo() throws Exception {
        Map<String, Object> point = new HashMap<>();
        point.put("yjx", "");
        point.put("yjy", "");
        StandInServer.put("6ed2088603b888882df2d6bf59415a826d67ade0b130a865daf302d4ca8fb554", Arrays.asList(point));
        Robolectric.buildActivity(Yj_MapView.class, new Intent().putExtra("id", 3)).setup();
        AppEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数据查询失败!", ShadowToast.getTextOfLatestToast());
    }
}
