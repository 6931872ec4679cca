/*
 * Wraps AlertDialog.Builder so callers can ask for any mix of title, message and one or two
 * buttons; a button with a null listener just closes the dialog.
 */
package com.garleria.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs for the UnionPay results.
 */
public class UPPayUtils {

	/**
	 * Builds and shows an AlertDialog; a null title, message or button text leaves that part out.
	 */
	public static void showAlertDlg(Context context, String title, String msg, String positiveText,
			DialogInterface.OnClickListener okListener, String negativeText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, okListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, cancelListener);
		}
		// show both creates and displays the dialog; no handle is returned.
		builder.show();
	}
}
