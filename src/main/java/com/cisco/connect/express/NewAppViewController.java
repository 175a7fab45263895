/*
 * Screen describing a newly available app. onCreate fills the name, title, text and button label
 * from the intent extras that MainViewController.showNewApp passes, and keeps the download link.
 * The download button's listener is built with this controller, and openDownloadLink opens the
 * kept link in a viewer.
 */
package com.cisco.connect.express;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenratra.connect.shared.AbstractViewController;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.HnapMessage;

public class NewAppViewController extends AbstractViewController
{
	private TextView appNameText;
	private TextView pageTitleText;
	private TextView pageText;
	private Button downloadButton;
	
	String downloadLink;
	
	private View.OnClickListener downloadClickListener = new NewAppClickListener(this);

	protected boolean reload()
	{
		return false;
	}

	protected void ccManagerReceiveResponse(CCManagerMessage command, HnapMessage response, int errorCode)
	{
	}

	protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newapp);
		
		Bundle extras = getIntent().getExtras();		
		
		appNameText = (TextView)findViewById(R.id.appNameText);
		appNameText.setText(extras.getString("App Name"));
		
		pageTitleText = (TextView)findViewById(R.id.pageTitleText);
		pageTitleText.setText(extras.getString("Page Title"));
		

		pageText = (TextView)findViewById(R.id.pageText);
		pageText.setText(extras.getString("Page Text"));
		
		downloadButton = (Button)findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(downloadClickListener);
		
		String buttonText = extras.getString("Page Download");
		// With no "Page Download" text, the button keeps the label from the layout.
		if (buttonText != null)
		{
			downloadButton.setText(buttonText);
		}
		
		downloadLink = extras.getString("Download Link");
		
	}

	void openDownloadLink()
	{
		// A null link does nothing. If starting the viewer throws, the exception is logged and not
		// passed on.
		if (downloadLink != null)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(downloadLink));
				startActivity(intent);
			}
			catch (Exception e)
			{
				ErrorAlert.logException("New App View", e);
			}
		}
	}

	@Override
	protected void alertDialogWasDismissed(boolean confirmed)
	{
	}
}
