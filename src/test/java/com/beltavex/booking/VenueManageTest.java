package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.sent;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvotia.ydgl.Item_YdCg;
import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import server.StandInServer;

/** A venue manager keeps the venues (list, phone, edit) and their time slots, and sees who booked. */
@RunWith(RobolectricTestRunner.class)
public class VenueManageTest {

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

    private Yd_Gx_YdCg_Lst_Tyg_MyMg venuesOfTwoRegions() throws Exception {
        Map<String, Object> west = BookingEnv.venueRow(4, "西区", "0571-2222");
        west.put("wd", 31.0); // further north than 东区's venue
        StandInServer.put(token("IFN_YdCg_Tyg(42,0)"), Arrays.asList(BookingEnv.venueRow(3, "东区", "0571-1111"), west));
        Yd_Gx_YdCg_Lst_Tyg_MyMg a = Robolectric.buildActivity(Yd_Gx_YdCg_Lst_Tyg_MyMg.class).setup().get();
        ListView lv = a.findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        return a;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aVenuesPhoneDialsThatVenuesNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Yd_Gx_YdCg_Lst_Tyg_MyMg a = venuesOfTwoRegions();
        ListView lv = a.findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yd_Lst_YdCgItem_lblTel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-2222", call.getDataString());
    }

    @Test
    public void navigatingUnderARegionGoesToTheShownVenue() throws Exception {
        AppEnv.signIn().getP_MyInfo().get(0).setUserDx(30.5);
        Yd_Gx_YdCg_Lst_Tyg_MyMg a = venuesOfTwoRegions();
        a.findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq).performClick();
        ListView regions = popup().getContentView().findViewById(R.id.Qy_Dh_PopMenu_Lv);
        regions.getAdapter().getView(2, null, regions).findViewById(R.id.Sel_City_Item_lblCs).performClick(); // 西区
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No view of this screen's rows sends 请求导航 (36), so the test hands the screen's handler what a row would.
        Field handler = Yd_Gx_YdCg_Lst_Tyg_MyMg.class.getDeclaredField("messageHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(a)).obtainMessage(36, 0, 0).sendToTarget();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("http://uri.amap.com/navigation?to=31.0,120.0,"));
    }

    @Test
    public void savingAnEditedVenueKeepsTheChosenRegion() throws Exception {
        Yd_Gx_YdCg_Lst_Tyg_MyMg a = venuesOfTwoRegions();
        ListView lv = a.findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        a.findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq).performClick();
        ListView regions = popup().getContentView().findViewById(R.id.Qy_Dh_PopMenu_Lv);
        regions.getAdapter().getView(2, null, regions).findViewById(R.id.Sel_City_Item_lblCs).performClick(); // 全部, 东区, 西区
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, lv.getAdapter().getCount());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.relativeLayout2).performClick(); // 更多
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView menu = popup().getContentView().findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 场馆编辑
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(4, ((Item_YdCg) edit.getSerializableExtra("item")).getIcgid());
        ListAdapter before = lv.getAdapter();
        shadowOf(a).receiveResult(edit, 50, null); // what the edit screen answers when it has saved
        AppEnv.waitFor(() -> lv.getAdapter() != before);
        assertEquals("西区", ((TextView) a.findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq)).getText().toString());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(4, ((Item_YdCg) lv.getAdapter().getItem(0)).getIcgid());
    }

    @Test
    public void tickingAnotherOpenWeekdayKeepsTheStoredOnes() {
        Item_YdCg venue = new Item_YdCg(3, "体育馆", "", "", "", 0, "", "", 30.0, 120.0, 0, "", "", "", "", "", "", 0, "", 0, 0,
                0, 2, "", 0, 1, "", "", "星期一", 0);
        Yd_Gx_YdCg_Edit a = Robolectric.buildActivity(Yd_Gx_YdCg_Edit.class, new Intent().putExtra("item", venue)).setup().get();
        TextView weekdays = a.findViewById(R.id.Yd_Lst_YdCg_Edit_txtKfXq);
        weekdays.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1); // 星期二
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("星期一,星期二", weekdays.getText().toString());
    }

    @Test
    public void theSlotListShowsSeededSlotsAndDeletesOne() throws Exception {
        StandInServer.put(token("IFN_YdCg_YySd(3,0,42,0,'" + BookingEnv.TODAY + "')"), Arrays.asList(row("id", 11, "xzrs", 20,
                "qyyrs", 4, "yyzt", 1, "qssj", "", "jssj", "", "yysjd", "08:00-09:00", "myyysl", 0, "zyysl", 7, "zt", 0,
                "cgbhmc", "一号场", "yyxq", "")));
        Yd_YdCg_SdGl_Lst a = Robolectric.buildActivity(Yd_YdCg_SdGl_Lst.class,
                new Intent().putExtra("id", 3).putExtra("cgmc", "体育馆")).setup().get();
        ListView lv = a.findViewById(R.id.Yd_YdCg_SdGl_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        TextView limit = lv.getAdapter().getView(0, null, lv).findViewById(R.id.Yd_Lst_YdCg_YySj_Item_txtXzRs);
        assertEquals("此时段限制20人/今日已预约7人", limit.getText().toString());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.Yd_Lst_YdCg_YySj_Item_lblDel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(1, sent("/App/Delete"));
    }

    @Test
    public void theSlotFormAddsAFilledSlot() throws Exception {
        Yd_Gx_YdCg_YySd_Add a = Robolectric.buildActivity(Yd_Gx_YdCg_YySd_Add.class, new Intent().putExtra("cgid", 3)
                .putExtra("cgmc", "体育馆").putExtra("qssj", "2025-03-01 08:00:00").putExtra("jssj", "2025-03-01 09:00:00")
                .putExtra("xzrs", 20)).setup().get();
        ((EditText) a.findViewById(R.id.Yd_YdCg_YySd_Add_txtCdMc)).setText("一号场");
        a.findViewById(R.id.Yd_YdCg_YySd_Add_btnOk).performClick();
        AppEnv.waitFor(() -> a.isFinishing());
        assertEquals(1, sent("/App/InsertID"));
        assertEquals(50, shadowOf(a).getResultCode());
    }

    @Test
    public void theBookingsOfAVenueShowWhoBooked() throws Exception {
        StandInServer.put(token("IFN_YdCg_Tyg_YyMg(3)"), Arrays.asList(row("id", 7, "yyr", "张三", "usertx", "", "jlsj", "",
                "note", "", "yysd", "08:00-09:00", "hfsj", "", "hfnr", "", "cgmc", "体育馆", "zt", 0, "qdzt", 0, "qdsj", "",
                "xb", "女", "bjmc", "一班", "yxmc", "体育学院", "wzqdjl", 0, "wd", 0, "jd", 0, "yyrq", "2025-03-01", "yyxq", "星期六")));
        Yd_Gx_YdCg_Lst_YyMg a = Robolectric.buildActivity(Yd_Gx_YdCg_Lst_YyMg.class,
                new Intent().putExtra("cgid", 3).putExtra("cgmc", "体育馆")).setup().get();
        ListView lv = a.findViewById(R.id.Yd_Lst_YyCg_YyMg_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        android.view.View item = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("张三", ((TextView) item.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYyCg)).getText().toString());
        assertEquals("一班(体育学院)", ((TextView) item.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYxBj)).getText().toString());
    }
}
