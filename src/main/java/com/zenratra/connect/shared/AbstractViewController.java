package com.zenratra.connect.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base class for view controllers that provides basic functionality for registering/receiving callbacks from CCManager.
 */

public abstract class AbstractViewController extends Activity implements Animation.AnimationListener
{
	// touch listener for resetting buttons on unpress
	private View.OnTouchListener touchListener = new PressedStateResetListener(this);
    
	// used to receive top level error/alert notifications
	private ApplicationErrorReceiver errorReceiver = null;
	
	// used to display the "wait" dialog
	private ViewGroup spinnerParent = null;
	/**
	 * Non-null from showSpinner until the fade-out ends in onAnimationEnd.
	 */
	private View spinnerView = null;
	// the spinner that hideSpinner fades out, removed in onAnimationEnd
	private View fadingSpinnerView = null;

	// used for a delayed reload when WiFi is not connected
	private Handler handler = null;
	/**
	 * Kept so onPause can cancel a retry that is still pending.
	 */
	private Runnable reloadRunnable = null;

	// set when the activity has been finished, so we don't get any more async callbacks
	private boolean finished = false;
	
	// object property used to remember if back is enabled
	private boolean backEnabled = true;
	
	// flag indicating weather we should resume DLM upon activity start
	protected boolean mResumesDLM = true;
	
	/**
     * Adds a selectable view to the Selectable views array and adds the specified onClickListener to the view 
     * @param view to add to the array. View can be NULL (in which case it will not be added)
     * @param clickListener to associate with the view. Can be NULL
     */
    protected void addSelectableView(View view, View.OnClickListener clickListener)
    {
    	// Must run after onCreate, which creates selectableViews. A null view is skipped. A view
    	// without a listener can still be selected by trackball but gets no touch listener.
    	if(view != null)
    	{
	    	selectableViews.add(view);
	    	if(clickListener != null)
	    	{
	    		view.setOnClickListener(clickListener);
	    		view.setOnTouchListener(touchListener);
	    	}
    	}
    }

    /**
     * Informs the subclass that the alertDialog was dismissed.
     * @param wantsToContinue true if user wants to continue the operation, false if operation was canceled.
     */
    protected abstract void alertDialogWasDismissed(boolean wantsToContinue);

    /**
     * Callback invoked when a HNAP responded. Implementation is provided by subclasses.
     * @param nameSpace HNAP namespace the action was sent to
     * @param action action performed, e.g. "DeviceInfo"
     * @param result results of action
     * @param errorCode CCManager.SUCCESS, or the error code of the call
     */
    protected abstract void ccManagerReceiveHnapResponse(String nameSpace, String action, HnapMessage result, int errorCode);

    /**
     * Callback invoked when a CCManager operation completed. Implementation is provided by subclasses.
     * @param messageType type of command that finished executing
     * @param result result of the operation executed
     * @param errorCode CCManager.SUCCESS, or the result or error code of the operation
     */
    protected abstract void ccManagerReceiveResponse(CCManagerMessage messageType, HnapMessage result, int errorCode);

    protected void changeSpinnerText(String text)
    {
		// Does nothing when no spinner is showing.
		if(spinnerView != null)
		{
			((TextView)spinnerView.findViewById(com.cisco.connect.express.R.id.textWaitScreen)).setText(text);
		}
    }
    
    /**
     * Clears selectable views array.
     */
    protected void clearSelectableViews()
    {
    	// Resets the selection to -1 so no old index points past the emptied list.
    	selectedIndex = -1;
    	selectableViews.clear();
    }
    
    /**
     * Helper to be called from CCManager callbacks when detecting a network disconnect
     * @param exclusiveController the controller to launch in the same app
     * @param bundle bundle to be passed to the exclusive controller
     */
    protected final void disconnectedFromNetwork(AbstractViewController exclusiveController, Bundle bundle, boolean terminateCache)
    {
    	// clear cache if necessary
    	if (terminateCache) 
    	{
    		// The cache is cleared before the exclusive screen is launched.
    		getCCManagerInstance().clearCache(false);
    	}
    	startViewExclusive(exclusiveController, bundle);
    	
    }
    
