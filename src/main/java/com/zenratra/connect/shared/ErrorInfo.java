/*
 * Maps an error code string to a localized title and details text read from string resources, and
 * holds the code with both texts. Callers use getErrorFromCode with a Context, which picks a
 * resource pair and builds the ErrorInfo. The getters then hand back the stored strings, and there
 * are no setters.
 */
package com.zenratra.connect.shared;

import android.content.Context;

import com.cisco.connect.express.R;

//
// Error code with the localized title and details that describe it
//
public class ErrorInfo
{
	public ErrorInfo(String code, String title, String details)
	{
		this.code = code;
		this.title = title;
		this.details =  details;
	}
	
	static public ErrorInfo getErrorFromCode(Context context, String code)
	{
   	 	// Router-not-found is the fallback pair: a null code or any code not matched below keeps
   	 	// it, so "Timeout" would yield the router-not-found title and details.
   	 	int titleResourceId = R.string.router_not_found_title;
   	 	int detailsResourceId = R.string.router_not_found_details;
   	 	
   	 	if (code != null)
	    {
	    	if ("Wi-Fi Off".equals(code))
	    	{
	    		titleResourceId = R.string.wifi_not_enabled_title;
	    		detailsResourceId = R.string.wifi_not_enabled_details;
	    	}
	    	 	
    	    // The "Wi-Fi Off" test stands alone rather than in this chain, but "Wi-Fi Off" matches
    	    // none of these strings, so its pair is kept.
    	    if ("Wi-Fi NotConnected".equals(code))
    	    {
    	       	titleResourceId = R.string.wifi_not_connected_title;
       	 		detailsResourceId = R.string.wifi_not_connected_details;
    	    }
    	    else if ("RouterNotSupported".equals(code))
    	     {
    	       	titleResourceId = R.string.router_not_supported_title;
       	 		detailsResourceId = R.string.router_not_supported_details;
    	     }
    	    else if ("RebootFailed".equals(code))
   	     	{
   	       		titleResourceId = R.string.reboot_failed_title;
      	 		detailsResourceId = R.string.reboot_failed_details;

   	     	}
	    }
		
		String title = context.getString(titleResourceId);
		String details = context.getString(detailsResourceId);
			
		// The code is stored exactly as passed in, null included.
		return new ErrorInfo(code, title, details);
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDetails()
	{
		return details;
	}
	
	private String code;
	private String title;
	private String details;
}
