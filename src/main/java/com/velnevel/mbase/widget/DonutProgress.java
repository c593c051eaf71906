/*
 * Draws on the largest square that fits the view's top-left corner. It paints a light grey full
 * ring, then a green arc sweeping the progress share of 360 degrees clockwise from 12 o'clock,
 * then the percent text centered in the square.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velnevel.mbase.http.Utils;

/**
 * A ring that fills clockwise from the top to the given percent, with the percent in its middle.
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Utils.dpToPx(8));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.spToPx(16));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Kept within 0 to 100.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and −5 becomes 0, so the sweep never exceeds a full ring;
        // invalidate then schedules a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width, because the 8dp stroke is drawn centered on the oval;
        // without the inset it would be clipped at the edges.
        float inset = ringPaint.getStrokeWidth() / 2;
        // Uses the smaller side, so in a view that is not square the ring sits at the top-left
        // instead of the center.
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        // An angle of −90 starts at the top; progress 25 sweeps 360 × 25 / 100 = 90 degrees, a
        // quarter turn clockwise.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, ringPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centered vertically on the middle of the square.
        canvas.drawText(progress + "%", size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
