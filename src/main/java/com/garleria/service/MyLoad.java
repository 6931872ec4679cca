/*
 * Runs a listener's background work on AsyncTasks and gives the results to it on the UI thread,
 * optionally behind a progress dialog. getInstance returns one shared instance and replaces its
 * listener on every call; getAloneInstance returns a private one. The Bundle-based load does the
 * work: the path and cache-mode overloads only fill the keys my_path_tag and cacheMode first. The
 * static dialog defaults apply to every later load, and -1 means unset.
 */
package com.garleria.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.garleria.listener.MyLoadListener;

import java.util.ArrayList;
import java.util.Arrays;

public class MyLoad
{
	private static MyLoad load;
	private MyLoadListener listener;
	/**
	 * Drawable for the dialog's spinner; -1 keeps the platform default.
	 */
	public static int defaultLoadStyle = -1;
	/**
	 * Layout given to the dialog before it is shown; -1 keeps the default look.
	 */
	public static int defaultLoadResource = -1;

	private MyLoad()
	{

	}

	public static synchronized MyLoad getInstance(MyLoadListener listener)
	{
		if (load == null)
			load = new MyLoad();

		// Replaces the listener even when the instance already exists, so a load started afterward
		// reports to the newest caller.
		load.listener = listener;
		return load;
	}

	public static MyLoad getAloneInstance(MyLoadListener listener)
	{
		MyLoad load = new MyLoad();
		load.listener = listener;
		return load;
	}

	/**
	 * 多数据加载
	 * 
	 * @param loadCodes
	 */

	@Deprecated
	public void load(Context context, boolean progressIsVisibility, final Integer... loadCodes)
	{
		final ProgressDialog dialog = new ProgressDialog(context);
		final boolean hasLoding = progressIsVisibility;
		if (progressIsVisibility)
		{
			dialog.setMessage("数据正在加载中,请稍后...");
			if (defaultLoadResource != -1)
				dialog.setContentView(defaultLoadResource);

			if (defaultLoadStyle != -1)
				dialog.setIndeterminateDrawable(context.getResources().getDrawable(defaultLoadStyle));

			// The user can cancel with back but not by touching outside; once canceled,
			// onPostExecute drops the results.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// Counts open tasks: each completion removes one entry, whichever code finished, so with
		// codes 1, 2, 3 the dialog closes after the third result.
		final ArrayList<Integer> list = new ArrayList<Integer>(Arrays.asList(loadCodes));
		// 任务用发起时的监听器, 共享实例换了监听器也不会交给别的页面
		final MyLoadListener listener = this.listener;
		for (final int loadCode : loadCodes)
		{
			new AsyncTask<String, Integer, Object>()
			{
				@Override
				protected Object doInBackground(String... params)
				{
					if (listener != null)
					{
						return listener.doInBackground(loadCode);
					} else
					{
						return null;
					}
				}

				@Override
				protected void onPostExecute(Object result)
				{
					if (hasLoding)
					{
						// Once the dialog is canceled, this and every later result is thrown away
						// and doInUI is never called.
						if (!dialog.isShowing())
							return;
						list.remove(0);
						if (list.size() == 0)
						{
							dialog.dismiss();
						}
					}

					if (listener != null)
						listener.doInUI(result, loadCode);

				}
			}.execute("");
		}
	}

	public void load(Context context, final boolean progressIsVisibility, Bundle bundle)
	{
		// A null bundle is replaced so the background task always gets a non-null argument.
		if (bundle == null)
			bundle = new Bundle();
		final ProgressDialog dialog = new ProgressDialog(context);
		final boolean hasLoading = progressIsVisibility;
		final Bundle data = bundle;
		final MyLoadListener listener = this.listener;
		if (progressIsVisibility)
		{
			dialog.setMessage("数据正在加载中,请稍后...");
			if (defaultLoadResource != -1)
				dialog.setContentView(defaultLoadResource);

			if (defaultLoadStyle != -1)
				dialog.setIndeterminateDrawable(context.getResources().getDrawable(defaultLoadStyle));

			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		new AsyncTask<Bundle, Integer, Bundle>()
		{
			@Override
			protected Bundle doInBackground(Bundle... params)
			{
				if (listener != null)
				{
					return listener.doInBackground(params[0]);
				} else
				{
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bundle result)
			{
				if (hasLoading)
				{
					// A canceled dialog drops the result; with no dialog the result always reaches
					// the listener.
					if (!dialog.isShowing())
						return;
					dialog.dismiss();
				}

				if (listener != null)
					listener.doInUI(result);

			}
		}.execute(data);

	}

	public void load(Context context, boolean progressIsVisibility, String path)
	{
		Bundle b = new Bundle();
		b.putString("my_path_tag", path);
		load(context, progressIsVisibility, b);
	}

	public void load(Context context, String path)
	{
		Bundle b = new Bundle();
		b.putString("my_path_tag", path);
		load(context, b);
	}

	public void load(Context context, Bundle bundle)
	{
		load(context, true, bundle);
	}

	public void load(Context context, String path, int cache_mode)
	{
		Bundle b = new Bundle();
		b.putString("my_path_tag", path);
		// Goes through load(Context, Bundle), so the progress dialog is always shown.
		b.putInt("cacheMode", cache_mode);
		load(context, b);
	}

	public void load(Context context, Bundle bundle, int cache_mode)
	{
		if (bundle == null)
			bundle = new Bundle();
		// Writes into the caller's own bundle, so the cacheMode key stays in it after the call.
		bundle.putInt("cacheMode", cache_mode);
		load(context, true, bundle);
	}

	@Deprecated
	public void load(Context context, final Integer... loadCodes)
	{
		load(context, true, loadCodes);
	}

	public static void setDefaultLoadStyle(int defaultLoadStyle)
	{
		MyLoad.defaultLoadStyle = defaultLoadStyle;
	}

	public static void setDefaultLoadResource(int defaultLoadResource)
	{
		MyLoad.defaultLoadResource = defaultLoadResource;
	}

	public void setListener(MyLoadListener listener)
	{
		this.listener = listener;
	}

}
