package com.hh.timeselector.timeutil.datedialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.NumberPicker;

import com.obderen.gxpb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectorDialogTest {
    @Test
    public void returnsTheDateShownAndTheDayPickedOnIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[1];
        final int[] ymd = new int[3];
        TimeSelectorDialog d = new TimeSelectorDialog(a);
        d.setIsShowtype(TimeConfig.YEAR_MONTH_DAY);
        d.setCurrentDate("2024-02-27 10:30");
        d.setStartYear(2020);
        d.setDateListener(new DateListener() {
            public void onReturnDate(String time, int y, int m, int day, int h, int mi, int s) {
                got[0] = time;
                ymd[0] = y;
                ymd[1] = m;
                ymd[2] = day;
            }

            public void onReturnDate(String time) {
                got[0] = "empty";
            }
        });
        d.show();
        NumberPicker days = d.findViewById(R.id.Gg_TimeSelector_NpDay);
        // The picker's values run from zero, so its top value plus one is the day count: 29 for
        // February 2024.
        assertEquals(29, days.getMaxValue() + 1); // February of a leap year
        // Value 28 is the 29th, the last day, which only a leap February has.
        days.setValue(28);
        d.findViewById(R.id.Gg_TimeSelector_lblOk).performClick();
        // In YEAR_MONTH_DAY mode the 10:30 given with the start date does not come back; only the
        // date is returned.
        assertEquals("2024-02-29", got[0]);
        assertEquals(2024, ymd[0]);
        // The month comes back counted from 1, so February is 2.
        assertEquals(2, ymd[1]);
        assertEquals(29, ymd[2]);
    }
}
