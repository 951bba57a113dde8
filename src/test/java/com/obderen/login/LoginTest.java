package com.obderen.login;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.obderen.gxpb.Main;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;
import com.beltavex.user.User_RegYzm;
import com.obderen.user.My_MmCz;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Login_main login;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		login = Robolectric.buildActivity(Login_main.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		login.findViewById(R.id.ImgSelXy).performClick(); // accepts the user agreement
		StandInServer.clear();
	}

	@After
	public void tearDown() {
		StandInServer.clear();
		StandInServer.stop();
	}

	/** Waits for the log-in thread's answer to reach the screen, and returns the screen it opened. */
	private Intent nextScreen() throws InterruptedException {
		final Intent[] next = new Intent[1];
		AppEnv.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The server's log-in answer for 13800000001 / pw123456: the user Runner, id 42. */
	static void theServerKnowsTheRunner() {
		Map<String, Object> row = new HashMap<>();
		for (String col : new String[] { "userdzyj", "userlxdh", "usersf", "usercs", "usercq", "yqm", "usercsny",
				"zhye", "jtsl", "hysl", "hycj", "tdcj", "hyyj", "tdyj", "tdrs", "x", "y", "userzt", "wechatid", "weunid",
				"wetx", "gamesytl", "gamesydl", "vipqxhyys", "vipqxtdcyys", "iswechatnote", "wechatserviceid",
				"wdwxtzid", "isverup" }) {
			row.put(col, "");
		}
		row.put("username", "Runner");
		row.put("userdlzh", "13800000001");
		row.put("userid", "42");
		row.put("userzt", "0");
		row.put("isverup", "0");
		StandInServer.put(new SecretUtil().encrypt(
				"JYAC_HYT.dbo.A_IFN_LoginCtrl_WdKp_Android('13800000001','pw123456',1.83)"),
				java.util.Collections.singletonList(row));
	}

	@Test
	public void logInWithTheServersUserOpensMain() throws Exception {
		theServerKnowsTheRunner();

		((EditText) login.findViewById(R.id.Login_txtName)).setText("13800000001");
		((EditText) login.findViewById(R.id.Login_txtPwd)).setText("pw123456");
		login.findViewById(R.id.login_login).performClick();

		Intent next = nextScreen();
		assertNotNull(next);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertEquals("Runner", ((TextView) main.findViewById(R.id.Main_lblTitle)).getText().toString());
	}

	@Test
	public void anEmptyPasswordShowsTheMessageAndSendsNothing() throws Exception {
		((EditText) login.findViewById(R.id.Login_txtName)).setText("13800000001");
		login.findViewById(R.id.login_login).performClick();
		Thread.sleep(300);
		assertEquals("请填写登陆账号和登陆密码后在点击登陆按钮!", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.requests().isEmpty());
	}

	@Test
	public void forgottenPasswordOpensTheResetScreen() throws Exception {
		login.findViewById(R.id.Login_WjMm).performClick();
		assertEquals(My_MmCz.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewPhoneNumberOpensRegistration() throws Exception {
		login.findViewById(R.id.Login_Main_lblSelReg).performClick();
		login.findViewById(R.id.ImgSelXy).performClick();
		((EditText) login.findViewById(R.id.Login_txtName)).setText("13800000002");
		((EditText) login.findViewById(R.id.Login_txtPwd)).setText("pw123456");
		login.findViewById(R.id.login_login).performClick();
		Intent next = nextScreen();
		assertNotNull(next);
		assertEquals(User_RegYzm.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tappingWeChatLogInBeforeTheAgreementIsAcceptedDoesNotCrash() {
		login.findViewById(R.id.Login_lbl_lblWxDl).performClick();
		login.findViewById(R.id.imageView1).performClick();
	}

	@Test
	public void logInWithRememberTurnedOffSavesNoPassword() throws Exception {
		theServerKnowsTheRunner();

		login.findViewById(R.id.login_imgJzZh).performClick(); // remember on
		login.findViewById(R.id.login_imgJzZh).performClick(); // and off again
		((EditText) login.findViewById(R.id.Login_txtName)).setText("13800000001");
		((EditText) login.findViewById(R.id.Login_txtPwd)).setText("pw123456");
		login.findViewById(R.id.login_login).performClick();
		assertNotNull(nextScreen());

		SharedPreferences saved = login.getSharedPreferences("wdkp", Context.MODE_PRIVATE);
		assertEquals("", saved.getString("loginpwd", ""));
		assertEquals("F", saved.getString("reb", ""));
	}

	@Test
	public void aWeChatReplyOnResumeKeepsTheSavedAccount() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wdkp", Context.MODE_PRIVATE).edit()
				.putString("loginname", "13800000001").putString("reb", "T")
				.putString("responseInfo", "{\"openid\":\"o-1\",\"unionid\":\"u-1\",\"headimgurl\":\"\",\"nickname\":\"小明\"}")
				.commit();
		login = Robolectric.buildActivity(Login_main.class).setup().get();
		SharedPreferences saved = login.getSharedPreferences("wdkp", Context.MODE_PRIVATE);
		assertEquals("", saved.getString("responseInfo", ""));
		assertEquals("13800000001", saved.getString("loginname", ""));
	}
}
