/*
 * Callback that lets a caller handle one view of an adapter row, given the row's data map and
 * position.
 */
package com.garleria.listener;

import android.view.View;

import java.util.Map;

public interface AdapterPeculiarListener
{
	public boolean handlePeculiarView(View view, Object data, View parentView, Map<String, Object> dataMap, int position);
}
