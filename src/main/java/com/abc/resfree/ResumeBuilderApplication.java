/*
 * Sets Calligraphy's app-wide default font at startup, using the roboto_light string as the font
 * path and R.attr.fontPath as its attribute.
 */
package com.abc.resfree;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ResumeBuilderApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        CalligraphyConfig.initDefault( getString(R.string.roboto_light), R.attr.fontPath);
    }


}
