package com.obderen.qy;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The rescue map (求救同学 → map): a member's route. */
@RunWith(RobolectricTestRunner.class)
public class Map_BjdwTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /** The stand-in lists member 7, 张三, online at 23.1, 113.3. */
    static void aMemberOnline() {
        Map<String, Object> member = new HashMap<>();
        for (String column : "wdid oname usertx osex uptime isonline lat lng userlxdh hylx vipcb vipsyts qxtel qxvip cjjl yjid dwqx".split(" ")) member.put(column, "");
        member.put("wdid", "7");
        member.put("oname", "张三");
        member.put("isonline", "1");
        member.put("lat", "23.1");
        member.put("lng", "113.3");
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.V_Member_Ordinary"), List.of(member));
    }

    @Test
    public void aRouteStartsFromTheUsersPosition() throws Exception {
        MyApplication app = AppEnv.signIn();
        app.getP_MyInfo().get(0).setUserDx(23.1);
        app.getP_MyInfo().get(0).setUserDy(113.3);
        app.setstr_Jk_R_TdCy("7-");
        aMemberOnline();
        Map_Bjdw map = Robolectric.buildActivity(Map_Bjdw.class).setup().get();
        TextView online = map.findViewById(R.id.Main_DwMap_lblZxSl);
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:1人"));

        map.onMarkerClick(new Marker(new MarkerOptions().position(new LatLng(23.1, 113.3)).title("张三").snippet("1"), new ArrayList<>()));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Cl_MoreOpt_txtXz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00 公里", ((TextView) map.findViewById(R.id.Main_DwMap_lblGls)).getText().toString());
    }

    @Test
    public void theMinuteRefreshShowsTheNewOnlineCount() throws Exception {
        MyApplication app = AppEnv.signIn();
        app.setstr_Jk_R_TdCy("7-");
        Map_Bjdw map = Robolectric.buildActivity(Map_Bjdw.class).setup().get();
        TextView online = map.findViewById(R.id.Main_DwMap_lblZxSl);
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:0人"));

        aMemberOnline();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:1人"));
        assertEquals("在线:1人", online.getText().toString());
    }
}