    /**
     * Helper to be called from CCManager callbacks when detecting a network disconnect
     * Given messages are available, basic error alerts are made available
     * @param messageType CCManager message type
     * @param errorCode error code to report
     * @param exclusiveController the controller to launch in the same app
     * @param terminateCache clear cache?
     */
    protected final void disconnectedFromNetwork(CCManagerMessage messageType, int errorCode, AbstractViewController exclusiveController, boolean terminateCache)
    {
    	// notify the user and launch the exclusive activity
    	ErrorAlert.showCCManagerError(messageType, errorCode);
    	// No bundle reaches the exclusive controller on this path.
    	disconnectedFromNetwork(exclusiveController, null, terminateCache);
    }
    
    /**
     * Helper to be called from onHnapResponse when detecting a network disconnect
     * Given messages are available, basic error alerts are made available
     * @param command HNAP command
     * @param errorCode error code to report
     * @param exclusiveController the controller to launch in the same app
     * @param terminateCache clear cache?
     */
    protected final void disconnectedFromNetwork(String command, int errorCode, AbstractViewController exclusiveController, boolean terminateCache)
    {
    	// notify the user and launch the exclusive activity
    	ErrorAlert.showHnapError(command, errorCode);
    	disconnectedFromNetwork(exclusiveController, null, terminateCache);
    }
    
    /**
     * Make sure the app knows we are finished
     */
    @Override
    public void finish()
    {
    	// Set before super.finish, so response callbacks that arrive afterwards are dropped.
    	finished = true;
    	super.finish();
    }
    
