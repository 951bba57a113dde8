package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.sent;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.Arrays;

import server.StandInServer;

/** A venue manager keeps the venue's time slots and sees who booked. */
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
