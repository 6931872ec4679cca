package com.garleria;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * The host's part for ActivityGroup screens: Robolectric's own ActivityGroup shadow answers
 * getCurrentActivity() from a field that only tests set; this one lets the group's real
 * LocalActivityManager answer, as a device does.
 */
@Implements(ActivityGroup.class)
public class ShadowLocalActivityGroup extends ShadowChildActivity
{
}
