/*
 * Declares an activity that adds nothing to SimpleRootActivity.
 */
package com.garleria.activity.myaccount;

import com.garleria.activity.SimpleRootActivity;

public class OrderDetailsActivity extends SimpleRootActivity {
}
