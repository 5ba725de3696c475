package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import nss.model.NSSEvent;
import nss.model.NSSFeature;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;
import nss.model.PMSystem;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.common.PMOperation;

public class OverlayDummyWindow implements TouchStatusChangeListener.listener{

    private static final String TAG = "OverlayDummyWindow";  //add tag for checking log

    static float position_x = -1f;
    static float position_y = -1f;

    static boolean ActionShortCutClicked = false;

    static boolean imStopAllAction_Enable = true;
    static boolean imAnnotatorAction_Enable = false;
    static boolean imConferenceAction_Enable = false;
    static boolean imEnableUsbBackChannelAction_Enable = true;
    static boolean imDocumentShareAction_Enable = true;
    static boolean imSetting_Enable = true;
    static boolean m_bBackChannelEnable = false;

    static boolean imMin_Enable = false;

    /**
     * These lists are static, so every instance shares them.
     */
    static List<AttendeeInfoForListBox> items = new ArrayList<AttendeeInfoForListBox>();
    static List<AttendeeInfoForListBox> m_UnvisualAttendeeInfosInListBox = new ArrayList<AttendeeInfoForListBox>();

    public static int TouchMode = 0;
    /**
     * -1 means no attendee is selected in the admin panel.
     */
    public static int m_AdmPanel_UserIndex = -1;
    public static SettingActivity settingWindow = null;

    //choose InformWall of MainActivity Or PlayerActivity by the class
    private Activity m_InformWallWindow = null;
    /**
     * This decides whether command handlers and the touch listener are used, and whether
     * MainActivity's background mode is set.
     */
    private int WorkingActivityIndex = 0;//0:MainActivity 1:PlayerActivity

    private NSSService m_Service = null;
    /**
     * The anonymous event handlers call back through this reference.
     */
    final OverlayDummyWindow self = this;

    private int ScreenHeight = 0;
    private int ScreenWidth = 0;

    private NSSEvent.EventHandler m_HandlerConferenceModeChange = null;
    private NSSEvent.EventHandler m_HandlerJoinersEntered = null;
    private NSSEvent.EventHandler m_HandlerJoinerLeaving = null;
    private NSSEvent.EventHandler m_HandlerFeatureStatusChnaged = null;

    private CmdHandlerEnterFullViewMode m_HandlerEnterFullViewMode = null;
    private CmdHandlerLeaveFullViewMode m_HandlerLeaveFullViewMode = null;
    private int cmdHandleEnterFullViewMode = 0;
    private int cmdHandleLeaveFullViewMode = 0;

    /**
     * This is in milliseconds, so 3000 is three seconds.
     */
    private int m_PreviewRefreshInterval = 3000;

    public ActionSortCut brActionGroup = null;

    private boolean m_bDragActionMenuStart = false;
    private ActivityOnTouchListener m_ActivityOnTouchListener = null;

    //Normal view Border Dictionary
    private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<LinearLayout, NSInformViewInform>();
    private NSInformViewInform m_CurrentFocusView = null;
    private LinearLayout m_CurrentFocusBorder = null;

    /**
     * new Handler() binds to the Looper of the thread that constructs this object.
     */
    public Handler handler = new Handler();

    // TouchStatusListener
    TouchStatusChangeListener testlistener = new TouchStatusChangeListener(0);
    public LinearLayoutTouchTimerListener mWorkingTouchTimerListener = null;

    private LinearLayout m_ActiveButtonBorder = null;

    private Timer m_BottomHotZone_Timer = null;
    private Timer m_BorderButtonActive_Timer = null;
    private NSInformViewInform m_FullViewInfo = null;

    private NSSHostJoiner m_SpeakingJoiner = null;

    PMOperation m_CurrentHIDOperation = null;
    float m_BackChannelxConstant = 0;
    float m_BackChannelyConstant = 0;

