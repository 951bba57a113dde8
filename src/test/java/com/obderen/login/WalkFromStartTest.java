package com.obderen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.belvotia.pub.AppEnv;
import com.obderen.gxpb.Main;
import com.obderen.gxpb.R;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

/** On a 360 x 740 dp phone, walks by touch from the start through Main's menu, and checks every control shown on the way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class WalkFromStartTest {

	@Test
	public void everyControlWithinThreeTouchesOfTheStartCanBeTouched() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		StandInServer.load(Paths.get("stubs/server/rows.json"));
		StandInServer.start();
		try {
			Login_main login = Robolectric.buildActivity(Login_main.class).setup().get();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			PopupWindow agreement = shadowOf(login.getApplication()).getLatestPopupWindow();
			StringBuilder faults = new StringBuilder();
			check(agreement.getContentView().getRootView(), "agreement", faults);
			touch(agreement.getContentView().findViewById(R.id.Gg_YhXy_lblOk));
			check(login.getWindow().getDecorView(), "Login_main", faults);

			LoginTest.theServerKnowsTheRunner();
			((EditText) login.findViewById(R.id.Login_txtName)).setText("13800000001");
			((EditText) login.findViewById(R.id.Login_txtPwd)).setText("pw123456");
			touch(login.findViewById(R.id.ImgSelXy));
			touch(login.findViewById(R.id.login_login));
			Intent[] next = new Intent[1];
			AppEnv.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
			Main main = Robolectric.buildActivity(Main.class, next[0]).setup().get();
			check(main.getWindow().getDecorView(), "Main", faults);
			GridView menu = main.findViewById(R.id.Main_GvMenu);
			for (int i = 0; i < menu.getCount(); i++) {
				AppEnv.signIn(); // the base settings that the server would send
				touch(menu.getChildAt(i - menu.getFirstVisiblePosition()));
				Intent open = shadowOf(main).getNextStartedActivity();
				Activity home = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
				ShadowLooper.idleMainLooper();
				check(home.getWindow().getDecorView(), home.getClass().getSimpleName(), faults);
				home.finish();
			}
			assertEquals("", faults.toString());
		} finally {
			StandInServer.stop();
		}
	}

	/** A finger's tap on the middle of the view, through the window that holds it. */
	private static void touch(View view) {
		assertTrue("not shown: " + view, view.isShown());
		Rect r = new Rect();
		view.getGlobalVisibleRect(r);
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a list takes the click after the tap's pressed time
	}

	/** Notes each control (a clickable view or a text field) that is 0 px, off the screen, or that a tap on its middle doesn't reach. */
	private static void check(View root, String screen, StringBuilder faults) {
		check(root, root, screen, faults, false);
	}

	private static void check(View root, View v, String screen, StringBuilder faults, boolean scrolls) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() > 0 && (v.hasOnClickListeners() || v instanceof EditText)) {
			Rect r = new Rect();
			String name = screen + " " + v.getResources().getResourceEntryName(v.getId());
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.append(name).append(" is 0 px\n");
			} else if (!v.getGlobalVisibleRect(r) && !scrolls) {
				faults.append(name).append(" is off the screen\n");
			} else if (!scrolls && !reaches(hit(root, r.centerX(), r.centerY()), v)) {
				faults.append(name).append(" is not reached by a touch\n");
			}
		}
		if (v instanceof ViewGroup) {
			boolean s = scrolls || v instanceof ScrollView || v instanceof AbsListView || v.canScrollVertically(1) || v.canScrollHorizontally(1);
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(root, ((ViewGroup) v).getChildAt(i), screen, faults, s);
			}
		}
	}

	/** The topmost view that takes a touch at (x, y). */
	private static View hit(View v, int x, int y) {
		Rect r = new Rect();
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
			return null;
		}
		if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View h = hit(((ViewGroup) v).getChildAt(i), x, y);
				if (h != null) {
					return h;
				}
			}
		}
		// the action bar takes every touch that lands on it
		return v.isClickable() || v.hasOnClickListeners() || v.getClass().getSimpleName().equals("ActionBarContainer") ? v : null;
	}

	/** Whether a touch that lands on {@code h} reaches {@code v}: h is v or inside it. */
	private static boolean reaches(View h, View v) {
		for (View a = h; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) {
			if (a == v) {
				return true;
			}
		}
		return false;
	}
}
