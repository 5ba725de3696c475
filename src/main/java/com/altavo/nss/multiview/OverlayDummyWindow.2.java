package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nss.model.AppSetting;
import nss.model.NSSEvent;
import nss.model.NSSFeature;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;
import nss.translator.PMPlayer.PMPlayerAndroid;

/**
 * Overlay action bar and attendee list for one activity, chosen by WorkingActivityIndex (0 uses
 * main_layout, 1 uses player_activity_framelayout). The enable flags and both attendee lists are
 * static, so every instance reads and writes the same state.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener{	
	static boolean imStopAllAction_Enable = true;
	static boolean imAnnotatorAction_Enable = false;
	static boolean imConferenceAction_Enable = false;
	static boolean imEnableUsbBackChannelAction_Enable = true;
    static boolean imDocumentShareAction_Enable = true;
    static boolean imSetting_Enable = true;
    
    static boolean m_bBackChannelEnable = false;
	
	static boolean imMin_Enable = false;
	
	static List<AttendeeInfoForListBox> items = new ArrayList<AttendeeInfoForListBox>();	
	static List<AttendeeInfoForListBox> m_UnvisualAttendeeInfosInListBox = new ArrayList<AttendeeInfoForListBox>();
	/**
	 * -1 means no attendee row is selected.
	 */
	public static int m_AdmPanel_UserIndex = -1;
	
	public class AttendeeInfoForListBox{
		public ImageView playView = null;
        public String JoinerName = null;
        public ImageView cvPreview = null;
        public NSSHostJoiner Joiner = null;
        public JoinerPreviewer JoinerPreviewer = null;
        public boolean changed = false;
	};

	private Activity m_InformWallWindow = null;
    private int WorkingActivityIndex = 0;
	private NSSService m_Service = null;
	
	private int ScreenHeight = 0;
    private int ScreenWidth = 0;
    
    private NSSEvent.EventHandler m_HandlerFeatureStatusChnaged = null;
    
    private int m_PreviewRefreshInterval = 3000;
    
    public ActionSortCut brActionGroup = null;
    
    private ActivityOnTouchListener m_ActivityOnTouchListener = null;
    
    /**
     * Returns without effect until addActionMenu has created brActionGroup. Each enable flag picks
     * the normal or the _gray drawable. The conference icon follows mode 0 versus any other mode.
     */
    public void UpdateActionShortCutImg()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - UpdateActionShortCutImg is called");
    	
    	if(brActionGroup == null) return;
    	
		//conference
		if(imConferenceAction_Enable)
    	{
			if(m_Service.ConferenceControlMode() == 0)
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable", "drawable"));
	    	}
	    	else
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferenceenable", "drawable"));
	    	}
    	}
		else
		{
			if(m_Service.ConferenceControlMode() == 0)
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable_gray", "drawable"));
	    	}
	    	else
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferenceenable_gray", "drawable"));
	    	}
		}
		
		//annotator
		if(imAnnotatorAction_Enable)
    	{
    		brActionGroup.imAnnotatorAction.setImageResource(nssApplication.getResId("annotator", "drawable"));
    	}
    	else
    	{
    		brActionGroup.imAnnotatorAction.setImageResource(nssApplication.getResId("annotator_gray", "drawable"));
    	}	
		
		//backchannel
		if(imEnableUsbBackChannelAction_Enable)
    	{
			if(m_bBackChannelEnable)
	    	{
	    		brActionGroup.imEnableUsbBackChannelAction.setImageResource(nssApplication.getResId("backchannelenable", "drawable"));
	    	}
	    	else
	    	{
	    		brActionGroup.imEnableUsbBackChannelAction.setImageResource(nssApplication.getResId("backchanneldisable", "drawable"));
	    	}	    	
    	}
    	else
    	{
    		// When the action is disabled, the gray enable icon is shown whatever
    		// m_bBackChannelEnable holds.
    		brActionGroup.imEnableUsbBackChannelAction.setImageResource(nssApplication.getResId("backchannelenable_gray", "drawable"));
    	}	
		
		//docment share
		if(imDocumentShareAction_Enable)
    	{
			if(m_Service.ConferenceControlMode() == 0)
			{
				brActionGroup.imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare", "drawable"));
			}
			else
			{
				// The connecting variant appears only in a non-zero conference mode with at least
				// one joiner.
				if(m_Service.Joiners().size() >= 1)
		    	{
					brActionGroup.imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare_connecting", "drawable"));
		    	}
				else
				{
					brActionGroup.imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare", "drawable"));
				}
			}	    	
    	}
    	else
    	{
    		brActionGroup.imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare_gray", "drawable"));
    	} 
		
		//stop all
		if(imStopAllAction_Enable)
    	{
    		brActionGroup.imStopAllAction.setImageResource(nssApplication.getResId("stopall", "drawable"));
    	}
    	else
    	{
    		brActionGroup.imStopAllAction.setImageResource(nssApplication.getResId("stopall_gray", "drawable"));
    	}
    	
		//min
		brActionGroup.imMin.setImageResource(nssApplication.getResId("minapp", "drawable"));
		
		// setting
		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting", "drawable"));
		}else{
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting_gray", "drawable"));
		}
			
		//close
		brActionGroup.imCloseApp.setImageResource(nssApplication.getResId("closeapp", "drawable"));
    }
    
    
    private void OnJoinersEntered(Object source, Object eventData)
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnJoinersEntered is called");
    	
    	// On activity 0, joiner events are ignored while MainActivity is not active. Activity 1
    	// has no such gate.
    	if(WorkingActivityIndex == 0)
    	{
    		if(MainActivity.isActive == false)
    		{
    			return;
    		}    		
    	}
    	else if(WorkingActivityIndex == 1)
    	{
    	}
    	
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnJoinersEntered is called 2");
    	
    	// Icons are refreshed only while at least one joiner remains.
    	if(m_Service.Joiners().size() >= 1)
    	{
    		UpdateActionShortCutImg();
    	}
    	
		NSSHostJoiner info = (NSSHostJoiner) ((ArrayList) eventData).get(0);
    	
    	// Only conference modes 1 and 2 list the joiner. The status handler below is attached in
    	// every mode.
    	if(m_Service.ConferenceControlMode() == 2 || m_Service.ConferenceControlMode() == 1)
        {
            AttendeeInfoForListBox joinerInfo = new AttendeeInfoForListBox();
            joinerInfo.JoinerName = info.JoinerID;
            joinerInfo.Joiner = info;

            // Every entry goes into both lists. The unvisual list is where
            // OnAttendeeListBoxGeneratorStatusChanged looks for entries that still need a
            // previewer.
            m_UnvisualAttendeeInfosInListBox.add(joinerInfo);
            items.add(joinerInfo);
            brActionGroup.itemAdapter.notifyDataSetChanged();
        }
    	
    	info.FeatureStatusChanged.AddHandler(m_HandlerFeatureStatusChnaged);
    }
    
    private void OnJoinerLeaving(Object source, Object eventData)
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnJoinerLeaving is called");
    	
    	if(WorkingActivityIndex == 0)
    	{
    		if(MainActivity.isActive == false)
    		{
    			return;
    		}    		
    	}
    	else if(WorkingActivityIndex == 1)
    	{
    	}
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnJoinerLeaving is called 2");
    	
    	if(m_Service.Joiners().size() >= 1)
    	{
    		UpdateActionShortCutImg();
    	}
    	
    	// The leaving event carries the joiner ID string, not the joiner object.
    	String JoinerID = (String) ((ArrayList) eventData).get(0);
    	
    	AttendeeInfoForListBox info = null;
    	boolean bFound = false;
    	// Linear search by JoinerName; the first match wins.
    	for(int i = 0 ; i < items.size() ; i++)
        {
            info = items.get(i);
            if(info.JoinerName.equals(JoinerID))
            {
            	bFound = true;
            	break;
            }
        }
    	
    	// Unregister through info.Joiner before it is set to null. Stop the previewer before
    	// dropping it, and remove the entry from both lists so they stay in step.
    	if(bFound)
    	{
    		info.Joiner.FeatureStatusChanged.RemoveHandler(m_HandlerFeatureStatusChnaged);
            if(info.JoinerPreviewer != null)
            {
                info.JoinerPreviewer.StopPreview();
                info.JoinerPreviewer = null;
            }
            info.Joiner = null;

            m_UnvisualAttendeeInfosInListBox.remove(info);
            items.remove(info);
            brActionGroup.itemAdapter.notifyDataSetChanged();
    	}
    }
    
    private void OnMirrorStatusChanged(Object source, Object eventData)
    {
        NSSHostJoiner joiner = (NSSHostJoiner)source;
        ArrayList<Integer> values = (ArrayList)eventData;
        // eventData holds two states: index 0 is the old state and index 1 is the new one.
        int oldValue = values.get(0);
        int newValue = values.get(1);

        if (m_Service.ConferenceControlMode() != 0)
        {
            //check between play and stop
            AttendeeInfoForListBox info = null;
            Boolean bFound = false;
            for (int i = 0; i < items.size(); i++)
            {
                info = items.get(i);
                if (info.JoinerName == joiner.JoinerID)
                {
                    bFound = true;
                    break;
                }
            }

            if (bFound)
            {
            	ImageView button = (ImageView)info.playView;
                if (button != null)
                {
                    // None shows play and Running shows stop. Preparing, Suspend, Stopping and a
                    // resume from Suspend to Running leave the icon unchanged.
                    if(newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue())
                    {
                        button.setImageResource(nssApplication.getResId("admin_preview_play", "drawable"));
                    }
                    else if(newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Preparing.getValue() ||
                    		(oldValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue() && newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue()))
                    {
                        
                    }
                    else if(newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
                    {
                        button.setImageResource(nssApplication.getResId("admin_preview_stop", "drawable"));
                    }
                    else if(newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue())
                    {
                        
                    }
                    else if (newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Stopping.getValue())
                    {
                    	
                    }
                }
            }
        }
    }
    
    
    void AttendeeList_PlayButtonClick()
    {
    	// Play acts on the currently selected row index, not on the row whose button was clicked.
    	AttendeeList_MouseDoubleClick(m_AdmPanel_UserIndex);
    }
    

    void updateAttendeeListPlayButton(int index)
    {
    	AttendeeInfoForListBox info_select = null;
    	// An index of -1 or an empty list means nothing is selected, and every play button is
    	// hidden below.
    	if(index != -1 && items.size() > 0)
    	{
    		info_select = items.get(index);
    	}

    	String selectJoinerID = null; 
    	if(info_select != null)
    	{
    		selectJoinerID = info_select.JoinerName;
    	}
    	
    	int i;
    	for(i=0;i<items.size();i++)
    	{
    		AttendeeInfoForListBox info = items.get(i);
    		// Any state other than None shows the stop icon.
    		if (info.Joiner.FeatureStatus() == NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue())
            {
            	info.playView.setImageResource(nssApplication.getResId("admin_preview_play", "drawable"));            	
            }
            else
            {
            	info.playView.setImageResource(nssApplication.getResId("admin_preview_stop", "drawable"));
            }
    		
    		if(selectJoinerID != null)
    		{
    			if(info.JoinerName.equals(selectJoinerID))
	    		{
	        		info.playView.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			info.playView.setVisibility(View.INVISIBLE);
	    		}
        	}
        	else
        	{
        		info.playView.setVisibility(View.INVISIBLE);
        	}
    	}
    }
    
    
    void AddJoinersToAttendeeList()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - AddJoinersToAttendeeList is called");
    	
    	// Entries are appended without a duplicate check, so calling this twice without
    	// CleanAttendeeList lists each joiner twice.
    	for (Map.Entry<String, Object> entry : m_Service.Joiners().entrySet()) 
    	{
    		NSSHostJoiner joiner = (NSSHostJoiner)entry.getValue();
            AttendeeInfoForListBox joinerInfo = new AttendeeInfoForListBox();
            joinerInfo.JoinerName = joiner.JoinerID;
            joinerInfo.Joiner = joiner;

            m_UnvisualAttendeeInfosInListBox.add(joinerInfo);
            items.add(joinerInfo);
            brActionGroup.itemAdapter.notifyDataSetChanged();
    	}
    }

	
    void CleanAttendeeList()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - CleanAttendeeList is called");
    	// Previewers are stopped before their references are dropped. Joiner references are
    	// cleared before the list itself is emptied.
    	m_UnvisualAttendeeInfosInListBox.clear();
        for (int i = 0; i < items.size(); i++)
        {
        	AttendeeInfoForListBox info = (AttendeeInfoForListBox)items.get(i);
            if(info.JoinerPreviewer != null)
            {
                info.JoinerPreviewer.StopPreview();
                info.JoinerPreviewer = null;
            }
            info.Joiner = null;
        }
        items.clear();
    }
    
    void OnAttendeeListBoxGeneratorStatusChanged()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnAttendeeListBoxGeneratorStatusChanged is called");
    	
    	// tmpContainer is the same list, not a copy. Entries stay in it after binding, and the
    	// JoinerPreviewer == null test keeps a bound entry from being bound again.
    	List<AttendeeInfoForListBox> tmpContainer = m_UnvisualAttendeeInfosInListBox;
        for (int i = 0; i < tmpContainer.size(); i++)
        {
        	AttendeeInfoForListBox info = (AttendeeInfoForListBox)tmpContainer.get(i);
        	// An entry is bound only once its cvPreview is set. If Init fails, JoinerPreviewer
        	// stays null, so the next status change tries again.
        	if (info.cvPreview != null && info.JoinerPreviewer == null)
            {
        		boolean isbound = BindCanvasFromAttendeeList(info);
        		if(isbound)
        		{
        			brActionGroup.itemAdapter.notifyDataSetChanged();
        		}
            }
        }
    }
    
    private boolean BindCanvasFromAttendeeList(final AttendeeInfoForListBox item)
    {
    	boolean bound = false;
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - BindCanvasFromAttendeeList is called");
    	
    	ImageView playButton = (ImageView)item.playView;
    	if(playButton != null)
    	{
    		// The click listener is attached even when the previewer fails to start.
    		playButton.setOnClickListener(new View.OnClickListener() {
			     
			    @Override
			     public void onClick(View arg0) {
			    	AttendeeList_PlayButtonClick();
			     }
			});
    	}    	
    	
    	ImageView canvas = (ImageView)item.cvPreview;
    	if(canvas != null)
    	{
    		JoinerPreviewer Previewer = new JoinerPreviewer(item.JoinerName,
                    m_Service.GetPMSystem().m_PMPlayer,
                    item.Joiner.JoinerPBC);
            boolean noerr = Previewer.Init();
            if(noerr)
            {
                item.JoinerPreviewer = Previewer;
                // The refresh interval is passed by value. A later setPreviewRefreshInterval does
                // not reach a previewer that has already started.
                Previewer.StartPreview(m_InformWallWindow, canvas ,0 ,m_PreviewRefreshInterval);
                bound = true;
            }
    	}
    	
    	return bound;
    }
    
    public int getWorkingActivityIndex()
    {
    	return WorkingActivityIndex;
    }
    
    private void getScreen()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - getScreen is called");
    	
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	m_InformWallWindow.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
    	ScreenHeight = displayMetrics.heightPixels;
        ScreenWidth = displayMetrics.widthPixels;
    }
    
    public void RegistryTouchEventToLayout()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - RegistryTouchEventToLayout is called");

    	m_ActivityOnTouchListener = new ActivityOnTouchListener();
    	// Index values other than 0 and 1 register no touch listener.
    	if(WorkingActivityIndex == 0)
    	{
    		FrameLayout gdWinContainer = (FrameLayout) m_InformWallWindow.findViewById(nssApplication.getResId("main_layout","id"));
    		gdWinContainer.setOnTouchListener(m_ActivityOnTouchListener);		
    	}
    	else if(WorkingActivityIndex == 1)
    	{
    		FrameLayout gdWinContainer = (FrameLayout) m_InformWallWindow.findViewById(nssApplication.getResId("player_activity_framelayout","id"));
    		gdWinContainer.setOnTouchListener(m_ActivityOnTouchListener);		
    	}
    }
    
    public void minimizeApp()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - minimizeApp is called");
    	
    	// Activity 0 sends the home intent. Activity 1 raises imMin_Enable and then runs the
    	// stop-all path.
    	if(WorkingActivityIndex == 0)
    	{
    		Intent startMain = new Intent(Intent.ACTION_MAIN);
    		startMain.addCategory(Intent.CATEGORY_HOME);
    		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		m_InformWallWindow.startActivity(startMain);    		
    	}
    	else if(WorkingActivityIndex == 1)
    	{
    		imMin_Enable = true;
    		imStopAllAction_MouseLeftButtonDown();
    	}
    }
    
    public int getPreviewRefreshInterval()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - getPreviewRefreshInterval is called");
    	return m_PreviewRefreshInterval;
    }
    
    public void setPreviewRefreshInterval(int value)
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - setPreviewRefreshInterval is called");
    	// Only stores the value; previews that are already running are not restarted.
    	if(m_PreviewRefreshInterval != value)
    	{
    		m_PreviewRefreshInterval = value;
    	}
    }
    
    private void InitLayout()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - InitLayout is called");

    	// InitLayout overwrites the shared enable flags: stop-all, backchannel and document share
    	// go off, while annotator and conference follow the MainActivity permissions. The flags
    	// must be set before UpdateActionShortCutImg reads them. brActionGroup must already exist,
    	// because the label and login code lines below dereference it directly.
    	imStopAllAction_Enable = false;
    	if(MainActivity.isAllowAnnotatorControl)
		{
    		imAnnotatorAction_Enable = true;
		}
    	else
    	{
    		imAnnotatorAction_Enable = false;
    	}
    	if(MainActivity.isAllowConfControl)
		{
    		imConferenceAction_Enable = true;
		}
    	else
    	{
    		imConferenceAction_Enable = false;
    	}
    	imEnableUsbBackChannelAction_Enable = false;
        imDocumentShareAction_Enable = false;
        imSetting_Enable = true;
    	UpdateActionShortCutImg();

    	boolean bLabelVisible = false;
		String bLabelValue = MainActivity.parseXmlFile("position", "DeviceName", "LabelVisible");

		if (bLabelValue != null)
		{
			// Only the exact value "1" shows the label. A missing or other value keeps it hidden.
			bLabelVisible = "1".equals(bLabelValue) ? true : false;
		}

		if(bLabelVisible == true)
		{
			// A null label becomes empty. The label is joined to the device name with no
			// separator, so "Room" and "X" give "RoomX".
			String DeviceLabel = MainActivity.parseXmlFile("position", "DeviceName", "Label");
			if (DeviceLabel == null) {
				DeviceLabel = "";
			}
			
			brActionGroup.tv_InfoBarDeviceName.setText(DeviceLabel
					+ PMPlayerAndroid.getDeviceRepresentName());
		}
		else
		{
			brActionGroup.tv_InfoBarDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
		}
		// show loginCode
		AppSetting m_Setting = AppSetting.GetDefaultSetting();
		// A CodeSwitch of 0 hides the login code; any other value writes LoginCode into the view.
		if (m_Setting.CodeSwitch() == 0) {
			brActionGroup.tv_InfoBarLoginCode.setVisibility(View.INVISIBLE);

		} else {
			brActionGroup.tv_InfoBarLoginCode.setText(m_Setting.LoginCode());
		}
    }
    
    private void addActionMenu()
    {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - addActionMenu is called");
        
        brActionGroup = new ActionSortCut(m_InformWallWindow ,WorkingActivityIndex);
    }
    

    private void imConferenceAction_MouseLeave()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imConferenceAction_MouseLeave is called");
    	
    	// Hover icons change only while conference control is enabled. Otherwise the gray icon set
    	// by UpdateActionShortCutImg stays.
    	if(imConferenceAction_Enable)
    	{
	    	if(m_Service.ConferenceControlMode() == 0)
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable", "drawable"));
	    	}
	    	else
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferenceenable", "drawable"));
	    	}
    	}
    }
    
    private void imConferenceAction_MouseEnter()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imConferenceAction_MouseEnter is called");
    	if(imConferenceAction_Enable)
    	{
	    	if(m_Service.ConferenceControlMode() == 0)
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable_o", "drawable"));
	    	}
	    	else
	    	{
	    		brActionGroup.imConferenceAction.setImageResource(nssApplication.getResId("conferenceenable_o", "drawable"));
	    	}
    	}
    }
    
    private void imMin_MouseEnter()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imMin_MouseEnter is called");
    	brActionGroup.imMin.setImageResource(nssApplication.getResId("minapp_o", "drawable"));
    }
    
    private void imMin_MouseLeave()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imMin_MouseLeave is called");
    	brActionGroup.imMin.setImageResource(nssApplication.getResId("minapp", "drawable"));
    }
    
    private void imCloseApp_MouseEnter()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imCloseApp_MouseEnter is called");
    	brActionGroup.imCloseApp.setImageResource(nssApplication.getResId("closeapp_o", "drawable"));
    }
    
    private void imCloseApp_MouseLeave()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imCloseApp_MouseLeave is called");
    	brActionGroup.imCloseApp.setImageResource(nssApplication.getResId("closeapp", "drawable"));
    }
}
