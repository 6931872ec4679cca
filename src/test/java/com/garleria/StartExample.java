/*
 * Drives the app from SplashActivity through each screen it starts, using TestSupport to launch
 * screens and run the main looper, then prints the class and the visible texts of the screen it
 * settles on.
 */
package com.garleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garleria.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server, launches SplashActivity as the
 * launcher does, follows the screens it starts until one stays, and prints that screen.
 * Robolectric is the host here. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		TestSupport.startServer();
		Activity screen = TestSupport.launch(SplashActivity.class);
		while (true)
		{
			Activity current = screen;
			// A screen that starts nothing within 3 seconds counts as settled; a timeout
			// AssertionError from waitFor ends the walk the same way.
			long quiet = System.currentTimeMillis() + 3000;
			Intent[] next = new Intent[1];
			try
			{
				// The lambda stores the started intent in the one-element array, since a lambda
				// cannot assign a local variable.
				TestSupport.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null
						|| System.currentTimeMillis() > quiet);
			} catch (AssertionError e)
			{
				break;
			}
			if (next[0] == null)
				break;
			screen = TestSupport.launch(next[0]);
		}
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Shows:" + text);
	}

	private static void collect(View view, StringBuilder text)
	{
		// GONE and INVISIBLE views are skipped with their whole subtree, so hidden texts are not
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}
}
