/*
 * Stand-in for WheelPicker's picker interface (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here): the members the app's WheelDateYMPicker implements.
 */
package com.aigestudio.wheelpicker.core;

import java.util.List;

public interface d {
    void setData(List<String> data);

    void setItemIndex(int index);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setTextColor(int color);

    void setTextSize(int size);

    /** Drops what was measured, so the next draw lays the wheel out again. */
    void g();

    void setCurrentTextColor(int color);

    /** Sets the decor drawer. */
    void a(boolean ignored, a decor);

    void setOnWheelChangeListener(b listener);
}
