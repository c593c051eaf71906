/*
 * Relays events from one wheel of a WheelDateYMPicker: index 0 is the year wheel and 1 the month
 * wheel. It stores that wheel's text and status in the picker and passes combined results on to
 * the picker's changeListener.
 */
package com.velnevel.mbase.widget;

import com.aigestudio.wheelpicker.core.b;

class DateWheelChangeListener implements b {
    final WheelDateYMPicker picker;
    final int index;

    DateWheelChangeListener(WheelDateYMPicker picker, int index) {
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void a(float x, float y) {
        if (picker.changeListener != null) {
            picker.changeListener.a(x, y);
        }
    }

    @Override
    public void a(int position, String text) {

        if (index == 0) {
            picker.yearValue = text;
        }

        if (index == 1) {
            picker.monthValue = text;
        }

        // Nothing is reported until both wheels have a value. The month is padded to two digits,
        // so month text "3" is sent as the year text followed by "03", with position -1.
        if (picker.isSelectionComplete() && picker.changeListener != null) {

            String tempMonth = picker.monthValue;
            if(picker.monthValue.length() == 1){
                tempMonth = "0" + picker.monthValue;
            }

            picker.changeListener.a(-1, picker.yearValue + tempMonth);
        }
    }

    @Override
    public void a(int status) {
        if (index == 0) {
            picker.yearStatus = status;
        }

        if (index == 1) {
            picker.monthStatus = status;
        }

        if (picker.changeListener != null) {
            picker.notifyStatus(picker.changeListener);
        }
    }
}
