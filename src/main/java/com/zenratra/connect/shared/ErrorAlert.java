package com.zenratra.connect.shared;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * This class is used to log and display errors to the user.
 */
public class ErrorAlert {

	/**
	 * show does nothing until setActivity has been called.
	 */
	private static Activity currentActivity = null;
	private static String lastTitle, lastMessage;

	/**
	 * Detects whether the app is a debug build or release build
	 * 
	 * @param context
	 *            the application context
	 * @returns true if the app is a debug build, false if a release build
	 */
	public static boolean isDebugBuild(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appinfo = pm.getPackageInfo(context.getPackageName(),
				0).applicationInfo;
		// FLAG_DEBUGGABLE comes from the android:debuggable setting in the manifest.
		return (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	/**
	 * Prints an exception's stack trace.
	 * 
	 * @param tag
	 * @param exception
	 */
	public static void logException(String tag, Exception exception) {
		// tag is ignored.
		exception.printStackTrace();
	}

	public static void logMessageError(String tag, int numError) {
	}

	public static void setActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void show(String title, String message) {
		if (currentActivity != null) {
			lastTitle = title;
			lastMessage = message;
			Toast.makeText(
					currentActivity.getApplicationContext(),
					lastTitle + " - " + lastMessage,
					Toast.LENGTH_LONG).show();
		}
	}

	public static void showCCManagerError(CCManagerMessage message, int error) {
		try {
			Context context = ForegroundActivity.getActivity();
			// Only debug builds show the alert. Any exception from the lookup or the toast is
			// swallowed, so this never throws.
			if (ErrorAlert.isDebugBuild(context)) {
				String alertMessage = "Error " + error + " in "
						+ message.toString();
				ErrorAlert.show("Error", alertMessage);
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	public static void showException(Exception exception) {
		try {
			Context context = ForegroundActivity.getActivity();
			if (ErrorAlert.isDebugBuild(context)) {
				show("Exception caught", exception.getClass().getName() + ": "
						+ exception.getMessage());
			}
		} catch (Exception e) {
			// Do nothing
		}
		// Logged in every build, even when showing the alert failed.
		ErrorAlert.logException("Network Manager App", exception);
	}

	public static void showHnapError(String message, int error) {
		try {
			Context context = ForegroundActivity.getActivity();
			if (ErrorAlert.isDebugBuild(context)) {
				String alertMessage = "Error " + error + " in " + message;
				ErrorAlert.show("Error", alertMessage);
			}
		} catch (Exception e) {
			// Do nothing
		}
	}
}
