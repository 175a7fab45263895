package com.zenratra.connect.shared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base class for custom implementation of "show text view" screens, used for showing static text screens and launching web views.
 */

public abstract class AbstractTextViewLaunchingController extends AbstractViewController
{
	public void launchWebView(String url)
	{
		// Uses the system view action, so whichever app handles the URI opens it. Uri.parse does
		// not check that the string is a valid URL.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void launchWebView(String resourceTitle, int resourceID)
	{
		// launch an activity from within another activity
		Intent i = new Intent(this, TextViewController.class);
		// the key will be used on the other side to identify the bundle of information that's being passed
		Bundle bundle = new Bundle();
		// These keys and the html flag must match what TextViewController reads from the extras.
		bundle.putString("title", resourceTitle);
		bundle.putInt("resourceID", resourceID);
		bundle.putBoolean("html", true);
		i.putExtras(bundle);
		
		this.startActivity(i);
	}
}