    /**
     * Helper method to return CCManager instance. Handles exceptions for connecting to CCManager.
     * @return CCManager instance or null
     */
    public CCManager getCCManagerInstance()
    {
    	// Tries getInstance() and then getInstance(false). Returns null only when both throw.
    	CCManager ret = null;
    	try
    	{
    		// get default instance of CCManager
    		ret = CCManager.getInstance();
    	}
    	catch(Exception e)
    	{
    		try
    		{
	    		// fall back to getInstance(false)
	    		ret = CCManager.getInstance(false);
    		}
    		catch(Exception ex)
    		{
    			ret = null;
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * @return Currently selected view (by trackball) index.
     */
    protected int getSelectedViewIndex()
    {
    	return selectedIndex;
    }

    /**
     * Dismiss the "wait" spinner
     */
    protected void hideSpinner()
    {
		if(spinnerView != null)
		{
			// animate transition out
	       	// Fades from 0.75 to fully transparent over 500 ms. The view is removed in
	       	// onAnimationEnd, not here.
	       	AlphaAnimation anim = new AlphaAnimation(0.75f, 0.0f);
	    	anim.setDuration(500);
	        anim.setAnimationListener(this);
	        // a spinner still fading out from an earlier hide goes at once
	        if (fadingSpinnerView != spinnerView)
	        	spinnerParent.removeView(fadingSpinnerView);
	        fadingSpinnerView = spinnerView;
			spinnerView.startAnimation(anim);	
		}
    }
    
    /**
     * Public entry point for dialogs such as NameNewDeviceDialog. It forwards to the subclass
     * hook.
     */
    public final void onAlertDialogDismiss(boolean wantsToContinue)
    {
    	alertDialogWasDismissed(wantsToContinue);
    }
    
    /**
     * Callback when the spinner animation ended
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
    	// Runs when the fade started in hideSpinner ends. A spinner shown during the fade has taken
    	// spinnerView and stays; otherwise clearing the reference makes later hideSpinner calls do
    	// nothing.
    	spinnerParent.removeView(fadingSpinnerView);
    	if (spinnerView == fadingSpinnerView)
    		spinnerView = null;
    } 
    
    /**
     * Callback when the spinner animation repeated
     */
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    } 

    /**
     * Callback when the spinner animation started
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }    
    
    /**
     * override back button pressed to handle it only if back is enabled
     */
    @Override
    public void onBackPressed()
    {
    	// With back disabled the press is swallowed and the screen stays.
    	if (backEnabled)
    	{
	    	// Here the spinner is removed at once, without the fade.
	    	if(spinnerView != null)
			{
				// if we were presenting a spinner, remove it since this ends the screen
	        	spinnerParent.removeView(spinnerView);
			}
			super.onBackPressed();
    	}
    }
    
    /**
     * Override onCreate to initialize the error alert receiver. If a subclass overrides onCreate, 
     * it needs to call super.onCreate() first, (the call is no harm if done by other subclasses).
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Only the first controller created registers itself here. onResume takes over the
        // foreground slot on every resume.
        if (ForegroundActivity.getActivity() == null) {
        	ForegroundActivity.setActivity(this);
        }

    	// initialize error receiver (top level error alerts)
    	errorReceiver = new ApplicationErrorReceiver(this);
    	// Each instance registers its own receiver, and onDestroy unregisters it.
    	errorReceiver.register();
    	// init array for selectable views
    	selectableViews = new Vector();
    	// The vector is created here, so addSelectableView and trackball handling depend on
    	// onCreate having run.
    	selectedIndex = -1;
    }
    
	@SuppressWarnings("unchecked")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if(menu != null && v != null)
		{
			// Flags come from registerViewForContextMenuCutomization. A view with no entry keeps
			// the full menu.
			Integer flags = (Integer)contextMenuFlags.get(v);
			if(flags != null)
			{
				int f = flags.intValue();
				// Each bit removes one item. For example, 0x05 removes copy and add-to-dictionary
				// but keeps cut.
				if((f & CONTEXTMENUCUTOMIZATION_DISABLE_COPY) != 0)
				{
					menu.removeItem(android.R.id.copy);
				}
				if((f & CONTEXTMENUCUTOMIZATION_DISABLE_CUT) != 0)
				{
					menu.removeItem(android.R.id.cut);
				}
				if((f & CONTEXTMENUCUTOMIZATION_DISABLE_ADDTODICTIONARY) != 0)
				{
					menu.removeItem(android.R.id.addToDictionary);
				}
			}

			// The superclass runs after the items are removed. With a null menu or view nothing
			// happens at all.
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	/** 
     * Override onDestroy to do cleanup. If a subclass overrides onDestroy, 
     * it needs to call super.onDestroy() after performing any additional steps.
     */
    @Override
	protected void onDestroy()
    {
    	// Unregistered before super.onDestroy, matching the register call in onCreate.
    	errorReceiver.unregister();
    	super.onDestroy();
	}
    
    /**
     * Override onPause to do cleanup.
     */
    @Override
	public void onPause()
    {
    	// Event delivery stops while the screen is paused. onResume reloads the view when it
    	// returns.
    	getCCManagerInstance().stopListeningForEvents(this);
		// A retry posted by onResume while Wi-Fi was down is cancelled, so it cannot reload a
		// paused screen.
		if ((handler != null) && (reloadRunnable != null))
		{
			handler.removeCallbacks(reloadRunnable);
		}
		super.onPause();
    }
    
    /** 
     * Override onResume to register as foreground activity and reload the view
     */
    @Override
	public void onResume()
    {
    	super.onResume();
    	
    	// Every resumed controller becomes both the foreground activity and the target for error
    	// alerts.
    	ForegroundActivity.setActivity(this);
    	ErrorAlert.setActivity(this);
    	
		// check the wifi connectivity first
		if (CCWiFiManager.getInstance().isWiFiConnected())
		{
			reload();
		}
		else
		{
			// A new Handler is created on each such resume, and ReloadViewTask is posted once
			// after 2000 ms.
			handler = new Handler();
			reloadRunnable = new ReloadViewTask(this);
			handler.postDelayed(reloadRunnable, 2000L);    // retry after 2 secs
		}
    }
        
    @Override
	public void onStart()
    {
    	super.onStart();
		// The background flag is cleared on every start from background. DLM resumes only while
		// mResumesDLM is true.
		if (getCCManagerInstance().appOnBackground) {
			getCCManagerInstance().appOnBackground = false;
			if (mResumesDLM) getCCManagerInstance().ResumeDLM();
		}
    }
    
    @Override
    public void onStop()
    {
    	ForegroundActivity.runAppForegroundCheck(this, false);
    	super.onStop();
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
    	// With no selectable views, trackball events go back to the system unconsumed.
    	if(selectableViews == null || selectableViews.size() <= 0 )
    	{
    		return false;
    	}

    	if(event != null)
    	{
	    	switch(event.getActionMasked())
	    	{
	    		case MotionEvent.ACTION_DOWN :
	    			// A trackball press clicks the selected view. With nothing selected (-1) it is
	    			// not consumed.
	    			if(selectedIndex >= 0 && selectedIndex < selectableViews.size())
	    			{
	    				return selectableViews.get(selectedIndex).performClick();
	    			}
	    			else
	    			{
	    				return false;
	    			}
	    		case MotionEvent.ACTION_MOVE :
	    			// Only the sign of the raw Y value matters: positive moves the selection down
	    			// one, negative moves it up one.
	    			float y = event.getRawY();
	    			if(y > 0)
	    			{
	    				// At the last view, a further move down is consumed but the selection
	    				// stays.
	    				if(selectedIndex < (selectableViews.size() - 1))
	    				{
	    					if(selectedIndex >= 0)
	    					{
	    						selectableViews.get(selectedIndex).setPressed(false);
	    					}
	    					selectableViews.get(++selectedIndex).setPressed(true);
	    					return true;
	    				}
	    				return true;
	    			}
	    			else if(y < 0)
	    			{
	    				// At index 0, a move up is consumed and the selection stays.
	    				if(selectedIndex != 0)
	    				{
	    					if(selectedIndex > 0)
	    					{
	    						selectableViews.get(selectedIndex).setPressed(false);
	    						selectableViews.get(--selectedIndex).setPressed(true);
	    					}
	    					else
	    					{
	    						// Nothing is selected yet, so moving up starts at the last view,
	    						// for example index 4 of 5.
	    						selectedIndex = (selectableViews.size() - 1);
	    						selectableViews.get(selectedIndex).setPressed(true);
	    					}
	    					return true;
	    				}
	    				return true;
	    			}
	    			else
	    			{
	    				return false;
	    			}
	    		// Release and any other action are not consumed.
	    		case MotionEvent.ACTION_UP :
	    		default :
	    			return false;	    	    		
	    	}
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Callback invoked when a CCManager operation completed. Controllers can use this to prevent receiving events out of their context.
	 * Implementation simply calls ccManagerReceiveResponse, subclasses should implement that method instead.
     * @param messageType type of command that finished executing
     * @param result result of the operation executed
     * @param errorCode CCManager.SUCCESS, or the result or error code of the operation
     */
    public final void receiveGenericResponse(CCManagerMessage messageType, HnapMessage result, int errorCode)
    {
    	// Responses that arrive after finish() are dropped.
    	if(!finished)
    	{
    		ccManagerReceiveResponse(messageType, result, errorCode);
    	}
    }
    
    /**
     * Callback invoked when a HNAP responded. Controllers can use this to prevent receiving events out of their context.
	 * Implementation simply calls ccManagerReceiveHnapResponse, subclasses should implement that method instead.
     * @param nameSpace HNAP namespace the action was sent to
     * @param action action performed, e.g. "DeviceInfo"
     * @param result results of action
     * @param errorCode CCManager.SUCCESS, or the error code of the call
     */
    public final void receiveHnapResponse(String nameSpace, String action, HnapMessage result, int errorCode)
    {
    	// Responses that arrive after finish() are dropped.
    	if(!finished)
    	{
    		ccManagerReceiveHnapResponse(nameSpace, action, result, errorCode);
    	}
    }
    
    /**
     * Calls registerForContextMenu for the view
     * @param v. The view for which the cutomization is requested
     * @param contextmenucutomization. The "customization type" that should be performed for the context menu of the view
     */
    @SuppressWarnings("unchecked")
	protected void registerViewForContextMenuCutomization(View v, int contextmenucutomization)
    {
    	if(v != null)
    	{
    		// A second call for the same view replaces its earlier flags.
    		contextMenuFlags.put(v, new Integer(contextmenucutomization));
    		registerForContextMenu(v);
    	}
    }
    
    /**
     * Refreshes the view. Should be implemented by the subclass.
     */
    protected abstract boolean reload();
    
    /**
     * Selects/highlights a specific view, based on its index in the selectable views array. 
     * @param index selectable view index to select
     */
    protected void selectViewAtIndex(int index)
    {
    	// Selecting the current index does nothing. An index out of range unpresses the old view
    	// and sets the selection to -1.
    	if(selectedIndex != index)
    	{
	    	if(selectedIndex >= 0)
	    	{
	    		selectableViews.get(selectedIndex).setPressed(false);
	    	}
	    	if(0 <= index && index < selectableViews.size())
	    	{
	    		selectedIndex = index;
	    		selectableViews.get(selectedIndex).setPressed(true);
	    	}
	    	else
	    	{
	    		selectedIndex = -1;
	    	}
    	}
    }

    /**
     * Called once the selected view was unpressed by a touch elsewhere: the selection is dropped,
     * so the view keeps its normal background.
     */
    void setPressedViewBackground()
    {
    	selectedIndex = -1;
    }

    /**
     * Enable <b>Android</b>-back button
     * @param enable set to false to disable
     */
    protected void setBackEnabled(boolean enable)
    {
    	// Read only by onBackPressed.
    	backEnabled = enable;
    }
    
    /**
     * Present a "wait" spinner.
     */
    public void showSpinner(int parentViewID)
    {
    	spinnerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.cisco.connect.express.R.layout.spinner, null);
    	if(spinnerView != null)
		{
    		// attach the spinner to its parent view
	    	// The parent is kept so the spinner can later be removed from it. The spinner fills
	    	// the whole parent.
	    	spinnerParent = (ViewGroup)findViewById(parentViewID);
			spinnerParent.addView(spinnerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));               	
		}
    }
    
    /**
     * Present a "wait" spinner with the given text.
     */
    public void showSpinner(int parentViewID, String text)
    {
    	spinnerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.cisco.connect.express.R.layout.spinner, null);
        ((TextView)spinnerView.findViewById(com.cisco.connect.express.R.id.textWaitScreen)).setText(text);
    	if(spinnerView != null)
		{
    		// attach the spinner to its parent view
	    	spinnerParent = (ViewGroup)findViewById(parentViewID);
			spinnerParent.addView(spinnerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));               	
		}
    }
    
