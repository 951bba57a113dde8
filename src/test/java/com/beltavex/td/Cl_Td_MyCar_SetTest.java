package com.beltavex.td;

import com.belvotia.pub.AppEnv;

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

/** The member's settings in a team (团设置), as the team screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class Cl_Td_MyCar_SetTest {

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
    public void savingWithoutTouchingTheZoneKeepsIt() throws Exception {
        Map<String, Object> setting = new HashMap<>();
        setting.put("id", "5");
        setting.put("yjname", "东校区");
        setting.put("yjsz", "7");
        setting.put("cjsz", "50");
        setting.put("yxjk", "1");
        setting.put("yxtel", "0");
        setting.put("vipys", "0");
        // The screen fills its form from the setting row stored under this key.
        StandInServer.put("1f4bd7039cc1424a9cb44e3124ecc9eb3cc3f3f9f58423ddcaab43d90dc12ec0", Collections.singletonList(setting));
        Cl_Td_MyCar_Set screen = Robolectric.buildActivity(Cl_Td_MyCar_Set.class,
                new Intent().putExtra("tdmc", "晨跑团").putExtra("tdno", 31)).setup().get();
        EditText zone = screen.findViewById(R.id.Cl_tdMyCar_txtYjCz);
        // Saving only after the zone name shows makes the values sent the loaded ones.
        AppEnv.waitFor(() -> zone.getText().toString().equals("东校区"));
        screen.findViewById(R.id.Cl_tdMycar_lblOk).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        StandInServer.Request sent = StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")).findFirst().get();
        // The zone is saved as its id, yjsz=7 from the loaded row, and yjname is not sent. The
        // order cjsz, yjsz, yxjk, yxtel, vipys must match exactly.
        assertEquals(new SecretUtil().encrypt("cjsz=50,yjsz=7,yxjk=1,yxtel=0,vipys=0"), sent.field("SetValue"));
    }
}
