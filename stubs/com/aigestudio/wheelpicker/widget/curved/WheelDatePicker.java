/*
 * Stand-in for WheelPicker's date picker (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here): year, month and day wheels side by side; the day wheel holds the chosen month's
 * days. Its listener gets the chosen date as yyyyMMdd text.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.b;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDatePicker extends LinearLayout implements b {
    private final WheelYearPicker yearPicker;
    private final WheelMonthPicker monthPicker;
    private final WheelCrossPicker dayPicker;
    private b listener;

    public WheelDatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new WheelYearPicker(context);
        monthPicker = new WheelMonthPicker(context);
        dayPicker = new WheelCrossPicker(context);
        fillDays();
        dayPicker.setItemIndex(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        addView(yearPicker);
        addView(monthPicker);
        addView(dayPicker);
        yearPicker.setOnWheelChangeListener(this);
        monthPicker.setOnWheelChangeListener(this);
        dayPicker.setOnWheelChangeListener(this);
    }

    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(Integer.parseInt(yearPicker.getItemText()), monthPicker.getItemIndex(), 1);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++)
            days.add(String.valueOf(d));
        dayPicker.setData(days);
    }

    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);
    }

    public void setOnWheelChangeListener(b listener) {
        this.listener = listener;
    }

    /**
     * Chooses a date; month from 1 to 12.
     */
    public void a(int year, int month, int day) {
        yearPicker.setCurrentYear(year);
        monthPicker.setCurrentMonth(month);
        dayPicker.setItemIndex(day - 1);
    }

    @Override
    public void a(float dx, float dy) {
        if (listener != null)
            listener.a(dx, dy);
    }

    @Override
    public void a(int index, String data) {
        int day = dayPicker.getItemIndex();
        fillDays();
        dayPicker.setItemIndex(day);
        if (listener != null)
            listener.a(-1, String.format("%s%02d%02d", yearPicker.getItemText(),
                    monthPicker.getItemIndex() + 1, dayPicker.getItemIndex() + 1));
    }

    @Override
    public void a(int state) {
        if (listener != null)
            listener.a(state);
    }
}
