/*
 * Radio button that keeps its own button drawable and paints it horizontally centered on top of
 * the normal rendering in onDraw. The setButtonDrawable overloads keep the image in the drawable
 * field instead of passing it to the superclass. drawableStateChanged copies the view's state onto
 * that image and redraws.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class CenterRadioButton extends RadioButton {
    private Context context;

    public CenterRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CenterRadioButton(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private Drawable drawable;
    private int resId;

    /**
     * Skips reloading when the same non-zero id is set again. An id of 0 passes null on, which
     * leaves the current drawable in place.
     */
    public void setButtonDrawable(int resid) {
        if (resid != 0 && resid == this.resId)
            return;

        this.resId = resid;
        Drawable d = null;
        if (this.resId != 0) {
            d = getResources().getDrawable(this.resId);
        }
        setButtonDrawable(d);
    }

    /**
     * The old drawable is detached and its animations are unscheduled. The new one gets this view
     * as its callback, plus the current state and visibility, and its height sets the minimum
     * height so it is not clipped.
     */
    public void setButtonDrawable(Drawable drawable) {
        if (drawable != null) {
            if (this.drawable != null) {
                this.drawable.setCallback(null);
                unscheduleDrawable(this.drawable);
            }
            drawable.setCallback(this);
            drawable.setState(getDrawableState());
            drawable.setVisible(getVisibility() == VISIBLE, false);
            this.drawable = drawable;
            setMinHeight(this.drawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    /**
     * The drawable follows the button's checked and pressed states.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (drawable != null) {
            drawable.setState(getDrawableState());
            invalidate();
        }
    }


    /**
     * Drawn after super.onDraw, so the image sits on top. Vertical placement follows gravity:
     * bottom, centered, or otherwise top. Example: a 200x100 view with a 40x40 image and
     * CENTER_VERTICAL gives x 80 and y 30.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable buttonDrawable = this.drawable;
        if (buttonDrawable != null) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();
            final int width = buttonDrawable.getIntrinsicWidth();

            int y = 0;
            int x = 0;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }
            x = (getWidth() - width) / 2;
            buttonDrawable.setBounds(x, y, x + width, y + height);
            buttonDrawable.draw(canvas);
        }
    }
}
