/*
 * Stand-in for OpenFeint's score dashboard, which no package registry serves. It only logs that
 * the dashboard opened and counts how often.
 */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	/** How many times the dashboard was opened. */
	public static int opened;

	public static void open() {
		opened++;
		Log.i("Dashboard", "score dashboard opened");
	}
}
