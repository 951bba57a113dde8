package com.obderen.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class User_RegTest {
	private User_Reg reg;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInServer.clear();
		reg = Robolectric.buildActivity(User_Reg.class).setup().get();
	}

	@After
	public void tearDown() {
		StandInServer.clear();
		// Each test starts the server in setUp, so it is stopped after each test.
		StandInServer.stop();
	}

	@Test
	public void aShortPhoneNumberShowsTheMessageAndAsksNothing() throws Exception {
		((EditText) reg.findViewById(R.id.User_Reg_txtSjh)).setText("1380000");
		reg.findViewById(R.id.User_Reg_btnReg).performClick();
		// No request should be sent, so there is no event to wait for. A fixed pause gives a
		// wrongly sent one time to show.
		Thread.sleep(300);
		assertEquals("用户手机号为空或您的手机号不正确,请核实!", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.requests().isEmpty());
	}

	@Test
	public void anUnregisteredNumberGoesBackToRegistrationWithIt() throws Exception {
		((EditText) reg.findViewById(R.id.User_Reg_txtSjh)).setText("13800000002");
		reg.findViewById(R.id.User_Reg_btnReg).performClick();
		AppEnv.waitFor(() -> reg.isFinishing());
		// The unregistered number goes back with result code 111, in the "sjh" extra.
		assertEquals(111, shadowOf(reg).getResultCode());
		assertEquals("13800000002", shadowOf(reg).getResultIntent().getStringExtra("sjh"));
		// The registration check queries the same user table key that My_MmCzTest uses.
		assertEquals("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
				JSON.parseObject(StandInServer.requests().get(0).body).getString("tablename"));
	}
}
