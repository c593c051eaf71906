/*
 * Draws a fixed label centred in a wheel item, using the picker's current label colour and twice
 * its label text size.
 */
package com.velnevel.mbase.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.aigestudio.wheelpicker.core.a;

class WheelLabelDrawer extends a {

    final WheelDateYMPicker picker;
    final String label;

    WheelLabelDrawer(WheelDateYMPicker picker, String label) {
        this.picker = picker;
        this.label = label;
    }

    @Override
    public void a(Canvas canvas, Rect itemRect, Rect textRect, Paint paint) {
        paint.setColor(picker.labelColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(picker.labelTextSize * 2);
        // Subtracting half of ascent plus descent moves the baseline so the glyphs centre on
        // textRect: with ascent -30 and descent 8, the baseline sits 11 px below centre.
        canvas.drawText(label, textRect.centerX(), (textRect.centerY() - (paint.ascent() + paint.descent()) / 2), paint);
    }


}
