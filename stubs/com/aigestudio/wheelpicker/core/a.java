/*
 * Stand-in for WheelPicker's decor drawer (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here), under the obfuscated name the app's callers use: a(...) draws beside the chosen
 * item, in the space between the item's rect and the next.
 */
package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class a {
    public abstract void a(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint);
}
