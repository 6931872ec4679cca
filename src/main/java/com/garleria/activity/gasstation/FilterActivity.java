/*
 * Declares an empty screen whose behaviour comes entirely from SimpleRootActivity.
 */
package com.garleria.activity.gasstation;

import com.garleria.activity.SimpleRootActivity;

public class FilterActivity extends SimpleRootActivity{
}
