/*
 * Collects the steps the Robolectric tests repeat: starting StubServer and swapping its routes,
 * polling the main looper until a condition holds, and reading the toasts, dialogs and started
 * intents that screens produce. Every wait goes through waitFor, so all share its 10 second limit.
 */
package com.garleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.garleria.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared test steps: the stand-in server, waiting for the app's background loads, following started screens. */
public class TestSupport
{
	public static void startServer() throws Exception
	{
		StubServer.start();
	}

	/** Runs body while the stand-in server answers the address with route, then puts its own route back. */
	public static void withRoute(String name, StubServer.Route route, Runnable body)
	{
		// route returns the route it replaced, which the finally block puts back even when body
		// fails an assertion.
		StubServer.Route own = StubServer.route(name, route);
		try
		{
			body.run();
		} finally
		{
			StubServer.route(name, own);
		}
	}

	/** Runs the main looper until the condition holds (background loads post their answers to it). */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			// Idling runs everything already posted to the main looper, so answers posted by
			// background threads are handled before the check; the 20 ms sleep gives those threads
			// time between polls.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Static, so it lasts across calls and tests; a latest toast equal to it counts as already
	 * seen.
	 */
	private static android.widget.Toast lastToast;

	/** Waits for a toast newer than the one last returned here, and returns its text. */
	public static String waitForToast()
	{
		// Even without a ShadowToast.reset between calls, the same toast is never returned twice.
		waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast);
		lastToast = ShadowToast.getLatestToast();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a dialog (not a loading one) and returns it. */
	public static android.app.AlertDialog waitForDialog()
	{
		// ProgressDialog is itself an AlertDialog, so loading dialogs are excluded by type.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the activity starts another one and returns that intent. */
	public static Intent waitForStarted(Activity activity)
	{
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started screen is reported
		// once.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until the activity starts another one and returns that screen's class name. */
	public static String started(Activity activity)
	{
		return waitForStarted(activity).getComponent().getClassName();
	}

	/** The text of a TextView below root. */
	public static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Creates, starts and resumes the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent)
	{
		try
		{
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create and resume and makes the window visible, as
			// for a screen the system launches.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls)
	{
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Marks the user logged in, as LoginActivity does. */
	public static void login(String phone)
	{
		// Writes the same islogin flag that MyTools.isLogin reads, so screens behind the login
		// gate open directly.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("islogin", true).putString("phone", phone).commit();
	}
}
