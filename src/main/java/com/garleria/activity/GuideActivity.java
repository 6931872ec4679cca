/*
 * Steps through the guide pages one tap at a time, then opens the main group screen. It forwards
 * the images and link_to extras it was started with unchanged, and it finishes so Back does not
 * return here.
 */
package com.garleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 首次启动的引导页, 最后一页进入主界面
 */
public class GuideActivity extends BaseActivity
{
	private ViewFlipper vf;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addViewToRoot(null);
		vf = (ViewFlipper) findViewById(R.id.image_vf);
		vf.setOnClickListener(this);
		findViewById(R.id.last_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// With three pages, taps on pages 0 and 1 advance, and a tap on page 2 leaves.
		if (vf.getDisplayedChild() < vf.getChildCount() - 1)
		{
			vf.showNext();
			return;
		}
		Intent intent = new Intent(this, GarleriaGroupActivity.class);
		intent.putExtra("images", getIntent().getStringArrayExtra("images"));
		intent.putExtra("link_to", getIntent().getStringArrayExtra("link_to"));
		startActivity(intent);
		finish();
	}
}
