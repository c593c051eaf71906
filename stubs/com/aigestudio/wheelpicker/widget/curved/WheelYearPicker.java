/*
 * Stand-in for WheelPicker's year wheel (AigeStudio WheelPicker 1.0.x, not served by any registry
 * here): the years from 10 before to 10 after this one, this one chosen.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelCrossPicker {
    private final int firstYear;

    public WheelYearPicker(Context context) {
        super(context);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        firstYear = year - 10;
        List<String> years = new ArrayList<String>();
        for (int y = firstYear; y <= year + 10; y++)
            years.add(String.valueOf(y));
        setData(years);
        setCurrentYear(year);
    }

    public void setCurrentYear(int year) {
        setItemIndex(year - firstYear);
    }
}
