/*
 * Keeps one process-wide Activity reference, written by setActivity and read by getActivity under
 * a shared static lock. getActivity returns null until setActivity has been called.
 */
package com.zenratra.connect.shared;

import android.app.Activity;
import android.content.Context;

public class ForegroundActivity
{
	private ForegroundActivity()
    {

    }
 
    private static ForegroundActivity instance = null;
    private Activity activity = null;

    private static Object lock = new Object();
 
    /**
     * Creates the holder lazily. Both callers already hold lock, and Java monitors are reentrant,
     * so the nested synchronized block does not block.
     */
    private static void ensureInstance() 
    {
    	synchronized (lock) 
    	{
    		if(instance == null) 
    		{
    			instance = new ForegroundActivity();
    		} 
    	}
    }
    
    public static Activity getActivity()
 	{
		synchronized (lock) 
        {
        	ensureInstance();  
			return instance.activity;
        }
 	}
    
	public static void runAppForegroundCheck(Activity activity, boolean resume)
 	{
		// Passes the activity as the task's only Context argument.
		new AppForegroundTask(resume).execute(new Context[]{activity});
 	}
    
    
    public static void setActivity(Activity activity) 
    {
    	synchronized (lock) 
        {
    		ensureInstance();
	        instance.activity = activity;
        }
    }
}
