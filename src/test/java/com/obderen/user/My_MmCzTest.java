package com.obderen.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class My_MmCzTest {
	/**
	 * This is the table key as it appears in requests. It seeds the user row and is checked
	 * against the update's tablename.
	 */
	private static final String USER_TABLE = "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e";

	@After
	public void tearDown() {
		StandInServer.clear();
		// The server starts inside the test because this class has no @Before, so it is stopped
		// here.
		StandInServer.stop();
	}

	private static void waitFor(String toast) throws InterruptedException {
		AppEnv.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theCodeOnTheServerResetsThePasswordAndHandsTheLoginBack() throws Exception {
		StandInServer.start();
		StandInServer.clear();
		// The user row supplies userid 42, which the update's where clause must name.
		StandInServer.put(USER_TABLE, Collections.singletonList(Collections.singletonMap("userid", "42")));
		// Seeds the code "4321", the same code that is typed into the form below.
		StandInServer.put("6ed2088603b888882df2d6bf59415a827b26165754486b5cda0739ca6b0144b1",
				Collections.singletonList(Collections.singletonMap("yzm", "4321")));
		My_MmCz screen = Robolectric.buildActivity(My_MmCz.class).setup().get();

		((EditText) screen.findViewById(R.id.My_MmCz_txtSjh)).setText("13800000001");
		screen.findViewById(R.id.My_MmCz_lblHqYzm).performClick();
		// The code has to be requested before the form accepts it, so wait for its toast before
		// typing.
		waitFor("短信验证码已发送到您的手机上,请填写验证码!");
		((EditText) screen.findViewById(R.id.My_MmCz_txtYzm)).setText("4321");
		((EditText) screen.findViewById(R.id.My_MmCz_txtMm)).setText("newpw123");
		screen.findViewById(R.id.My_MmCz_btnOk).performClick();
		waitFor("密码重置成功,请您登录");

		assertEquals(2, shadowOf(screen).getResultCode());
		assertEquals("13800000001", shadowOf(screen).getResultIntent().getStringExtra("username"));
		assertEquals("newpw123", shadowOf(screen).getResultIntent().getStringExtra("userpwd"));
		JSONObject update = null;
		// Keeps the last /App/Update request. If none was sent, update stays null and the asserts
		// below throw.
		for (StandInServer.Request r : StandInServer.requests()) {
			if (r.path.equals("/App/Update")) {
				update = JSON.parseObject(r.body);
			}
		}
		assertEquals(USER_TABLE, update.getString("tablename"));
		SecretUtil aes = new SecretUtil();
		// The where and set clauses are sent encrypted, so they are compared with the same
		// encryption of the expected text.
		assertEquals(aes.encrypt("and userid=42"), update.getString("strwhere"));
		assertEquals(aes.encrypt("userdlmm='newpw123'"), update.getString("SetValue"));
	}
}
