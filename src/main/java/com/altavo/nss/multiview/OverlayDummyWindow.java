/*
 * Builds and drives an overlay on top of either MainActivity or PlayerActivity, chosen once from
 * the activity's class name. The overlay has a draggable action menu of icons, left, right and
 * bottom hot zones that reveal an attendee list and an information bar, and, on the player, one
 * border view per wall view. Each border shows per-view buttons and forwards touch, mouse and key
 * input to the focused view as HID back-channel operations. Service events and the player commands
 * EnterFullViewMode and LeaveFullViewMode update shared state and post view changes through
 * runOnUiThread. The icon enable flags and attendee lists are static, so every instance shares
 * them, while m_dicViewBorders maps each border layout to its view information. The constructor
 * must read the screen size before ActionSortCut is built and build it before InitLayout.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import nss.model.AppSetting;
import nss.model.NSSEvent;
import nss.model.NSSFeature;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;
import nss.model.PMSystem;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.PMPlayer.PMDefs;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.PMOperation;
import nss.utils.ObjectPtr;

public class OverlayDummyWindow implements TouchStatusChangeListener.listener{

    private static final String TAG = "OverlayDummyWindow";  //add tag for checking log

    /**
     * Last translation of the action menu after a drag, written by the menu button's move handler.
     * They are static, so a rebuilt ActionSortCut can restore the spot in retPosition. Both stay
     * -1 until the first drag, and retPosition applies them only when neither is -1, so the
     * position computed by transform is kept until then.
     */
    static float position_x = -1f;
    static float position_y = -1f;

    /**
     * Whether the eight menu icons are expanded. setAllWidgetsVisibility flips it on each tap of
     * the menu button, and resetAllWidgetsVisibility reads it when a menu is rebuilt, so a new
     * instance opens in the same expanded or collapsed state as the last one.
     */
    static boolean ActionShortCutClicked = false;

    /**
     * Enable flags for each menu icon, shared by every instance because they are static.
     * UpdateActionShortCutImg picks the normal or _gray drawable from them, and the hover and
     * click handlers act only while the flag is true. InitLayout, refreshComponent, SetWallViews
     * and ViewAcquired rewrite them as the mirror and conference state changes, so a new handler
     * must leave them consistent with those methods.
     */
    static boolean imStopAllAction_Enable = true;
    static boolean imAnnotatorAction_Enable = false;
    static boolean imConferenceAction_Enable = false;
    static boolean imEnableUsbBackChannelAction_Enable = true;
    static boolean imDocumentShareAction_Enable = true;
    static boolean imSetting_Enable = true;
    /**
     * Back-channel switch toggled by the back-channel icon. OpenBackchannelWhenReady binds an HID
     * operation only while it is true, the long-press runnable fires only while it is true, and
     * the bottom hot zone refuses to show the information bar when both this and
     * imEnableUsbBackChannelAction_Enable are true.
     */
    static boolean m_bBackChannelEnable = false;

    /**
     * Set to true by minimizeApp on the player path just before it stops all mirrors.
     */
    static boolean imMin_Enable = false;

    /**
     * Backing list of the attendee ListView; addHotZone passes it to ItemAdapter, so the adapter
     * shows exactly these entries. Being static, it is shared by every instance. Add and remove
     * paths follow their changes with itemAdapter.notifyDataSetChanged so the list view is
     * redrawn.
     */
    static List<AttendeeInfoForListBox> items = new ArrayList<AttendeeInfoForListBox>();
    /**
     * Holds the same entry objects as items, added and removed alongside it.
     * OnAttendeeListBoxGeneratorStatusChanged walks this list to start a preview for each entry
     * whose cvPreview exists but which has no JoinerPreviewer yet.
     */
    static List<AttendeeInfoForListBox> m_UnvisualAttendeeInfosInListBox = new ArrayList<AttendeeInfoForListBox>();

    /**
     * Selects how addActionShortCutEventHandler and removeActionShortCutEventHandler wire the menu
     * icons: 0 attaches click and hover listeners, 1 attaches click listeners only. Any other
     * value attaches and removes nothing.
     */
    public static int TouchMode = 0;
    /**
     * Index into items of the attendee chosen in the list, or -1 for none. The play button,
     * AttendeeList_PlayButtonClick and updateAttendeeListPlayButton all act on this index, so it
     * must stay within items when the list shrinks.
     */
    public static int m_AdmPanel_UserIndex = -1;
    /**
     * The settings popup currently shown, or null. imSetting_MouseLeftButtonDown dismisses any
     * existing one before creating a new one, so clicks do not stack popups.
     */
    public static SettingActivity settingWindow = null;

    //choose InformWall of MainActivity Or PlayerActivity by the class
    private Activity m_InformWallWindow = null;
    /**
     * Set in the constructor by comparing the activity's simple class name; an activity matching
     * neither name stays at 0 and follows the MainActivity path. Many methods branch on it because
     * the two activities have different root FrameLayout ids and only the player builds the
     * inform-wall frame that holds border views.
     */
    private int WorkingActivityIndex = 0;//0:MainActivity 1:PlayerActivity

    /**
     * Service instance taken from NSSService.GetDefaultNSSService in the constructor; it supplies
     * joiners, the conference mode, mirror control and the inform-wall manager.
     */
    private NSSService m_Service = null;
    /**
     * Reference captured by the anonymous service event handlers so their callbacks reach this
     * instance's private methods.
     */
    final OverlayDummyWindow self = this;

    /**
     * Display size in pixels, filled by getScreen as the constructor's first step. ActionSortCut
     * uses them to size the hot zones, attendee list and information bar, and the resolution
     * transforms divide them by the wall resolution.
     */
    private int ScreenHeight = 0;
    private int ScreenWidth = 0;

    /**
     * Event handler objects kept so the same instances can be detached later. The null checks in
     * registryServiceEventHandler create each one only once, so calling it again adds no duplicate
     * handler.
     */
    private NSSEvent.EventHandler m_HandlerConferenceModeChange = null;
    private NSSEvent.EventHandler m_HandlerJoinersEntered = null;
    private NSSEvent.EventHandler m_HandlerJoinerLeaving = null;
    private NSSEvent.EventHandler m_HandlerFeatureStatusChanged = null;

    /**
     * Command handler objects and the handles returned by AddCommandHandler. RemoveCommandHandler
     * needs the handle, so unRegistryCommandHandler passes it back and resets it to 0; the handler
     * field is set to null so RegistryCommandHandler can register again.
     */
    private CmdHandlerEnterFullViewMode m_HandlerEnterFullViewMode = null;
    private CmdHandlerLeaveFullViewMode m_HandlerLeaveFullViewMode = null;
    private int cmdHandleEnterFullViewMode = 0;
    private int cmdHandleLeaveFullViewMode = 0;

    /**
     * Interval argument given to JoinerPreviewer.StartPreview for every preview bound by
     * BindCanvasFromAttendeeList. The int is passed by value, so changing this later affects only
     * previews started afterwards.
     */
    private int m_PreviewRefreshInterval = 3000;

    /**
     * Holder of all overlay views other than borders, created in addActionMenu. Most icon,
     * hot-zone and list methods dereference it, so they can run only after the constructor has
     * reached addActionMenu.
     */
    public ActionSortCut brActionGroup = null;

    /**
     * ActivityOnTouchListener moves the action menu by the drag distance only while this is true.
     */
    private boolean m_bDragActionMenuStart = false;
    private ActivityOnTouchListener m_ActivityOnTouchListener = null;

    //Normal view Border Dictionary
    private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<LinearLayout, NSInformViewInform>();
    /**
     * View under the latest touch or hover enter, with its border in m_CurrentFocusBorder.
     * OpenBackchannelWhenReady reads this view's Rect and ID to bind the HID operation, and
     * ViewRelease clears both fields when that view is released so input is no longer forwarded to
     * it.
     */
    private NSInformViewInform m_CurrentFocusView = null;
    private LinearLayout m_CurrentFocusBorder = null;

    /**
     * Handler bound to the looper of the thread that constructs this object. TouchTimeTask and
     * ListViewTouchTimeTask post their view changes through it instead of touching views from the
     * timer thread.
     */
    public Handler handler = new Handler();

    // TouchStatusListener
    TouchStatusChangeListener m_TouchStatusListener = new TouchStatusChangeListener(0);
    /**
     * Border listener that last took a finger press or hover enter. When another border is
     * touched, this one's frame and buttons are hidden first, and the window-level onStatusChanged
     * hides its layout on a 0 to 1 change, so it must be set before that change.
     */
    public LinearLayoutTouchTimerListener mWorkingTouchTimerListener = null;

    /**
     * Border whose buttons were last shown. The zoom-out, close and EnterFullViewMode paths act on
     * this border and then set it to null, so a second click without a new touch does nothing.
     */
    private LinearLayout m_ActiveButtonBorder = null;

    /**
     * Timer and current task that hide the information bar, joiner names and full-view button
     * after MainActivity.BottomHotZoneTime seconds. brBottomHotZone_MouseEnter cancels the current
     * task and schedules a new one on the same timer.
     */
    private Timer m_BottomHotZone_Timer = null;
    private TimerTask m_BottomHotZone_Task = null;
    private Timer m_BorderButtonActive_Timer = null;
    /**
     * View currently shown full screen, or null in multi-view. It is set only after
     * EnterFullViewMode returns 0 and cleared after LeaveFullViewMode returns 0 or when
     * ChangeViewAppearance reports mode 2; button visibility, frame drawing and the bottom hot
     * zone all branch on it.
     */
    private NSInformViewInform m_FullViewInfo = null;

    /**
     * Joiner whose sound ResumeSoundWhenFullView turned on, so SuspendSoundWhenMultiView can mute
     * that same joiner when full view ends.
     */
    private NSSHostJoiner m_SpeakingJoiner = null;

    /**
     * HID operation of the focused view. Every Border_* input method checks it first and sends
     * nothing while it is null, so binding or clearing this field is what turns the back channel
     * on or off.
     */
    PMOperation m_CurrentHIDOperation = null;
    /**
     * Scale factors from border pixels to the HID coordinate range, set together with
     * m_CurrentHIDOperation in OpenBackchannelWhenReady and multiplied into every mouse coordinate
     * sent.
     */
    float m_BackChannelxConstant = 0;
    float m_BackChannelyConstant = 0;

    /**
     * Ratios of local screen size to the wall's HDMI resolution. 0 means not computed yet; the
     * first call of either resolution transform fills both, and they are then reused for the life
     * of this object.
     */
    private float m_WallScreenRatioWidth = 0;
    private float m_WallScreenRatioHeight = 0;

    /**
     * Adapter that routes the player command EnterFullViewMode to OnEnterFullViewMode of the
     * instance it was built with. OnCommandError has no body.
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
     * Adapter that routes the player command LeaveFullViewMode to OnEnterLeaveFullViewMode of the
     * instance it was built with. OnCommandError has no body.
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
     * Order matters. getScreen fills the sizes ActionSortCut uses for its hot zones, addActionMenu
     * creates brActionGroup, and InitLayout then writes into its icons and information bar. The
     * activity index is decided before RegistryCommandHandler and addActionMenu because both
     * branch on it.
     */
    OverlayDummyWindow(Activity activity) {
        m_InformWallWindow = activity;
        getScreen();
        m_Service = NSSService.GetDefaultNSSService();
        String WorkingActivityName = m_InformWallWindow.getClass().getSimpleName();
        // An activity that matches neither simple name keeps the default 0 and is treated as
        // MainActivity by every branch below.
        if (WorkingActivityName.equals(MainActivity.class.getSimpleName())) {
            WorkingActivityIndex = 0;
        } else if (WorkingActivityName.equals(PlayerActivity.class.getSimpleName())) {
            WorkingActivityIndex = 1;
        }
        // Service event handlers are attached before the views exist; a joiner event arriving
        // before addActionMenu finishes would find brActionGroup still null.
        registryServiceEventHandler();
        RegistryCommandHandler();
        addActionMenu();
        InitLayout();
        if (WorkingActivityIndex == 1) {
            // Only the player listens to its own window-level touch status; onStatusChanged then
            // hides the working border when that status goes from 0 to 1.
            m_TouchStatusListener.setChangeListener(this);
        }
    }

    /**
     * Attendee information for one entry of the attendee list
     */
    public class AttendeeInfoForListBox {
        /**
         * The play control image
         */
        public ImageView playView = null;
        /**
         * The joiner name
         */
        public String JoinerName = null;
        /**
         * The preview image
         */
        public ImageView cvPreview = null;
        /**
         * The joiner
         */
        public NSSHostJoiner Joiner = null;
        /**
         * The JoinerPreviewer handler
         */
        public JoinerPreviewer JoinerPreviewer = null;
        /**
         * The changed status in an item
         */
        public boolean changed = false;
    }// end of public class AttendeeInfoForListBox

    /**
     * Runs when the player receives EnterFullViewMode; InData's EnterFullViewMode entry holds a
     * joiner ID. The border whose view ID equals that joiner's DisplayID becomes the active
     * border, and the zoom-out action is posted to the UI thread. An unknown joiner or a joiner
     * with no border does nothing, and OutData is not written.
     */
    private void OnEnterFullViewMode(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnEnterFullViewMode is called");
        String JoinerID = (String) InData.get("EnterFullViewMode");
        if (m_Service.Joiners().containsKey(JoinerID)) {
            NSInformViewInform targetviewInform = null;
            LinearLayout layout = null;
            final NSSHostJoiner targetJoiner = (NSSHostJoiner) m_Service.Joiners().get(JoinerID);
            // View IDs live in the map's values, not its keys, so a linear scan is used; the first
            // border whose view ID matches wins.
            Iterator iter = m_dicViewBorders.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (((NSInformViewInform) entry.getValue()).ID() == targetJoiner.DisplayID) {
                    targetviewInform = (NSInformViewInform) entry.getValue();
                    layout = (LinearLayout) entry.getKey();
                    break;
                }
            }
            if (targetviewInform != null) {
                // Set before posting because imBorderEnterFullView_MouseLeftButtonDown reads
                // m_ActiveButtonBorder and clears it when done; if a touch changes the field
                // before the post runs, the newer border is used.
                m_ActiveButtonBorder = layout;
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imBorderEnterFullView_MouseLeftButtonDown();
                    }
                });
            }
        }
    }

    /**
     * Runs when the player receives LeaveFullViewMode. Only when a view is full screen does it
     * find that view's border by ID and post the leave action for it on the UI thread. InData and
     * OutData are not used, and nothing happens in multi-view.
     */
    private void OnEnterLeaveFullViewMode(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnEnterLeaveFullViewMode is called");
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
            if (layout != null) {
                final LinearLayout workingLayout = layout;
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imBorderLeaveFullView_MouseLeftButtonDown(workingLayout);
                    }
                });
            }
        }
    }

    /**
     * Registers both full-view command handlers with the player's command manager, only for the
     * player activity. The null checks make a second call a no-op, so the same handler is never
     * added twice.
     */
    public void RegistryCommandHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - RegistryCommandHandler is called");
        if (WorkingActivityIndex == 1) {
            PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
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

    /**
     * Reverses RegistryCommandHandler for the player, passing back the saved handles. Handles
     * return to 0 and handler fields to null, which lets a later RegistryCommandHandler register
     * fresh objects.
     */
    public void unRegistryCommandHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - unRegistryCommandHandler is called");
        if (WorkingActivityIndex == 1) {
            PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
            if (m_HandlerEnterFullViewMode != null) {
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

    /**
     * Creates each service event handler once and attaches the conference mode, joiner entered and
     * joiner leaving handlers to the service. The feature status handler is instead attached to
     * each joiner's own FeatureStatusChanged event in OnJoinersEntered and removed in
     * OnJoinerLeaving.
     */
    public void registryServiceEventHandler() {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - registryServiceEventHandler is called");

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
        if (m_HandlerFeatureStatusChanged == null) {
            m_HandlerFeatureStatusChanged = new NSSEvent.EventHandler() {
                @Override
                public void OnEvent(Object source, Object eventData) {
                    Log.i(TAG, "FeatureStatusChanged");
                    self.OnMirrorStatusChanged(source, eventData);
                }
            };
        }

    }

    /**
     * Detaches the three service-level handlers added by registryServiceEventHandler. Per-joiner
     * feature status handlers are not touched here; OnJoinerLeaving removes those one joiner at a
     * time.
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
            // On a change from 0 to 1 the working border's frame is drawn fully transparent with a
            // 10 px stroke, and each child row's buttons are hidden. mWorkingTouchTimerListener
            // must already be set, which the touch and hover paths do before raising status.
            customViewForInformWall(mWorkingTouchTimerListener.mLayout, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
            // Each child of a border is one of the two row layouts made by
            // addImageViewToLinearLayout, which is why every child is cast to LinearLayout.
            for (int i = 0; i < mWorkingTouchTimerListener.mLayout.getChildCount(); i++) {
                View child = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                setVisibilityForChild((LinearLayout) child, false);
            }
        }
    }

    /**
     * Handles the service's conference mode change. On MainActivity the event is dropped while
     * MainActivity.isActive is false, so a change made while that activity is in the background is
     * not reflected in its overlay.
     */
    private void OnConferenceControlModeChanged(Object source, Object eventData) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnConferenceControlModeChanged is called");
        if (WorkingActivityIndex == 0) {//MainActivity
            if (MainActivity.isActive == false)
                return;
        } else if (WorkingActivityIndex == 1) {//PlayerActivity
        }
        // eventData must be a list of at least two Integers, old mode then new mode; only the new
        // one is used. For example, [0, 2] leads to refreshComponent(2).
        ArrayList<Integer> args = (ArrayList<Integer>) eventData;
        int newValue = args.get(1);
        refreshComponent(newValue);
    }

    /**
     * Records a new list selection only outside mode 0 and only when the index differs from the
     * stored one; then the play controls are refreshed so only that row shows its control. Index
     * -1 is ignored, so a selection is never cleared here.
     */
    void AttendeeList_SelectionChanged(int index) {
        int selectIndex = index;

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
     * Applies a conference control mode to the attendee list and icons. The list is cleared first.
     * Modes 2 and 1 enable the side hot zones and list clicks and reload joiners; mode 0 disables
     * them and hides the list. On MainActivity the background mode follows the same number. Any
     * other status only clears the list.
     */
    public void refreshComponent(final int status) {
        CleanAttendeeList();
        // Mode 2 leaves imConferenceAction_Enable as it is, while mode 1 clears it, so the
        // conference icon can switch back to 0 only from mode 2.
        if (status == 2) {
            if (MainActivity.isAllowConfControl) {
                imDocumentShareAction_Enable = true;
            } else {
                imDocumentShareAction_Enable = false;
            }
            // Side hot zones start disabled on MainActivity; enabling them lets their clicks open
            // the attendee list.
            brActionGroup.brLeftHotZone.setEnabled(true);
            brActionGroup.brRightHotZone.setEnabled(true);
            // A new item click listener replaces the previous one on each refresh; position -1 is
            // skipped before reaching AttendeeList_SelectionChanged.
            brActionGroup.AttendeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    Log.i(TAG, "AttendeeList OnItemClickListener - WorkingActivityIndex = " + WorkingActivityIndex + " - onItemClick is called");
                    if (position != -1)
                        AttendeeList_SelectionChanged(position);
                }

            });
            brActionGroup.AttendeeList.setClickable(true);
            // Filling the list is posted to the UI thread because AddJoinersToAttendeeList
            // notifies the adapter after each entry.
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

            // Mode 0 turns document sharing off and lets the conference icon act only if
            // conference control is allowed.
            imDocumentShareAction_Enable = false;
            imConferenceAction_Enable = MainActivity.isAllowConfControl;

            brActionGroup.brLeftHotZone.setEnabled(false);
            brActionGroup.brRightHotZone.setEnabled(false);

            // The list stops taking clicks and is hidden, and it is cleared a second time before
            // hiding.
            brActionGroup.AttendeeList.setClickable(false);
            CleanAttendeeList();
            brActionGroup.AttendeeList.setVisibility(View.INVISIBLE);

            UpdateActionShortCutImg();
            if (WorkingActivityIndex == 0) {
                ((MainActivity) m_InformWallWindow).SetBackgroundMode(0);
            }
        }
    }

    /**
     * Toggles mirroring for the joiner at position. Full view is left first if active, which also
     * mutes the full-view joiner. A joiner whose feature state is None is started, any other state
     * is stopped, and the play icon changes only when the service returns 0. getItemAtPosition
     * returns null for -1, so no selection means nothing happens.
     */
    void AttendeeList_MouseDoubleClick(int position) {
        Log.i(TAG, "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - AttendeeList_MouseDoubleClick is called");
        Object JoinerInfo = brActionGroup.AttendeeList.getItemAtPosition(position);
        if (JoinerInfo != null) {
            if (m_FullViewInfo != null) //Leave fullview mode..
            {
                NSInformWallManager WallManager = m_Service.m_InformWallManager;
                int result = WallManager.LeaveFullViewMode();
                if (result == 0) {
                    m_FullViewInfo = null;
                    SuspendSoundWhenMultiView();
                }
            }

            // position must index items; the adapter is built on items, so a non-null item from
            // the ListView means the index is in range.
            AttendeeInfoForListBox info = items.get(position);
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

    
    /**
     * Chooses each icon's drawable from its enable flag and, for conference and document share,
     * the service state. Example: conference allowed and mode 2 gives conferenceenable; not
     * allowed in mode 0 gives conferencedisable_gray. Minimize and close always get their normal
     * image. ActionSortCut.init calls this before brActionGroup is assigned, so that call returns
     * at once.
     */
    public void UpdateActionShortCutImg()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - UpdateActionShortCutImg is called");
    	
    	// brActionGroup is null until ActionSortCut's constructor has returned.
    	if(brActionGroup == null) return;
    	
		//conference
		if(imConferenceAction_Enable)
    	{
			// The conference image shows the current mode: disable for mode 0, enable for any
			// other mode, with a _gray variant when the icon is turned off.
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
			// Enabled back channel shows its on or off state; the disabled icon uses one gray
			// image for both states.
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
    		brActionGroup.imEnableUsbBackChannelAction.setImageResource(nssApplication.getResId("backchannelenable_gray", "drawable"));
    	}	
		
		//docment share
		if(imDocumentShareAction_Enable)
    	{
			// Document share: mode 0 shows the plain image, while other modes show
			// documentshare_connecting once at least one joiner is present, e.g. mode 2 with 3
			// joiners.
			if(m_Service.ConferenceControlMode() == 0)
			{
				brActionGroup.imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare", "drawable"));
			}
			else
			{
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
    
    
    /**
     * Handles a joiner joining; eventData is a list whose first element is the new NSSHostJoiner.
     * In modes 1 and 2 an entry named by its JoinerID is added to both attendee lists. The
     * per-joiner feature status handler is attached in every mode, so OnMirrorStatusChanged sees
     * that joiner's mirror state changes. On MainActivity the event is dropped while the activity
     * is inactive.
     */
    private void OnJoinersEntered(Object source, Object eventData)
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnJoinersEntered is called");
    	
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
    	
    	// Icons are redrawn only when at least one joiner exists, which updates the document share
    	// image for the new count.
    	if(m_Service.Joiners().size() >= 1)
    	{
    		UpdateActionShortCutImg();
    	}
    	
		// Only the first element of eventData is read; further joiners in the same event are not
		// added here.
		NSSHostJoiner info = (NSSHostJoiner) ((ArrayList) eventData).get(0);
    	
    	if(m_Service.ConferenceControlMode() == 2 || m_Service.ConferenceControlMode() == 1)
        {
            AttendeeInfoForListBox joinerInfo = new AttendeeInfoForListBox();
            joinerInfo.JoinerName = info.JoinerID;
            joinerInfo.Joiner = info;

            // The same object goes into both lists so later removals by reference affect both.
            m_UnvisualAttendeeInfosInListBox.add(joinerInfo);
            items.add(joinerInfo);
            brActionGroup.itemAdapter.notifyDataSetChanged();
        }
    	
    	// The handler is added directly, even when no list entry was created, so every joiner seen
    	// here gets it.
    	info.FeatureStatusChanged.AddHandler(m_HandlerFeatureStatusChanged);
    }
    
    /**
     * Handles a joiner leaving; eventData's first element is the leaving joiner's ID, matched
     * against each entry's JoinerName, which holds the JoinerID. When found, the feature status
     * handler is detached, any preview stopped, the joiner reference dropped and the entry removed
     * from both lists before the adapter is notified.
     */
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
    	
    	String JoinerID = (String) ((ArrayList) eventData).get(0);
    	
    	AttendeeInfoForListBox info = null;
    	boolean bFound = false;
    	// After the loop, info holds the last entry tried even when none matched, so bFound
    	// decides whether it is the leaving joiner.
    	for(int i = 0 ; i < items.size() ; i++)
        {
            info = items.get(i);
            if(info.JoinerName.equals(JoinerID))
            {
            	bFound = true;
            	break;
            }
        }
    	
    	if(bFound)
    	{
    		// The handler is detached before Joiner is set to null, because the event belongs to
    		// that joiner object.
    		info.Joiner.FeatureStatusChanged.RemoveHandler(m_HandlerFeatureStatusChanged);
            if(info.JoinerPreviewer != null)
            {
                info.JoinerPreviewer.StopPreview();
                info.JoinerPreviewer = null;
            }
            info.Joiner = null;

            // remove works by reference, and both lists hold the same entry object, so one object
            // leaves both.
            m_UnvisualAttendeeInfosInListBox.remove(info);
            items.remove(info);
            brActionGroup.itemAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Handles a joiner's FeatureStatusChanged: source is that joiner and eventData holds old then
     * new state. Outside mode 0 the matching row's play icon shows play when the state becomes
     * None and stop when it becomes Running. Running after Suspend keeps the icon, and Preparing,
     * Suspend and Stopping change nothing. Example: old Preparing, new Running sets stop.
     */
    private void OnMirrorStatusChanged(Object source, Object eventData)
    {
        NSSHostJoiner joiner = (NSSHostJoiner)source;
        ArrayList<Integer> values = (ArrayList)eventData;
        int oldValue = values.get(0);
        int newValue = values.get(1);

        // In mode 0 the attendee list is cleared, so there is no row to update.
        if (m_Service.ConferenceControlMode() != 0)
        {
            //check between play and stop
            AttendeeInfoForListBox info = null;
            Boolean bFound = false;
            for (int i = 0; i < items.size(); i++)
            {
                info = items.get(i);
                if (info.JoinerName.equals(joiner.JoinerID))
                {
                    bFound = true;
                    break;
                }
            }

            if (bFound)
            {
            	ImageView button = info.playView;
                // Rows not yet drawn by the adapter may have no playView; those are skipped and
                // updateAttendeeListPlayButton sets them later.
                if (button != null)
                {
                    // Branch order matters: the Suspend-to-Running case is tested before the plain
                    // Running case, so it is not caught by the stop branch.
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
    
    
    /**
     * Acts on the selected entry only. With m_AdmPanel_UserIndex at -1, getItemAtPosition returns
     * null and nothing is toggled.
     */
    void AttendeeList_PlayButtonClick()
    {
    	AttendeeList_MouseDoubleClick(m_AdmPanel_UserIndex);
    }
    

    /**
     * Refreshes every row's play or stop image from its joiner's feature state and shows the
     * control only on the selected row. With index -1 or an empty list every control is hidden.
     * Example: items [A, B] and index 1 hides A's control and shows B's. Each row's Joiner and
     * playView are dereferenced, so they are expected to be set.
     */
    void updateAttendeeListPlayButton(int index)
    {
    	AttendeeInfoForListBox info_select = null;
    	// The selected entry is found by index, then compared by JoinerName below, so duplicate
    	// names would all show their control.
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
    
    
    /**
     * Appends one entry per current service joiner, named by JoinerID, and notifies the adapter
     * after each one. It does not clear the lists first; refreshComponent clears them before
     * posting this, so joiners are not listed twice.
     */
    void AddJoinersToAttendeeList()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - AddJoinersToAttendeeList is called");
    	
    	for (Map.Entry<String, Object> entry : m_Service.Joiners().entrySet()) 
    	{
    		NSSHostJoiner joiner = (NSSHostJoiner)entry.getValue();
            AttendeeInfoForListBox joinerInfo = new AttendeeInfoForListBox();
            joinerInfo.JoinerName = joiner.JoinerID;
            joinerInfo.Joiner = joiner;

            // Both lists receive the same object, matching OnJoinersEntered.
            m_UnvisualAttendeeInfosInListBox.add(joinerInfo);
            items.add(joinerInfo);
            brActionGroup.itemAdapter.notifyDataSetChanged();
    	}
    }

	
    /**
     * Stops every running preview and drops joiner references, then empties both lists. The
     * adapter is not notified here, so the ListView keeps showing old rows until a later
     * notifyDataSetChanged.
     */
    void CleanAttendeeList()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - CleanAttendeeList is called");
    	m_UnvisualAttendeeInfosInListBox.clear();
        for (int i = 0; i < items.size(); i++)
        {
        	AttendeeInfoForListBox info = items.get(i);
            if(info.JoinerPreviewer != null)
            {
                info.JoinerPreviewer.StopPreview();
                info.JoinerPreviewer = null;
            }
            // Dropping the joiner reference means code that still holds this entry must check
            // Joiner for null.
            info.Joiner = null;
        }
        items.clear();
    }
    
    /**
     * Called on ListView layout changes in modes 1 and 2. For each entry that has a cvPreview but
     * no JoinerPreviewer it binds a previewer. The null check keeps an entry from being bound
     * twice across repeated layout passes, and the adapter is notified only when a bind succeeds.
     */
    void OnAttendeeListBoxGeneratorStatusChanged()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OnAttendeeListBoxGeneratorStatusChanged is called");
    	
    	// Same list object, not a copy, so entries added during the loop are visited too.
    	List<AttendeeInfoForListBox> tmpContainer = m_UnvisualAttendeeInfosInListBox;
        for (int i = 0; i < tmpContainer.size(); i++)
        {
        	AttendeeInfoForListBox info = tmpContainer.get(i);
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
    
    /**
     * Wires the entry's play button, then creates a JoinerPreviewer for its joiner and starts it
     * drawing into cvPreview with m_PreviewRefreshInterval as the interval argument. Returns true
     * only if Init succeeded. On failure no previewer is stored, so a later layout pass tries the
     * entry again.
     */
    private boolean BindCanvasFromAttendeeList(final AttendeeInfoForListBox item)
    {
    	boolean bound = false;
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - BindCanvasFromAttendeeList is called");
    	
    	ImageView playButton = item.playView;
    	if(playButton != null)
    	{
    		// The play button calls AttendeeList_PlayButtonClick, which toggles the selected
    		// entry, not necessarily the entry whose button this is.
    		playButton.setOnClickListener(new View.OnClickListener() {
			     
			    @Override
			     public void onClick(View arg0) {
			    	AttendeeList_PlayButtonClick();
			     }
			});
    	}    	
    	
    	ImageView canvas = item.cvPreview;
    	if(canvas != null)
    	{
    		JoinerPreviewer Previewer = new JoinerPreviewer(item.JoinerName,
                    m_Service.GetPMSystem().m_PMPlayer,
                    item.Joiner.JoinerPBC);
            // Init must succeed before StartPreview; a failed previewer is dropped rather than
            // stored.
            boolean noerr = Previewer.Init();
            if(noerr)
            {
                item.JoinerPreviewer = Previewer;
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
    
    /**
     * Reads the default display's pixel size through the activity's window manager; the
     * constructor calls it first so later layout code has real sizes.
     */
    private void getScreen()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - getScreen is called");
    	
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	m_InformWallWindow.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
    	ScreenHeight = displayMetrics.heightPixels;
        ScreenWidth = displayMetrics.widthPixels;
    }
    
    /**
     * Attaches a new ActivityOnTouchListener to the activity's root FrameLayout, chosen by index.
     * Each call replaces the previous listener. For any other index value only the object is
     * created.
     */
    public void RegistryTouchEventToLayout()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - RegistryTouchEventToLayout is called");

    	m_ActivityOnTouchListener = new ActivityOnTouchListener();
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
    
    /**
     * On MainActivity sends a HOME intent, which moves the app to the background. On the player it
     * sets imMin_Enable and stops every mirror through the stop-all handler, which acts only while
     * imStopAllAction_Enable is true.
     */
    public void minimizeApp()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - minimizeApp is called");
    	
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
    
    /**
     * Only previews bound after the change use the new interval, because each previewer got the
     * old value when it started.
     */
    public void setPreviewRefreshInterval(int value)
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - setPreviewRefreshInterval is called");
    	if(m_PreviewRefreshInterval != value)
    	{
    		m_PreviewRefreshInterval = value;
    	}
    }
    
    /**
     * Sets the idle icon state: stop-all, back channel and document share off, annotator and
     * conference from MainActivity's permissions, settings on. It then fills the information bar.
     * The device name gets the configured label prefix only when LabelVisible is "1"; a missing
     * label counts as empty. The login code is hidden when CodeSwitch is 0.
     */
    private void InitLayout()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - InitLayout is called");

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
    	// brActionGroup exists here because the constructor called addActionMenu before
    	// InitLayout.
    	UpdateActionShortCutImg();

    	boolean bLabelVisible = false;
		String bLabelValue = MainActivity.parseXmlFile("position", "DeviceName", "LabelVisible");

		if (bLabelValue != null)
		{
			// Any value other than "1", such as "0" or "true", leaves the label hidden.
			bLabelVisible = "1".equals(bLabelValue) ? true : false;
		}

		if(bLabelVisible == true)
		{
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
		if (m_Setting.CodeSwitch() == 0) {
			brActionGroup.tv_InfoBarLoginCode.setVisibility(View.INVISIBLE);

		} else {
			// This replaces the "LoginCode : " text set in addHotZone with the bare code; a later
			// bottom hot-zone click writes the prefixed text again.
			brActionGroup.tv_InfoBarLoginCode.setText(m_Setting.LoginCode());
		}
    }
    
    /**
     * Creating ActionSortCut builds and attaches every overlay view; its constructor runs init
     * right away.
     */
    private void addActionMenu()
    {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - addActionMenu is called");
        
        brActionGroup = new ActionSortCut(m_InformWallWindow ,WorkingActivityIndex);
    }
    

    /**
     * Restores the normal conference image when the pointer leaves; a disabled icon keeps its gray
     * image because the flag check skips the change.
     */
    private void imConferenceAction_MouseLeave()
    {
    	Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imConferenceAction_MouseLeave is called");
    	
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
    
    /**
     * Swaps to the _o hover image of the current mode, only when the icon is enabled.
     */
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
    
    /**
     * Minimize and close have no enable flag and always react to hover.
     */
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

	/**
	 * Shows the annotator hover image only while the annotator icon is enabled.
	 */
	private void imAnnotatorAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseEnter is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator_o",
							"drawable"));
		}

	}

	private void imAnnotatorAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseLeave is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator",
							"drawable"));
		}

	}


	

	/**
	 * The hover image follows the current back-channel state, so it shows whether a click will
	 * turn it off or on.
	 */
	private void imEnableUsbBackChannelAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseEnter is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable_o", "drawable"));
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable_o", "drawable"));
			}
		}

	}

	private void imEnableUsbBackChannelAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseLeave is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable", "drawable"));
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable", "drawable"));
			}
		}

	}
	/**
	 * Outside mode 0 with joiners present, hover keeps documentshare_connecting instead of the _o
	 * image.
	 */
	private void imDocumentShareAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseEnter is called");
		
		if (imDocumentShareAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare_o", "drawable"));
			} else {
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_o", "drawable"));
				}
			}
		}

	}

	/**
	 * Restores the image UpdateActionShortCutImg would choose, only when the icon is enabled.
	 */
	private void imDocumentShareAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseLeave is called");
		
		if (imDocumentShareAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare", "drawable"));
			} else {
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare", "drawable"));
				}
			}
		}

	}

	/**
	 * Stop-all hover image appears only while stopping is allowed.
	 */
	private void imStopAllAction_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseEnter is called");
		
		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall_o", "drawable"));
		}
	}

	private void imStopAllAction_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseLeave is called");
		
		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall", "drawable"));
		}
	}

	private void imSetting_MouseEnter() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseEnter is called");
		
		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting_o", "drawable"));
		}

	}

	private void imSetting_MouseLeave() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseLeave is called");
		
		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting", "drawable"));
		}

	}

	/**
	 * Ends the whole process with System.exit(0); no handler is removed and no mirror is stopped
	 * first.
	 */
	private void imCloseApp_MouseLeftButtonDown() {
		System.exit(0);
	}

	/**
	 * Leaves full view if one is active. m_FullViewInfo and the full-view joiner's sound are reset
	 * only when the wall manager returns 0.
	 */
	private void imClose_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imClose_MouseLeftButtonDown is called");
		
		NSInformWallManager WallManager = m_Service.m_InformWallManager;

		if (m_FullViewInfo != null) {
			int result = WallManager.LeaveFullViewMode();
			if (result == 0) {
				this.m_FullViewInfo = null;
				SuspendSoundWhenMultiView();
			}
		}
	}

	private void imMin_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imMin_MouseLeftButtonDown is called");

		minimizeApp();
	}

	/**
	 * Toggles only between modes 0 and 2: from 0 it sets 2, from 2 it sets 0, and in mode 1 a
	 * click changes nothing. The pressed image shows the state being left, and on MainActivity the
	 * background mode is set to match right away.
	 */
	private void imConferenceAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imConferenceAction_MouseLeftButtonDown is called");
		
		if (imConferenceAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imConferenceAction
						.setImageResource(nssApplication.getResId(
								"conferencedisable_p", "drawable"));

				m_Service.SetConferenceControlMode(2);
				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).SetBackgroundMode(2);
				}

			} else if (m_Service.ConferenceControlMode() == 2) {
				brActionGroup.imConferenceAction
						.setImageResource(nssApplication.getResId(
								"conferenceenable_p", "drawable"));

				m_Service.SetConferenceControlMode(0);
				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).SetBackgroundMode(0);
				}

			}
		}
	}

	/**
	 * Asks the service to stop every mirror, only while the stop-all icon is enabled; the player's
	 * minimize path also ends up here.
	 */
	private void imStopAllAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imStopAllAction_MouseLeftButtonDown is called");
		

		if (imStopAllAction_Enable) {
			brActionGroup.imStopAllAction.setImageResource(nssApplication
					.getResId("stopall_p", "drawable"));
			m_Service.StopAllMirror();
		}

	}

	/**
	 * Sends a broadcast chosen by the configured annotator name: "Default" sends one action with a
	 * show extra, the other supported name sends a START extra, and any other name sends nothing.
	 * FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in stopped packages.
	 */
	private void imAnnotatorAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imAnnotatorAction_MouseLeftButtonDown is called");
		
		if (imAnnotatorAction_Enable) {
			brActionGroup.imAnnotatorAction
					.setImageResource(nssApplication.getResId("annotator_p",
							"drawable"));

			if (AppSetting.GetDefaultSetting().AnnotatorName().equals("Default")) {
				Intent it = new Intent(
						"com.taldavik.nss.Annotator.ExternalBroadcastReceiver");
				it.putExtra("action", "show");
				it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

				// Both branches call sendBroadcast on the same activity object; the cast only
				// picks the declared type.
				if (WorkingActivityIndex == 0) {
					((MainActivity) m_InformWallWindow).sendBroadcast(it);
				} else {
					((PlayerActivity) m_InformWallWindow).sendBroadcast(it);
				}
			} else if (AppSetting.GetDefaultSetting().AnnotatorName()
					.equals("i3overlay")) {
				Intent shareIntent = new Intent();
				shareIntent.setAction("be.appwise.i3overlay.receiver");
				shareIntent.putExtra("ACTION", "START");
				shareIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				m_InformWallWindow.sendBroadcast(shareIntent);
			}
		}

	}

	/**
	 * Flips m_bBackChannelEnable. Turning it on binds the focused view's HID operation when a
	 * border is focused; turning it off drops it, so Border_* input stops. The pressed image shows
	 * the state before the click.
	 */
	private void imEnableUsbBackChannelAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imEnableUsbBackChannelAction_MouseLeftButtonDown is called");
		
		if (imEnableUsbBackChannelAction_Enable) {
			if (m_bBackChannelEnable) {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchannelenable_p", "drawable"));

				m_bBackChannelEnable = false;
				CloseBackchannel();
			} else {
				brActionGroup.imEnableUsbBackChannelAction
						.setImageResource(nssApplication.getResId(
								"backchanneldisable_p", "drawable"));

				m_bBackChannelEnable = true;
				OpenBackchannelWhenReady();
			}
		}

	}
	/**
	 * Only changes the icon image. The attendee list is shown by HotZoneOnCLickListener, which
	 * calls this after showing it.
	 */
	private void imDocumentShareAction_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imDocumentShareAction_MouseLeftButtonDown is called");
		
		if (imDocumentShareAction_Enable) {
			if (m_Service.ConferenceControlMode() == 0) {
				brActionGroup.imDocumentShareAction
						.setImageResource(nssApplication.getResId(
								"documentshare_p", "drawable"));
			} else {
				if (m_Service.Joiners().size() >= 1) {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_connecting", "drawable"));
				} else {
					brActionGroup.imDocumentShareAction
							.setImageResource(nssApplication.getResId(
									"documentshare_p", "drawable"));
				}
			}
		}

	}

	/**
	 * Closes any open settings popup first, turns off the popup's debug layout flag, then shows a
	 * new popup anchored on the settings icon for this activity, so at most one is open from this
	 * path.
	 */
	private void imSetting_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imSetting_MouseLeftButtonDown is called");

		if (imSetting_Enable) {
			brActionGroup.imSetting.setImageResource(nssApplication.getResId(
					"setting_p", "drawable"));

			SettingActivity.setDebugLayoutFlag(false);
			if(settingWindow != null) {
				settingWindow.dismiss();
				settingWindow = null;
			}
			
			settingWindow = new SettingActivity(m_InformWallWindow,
					brActionGroup.imSetting, WorkingActivityIndex);
			settingWindow.show();
		}
	}

	/**
	 * Binds m_CurrentHIDOperation to the focused view's HID operation and sets the pixel-to-HID
	 * scale. It needs the back channel on, the AllowBackchannelWhenMultiView setting on and a
	 * focused border. Example: a view Rect 1920 wide gives x scale 65535/1920 ≈ 34.13, so a touch
	 * at x 960 sends about 32767.
	 */
	private void OpenBackchannelWhenReady() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - OpenBackchannelWhenReady is called");
		
		if (m_bBackChannelEnable && AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()) {
			if (m_CurrentFocusBorder != null) {
				
				// Scale factors from the focused view's size to the 0..65535 HID range
				m_BackChannelxConstant = (float) 65535
						/ (float) m_CurrentFocusView.Rect().width();
				m_BackChannelyConstant = (float) 65535
						/ (float) m_CurrentFocusView.Rect().height();
	
				// The service's HID operation map is keyed by view ID; a view with no entry leaves
				// the operation null, and the Border_* methods then send nothing.
				m_CurrentHIDOperation = (PMOperation) m_Service.HIDOperations().get(
						m_CurrentFocusView.ID());
			}
		}
	}

	/**
	 * Drops the HID operation so no more input is forwarded; it only does so while a border is
	 * focused, which is why ViewRelease calls it before clearing focus.
	 */
	private void CloseBackchannel() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - CloseBackchannel is called");
		
		if (m_CurrentFocusBorder != null) {
			if (this.m_CurrentHIDOperation != null) {
				m_CurrentHIDOperation = null;
			}
		}
	}

	/**
	 * Hides the close and zoom buttons and the joiner name on the active border, then asks for
	 * full view of its view. On a 0 result it records m_FullViewInfo and resumes that joiner's
	 * sound. If a view is already full screen, only the controls are hidden.
	 */
	private void imBorderEnterFullView_MouseLeftButtonDown() {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imBorderEnterFullView_MouseLeftButtonDown is called");

		if (m_ActiveButtonBorder != null) {
			ImageView imBorderStopMirror = null;
			ImageView imBorderEnterFullView = null;

			// Border children are two row layouts tagged LinearLayout_TextView and
			// LinearLayout_ImageView, built by addImageViewToLinearLayout; buttons are found by
			// tag, not by position.
			for (int i = 0; i < m_ActiveButtonBorder.getChildCount(); i++) {

				View child = m_ActiveButtonBorder.getChildAt(i);
				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_ImageView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("closeview")) {
							imBorderStopMirror = (ImageView) inner_child;
						} else if (inner_tag.equals("zoominview")) {
							imBorderEnterFullView = (ImageView) inner_child;
						}
					}
				}
			}

			if (imBorderStopMirror != null)
				imBorderStopMirror.setVisibility(View.INVISIBLE);

			if (imBorderEnterFullView != null)
				imBorderEnterFullView.setVisibility(View.INVISIBLE);

			TextView JoinerNameViewbox = null;

			for (int i = 0; i < m_ActiveButtonBorder.getChildCount(); i++) {

				View child = m_ActiveButtonBorder.getChildAt(i);
				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_TextView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("JoinerName")) {
							JoinerNameViewbox = (TextView) inner_child;
							break;
						}
					}
				}
			}
			if (JoinerNameViewbox != null)
				JoinerNameViewbox.setVisibility(View.INVISIBLE);

			NSInformViewInform viewInform = this.m_dicViewBorders
					.get(m_ActiveButtonBorder);

			// Whatever the wall manager returns, the border is disabled and the active border
			// cleared, so the next full-view request needs a new touch.
			if (this.m_FullViewInfo == null) {
				NSInformWallManager WallManager = m_Service.m_InformWallManager;

				int result = WallManager.EnterFullViewMode(viewInform
						.ID());
				if (result == 0) {
					this.m_FullViewInfo = viewInform;
					
					ResumeSoundWhenFullView(m_FullViewInfo);
				}
				m_ActiveButtonBorder.setEnabled(false);
				m_ActiveButtonBorder = null;
			}
		}

	}

	/**
	 * Hides the leave button (tagged zoominview) on the given border and the information bar,
	 * leaves full view if active, then hides every border's joiner name and re-enables the given
	 * border. m_FullViewInfo and the sound are reset only on a 0 result.
	 */
	private void imBorderLeaveFullView_MouseLeftButtonDown(
			LinearLayout OldLinearLayout) {
		
		android.util.Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imBorderLeaveFullView_MouseLeftButtonDown is called");
		
		NSInformWallManager WallManager = m_Service.m_InformWallManager;

		{
			ImageView FormerImageViewbox = null;
			for (int i = 0; i < OldLinearLayout.getChildCount(); i++) {

				View child = OldLinearLayout.getChildAt(i);

				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_ImageView")) {
					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("zoominview")) {
							FormerImageViewbox = (ImageView) inner_child;
						}
					}
				}
			}

			if (FormerImageViewbox != null)
				FormerImageViewbox.setVisibility(View.INVISIBLE);

			// purge only removes cancelled tasks from the timer's queue; a pending hide task stays
			// scheduled, while the bar is hidden right away here.
			if (m_BottomHotZone_Timer != null) {
				m_BottomHotZone_Timer.purge();

				brActionGroup.brInformationBar
						.setVisibility(View.INVISIBLE);

			}
		}

		if (m_FullViewInfo != null) {
			int result = WallManager.LeaveFullViewMode();
			if (result == 0) {
				m_FullViewInfo = null;
				SuspendSoundWhenMultiView();
			}
		}

		// Joiner names are hidden on every border, not only the one leaving full view.
		for (Map.Entry<LinearLayout, NSInformViewInform> entry : this.m_dicViewBorders
				.entrySet()) {

			LinearLayout objBorder = entry.getKey();

			TextView JoinerNameViewbox = null;

			for (int i = 0; i < objBorder.getChildCount(); i++) {

				View child = objBorder.getChildAt(i);
				String tag = (String) child.getTag();

				if (tag.equals("LinearLayout_TextView")) {

					LinearLayout parent_layout = (LinearLayout) child;

					for (int j = 0; j < parent_layout.getChildCount(); j++) {

						View inner_child = parent_layout.getChildAt(j);

						String inner_tag = (String) inner_child.getTag();

						if (inner_tag.equals("JoinerName")) {
							JoinerNameViewbox = (TextView) inner_child;
							break;
						}

					}
				}
			}

			if (JoinerNameViewbox != null) {
				JoinerNameViewbox.setVisibility(View.INVISIBLE);
			}
		}
		OldLinearLayout.setEnabled(true);
	}

    /**
     * Disables the active border, hides its buttons and joiner name, and stops mirroring for the
     * joiner whose DisplayID equals the border's view ID, with true as StopMirror's second
     * argument. With no matching joiner, the border is still disabled and the active border
     * cleared.
     */
    private void imBorderStopMirror_MouseLeftButtonDown(){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - imBorderStopMirror_MouseLeftButtonDown is called");
        if(m_ActiveButtonBorder != null){
            m_ActiveButtonBorder.setEnabled(false);
            ImageView imBorderStopMirror = null;
            ImageView imBorderEnterFullView = null;
            for(int i=0; i < m_ActiveButtonBorder.getChildCount(); i++){
                View v = m_ActiveButtonBorder.getChildAt(i);
                String str = (String)v.getTag();
                if(str.equals("LinearLayout_ImageView")){
                    LinearLayout objLinearLayout = (LinearLayout)v;
                    for(int j = 0 ; j < objLinearLayout.getChildCount(); j++){
                        v = objLinearLayout.getChildAt(j);
                        str = (String)v.getTag();
                        if(str.equals("closeview")){
                            imBorderStopMirror = (ImageView)v;
                        } else if(str.equals("zoominview")) {
                            imBorderEnterFullView = (ImageView)v;
                        }
                    }
                }
            }
            if(imBorderStopMirror != null){
                imBorderStopMirror.setVisibility(ImageView.INVISIBLE);
            }
            if(imBorderEnterFullView != null){
                imBorderEnterFullView.setVisibility(ImageView.INVISIBLE);
            }
            TextView JoinerNameViewbox = null;
            for(int i=0; i < m_ActiveButtonBorder.getChildCount(); i++){
                View v = m_ActiveButtonBorder.getChildAt(i);
                String str = (String)v.getTag();
                if(str.equals("LinearLayout_TextView")){
                    LinearLayout objLinearLayout = (LinearLayout)v;
                    for(int j = 0 ; j < objLinearLayout.getChildCount(); j++){
                        v = objLinearLayout.getChildAt(j);
                        str = (String)v.getTag();
                        if(str.equals("JoinerName")){
                            JoinerNameViewbox = (TextView)v;
                            break;
                        }
                    }
                }
            }
            if(JoinerNameViewbox != null){
                JoinerNameViewbox.setVisibility(TextView.INVISIBLE);
            }

            // The view info is looked up by the border layout, the map's key.
            NSInformViewInform viewInform = m_dicViewBorders.get(m_ActiveButtonBorder);
            NSSHostJoiner target_accquire = null;
            for(Map.Entry<String, Object> entry : m_Service.Joiners().entrySet()){
                NSSHostJoiner jr = (NSSHostJoiner)entry.getValue();
                if(jr.DisplayID == viewInform.ID()){
                    target_accquire = jr;
                    break;
                }
            }
            if(target_accquire != null){
                m_Service.StopMirror(target_accquire, true);
            }
            m_ActiveButtonBorder = null;
        }
    }

    /**
     * Resumes sound for the joiner shown in viewInform and remembers it in m_SpeakingJoiner. A
     * null view or no matching joiner leaves m_SpeakingJoiner unchanged.
     */
    private void ResumeSoundWhenFullView(NSInformViewInform viewInform){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - ResumeSoundWhenFullView is called");
        NSSHostJoiner target_resume = null;
        for(Map.Entry<String, Object> entry : m_Service.Joiners().entrySet()){
            NSSHostJoiner host = (NSSHostJoiner)entry.getValue();
            if(viewInform != null &&host.DisplayID == viewInform.ID()) {
                target_resume = host;
                break;
            }
        }
        if(target_resume != null){
            m_Service.ResumeSound(target_resume);
            m_SpeakingJoiner = target_resume;
        }
    }

    /**
     * Mutes the joiner remembered by ResumeSoundWhenFullView and forgets it; with none remembered
     * it does nothing.
     */
    private void SuspendSoundWhenMultiView(){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - SuspendSoundWhenMultiView is called");
        if(m_SpeakingJoiner != null){
            m_Service.SuspendSound(m_SpeakingJoiner);
            m_SpeakingJoiner = null;
        }
    }
    /**
     * Writes each border's joiner ID into its JoinerName text view, matching joiner DisplayID to
     * the border's view ID. Borders with no matching joiner keep their old text, and visibility is
     * left unchanged.
     */
    public void BindJoinerNametoBorder(){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - BindJoinerNametoBorder is called");
        for(Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()){
            NSInformViewInform viewInform = entry.getValue();
            LinearLayout objBorder = entry.getKey();
            NSSHostJoiner target_accquire = null;
            for(Map.Entry<String, Object> k : m_Service.Joiners().entrySet()){
                NSSHostJoiner jr = (NSSHostJoiner)k.getValue();
                if(jr.DisplayID == viewInform.ID()){
                    target_accquire = jr;
                    break;
                }
            }
            if(target_accquire != null){
                TextView JoinerNameViewbox = null;
                for(int i=0; i < objBorder.getChildCount(); i++){
                    View v = objBorder.getChildAt(i);
                    String str = (String)v.getTag();
                    if(str.equals("LinearLayout_TextView")){
                        LinearLayout objLinearLayout = (LinearLayout)v;
                        for(int j = 0 ; j < objLinearLayout.getChildCount(); j++){
                            v = objLinearLayout.getChildAt(j);
                            str = (String)v.getTag();
                            if(str.equals("JoinerName")){
                                JoinerNameViewbox = (TextView)v;
                                break;
                            }
                        }
                    }
                }
                if(JoinerNameViewbox != null){
                    JoinerNameViewbox.setText(target_accquire.JoinerID);
                }
            }
        }
    }
    /**
     * Maps a wall-coordinate width or x to local pixels. Both ratios are filled on first use from
     * the HDMI resolution; an x of 0 means unknown and gives ratio 1. Example: local width 1920
     * and wall 3840 gives 0.5, so 1000 maps to 500.
     */
    public int resolutionTransformationWidth(int width){
        if(m_WallScreenRatioWidth == 0){
            AppSetting setting = AppSetting.GetDefaultSetting();
            Point wallScreenResolution = setting.hdmiResolution();
            if (wallScreenResolution.x == 0) {
                m_WallScreenRatioWidth = 1;
                m_WallScreenRatioHeight = 1;
            } else {
                m_WallScreenRatioWidth = (float)ScreenWidth/(float)wallScreenResolution.x;
                m_WallScreenRatioHeight = (float)ScreenHeight/(float)wallScreenResolution.y;
            }
        }
        // The int cast truncates toward zero: 333 at ratio 0.5 gives 166.
        return (int)(width * m_WallScreenRatioWidth);
    }
    /**
     * Same cache as resolutionTransformationWidth, checked through the width ratio, so either
     * method fills both. Example: local height 1080 and wall 2160 gives 0.5, so a top of 541 maps
     * to 270.
     */
    public int resolutionTransformationHeight(int height){
        if(m_WallScreenRatioWidth == 0){
            AppSetting setting = AppSetting.GetDefaultSetting();
            Point wallScreenResolution = setting.hdmiResolution();
            if (wallScreenResolution.x == 0) {
                m_WallScreenRatioWidth = 1;
                m_WallScreenRatioHeight = 1;
            } else {
                m_WallScreenRatioWidth = (float) ScreenWidth / (float) wallScreenResolution.x;
                m_WallScreenRatioHeight = (float) ScreenHeight / (float) wallScreenResolution.y;
            }
        }
        return (int)(height * m_WallScreenRatioHeight);
    }

    /**
     * Replaces the border set with one border per listed view. A null list removes every border
     * and resets the icons to the idle state. Otherwise each view gets a fresh border sized and
     * placed by the resolution transform. Old borders for listed IDs are removed inside the loop;
     * those for views no longer listed are removed after it.
     */
    public void SetWallViews(final ArrayList<NSInformViewInform> ViewInformList, final int LayoutType){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - SetWallViews is called");
        if(!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()){
            if(LayoutType != 1){
                CloseBackchannel();
            }
        }
        // Outside mode 0 with layout type 1, the hot-zone layer is brought in front so the side
        // and bottom strips sit above the border frame.
        if(m_Service.ConferenceControlMode() != 0) {
            if ((ViewInformList != null) && (LayoutType == 1)) {
               final FrameLayout parentFrameLayout = brActionGroup.getParentFrameLayout();
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parentFrameLayout.bringChildToFront(brActionGroup.getHotZoneParent());
                    }
                });
            }
        }
        if (ViewInformList == null) {
            //把 ArrayList<NSInformViewInform> 中不存在的 LinearLayout 清掉
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                // Each removal is posted to the UI thread. On MainActivity the border is only
                // hidden, matching addLinearLayout, which adds borders to a container only on the
                // player.
                final  LinearLayout objLinearLayout = entry.getKey();
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objLinearLayout.setVisibility(ImageView.GONE);
                        if(WorkingActivityIndex == 1) {
                            FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
                            gdWinContainer.removeView(objLinearLayout);
                        }else if (WorkingActivityIndex == 0) {
                        }
                    }
                });
            }
            // The map is cleared at once on this thread, while the posted runnables still hold
            // their own layout references.
            m_dicViewBorders.clear();
            imStopAllAction_Enable = false;
            if(MainActivity.isAllowAnnotatorControl) {
                imAnnotatorAction_Enable = true;
            } else {
                imAnnotatorAction_Enable = false;
            }
            //usb back channel 停用
            imEnableUsbBackChannelAction_Enable = false;
            imSetting_Enable = true;
            // With conference control allowed, the conference flag is set true only outside mode
            // 1; in mode 1 it keeps its current value.
            if(MainActivity.isAllowConfControl) {
                if (m_Service.ConferenceControlMode() != 1) {
                    imConferenceAction_Enable = true;
                }
            } else {
                imConferenceAction_Enable = false;
            }
            // Document share is on only when conference control is allowed and the mode is not 0.
            if(MainActivity.isAllowConfControl) {
                if (m_Service.ConferenceControlMode() != 0) {
                    imDocumentShareAction_Enable = true;
                } else {
                    imDocumentShareAction_Enable = false;
                }
            } else{
                imDocumentShareAction_Enable = false;
            }
        } else {
            //把不存在ArrayList<NSInformViewInform> ViewInformList不存在的LinearLayout remove掉
            ArrayMap<LinearLayout, NSInformViewInform> tmpContainer = new ArrayMap<LinearLayout, NSInformViewInform>();
            // Each pass rebuilds one view's border; tmpContainer collects the new border-to-view
            // pairs.
            for (int i = 0; i < ViewInformList.size(); i++) {
                NSInformViewInform viewInform = ViewInformList.get(i);
                // PopInformViewInformFrom takes the old border for this view ID out of
                // m_dicViewBorders, so after the loop that map holds only borders of views missing
                // from the list.
                ArrayMap<LinearLayout, NSInformViewInform> kvpInformBorder = PopInformViewInformFrom(m_dicViewBorders, viewInform.ID());
                LinearLayout objLinearLayout = null;
                NSInformViewInform currentInform = null;
                boolean isNewBorder = false;
                boolean isNewInform = false;
                if (kvpInformBorder != null) {
                    objLinearLayout = kvpInformBorder.keyAt(0);
                    // The old border is taken off the container here and a new one built below, so
                    // every listed view gets a new border on each call.
                    removeLinearLayout(objLinearLayout);
                    objLinearLayout = null;
                    isNewBorder = false;
                    isNewInform = false;
                    currentInform = null;
                }
                if(isNewBorder == false) {
                    objLinearLayout = new LinearLayout(m_InformWallWindow);
                    objLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    // Fill and stroke are fully transparent; a frame appears only when
                    // onStatusChanged redraws it after a touch.
                    customViewForInformWall(objLinearLayout, Color.argb(0,255,255,255), Color.argb(0,255,255,255), 10, 0);
                    int width = resolutionTransformationWidth(viewInform.Rect().width());
                    int height = resolutionTransformationHeight(viewInform.Rect().height());
                    int x_coordinate = resolutionTransformationWidth(viewInform.Rect().left);
                    int y_coordinate = resolutionTransformationHeight(viewInform.Rect().top);
                    // gravity -1 means none. On the player, addLinearLayout adds the border with
                    // this size and attaches its touch and hover listener on the UI thread.
                    addLinearLayout(width, height, x_coordinate, y_coordinate, -1, objLinearLayout);
                    // FrameLayout params carry only the size, so setX and setY place the border.
                    objLinearLayout.setX(x_coordinate);
                    objLinearLayout.setY(y_coordinate);
                    // The clear is posted before AddButtonToBorder's post, so on the UI thread it
                    // runs first and the new rows are not wiped.
                    removeLinearLayoutAllChild(objLinearLayout);
                    AddButtonToBorder(width, height, objLinearLayout);
                    if (viewInform.isEnable()) {
                    }
                }
                // Re-enables the border on the UI thread, undoing any earlier disable by the
                // full-view or stop buttons.
                final LinearLayout border = objLinearLayout;
                if(ViewInformList.size() > 1) {
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            border.setEnabled(true);
                        }
                    });
                }else{
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            border.setEnabled(true);
                        }
                    });
                }
                if (viewInform.isEnable() && !viewInform.isOccupied()) {

                }

                if (isNewInform == false) {
                    currentInform = viewInform;
                } else {
                    currentInform.setFormat(viewInform.Format());
                    currentInform.setOccupied(viewInform.isOccupied());
                    currentInform.setRect(viewInform.Rect());
                }
                // The listed view object itself becomes the map value, so later identity checks
                // against m_FullViewInfo use the new objects.
                tmpContainer.put(objLinearLayout, currentInform);
            }
            // Borders still here belong to views dropped from the list; they are hidden and
            // removed from the inform-wall frame.
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                final LinearLayout objLinearLayout = entry.getKey();
                final  FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objLinearLayout.setVisibility(ImageView.GONE);
                        gdWinContainer.removeView(objLinearLayout);
                    }
                });
            }
            // The same map object is kept and refilled, since listeners and hot-zone code read
            // m_dicViewBorders directly.
            m_dicViewBorders.clear();
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : tmpContainer.entrySet()) {
                m_dicViewBorders.put(entry.getKey(), entry.getValue());
            }
            if(!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()){
                if(LayoutType == 1){
                    OpenBackchannelWhenReady();
                } else {
                    CloseBackchannel();
                }
            }
        }
    }

    /**
     * Copies occupied state and Rect from the incoming info into the stored entry with the same
     * view ID; an unknown ID updates nothing. Then sets the icons for an active mirror: stop-all
     * and back channel on, conference and settings off, annotator by permission, and document
     * share on only outside mode 0 with conference control allowed. Icons are redrawn on the UI
     * thread.
     */
    public void ViewAcquired(NSInformViewInform viewInform){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - ViewAcquired is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ViewAcquired is called");
        for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()){
            if(kvp.getValue().ID() != viewInform.ID()){
                continue;
            }
            NSInformViewInform inform = kvp.getValue();
            inform.setOccupied(viewInform.isOccupied());
            inform.setRect(viewInform.Rect());
            break;
        }
        // Only document share differs between mode 0 and the others.
        if(m_Service.ConferenceControlMode() == 0) {
            imStopAllAction_Enable = true;
            if(MainActivity.isAllowAnnotatorControl) {
                imAnnotatorAction_Enable = true;
            } else {
                imAnnotatorAction_Enable = false;
            }
            imConferenceAction_Enable = false;
            imEnableUsbBackChannelAction_Enable = true;
            imDocumentShareAction_Enable = false;
            imSetting_Enable = false;
            m_InformWallWindow.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpdateActionShortCutImg();
                }
            });
        } else {
           imStopAllAction_Enable = true;
            if(MainActivity.isAllowAnnotatorControl) {
                imAnnotatorAction_Enable = true;
            } else {
                imAnnotatorAction_Enable = false;
            }
            imConferenceAction_Enable = false;
            imEnableUsbBackChannelAction_Enable = true;
            if(MainActivity.isAllowConfControl) {
                imDocumentShareAction_Enable = true;
            } else {
                imDocumentShareAction_Enable = false;
            }
            imSetting_Enable = false;
            m_InformWallWindow.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpdateActionShortCutImg();
                }
            });
        }

        if(!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()){
            if(m_dicViewBorders.size() == 1 ){
                OpenBackchannelWhenReady();
            } else {
                CloseBackchannel();
            }
        }
    }

    /**
     * Marks the stored view with the incoming occupied state and hides its border. If it was the
     * focused view, the back channel is closed and focus cleared. The border leaves the container
     * only when more than one border exists, and its entry stays in m_dicViewBorders either way.
     */
    public void ViewRelease(NSInformViewInform viewInform){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - ViewRelease is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow  - WorkingActivityIndex = " + WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ViewRelease is called");
        for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()){
            if(kvp.getValue().ID() != viewInform.ID()){
                continue;
            }
            NSInformViewInform inform = kvp.getValue();
            inform.setOccupied(viewInform.isOccupied());
            // CloseBackchannel runs before focus is cleared because it acts only while
            // m_CurrentFocusBorder is set.
            if(inform == m_CurrentFocusView){
                CloseBackchannel();
                m_CurrentFocusView = null;
                m_CurrentFocusBorder = null;
            }
            final LinearLayout objLinearLayout = kvp.getKey();
            m_InformWallWindow.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    objLinearLayout.setVisibility(ImageView.GONE);
                }
            });
            // With a single border the hidden border stays in the container, so a later
            // SetWallViews can replace it.
            if(m_dicViewBorders.size() > 1) {
                removeLinearLayout(objLinearLayout);
            }
            break;
        }
    }
   
    /**
     * ViewModeChanged 0 means the view's rectangle changed: the matching border gets the new Rect,
     * size, position and fresh buttons. When it is the only border the hot zones are raised and it
     * is re-enabled. Other values switch full view on or off for all borders.
     */
    public void ChangeViewAppearance(NSInformViewInform viewInform) {
        LinearLayout objLinearLayout;
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - ChangeViewAppearance is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ChangeViewAppearance is called");

        if (viewInform.ViewModeChanged() == 0) {
            Iterator<Map.Entry<LinearLayout, NSInformViewInform>> iterator = m_dicViewBorders.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<LinearLayout, NSInformViewInform> kvp = iterator.next();
                if (kvp.getValue().ID() == viewInform.ID()) {
                    NSInformViewInform objviewInform=kvp.getValue();
                    objviewInform.setRect(viewInform.Rect());
                    objLinearLayout = kvp.getKey();

                    // Width and x use the width ratio, height and y the height ratio.
                    int width = resolutionTransformationWidth(viewInform.Rect().width());
                    int height = resolutionTransformationHeight(viewInform.Rect().height());
                    int x_coordinate = resolutionTransformationWidth(viewInform.Rect().left);
                    int y_coordinate = resolutionTransformationHeight(viewInform.Rect().top);
                    // setLinearLayoutPara needs the border to have layout params, which it has
                    // once added to the inform-wall frame.
                    setLinearLayoutPara(width, height, x_coordinate, y_coordinate, objLinearLayout);
                    Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - width = " + width + " height = " + height + " x_coordinate = " + x_coordinate + " y_coordinate = " + y_coordinate + " - ChangeViewAppearance is called");
                    removeLinearLayoutAllChild(objLinearLayout);
                    AddButtonToBorder(width, height, objLinearLayout);

                    // With several borders the method returns here, skipping the hot-zone raise
                    // and re-enable below.
                    if (m_dicViewBorders.size() > 1) return;
                    final FrameLayout parentFrameLayout = brActionGroup.getParentFrameLayout();
                    final LinearLayout objLinearLayout1 = objLinearLayout;
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parentFrameLayout.bringChildToFront(brActionGroup.getHotZoneParent());
                            objLinearLayout1.setEnabled(true);
                        }
                    });
                    break;
                }
            }
        } else {
            // 1: other borders are hidden (full view), 2: other borders are shown again
            for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()) {
            	// The changed view's own border is re-enabled; other borders are hidden for 1 and
            	// shown for 2.
            	if (kvp.getValue().ID() == viewInform.ID()) {

                    objLinearLayout = kvp.getKey();
                    final LinearLayout objLinearLayout1 = objLinearLayout;
                    m_InformWallWindow.runOnUiThread(new Runnable(){
    	                @Override
    	                public void run(){
    	                    objLinearLayout1.setEnabled(true);
    	                }
                    });
                }
                else {
                	objLinearLayout = kvp.getKey();
                	if (viewInform.ViewModeChanged() == 1) {
                    	final LinearLayout objLinearLayout2 = objLinearLayout;
                        m_InformWallWindow.runOnUiThread(new Runnable(){
        	                @Override
        	                public void run(){
        	                    objLinearLayout2.setEnabled(true);
        	                    objLinearLayout2.setVisibility(View.GONE);
        	                }
                        });
                	} else if (viewInform.ViewModeChanged() == 2) {
                    	final LinearLayout objLinearLayout2 = objLinearLayout;
                        m_InformWallWindow.runOnUiThread(new Runnable(){
        	                @Override
        	                public void run(){
        	                    objLinearLayout2.setEnabled(true);
        	                    objLinearLayout2.setVisibility(View.VISIBLE);
        	                }
                        });
                	}
                }
            }
            // Entering full view (1) binds the back channel to the focused view; leaving (2)
            // clears m_FullViewInfo and, unless multi-view back channel is allowed, closes it.
            if (viewInform.ViewModeChanged() == 1) {
            	OpenBackchannelWhenReady();  
            } else if (viewInform.ViewModeChanged() == 2) {
            	m_FullViewInfo = null;
                if (!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()) {
                	CloseBackchannel();
                }
            }
        }
    }

    /**
     * Finds the entry of m_dicViewBorders with the given view ID, removes it and returns it as a
     * one-entry map, or null when none matches. The removal inside the for-each is followed at
     * once by break, so iteration does not continue over the changed map.
     */
    private ArrayMap<LinearLayout, NSInformViewInform> PopInformViewInformFrom(
            ArrayMap<LinearLayout, NSInformViewInform> dicViewBorders, int ID) {
    	ArrayMap<LinearLayout, NSInformViewInform> result = null;
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - PopInformViewInformFrom is called");

        for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
            if (entry.getValue().ID() == ID) {
                result = new ArrayMap<LinearLayout, NSInformViewInform>();
                result.put(entry.getKey(), entry.getValue());
                m_dicViewBorders.remove(entry.getKey());
                
                break;
            }
        }
        return result;
    }

    /**
     * Empties the border and detaches it from the inform-wall frame on the UI thread. Both index
     * branches do the same; for any other index value nothing happens.
     */
    private void removeLinearLayout(LinearLayout objLinearLayout) {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - removeLinearLayout is called");
        if (WorkingActivityIndex == 1) {
            final FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
            final LinearLayout layout = objLinearLayout;
            m_InformWallWindow.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    layout.removeAllViewsInLayout();
                    gdWinContainer.removeView(layout);
                }
            });
        } else if (WorkingActivityIndex == 0) {
            final FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
            final LinearLayout layout = objLinearLayout;
            m_InformWallWindow.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    layout.removeAllViewsInLayout();
                    gdWinContainer.removeView(layout);
                }
            });
        }
    }

    /**
     * Posted to the UI thread, so it runs in order with other posted changes to the same border.
     */
    private void removeLinearLayoutAllChild(LinearLayout objLinearLayout) {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - removeLinearLayoutAllChild is called");
        final LinearLayout layout = objLinearLayout;
        m_InformWallWindow.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                layout.removeAllViewsInLayout();
            }
        });
    }

    /**
     * Draws a 10 px stroke and rounds only the top-left and top-right corners by 8; the radii
     * array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
     */
    private void customViewForInformWall(View v, int backgroundColor, int borderColor){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - customViewForInformWall is called");
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 8, 8, 8, 8, 0, 0, 0, 0 });   // rounded corners
        shape.setColor(backgroundColor); // fill color
        shape.setStroke(10, borderColor);
        v.setBackgroundDrawable(shape);
    }

    /**
     * Same shape with every corner at cornerSize and a stroke of borderSize. Border code passes 0
     * for square corners, and a 0 width or fully transparent colour to hide the frame.
     */
    private void customViewForInformWall(View v, int backgroundColor, int borderColor, int borderSize, int cornerSize){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - customViewForInformWall is called");
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize });   // rounded corners
        shape.setColor(backgroundColor); // fill color
        shape.setStroke(borderSize, borderColor);
        v.setBackgroundDrawable(shape);
    }

    /**
     * On the player, adds the border to the inform-wall frame with the given size and gravity,
     * then gives it its own LinearLayoutTouchTimerListener for touch and hover. The caller then
     * places it with setX and setY. On MainActivity nothing is added.
     */
    private void addLinearLayout(int width, int height, int x, int y, int gravity, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - addLinearLayout is called");
        if (WorkingActivityIndex == 1) {
            final FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            final LinearLayout layout = objLinearLayout;
            if (gravity != -1) {
                params.gravity = gravity;
            }
            m_InformWallWindow.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    gdWinContainer.addView(layout, params);
                    // Each border gets its own listener, created inside the post on the UI thread.
                    LinearLayoutTouchTimerListener touchTimerListener = new LinearLayoutTouchTimerListener(layout, m_InformWallWindow, WorkingActivityIndex);

                    layout.setOnTouchListener(touchTimerListener);
                    layout.setOnHoverListener(touchTimerListener);
                    layout.setVisibility(View.VISIBLE);
                }
            });
        } else if (WorkingActivityIndex == 0)
        {

        }
    }

    /**
     * Passes 0 for the child size; addImageViewToLinearLayout sizes its rows from the parent size.
     */
    private void AddButtonToBorder(int parent_width, int parent_height, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - AddButtonToBorder is called");
        if (objLinearLayout != null) {
            addImageViewToLinearLayout(parent_width, parent_height, 0, 0, objLinearLayout);
        }
    }

    /**
     * Builds the border's two rows, each parent_width wide and half parent_height tall: a top row
     * with the joiner name and a bottom row with close, zoom-in and zoom-out buttons, all
     * invisible. Example: an 800 by 600 border gives 800 by 300 rows, buttons 100 px below the row
     * top, and the close button 250 px from the left.
     */
    private void addImageViewToLinearLayout(int parent_width, int parent_height, int width, int height, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - addImageViewToLinearLayout is called");
        // Half sizes: child_height sets both rows' height and the buttons' top margin, child_width
        // sets the close button's left margin.
        int child_width = parent_width/2;
        int child_height = parent_height/2;
        final LinearLayout tv_lil = new LinearLayout(m_InformWallWindow);
        tv_lil.setTag("LinearLayout_TextView");
        final LinearLayout.LayoutParams params_tv_lil = new LinearLayout.LayoutParams(parent_width, child_height);
        params_tv_lil.leftMargin  = 0;
        params_tv_lil.topMargin = 0;
        final TextView tv = new TextView(m_InformWallWindow);
        tv.setTag("JoinerName");
        tv.setText("");
        tv.setTextSize(30);
        // Opaque yellow joiner-name text, 30 sp.
        tv.setTextColor(Color.argb(0xFF, 0xFF, 0xF2, 0x00));
        final LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(parent_width, child_height);
        params_tv.leftMargin  = 0;
        params_tv.topMargin = 0;

        final LinearLayout iv_lil = new LinearLayout(m_InformWallWindow);
        iv_lil.setOrientation(LinearLayout.HORIZONTAL);
        iv_lil.setTag("LinearLayout_ImageView");
        final LinearLayout.LayoutParams params_iv_lil = new LinearLayout.LayoutParams(parent_width, child_height);
        params_iv_lil.leftMargin  = 0;
        params_iv_lil.topMargin = 0;

        final ImageView iv_zoomOut = new ImageView(m_InformWallWindow);
        iv_zoomOut.setTag("zoomoutview");
        iv_zoomOut.setImageResource(nssApplication.getResId("zoomoutview", "drawable"));
        final LinearLayout.LayoutParams params_zoomOut = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_zoomOut.leftMargin  = 0;
        // Top margin centres a button in its row, e.g. (300 - 100) / 2 = 100.
        params_zoomOut.topMargin = (child_height-100)/2;


        final ImageView iv_zoomIn = new ImageView(m_InformWallWindow);
        iv_zoomIn.setTag("zoominview");
        iv_zoomIn.setImageResource(nssApplication.getResId("zoominview", "drawable"));
        final LinearLayout.LayoutParams params_zoomIn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_zoomIn.leftMargin  = 0;
        params_zoomIn.topMargin = (child_height-100)/2;


        final ImageView iv_close = new ImageView(m_InformWallWindow);
        iv_close.setTag("closeview");
        iv_close.setImageResource(nssApplication.getResId("closeview", "drawable"));
        final LinearLayout.LayoutParams params_close = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Close is pushed right by half the width less 150, e.g. 400 - 150 = 250 for an 800 px
        // border.
        params_close.leftMargin  = child_width - 150;
        params_close.topMargin = (child_height-100)/2;

        final LinearLayout layout = objLinearLayout;
        m_InformWallWindow.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All views are attached in one UI-thread post, so a border never shows half-built
                // rows.
                layout.addView(tv_lil, params_tv_lil);
                tv_lil.addView(tv, params_tv);
                tv.setVisibility(View.INVISIBLE);
                layout.addView(iv_lil, params_iv_lil);
                // Row order is close, zoom-in, zoom-out; lookup code finds them by tag, not index.
                iv_lil.addView(iv_close, params_close);
                iv_lil.addView(iv_zoomIn, params_zoomIn);
                iv_lil.addView(iv_zoomOut, params_zoomOut);
                iv_zoomOut.setVisibility(View.INVISIBLE);
                iv_zoomIn.setVisibility(View.INVISIBLE);
                iv_close.setVisibility(View.INVISIBLE);

                // The zoomoutview button enters full view and the zoominview button leaves it.
                iv_zoomOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imBorderEnterFullView_MouseLeftButtonDown();
                    }
                });
                iv_zoomIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The leave button passes its own border, so leaving does not depend on
                        // m_ActiveButtonBorder.
                        imBorderLeaveFullView_MouseLeftButtonDown(layout);
                    }
                });
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imBorderStopMirror_MouseLeftButtonDown();
                    }
                });
            }
        });
    }

    /**
     * Writes width and height into the border's existing layout params on the calling thread, then
     * applies them and sets x and y on the UI thread. -1 for x or y keeps that coordinate. The
     * border must already have layout params from being added to a container.
     */
    private void setLinearLayoutPara(final int width, final int height, final int x, final int y, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - setLinearLayoutPara is called");
        ViewGroup.LayoutParams params = objLinearLayout.getLayoutParams();
        params.height = height;
        params.width = width;
        final LinearLayout layout = objLinearLayout;
        m_InformWallWindow.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setLayoutParams(params);
                if (x != -1) {
                    layout.setX(x);
                }
                if (y != -1) {
                    layout.setY(y);
                }
            }
        });
    }
    //========================================================
    private void Border_LongClickDown(int xInBorder, int yInBorder, LinearLayout border) {
        // The long-press runnable reaches here, so a long finger press arrives at the host as a
        // right-button press at the press point.
        if (m_CurrentHIDOperation != null) {
            Log.i("OverlayDummyWindow", "20180627 - Border_LongClickDown is called - x = " + xInBorder + " y = " + yInBorder);
            // dicResult is null, so ptrResult carries no result map and nothing reads a result
            // afterwards.
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_RIGHT_BUTTON_DOWN);
            // Coordinates are multiplied by the scale factors set in OpenBackchannelWhenReady and
            // sent as floats, e.g. x 100 at scale 34.13 sends 3413.
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_LongClickUp(int xInBorder, int yInBorder, LinearLayout border ) {
        // Sent on the finger's up after a long press, at the same point as the right-button press.
        if (m_CurrentHIDOperation != null) {
            Log.i("OverlayDummyWindow", "20180627 - Border_LongClickUp is called - x = " + xInBorder + " y = " + yInBorder);
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_RIGHT_BUTTON_UP);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    /**
     * Forwards an Android key code as the keyboard Symbol of a key-down, only while an HID
     * operation is bound; no code translation is done here.
     */
    public void Border_KeyDown(int keyValue ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeKeyboard);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAKEYBOARD_KEYDOWN);
            dicArgs.put("Symbol", keyValue);
            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    /**
     * Key-up counterpart of Border_KeyDown with the same Symbol value.
     */
    public void Border_KeyUp(int keyValue ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeKeyboard);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAKEYBOARD_KEYUP);
            dicArgs.put("Symbol", keyValue);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseDown(int xInBorder, int yInBorder, LinearLayout border ) {
        // Left-button press at the scaled point; finger, mouse and other tool downs all end here.
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_LEFT_BUTTON_DOWN);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseUp(int xInBorder, int yInBorder, LinearLayout border ) {
        // Left-button release at the scaled point; the touch listener picks the press point or the
        // lift point for fingers.
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_LEFT_BUTTON_UP);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);

        }
    }

    private void Border_MouseMove(int xInBorder, int yInBorder, LinearLayout border ) {
        // Pointer move. For fingers the touch listener also sends one just before each press so
        // the host pointer sits at the press point.
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_MOVE);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseDoubleClick(int xInBorder, int yInBorder, LinearLayout border ) {
        // Sent after the second up of a finger double tap, at the first tap's point, right after a
        // move there.
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", PMDefs.HIDType.kTypeMouse);
            dicArgs.put("HIDAction", PMDefs.HIDAction.kAMOUSE_DOUBLE_CLICK);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }
    //========================================================
    public void setVisibilityForChild( LinearLayout layout, boolean visibility) {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - setVisibilityForChild is called");

        // Each child is checked by tag. Showing in full view reveals only the leave button;
        // showing in multi-view reveals close and zoom-out. Hiding makes every child invisible,
        // including the joiner name, which showing leaves as it was.
        for (int index = 0; index < layout.getChildCount(); index++) {
	           	View child = layout.getChildAt(index);
	           	String name = (String) child.getTag();
        	
            if (visibility) {
                if (m_FullViewInfo != null)
                {
                    if (name.equals("closeview")) {
                        child.setVisibility(View.INVISIBLE);
                    }
                    else if (name.equals("zoomoutview")) {
                        child.setVisibility(View.INVISIBLE);
                    }
                    else if (name.equals("zoominview")) {
                        child.setVisibility(View.VISIBLE);
                    }
                }
	            else
                {
                    if (name.equals("closeview")) {
                        child.setVisibility(View.VISIBLE);
                    }
                    else if (name.equals("zoomoutview")) {
                        child.setVisibility(View.VISIBLE);
                    }
                    else if (name.equals("zoominview")) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
            	child.setVisibility(View.INVISIBLE);
            }
           
        }
    }

    /**
     * Per-border listener that shows the border's frame and buttons on touch or hover and hides
     * them after MainActivity.MultiViewBorderTime seconds. It also turns touch and mouse input
     * into back-channel HID events in the border's coordinates. Fingers get a touch slop, a long
     * press sent as right click and a tap counter for double clicks; mouse and other tools are
     * forwarded as given. Its own TouchStatusChangeListener drives onStatusChanged.
     */
    public class LinearLayoutTouchTimerListener implements View.OnTouchListener, View.OnHoverListener, TouchStatusChangeListener.listener{

        /**
         * Border this listener serves; resetDefault sets it to null and resetLayout points it at
         * another border.
         */
        private LinearLayout mLayout;
        private Activity mActivity = null;
        /**
         * Latest status from this listener's TouchStatusChangeListener, written at the start of
         * onStatusChanged.
         */
        private int m_TouchStatus, m_WorkingActivityIndex = 0;
        private TouchStatusChangeListener TSCListener = null;
        /**
         * Timer that runs this border's hide tasks; each status change to 2 schedules one more.
         */
        public Timer mTouchTime = null;

        /**
         * Press point in border pixels. For fingers it is kept across presses that land within the
         * slop, so both taps of a double tap report the same point.
         */
        private float downY = 0, downX = 0;
        private float moveX = 0, moveY = 0;
        /**
         * Touch slop in pixels for this display; finger movement within it counts as staying
         * still.
         */
        public float mViewScaledTouchSlop;
        /**
         * Last hover action; a mouse hover move right after an enter is not forwarded.
         */
        public int action_mouse_Hover = -1;
        public int count = 1;
        /**
         * Event time of the last finger up, used to expire a pending double tap.
         */
        private long mTapUpTime = 0;

        /**
         * True once the long-press runnable has sent a right press, so the finger's up sends the
         * right release instead of a left one.
         */
        private boolean longClicked = false;
        private Handler LongPressHandler = null;
        private Runnable mLongPressed = null;

        /**
         * Starts at status 0 and registers itself for its own status changes. The long-press
         * runnable releases the left button sent on down, moves to the press point and presses the
         * right button. It does so only while the back channel is on and a border is focused,
         * using the focused border rather than this one.
         */
        public LinearLayoutTouchTimerListener(LinearLayout l, Activity activity, int Index){
            Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + Index + " - LinearLayoutTouchTimerListener is called");
            mActivity = activity;
            mLayout = l;
            m_TouchStatus = 0;
            m_WorkingActivityIndex = Index;
            TSCListener = new TouchStatusChangeListener(m_TouchStatus);
            TSCListener.setChangeListener(this);
            mTouchTime = new Timer();

            ViewConfiguration vc = ViewConfiguration.get(activity);
            // ViewConfiguration gives the slop already scaled for the screen density.
            mViewScaledTouchSlop = vc.getScaledTouchSlop();

            count = 1;

            longClicked = false;
            LongPressHandler = new Handler();
            mLongPressed = new Runnable(){
                public void run(){
                    Log.i("","20180613 - Long press!");
                    if(m_bBackChannelEnable && m_CurrentFocusBorder != null){
                        longClicked = true;
                        Border_MouseUp((int)downX, (int)downY, m_CurrentFocusBorder);
                        Border_MouseMove((int)downX, (int)downY, m_CurrentFocusBorder);
                        Border_LongClickDown((int)downX, (int)downY, m_CurrentFocusBorder);
                    }
                }
            };
        }

        /**
         * Hover enter focuses this border for the back channel, shows it like a press, and hides
         * the previous working border's controls if it is another border. Hover move forwards the
         * mouse position, except the first move after an enter. Hover exit only records the
         * action. Every hover event is consumed.
         */
        @Override
        public boolean onHover(View view, MotionEvent event){
            Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onHover is called");

            int action = event.getAction();
            switch(action){
                  case MotionEvent.ACTION_HOVER_MOVE:
                      MotionEvent.PointerProperties pointer_property2 = new MotionEvent.PointerProperties();
                      event.getPointerProperties(0, pointer_property2);
                      Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = " + mLayout.getId() + " ACTION_HOVER_MOVE is called - tool type = " + pointer_property2.toolType);
                      // Only mouse hovers are forwarded; other hover tools just update the
                      // recorded action.
                      if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_MOUSE && action_mouse_Hover != MotionEvent.ACTION_HOVER_ENTER) {
                          moveX = event.getX();
                          moveY = event.getY();
                          Border_MouseMove((int) moveX, (int) moveY, mLayout);
                      }

                      action_mouse_Hover = MotionEvent.ACTION_HOVER_MOVE;
                      break;
                  case MotionEvent.ACTION_HOVER_ENTER:
                      // The hover point is stored as the press point for a later long press or
                      // tap.
                      downX = event.getX();
                      downY = event.getY();

                      m_CurrentFocusBorder = mLayout;
                      m_CurrentFocusView = m_dicViewBorders.get(mLayout);
                      // Binding on hover lets mouse moves reach the host before any button is
                      // pressed.
                      OpenBackchannelWhenReady();
                      // Raising status 1 then 2 makes onStatusChanged show the frame and schedule
                      // the hide.
                      TSCListener.StatusChanged(1);
                      m_TouchStatusListener.StatusChanged(0);
                      if(mWorkingTouchTimerListener == null){
                          mWorkingTouchTimerListener = this;
                      }else{
                          if(mLayout != mWorkingTouchTimerListener.mLayout){
                              int i;
                              View view2;

                              // The previous border's frame and buttons are hidden at once when
                              // focus moves to a different border.
                              mWorkingTouchTimerListener.mTouchTime.purge();
                              customViewForInformWall(mWorkingTouchTimerListener.mLayout,Color.argb(0, 255, 255, 255),Color.argb(0, 255, 255, 255), 10, 0);
                              for(i = 0 ; i < mWorkingTouchTimerListener.mLayout.getChildCount() ; i++){
                                  view2 = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                                  setVisibilityForChild((LinearLayout)view2,false);
                              }
                              mTouchTime.purge();
                          }
                      }

                      TSCListener.StatusChanged(2);
                      mWorkingTouchTimerListener = this;
                      // Makes this border the one the full-view and stop buttons act on.
                      m_ActiveButtonBorder = mLayout;

                      MotionEvent.PointerProperties pointer_property = new MotionEvent.PointerProperties();
                      event.getPointerProperties(0, pointer_property);
                      Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = " + mLayout.getId() + " ACTION_HOVER_ENTER is called - tool type = " + pointer_property.toolType);

                      action_mouse_Hover = MotionEvent.ACTION_HOVER_ENTER;
                      break;
                  case MotionEvent.ACTION_HOVER_EXIT:
                      MotionEvent.PointerProperties pointer_property3 = new MotionEvent.PointerProperties();
                      event.getPointerProperties(0, pointer_property3);
                      Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = " + mLayout.getId() + " ACTION_HOVER_EXIT is called - tool type = " + pointer_property3.toolType);
                      action_mouse_Hover = MotionEvent.ACTION_HOVER_EXIT;
                      break;
                  default:
                      break;
            }

            return true;
        }

        /**
         * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
         */
        public float distance(float x1, float y1, float x2, float y2) {
            float x = x1 - x2;
            float y = y1 - y2;

            return (float)Math.sqrt((x * x) + (y * y));
        }


        /**
         * On down: focus this border, send a move (fingers) and a left press, start the long-press
         * timer (fingers) and count the tap. On up: send the release, right after a long press,
         * and finish a double tap on the second up. On move: forward the point, holding it at the
         * press point within the slop. Other actions reset tap and long-press state. Every event
         * is consumed.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event){

            Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onTouch is called");

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                int i;
                View view2;

                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" ACTION_DOWN is called");
                MotionEvent.PointerProperties pointer_property = new MotionEvent.PointerProperties();
                event.getPointerProperties(0, pointer_property);

                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - x = " + mLayout.getX() + " y = " + mLayout.getY());
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - translation x = " + mLayout.getTranslationX() + " translation y = " + mLayout.getTranslationY());

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER){
                    // A new down cancels a long press left pending from the previous one.
                    if(LongPressHandler != null){
                        longClicked = false;
                        LongPressHandler.removeCallbacks(mLongPressed);
                    }

                    // A finger down within the slop of the last press point keeps that point.
                    // Example: slop 16, last press (100,100), new down at (110,105) is 11.2 away,
                    // so (100,100) is reused.
                    float pass_distance = distance(downX, downY, event.getX(), event.getY());
                    if(!(pass_distance <= mViewScaledTouchSlop)){
                        downX = event.getX();
                        downY = event.getY();
                    }
                }else if(pointer_property.toolType == MotionEvent.TOOL_TYPE_MOUSE){
                    downX = event.getX();
                    downY = event.getY();
                }else {
                    downX = event.getX();
                    downY = event.getY();
                }
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - downX = " + downX + " downY = " + downY);

                // Focus and binding are set on every down, so input goes to whichever border was
                // pressed last.
                m_CurrentFocusBorder = mLayout;
                m_CurrentFocusView = m_dicViewBorders.get(mLayout);
                OpenBackchannelWhenReady();
                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER)
                    Border_MouseMove((int)downX,(int)downY,mLayout);
                Border_MouseDown((int)downX,(int)downY,mLayout);

                // The long press fires after twice the system timeout, e.g. 500 ms gives 1000 ms.
                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER && LongPressHandler != null){
                    int timeout = ViewConfiguration.getLongPressTimeout();
                    LongPressHandler.postDelayed(mLongPressed, timeout*2);
                }

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER){
                    // A second tap that comes later than the double-tap timeout after the first
                    // tap's up starts a new sequence.
                    if(count == 3 && event.getEventTime() - mTapUpTime > ViewConfiguration.getDoubleTapTimeout())
                        count = 1;

                    count = count + 1;
                }

                // Only finger downs raise status 1 and hide the previous working border; mouse
                // downs leave the frame as it is.
                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    TSCListener.StatusChanged(1);
                    m_TouchStatusListener.StatusChanged(0);

                    if (mWorkingTouchTimerListener == null) {
                        mWorkingTouchTimerListener = this;
                    } else {
                        if (mLayout != mWorkingTouchTimerListener.mLayout) {
                            mWorkingTouchTimerListener.mTouchTime.purge();
                            customViewForInformWall(mWorkingTouchTimerListener.mLayout, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
                            for (i = 0; i < mWorkingTouchTimerListener.mLayout.getChildCount(); i++) {
                                view2 = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                                setVisibilityForChild((LinearLayout) view2, false);
                            }
                            mTouchTime.purge();
                        }
                    }
                }
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" ACTION_UP is called");
                MotionEvent.PointerProperties pointer_property2 = new MotionEvent.PointerProperties();
                event.getPointerProperties(0, pointer_property2);


                // For fingers the release goes to the press point if the finger stayed within the
                // slop, otherwise to where it lifted.
                if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    if(longClicked) {
                        longClicked = false;
                        // The long press already released the left button, so only the right
                        // button is released here.
                        Border_LongClickUp((int)(downX), (int)(downY), mLayout);
                        count = 1;
                    }else{
                        float pass_distance = distance(downX, downY, event.getX(), event.getY());
                        if(pass_distance <= mViewScaledTouchSlop){
                            Border_MouseUp((int)(downX), (int)(downY), mLayout);
                        }else{
                            Border_MouseUp((int)(event.getX()), (int)(event.getY()), mLayout);
                        }
                    }

                    // Any pending long press is cancelled on up, so it cannot fire after the
                    // finger lifts.
                    if(LongPressHandler != null){
                        longClicked = false;
                        LongPressHandler.removeCallbacks(mLongPressed);
                    }

                    // Tap counting for a finger double click. count starts at 1. The first down
                    // makes it 2 and its up makes it 3. The second down makes it 4 and its up
                    // makes it 5, which sends the double click at the first down point and resets
                    // count to 1. A finger move, a long click, any other action or a second down
                    // later than the double-tap timeout resets count to 1.
                    if(count != 1){
                        count = count + 1;
                        mTapUpTime = event.getEventTime();
                        if(count == 5){
                            Border_MouseMove((int)downX,(int)downY,mLayout);
                            Border_MouseDoubleClick((int)downX, (int)downY, mLayout);
                            count = 1;
                        }
                    }
                }else if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_MOUSE)
                    Border_MouseUp((int)(event.getX()),(int)(event.getY()),mLayout);
                else
                    Border_MouseUp((int)(event.getX()),(int)(event.getY()),mLayout);

                // Only finger ups show the frame; a mouse shows it through hover enter instead.
                if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    TSCListener.StatusChanged(2);
                    mWorkingTouchTimerListener = this;
                    m_ActiveButtonBorder = mLayout;
                }
            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" ACTION_MOVE is called");
                MotionEvent.PointerProperties pointer_property3 = new MotionEvent.PointerProperties();
                event.getPointerProperties(0, pointer_property3);

                moveX = event.getX();
                moveY = event.getY();
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - moveX = " + moveX + " moveY = " + moveY);


                if(pointer_property3.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    // Moving past the slop cancels the long press; small moves keep sending the
                    // press point so the host pointer does not drift.
                    float pass_distance = distance(downX, downY, event.getX(), event.getY());
                    if(pass_distance <= mViewScaledTouchSlop){
                        Border_MouseMove((int)downX, (int)downY, mLayout);
                    }else {
                        if(LongPressHandler != null){
                            LongPressHandler.removeCallbacks(mLongPressed);
                        }

                        Border_MouseMove((int) (event.getX()), (int) (event.getY()), mLayout);
                    }

                    count = 1;
                }
                else if(pointer_property3.toolType == MotionEvent.TOOL_TYPE_MOUSE)
                    Border_MouseMove((int) (moveX), (int) (moveY), mLayout);
                else
                    Border_MouseMove((int) (moveX), (int) (moveY), mLayout);
            }else{
                // Actions such as cancel or a second pointer end any tap sequence and long press
                // state.
                count = 1;
                longClicked = false;
            }
            return true;
        }

        /**
         * Runs on this listener's status changes. It shows the frame: hidden in full view, a 10 px
         * opaque blue frame plus buttons with several borders, hidden with one. Then it schedules
         * a task that hides frame and buttons after MainActivity.MultiViewBorderTime seconds.
         * Earlier tasks are not cancelled, so each press adds one.
         */
        public void onStatusChanged(int oldStatus, int newStatus){
            Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" onStatusChanged is called, oldStatus = " + oldStatus + " newStatus = " + newStatus);

            m_TouchStatus = newStatus;
            // This listener's status is only set to 1 or 2, so only the change from 1 to 2 gets
            // past here; 0 to 1 and 2 to 1 return.
            if((oldStatus == 0)||(newStatus == 1)||((oldStatus != 1)&&((newStatus != 2)))) return;

            if(m_FullViewInfo != null)
            {
                customViewForInformWall(mLayout, Color.argb(0,255,255,255), Color.argb(0, 255, 255, 255), 0, 0);
            }
            else if (m_dicViewBorders.size() > 1) {
                // show frame when more than one view is bordered
                customViewForInformWall(mLayout, Color.argb(0, 255, 255, 255), Color.argb(255, 0, 0, 204), 10, 0);
            }
            else {
                customViewForInformWall(mLayout, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 0, 0);
            }

            // Buttons appear only in multi-view with more than one border; in full view the bottom
            // hot zone shows the leave button instead.
            if(m_FullViewInfo == null && m_dicViewBorders.size() > 1) {
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    View view = mLayout.getChildAt(i);
                    setVisibilityForChild((LinearLayout) view, true);
                }
            }
            final LinearLayout temp = mLayout;
            // The timer thread cannot touch views, so the hide is posted to the UI thread; e.g. a
            // MultiViewBorderTime of 3 hides after 3000 ms.
            mTouchTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customViewForInformWall(temp, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
                            for(int i = 0 ; i < temp.getChildCount() ; i++){   //全部關閉
                                View view = temp.getChildAt(i);
                                setVisibilityForChild((LinearLayout)view,false);
                            }
                        }
                    });
                }
            }, MainActivity.MultiViewBorderTime * 1000);
        }

        /**
         * Cancels mTouchTime for good: java.util.Timer rejects new tasks after cancel, so this
         * listener cannot schedule hides afterwards. mLayout stays null until resetLayout.
         */
        public void resetDefault(){
            if(mTouchTime != null)
                mTouchTime.cancel();

            m_TouchStatus = 0;

            mLayout = null;
        }

        /**
         * Points the listener at another border for drawing and input.
         */
        public void resetLayout(LinearLayout l){
            mLayout = l;
        }
    }


    /**
     * Timer task that, when result is true, hides the border's frame and buttons through handler
     * and then sets result back to false; with result false a run does nothing.
     */
    public class TouchTimeTask extends java.util.TimerTask {

        public LinearLayout mLayout = null;
        public Activity mActivity = null;
        /**
         * Must be set true before the task runs for it to hide anything.
         */
        public Boolean result = false;

        public TouchTimeTask(Activity maincontext, LinearLayout l) {
            Log.i("OverlayDummyWindow","TouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ l.getId() +" - TouchTimeTask is called");
            mActivity = maincontext;
            mLayout = l;
        }

        public void run() {
            Log.i("OverlayDummyWindow","TouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" - run is called");
            if (result == true) {
                handler.post(new Runnable() {
                    public void run() {
                        if(mLayout != null)
                        {
                            customViewForInformWall(mLayout,Color.argb(0,255,255,255),Color.argb(0, 255, 255, 255), 10, 0);
                            for(int i = 0 ; i < mLayout.getChildCount() ; i++){
                                View view = mLayout.getChildAt(i);
                                setVisibilityForChild((LinearLayout)view,false);
                            }
                        }

                        result = false;
                    }
                });
            }
        }
    }

    /**
     * Timer task for a ListView: when result is true it clears the list's frame and hides it
     * through handler, then sets result back to false.
     */
    public class ListViewTouchTimeTask extends TimerTask{

        public ListView mListView = null;
        public Activity mActivity = null;
        public Boolean result = false;

        public ListViewTouchTimeTask(Activity maincontext, ListView l){
            Log.i("OverlayDummyWindow","ListViewTouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ l.getId() +" - ListViewTouchTimeTask is called");
            mActivity = maincontext;
            mListView = l;
        }

        public void run(){
            Log.i("OverlayDummyWindow","ListViewTouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ mListView.getId() +" - run is called");
            if(result == true){
                handler.post(new Runnable() {
                    public void run() {
                        if(mListView != null)
                        {
                            customViewForInformWall(mListView,Color.argb(0,255,255,255),Color.argb(0, 255, 255, 255));

                            mListView.setVisibility(View.INVISIBLE);
                        }

                        result = false;
                    }
                });
            }
        }
    }

    /**
     * Forwards key downs and ups to the back channel as keyboard HID events, skipping
     * KEYCODE_MOVE_END; other key actions are not forwarded. Returning false lets parents handle
     * the same key.
     */
    public class ViewKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode ,KeyEvent event) {
            if ( keyCode != KeyEvent.KEYCODE_MOVE_END ) {
                int nAction = event.getAction();
                if ( nAction == KeyEvent.ACTION_DOWN ) {
                    Border_KeyDown(keyCode);
                } else if ( nAction == KeyEvent.ACTION_UP ) {
                    Border_KeyUp(keyCode);
                }

                Log.i("OverlayDummyWindow", "class ViewKeyListener - onKey is called");
                Log.i("OverlayDummyWindow", "class ViewKeyListener - onKey is called keyCode = " + keyCode
                        + " event = " + nAction);
            }

            // return false to notify parents could process keyevent
            return false;
        }
    }


    /**
     * Root-layout touch listener that tells taps from drags and, while m_bDragActionMenuStart is
     * set, moves the action menu. An up after a tap with no move returns false; every other event
     * is consumed.
     */
    public class ActivityOnTouchListener implements View.OnTouchListener {
        private static final String TAG = "OverlayDummyWindow";
        /**
         * Cleared on the first move, so any move turns the gesture into a drag.
         */
        private boolean isClick = false;
        float downY = 0f;
        float downX = 0f;
        float moveX = 0f;
        float moveY = 0f;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.i(TAG, "ActivityOnTouchListener - WorkingActivityIndex = " + WorkingActivityIndex + " - onTouch is called");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.i(TAG, "ActivityOnTouchListener - WorkingActivityIndex = " + WorkingActivityIndex + " - activity - onTouch(ACTION_DOWN) is called");
                    downX = event.getX();
                    downY = event.getY();
                    isClick = true;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    Log.i(TAG, "ActivityOnTouchListener - WorkingActivityIndex = " + WorkingActivityIndex + " - activity - onTouch(ACTION_UP) is called");
                    if (isClick) {
                        return false;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    Log.i(TAG, "ActivityOnTouchListener - WorkingActivityIndex = " + WorkingActivityIndex + " - activity - onTouch(ACTION_MOVE) is called");
                    isClick = false;
                    moveX = event.getX();
                    moveY = event.getY();
                    // downX is not updated on move, so each event adds the full distance from the
                    // down point to the current translation.
                    int movedX = (int) (moveX - downX);
                    int movedY = (int) (moveY - downY);
                    if(m_bDragActionMenuStart && brActionGroup.parentLayout != null){
                        brActionGroup.parentLayout.setTranslationX(brActionGroup.parentLayout.getTranslationX() + movedX);
                        brActionGroup.parentLayout.setTranslationY(brActionGroup.parentLayout.getTranslationY() + movedY);
                    }
                }
                break;
            }
            return true;
        }
    }

    /**
     * Builds and owns every overlay view other than borders: the hot-zone layer with its three
     * strips, the attendee list and information bar, the player's inform-wall frame, and the
     * draggable action menu with its icons. Views are created on the calling thread and attached
     * through runOnUiThread. Listener inner classes send icon hover, click and touch to
     * OverlayDummyWindow's handlers.
     */
    public class ActionSortCut {
        public Activity m_Activity = null;
        public int m_WorkingActivityIndex = 0;

        /**
         * One listener object is shared by all icons; it tells icons apart by comparing the view
         * with these fields.
         */
        public ActionSortCutOnTouchListener touchListener = new ActionSortCutOnTouchListener();
        public ActionSortCutOnClickListener clickListener = new ActionSortCutOnClickListener();
        public ActionSortCutOnMouseHoverListener hoverListener = new ActionSortCutOnMouseHoverListener();

        /**
         * 200 by 200 container for the menu icons; its translation is the menu's drag position.
         */
        public RelativeLayout parentLayout = null;
        /**
         * Action-menu button; tapping it expands or collapses the icons and dragging it moves the
         * container.
         */
        public ImageView imActionMenu = null;
        public ImageView imStopAllAction = null;
        public ImageView imAnnotatorAction = null;
        public ImageView imConferenceAction = null;
        public ImageView imEnableUsbBackChannelAction = null;
        public ImageView imDocumentShareAction = null;
        public ImageView imMin = null;
        public ImageView imSetting = null;
        public ImageView imCloseApp = null;

        /**
         * Left and right 30 px strips show the attendee list on click; the bottom strip shows the
         * information bar.
         */
        public RelativeLayout hotZone = null;
        public RelativeLayout brLeftHotZone = null;
        public RelativeLayout brRightHotZone = null;
        public RelativeLayout brBottomHotZone = null;

        /**
         * One-row, five-column bar with device name, web address, connected network, login code
         * and client count.
         */
        public GridLayout brInformationBar = null;
        public TextView     tv_InfoBarDeviceName    = null;
        public LinearLayout lil_InfoBarIP           = null;
        public TextView     tv_InfoBarIPLabel       = null;
        public TextView     tv_InfoBarIPAddress     = null;
        public LinearLayout lil_InfoBarConnect      = null;
        public TextView     tv_InfoBarConnectLabel  = null;
        public TextView     tv_InfoBarConnectRouter = null;
        public LinearLayout lil_InfoBarLoginCode    = null;
        public TextView     tv_InfoBarLoginCodeLabel = null;
        public TextView     tv_InfoBarLoginCode     = null;
        public TextView     tv_InfoBarJoinerCount   = null;

        /**
         * Player-only full-screen frame that holds the border layouts; it stays null on
         * MainActivity.
         */
        public FrameLayout inFormWall_frameLayout = null;
        /**
         * Drag state of the menu button, shared with ActionSortCutOnTouchListener through isClick.
         */
        float downY = 0f;
        float downX = 0f;
        Boolean isClick = false;
        float moveX = 0f;
        float moveY = 0f;

        /**
         * Fully transparent colours, so hot zones and bar cells take touches but draw nothing.
         */
        public int backgroundColor = Color.argb(0, 255, 255, 255);
        public int borderColor = Color.argb(0, 255, 255, 255);

        public ListView AttendeeList = null;
        /**
         * Created inside a UI-thread post in addHotZone, so it is null until that post has run.
         */
        public ItemAdapter itemAdapter = null;

        /**
         * Hot-zone layer for each activity; getHotZoneParent returns the one matching
         * WorkingActivityIndex.
         */
        FrameLayout parent_hotzone_0 = null;
        FrameLayout parent_hotzone_1 = null;

        /**
         * Runs init at once; the outer ScreenWidth and ScreenHeight must already be set.
         */
        public ActionSortCut(
                Activity act,
                int index
        ) {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ActionSortCut is called");
            m_Activity = act;
            m_WorkingActivityIndex = index;
            init();
        }


        /**
         * Hot zones are added first, then the player's border frame, then the menu container, so
         * the menu draws above the others in the root. The menu is 200 by 200 and placed by
         * transform. Icons sit at fixed offsets inside it. After listeners are wired, the saved
         * drag position and expanded state are restored.
         */
        private void init() {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - init is called");
            addHotZone();
            addInformWallBorder();
            // Example: Right/Bottom alignment with a 1920 by 1080 screen and offsets 20,20 places
            // the menu at x 1700 and y 860.
            addGridLayout(
                    200,
                    200,
                    transform(MainActivity.ActionShortCut_Horizontal, MainActivity.ActionShortCut_Vertical,200,200,"x",MainActivity.ActionShortCut_x),
                    transform(MainActivity.ActionShortCut_Horizontal, MainActivity.ActionShortCut_Vertical,200,200,"y",MainActivity.ActionShortCut_y)
            );

            // 90 by 90 at margin (55,55), which centres the button in the 200 px container.
            addImageViewToGridLayout_imActionMenu(90,90,55,55);
            // A tap with moves of at most 2 px in each axis toggles the icons. Any larger move
            // drags the whole menu and stores the new translation in position_x and position_y.
            imActionMenu.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imActionMenu - onTouch is called");
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    downX = event.getX();
                                    downY = event.getY();
                                    isClick = true;
                                    Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imActionMenu - ACTION_DOWN is called - x = " + downX + " y = " + downY);
                                }
                                break;
                                case MotionEvent.ACTION_UP: {
                                    Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imActionMenu - ACTION_UP is called - x = " + event.getX() + " y = " + event.getY());
                                    // Returning false on a tap lets the view's own click handling
                                    // run.
                                    if (isClick) {
                                        setAllWidgetsVisibility();
                                        return false;
                                    }
                                }
                                break;
                                case MotionEvent.ACTION_MOVE: {
                                    moveX = event.getX();
                                    moveY = event.getY();
                                    Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imActionMenu - ACTION_MOVE is called - x = " + moveX + " y = " + moveY);
                                    int movedX = (int) (moveX - downX);
                                    int movedY = (int) (moveY - downY);
                                    position_x = parentLayout.getTranslationX() + movedX;
                                    position_y = parentLayout.getTranslationY() + movedY;
                                    parentLayout.setTranslationX(parentLayout.getTranslationX() + movedX);
                                    parentLayout.setTranslationY(parentLayout.getTranslationY() + movedY);
                                    if (Math.abs(movedX) > 2 || Math.abs(movedY) > 2) {
                                        isClick = false;
                                    }
                                }
                                break;
                            }
                            return true;
                        }
                    }
            );
            // Icon places inside the 200 px container: conference top centre, document share
            // bottom centre, stop-all and back channel at upper left and right, annotator and
            // settings at lower left and right.
            addImageViewToGridLayout_imConferenceAction(99,59,51,0);
            addImageViewToGridLayout_imStopAllAction(76,86,0,14);
            addImageViewToGridLayout_imAnnotatorAction(76,86,0,101);
            addImageViewToGridLayout_imDocumentShareAction(99, 59, 51, 141);
            addImageViewToGridLayout_imSetting(76,86,124,101);
            addImageViewToGridLayout_imEnableUsbBackChannelAction(76,86,124,14);

            // Minimize and close sit in the middle row and are added last, after the larger icons.
            addImageViewToGridLayout_imMin(19,39,60,81);
            addImageViewToGridLayout_imCloseApp(19,39,121,81);

            addActionShortCutEventHandler();
            retPosition();
            // Replays the previous expanded state, since ActionShortCutClicked is static.
            resetAllWidgetsVisibility();
            // brActionGroup is still null while this constructor runs, so this call returns early
            // and the images set by the add methods stay.
            UpdateActionShortCutImg();
        }

        /**
         * Finds the activity's root FrameLayout by resource name on each call; returns null for
         * other index values.
         */
        public FrameLayout getParentFrameLayout() {
            FrameLayout parent = null;

            if (WorkingActivityIndex == 0) {
                parent = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout", "id"));
            } else if (WorkingActivityIndex == 1) {
                parent = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout", "id"));
            }

            return parent;
        }

        /**
         * The hot-zone layer built by addHotZone for the current activity, or null for other index
         * values.
         */
        public FrameLayout getHotZoneParent() {
            FrameLayout parent = null;
            if (WorkingActivityIndex == 0) {
                parent = parent_hotzone_0;
            } else if (WorkingActivityIndex == 1) {
                parent = parent_hotzone_1;
            }

            return parent;
        }

        /**
         * Document share gets a new HotZoneOnCLickListener, with its own Timer, instead of the
         * shared click listener, so clicking it opens the attendee list. TouchMode 1 skips hover
         * listeners.
         */
        public void addActionShortCutEventHandler() {
            if (TouchMode == 0) {
                // This recreates the listener because removeActionShortCutEventHandler sets it to
                // null.
                if (clickListener == null)
                    clickListener = new ActionSortCutOnClickListener();
                imConferenceAction.setOnClickListener(clickListener);
                imStopAllAction.setOnClickListener(clickListener);
                imAnnotatorAction.setOnClickListener(clickListener);
                imDocumentShareAction.setOnClickListener(new HotZoneOnCLickListener());
                imSetting.setOnClickListener(clickListener);
                imEnableUsbBackChannelAction.setOnClickListener(clickListener);
                imMin.setOnClickListener(clickListener);
                imCloseApp.setOnClickListener(clickListener);

                if (hoverListener == null)
                    hoverListener = new ActionSortCutOnMouseHoverListener();
                imMin.setOnHoverListener(hoverListener);
                imCloseApp.setOnHoverListener(hoverListener);
                imStopAllAction.setOnHoverListener(hoverListener);
                imAnnotatorAction.setOnHoverListener(hoverListener);
                imConferenceAction.setOnHoverListener(hoverListener);
                imDocumentShareAction.setOnHoverListener(hoverListener);
                imSetting.setOnHoverListener(hoverListener);
                imEnableUsbBackChannelAction.setOnHoverListener(hoverListener);
            } else if (TouchMode == 1) {
                if (clickListener == null)
                    clickListener = new ActionSortCutOnClickListener();
                imConferenceAction.setOnClickListener(clickListener);
                imStopAllAction.setOnClickListener(clickListener);
                imAnnotatorAction.setOnClickListener(clickListener);
                imDocumentShareAction.setOnClickListener(new HotZoneOnCLickListener());
                imSetting.setOnClickListener(clickListener);
                imEnableUsbBackChannelAction.setOnClickListener(clickListener);
                imMin.setOnClickListener(clickListener);
                imCloseApp.setOnClickListener(clickListener);
            }

        }

        /**
         * Clears click listeners, and in mode 0 hover listeners, from every icon. The menu button
         * keeps its touch listener. Listener fields are set to null, and
         * addActionShortCutEventHandler recreates them.
         */
        public void removeActionShortCutEventHandler() {
            if (TouchMode == 0) {
                if (clickListener != null)
                    clickListener = null;

                imConferenceAction.setOnClickListener(null);
                imStopAllAction.setOnClickListener(null);
                imAnnotatorAction.setOnClickListener(null);
                imDocumentShareAction.setOnClickListener(null);
                imSetting.setOnClickListener(null);
                imEnableUsbBackChannelAction.setOnClickListener(null);
                imMin.setOnClickListener(null);
                imCloseApp.setOnClickListener(null);

                if (touchListener != null)
                    touchListener = null;

                imMin.setOnHoverListener(null);
                imCloseApp.setOnHoverListener(null);
                imStopAllAction.setOnHoverListener(null);
                imAnnotatorAction.setOnHoverListener(null);
                imConferenceAction.setOnHoverListener(null);
                imDocumentShareAction.setOnHoverListener(null);
                imSetting.setOnHoverListener(null);
                imEnableUsbBackChannelAction.setOnHoverListener(null);
            } else if (TouchMode == 1) {
                if (clickListener != null)
                    clickListener = null;
                imConferenceAction.setOnClickListener(null);
                imStopAllAction.setOnClickListener(null);
                imAnnotatorAction.setOnClickListener(null);
                imDocumentShareAction.setOnClickListener(null);
                imSetting.setOnClickListener(null);
                imEnableUsbBackChannelAction.setOnClickListener(null);
                imMin.setOnClickListener(null);
                imCloseApp.setOnClickListener(null);
            }
        }

        public void retPosition() {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - RetPosition is called");
            // Applies the stored position only when both coordinates were set by a drag.
            if(position_x != -1.0f && position_y != -1.0f) {
                parentLayout.setX(position_x);
                parentLayout.setY(position_y);
            }
        }

        /**
         * Replays ActionShortCutClicked, so a rebuilt menu opens expanded if it was expanded
         * before.
         */
        public void resetAllWidgetsVisibility() {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - resetAllWidgetsVisibility is called");
            if ( ActionShortCutClicked == true ) {
                imMin.setVisibility(View.VISIBLE);
                imCloseApp.setVisibility(View.VISIBLE);
                imStopAllAction.setVisibility(View.VISIBLE);
                imAnnotatorAction.setVisibility(View.VISIBLE);
                imConferenceAction.setVisibility(View.VISIBLE);
                imEnableUsbBackChannelAction.setVisibility(View.VISIBLE);
                imDocumentShareAction.setVisibility(View.VISIBLE);
                imSetting.setVisibility(View.VISIBLE);
            } else {
                imMin.setVisibility(View.INVISIBLE);
                imCloseApp.setVisibility(View.INVISIBLE);
                imStopAllAction.setVisibility(View.INVISIBLE);
                imAnnotatorAction.setVisibility(View.INVISIBLE);
                imConferenceAction.setVisibility(View.INVISIBLE);
                imEnableUsbBackChannelAction.setVisibility(View.INVISIBLE);
                imDocumentShareAction.setVisibility(View.INVISIBLE);
                imSetting.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Toggles the eight icons together, using imMin's visibility as the current state, and
         * records the result in ActionShortCutClicked.
         */
        private void setAllWidgetsVisibility(){
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setAllWidgetsVisibility is called");
            if (imMin.getVisibility() != View.VISIBLE) {
                Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " imMin Visibility = INVISIBLE - setAllWidgetsVisibility is called");
                imMin.setVisibility(View.VISIBLE);
                imCloseApp.setVisibility(View.VISIBLE);
                imStopAllAction.setVisibility(View.VISIBLE);
                imAnnotatorAction.setVisibility(View.VISIBLE);
                imConferenceAction.setVisibility(View.VISIBLE);
                imEnableUsbBackChannelAction.setVisibility(View.VISIBLE);
                imDocumentShareAction.setVisibility(View.VISIBLE);
                imSetting.setVisibility(View.VISIBLE);
                ActionShortCutClicked = true;
            } else {
                Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " imMin Visibility = VISIBLE - setAllWidgetsVisibility is called");
                imMin.setVisibility(View.INVISIBLE);
                imCloseApp.setVisibility(View.INVISIBLE);
                imStopAllAction.setVisibility(View.INVISIBLE);
                imAnnotatorAction.setVisibility(View.INVISIBLE);
                imConferenceAction.setVisibility(View.INVISIBLE);
                imEnableUsbBackChannelAction.setVisibility(View.INVISIBLE);
                imDocumentShareAction.setVisibility(View.INVISIBLE);
                imSetting.setVisibility(View.INVISIBLE);

                ActionShortCutClicked = false;
            }
        }
			
		// Builds the hot zones, attendee list and information bar over the layout of the working activity
		private void addHotZone()
		{
			Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addHotZone is called");
			
			if(WorkingActivityIndex == 0)
			{
				// Layer structure: a full-size FrameLayout on the activity root holds a full-size
				// RelativeLayout with the three strips, plus the attendee list and the information
				// bar.
				final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout","id"));
				
				parent_hotzone_0 = new FrameLayout(m_Activity);
				parent_hotzone_0.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout = parent_hotzone_0;
				
				// The size given here is replaced by MATCH_PARENT on the next lines.
				final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(ScreenWidth, ScreenHeight);
				params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
				
				hotZone = new RelativeLayout(m_Activity);
				hotZone.setX(0);
				hotZone.setY(0);
				customView(hotZone, backgroundColor, borderColor);
				hotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenWidth,  ScreenHeight);                     

				// Each attach is posted separately; posts run in order, so the layer is in the
				// root before its children are added.
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						gdWinContainer.addView(frameLayout, params_frameLayout);
						
						frameLayout.addView(hotZone, params);
					}
				});

				brLeftHotZone = new RelativeLayout(m_Activity);
				brLeftHotZone.setX(0);
				brLeftHotZone.setY(0);
				// On MainActivity the side strips start disabled, and refreshComponent enables
				// them outside mode 0; the player branch leaves them enabled.
				brLeftHotZone.setEnabled(false);    
				customView(brLeftHotZone, backgroundColor, borderColor);
				brLeftHotZone.setVisibility(View.VISIBLE);
				
				// Side strips are 30 px wide and end 30 px above the bottom. Example: height 1080
				// gives 30 by 1050 strips and a bottom strip at y 1050.
				final RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);     
				final RelativeLayout lil_left = brLeftHotZone;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_left, params_left);
					}
				});

				brRightHotZone = new RelativeLayout(m_Activity);
				// setX puts the right strip flush with the right edge.
				brRightHotZone.setX(ScreenWidth - 30);
				brRightHotZone.setY(0);
				brRightHotZone.setEnabled(false);    
				customView(brRightHotZone, backgroundColor, borderColor);
				brRightHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);  
				params_right.addRule(RelativeLayout.RIGHT_OF, brLeftHotZone.getId());
				final RelativeLayout lil_right = brRightHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_right, params_right);
					}
				});

				brBottomHotZone = new RelativeLayout(m_Activity);
				brBottomHotZone.setX(0);
				brBottomHotZone.setY(ScreenHeight - 30);
				// The bottom strip starts enabled, so the information bar can be opened in any
				// conference mode.
				brBottomHotZone.setEnabled(true);    
				customView(brBottomHotZone, backgroundColor, borderColor);
				brBottomHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(ScreenWidth,  30);                     
				params_bottom.addRule(RelativeLayout.BELOW, brLeftHotZone.getId());
				params_bottom.addRule(RelativeLayout.BELOW, brRightHotZone.getId());
				final RelativeLayout lil_bottom = brBottomHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_bottom, params_bottom);
					}
				});
				
				// The attendee list and information bar below are also built for the media player branch;
				// keep both branches in step when changing them
				int AttendeeListWidth =(int) (MainActivity.ScreenHeight / 2.347);
				// The list's width comes from MainActivity's screen height, e.g. 1080 / 2.347 ≈
				// 460 px, placed flush with the right edge at first.
				AttendeeList = new ListView(m_Activity);
				AttendeeList.setX(ScreenWidth - AttendeeListWidth);
				AttendeeList.setY(0);
				
				// Dark grey fill with a 1 px white frame while the list is shown; the hide task
				// switches to transparent.
				customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78) , Color.WHITE, 1, 0);
				AttendeeList.setVisibility(View.INVISIBLE); 
				
				final FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(AttendeeListWidth, ScreenHeight);  
				final ListView lv = AttendeeList;
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(lv, params_lv);
						// The adapter wraps the static items list and is created inside the post,
						// so itemAdapter stays null until the UI thread runs it.
						itemAdapter = new ItemAdapter(m_Activity, nssApplication.getResId("single_item", "layout"), items);
						lv.setAdapter(itemAdapter);

						// Each layout pass of the list, such as rows appearing, tries to bind
						// previews to new rows in modes 1 and 2.
						lv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() 
						{
							@Override
							public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) 
							{
								Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - AttendeeList - onLayoutChange is called");
								if(m_Service.ConferenceControlMode() == 1 ||
									m_Service.ConferenceControlMode() == 2)
								{
									OnAttendeeListBoxGeneratorStatusChanged();
								}
							}
						});
					}
				});
				
				brInformationBar = new GridLayout(m_Activity);
				brInformationBar.setX(0);
				// The bar is 170 px high along the bottom and hidden until the bottom strip is
				// clicked.
				brInformationBar.setY(ScreenHeight - 170);
				brInformationBar.setEnabled(false);
				brInformationBar.setRowCount(1);
				brInformationBar.setColumnCount(5);
				brInformationBar.setVisibility(View.INVISIBLE);
				
				final GridLayout.LayoutParams params_information = new GridLayout.LayoutParams();  
				params_information.setGravity(Gravity.FILL_VERTICAL);
				params_information.width = ScreenWidth;
				params_information.height = 170;
				final GridLayout grl = brInformationBar;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(grl, params_information);
						customViewForInformWall(grl, backgroundColor, borderColor);
					}
				});

				tv_InfoBarDeviceName = new TextView(m_Activity);
				tv_InfoBarDeviceName.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarDeviceName.setTextSize(20);
				tv_InfoBarDeviceName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_InfoBarDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
				// A small base size; the column weights let GridLayout spread spare width across
				// the cells.
				tv_InfoBarDeviceName.setWidth(50);
				tv_InfoBarDeviceName.setHeight(10);
				
				final TextView info_DeviceName = tv_InfoBarDeviceName;

				final GridLayout.Spec firstRow = GridLayout.spec(0);
				// Column weights are 1, 1, 2, 1, 1, so the network name column gets twice the
				// spare width of each other column.
				final GridLayout.Spec firstCol = GridLayout.spec(0, 1f);
				final GridLayout.LayoutParams para_info_DeviceName =  new GridLayout.LayoutParams(firstRow, firstCol);
				para_info_DeviceName.setGravity(Gravity.FILL_VERTICAL);
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(info_DeviceName, para_info_DeviceName);
						customViewForInformWall(info_DeviceName, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarIPAddress = new TextView(m_Activity);

				// Network values are read once here; each bottom strip click refreshes them.
				NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
				tv_InfoBarIPAddress.setText("WEB : " + monitor.getLocalIpAddress());
				tv_InfoBarIPAddress.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarIPAddress.setTextSize(20);
				tv_InfoBarIPAddress.setWidth(50);
				tv_InfoBarIPAddress.setHeight(10);
				tv_InfoBarIPAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec secondRow = GridLayout.spec(0);
				final GridLayout.Spec secondCol = GridLayout.spec(1, 1f);
				final GridLayout.LayoutParams para_tv_IPAddress =  new GridLayout.LayoutParams(secondRow, secondCol);
				para_tv_IPAddress.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_IP_Address = tv_InfoBarIPAddress;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_IP_Address, para_tv_IPAddress);
						customViewForInformWall(tv_IP_Address, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarConnectRouter = new TextView(m_Activity);
				tv_InfoBarConnectRouter.setText("Connect To : " + monitor.getRouterName());       
				tv_InfoBarConnectRouter.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarConnectRouter.setTextSize(20);
				tv_InfoBarConnectRouter.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				tv_InfoBarConnectRouter.setWidth(50);
				tv_InfoBarConnectRouter.setHeight(10);
				
				final GridLayout.Spec thirdRow = GridLayout.spec(0);
				final GridLayout.Spec thirdCol = GridLayout.spec(2, 2f);
				final GridLayout.LayoutParams para_tv_ConnectRouter =  new GridLayout.LayoutParams(thirdRow, thirdCol);
				para_tv_ConnectRouter.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Connect_Router = tv_InfoBarConnectRouter;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Connect_Router, para_tv_ConnectRouter);
						customViewForInformWall(tv_Connect_Router, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarLoginCode = new TextView(m_Activity);
				tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());       
				tv_InfoBarLoginCode.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarLoginCode.setTextSize(20);
				tv_InfoBarLoginCode.setWidth(50);
				tv_InfoBarLoginCode.setHeight(10);
				tv_InfoBarLoginCode.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fourthRow = GridLayout.spec(0);
				final GridLayout.Spec fourthCol = GridLayout.spec(3, 1f);
				final GridLayout.LayoutParams para_tv_LoginCode =  new GridLayout.LayoutParams(fourthRow, fourthCol);
				para_tv_LoginCode.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Login_Code = tv_InfoBarLoginCode;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Login_Code, para_tv_LoginCode);
						customViewForInformWall(tv_Login_Code, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarJoinerCount = new TextView(m_Activity);
				tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());       
				tv_InfoBarJoinerCount.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarJoinerCount.setTextSize(20);
				tv_InfoBarJoinerCount.setWidth(50);
				tv_InfoBarJoinerCount.setHeight(10);
				tv_InfoBarJoinerCount.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fifthRow = GridLayout.spec(0);
				final GridLayout.Spec fifthCol = GridLayout.spec(4, 1f);
				final GridLayout.LayoutParams para_tv_Joiner_Count =  new GridLayout.LayoutParams(fifthRow, fifthCol);
				para_tv_Joiner_Count.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Joiner_Count = tv_InfoBarJoinerCount;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Joiner_Count, para_tv_Joiner_Count);
						customViewForInformWall(tv_Joiner_Count, backgroundColor, borderColor);
					}
				});
				
				// A separate HotZoneOnCLickListener, with its own Timer, serves the three strips.
				HotZoneOnCLickListener clickListener = new HotZoneOnCLickListener();
				brLeftHotZone.setOnClickListener(clickListener);
				brRightHotZone.setOnClickListener(clickListener);
				brBottomHotZone.setOnClickListener(clickListener);
			}
			else if(WorkingActivityIndex == 1)
			{
				// Same structure as the MainActivity branch, except the side strips are not
				// disabled, the bar uses FrameLayout params, and most cells use FILL gravity
				// without a fixed size.
				final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout","id"));

				parent_hotzone_1 = new FrameLayout(m_Activity);
				parent_hotzone_1.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout = parent_hotzone_1;
				
				final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(ScreenWidth, ScreenHeight);
				params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
				
				hotZone = new RelativeLayout(m_Activity);
				hotZone.setX(0);
				hotZone.setY(0);
				customView(hotZone, backgroundColor, borderColor);
				hotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenWidth,  ScreenHeight);                     

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						gdWinContainer.addView(frameLayout, params_frameLayout);
						
						frameLayout.addView(hotZone, params);
					}
				});

				brLeftHotZone = new RelativeLayout(m_Activity);
				brLeftHotZone.setX(0);
				brLeftHotZone.setY(0);
				customView(brLeftHotZone, backgroundColor, borderColor);
				brLeftHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);     
				final RelativeLayout lil_left = brLeftHotZone;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_left, params_left);
					}
				});

				brRightHotZone = new RelativeLayout(m_Activity);
				brRightHotZone.setX(ScreenWidth - 30);
				brRightHotZone.setY(0);
				customView(brRightHotZone, backgroundColor, borderColor);
				brRightHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(30,  ScreenHeight - 30);  
				params_right.addRule(RelativeLayout.RIGHT_OF, brLeftHotZone.getId());
				final RelativeLayout lil_right = brRightHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_right, params_right);
					}
				});

				brBottomHotZone = new RelativeLayout(m_Activity);
				brBottomHotZone.setX(0);
				brBottomHotZone.setY(ScreenHeight - 30);
				customView(brBottomHotZone, backgroundColor, borderColor);
				brBottomHotZone.setVisibility(View.VISIBLE);
				
				final RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(ScreenWidth,  30);                     
				params_bottom.addRule(RelativeLayout.BELOW, brLeftHotZone.getId());
				params_bottom.addRule(RelativeLayout.BELOW, brRightHotZone.getId());
				final RelativeLayout lil_bottom = brBottomHotZone;

				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hotZone.addView(lil_bottom, params_bottom);
					}
				});
				
				// Same width rule as the MainActivity branch, e.g. 1080 / 2.347 ≈ 460 px.
				int AttendeeListWidth =(int) (MainActivity.ScreenHeight / 2.347);
				AttendeeList = new ListView(m_Activity);
				AttendeeList.setX(ScreenWidth - AttendeeListWidth);
				AttendeeList.setY(0);
				customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78) , Color.WHITE, 1, 0);
				AttendeeList.setVisibility(View.INVISIBLE); 
				
				final FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(AttendeeListWidth, ScreenHeight);  
				final ListView lv = AttendeeList;
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(lv, params_lv);
						itemAdapter = new ItemAdapter(m_Activity, nssApplication.getResId("single_item", "layout"), items);
						lv.setAdapter(itemAdapter);

						lv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() 
						{
							@Override
							public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) 
							{
								Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - AttendeeList - onLayoutChange is called");
								if(m_Service.ConferenceControlMode() == 1 ||
									m_Service.ConferenceControlMode() == 2)
								{
									OnAttendeeListBoxGeneratorStatusChanged();
								}
							}
						});
					}
				});
			
				brInformationBar = new GridLayout(m_Activity);
				brInformationBar.setX(0);
				brInformationBar.setY(ScreenHeight - 170);
				brInformationBar.setEnabled(false);
				brInformationBar.setRowCount(1);
				brInformationBar.setColumnCount(5);
				brInformationBar.setVisibility(View.INVISIBLE);
				
				// Full screen width, 170 px high.
				final FrameLayout.LayoutParams params_information = new FrameLayout.LayoutParams(ScreenWidth, 170);  

				final GridLayout grl = brInformationBar;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						frameLayout.addView(grl, params_information);
						customViewForInformWall(grl, backgroundColor, borderColor);
					}
				});

				tv_InfoBarDeviceName = new TextView(m_Activity);
				tv_InfoBarDeviceName.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarDeviceName.setTextSize(20);
				tv_InfoBarDeviceName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_InfoBarDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
				final TextView info_DeviceName = tv_InfoBarDeviceName;

				final GridLayout.Spec firstRow = GridLayout.spec(0);
				final GridLayout.Spec firstCol = GridLayout.spec(0, 1f);
				final GridLayout.LayoutParams para_info_DeviceName =  new GridLayout.LayoutParams(firstRow, firstCol);
				// FILL gravity stretches each cell both ways inside its grid cell.
				para_info_DeviceName.setGravity(Gravity.FILL);
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(info_DeviceName, para_info_DeviceName);
						customViewForInformWall(info_DeviceName, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarIPAddress = new TextView(m_Activity);
				// The same network monitor is read for both the web address and the network name
				// cells.
				NetworkMonitor monitor = nssApplication.GetApplication().GetNetworkMonitor();
				tv_InfoBarIPAddress.setText("WEB : " + monitor.getLocalIpAddress());
				tv_InfoBarIPAddress.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarIPAddress.setTextSize(20);
				tv_InfoBarIPAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				final GridLayout.Spec secondRow = GridLayout.spec(0);
				final GridLayout.Spec secondCol = GridLayout.spec(1, 1f);
				final GridLayout.LayoutParams para_tv_IPAddress =  new GridLayout.LayoutParams(secondRow, secondCol);
				para_tv_IPAddress.setGravity(Gravity.FILL);
				final TextView tv_IP_Address = tv_InfoBarIPAddress;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_IP_Address, para_tv_IPAddress);
						customViewForInformWall(tv_IP_Address, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarConnectRouter = new TextView(m_Activity);
				tv_InfoBarConnectRouter.setText("Connect To : " + monitor.getRouterName());
				tv_InfoBarConnectRouter.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarConnectRouter.setTextSize(20);
				tv_InfoBarConnectRouter.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec thirdRow = GridLayout.spec(0);
				final GridLayout.Spec thirdCol = GridLayout.spec(2, 2f);
				final GridLayout.LayoutParams para_tv_ConnectRouter =  new GridLayout.LayoutParams(thirdRow, thirdCol);
				para_tv_ConnectRouter.setGravity(Gravity.FILL);
				final TextView tv_Connect_Router = tv_InfoBarConnectRouter;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Connect_Router, para_tv_ConnectRouter);
						customViewForInformWall(tv_Connect_Router, backgroundColor, borderColor);
					}
				});
				
				tv_InfoBarLoginCode = new TextView(m_Activity);
				tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());       
				tv_InfoBarLoginCode.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarLoginCode.setTextSize(20);
				tv_InfoBarLoginCode.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fourthRow = GridLayout.spec(0);
				final GridLayout.Spec fourthCol = GridLayout.spec(3, 1f);
				final GridLayout.LayoutParams para_tv_LoginCode =  new GridLayout.LayoutParams(fourthRow, fourthCol);
				para_tv_LoginCode.setGravity(Gravity.FILL);
				final TextView tv_Login_Code = tv_InfoBarLoginCode;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Login_Code, para_tv_LoginCode);
						customViewForInformWall(tv_Login_Code, backgroundColor, borderColor);
					}
				});
				
				// The client count reflects the joiners present when the bar is built; the bottom
				// strip click rewrites it.
				tv_InfoBarJoinerCount = new TextView(m_Activity);
				tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());       
				tv_InfoBarJoinerCount.setTextColor(Color.argb(255, 255, 242, 0));
				tv_InfoBarJoinerCount.setTextSize(20);
				tv_InfoBarJoinerCount.setWidth(50);
				tv_InfoBarJoinerCount.setHeight(10);
				tv_InfoBarJoinerCount.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				
				final GridLayout.Spec fifthRow = GridLayout.spec(0);
				final GridLayout.Spec fifthCol = GridLayout.spec(4, 1f);
				final GridLayout.LayoutParams para_tv_Joiner_Count =  new GridLayout.LayoutParams(fifthRow, fifthCol);
				para_tv_Joiner_Count.setGravity(Gravity.FILL_VERTICAL);
				final TextView tv_Joiner_Count = tv_InfoBarJoinerCount;
				
				m_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						grl.addView(tv_Joiner_Count, para_tv_Joiner_Count);
						customViewForInformWall(tv_Joiner_Count, backgroundColor, borderColor);
					}
				});
				
				// Same wiring as the MainActivity branch.
				HotZoneOnCLickListener clickListener = new HotZoneOnCLickListener();
				brLeftHotZone.setOnClickListener(clickListener);
				brRightHotZone.setOnClickListener(clickListener);
				brBottomHotZone.setOnClickListener(clickListener);
			}
		}
        

        /**
         * Turns an alignment and offset into an absolute x or y for a view of the given size.
         * Right counts from the right edge and Bottom from the bottom; Center sets y to the
         * vertical middle and ignores the offset. Any other pair, such as Left/Top or Left/Center,
         * uses the offset as given. An unknown x_or_y returns -1.
         */
        private int  transform(String HorizontalAligment , String VerticalAligment , int  width , int height , String x_or_y , int  value ){
            
            int ReturnValue = -1;
            // Align Bottom-Left
            if (HorizontalAligment.equals("Left") && VerticalAligment.equals("Bottom")) {  
                if(x_or_y.equals("x")) {
                    ReturnValue =  value ; 
                }
                else if(x_or_y.equals("y"))  {
                    // Left/Bottom y: 1080 - 20 - 200 = 860 for a 200 px menu with offset 20.
                    ReturnValue =  MainActivity.ScreenHeight - value -height ;
                }
            } 
            // Align Top-Right
            else if (HorizontalAligment.equals("Right") && VerticalAligment.equals("Top")) {  
                if(x_or_y.equals("x")) {
                    // Right x: 1920 - 20 - 200 = 1700 for a 200 px menu with offset 20.
                    ReturnValue =   MainActivity.ScreenWidth - value - width ; 
                }
                else if(x_or_y.equals("y"))  {
                    ReturnValue =   value ; 
                }
            }
            // Align Bottom-Right
            else if (HorizontalAligment.equals("Right") && VerticalAligment.equals("Bottom")) {  
                if(x_or_y.equals("x")) {
                    ReturnValue =   MainActivity.ScreenWidth - value - width ;
                }
                else if(x_or_y.equals("y"))  {
                    ReturnValue =   MainActivity.ScreenHeight - value - height ; 
                }
            }
            // Align Center-Right
            else if (HorizontalAligment.equals("Right") && VerticalAligment.equals("Center")) {  
                if(x_or_y.equals("x")) {
                    ReturnValue =   MainActivity.ScreenWidth - value - width ;
                }
                else if(x_or_y.equals("y"))  {
                    // Right/Center y: 0.5 * (1080 - 200) = 440, whatever the offset.
                    ReturnValue =   (int)(0.5 * (MainActivity.ScreenHeight - height));  ;
                }
            }
            else {
                if(x_or_y.equals("x")) {
                    ReturnValue =   value ;
                }
                else if(x_or_y.equals("y"))  {
                    ReturnValue =   value ;
                }
            }
            return ReturnValue ;
        }

        /**
         * Adds the full-size transparent frame that holds the player's border layouts. It enters
         * the root after the hot-zone layer, so borders draw above the hot zones until that layer
         * is brought to front.
         */
        private void  addInformWallBorder()
        {
            // Not execute function if the working platform is Mainactiviy Informwall
            if(WorkingActivityIndex == 0)
                return;
            else if(WorkingActivityIndex == 1){
                final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout", "id"));
                inFormWall_frameLayout = new FrameLayout(m_Activity);
                customView(inFormWall_frameLayout, android.graphics.Color.argb(0, 255, 255, 255), android.graphics.Color.argb(0, 255, 255, 255));
                inFormWall_frameLayout.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    
                final FrameLayout frameLayout = inFormWall_frameLayout;
                m_Activity.runOnUiThread(new Runnable()
                {
                   @Override
                   public void run()
                   {
                       gdWinContainer.addView(frameLayout,params_frameLayout);
                   }
                });
            }
        }
        
        /**
         * Wraps the menu container in a full-size transparent FrameLayout on the activity root and
         * places the container at (x, y). The two branches differ only in the root id.
         */
        private void  addGridLayout(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addGridLayout is called");
            //*** Set GridView Container Activity according the value of WorkingActivityIndex -> 0: MainActivity(InformWall), 1: InformPlayerActivity 
            if(WorkingActivityIndex == 0)
            {
                final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout", "id"));
                final FrameLayout frameLayout = new FrameLayout(m_Activity);
                customView(frameLayout, android.graphics.Color.argb(0, 255, 255, 255), android.graphics.Color.argb(0, 255, 255, 255));
                frameLayout.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(width, height);
                params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
    
                parentLayout = new RelativeLayout(m_Activity);
                parentLayout.setX(x);
                parentLayout.setY(y);
                // customView draws only the fill, so the container is transparent.
                customView(parentLayout, backgroundColor , android.graphics.Color.RED);
                parentLayout.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params_relativeLayout = new RelativeLayout.LayoutParams(width, height);
                final RelativeLayout                grl          = parentLayout;
        
                // The outer frame is attached before the container is added to it, in one
                // UI-thread post.
                m_Activity.runOnUiThread(new Runnable()
                {
                   @Override
                   public void run()
                   {
                       gdWinContainer.addView(frameLayout,params_frameLayout); 
                       frameLayout.addView(grl,params_relativeLayout);
                   }
                });
            }
            else if(WorkingActivityIndex == 1)
            {
                final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout", "id"));
                final FrameLayout frameLayout = new FrameLayout(m_Activity);
                customView(frameLayout, android.graphics.Color.argb(0, 255, 255, 255), android.graphics.Color.argb(0, 255, 255, 255));
                frameLayout.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(width, height);
                params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
    
                parentLayout = new RelativeLayout(m_Activity);
                parentLayout.setX(x);
                parentLayout.setY(y);
                customView(parentLayout, backgroundColor , android.graphics.Color.RED);
                parentLayout.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params_relativeLayout = new RelativeLayout.LayoutParams(width, height);
                final RelativeLayout                grl          = parentLayout;
        
                m_Activity.runOnUiThread(new Runnable()
                {
                   @Override
                   public void run()
                   {
                       gdWinContainer.addView(frameLayout,params_frameLayout); 
                       frameLayout.addView(grl,params_relativeLayout);
                   }
                });
            }
        }

        private void  addImageViewToGridLayout_imActionMenu(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imActionMenu is called");
            ///ActionMenu -  Base setting of the widget . 
            ///              1. Decide the size of the ActionMenu.
            ///              2. Decide the location of the ActionMenu.
            imActionMenu          = new ImageView(m_Activity);
            imActionMenu.setVisibility(View.VISIBLE);
            imActionMenu.setImageResource(nssApplication.getResId("actionmenu", "drawable"));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imActionMenu;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Margins inside the container set the button's place, counted from the top-left.
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imMin(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imMin is called");
            imMin          = new ImageView(m_Activity);
            // Starts invisible; tapping the menu button reveals it with the other icons.
            imMin.setVisibility(View.INVISIBLE);
            imMin.setImageResource(nssApplication.getResId("minapp", "drawable"));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imMin;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                      imageview.bringToFront() ; //置於最前方
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imCloseApp(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imCloseApp is called");
            imCloseApp          = new ImageView(m_Activity);
            imCloseApp.setVisibility(View.INVISIBLE);
            imCloseApp.setImageResource(nssApplication.getResId("closeapp", "drawable"));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView                    imageview    = imCloseApp;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                      imageview.bringToFront() ; //置於最前方
                  }
            });
        }
        
        /**
         * Starts invisible; the first image reflects only the permission, and
         * UpdateActionShortCutImg later adds the mode.
         */
        private void  addImageViewToGridLayout_imConferenceAction(int width , int  height , int  x , int  y ){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imConferenceAction is called");
            imConferenceAction = new ImageView(m_Activity);

            imConferenceAction.setVisibility(View.INVISIBLE);
            if(MainActivity.isAllowConfControl)
            {
                imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable", "drawable"));
            }
            else
            {
                imConferenceAction.setImageResource(nssApplication.getResId("conferencedisable_gray", "drawable"));
            }
            
           
            
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imConferenceAction;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imStopAllAction(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imStopAllAction is called");
            ///StopAllAction -  Base setting of the widget . 
            ///              1. Decide the size of the StopAllAction.
            ///              2. Decide the location of the StopAllAction.
            imStopAllAction = new ImageView(m_Activity);

            imStopAllAction.setVisibility(View.INVISIBLE);
            // Starts gray, matching InitLayout, which turns stop-all off until a view is acquired.
            imStopAllAction.setImageResource(nssApplication.getResId("stopall_gray", "drawable"));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imStopAllAction;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imAnnotatorAction(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imAnnotatorAction is called");
            imAnnotatorAction = new ImageView(m_Activity);

            imAnnotatorAction.setVisibility(View.INVISIBLE);
            // Starts gray until UpdateActionShortCutImg runs with the permission-based flag.
            imAnnotatorAction.setImageResource(nssApplication.getResId("annotator_gray", "drawable"));
            
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imAnnotatorAction;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imDocumentShareAction(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imDocumentShareAction is called");
            imDocumentShareAction = new ImageView(m_Activity);

            imDocumentShareAction.setVisibility(View.INVISIBLE);
            // Starts gray; document share is off in the idle state.
            imDocumentShareAction.setImageResource(nssApplication.getResId("documentshare_gray", "drawable"));
            
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imDocumentShareAction;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imSetting(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imSetting is called");
            imSetting = new ImageView(m_Activity);

            imSetting.setVisibility(View.INVISIBLE);
            // Starts with the enabled image, as settings are on in the idle state.
            imSetting.setImageResource(nssApplication.getResId("setting", "drawable"));
            
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imSetting;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imEnableUsbBackChannelAction(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imEnableUsbBackChannelAction is called");
            imEnableUsbBackChannelAction = new ImageView(m_Activity);

            imEnableUsbBackChannelAction.setVisibility(View.INVISIBLE);
            // Starts gray; the back channel icon is enabled only once a view is acquired.
            imEnableUsbBackChannelAction.setImageResource(nssApplication.getResId("backchannelenable_gray", "drawable"));
            
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            final ImageView          imageview = imEnableUsbBackChannelAction;
            // Relative to layout's boundary edge
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin     = x;
            params.topMargin      = y;

            m_Activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      parentLayout.addView(imageview,params);
                  }
            });
        }
        
        /**
         * Fills the view with backgroundColor and rounds only its top corners by 8.
         */
        void customView(View v, int backgroundColor, int borderColor) {
            //////////////////////////////////////////////////////////////////////////
            ///  自定義邊框樣式
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[] { 8, 8, 8, 8, 0, 0, 0, 0 });
            shape.setColor(backgroundColor);
            v.setBackgroundDrawable(shape);
        }

        /**
         * With at least one border, shows the information bar, the leave-full-view button of the
         * full-view border if any, and every border's joiner name after refreshing the names, then
         * restarts the hide timer. With no borders nothing is shown.
         */
        private void   brBottomHotZone_MouseEnter(){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - brBottomHotZone_MouseEnter is called");

            // Counts the map's entries one by one; the result equals its size.
            int  border_number = 0 ; 
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                border_number += 1 ; 
            }

            if(border_number > 0)
            {
                //顯示底部資訊欄
                brInformationBar.setVisibility(View.VISIBLE);
                //顯示全螢幕放大圖示
                if(m_FullViewInfo != null){
                    LinearLayout FullViewBorder = null;
                    for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                        // Matched by reference, not by view ID.
                        if(entry.getValue() == m_FullViewInfo)
                        {
                            FullViewBorder = entry.getKey();
                            ImageView     ZoomInView = null;
                            for(int i = 0; i < FullViewBorder.getChildCount(); i++) {
                                View view = FullViewBorder.getChildAt(i);
                                String tag = (String) view.getTag();
                                if(tag.equals("LinearLayout_ImageView")) {
                                    LinearLayout layout = (LinearLayout)view;
                                    for(int k = 0; k < layout.getChildCount(); k++){
                                        View view_ZoomInOut = layout.getChildAt(k);
                                        if(((String)view_ZoomInOut.getTag()).equals("zoominview")){
                                            ZoomInView = (ImageView) view_ZoomInOut;
                                        }
                                    }
                                }
                            }
                            if(ZoomInView != null)
                                ZoomInView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

                //顯示JoinerName
                BindJoinerNametoBorder();
                // Every border's joiner name is shown, in full view as well as multi-view.
                for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                    LinearLayout objBorder = entry.getKey();
                    TextView JoinerNameViewbox = null ; 
                    for(int i = 0; i < objBorder.getChildCount(); i++) {
                        View view = objBorder.getChildAt(i);
                        String tag = (String) view.getTag();
                        if(tag.equals("LinearLayout_TextView")) {
                            LinearLayout layout = (LinearLayout)view;
                            for(int k = 0; k < layout.getChildCount(); k++){
                                View view_JoinerName = layout.getChildAt(k);
                                if(((String)view_JoinerName.getTag()).equals("JoinerName")){
                                    JoinerNameViewbox = (TextView) view_JoinerName;
                                    break ; 
                                }
                            }
                        }
                    }
                    if(JoinerNameViewbox != null)
                        JoinerNameViewbox.setVisibility(View.VISIBLE);
                }
                
                //重新計算Timer
                if(m_BottomHotZone_Task != null) m_BottomHotZone_Task.cancel();
                // purge clears the task cancelled just above from the timer's queue.
                if(m_BottomHotZone_Timer != null) m_BottomHotZone_Timer.purge();
                // One Timer serves every hot-zone entry. Each call cancels the pending timeout task
                // and adds a new one, so the countdown starts again.
                if(m_BottomHotZone_Timer == null) {
                    m_BottomHotZone_Timer = new Timer();   
                }
                else {
                    // The bar is already visible from above; the timer is reused.
                    brInformationBar.setVisibility(View.VISIBLE);
                }
                
                // Delay is MainActivity.BottomHotZoneTime seconds, e.g. 5 gives 5000 ms; the task
                // hops to the UI thread before hiding.
                m_BottomHotZone_Timer.schedule(m_BottomHotZone_Task = new TimerTask() {
                    @Override
                    public void run() {
                        m_InformWallWindow.runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                brBottomHotZone_Timeout();
                            }
                        });
                    }
                }, MainActivity.BottomHotZoneTime*1000);
            }
        }
        
        /**
         * Reverses brBottomHotZone_MouseEnter: hides the bar, the full-view border's leave button
         * and every joiner name.
         */
        public void    brBottomHotZone_Timeout(){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - brBottomHotZone_Timeout is called");

            //關閉底部資訊欄
            brInformationBar.setVisibility(View.INVISIBLE);
            
            //關閉全螢幕放大圖示
            if(m_FullViewInfo != null){
                LinearLayout FullViewBorder = null;
                for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                    if(entry.getValue() == m_FullViewInfo)
                    {
                        FullViewBorder = entry.getKey();
                        ImageView     ZoomInView = null;
                        for(int i = 0; i < FullViewBorder.getChildCount(); i++) {
                            View view = FullViewBorder.getChildAt(i);
                            String tag = (String) view.getTag();
                            if(tag.equals("LinearLayout_ImageView")) {
                                LinearLayout layout = (LinearLayout)view;
                                for(int k = 0; k < layout.getChildCount(); k++){
                                    View view_ZoomInOut = layout.getChildAt(k);
                                    if(((String)view_ZoomInOut.getTag()).equals("zoominview")){
                                        ZoomInView = (ImageView) view_ZoomInOut;
                                        break ;
                                    }
                                }
                            }
                        }
                        if(ZoomInView != null)
                            ZoomInView.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }

            //關閉JoinerName
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                LinearLayout objBorder = entry.getKey();
                TextView JoinerNameViewbox = null ; 
                for(int i = 0; i < objBorder.getChildCount(); i++) {
                    View view = objBorder.getChildAt(i);
                    String tag = (String) view.getTag();
                    if(tag.equals("LinearLayout_TextView")) {
                        LinearLayout layout = (LinearLayout)view;
                        for(int k = 0; k < layout.getChildCount(); k++){
                            View view_JoinerName = layout.getChildAt(k);
                            if(((String)view_JoinerName.getTag()).equals("JoinerName")){
                                JoinerNameViewbox = (TextView) view_JoinerName;
                                break;
                            }
                        }
                    }
                }
                if(JoinerNameViewbox != null)
                    JoinerNameViewbox.setVisibility(View.INVISIBLE);
            }
        }

        //onMouseHover
    	public class ActionSortCutOnMouseHoverListener implements View.OnHoverListener
    	{
    		private static final String TAG = "OverlayDummyWindow";
    		/**
    		 * Sends hover enter and exit to the matching icon's _MouseEnter or _MouseLeave by
    		 * comparing the view with each icon field; hover move only logs. Returns false, so the
    		 * view's own hover handling still runs.
    		 */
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
    		/**
    		 * Dispatches by view identity to the icon's handler; the menu button is not handled
    		 * here, and minimize calls minimizeApp directly.
    		 */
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
    		/**
    		 * Treats a down then up with no move as a click and dispatches it like the click
    		 * listener. A tap's up returns false; every other event is consumed. It shares
    		 * ActionSortCut's isClick with the menu button's drag code.
    		 */
    		@Override
    		public boolean onTouch(View v, MotionEvent ev)
    		{
    			Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onTouch is called");
    			switch (ev.getAction()) { 
                case MotionEvent.ACTION_DOWN:
	               {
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
	                   // Set after the per-icon logging, so any icon's down starts a possible
	                   // click.
	                   isClick = true;
	               } 
	               break;
                case MotionEvent.ACTION_MOVE:
	               {
	            	   // Any move, however small, cancels the click here, unlike the 2 px
	            	   // tolerance of the menu button.
	            	   isClick = false;
	               } 
	               break;
                case MotionEvent.ACTION_UP:
	               { 
	            	   if (isClick)
	                   {
	            		  if (v == imConferenceAction)
	          	      	  {
	          	      		Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imConferenceAction - ACTION_UP is called");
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
	            		  return false;
	                   }
	               } 
	               break;
	            } 
	            return true; 
    		}
    		
    	}

        /**
         * Logs down, move and up on the three strips and consumes every event.
         */
        public class HotZoneOnTouchListener implements View.OnTouchListener {
            private static final String TAG = "OverlayDummyWindow";

            @Override
            public boolean onTouch(View view, MotionEvent pMotionEvent) {
                Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "onTouch is called");
                switch (pMotionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view == brLeftHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brLeftHotZone - ACTION_DOWN is called");
                        } else if (view == brRightHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brRightHotZone - ACTION_DOWN is called");
                        } else if (view == brBottomHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brBottomHotZone - ACTION_DOWN is called");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (view == brLeftHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brLeftHotZone - ACTION_MOVE is called");
                        } else if (view == brRightHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brRightHotZone - ACTION_MOVE is called");
                        } else if (view == brBottomHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brBottomHotZone - ACTION_MOVE is called");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (view == brLeftHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brLeftHotZone - ACTION_UP is called");
                        } else if (view == brRightHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brRightHotZone - ACTION_UP is called");
                        } else if (view == brBottomHotZone) {
                            Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brBottomHotZone - ACTION_UP is called");
                        }
                        break;
                }
                return true;
            }
        }// end of public class HotZoneOnTouchListener implements View.OnTouchListener

        /**
         * Handles clicks on the strips and the document share icon. Side strips (with conference
         * control allowed) and document share (when enabled) show the attendee list: right edge
         * for the right strip, left edge otherwise. They refresh its play buttons, disable
         * document share and schedule a hide. The bottom strip refreshes and shows the information
         * bar unless the back channel is available and on.
         */
        public class HotZoneOnCLickListener implements View.OnClickListener {
            private static final String TAG = "OverlayDummyWindow";
            /**
             * timer that hides the attendee list again after a delay
             */
            private Timer mTouchTime = null;

            HotZoneOnCLickListener() {
                if (mTouchTime == null) {
                    mTouchTime = new Timer();
                }

            }

            @Override
            public void onClick(View pView) {
                int AttendeeListWidth = 0;

                Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "onClick is called");
                // Left strip: list at the left edge, hidden after MainActivity.LeftHotZoneTime
                // seconds.
                if (pView == brLeftHotZone) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brLeftHotZone - onClick is called");
                    if (MainActivity.isAllowConfControl) {
                        if ((AttendeeList != null)) {
                            // When the list is already shown, a click only keeps document share
                            // disabled; the hide task from the first click re-enables it.
                            if (AttendeeList.getVisibility() != View.VISIBLE) {
                                AttendeeList.setX(0);
                                AttendeeList.setY(0);
                                customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78), Color.WHITE, 1, 0);

                                AttendeeList.setVisibility(View.VISIBLE);
                                updateAttendeeListPlayButton(m_AdmPanel_UserIndex);
                                imDocumentShareAction.setEnabled(false);
                                if (mTouchTime != null) {
                                    // The hide runs on the UI thread, makes the list's frame
                                    // transparent, hides it and re-enables document share.
                                    mTouchTime.schedule(new TimerTask() {
                                        public void run() {
                                            m_InformWallWindow.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customViewForInformWall(AttendeeList, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255));
                                                    AttendeeList.setVisibility(View.INVISIBLE);
                                                    imDocumentShareAction.setEnabled(true);
                                                }
                                            });
                                        }
                                    }, MainActivity.LeftHotZoneTime * 1000);
                                }// end of if (mTouchTime != null)
                            } else {

                                imDocumentShareAction.setEnabled(false);
                            }// end of if (AttendeeList.getVisibility() != View.VISIBLE)
                        }// end of if ((AttendeeList != null))
                    }// end of if (MainActivity.isAllowConfControl)
                } else if (pView == brRightHotZone) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brRightHotZone - onClick is called");
                    if (MainActivity.isAllowConfControl) {
                        if ((AttendeeList != null)) {
                            // Right strip: same steps with MainActivity.RightHotZoneTime as the
                            // delay.
                            if (AttendeeList.getVisibility() != View.VISIBLE) {
                                // list width derived from the screen height, placed at the right edge
                                AttendeeListWidth = (int) (MainActivity.ScreenHeight / 2.347);
                                AttendeeList.setX(ScreenWidth - AttendeeListWidth);
                                AttendeeList.setY(0);
                                customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78), Color.WHITE, 1, 0);

                                AttendeeList.setVisibility(View.VISIBLE);
                                updateAttendeeListPlayButton(m_AdmPanel_UserIndex);
                                imDocumentShareAction.setEnabled(false);
                                if (mTouchTime != null) {
                                    mTouchTime.schedule(new TimerTask() {
                                        public void run() {
                                            m_InformWallWindow.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customViewForInformWall(AttendeeList, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255));
                                                    AttendeeList.setVisibility(View.INVISIBLE);
                                                    imDocumentShareAction.setEnabled(true);
                                                }
                                            });
                                        }
                                    }, MainActivity.RightHotZoneTime * 1000);
                                }// end of if (mTouchTime != null)
                            } else {

                                imDocumentShareAction.setEnabled(false);
                            }// end of if (AttendeeList.getVisibility() != View.VISIBLE)
                        }// end of if ((AttendeeList != null))
                    }// end of if (MainActivity.isAllowConfControl)

                } else if (pView == brBottomHotZone) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brBottomHotZone - onClick is called");
                    // The bar opens unless the back-channel icon is enabled and the back channel
                    // is on.
                    if ((!imEnableUsbBackChannelAction_Enable) || (!m_bBackChannelEnable)) {
                        // Values are read again on each click so the bar shows the current
                        // address, network, login code and client count.
                        NetworkMonitor mNetworkMonitor = nssApplication.GetApplication().GetNetworkMonitor();
                        tv_InfoBarIPAddress.setText("WEB : " + mNetworkMonitor.getLocalIpAddress());
                        mNetworkMonitor.UpdateBackgroundInfo_Priority(AppSetting.GetDefaultSetting());
                        tv_InfoBarConnectRouter.setText("Connect To : " + mNetworkMonitor.getRouterName());
                        tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());
                        tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());
                        brBottomHotZone_MouseEnter();
                    }// end of if((!imEnableUsbBackChannelAction_Enable) || (!m_bBackChannelEnable))
                } else if (pView == imDocumentShareAction) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "imDocumentShareAction - onClick is called");
                    // Document share opens the list at the left edge, with the left strip's delay.
                    if ((imDocumentShareAction_Enable) && (AttendeeList != null)) {
                        if (AttendeeList.getVisibility() != View.VISIBLE) {
                            // purge removes only cancelled tasks; a pending hide is not stopped.
                            mTouchTime.purge();
                            AttendeeList.setX(0);
                            AttendeeList.setY(0);
                            customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78), Color.WHITE, 1, 0);

                            AttendeeList.setVisibility(View.VISIBLE);
                            updateAttendeeListPlayButton(m_AdmPanel_UserIndex);
                            imDocumentShareAction.setEnabled(false);
                            if (mTouchTime != null) {
                                mTouchTime.schedule(new TimerTask() {
                                    public void run() {
                                        m_InformWallWindow.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                customViewForInformWall(AttendeeList, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255));
                                                AttendeeList.setVisibility(View.INVISIBLE);
                                                imDocumentShareAction.setEnabled(true);
                                            }
                                        });
                                    }
                                }, MainActivity.LeftHotZoneTime * 1000);
                            }// end of if (mTouchTime != null)
                            // Updates the document share image after the list is shown.
                            imDocumentShareAction_MouseLeftButtonDown();
                        } else {
                            imDocumentShareAction.setEnabled(false);
                        }// end of if (AttendeeList.getVisibility() != View.VISIBLE)
                    }// end of if ((imDocumentShareAction_Enable) && (AttendeeList != null))
                }// end if else of (pView == anotherView)
            }// end of public void onClick(View pView)
        }// end of public class HotZoneOnCLickListener implements View.OnClickListener
    }

}
