package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.sent;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltavex.ydgl.Yd_Gx_YdCg_YyAdd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StandInServer;

/** A student finds a venue, sees and signs in to the bookings there, and books a time slot. */
@RunWith(RobolectricTestRunner.class)
public class VenueBookingTest {
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        app = AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    private ListView myBookings(int signInDistance) throws Exception {
        StandInServer.put(token("IFN_YdCg_Tyg_MyYy(42,3)"), Arrays.asList(row("id", 7, "cgmc", "体育馆", "yyrq", BookingEnv.TODAY,
                "yyxq", "", "jlsj", "", "note", "", "yysd", "08:00-09:00", "hfsj", "", "hfnr", "", "zt", 0, "zyyrs", 3, "qdzt", 0,
                "qdsj", "", "isqx", 1, "lysb", "", "wzqdjl", signInDistance, "wd", 30.0, "jd", 120.0, "isyyqd", 0)));
        Yd_Gx_YdCg_MyYyLst a = Robolectric.buildActivity(Yd_Gx_YdCg_MyYyLst.class,
                new Intent().putExtra("item", BookingEnv.venue())).setup().get();
        ListView lv = a.findViewById(R.id.Yd_Gx_YdCg_MyYyLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void theVenueListShowsSeededVenuesAndOpensTheBookingsOfOne() throws Exception {
        StandInServer.put(token("IFN_YdCg_Tyg(42,0)"), Arrays.asList(row("id", 3, "cgmc", "体育馆", "kfsj", "", "bzsm", "",
                "cgjj", "", "zt", 0, "lxr", "", "lxdh", "", "icon", "", "wd", 30.0, "jd", 120.0, "url", "", "lx", "", "ssxq", "",
                "wz", "", "mname", "", "fzls", 0, "wechatserviceid", "", "myyysl", 0, "jryysl", 0, "wzqdjl", 0, "zdyycs", 2,
                "lysb", "", "wlymrycl", 0, "isyy", 1, "kfqsrq", "", "kfjsrq", "", "kfxq", "", "isyydt", 0)));
        Yd_Gx_YdCg_Lst_Tyg a = Robolectric.buildActivity(Yd_Gx_YdCg_Lst_Tyg.class).setup().get();
        ListView lv = a.findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("体育馆", ((TextView) item.findViewById(R.id.YYd_Lst_YdCgItem_lblName)).getText().toString());
        item.findViewById(R.id.Yd_Lst_YdCgItem_lblYy).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Yd_Gx_YdCg_MyYyLst.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVenuesPhoneDialsThatVenuesNumber() throws Exception {
        StandInServer.put(token("IFN_YdCg_Tyg(42,0)"), Arrays.asList(BookingEnv.venueRow(3, "东区", "0571-1111"),
                BookingEnv.venueRow(4, "东区", "0571-2222")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Yd_Gx_YdCg_Lst_Tyg a = Robolectric.buildActivity(Yd_Gx_YdCg_Lst_Tyg.class).setup().get();
        ListView lv = a.findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yd_Lst_YdCgItem_lblTel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-2222", call.getDataString());
    }

    @Test
    public void myBookingsListTheSeededBookingAndSignInPostsIt() throws Exception {
        ListView lv = myBookings(0);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("预约时段：08:00-09:00", ((TextView) item.findViewById(R.id.Yd_Lst_YyCg_MyYy_Item_lblYySd)).getText().toString());
        item.findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd).performClick();
        AppEnv.waitFor(() -> "预约签到成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约签到成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("/App/Update"));
    }

    @Test
    public void signInFartherThanTheVenuesDistanceIsRefused() throws Exception {
        Item_MyInfo me = app.getP_MyInfo().get(0);
        me.setUserDx(30.01);
        me.setUserDy(120.0);
        ListView lv = myBookings(200);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.yd_Lst_YyCg_MyYy_Item_lblYyQd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("您距离场馆1111米，需在200米范围内才能签到!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("/App/Update"));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private Yd_Gx_YdCg_YyAdd bookingForm() {
        return Robolectric.buildActivity(Yd_Gx_YdCg_YyAdd.class, new Intent().putExtra("id", 3).putExtra("cgmc", "体育馆")
                .putExtra("xzcs", 2)).setup().get();
    }

    @Test
    public void theBookingFormRefusesAnEmptySlot() {
        bookingForm().findViewById(R.id.Yd_Lst_YdCg_Yy_btnOk).performClick();
        assertEquals("预约时间段不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBookingFormBooksTheChosenSlot() throws Exception {
        StandInServer.put(token("IFN_YdCg_YySd(3,0,42,1,'" + BookingEnv.TODAY + "')"), Arrays.asList(row("id", 11, "xzrs", 20,
                "qyyrs", 4, "yyzt", 1, "qssj", "", "jssj", "", "yysjd", "08:00-09:00", "myyysl", 0, "zyysl", 0, "zt", 0,
                "cgbhmc", "一号场", "yyxq", "")));
        Yd_Gx_YdCg_YyAdd a = bookingForm();
        a.findViewById(R.id.Yd_Lst_YdCg_Yy_txtYySd).performClick();
        AppEnv.waitFor(() -> popup() != null);
        ListView slots = popup().getContentView().findViewById(R.id.Shop_WlKdLst_Lv);
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.RelativeLayout2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("08:00-09:00", ((TextView) a.findViewById(R.id.Yd_Lst_YdCg_Yy_txtYySd)).getText().toString());
        a.findViewById(R.id.Yd_Lst_YdCg_Yy_btnOk).performClick();
        PopupWindow confirm = popup();
        confirm.getContentView().findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk).performClick();
        AppEnv.waitFor(() -> sent("/App/InsertID") > 0 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, sent("/App/InsertID"));
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("您已预约完成"));
    }
}
