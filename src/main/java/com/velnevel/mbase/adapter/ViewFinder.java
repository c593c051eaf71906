/*
 * A null return for an id makes the binder skip that field.
 */
package com.velnevel.mbase.adapter;

import android.view.View;

/**
 * Finds the views a single-mode ViewBinder fills, usually a screen's own views.
 */
public interface ViewFinder {
    View findViewWithId(int id);
}
