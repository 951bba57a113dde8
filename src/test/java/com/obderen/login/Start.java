package com.obderen.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The start command (README): the server stand-in with the rows in stubs/server/rows.json, the launcher
 * under Robolectric, the texts its screen shows, and target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer.load(Paths.get("stubs/server/rows.json"));
		StandInServer.start();
		try {
			Activity screen = Robolectric.buildActivity(Login_main.class).setup().get();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			View root = screen.getWindow().getDecorView();
			System.out.println("== " + screen.getClass().getName());
			print(root);
			Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(png);
			root.draw(canvas);
			PopupWindow popup = ShadowApplication.getInstance().getLatestPopupWindow();
			if (popup != null && popup.isShowing()) {
				System.out.println("== pop-up");
				View content = popup.getContentView().getRootView();
				print(content);
				content.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
				content.layout(0, 0, root.getWidth(), root.getHeight());
				content.draw(canvas);
			}
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				png.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== wrote target/start.png");
		} finally {
			StandInServer.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
