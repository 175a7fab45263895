package com.zenratra.connect.shared;

import android.view.MotionEvent;
import android.view.View;

//
// PressedStateResetListener 
//
final class PressedStateResetListener implements View.OnTouchListener
{
	PressedStateResetListener(AbstractViewController controller)
	{
		super();
		viewController = controller;
	}
		
	/**
	* Implements OnTouchListener.
	* Clears the pressed state of the selected view when another view is touched.
	*/
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		// A negative selectedIndex means nothing is selected. Touching the selected view itself
		// leaves it pressed.
		if (viewController.selectedIndex >= 0)
		{
			View pressedView = viewController.selectableViews.get(viewController.selectedIndex);
			if (pressedView != null && pressedView != view)
			{
				pressedView.setPressed(false);
				viewController.setPressedViewBackground();
			}
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
	
	//
	// Data Members
	//

	private AbstractViewController viewController;
}
