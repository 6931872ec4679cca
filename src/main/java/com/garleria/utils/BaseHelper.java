/*
 * Builds and shows a simple AlertDialog in one call for payment results; nothing is returned, so
 * the caller has no handle to dismiss it.
 */
package com.garleria.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs for the Alipay results.
 */
public class BaseHelper {

	/**
	 * Shows an AlertDialog with an icon, a title, a message and an OK button that closes it.
	 */
	public static void showDialog(Activity context, String title, String message, int iconRes) {
		new AlertDialog.Builder(context)
				.setIcon(iconRes)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
