/*
 * Static helpers shared by the screens, with state held in static fields: the loaded properties,
 * the violation rules in vrb, a locked map of response strings by path, and a soft-reference
 * bitmap cache keyed by URL. loadProperties has to run before getProperty, which otherwise answers
 * an empty string. The rest convert data (JSON to beans, beans to rows for MyAdapter, maps to
 * intent extras), size views from StaticFeild, gate screens on the login flag, and run image loads
 * and Alipay payments off the main thread.
 */
package com.garleria.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.android.app.sdk.AliPay;
import com.garleria.activity.login.LoginActivity;
import com.garleria.bean.ViolationRulesBean;
import com.garleria.bean.ZhifubaoBean;
import com.garleria.utils.UPPayUtils;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MyTools
{
	private static final String TAG = "garleria";
	/** 设计稿宽度(px), hpx2otherpx 按此换算到本机屏幕宽度 */
	private static final float DESIGN_WIDTH = 640f;

	/** 违章查询规则, 启动时获取 */
	public static ViolationRulesBean vrb;

	private static final Properties properties = new Properties();
	private static final Map<String, String> responseCache = new HashMap<String, String>();
	private static final CacheMap<Bitmap> imageCache = new CacheMap<Bitmap>(30);

	/** 读取 res/raw/properties 配置 */
	public static void loadProperties(InputStream in)
	{
		try
		{
			properties.load(in);
			in.close();
		} catch (Exception e)
		{
			writeLog(e);
		}
	}

	public static String getProperty(String key)
	{
		return properties.getProperty(key, "");
	}

	public static <T> T getJsonDataToBean(String json, Class<T> cls)
	{
		return new Gson().fromJson(json, cls);
	}

	/**
	 * bean 列表转为行数据: 每个 getXxx 方法的结果以 xxx 为键
	 */
	public static ArrayList<HashMap<String, Object>> beanListToListmap(List<?> list)
	{
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		if (list == null)
			return rows;
		for (Object bean : list)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Method m : bean.getClass().getMethods())
			{
				String name = m.getName();
				if (name.length() > 3 && name.startsWith("get") && m.getParameterTypes().length == 0
						&& !Modifier.isStatic(m.getModifiers()) && !"getClass".equals(name))
				{
					// The key is the getter name without get and with its first letter lowered:
					// getOut_trande_no gives out_trande_no, getArea gives area. Inherited public
					// getters are included, getClass is not, and a getter that throws is logged
					// and left out of the row.
					String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
					try
					{
						map.put(key, m.invoke(bean));
					} catch (Exception e)
					{
						writeLog(e);
					}
				}
			}
			rows.add(map);
		}
		return rows;
	}

	/** 请求参数值的 URL 编码(MyHttp 取参数时解码) */
	public static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean checkMobile(String mobile)
	{
		// matches needs the whole string to fit, so 13800000001 passes while 1380000 and
		// 2380000000 fail; null gives false.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 已登录返回 true; 否则带着 intent 的参数打开登录页, 返回 false
	 */
	public static boolean isLogin(Activity activity, Intent intent)
	{
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("islogin", false))
			return true;
		// The caller's intent is retargeted, not copied, so its extras, such as the screen to open
		// afterwards, reach LoginActivity; after a false return it no longer names the original
		// screen.
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		return false;
	}

	public static void showAlert(Activity activity, String msg)
	{
		showAlert(activity, "提示", msg);
	}

	public static void showAlert(Activity activity, String title, String msg)
	{
		UPPayUtils.showAlertDlg(activity, title, msg, "确定", null, null, null);
	}

	/**
	 * 先显示默认图片, 后台加载网络图片后显示
	 */
	public static void setImageView(final String url, final ImageView imageView, int defaultRes)
	{
		// The default is set first so a recycled row never keeps the previous row's picture while
		// this one loads.
		imageView.setImageResource(defaultRes);
		if (url == null || url.length() == 0)
			return;
		// The tag records which URL the view wants now; a finished download is shown only if the
		// tag still matches, so a view reused for another URL is not overwritten by an older
		// request.
		imageView.setTag(url);
		SoftReference<Bitmap> ref = imageCache.get(url);
		// A soft reference the collector has cleared counts as a miss and downloads again.
		if (ref != null && ref.get() != null)
		{
			imageView.setImageBitmap(ref.get());
			return;
		}
		new AsyncTask<String, Integer, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(String... params)
			{
				try
				{
					InputStream in = MyUrlConnection.getInputStream(imageView.getContext(), url);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e)
				{
					writeLog(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				if (result == null)
					return;
				imageCache.put(url, new SoftReference<Bitmap>(result));
				if (url.equals(imageView.getTag()))
					imageView.setImageBitmap(result);
			}
		}.execute(url);
	}

	public static int dip2px(float dp)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * StaticFeild.density + 0.5f);
	}

	/** 设计稿(宽 640px)上的长度换算为本机屏幕上的长度 */
	public static int hpx2otherpx(float px)
	{
		// On a 720 px wide screen, 64 design px gives 64 × 720 / 640 = 72; while StaticFeild.width
		// is still 0 every length comes out 0.
		return (int) (px * StaticFeild.width / DESIGN_WIDTH + 0.5f);
	}

	/**
	 * @param animationStyle -1 不设动画
	 */
	public static PopupWindow getPopupWindow(Context context, int layout, int animationStyle, int width, int height)
	{
		View view = LayoutInflater.from(context).inflate(layout, null);
		PopupWindow pw = new PopupWindow(view, width, height, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		if (animationStyle != -1)
			pw.setAnimationStyle(animationStyle);
		return pw;
	}

	public static void mapToIntent(Map<String, Object> map, Intent intent)
	{
		for (Map.Entry<String, Object> entry : map.entrySet())
			intent.putExtra(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
	}

	public static void writeFile(String fileName, InputStream in)
	{
		try
		{
			OutputStream out = new FileOutputStream(fileName);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (Exception e)
		{
			writeLog(e);
		}
	}

	public static void writeLog(String msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public static void writeLog(Exception e)
	{
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static String getCache(String path)
	{
		// The lock makes get, put and clear exclusive, so no thread sees the HashMap in the middle
		// of a change.
		synchronized (responseCache)
		{
			return responseCache.get(path);
		}
	}

	public static void putCache(String path, String data)
	{
		synchronized (responseCache)
		{
			responseCache.put(path, data);
		}
	}

	/** 清空响应缓存 */
	public static void clearCache()
	{
		synchronized (responseCache)
		{
			responseCache.clear();
		}
	}

	/**
	 * 支付宝支付: 按订单信息调用支付插件, 结果以 what=1 发给 handler
	 */
	public static void toZhifubao(final Activity activity, final Handler handler, ZhifubaoBean bean)
	{
		// Each value is wrapped in double quotes and joined with &, for example
		// out_trade_no="1001"&subject="a"&body="b"&total_fee="0.01".
		final String orderInfo = "out_trade_no=\"" + bean.getOut_trande_no()
				+ "\"&subject=\"" + bean.getSubject() + "\"&body=\"" + bean.getBody() + "\"&total_fee=\""
				+ bean.getTotal_fee() + "\"";
		new Thread()
		{
			@Override
			public void run()
			{
				// pay hands its result back as the return value, so it runs on a new thread; the
				// handler gets that string as the message obj on its own thread.
				String result = new AliPay(activity, handler).pay(orderInfo);
				Message msg = handler.obtainMessage(1, result);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
