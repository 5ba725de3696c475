package com.altavo.nss.multiview;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class OverlayDummyWindow implements TouchStatusChangeListener.listener {

	/**
	 * Holds the shortcut image views of one overlay. The listener classes below are inner classes,
	 * so they read these fields when each event arrives and match the event's view against them by
	 * reference.
	 */
	public class ActionSortCut
    {
        /**
         * Only written into log lines in the code shown here.
         */
        public int m_WorkingActivityIndex = 0;
        /**
         * A field left null never matches, because the framework passes a non-null view to these
         * callbacks. Each listener must be attached to the same instance that is stored here, or
         * no branch runs for that view.
         */
        public ImageView imStopAllAction = null;
        public ImageView imAnnotatorAction = null;
        public ImageView imConferenceAction = null;
        public ImageView imEnableUsbBackChannelAction = null;
        public ImageView imDocumentShareAction = null;
        public ImageView imMin = null;
        public ImageView imSetting = null;
        public ImageView imCloseApp = null;

        // Cleared by a move, so only a press without movement counts as a click
        Boolean isClick = false;

        //onMouseHover
    	public class ActionSortCutOnMouseHoverListener implements View.OnHoverListener
    	{
    		private static final String TAG = "OverlayDummyWindow";
    		@Override
    		public boolean onHover(View v, MotionEvent event)
    		{
    			Log.i(TAG, "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - onHover is called");
    			
    	        // Handle various events for other views
    	        int eventAction = event.getAction();
    	        
                switch (eventAction) { 
                
                case MotionEvent.ACTION_HOVER_ENTER:
                	{
                		Log.i(TAG, "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_HOVER_ENTER is called");
                		// The first matching field wins. If two fields hold the same view, only
                		// the earlier branch runs. A view that matches none is only logged.
                		if (v == imConferenceAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - ACTION_HOVER_ENTER is called");
                			imConferenceAction_MouseEnter();
                		}
                		else if (v == imMin)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imMin - ACTION_HOVER_ENTER is called");
                			imMin_MouseEnter();
                		}
                		else if (v == imCloseApp)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imCloseApp - ACTION_HOVER_ENTER is called");
                			imCloseApp_MouseEnter();
                		}
                		else if (v == imStopAllAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imStopAllAction - ACTION_HOVER_ENTER is called");
                			imStopAllAction_MouseEnter();
                		}
                		else if (v == imAnnotatorAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imAnnotatorAction - ACTION_HOVER_ENTER is called");
                			imAnnotatorAction_MouseEnter();
                		}
                		else if (v == imEnableUsbBackChannelAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_HOVER_ENTER is called");
                			imEnableUsbBackChannelAction_MouseEnter();
                		}
                		else if (v == imDocumentShareAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imDocumentShareAction - ACTION_HOVER_ENTER is called");
                			imDocumentShareAction_MouseEnter();
                		}
                		else if (v == imSetting)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imSetting - ACTION_HOVER_ENTER is called");
                			imSetting_MouseEnter();
                		}
                	}
                    break;
                // Hover moves are only logged and change no state.
                case MotionEvent.ACTION_HOVER_MOVE:
                {
            		Log.i(TAG, "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_HOVER_MOVE is called");
            		
            	}
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                	{
            			Log.i(TAG, "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_HOVER_EXIT is called");
            			if (v == imConferenceAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - ACTION_HOVER_EXIT is called");
                			imConferenceAction_MouseLeave();
                		}
                		else if (v == imMin)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imMin - ACTION_HOVER_EXIT is called");
                			imMin_MouseLeave();
                		}
                		else if (v == imCloseApp)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imCloseApp - ACTION_HOVER_EXIT is called");
                			imCloseApp_MouseLeave();
                		}
                		else if (v == imStopAllAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imStopAllAction - ACTION_HOVER_EXIT is called");
                			imStopAllAction_MouseLeave();
                		}
                		else if (v == imAnnotatorAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imAnnotatorAction - ACTION_HOVER_EXIT is called");
                			imAnnotatorAction_MouseLeave();
                		}
                		else if (v == imEnableUsbBackChannelAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_HOVER_EXIT is called");
                			imEnableUsbBackChannelAction_MouseLeave();
                		}
                		else if (v == imDocumentShareAction)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imDocumentShareAction - ACTION_HOVER_EXIT is called");
                			imDocumentShareAction_MouseLeave();
                		}
                		else if (v == imSetting)
                		{
                			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imSetting - ACTION_HOVER_EXIT is called");
                			imSetting_MouseLeave();
                		}
                	}
            		break;
                }
            	return false;
           
    		}
    	}
    	
    	//onClick
    	public class ActionSortCutOnClickListener implements View.OnClickListener
    	{
    		private static final String TAG = "OverlayDummyWindow";
    		@Override
    		public void onClick(View v)
    		{
    			Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onClick is called");
	    	      
				if (v == imConferenceAction)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - onClick is called");
		      		imConferenceAction_MouseLeftButtonDown();
		      	}
		      	else if (v == imMin)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imMin - onClick is called");
		      		// The minimise button calls minimizeApp() on both paths rather than a
		      		// MouseLeftButtonDown handler.
		      		minimizeApp();
		      	}
		      	else if (v == imCloseApp)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imCloseApp - onClick is called");
		      		imCloseApp_MouseLeftButtonDown();
		      	}
		      	else if (v == imStopAllAction)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imStopAllAction - onClick is called");
		      		imStopAllAction_MouseLeftButtonDown();
		      	}
		      	else if (v == imAnnotatorAction)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imAnnotatorAction - onClick is called");
		      		imAnnotatorAction_MouseLeftButtonDown();
		      	}
		      	else if (v == imEnableUsbBackChannelAction)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - onClick is called");
		      		imEnableUsbBackChannelAction_MouseLeftButtonDown();
		      	}
		      	else if (v == imDocumentShareAction)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imDocumentShareAction - onClick is called");
		      		imDocumentShareAction_MouseLeftButtonDown();
		      	}
		      	else if (v == imSetting)
		      	{
		      		Log.i(TAG, "ActionSortCutOnClickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imSetting - onClick is called");
		      		imSetting_MouseLeftButtonDown();
		      	}
    		}
    	}
    	
        //onTouch
    	public class ActionSortCutOnTouchListener implements View.OnTouchListener
    	{
    		private static final String TAG = "OverlayDummyWindow";
    		@Override
    		public boolean onTouch(View v, MotionEvent ev)
    		{
    			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onTouch is called");
    			// getAction() is not masked, so secondary-pointer events carry index bits and
    			// match none of these cases. They fall through to return true.
    			switch (ev.getAction()) { 
                case MotionEvent.ACTION_DOWN:
	               {
	            	   // On down, every branch only logs. The press is armed for any view, matched
	            	   // or not.
	            	   if (v == imConferenceAction)
	            	   {
	            		   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - ACTION_DOWN is called");
	            	   }
	                   else if (v == imMin)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imMin - ACTION_DOWN is called");
	                   }
	                   else if (v == imCloseApp)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imCloseApp - ACTION_DOWN is called");
	                   }
	                   else if (v == imStopAllAction)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imStopAllAction - ACTION_DOWN is called");
	                   }
	                   else if (v == imAnnotatorAction)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imAnnotatorAction - ACTION_DOWN is called");
	                   }
	                   else if (v == imEnableUsbBackChannelAction)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_DOWN is called");
	                   }
	                   else if (v == imDocumentShareAction)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imDocumentShareAction - ACTION_DOWN is called");
	                   }
	                   else if (v == imSetting)
	                   {
	                	   Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imSetting - ACTION_DOWN is called");
	                   }
	                   isClick = true;
	               } 
	               break;
                case MotionEvent.ACTION_MOVE:
	               {
	            	   // Any reported move cancels the pending click, however small, so the up
	            	   // event will not fire an action.
	            	   isClick = false;
	               } 
	               break;
                case MotionEvent.ACTION_UP:
	               { 
	            	   // Without a clean press the up event falls through to break and is consumed
	            	   // by return true.
	            	   if (isClick)
	                   {
	            		  if (v == imConferenceAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - ACTION_UP is called");
	          	      		// The action fires on release, not on press, even though the handler
	          	      		// names say ButtonDown.
	          	      		imConferenceAction_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imMin)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imMin - ACTION_UP is called");
	          	      		minimizeApp();
	          	      	  }
	          	      	  else if (v == imCloseApp)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imCloseApp - ACTION_UP is called");
	          	      		imCloseApp_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imStopAllAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imStopAllAction - ACTION_UP is called");
	          	      		imStopAllAction_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imAnnotatorAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imAnnotatorAction - ACTION_UP is called");
	          	      		imAnnotatorAction_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imEnableUsbBackChannelAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imEnableUsbBackChannelAction - ACTION_UP is called");
	          	      		imEnableUsbBackChannelAction_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imDocumentShareAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imDocumentShareAction - ACTION_UP is called");
	          	      		imDocumentShareAction_MouseLeftButtonDown();
	          	      	  }
	          	      	  else if (v == imSetting)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imSetting - ACTION_UP is called");
	          	      		imSetting_MouseLeftButtonDown();
	          	      	  }
	            		  // Returning false here lets the view's own handling also see this up
	            		  // event. isClick is not reset; the next down sets it again.
	            		  return false;
	                   }
	               } 
	               break;
	            } 
	            // Also reached for ACTION_CANCEL, which leaves isClick unchanged.
	            return true; 
    		}
    		
    	}
    }
}
