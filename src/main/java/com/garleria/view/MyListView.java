/*
 * A ListView that watches its own scrolling and asks its listener for the next page whenever the
 * last item comes into view; requestedAt allows one request per row count.
 */
package com.garleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 分页加载的 ListView: 滚动到最后一行且 canLoadData() 为 true 时请求下一页
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener
{
	public interface OnPageLoadListener
	{
		void onPageChanging(int pageSize, int pageIndex);

		boolean canLoadData();
	}

	private OnPageLoadListener listener;
	private ProgressBar footer;
	private int pageIndex = 1;
	/** 请求下一页时的行数 */
	private int requestedAt = -1;
	/** 上次滚动时的行数, 行数变少说明列表已重新加载 */
	private int lastRows;

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		footer = new ProgressBar(context);
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnPageLoadListener(OnPageLoadListener listener)
	{
		this.listener = listener;
	}

	public void setProggressBarVisible(boolean visible)
	{
		footer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The footer is counted in totalItemCount, so it is taken off to get the data rows.
		int rows = totalItemCount - getFooterViewsCount();
		if (listener == null || rows <= 0)
			return;
		if (rows < lastRows)
		{
			pageIndex = 1;
			requestedAt = -1;
		}
		lastRows = rows;
		// With 20 rows at the bottom, the call is onPageChanging(20, 2) and requestedAt becomes
		// 20; further scrolls at 20 rows send nothing, and if a reload drops to 10 rows, paging
		// restarts and the next bottom asks for page 2.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && rows != requestedAt && listener.canLoadData())
		{
			requestedAt = rows;
			pageIndex++;
			listener.onPageChanging(rows, pageIndex);
		}
	}
}
