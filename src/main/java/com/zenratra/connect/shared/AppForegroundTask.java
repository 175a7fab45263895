package com.zenratra.connect.shared;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Checks whether the app is in the foreground; resumes the dlm when in the foreground
 * or pauses it when in the background, depending on the flag given.
 */
final class AppForegroundTask extends AsyncTask<Context, Void, Void>
{
	//
	// INITIALIZERS
	//

	/**
	* Constructor.
	* @param resume true to resume the dlm when in the foreground; false to pause it when in the background.
	*/
	AppForegroundTask(boolean resume)
	{
		super();
		resumeOnForeground = resume;
	}

	//
	// METHODS
	//

	/**
	* Method to check if the application is running in the foreground on an Android device. When
	* the application is determined to be in the foreground, the Device List Manager is resumed.
	* When in the background the Device List Manager is paused.
	* @param contexts The context(s).
	* @return Set to null.
	*/
	@Override
	protected Void doInBackground(Context... contexts)
	{
		// check if any processes are found to be active on the device for this app
		boolean foregroundFlag = false;
		// Only the first context is used; executing with no context throws here.
		Context context = contexts[0].getApplicationContext();
		
		// services process has all the running, active processes on the device
		List<ActivityManager.RunningAppProcessInfo> appProcs = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// A null process list leaves foregroundFlag false, so the app is treated as in the
		// background.
		if (appProcs != null)
		{
			String appPackage = context.getPackageName();
			for(final ActivityManager.RunningAppProcessInfo info : appProcs)
			{
				// A process counts only with foreground importance and a name exactly equal to the
				// package name, so a process with a suffixed name does not match.
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
					info.processName.equals(appPackage) == true)
				{
					foregroundFlag = true;
				}
			}
		}

		// check if foreground or background
		if (foregroundFlag == true)
		{
			// Each task acts in one direction only: a resume task finding the app in the
			// background, or a pause task finding it in the foreground, does nothing.
			if (resumeOnForeground == true)
			{
				try
				{
					// resume the DLM
					CCManager.getInstance().ResumeDLM();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			if (resumeOnForeground == false)
			{
				try
				{
					// on background set appOnBackground and PauseDLM
					CCManager.getInstance().appOnBackground = true;
					// The flag is set first, so it is already true even if PauseDLM throws.
					CCManager.getInstance().PauseDLM();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	//
	// PROPERTIES
	//

	/**
	* Set to true to resume the Device List Manager when the application is in the foreground;
	* set to false to pause it when the application is in the background.
	*/
	boolean resumeOnForeground;
}
