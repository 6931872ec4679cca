/*
 * Base screen with a title bar made of a back image, a title and a right button; subclasses put
 * their own content into the rootContent_ll container through addViewToRoot. It caches the stored
 * phone value as uname on create and again on every resume. Subclasses get helpers to show, hide
 * and label the parts of the bar.
 */
package com.garleria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带标题栏（左按钮、标题、右按钮）的基础页面，
 * 内容添加到 R.id.rootContent_ll 中。
 */
public class SimpleRootActivity extends BaseActivity {
	private ImageView leftButton;
	private Button rightButton;
	private TextView title;
	protected String uname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.simple_root);
		// sp is read right after super.onCreate, so it must be set by then; a missing phone gives
		// an empty uname.
		uname =sp.getString("phone", "");
		ViewGroup rootView = (ViewGroup) findViewById(R.id.rootContent_ll);
		addViewToRoot(rootView);
		leftButton = (ImageView) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.right_btn);
		title = (TextView) findViewById(R.id.title_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on resume picks up a login or logout done on another screen.
		uname =sp.getString("phone", "");
	}

	protected void hideLeftButton() {
		leftButton.setVisibility(View.GONE);
	}

	protected void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	protected void hideTitleBar() {
		findViewById(R.id.titlebar).setVisibility(View.GONE);
	}

	protected void showTitleBar() {
		findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
	}

	protected void showLeftButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	protected void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	protected void setRightText(String text) {
		// Setting the text also makes the button visible, even if it was hidden before.
		showRightButton();
		rightButton.setText(text);
	}

	protected void setTitleText(String text) {
		if(text!=null){
			// Titles longer than seven characters are cut, e.g. a ten-character title shows its
			// first seven plus "...", and a null text leaves the title unchanged.
			if (text.length() > 7) {
				text = text.substring(0, 7) + "...";
			}
			title.setText(text);
		}
	}

	protected void setRightText(int resid) {
		showRightButton();
		rightButton.setText(resid);
	}

	protected void setTitleText(int resid) {
		setTitleText(getString(resid));
	}

	protected ImageView getLeftButton() {
		return leftButton;
	}

	protected Button getRigButton() {
		return rightButton;
	}

	protected TextView getTitleView() {
		return title;
	}

	protected void setLeftImageView(int id) {
		ImageView iv = (ImageView)findViewById(R.id.left_image);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(id);
	}
	
	protected void hideLeftImageView(){
		ImageView iv = (ImageView)findViewById(R.id.left_image);
		iv.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// Subclasses that override onClick call super.onClick to keep this back behavior, as
			// ShareActivity does.
			finish();
			break;
       
		default:
			break;
		}
	}
}
