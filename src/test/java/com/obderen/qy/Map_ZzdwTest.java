package com.obderen.qy;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.MyApplication;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StandInServer;

/** The enterprise members map (组织架构 → 人员定位). */
@RunWith(RobolectricTestRunner.class)
public class Map_ZzdwTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void homePageOfTheRouteStartMarkerDoesNotCrash() throws Exception {
        MyApplication app = AppEnv.signIn();
        app.getP_MyInfo().get(0).setUserDx(23.1);
        app.getP_MyInfo().get(0).setUserDy(113.3);
        app.setstr_Jk_R_TdCy("7-");
        Map_BjdwTest.aMemberOnline();
        Map_Zzdw map = Robolectric.buildActivity(Map_Zzdw.class).setup().get();
        TextView online = map.findViewById(R.id.Main_DwMap_lblZxSl);
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:1人"));

        map.onMarkerClick(new Marker(new MarkerOptions().position(new LatLng(23.2, 113.4)).title("起").snippet("起点"), new ArrayList<>()));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Cl_MoreOpt_txtZy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
