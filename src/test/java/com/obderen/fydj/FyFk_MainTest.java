package com.obderen.fydj;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The visitor home lists the user's visit applications from the SOAP service and guards the pass scan; the host approves a visitor. */
@RunWith(RobolectricTestRunner.class)
public class FyFk_MainTest {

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

    static Map<String, Object> visit(int id, String unit, int zt, String xcm) {
        Map<String, Object> r = new HashMap<>();
        for (String c : "bfr bfsj bfsy dfbm dtjrcs fkdw fkfzmc iname jrhsbgjt jrmvala jrxcmjt shr shrid shsj shsm sjjrcs sqcq sqcs sqrdh sqrsfzh sqrxm sqsf sqsj txjsrq yjbfsj".split(" ")) {
            r.put(c, "");
        }
        r.put("id", id);
        r.put("qyid", 5);
        r.put("userid", 8);
        r.put("sqrid", 42);
        r.put("iname", unit);
        r.put("zt", zt);
        r.put("jrxcmjt", xcm);
        r.put("jrhsbgjt", xcm);
        r.put("jrmvala", xcm.isEmpty() ? "0" : "36.5");
        return r;
    }

    private ListView open() throws Exception {
        Map<String, Object> result = new HashMap<>();
        result.put("rows", Arrays.asList(visit(1, "一号楼", 1, ""), visit(2, "二号楼", 2, "x.png")));
        StandInServer.soap("TY_Select", JSON.toJSONString(result));
        FyFk_Main a = Robolectric.buildActivity(FyFk_Main.class).setup().get();
        final ListView lv = a.findViewById(R.id.Fy_Main_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void listsTheSeededVisitsWithTheirState() throws Exception {
        ListView lv = open();
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("二号楼", ((TextView) row.findViewById(R.id.Fy_Main_Item_lblDwMc)).getText().toString());
        assertEquals("拜访中", ((TextView) row.findViewById(R.id.Fy_Main_Item_lblZt)).getText().toString());
    }

    @Test
    public void scanWithoutTodaysEpidemicRecordIsRefused() throws Exception {
        ListView lv = open();
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.Fy_Main_Item_lblSm).performClick();
        AppEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登记今日防疫信息，在进行扫码通行!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((android.app.Activity) lv.getContext()).getNextStartedActivity());
    }

    @Test
    public void finishingAVisitLoadsTheListAgain() throws Exception {
        ListView lv = open();
        final Object firstList = lv.getAdapter();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Fy_Main_Item_lblMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        AppEnv.waitFor(() -> lv.getAdapter() != firstList);
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void approvingAVisitorShowsTheSuccessPopupAndTellsTheVisitor() throws Exception {
        Map<String, Object> v = visit(1, "一号楼", 0, "");
        v.put("fkfzmc", "常客");
        Map<String, Object> result = new HashMap<>();
        result.put("rows", Arrays.asList(v));
        StandInServer.soap("TY_Select", JSON.toJSONString(result));
        FyFk_Sh_Lst list = Robolectric.buildActivity(FyFk_Sh_Lst.class).setup().get();
        final ListView lv = list.findViewById(R.id.Fy_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(0, null, lv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fk_View_Sh sh = Robolectric.buildActivity(Fk_View_Sh.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) sh.findViewById(R.id.Fy_BfView_Sh_txtBfCs)).setText("3");
        sh.findViewById(R.id.Fy_BfView_Sh_lblShTg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        String told = new SecretUtil().encrypt("'访客审核通知','您所拜访的单位：一号楼，已审核通过，您可以进行拜访！','系统消息',0,0,42,getdate()");
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> told.equals(r.field("SetValue"))));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> told.equals(r.field("SetValue"))));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Fy_FkYy_Ok_lblok).isShown());
    }

    @Test
    public void confirmingTheGroupChoiceWhenNoGroupCameDoesNotCrash() throws Exception {
        Map<String, Object> result = new HashMap<>();
        result.put("rows", Arrays.asList(visit(1, "一号楼", 0, "")));
        StandInServer.soap("TY_Select", JSON.toJSONString(result));
        FyFk_Sh_Lst list = Robolectric.buildActivity(FyFk_Sh_Lst.class).setup().get();
        final ListView lv = list.findViewById(R.id.Fy_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(0, null, lv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.soap("TY_Select", "{\"rows\":[]}");
        Fk_View_Sh sh = Robolectric.buildActivity(Fk_View_Sh.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView group = sh.findViewById(R.id.Fy_BfView_Sh_lblBfFl);
        String before = group.getText().toString();
        group.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, group.getText().toString());
    }

    private FyDj_View openRecord() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FyDj_View.class);
        it.putExtra("xItem", new Item_FyDj(7, 8, 5, "2024-05-01", "0", "", "", "", "", "", "", 0, 0, ""));
        it.putExtra("opt", 1);
        return Robolectric.buildActivity(FyDj_View.class, it).setup().get();
    }

    @Test
    public void aTemperatureWithACommaIsAskedForAgain() throws Exception {
        FyDj_View v = openRecord();
        v.findViewById(R.id.Fy_View_lblTw).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.Yd_JkGl_TwAdd_txtMc)).setText("36,5");
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写体温数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingTheRecordNeedsOnlyTheForegroundLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        FyDj_View v = openRecord();
        v.findViewById(R.id.Fy_View_lblSave).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.body.contains("T_FyDj")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.body.contains("T_FyDj")));
    }
}
