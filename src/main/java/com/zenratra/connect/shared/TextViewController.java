/*
 * Screen that shows a titled block of static text described by the intent's extras. onCreate picks
 * a web-view or text-view layout from the "html" flag. It then fills the view from a raw resource
 * when "resourceID" is present, or otherwise from the asset at "resource", shown as HTML or as
 * scrollable plain text. The CCManager and dialog callbacks do nothing, and reload returns false.
 */
package com.zenratra.connect.shared;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.webkit.WebView;
import android.widget.TextView;

import com.cisco.connect.express.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextViewController extends AbstractViewController {
	
	/**
	 * Reads the resource line by line, ending every line with '\n', including the last; an
	 * IOException while reading gives an empty string instead of partial text.
	 */
	private CharSequence loadRawResource(int resourceID) {
        BufferedReader in=null;
        StringBuilder buffer = new StringBuilder();
        try {
        	Resources res = getResources();
        	InputStream inputStream = res.openRawResource(resourceID);
        	in = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
        } catch (IOException e) {
            return "";
        } finally {
            // Closing the reader also closes the underlying stream; a failure to close is ignored
            // and does not change the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer;
    }
	
    /**
     * Reads an asset the same way as loadRawResource; a missing asset raises IOException and so
     * gives an empty string.
     */
    private CharSequence loadAssetText(String assetPath) {
        BufferedReader in = null;
        StringBuilder buffer = new StringBuilder();
        try {
        	AssetManager assets = getAssets();
        	InputStream inputStream = assets.open(assetPath);
            in = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer;
    }
	
	@Override
	protected void ccManagerReceiveHnapResponse(String nameSpace,
			String methodName, HnapMessage hnapResponse, int errorCode) {}

	@Override
	protected void alertDialogWasDismissed(boolean wantsToContinue) {}

	@Override
	protected void ccManagerReceiveResponse(CCManagerMessage ccmMessage,
			HnapMessage hnapResponse, int errorCode) {}

	@Override
	protected boolean reload() {
		return false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent myIntent = getIntent();
		Bundle extras = myIntent.getExtras();
		
		String title = extras.getString("title");
		String path = extras.getString("resource");
		// getInt returns 0 when the key is absent, so the key test below, not this value, decides
		// which source is used.
		int resourceID = extras.getInt("resourceID");
		
		boolean isHTML = false;
		
		if (extras.containsKey("html")) {
			isHTML = extras.getBoolean("html", false);
		}
		
		int layoutID = (isHTML) ? R.layout.webview : R.layout.textview;
		
		setContentView(layoutID);
		
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText(title);
		
		// A resource ID takes precedence over the asset path and is always rendered as HTML in
		// webResources, whatever the html flag says.
		if (extras.containsKey("resourceID")) {
			WebView wvResources = (WebView) findViewById(R.id.webResources);
			CharSequence text = loadRawResource(resourceID);
			wvResources.loadDataWithBaseURL(null, text.toString(), "text/html", "utf-8", null);
			wvResources.setBackgroundColor(Color.TRANSPARENT);
		} else {
			if (isHTML) {
				WebView wvResources = (WebView) findViewById(R.id.webResources);
				CharSequence text = loadAssetText(path);
				wvResources.loadDataWithBaseURL(null, text.toString(), "text/html", "UTF-8", null);
				wvResources.setBackgroundColor(Color.TRANSPARENT);
			} else {
				TextView tvResources = (TextView) findViewById(R.id.textResources);
				CharSequence text = loadAssetText(path);
				tvResources.setText(text);
				// Lets long plain text scroll inside the TextView.
				tvResources.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}
	}

}
