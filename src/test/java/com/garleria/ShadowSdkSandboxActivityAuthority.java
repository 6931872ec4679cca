/*
 * Shadows a hidden framework class by its name, so it compiles without that class on the
 * classpath; answering false for every intent lets the launch go on as for an ordinary activity.
 */
package com.garleria;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for ActivityGroup screens: LocalActivityManager launches a child through
 * ActivityThread, which asks the package manager whether the intent is an SDK sandbox activity,
 * a question Robolectric's package manager can't answer. No intent of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority
{
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
	{
		return false;
	}
}