    /**
     * Starts the concrete subclass of an abstract view controller, without having any intent or extras
     */
    public void start(Activity parent)
    {
		// The intent names this object's class, so the instance serves only as a type. A new
		// activity of that class is started from parent.
		Intent i = new Intent().setClass(parent, this.getClass());
		parent.startActivity(i);
    }
    
    /**
     * Starts the concrete subclass of an abstract view controller, using the specified parent activity and data bundle
     * @param parent owner activity
     * @param data parameters - passed to the child activity as Intent extras
     */
    public void start(Activity parent, Bundle data)
    {
		Intent i = new Intent().setClass(parent, this.getClass());
		// A null bundle starts the activity without extras.
		if(data != null)
		{
			i.putExtras(data);
		}
		parent.startActivity(i);    	
    }
    
    /**
     * Helper to launch an activity that runs "exclusively" in the application
     * @param exclusiveController the controller to launch
     * @param bundle bundle to be passed to the exclusive controller
     */
    protected final void startViewExclusive(AbstractViewController exclusiveController, Bundle bundle)
    {
    	// With a null controller nothing happens, not even hiding the spinner.
    	if(exclusiveController != null)
    	{
    		// kill any wait screen that might be around
    		hideSpinner();
    		// clear the error receiver and launch the exclusive activity
        	sendBroadcast(new Intent(this.getString(com.cisco.connect.express.R.string.error_receiver_id)));
        	// The spinner fade and the broadcast both happen before the new activity starts.
        	exclusiveController.start(this, bundle);
    	}
    }
	
