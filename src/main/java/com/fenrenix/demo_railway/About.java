/*
 * Shows the fixed about screen without a title bar.
 */
package com.fenrenix.demo_railway;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class About extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, since Android rejects window features once content is
		// set.
		setContentView(R.layout.activity_about);
	}
}
