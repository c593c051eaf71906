/*
 * Shows messages through two reused Toast objects built from the app context. showToast reuses one
 * toast and changes its text only when the message differs, while showSimpleToast always sets the
 * text and shows.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	protected static Toast shortToast = null;
	protected static Toast plainToast = null;

	private static String lastMessage;
	private static long lastShowTime = 0;
	private static long currentTime = 0;

	public static void showToast(String msg) {
		final Context context = Utils.getContext();
		
		// 同样内容只在与上次显示的时间差大于0时再次显示
		if (shortToast == null) {
			shortToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			shortToast.show();
			lastShowTime = System.currentTimeMillis();
		} else {

			currentTime = System.currentTimeMillis();

			if (msg.equals(lastMessage)) {
				if (currentTime - lastShowTime > 0)
					shortToast.show();
			} else {
				lastMessage = msg;
				shortToast.setText(msg);
				shortToast.show();
			}
		}

		lastShowTime = currentTime;
	}
	
	public static void showSimpleToast(String msg) {
		final Context context = Utils.getContext();

		// The first call creates the toast with the message, and later calls reuse it with the new
		// text.
		if (plainToast == null) {
			plainToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			plainToast.setText(msg);
		}

		plainToast.show();
	}
}
