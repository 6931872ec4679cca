/*
 * Inflates a label and an input into this LinearLayout and exposes the input's text; the layout
 * must contain the ids textView and editText, or the constructor fails when setting their texts.
 */
package com.garleria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.activity.R;

/**
 * 带说明文字的输入框(布局 my_edittext_view), 属性 explainText 与 hintText
 */
public class MyEditTextView extends LinearLayout
{
	private TextView textView;
	private EditText editText;

	public MyEditTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_edittext_view, this);
		textView = (TextView) findViewById(R.id.textView);
		editText = (EditText) findViewById(R.id.editText);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEdit);
		textView.setText(a.getString(R.styleable.MyEdit_explainText));
		editText.setHint(a.getString(R.styleable.MyEdit_hintText));
		// The styled attributes are recycled once read; a missing explainText or hintText reads as
		// null and leaves that text empty.
		a.recycle();
	}

	public String getText()
	{
		return editText.getText().toString();
	}

	public void setText(String text)
	{
		editText.setText(text);
	}

	public EditText getEditText()
	{
		return editText;
	}

	public void setHintText(String hint)
	{
		editText.setHint(hint);
	}
}
