/*
 * The action DebouncedClickListener runs for each click it lets through.
 */
package com.velnevel.mbase.http;

import android.view.View;

public interface ClickCallback {
	void onClick(View view);
}
