/*
 * Callback pair for a dialog's confirm and cancel buttons, with the item position.
 */
package com.garleria.listener;

import android.app.Dialog;

public interface MyDialogListener
{

	public void OnDialog_ok(Dialog dialog, int position);

	public void OnDialog_cancel(Dialog dialog, int position);

}
