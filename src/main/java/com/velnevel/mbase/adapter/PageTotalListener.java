/*
 * Implemented by BindingListAdapter, which stores the total for getPageTotal.
 */
package com.velnevel.mbase.adapter;

/**
 * Told the total count of a paged list, so that its views know whether more pages exist.
 */
public interface PageTotalListener {
	void onPageTotal(int total);
}
