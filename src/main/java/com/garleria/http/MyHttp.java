/*
 * Issues blocking GET and POST requests through the Apache HttpClient and returns the response
 * body as a string or a stream. All four public getters go through getResponse. It picks a client
 * (the one from handleHTTPS for https paths), sends mobile WAP connections through a fixed proxy,
 * turns a POST query string into a form body, and rejects any status other than 200. When no
 * network is active it shows a toast and returns null, so every getter then returns null.
 */
package com.garleria.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garleria.exception.HttpServiceErrorException;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyHttp
{

	/**
	 * 构造HTTP请求
	 * 
	 * @param path
	 *            网络地址
	 * @param method
	 *            请求方式(POST,GET)
	 * @return 返回HTTP响应,没有可用网络时返回null
	 */
	private static HttpResponse getResponse(Context context, String path, String method) throws Exception
	{
		HttpResponse httpResponse;
		// A plain client is built first and replaced below for https paths; the prefix check is
		// case-sensitive, so a path starting with HTTPS keeps this client.
		HttpClient hc = new DefaultHttpClient();
		HttpRequestBase hrb;
		// 处理HTTPS
		if (path.startsWith("https"))
		{
			hc = MyHttp.handleHTTPS();
		}
		// 构造networkInfo对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when nothing is connected, which leads to the
		// toast-and-null branch without any request.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			// networkInfo.getType()==0表示是2G,3G，==1表示是wifi
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				String netType = networkInfo.getExtraInfo();
				// Example: extra info abcwap gets the first proxy, ctwap the second and 3gwap
				// none; contains is case-sensitive, so CTWAP gets no proxy even though the next
				// check ignores case.
				if (netType != null && netType.contains("wap") && !"3gwap".equals(netType))
				{
					HttpHost proxy = new HttpHost("10.0.0.172", 80);
					if ("ctwap".equalsIgnoreCase(netType))
						proxy = new HttpHost("10.0.0.200", 80);
					hc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
			// 携带参数
			if ("POST".equals(method))
			{
				HttpPost hp;
				// 处理POST请求
				if (path.contains("?") && path.indexOf("?") != path.length() - 1)
				{
					hp = new HttpPost(path.substring(0, path.indexOf("?")));
					// 封装Form表单
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					// Example: a?x=1&y&k=a%3Db posts to a with x=1, y empty and k=a=b; values are
					// decoded here and encoded again in UTF-8 by the form entity.
					final String[] params = path.substring(path.indexOf("?") + 1).split("&");
					for (int i = 0; i < params.length; i++)
					{
						final String[] param = params[i].split("=", 2);
						String key = URLDecoder.decode(param[0], HTTP.UTF_8);
						String value = param.length > 1 ? URLDecoder.decode(param[1], HTTP.UTF_8) : "";
						list.add(new BasicNameValuePair(key, value));
					}
					hp.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
				}
				else
				{
					hp = new HttpPost(path);
				}
				hp.setHeader("Charset", "UTF-8");
				httpResponse = hc.execute(hp);
			}
			else
			{
				hrb = new HttpGet(path);
				hrb.setHeader("Charset", "UTF-8");
				httpResponse = hc.execute(hrb);
			}
		}
		else
		{
			Toast.makeText(context, "没有可用的网络连接,请检查网络.", Toast.LENGTH_SHORT).show();
			return null;
		}
		// Any other code, even another 2xx such as 204, throws; callers only ever get a 200
		// response or null.
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			throw new HttpServiceErrorException("服务器繁忙,请稍后再试.");
		return httpResponse;
	}

	/**
	 * Returns null when no network is active; otherwise it reads the whole body, using the
	 * entity's declared charset or ISO-8859-1 when none is given.
	 */
	public static String getPostString(Context context, String path) throws Exception
	{
		String httpString = null;
		HttpResponse hr = MyHttp.getResponse(context, path, "POST");
		if (hr != null)
		{
			HttpEntity httpEntity = hr.getEntity();
			httpString = EntityUtils.toString(httpEntity);
		}
		return httpString;
	}

	/**
	 * The caller owns the stream and must read and close it; until then the body is unread and the
	 * connection stays in use.
	 */
	public static InputStream getPostStream(Context context, String path) throws Exception
	{
		InputStream inputStream = null;
		HttpResponse hr = MyHttp.getResponse(context, path, "POST");
		if (hr != null)
		{
			HttpEntity httpEntity = hr.getEntity();
			inputStream = httpEntity.getContent();
		}
		return inputStream;
	}

	/**
	 * GET counterpart of getPostString, with the same null and charset rules.
	 */
	public static String getGetString(Context context, String path) throws Exception
	{
		String httpString = null;
		HttpResponse hr = MyHttp.getResponse(context, path, "GET");

		if (hr != null)
		{
			HttpEntity httpEntity = hr.getEntity();
			httpString = EntityUtils.toString(httpEntity);
		}
		return httpString;
	}

	/**
	 * GET counterpart of getPostStream; the caller must consume and close the stream.
	 */
	public static InputStream getGetStream(Context context, String path) throws Exception
	{
		InputStream inputStream = null;
		HttpResponse hr = MyHttp.getResponse(context, path, "GET");
		if (hr != null)
		{
			HttpEntity httpEntity = hr.getEntity();
			inputStream = httpEntity.getContent();
		}
		return inputStream;
	}

	/**
	 * Returns a client whose registry knows only the https scheme on port 443, so it serves https
	 * paths alone; the extra DefaultHttpClient only supplies parameters. Each call also sets the
	 * process-wide default hostname verifier of HttpsURLConnection.
	 */
	public static HttpClient handleHTTPS()
	{
		/*
		 * 处理HTTPS
		 */
		HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		sslSocketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		DefaultHttpClient myHttpClient = new DefaultHttpClient();

		SingleClientConnManager singleClientConnManager = new SingleClientConnManager(myHttpClient.getParams(), schemeRegistry);
		HttpClient httpClient = new DefaultHttpClient(singleClientConnManager, myHttpClient.getParams());
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		return httpClient;
	}
}
