/*
 * Shows the page at the path extra in a WebView, under the title extra.
 */
package com.garleria.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面: 显示 path 地址, 标题为 title
 */
public class MyWebViewActivity extends SimpleRootActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		// Without a WebViewClient, following a link would leave the app for an outside browser;
		// this keeps navigation inside the view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("path"));
	}
}
