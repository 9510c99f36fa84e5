package com.lordalin.parkour.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the about text; back returns to the menu.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.about_text);
		setContentView(text);
	}
}
