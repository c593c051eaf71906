/*
 * Runs Utils.validateNumber on the whole text against the given maximum after every edit and puts
 * the result on the layout.
 */
package com.velnevel.mbase.http;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

/**
 * Checks the number again on every change: the error shows while it is invalid and clears once it
 * is valid.
 */
class NumberErrorWatcher implements TextWatcher {
	private final BigDecimal max;
	private final TextInputLayout layout;

	NumberErrorWatcher(BigDecimal max, TextInputLayout layout) {
		this.max = max;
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
		Result result = Utils.validateNumber(s.toString(), max);
		// Unlike LayoutErrorWatcher, this also sets errors, so an emptied field shows whatever
		// validateNumber reports for "". A passing check always clears the error.
		layout.setError(result.getSuccess() ? null : result.getMessage());
	}
}
