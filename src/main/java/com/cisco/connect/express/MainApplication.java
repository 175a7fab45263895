/*
 * Application subclass that only runs the platform's default onCreate.
 */
package com.cisco.connect.express;

import android.app.Application;

public class MainApplication extends Application
{
    @Override
    public void onCreate()
    {
    	super.onCreate();
    }
}
