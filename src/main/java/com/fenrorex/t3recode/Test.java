/*
 * An empty Android activity whose onCreate only runs the base Activity setup.
 */
package com.fenrorex.t3recode;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
