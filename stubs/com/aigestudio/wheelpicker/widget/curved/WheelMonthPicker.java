/*
 * Stand-in for WheelPicker's month wheel (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here): the months 1 to 12, this one chosen.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelMonthPicker extends WheelCrossPicker {
    public WheelMonthPicker(Context context) {
        super(context);
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++)
            months.add(String.valueOf(m));
        setData(months);
        setCurrentMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * month from 1 to 12.
     */
    public void setCurrentMonth(int month) {
        setItemIndex(month - 1);
    }
}
