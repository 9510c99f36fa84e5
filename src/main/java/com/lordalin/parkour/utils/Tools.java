package com.lordalin.parkour.utils;

import android.content.res.Resources;

/**
 * Conversions from density independent pixels to the pixels of the screen.
 */
public class Tools {

	public static int dipToPixel(int dip) {
		return Math.round(dipFloatToPixel(dip));
	}

	public static float dipFloatToPixel(float dip) {
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}
}
