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

import java.util.Collections;
import java.util.HashMap;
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

    @Test
    public void savingKeepsTheZoneAndHandsTheDistanceToTheMemberLists() throws Exception {
        Map<String, Object> setting = new HashMap<>();
        setting.put("id", "5");
        setting.put("yjname", "东校区");
        setting.put("yjid", "7");
        setting.put("cjjl", "50");
        setting.put("isgxdw", "1");
        setting.put("isviewtel", "0");
        setting.put("isvipys", "0");
        // The form is filled from the setting row under this key; its field names differ from the
        // team settings row.
        StandInServer.put("0bf7440d0f65799946a3bdf6b1881f0b8512bfb323f96ed2183b60288cf91d0da93424e04bb6f4a911c119b849b4c311",
                Collections.singletonList(setting));
        St_Set screen = Robolectric.buildActivity(St_Set.class,
                new Intent().putExtra("tdno", 7).putExtra("tdmc", "足球俱乐部")).setup().get();
        EditText zone = screen.findViewById(R.id.Cl_tdMyCar_txtYjCz);
        // Saving only after the zone name shows makes the values sent the loaded ones.
        AppEnv.waitFor(() -> zone.getText().toString().equals("东校区"));
        // Saving also stores cjjl, 50, on the application as an int.
        screen.findViewById(R.id.Cl_tdMycar_lblOk).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        StandInServer.Request sent = StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")).findFirst().get();
        // This has the same shape as the team screen but uses the club's field names: the zone
        // goes as yjid=7, and IsViewTel and IsVipYs are capitalized, unlike the row's keys.
        assertEquals(new SecretUtil().encrypt("cjjl=50,yjid=7,isgxdw=1,IsViewTel=0,IsVipYs=0"), sent.field("SetValue"));
        assertEquals(50, ((MyApplication) screen.getApplication()).getIjlb_CjLj()); // what St_CyLst_A and St_QdUser_Lst load with
    }
}
