/*
 * Wraps each extending activity's base context in a CalligraphyContextWrapper, so Calligraphy
 * applies its font handling to views those activities inflate.
 */
package com.abc.resfree;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends ActionBarActivity {
   
	@Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
