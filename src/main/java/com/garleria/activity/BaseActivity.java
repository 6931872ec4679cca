/*
 * Gives every screen a shared way to load its layout and fetch server data. onCreate must run
 * first, since it sets up sp and myLoad. A subclass then calls addViewToRoot, builds a request
 * with getBundle and passes it to loadData, which hands it to myLoad with this activity as the
 * listener. doInBackground fills that same bundle with either responseData or exception, and
 * doInUI checks it with checkResponseData before parsing with getBeanData.
 */
package com.garleria.activity;

import android.app.ActivityGroup;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garleria.exception.HttpServiceErrorException;
import com.garleria.exception.NoNetworkActivityException;
import com.garleria.http.MyHttp;
import com.garleria.listener.MyLoadListener;
import com.garleria.service.MyLoad;
import com.garleria.service.MyTools;

/**
 * 所有页面的基类: 布局加载、后台请求与数据转换。
 * 布局默认取类名去掉 "Activity" 后的下划线形式(LoginActivity -> login),
 * 也可在 super.onCreate 之前用 setResourceID 指定。
 */
public class BaseActivity extends ActivityGroup implements View.OnClickListener, MyLoadListener
{
	protected SharedPreferences sp;
	protected MyLoad myLoad;
	/**
	 * Zero means no layout was set, so addViewToRoot looks one up by the name getLayoutName
	 * derives.
	 */
	private int resourceID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		myLoad = MyLoad.getAloneInstance(this);
	}

	/**
	 * Takes effect only when called before addViewToRoot, which is the only reader of resourceID.
	 */
	protected void setResourceID(int resourceID)
	{
		this.resourceID = resourceID;
	}

	/** 类名对应的布局名: GasCardOrderInfoActivity -> gas_card_order_info */
	public static String getLayoutName(Class<?> cls)
	{
		String name = cls.getSimpleName().replaceAll("Activity$", "");
		// Trace: MyWebViewActivity loses the trailing "Activity" to give MyWebView. An underscore
		// then goes between each lowercase letter or digit and the capital after it, giving
		// My_Web_View, and lowercasing yields my_web_view. Runs of capitals get no underscore, so
		// URLActivity maps to url.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}

	/**
	 * 加载本页面的布局: root 为 null 时作为内容视图, 否则加入 root 中
	 */
	protected void addViewToRoot(ViewGroup root)
	{
		int id = resourceID;
		if (id == 0)
			id = getResources().getIdentifier(getLayoutName(getClass()), "layout", getPackageName());
		if (root == null)
			setContentView(id);
		else
			getLayoutInflater().inflate(id, root);
	}

	protected Bundle getBundle(String path, int tag)
	{
		Bundle bundle = new Bundle();
		bundle.putString("my_path_tag", path);
		bundle.putInt("asyncTag", tag);
		return bundle;
	}

	protected void loadData(Bundle bundle)
	{
		myLoad.load(this, bundle);
	}

	/**
	 * 后台请求 my_path_tag 地址, 响应放入 responseData。
	 * cacheMode: 1, 2 请求后缓存, 2 请求失败时取缓存, 无则只请求。
	 */
	@Override
	public Bundle doInBackground(Bundle bundle)
	{
		String path = bundle.getString("my_path_tag");
		int cacheMode = bundle.getInt("cacheMode", 0);
		try
		{
			String data;
			try
			{
				data = MyHttp.getPostString(this, path);
				if (data == null)
					throw new NoNetworkActivityException("没有可用的网络连接,请检查网络.");
				if (cacheMode == 1 || cacheMode == 2)
					MyTools.putCache(path, data);
			} catch (Exception e)
			{
				// Only mode 2 reads the cache. If no cached copy exists, the original failure is
				// rethrown, so a null from MyHttp still surfaces as the no-network error.
				data = cacheMode == 2 ? MyTools.getCache(path) : null;
				if (data == null)
					throw e;
			}
			bundle.putString("responseData", data);
		} catch (NoNetworkActivityException e)
		{
			// The no-network message is kept as is for the user. Any other failure is logged and
			// replaced by a generic busy message, and nothing is thrown back to the caller.
			bundle.putSerializable("exception", e);
		} catch (Exception e)
		{
			MyTools.writeLog(e);
			bundle.putSerializable("exception", new HttpServiceErrorException("服务器繁忙,请稍后再试."));
		}
		return bundle;
	}

	@Override
	public void doInUI(Bundle bundle)
	{
	}

	/**
	 * 有响应数据时返回 true, 否则提示错误并返回 false
	 */
	protected boolean checkResponseData(Bundle bundle)
	{
		String data = bundle.getString("responseData");
		// An empty string counts as no data, the same as a missing key.
		if (data != null && data.length() > 0)
			return true;
		Exception e = (Exception) bundle.getSerializable("exception");
		showToast(e != null ? e.getMessage() : "服务器繁忙,请稍后再试.");
		return false;
	}

	protected <T> T getBeanData(Bundle bundle, Class<T> cls)
	{
		return MyTools.getJsonDataToBean(bundle.getString("responseData"), cls);
	}

	protected void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resId)
	{
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Deprecated
	@Override
	public Object doInBackground(int loadCode)
	{
		return null;
	}

	@Deprecated
	@Override
	public void doInUI(Object result, int loadCode)
	{
	}
}
