package com.beltavex.td;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The team members' map (成员位置), as the team screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class Map_TddwTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn().setstr_jk_R_TdCjrId("42"); // the team screen stores its creator before opening the map
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /** The map with one member, 李雷 at 39.91, 116.4, whose marker is tapped. */
    private static void aMemberTapped() throws Exception {
        StandInServer.put("b834c6df4a7d0d953ddc7e3fd18e61b61f756ee12a71a511e00bb07cdd3c131c", Collections.singletonList(member("李雷", "0", "39.91")));
        Map_Tddw screen = Robolectric.buildActivity(Map_Tddw.class, new Intent()).setup().get();
        TextView online = screen.findViewById(R.id.Main_DwMap_lblZxSl);
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:1人"));
        screen.onMarkerClick(new Marker(new MarkerOptions().position(new LatLng(39.91, 116.4)).title("李雷").snippet(""), new ArrayList<>()));
    }

    private static Map<String, Object> member(String name, String fence, String latitude) {
        Map<String, Object> member = new HashMap<>();
        for (String key : new String[] {"dxid", "yjzt", "sxzt", "jklx", "cjsz", "fx", "xssz", "sd", "dlbjzt", "gj", "gz", "fl", "sydl"}) {
            member.put(key, "0");
        }
        for (String key : new String[] {"sbbh", "usertx", "sxsj", "clpp", "vipcb"}) {
            member.put(key, "");
        }
        member.put("userid", "77");
        member.put("userch", name);
        member.put("fl", fence);
        member.put("wd", latitude);
        member.put("jd", "116.4");
        return member;
    }

    @Test
    public void aMemberWithoutAFenceIsNotCountedAsAlarmedAfterOneOutsideIt() throws Exception {
        MyApplication app = AppEnv.signIn();
        app.setstr_jk_R_TdCjrId("42");
        app.getP_MyInfo().get(0).setUserDx(39.91);
        app.getP_MyInfo().get(0).setUserDy(116.4);
        app.getP_MyInfo().get(0).setIhycj(100); // fence A: 100 m around me
        StandInServer.put("b834c6df4a7d0d953ddc7e3fd18e61b61f756ee12a71a511e00bb07cdd3c131c",
                Arrays.asList(member("李雷", "2", "39.95"), member("韩梅梅", "0", "39.91")));
        Map_Tddw screen = Robolectric.buildActivity(Map_Tddw.class, new Intent()).setup().get();
        TextView online = screen.findViewById(R.id.Main_DwMap_lblZxSl);
        AppEnv.waitFor(() -> online.getText().toString().equals("在线:2人"));
        assertEquals("报警:1人", ((TextView) screen.findViewById(R.id.Main_DwMap_lblBjSl)).getText().toString());
    }

    @Test
    public void aMemberWithNoPhotoShowsTheDefaultPictureFullSize() throws Exception {
        aMemberTapped();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Cl_MoreOpt_ImgTx).performClick();
        ImageView photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Gg_img_photo_C);
        assertEquals(R.drawable.t_myinfo_tx_mr, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMembersInfoShowsLongitudeAsLongitudeAndLatitudeAsLatitude() throws Exception {
        aMemberTapped();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Cl_MoreOpt_txtJkXx).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("116.4", ((EditText) info.findViewById(R.id.Map_Cl_JkInfo_Td_txtJd)).getText().toString());
        assertEquals("39.91", ((EditText) info.findViewById(R.id.Map_Cl_JkInfo_Td_txtWd)).getText().toString());
    }
}
