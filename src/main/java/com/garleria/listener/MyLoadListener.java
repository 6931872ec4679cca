/*
 * Callback contract for MyLoad: doInBackground runs on a worker thread, and doInUI gets its result
 * on the UI thread. The int pair serves the deprecated code-based load and the Bundle pair serves
 * the current one.
 */
package com.garleria.listener;

import android.os.Bundle;

public interface MyLoadListener
{
	
	/**
	 * 该方法运行在后台线程中,用于处理多数据加载业务.
	 * 
	 * @param loadCode
	 */
	@Deprecated
	public Object doInBackground(int loadCode);

	/**
	 * 该方法运行在UI线程中
	 * 
	 * @param result
	 * @param loadCode
	 */
	@Deprecated
	public void doInUI(Object result, int loadCode);
	
	
	public void doInUI(Bundle bundle);
	
	public Bundle doInBackground(Bundle bundle);

	public static class SimpleMyLoadListener implements MyLoadListener
	{
		@Deprecated
		@Override
		public void doInUI(Object result, int loadCode)
		{

		}

		@Deprecated
		@Override
		public Object doInBackground(int loadCode)
		{
			return null;
		}

		@Override
		public void doInUI(Bundle bundle)
		{
		}

		@Override
		public Bundle doInBackground(Bundle bundle)
		{
			// Passes the input through, so with this default doInUI receives the bundle that load
			// was given.
			return bundle;
		}
	};
}
