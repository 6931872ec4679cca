/*
 * Replaces getParent on every Activity by reading the framework's private mParent field through
 * ReflectionHelpers, so the answer is whatever the framework stored when attaching the activity,
 * null for a top-level screen.
 */
package com.garleria;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for ActivityGroup screens: a screen started by a group's LocalActivityManager
 * has that group as its parent, as on a device (Robolectric's shadow answers only a parent that
 * a test set).
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity
{
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent()
	{
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
