/*
 * Opens a GET with a 10 s connect and 30 s read limit and returns the body stream, which the
 * caller has to close; an error status makes getInputStream throw.
 */
package com.garleria.service;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyUrlConnection
{
	/**
	 * GET 请求, 返回响应体
	 */
	public static InputStream getInputStream(Context context, String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn.getInputStream();
	}
}
