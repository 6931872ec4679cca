package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garleria.service.MyTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp() throws Exception
	{
		startServer();
	}

	@Test
	public void firstLaunchReachesGuideThenMainGroupWithGallery()
	{
		SplashActivity splash = launch(SplashActivity.class);
		Intent next = waitForStarted(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getStringArrayExtra("images").length);
		assertNotNull(MyTools.vrb);
	}
}
