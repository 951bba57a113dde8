package com.beltavex.yjbj;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** A help call with location on: its insert carries the address the location reports, and each classmate gets a system message. */
@RunWith(RobolectricTestRunner.class)
public class YjBj_LstTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        AMapLocation at = new AMapLocation("gps");
        at.setLatitude(23.1);
        at.setLongitude(113.3);
        at.setAddress("广州市天河区体育东路");
        AMapLocationClient.setStandInLocation(at);
    }

    @After
    public void tearDown() {
        AMapLocationClient.setStandInLocation(null);
        StandInServer.clear();
    }

    @Test
    public void aHelpCallSendsTheLocatedAddressAndAlertsTheClass() throws Exception {
        StandInServer.put(CLASS, List.of(Map.of("wdid", "7", "wechatserviceid", ""), Map.of("wdid", "8", "wechatserviceid", "")));
        YjBj_Lst a = Robolectric.buildActivity(YjBj_Lst.class).setup().get();
        ListView lv = a.findViewById(R.id.User_YjBjLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        a.findViewById(R.id.User_YjBjLst_ImgLkBj).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        String call = new SecretUtil().encrypt("42,getdate(),'身体不适',23.1,113.3,'广州市天河区体育东路'");
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> call.equals(r.field("SetValue"))));
        AppEnv.waitFor(() -> messages() == 2);
        assertEquals(2, messages());
    }

    @Test
    public void aRowTappedWhileTheListReloadsAfterAHelpCallDoesNotCrash() throws Exception {
        Map<String, Object> row = new HashMap<>();
        for (String k : new String[] {"id", "wdid", "oname", "usertx", "osex", "bjsj", "ins2name", "ins3name", "lat", "lng",
                "bjlx", "bjsm", "userdlzh", "isalart", "jsbjsj", "bjwz"}) row.put(k, "");
        row.put("id", "3");
        row.put("wdid", "42");
        row.put("bjsj", "2024-05-01 08:00");
        row.put("isalart", "0");
        StandInServer.put(ALARMS, List.of(row));
        YjBj_Lst a = Robolectric.buildActivity(YjBj_Lst.class).setup().get();
        ListView lv = a.findViewById(R.id.User_YjBjLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        StandInServer.put(ALARMS, List.of(Map.of("wdid", "42")));
        a.findViewById(R.id.User_YjBjLst_ImgLkBj).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> CLASS.equals(r.field("tablename"))));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            lv.getAdapter().getView(i, null, lv).findViewById(R.id.RelativeLayout2).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lv.getAdapter().getCount());
    }

    /** The user's own help calls, that Data_UserYjBjLst asks for. */
    private static final String ALARMS = "c885307b8c7609ca027253c249495dfee1c476e790f0c858acf1ad0b08fc1641";

    /** The class's users that Data_SendYjBjMsg asks for, and the system messages that Data_SysMsg_Add posts. */
    private static final String CLASS = "0bf7440d0f65799946a3bdf6b1881f0bd7ba380ea6ec19a7c1fa001eb7b90cbaca4da635cb88cf6c77da94ac8821eef3";

    private static long messages() {
        return StandInServer.requests().stream().filter(r -> "bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd".equals(r.field("tablename"))).count();
    }
}
