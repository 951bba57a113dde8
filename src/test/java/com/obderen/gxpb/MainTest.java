package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void theMenuOpensEachModulesHome() throws Exception {
		StandInServer.stop(); // the homes open bare: no server answers, so the signed-in user's settings stay
		AppEnv.signIn();
		// Robolectric's media player fails when a source has no media info. This gives every
		// source 1000 ms, so sounds played by the screens do not abort the run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.Main_GvMenu);
		assertEquals("跑步", ((TextView) menu.getAdapter().getView(0, null, menu)
				.findViewById(R.id.Fx_Main_Txt_Title)).getText().toString());
		List<String> failed = new ArrayList<>();
		// Each pass takes its own started intent, so the next item reads a fresh one. Failures are
		// collected so that one run lists every home that breaks.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			menu.performItemClick(null, i, i);
			Intent home = shadowOf(main).getNextStartedActivity();
			try {
				Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup();
			} catch (Throwable t) {
				failed.add(home.getComponent().getClassName() + ": " + t);
			}
		}
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}

	@Test
	public void theBaseSettingsAreLoadedForTheModules() throws Exception {
		StandInServer.start();
		Map<String, Object> row = new HashMap<>();
		// Every setting is "1" except xxfbwdb, which is "5". The assertion below can only pass if
		// that exact column is read into getIxxfbWdb.
		for (String col : new String[] { "gpssxje", "cczc", "pcfbwdb", "pcwywdb", "tjzswdb", "hbsxf", "hbzd", "hbzg",
				"pbglsd", "pbglgpssd", "pbgljd", "pbglgpsjd", "pbzsjlcs", "pbdwcfxs", "pbsdcfxs", "noteds", "vipnf",
				"vipyf", "pbfgpsjrjd" }) {
			row.put(col, "1");
		}
		row.put("xxfbwdb", "5");
		StandInServer.put("276753db1420162c8f68c7ed496fc50ba1082a450e60b4c042e3519cf52537f9", Collections.singletonList(row));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MyApplication app = (MyApplication) main.getApplication();
		// The base settings load in the background after the screen is set up.
		AppEnv.waitFor(() -> !app.getP_BaseArr().isEmpty());
		// This class has no @After, so the server is cleared and stopped here.
		StandInServer.clear();
		StandInServer.stop();
		assertEquals(5, app.getP_BaseArr().get(0).getIxxfbWdb());
	}
}