    //
    // tracball-related variables/methods
    //
	// array of views and selection, for trackball
    Vector<View> selectableViews = null;
    /**
     * -1 means no view is selected.
     */
    int selectedIndex = -1;
    
    //
    // Context menu customization
	HashMap contextMenuFlags = new HashMap();
    /**
     * Bit flags combined with OR. Each one removes a single context menu item.
     */
    protected int CONTEXTMENUCUTOMIZATION_DISABLE_COPY = 0x01;
    protected int CONTEXTMENUCUTOMIZATION_DISABLE_CUT = 0x02;
    protected int CONTEXTMENUCUTOMIZATION_DISABLE_ADDTODICTIONARY = 0x04;
    /**
     * Value 0x07, which removes all three items.
     */
    protected int CONTEXTMENUCUTOMIZATION_ISPASSOWRD = CONTEXTMENUCUTOMIZATION_DISABLE_COPY | CONTEXTMENUCUTOMIZATION_DISABLE_CUT | CONTEXTMENUCUTOMIZATION_DISABLE_ADDTODICTIONARY;

	/**
	 * Listener for activity foreground/background state changes
	 *
	 */
	public interface AbstractViewControllerListener
	{
		/**
		 * Called with foreground true or false for the state the activity entered.
		 */
		public void onActivityStateChange(Activity activity, boolean foreground);
	}
}
