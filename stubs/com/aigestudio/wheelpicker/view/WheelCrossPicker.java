/*
 * Stand-in for WheelPicker's WheelCrossPicker (AigeStudio WheelPicker 1.0.x, not served by any
 * registry here): a column of texts, the middle one chosen, moved by dragging up and down. The
 * listener hears the scroll, the scroll state and the chosen item, once when it is set and again
 * on every change.
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aigestudio.wheelpicker.core.a;
import com.aigestudio.wheelpicker.core.b;
import com.aigestudio.wheelpicker.core.d;

import java.util.ArrayList;
import java.util.List;

public class WheelCrossPicker extends View implements d {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect itemRect = new Rect();
    private final Rect decorRect = new Rect();
    private List<String> data = new ArrayList<String>();
    private int index;
    private int itemCount = 5;
    private int itemSpace;
    private int textColor = Color.GRAY;
    private int currentTextColor = Color.BLACK;
    private a decor;
    private b listener;
    private float downY;
    private float offset;

    public WheelCrossPicker(Context context) {
        this(context, null);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemSpace = (int) (12 * density);
    }

    @Override
    public void setData(List<String> data) {
        this.data = data;
        index = Math.max(0, Math.min(index, data.size() - 1));
        g();
    }

    public List<String> getData() {
        return data;
    }

    public int getItemIndex() {
        return index;
    }

    public String getItemText() {
        return data.isEmpty() ? "" : data.get(index);
    }

    @Override
    public void setItemIndex(int index) {
        int chosen = Math.max(0, Math.min(index, data.size() - 1));
        boolean changed = chosen != this.index;
        this.index = chosen;
        invalidate();
        if (changed)
            notifySelected();
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        g();
    }

    @Override
    public void setItemCount(int count) {
        itemCount = count;
        g();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        g();
    }

    @Override
    public void g() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    @Override
    public void a(boolean ignored, a decor) {
        this.decor = decor;
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(b listener) {
        this.listener = listener;
        notifySelected();
    }

    private void notifySelected() {
        if (listener != null && !data.isEmpty())
            listener.a(index, data.get(index));
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() + itemSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String text : data)
            width = Math.max(width, paint.measureText(text));
        int w = (int) width + itemSpace + getPaddingLeft() + getPaddingRight();
        int h = itemHeight() * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - index) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight)
                continue;
            paint.setColor(i == index ? currentTextColor : textColor);
            canvas.drawText(data.get(i), (left + right) / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (decor != null) {
            itemRect.set(left, centerY - itemHeight / 2, right, centerY + itemHeight / 2);
            decorRect.set(right, itemRect.top, getWidth(), itemRect.bottom);
            decor.a(canvas, itemRect, decorRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.a(1);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (listener != null)
                    listener.a(0, dy - offset);
                offset = dy;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(offset / itemHeight());
                offset = 0;
                if (listener != null)
                    listener.a(0);
                setItemIndex(index - steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
