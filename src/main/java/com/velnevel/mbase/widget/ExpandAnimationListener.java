/*
 * Mirrors an ExpandAnimation's run in the view's animating flag and, at the end, calls the view's
 * collapse or expand completion hook.
 */
package com.velnevel.mbase.widget;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandableTextView textView;

    ExpandAnimationListener(final ExpandableTextView expandableTextView) {
        this.textView = expandableTextView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        textView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.animating = false;

        // A collapse reapplies collapsedMaxLines, which ExpandAnimation lifted to unlimited before
        // shrinking.
        if (!textView.expanded) {
            textView.setMaxLines(textView.collapsedMaxLines);
            textView.onCollapseFinished();
        } else {
            textView.onExpandFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
