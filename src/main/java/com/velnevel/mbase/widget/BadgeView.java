/*
 * A small TextView styled in code: white 10sp text on a rounded red background, at least 16dp
 * square, placed at the top end of a FrameLayout. setTargetView puts it over another view,
 * wrapping that view in a new FrameLayout when needed. The gravity and margin setters then adjust
 * its FrameLayout params. It starts hidden until a nonzero count is set.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnevel.mbase.http.Utils;

/**
 * A count shown in a red dot over a target view; a count of 0 hides it.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = Utils.dpToPx(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(Utils.dpToPx(16));
        setMinHeight(Utils.dpToPx(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius is half the 16dp minimum height, so a one-digit badge is a circle and longer
        // counts become a pill.
        background.setCornerRadius(Utils.dpToPx(8));
        setBackgroundDrawable(background);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setVisibility(GONE);
    }

    /**
     * Puts the badge over the target: the target moves into a FrameLayout in its place, unless
     * its parent is one already.
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so a second call moves the badge instead of
        // adding it twice.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        // The target must already have a parent; a detached target throws NullPointerException
        // below.
        ViewGroup parent = (ViewGroup) target.getParent();
        // Inside a FrameLayout the badge is simply added on top, using its own END|TOP params.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The container takes the target's index and layout params, so it sits exactly where the
        // target was; the target goes inside, centered at wrap_content.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last, so it draws above the target.
        container.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        // Needs the FrameLayout params set in the constructor; params of another type would throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(Utils.dpToPx(left), Utils.dpToPx(top), Utils.dpToPx(right), Utils.dpToPx(bottom));
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Only 0 hides the badge; a negative count such as -1 shows "-1".
        setVisibility(count == 0 ? GONE : VISIBLE);
    }
}
