package com.obderen.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.widget.ListAdapter;

import com.obderen.gxpb.R;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A product's reviews (评论). */
@RunWith(RobolectricTestRunner.class)
public class Shop_SpPj_LstTest {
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
    public void twoPullDownsInARowBothReload() throws Exception {
        Shop_SpPj_Lst screen = Robolectric.buildActivity(Shop_SpPj_Lst.class, new Intent().putExtra("spid", 5)).setup().get();
        RefreshListView list = screen.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        // Wait for the first load, so the adapter compared on the first pull is the loaded one and
        // not null.
        AppEnv.waitFor(() -> list.getAdapter() != null);
        // The second pull checks that a reload still happens after the first one has finished.
        for (int pull = 1; pull <= 2; pull++) {
            ListAdapter shown = list.getAdapter();
            AppEnv.pullDown(list);
            // Each reload installs a new adapter, so a changed instance shows that the reload
            // happened.
            AppEnv.waitFor(() -> list.getAdapter() != shown);
            assertNotSame("pull " + pull, shown, list.getAdapter());
        }
    }
}
