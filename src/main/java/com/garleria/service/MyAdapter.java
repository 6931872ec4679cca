/*
 * Shows a list of string-keyed maps, such as the rows MyTools.beanListToListmap builds, one
 * inflated itemLayout per row. getView walks the parallel from and to arrays and either hands each
 * target view to the listener given to setPeculiarListener or binds the value by the view's type.
 * Every bound view is set on each call, so a recycled row shows no stale value.
 */
package com.garleria.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.listener.AdapterPeculiarListener;

import java.util.List;
import java.util.Map;

/**
 * 按 from 键把行数据绑定到 to 中的视图; setPeculiarListener 指定的视图由监听器绑定
 */
public class MyAdapter extends BaseAdapter
{
	private Context context;
	private List<? extends Map<String, Object>> rows;
	private int itemLayout;
	private String[] from;
	private int[] to;
	private AdapterPeculiarListener peculiarListener;
	private int[] peculiarIds = new int[0];
	private int defaultDrawableId = android.R.drawable.ic_menu_gallery;

	public MyAdapter(Context context, List<? extends Map<String, Object>> rows, int itemLayout, String[] from, int[] to)
	{
		this.context = context;
		this.rows = rows;
		this.itemLayout = itemLayout;
		this.from = from;
		this.to = to;
	}

	public void setPeculiarListener(AdapterPeculiarListener listener, int... ids)
	{
		this.peculiarListener = listener;
		this.peculiarIds = ids;
	}

	public void setDefulatDrawableId(int id)
	{
		this.defaultDrawableId = id;
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		if (rowView == null)
			rowView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		Map<String, Object> row = rows.get(position);
		// from and to are read by the same index, so from needs at least as many keys as to has
		// ids; an id missing from the layout is skipped.
		for (int i = 0; i < to.length; i++)
		{
			View view = rowView.findViewById(to[i]);
			if (view == null)
				continue;
			Object value = row.get(from[i]);
			// The listener owns a peculiar view only when it returns true; false lets the default
			// binding run as well.
			if (isPeculiar(to[i]) && peculiarListener.handlePeculiarView(view, value, rowView, row, position))
				continue;
			bindView(view, value);
		}
		return rowView;
	}

	private boolean isPeculiar(int id)
	{
		if (peculiarListener == null)
			return false;
		for (int peculiarId : peculiarIds)
			if (peculiarId == id)
				return true;
		return false;
	}

	private void bindView(View view, Object value)
	{
		// Checkable is tested first because check boxes are also TextViews; a Boolean is used as
		// is, any other value checks the box only when it reads "1".
		if (view instanceof Checkable)
		{
			((Checkable) view).setChecked(value instanceof Boolean ? (Boolean) value : "1".equals(String.valueOf(value)));
		} else if (view instanceof TextView)
		{
			((TextView) view).setText(value == null ? "" : String.valueOf(value));
		} else if (view instanceof ImageView)
		{
			// An Integer is taken as a drawable resource id; anything else is loaded as a URL, and
			// null leaves the default image.
			if (value instanceof Integer)
				((ImageView) view).setImageResource((Integer) value);
			else
				MyTools.setImageView(value == null ? null : String.valueOf(value), (ImageView) view, defaultDrawableId);
		}
	}
}
