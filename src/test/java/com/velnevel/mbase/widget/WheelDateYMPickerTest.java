/*
 * Checks that WheelDateYMPicker reports the chosen year and month to its change listener as yyyyMM
 * text with a two-digit month.
 */
package com.velnevel.mbase.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.aigestudio.wheelpicker.core.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelDateYMPickerTest {
    private String chosen;

    @Test
    public void reportsTheChosenYearAndPaddedMonth() {
        WheelDateYMPicker picker = new WheelDateYMPicker(RuntimeEnvironment.getApplication());
        // Only the item-chosen method a(int, String) is kept; scroll and state calls are ignored.
        picker.setOnWheelChangeListener(new b() {
            @Override
            public void a(float dx, float dy) {
            }

            @Override
            public void a(int index, String data) {
                chosen = data;
            }

            @Override
            public void a(int state) {
            }
        });
        // March gives "202503": month 3 is padded to 03.
        picker.setCurrentYearMonth(2025, 3);
        assertEquals("202503", chosen);
        // A two-digit month such as 11 is written as it is.
        picker.setCurrentYearMonth(2024, 11);
        assertEquals("202411", chosen);
    }
}
