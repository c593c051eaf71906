/*
 * Only ever clears a TextInputLayout's error and never sets one. An edit that leaves the field
 * empty changes nothing, so an empty field keeps whatever error it had.
 */
package com.velnevel.mbase.http;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the layout's error once the field holds text again.
 */
class LayoutErrorWatcher implements TextWatcher {
	private final TextInputLayout layout;

	LayoutErrorWatcher(TextInputLayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0)
			layout.setError(null);
	}
}
