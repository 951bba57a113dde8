package com.obderen.gxpb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void theMenuOpensEachModulesHome() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.Main_GvMenu);
		assertEquals("跑步", ((TextView) menu.getAdapter().getView(0, null, menu)
				.findViewById(R.id.Fx_Main_Txt_Title)).getText().toString());
		menu.performItemClick(null, 0, 0);
		assertEquals(Yd_Main_A.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
