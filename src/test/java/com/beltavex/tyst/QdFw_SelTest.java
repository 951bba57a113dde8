package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obderen.gxpb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/**
 * Picking an area returns its name and id to the caller with result code 22.
 */
@RunWith(RobolectricTestRunner.class)
public class QdFw_SelTest {
    static final String AREAS = "822a4f31707cc1ad31d8cae7dd497fc213d2f2ed5158dd093606583edb50e40d7baa48c72e21a262a23a42952f917fcc";

    static Map<String, Object> area(int id, String name) {
        Map<String, Object> r = new HashMap<>();
        r.put("id", id);
        r.put("name", name);
        r.put("radius", 300);
        r.put("centerlat", 30.5);
        r.put("centerlng", 114.3);
        r.put("insid", 0);
        return r;
    }

    @Test
    public void theChosenAreaGoesBackToTheRuleForm() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        // There are two areas; position 1 below is 西操场 with id 4, so this list has no row ahead of
        // the areas.
        StandInServer.put(AREAS, Arrays.asList(area(3, "东操场"), area(4, "西操场")));
        AppEnv.signIn();
        QdFw_Sel sel = Robolectric.buildActivity(QdFw_Sel.class).setup().get();
        final ListView lv = sel.findViewById(R.id.Cl_Td_GgLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Yj_Info_Mg_Item_C_lblSel).performClick();
        // The result is read only once the picker has finished.
        AppEnv.waitFor(sel::isFinishing);
        assertEquals(22, shadowOf(sel).getResultCode());
        Intent data = shadowOf(sel).getResultIntent();
        assertEquals("西操场", data.getStringExtra("mc"));
        assertEquals(4, data.getIntExtra("id", 0));
    }
}
