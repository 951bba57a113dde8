package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.MyApplication;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The member's settings in a club (我的设置), as the club's member list opens it. */
@RunWith(RobolectricTestRunner.class)
public class St_SetTest {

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

    /** St_Set for club 7, its stored setting (zone 东校区, distance 50, position sharing isgxdw) loaded. */
    private static St_Set theSettingsOpened(String isgxdw) throws Exception {
        Map<String, Object> setting = new HashMap<>();
        setting.put("id", "5");
        setting.put("yjname", "东校区");
        setting.put("yjid", "7");
        setting.put("cjjl", "50");
        setting.put("isgxdw", isgxdw);
        setting.put("isviewtel", "0");
        setting.put("isvipys", "0");
        StandInServer.put("0bf7440d0f65799946a3bdf6b1881f0b8512bfb323f96ed2183b60288cf91d0da93424e04bb6f4a911c119b849b4c311",
                Collections.singletonList(setting));
        St_Set screen = Robolectric.buildActivity(St_Set.class,
                new Intent().putExtra("tdno", 7).putExtra("tdmc", "足球俱乐部")).setup().get();
        EditText zone = screen.findViewById(R.id.Cl_tdMyCar_txtYjCz);
        AppEnv.waitFor(() -> zone.getText().toString().equals("东校区"));
        return screen;
    }

    @Test
    public void savingKeepsTheZoneAndHandsTheDistanceToTheMemberLists() throws Exception {
        St_Set screen = theSettingsOpened("1");
        screen.findViewById(R.id.Cl_tdMycar_lblOk).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        StandInServer.Request sent = StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")).findFirst().get();
        assertEquals(new SecretUtil().encrypt("cjjl=50,yjid=7,isgxdw=1,IsViewTel=0,IsVipYs=0"), sent.field("SetValue"));
        assertEquals(50, ((MyApplication) screen.getApplication()).getIjlb_CjLj()); // what St_CyLst_A and St_QdUser_Lst load with
    }

    @Test
    public void savingWithoutReselectingTheZoneKeepsItsFencePoints() throws Exception {
        List<Map<String, Object>> fence = new ArrayList<>();
        for (String[] p : new String[][] {{"30.1", "120.1"}, {"30.2", "120.2"}, {"30.3", "120.1"}}) {
            Map<String, Object> point = new HashMap<>();
            point.put("yjx", p[0]);
            point.put("yjy", p[1]);
            fence.add(point);
        }
        StandInServer.put("6ed2088603b888882df2d6bf59415a826d67ade0b130a865daf302d4ca8fb554", fence);
        St_Set screen = theSettingsOpened("0");
        java.lang.reflect.Field points = St_Set.class.getDeclaredField("yjPoints");
        points.setAccessible(true);
        AppEnv.waitFor(() -> { // the fence's points come in their own reply
            try {
                return ((List<?>) points.get(screen)).size() == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        screen.findViewById(R.id.Cl_tdMycar_lblOk).performClick();
        assertEquals(3, ((MyApplication) screen.getApplication()).getArrJlb_Yjpt().size()); // the fence St_CyLst_A and St_QdUser_Lst check with
    }
}
