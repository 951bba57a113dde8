package com.beltavex.esxz;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Publishing a second-hand item: the form checks its fields, inserts the item and goes on to its pictures. */
@RunWith(RobolectricTestRunner.class)
public class Esxz_My_AddTest {
    /**
     * This is the "tablename" the item insert sends, compared verbatim.
     */
    static final String ITEMS = "822a4f31707cc1ad31d8cae7dd497fc2a651606b3b3666385eddd9e99f94b5cc";
    private Esxz_My_Add form;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        // Contact name and phone are filled for every test, so each test differs only in item name
        // and price.
        form = Robolectric.buildActivity(Esxz_My_Add.class).setup().get();
        ((EditText) form.findViewById(R.id.EsXz_Lst_Add_txtLxR)).setText("张三");
        ((EditText) form.findViewById(R.id.EsXz_Lst_Add_txtLxDh)).setText("13800000001");
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        // The item name is left empty.
        form.findViewById(R.id.EsXz_Lst_Add_ImgAdd).performClick();
        assertEquals("物品名称不能为空!", ShadowToast.getTextOfLatestToast());
        for (StandInServer.Request r : StandInServer.requests()) {
            assertTrue(r.toString(), r.method.equals("GET")); // only pictures, no data request
        }
    }

    @Test
    public void aFilledFormInsertsTheItemAndOpensItsPictures() throws Exception {
        ((EditText) form.findViewById(R.id.EsXz_Lst_Add_txtWpMc)).setText("台灯");
        ((EditText) form.findViewById(R.id.EsXz_Lst_Add_txtWpJg)).setText("25");
        form.findViewById(R.id.EsXz_Lst_Add_ImgAdd).performClick();
        final Intent[] next = new Intent[1];
        // The pictures screen starts only after the insert answers, so the test polls. The
        // one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        AppEnv.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(Esc_PicAdd.class.getName(), next[0].getComponent().getClassName());
        // The inserted item's id is passed on and must be positive.
        assertTrue(next[0].getIntExtra("id", 0) > 0);
        boolean inserted = false;
        for (StandInServer.Request r : StandInServer.requests()) {
            // Any matching request counts, whatever its place in the log.
            inserted |= r.path.equals("/App/InsertID") && ITEMS.equals(r.field("tablename"));
        }
        assertTrue(inserted);
    }
}
