/*
 * Animates an ExpandableTextView's height between its collapsed and expanded heights, choosing the
 * direction from the view's expanded flag when built. ExpandAnimationListener completes the change
 * when the animation ends.
 */
package com.velnevel.mbase.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 动画效果
 */
class ExpandAnimation extends Animation {

    final ExpandableTextView textView;

    private final int startHeight;

    private final int heightDelta;

    public ExpandAnimation(final ExpandableTextView expandableTextView) {
        this.textView = expandableTextView;
        int startHeight = 0;
        int endHeight = 0;
        // When collapsing, the line limit is lifted before the height shrinks;
        // ExpandAnimationListener puts collapsedMaxLines back at the end.
        if (expandableTextView.expanded) {
            startHeight = expandableTextView.collapsedHeight;
            endHeight = expandableTextView.expandedHeight;
        } else {
            startHeight = expandableTextView.expandedHeight;
            endHeight = expandableTextView.collapsedHeight;
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
        }

        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
        setDuration(expandableTextView.animationDuration);
        setAnimationListener(new ExpandAnimationListener(expandableTextView));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // With collapsedHeight 100 and expandedHeight 300, expanding gives heightDelta 200, so at
        // interpolated time 0.5 the height is 200.
        int newHeight = startHeight + Math.round(heightDelta * interpolatedTime);
        textView.setAnimatedHeight(newHeight);
    }

}
