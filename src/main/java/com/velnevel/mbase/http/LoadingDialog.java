/*
 * A lazily created singleton holding at most one ProgressDialog at a time.
 */
package com.velnevel.mbase.http;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app. show and dismiss may come unpaired: a second show only
 * changes the message, and a dismiss with nothing shown does nothing.
 */
public class LoadingDialog {
	private static LoadingDialog instance;

	private ProgressDialog dialog;

	public static synchronized LoadingDialog getInstance() {
		if (instance == null)
			instance = new LoadingDialog();
		return instance;
	}

	public void show(Context context, String message) {
		// The dialog is reused only for the same context while still showing. A dialog from
		// another context is dismissed and replaced, so a show from a new screen moves the dialog
		// there.
		if (dialog != null && dialog.isShowing() && dialog.getContext() == context) {
			dialog.setMessage(message);
			return;
		}
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so the user cannot back out of it; only dismiss closes it.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The reference is dropped even when nothing was showing, so the next show always builds a
		// fresh dialog.
		dialog = null;
	}
}