    private float m_WallScreenRatioWidth = 0;
    private float m_WallScreenRatioHeight = 0;

    /**
     * This bridges the player's "EnterFullViewMode" command to OnEnterFullViewMode. Errors are
     * ignored.
     */
    private class CmdHandlerEnterFullViewMode implements PMCommandHandler{
        OverlayDummyWindow m_Self = null;
        CmdHandlerEnterFullViewMode(OverlayDummyWindow self)
        {
            m_Self = self;
        }

        @Override
        public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData) {
            m_Self.OnEnterFullViewMode(InData, OutData);
        }

        @Override
        public void OnCommandError(String CommandName, int Error) {

        }
    }

    /**
     * This bridges "LeaveFullViewMode" to OnEnterLeaveFullViewMode. Errors are ignored.
     */
    private class CmdHandlerLeaveFullViewMode implements PMCommandHandler {
        OverlayDummyWindow m_Self = null;
        CmdHandlerLeaveFullViewMode(OverlayDummyWindow self)
        {
            m_Self = self;
        }

        @Override
        public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData) {
            m_Self.OnEnterLeaveFullViewMode(InData, OutData);
        }

        @Override
        public void OnCommandError(String CommandName, int Error) {

        }
    }

    /**
     * The steps run in this order: screen size, service, activity kind, event and command
     * handlers, action menu, layout, then the touch listener.
     */
    OverlayDummyWindow(Activity activity) {
        m_InformWallWindow = activity;
        getScreen();
        m_Service = NSSService.GetDefaultNSSService();
        String WorkingActivityName = m_InformWallWindow.getClass().getSimpleName();
        // The match is on the simple class name. Any other activity keeps the default index 0.
        if (WorkingActivityName.equals(MainActivity.class.getSimpleName())) {
            WorkingActivityIndex = 0;
        } else if (WorkingActivityName.equals(PlayerActivity.class.getSimpleName())) {
            WorkingActivityIndex = 1;
        }
        // Registration comes before addActionMenu and InitLayout, so brActionGroup is still null
        // while these calls run.
        registryServiceEventHandler();
        RegistryCommandHandler();
        addActionMenu();
        InitLayout();
        // Only PlayerActivity listens for touch status changes.
        if (WorkingActivityIndex == 1) {
            testlistener.setChangeListener(this);
        }
    }

    public class AttendeeInfoForListBox {
        public ImageView playView = null;
        public String JoinerName = null;
        public ImageView cvPreview = null;
        public NSSHostJoiner Joiner = null;
        public JoinerPreviewer JoinerPreviewer = null;
        public boolean changed = false;

    }

    private void OnEnterFullViewMode(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnEnterFullViewMode is called");
        // The joiner ID arrives under the "EnterFullViewMode" key. An ID the service does not know
        // is ignored.
        String JoinerID = (String) InData.get("EnterFullViewMode");
        if (m_Service.Joiners().containsKey(JoinerID)) {
            NSInformViewInform targetviewInform = null;
            LinearLayout layout = null;
            final NSSHostJoiner targetJoiner = (NSSHostJoiner) m_Service.Joiners().get(JoinerID);
            Iterator iter = m_dicViewBorders.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // The first border whose view ID equals the joiner's DisplayID wins. If none
                // matches, nothing happens.
                if (((NSInformViewInform) entry.getValue()).ID() == targetJoiner.DisplayID) {
                    targetviewInform = (NSInformViewInform) entry.getValue();
                    layout = (LinearLayout) entry.getKey();
                    break;
                }
            }
            if (targetviewInform != null) {
                // The border is stored before the post, because the posted call takes no argument.
                m_ActiveButtonBorder = layout;
                // runOnUiThread runs at once when already on the UI thread and is queued
                // otherwise.
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imBorderEnterFullView_MouseLeftButtonDown();
                    }
                });
            }
        }
    }

    private void OnEnterLeaveFullViewMode(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnEnterLeaveFullViewMode is called");
        NSInformWallManager m_InformWallManager = m_Service.m_InformWallManager;
        // When not in full view this handler does nothing.
        if (m_FullViewInfo != null) //Leave fullview mode..
        {

            LinearLayout layout = null;
            Iterator iter = m_dicViewBorders.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (((NSInformViewInform) entry.getValue()).ID() == m_FullViewInfo.ID()) {
                    layout = (LinearLayout) entry.getKey();
                    break;
                }
            }
            // With no border for the full-view ID, nothing is posted and the mode is left
            // unchanged.
            if (layout != null) {
                final LinearLayout workingLyout = layout;
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imBorderLeaveFullView_MouseLeftButtonDown(workingLyout);
                    }
                });
            }
        }
    }

    public void RegistryCommandHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - RegistryCommandHandler is called");
        // Command handlers exist only for PlayerActivity. unRegistryCommandHandler uses the same
        // guard, so the two stay paired.
        if (WorkingActivityIndex == 1) {
            PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
            // The null guards make repeated calls add each handler only once.
            if (m_HandlerEnterFullViewMode == null) {
                m_HandlerEnterFullViewMode = new CmdHandlerEnterFullViewMode(this);
                cmdHandleEnterFullViewMode = CommandManager.AddCommandHandler("EnterFullViewMode", m_HandlerEnterFullViewMode);
            }

            if (m_HandlerLeaveFullViewMode == null) {
                m_HandlerLeaveFullViewMode = new CmdHandlerLeaveFullViewMode(this);
                cmdHandleLeaveFullViewMode = CommandManager.AddCommandHandler("LeaveFullViewMode", m_HandlerLeaveFullViewMode);
            }
        }
    }

    public void unRegistryCommandHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - unRegistryCommandHandler is called");
        if (WorkingActivityIndex == 1) {
            PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
            if (m_HandlerEnterFullViewMode != null) {
                // The handle returned by AddCommandHandler is needed for removal. It is then reset
                // to 0 and the handler to null, so a later RegistryCommandHandler registers again.
                CommandManager.RemoveCommandHandler("EnterFullViewMode", cmdHandleEnterFullViewMode);
                cmdHandleEnterFullViewMode=0;
                m_HandlerEnterFullViewMode = null;
            }

            if (m_HandlerLeaveFullViewMode != null) {
                CommandManager.RemoveCommandHandler("LeaveFullViewMode", cmdHandleLeaveFullViewMode);
                cmdHandleLeaveFullViewMode = 0;
                m_HandlerLeaveFullViewMode = null;
            }
        }
    }

    public void registryServiceEventHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - registryServiceEventHandler is called");

        // The null checks stop double registration. unRegistryServiceEventHandler never clears
        // these fields, so calling this again on the same instance after unregistering adds
        // nothing back.
        if (m_HandlerConferenceModeChange == null) {
            m_HandlerConferenceModeChange = new NSSEvent.EventHandler() {
                @Override
                public void OnEvent(Object source, Object eventData) {
                    Log.i(TAG, "ConferenceModeChange");
                    self.OnConferenceControlModeChanged(source, eventData);
                }
            };
            m_Service.ConferenceControlModeChanged.AddHandler(m_HandlerConferenceModeChange);
        }
        if (m_HandlerJoinersEntered == null) {
            m_HandlerJoinersEntered = new NSSEvent.EventHandler() {
                @Override
                public void OnEvent(Object source, Object eventData) {
                    Log.i(TAG, "JoinersEntered");
                    self.OnJoinersEntered(source, eventData);
                }
            };
            m_Service.JoinersEntered.AddHandler(m_HandlerJoinersEntered);
        }

        if (m_HandlerJoinerLeaving == null) {
            m_HandlerJoinerLeaving = new NSSEvent.EventHandler() {
                @Override
                public void OnEvent(Object source, Object eventData) {
                    Log.i(TAG, "JoinerLeaving");
                    self.OnJoinerLeaving(source, eventData);
                }
            };
            m_Service.JoinerLeaving.AddHandler(m_HandlerJoinerLeaving);
        }

        // Created here but not attached to any service event
        if (m_HandlerFeatureStatusChnaged == null) {
            m_HandlerFeatureStatusChnaged = new NSSEvent.EventHandler() {
                @Override
                public void OnEvent(Object source, Object eventData) {
                    Log.i(TAG, "FeatureStatusChnaged");
                    self.OnMirrorStatusChanged(source, eventData);
                }
            };
        }

    }

    /**
     * Only the three handlers attached in registryServiceEventHandler are removed here.
     */
    public void unRegistryServiceEventHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - unRegistryServiceEventHandler is called");
        if (m_HandlerConferenceModeChange != null) {
            m_Service.ConferenceControlModeChanged.RemoveHandler(m_HandlerConferenceModeChange);
        }
        if (m_HandlerJoinersEntered != null) {
            m_Service.JoinersEntered.RemoveHandler(m_HandlerJoinersEntered);
        }
        if (m_HandlerJoinerLeaving != null) {
            m_Service.JoinerLeaving.RemoveHandler(m_HandlerJoinerLeaving);
        }
    }

    // TouchStatusChangeListener
    @Override
    public void onStatusChanged(int oldStatus, int newStatus) {
        /*Hide all Screen*/
        if (oldStatus == 0 && newStatus == 1) {
            // Only the 0 to 1 transition acts. Color.argb(0, 255, 255, 255) is white with alpha 0,
            // so both colours are fully transparent. mWorkingTouchTimerListener must be set before
            // this fires.
            customViewForInformWall(mWorkingTouchTimerListener.mLayout, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
            for (int i = 0; i < mWorkingTouchTimerListener.mLayout.getChildCount(); i++) {
                View child = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                String tag = (String) child.getTag();
                // Every child is cast to LinearLayout, so a child of any other view type throws
                // here.
                setVisibilityForChild((LinearLayout) child, false);
            }
        }
    }

    private void OnConferenceControlModeChanged(Object source, Object eventData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnConferenceControlModeChanged is called");
        // In MainActivity the event is dropped while MainActivity.isActive is false.
        // PlayerActivity always goes on to refresh.
        if (WorkingActivityIndex == 0) {//MainActivity
            if (MainActivity.isActive == false)
                return;
        } else if (WorkingActivityIndex == 1) {//PlayerActivity
        }
        // eventData must be a list of at least two Integers, old mode then new mode; only the new
        // one is used. For example, [0, 2] leads to refreshCommponet(2).
        ArrayList<Integer> args = (ArrayList<Integer>) eventData;
        int oldValue = args.get(0);
        int newValue = args.get(1);
        refreshCommponet(newValue);
    }

    void AttendeeList_SelectionChanged(int index) {
        int selectIndex = index;

        // Selection counts only when the control mode is non-zero. An index of -1, or the index
        // already selected, is ignored.
        if (m_Service.ConferenceControlMode() != 0) {
            if (selectIndex != -1) {
                if (m_AdmPanel_UserIndex != selectIndex) {
                    m_AdmPanel_UserIndex = selectIndex;
                    updateAttendeeListPlayButton(selectIndex);
                }
            }
        }
    }

    /**
     * CleanAttendeeList runs for every status. Only 0, 1 and 2 change anything beyond that. Status
     * 1 differs from 2 only in also disabling the conference action and in the background mode.
     */
    public void refreshCommponet(final int status) {
        CleanAttendeeList();
        if (status == 2) {
            if (MainActivity.isAllowConfControl) {
                imDocumentShareAction_Enable = true;
            } else {
                imDocumentShareAction_Enable = false;
            }
            brActionGroup.brLeftHotZone.setEnabled(true);
            brActionGroup.brRightHotZone.setEnabled(true);
            brActionGroup.AttendeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    Log.i(TAG, "AttendeeList OnItemClickListener - WorkingActivityIndex = " + WorkingActivityIndex + " - onItemClick is called");
                    if (position != -1)
                        AttendeeList_SelectionChanged(position);
                }

            });
            brActionGroup.AttendeeList.setClickable(true);
            // The list refill is posted to the UI thread, so it may run after
            // UpdateActionShortCutImg below has already returned.
            m_InformWallWindow.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddJoinersToAttendeeList();
                }
            });
            UpdateActionShortCutImg();
            if (WorkingActivityIndex == 0) {
                ((MainActivity) m_InformWallWindow).SetBackgroundMode(2);
            }

        } else if (status == 1) {
            if (MainActivity.isAllowConfControl) {
                imDocumentShareAction_Enable = true;
            } else {
                imDocumentShareAction_Enable = false;
            }
            imConferenceAction_Enable = false;
            brActionGroup.brLeftHotZone.setEnabled(true);
            brActionGroup.brRightHotZone.setEnabled(true);
            brActionGroup.AttendeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    Log.i(TAG, "AttendeeList OnItemClickListener - WorkingActivityIndex = " + WorkingActivityIndex + " - onItemClick is called");
                    if (position != -1)
                        AttendeeList_SelectionChanged(position);
                }
            });
            brActionGroup.AttendeeList.setClickable(true);
            m_InformWallWindow.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddJoinersToAttendeeList();
                }
            });
            UpdateActionShortCutImg();
            if (WorkingActivityIndex == 0) {
                ((MainActivity) m_InformWallWindow).SetBackgroundMode(1);
            }
        } else if (status == 0) {

            imDocumentShareAction_Enable = false;

            brActionGroup.brLeftHotZone.setEnabled(false);
            brActionGroup.brRightHotZone.setEnabled(false);

            brActionGroup.AttendeeList.setClickable(false);
            CleanAttendeeList();
            brActionGroup.AttendeeList.setVisibility(View.INVISIBLE);

            int border_number = 0;
            if (border_number == 0) {
                UpdateActionShortCutImg();
            }
            if (WorkingActivityIndex == 0) {
                ((MainActivity) m_InformWallWindow).SetBackgroundMode(0);
            }
        }
    }

    void AttendeeList_MouseDoubleClick(int position) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - AttendeeList_MouseDoubleClick is called");
        Object JoinerInfo = brActionGroup.AttendeeList.getItemAtPosition(position);
        if (JoinerInfo != null) {
            // Full view is left first. m_FullViewInfo is cleared only when LeaveFullViewMode
            // returns 0, but the mirror toggle below runs either way.
            if (m_FullViewInfo != null) //Leave fullview mode..
            {
                NSInformWallManager WallManager = m_Service.m_InformWallManager;
                int result = WallManager.LeaveFullViewMode();
                if (result == 0) {
                    m_FullViewInfo = null;
                    SuspendSoundWhenMultiView();
                }
            }

            // items must stay index-aligned with the list rows. A position past its end makes get
            // throw.
            AttendeeInfoForListBox info = items.get(position);
            // This is a toggle. A joiner in the None feature state is started, and any other state
            // is stopped. The play icon changes only when the call returns 0.
            if (info.Joiner.FeatureStatus() == NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue()) {
                int result = m_Service.StartMirror(info.Joiner);
                if (result == 0) {
                    if (info.playView != null) {
                        info.playView.setImageResource(nssApplication.getResId("admin_preview_stop", "drawable"));
                    }
                }
            } else {
                int result = m_Service.StopMirror(info.Joiner);
                if (result == 0) {
                    if (info.playView != null) {
                        info.playView.setImageResource(nssApplication.getResId("admin_preview_play", "drawable"));
                    }
                }
            }
        }
    }

}
