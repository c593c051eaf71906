/*
 * Stand-in for WheelPicker's change listener (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here), under the obfuscated names the app's callers use.
 */
package com.aigestudio.wheelpicker.core;

public interface b {
    /** The wheel is scrolled by this much. */
    void a(float dx, float dy);

    /** The item at the index, with this text, is chosen. */
    void a(int index, String data);

    /** The scroll state: 0 idle, 1 dragged, 2 settling. */
    void a(int state);
}
