/*
 * Starts limited to collapsedMaxLines. toggle measures the full height before opening, flips
 * expanded, and starts an ExpandAnimation, which can drive the height through setAnimatedHeight
 * and the finish hooks. toggle only reads animating, which nothing in this class sets.
 */
package com.velnevel.mbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text shown in its first lines that opens to its whole length, and closes again, with a height
 * animation.
 */
public class ExpandableTextView extends TextView {
    boolean expanded;
    boolean animating;
    int collapsedHeight;
    int expandedHeight;
    int collapsedMaxLines;
    long animationDuration = 300;
    private OnExpandListener onExpandListener;
    private OnExpandStateListener onExpandStateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An unset or unlimited maxLines, anything other than a positive finite count, falls back
        // to 3.
        collapsedMaxLines = getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE ? getMaxLines() : 3;
        setMaxLines(collapsedMaxLines);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public void setOnExpandStateListener(OnExpandStateListener onExpandStateListener) {
        this.onExpandStateListener = onExpandStateListener;
    }

    /**
     * Opens a closed text and closes an open one; a tap while it moves is ignored.
     */
    public void toggle() {
        if (animating)
            return;
        if (!expanded) {
            // The current height is taken as the collapsed height; it is recorded only when
            // opening.
            collapsedHeight = getHeight();
            // Lifting the line limit before measuring lets an exact-width, unbounded-height
            // measure return the full text height.
            setMaxLines(Integer.MAX_VALUE);
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            expandedHeight = getMeasuredHeight();
        }
        // Closing does not remeasure and does not restore collapsedMaxLines here; it reuses the
        // heights from the last opening.
        expanded = !expanded;
        startAnimation(new ExpandAnimation(this));
    }

    void setAnimatedHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The view must already have layout params, which means it has been added to a parent.
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Opening notifies both listeners, while onCollapseFinished tells only the state listener.
     */
    void onExpandFinished() {
        if (onExpandListener != null)
            onExpandListener.onExpand(this);
        if (onExpandStateListener != null)
            onExpandStateListener.onExpandState(this);
    }

    void onCollapseFinished() {
        if (onExpandStateListener != null)
            onExpandStateListener.onExpandState(this);
    }
}
