package com.beltavex.jkgl;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 健康管理 (Main's menu → Yd_Lst_JkGl_A): records of a person found by account. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Lst_JkGl_ATest {
    static final String PERSON = "0bf79466e38acbb90b646ce91f716f94fff2660e1929a1f7a1fdfc5a0933bd758c245b7c67f0c4be721da0b9f9ead8f4";
    /** The column list the 体温, 心率 and 血压 inserts send for the health table. */
    static final String HEALTH_COLUMNS = "f59aaba0b62bb2e4a13d03d2baf24fff480c54924f9eb163bd6bc6545d20a8ca9493bbcc8711a5445f8b101783567560e14b4faeb8e890c87b5deefe235bfc39d521a46600883db0940d63742e20ff3a";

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

    /** Opens the screen on a tab (0: the first one), finds person 13800000003 and confirms, and returns the record form that opens. */
    private static AlertDialog formForThePerson(int tab) throws Exception {
        Map<String, Object> person = new HashMap<>();
        for (String key : new String[] {"usertx", "osex", "ins2name", "ins3name", "oname"}) person.put(key, "");
        person.put("wdid", 77);
        StandInServer.put(PERSON, Collections.singletonList(person));
        Yd_Lst_JkGl_A screen = Robolectric.buildActivity(Yd_Lst_JkGl_A.class).setup().get();
        if (tab != 0) screen.findViewById(tab).performClick();
        screen.findViewById(R.id.Yd_JkGl_Lst_Qy_ImgAdd).performClick();
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) search.findViewById(R.id.Gg_SearChNr_txtNr)).setText("13800000003");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != search);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anOtherRecordIsInsertedWithTheHealthColumnList() throws Exception {
        AlertDialog form = formForThePerson(R.id.Yd_JkGl_Lst_Qy_BtnQt);
        ((EditText) form.findViewById(R.id.Yd_JkGl_QtAdd_txtYxMc)).setText("视力");
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        assertEquals(HEALTH_COLUMNS, StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).findFirst().get().field("SetCols"));
    }

    @Test
    public void aTemperatureOfALonePointIsRefusedWithoutAnInsert() throws Exception {
        AlertDialog form = formForThePerson(0);
        ((EditText) form.findViewById(R.id.Yd_JkGl_TwAdd_txtMc)).setText(".");
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写体温数据", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.equals("/App/InsertID")));
    }
}
