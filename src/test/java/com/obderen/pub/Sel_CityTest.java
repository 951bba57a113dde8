package com.obderen.pub;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obderen.gxpb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The city picker locates the user: on Android 11 and later it asks for the foreground location on its own first. */
@RunWith(RobolectricTestRunner.class)
public class Sel_CityTest {

    @Test
    public void refreshAsksForTheForegroundLocationFirst() throws Exception {
        AppEnv.signIn();
        Sel_City a = Robolectric.buildActivity(Sel_City.class).setup().get();
        a.findViewById(R.id.Sel_City_ImgRef).performClick();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
    }
}
