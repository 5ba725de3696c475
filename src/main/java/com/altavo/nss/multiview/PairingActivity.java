/*
 * Runs a popup window in which the user enters a router name and password and pairs a receiver
 * with that router, driven by a small status machine. Each step calls
 * statuslistener.StatusChanged, and onStatusChanged, registered as its listener, reacts by showing
 * a status or warning dialog on the UI thread and, for the working states, starting that step's
 * work. In WiFi mode the path is: scan for the access point named MainActivity.PairingRouterName,
 * join it, send the device name and router credentials through PMRtspPairingService, then put the
 * phone back on its earlier network, with Timer tasks polling once a second and giving up after 30
 * missed checks. The mode, the WifiUtility, the pairing service, the status dialog and the poll
 * counters and flags are shared by these steps. Callers construct the object, which prepares WiFi
 * at once, and then call show; both closing paths in the class call ReleaseObjects before dismiss.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altavo.wifi.WifiUtility;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import nss.model.AppSetting;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.PMPlayer.PMRtspPairingService;

/**
 * Not an Activity subclass: it wraps a PopupWindow over the parent view, and it needs the context
 * passed in to be a MainActivity, since every dialog update and timer tick is cast to MainActivity
 * and run through runOnUiThread.
 */
public class PairingActivity implements PairingStatusChangeListener.listener
{
    private static final String TAG = "PairingActivity";
    private static boolean Debug_setting_layout = false;
    private Activity m_WorkingActivity = null;
    private Context m_WorkingContext = null;

    private int backColor = Color.argb(0, 255, 255, 255);   // A = Transparent, R = 255, G = 255, B = 255

    private boolean isClick = false;

    private int m_WorkingActivityIndex = 0;

    /**
     * Filled by FindView from the inflated root. setUIEnable and setUIVisibility use the close
     * icon, both labels, both fields and the button with no null checks, so the layout must
     * contain those views.
     */
    private FrameLayout main_frame_layout = null;
    private FrameLayout main_sub_frame_layout = null;
    private LinearLayout main_sub_frame_layout_first = null;
    private LinearLayout main_sub_frame_layout_first_sub = null;
    private ImageView iv_window_close = null;
    private LinearLayout main_sub_frame_layout_second = null;
    private LinearLayout main_sub_frame_layout_second_sub = null;

    private TextView pairing_tv_router_name = null;
    private EditText pairing_et_router_name = null;
    private TextView pairing_tv_router_pwd = null;
    private EditText pairing_et_router_pwd = null;
    private Button pairing_bt = null;

    /**
     * Default popup size in pixels, copied into mLayoutParams in the constructor; 500 by 300
     * unless setLayoutParams changes it before the first show.
     */
    private int window_width = 0;
    private int window_height = 0;

    /**
     * Created lazily by the first show and reused afterwards, so size changes made after that
     * first call do not reach the window.
     */
    private PopupWindow mPopupWindow;
    private View mParent;
    private FrameLayout mRootLayout;
    /**
     * Holds only the wanted width and height; it is read once, when show creates the PopupWindow.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * Set by setRunOnCreate; when true, show defers showing the window by posting it to the root
     * layout's queue.
     */
    private boolean bRunOnCreate;
    private boolean m_Launched = true;

    /**
     * Replaced in LoadSetting by the saved pairing mode; every step method branches on it, and
     * ReleaseObjects frees the WiFi objects only when it is kNPM_WiFi.
     */
    private AppSetting.NetworkPairingMode mode = AppSetting.NetworkPairingMode.kNPM_UVC;
    /**
     * Created in LoadSetting in WiFi mode only; scans, joins and restores networks and is released
     * and nulled in ReleaseObjects.
     */
    private WifiUtility mWifiUtility = null;
    /**
     * Started with the pairing data in DataToDeviceFromNetwork, and stopped and nulled by
     * changeNetwork and ReleaseObjects. A failed CreateService in LoadSetting leaves it null,
     * which the SendDataToDevice branch then tries once more.
     */
    private PMRtspPairingService pairingService = null;
    private NetworkMonitor mNetworkMonitor = null;
    private AppSetting m_Setting = null;
    private final PairingActivity self = this;

    /**
     * Steps of the pairing flow. Only the int from getValue travels through the listener, and
     * onStatusChanged compares those ints, so the numbers must stay distinct.
     */
    public enum PairingState
    {
        kPS_Init(0),
        kPS_Prepair(1),
        kPS_Ready(2),
        kPS_ScanDevice(3),
        kPS_ConnectDevice(4),
        kPS_SendDataToDevice(5),
        kPS_ChangeNetweork(6),
        kPS_Done(7),
        kPS_ErrorConnection(8),
        kPS_ErrorSendingData(9),
        kPS_ErrorChangeNetwork(10),
        kPS_ErrorScanDevice(11),
        kPS_LeavingPairing(12);
        PairingState(int value)
        { this.value = value; }
        public int getValue() { return value; }
        private final int value;
    }
    /**
     * Carries the current status. Starts at 0, the kPS_Init value, and the constructor moves it to
     * kPS_Ready once this object is registered as its listener.
     */
    PairingStatusChangeListener statuslistener = new PairingStatusChangeListener(0);

    NetworkMonitor.NetworkState mNetState = NetworkMonitor.NetworkState.kNS_NotConnect;

    /**
     * One Timer per kind of wait. Every wait schedules a fresh task on the same Timer, and each
     * task cancels itself on success or timeout; ReleaseObjects cancels both timers.
     */
    private Timer mConnectedTimer = new Timer();
    private Timer mScanDeviceTimer = new Timer();
    /**
     * Tick counters and run flags for the two polls. Each flag is set just before its task is
     * scheduled and cleared when the task ends, and while it is false a tick does nothing.
     */
    private int mConnectedCount = 0;
    private boolean mCheckingConnection = false;
    private int mScanDeviceCount = 0;
    private boolean mScanDevice = false;
    /**
     * The SSID that ConnectedTimerTask waits for: the pairing access point while joining the
     * device, or the saved router name while restoring. Its value also decides which status a
     * success or a timeout reports.
     */
    private String WifiName = "";
    private Handler handler = new Handler();
    /**
     * One Dialog reused for every status message, so each new message replaces the previous one
     * instead of stacking; error states dismiss it before opening a warning.
     */
    Dialog dialog_status = null;

	public  InputMethodManager inputMethodManager ;
    /**
     * Builds the popup but does not show it. The popup appears only after show, while in WiFi mode
     * LoadSetting already switches the radio here.
     */
    public PairingActivity(  Context  inContext, View parent , int WorkingActivityIndex)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - PairingActivity is called");
        m_WorkingActivityIndex = WorkingActivityIndex;
        m_WorkingContext = inContext;
        mParent = parent;
        LayoutInflater mInflater = (LayoutInflater)inContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout size is not applied; the window size
        // comes from mLayoutParams instead.
        mRootLayout = (FrameLayout) mInflater.inflate(nssApplication.getResId("activity_pairing", "layout"), null);

        window_width = 500;
        window_height = 300;
        mLayoutParams = new ViewGroup.LayoutParams(window_width, window_height);
		inputMethodManager =(InputMethodManager)m_WorkingContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields start null, so in the constructor these checks always pass and the monitor
        // and setting are always fetched.
        if(mNetworkMonitor == null)
        {
            mNetworkMonitor = nssApplication.GetApplication().GetNetworkMonitor();
            mNetState = mNetworkMonitor.getNetworkStatus();
        }
        if(m_Setting == null)
        {
            m_Setting = AppSetting.GetDefaultSetting();
        }
        if(dialog_status == null)
        {
            dialog_status = new Dialog(m_WorkingContext, nssApplication.getResId("CustomDialog", "style"));
        }
        // Order matters: FindView must run first because the others use its views, and LoadSetting
        // runs after ResetLanguage so that a loaded router name replaces the cleared field instead
        // of being wiped.
        FindView();
        ResetColor();
        ResetLanguage();
        InitLayout();
        LoadSetting();
        addEventHandler();

        // Registering before the first StatusChanged means the move to Ready already reaches
        // onStatusChanged, where that branch does nothing.
        statuslistener.setChangeListener(this);

        statuslistener.StatusChanged(PairingState.kPS_Ready.getValue());
    }

    /**
     * Receives every status move. Work for a state runs on the calling thread, which is the UI
     * thread for button taps and timer ticks, while dialog changes are always posted with
     * runOnUiThread.
     */
    public void onStatusChanged(int oldStatus, int newStatus)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onStatusChanged is called - old = "+oldStatus+" new = "+newStatus);

        if(newStatus == PairingState.kPS_Prepair.getValue())
        {
        }
        else if(newStatus == PairingState.kPS_Ready.getValue())
        {
        }
        else if(newStatus == PairingState.kPS_ScanDevice.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    ShowStatusDialog("" , "Scan device", "" ,"", false);
                }
            });

            // Runs right away on this thread, so the scan can start before the posted dialog is
            // drawn.
            ScanDevice();
        }
        else if(newStatus == PairingState.kPS_ConnectDevice.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    ShowStatusDialog("" , "Connect device", "" ,"", false);
                }
            });
            ConnectDevice(mode);
        }
        else if(newStatus == PairingState.kPS_SendDataToDevice.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    ShowStatusDialog("" , "Send data to device", "" ,"", false);
                }
            });

            // Recreated here because a failed CreateService in LoadSetting, or changeNetwork on an
            // earlier attempt, can leave the service null.
            if(pairingService == null)
            {
                pairingService = new PMRtspPairingService();
                pairingService.CreateService();
            }
            SendPairingData(mode);
        }
        else if(newStatus == PairingState.kPS_ChangeNetweork.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    ShowStatusDialog("" , "Change network topology of receiver", "" ,"", false);
                }
            });
            changeNetwork();
        }
        else if(newStatus == PairingState.kPS_Done.getValue() && oldStatus == PairingState.kPS_LeavingPairing.getValue())
        {
            // This test comes before the plain Done branch below; in the other order a Done
            // reached while leaving would show the success dialog instead of closing the window.
            ReleaseObjects();
            dismiss();
        }
        else if(newStatus == PairingState.kPS_Done.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    // This status dialog alone has an OK button; tapping it releases the pairing
                    // objects and closes the popup.
                    ShowStatusDialog("" , "Pairing success", "OK" ,"", false);
                }
            });
        }
        else if(newStatus == PairingState.kPS_ErrorConnection.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    // The status dialog is dismissed first so that the warning is not layered over
                    // an outdated step message.
                    dialog_status.dismiss();
                    ShowWarningDialog("" , "Connection failed", "OK" ,"", false);
                }
            });
        }
        else if(newStatus == PairingState.kPS_ErrorSendingData.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    dialog_status.dismiss();
                    ShowWarningDialog("" , "Sending data failed", "OK" ,"", false);
                }
            });
        }
        else if(newStatus == PairingState.kPS_ErrorChangeNetwork.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    dialog_status.dismiss();
                    ShowWarningDialog("" , "Change original network failed", "OK" ,"", false);
                }
            });
        }
        else if(newStatus == PairingState.kPS_ErrorScanDevice.getValue())
        {
            ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                public void run() {
                    dialog_status.dismiss();
                    ShowWarningDialog("" , "Scanning device failed", "OK" ,"", false);
                }
            });
        }
        else if(newStatus == PairingState.kPS_LeavingPairing.getValue())
        {
            // Leaving restores the original network first. Done then comes either right away
            // (UVC, cable or hotspot) or from ConnectedTimerTask once the router is reached again,
            // and that Done, coming after LeavingPairing, closes the window.
            changeNetwork();
        }
    }

    /**
     * Looks the name up in the given package with Resources.getIdentifier, which yields 0 when no
     * such resource exists.
     */
    public int getResId(String variableName, String resourceName, String packageName)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - getResId is called");
        int resourceID = m_WorkingContext.getResources().getIdentifier(variableName, resourceName, packageName);
        return resourceID;
    }

    public void setRunOnCreate(boolean bOnCreate)
    {
        bRunOnCreate = bOnCreate;
    }

    /**
     * Takes effect only before the first show, since show copies the size into the PopupWindow
     * just once.
     */
    public void setLayoutParams(int width, int height)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setLayoutParams is called");
        mLayoutParams.width = width;
        mLayoutParams.height = height;
    }

    /**
     * Can be called more than once; it reuses the same PopupWindow, so the size set at the first
     * call stays.
     */
    public void show()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - show is called");
        if ( mPopupWindow == null )
        {
            // Focusable so the two text fields can take keyboard input; ADJUST_PAN shifts the
            // window to keep the focused field above the soft keyboard.
            mPopupWindow = new PopupWindow(mRootLayout, mLayoutParams.width, mLayoutParams.height, true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if ( bRunOnCreate == true)
        {
            // Posting puts the show behind work already queued on the main thread, for callers
            // that show the popup while their activity is still being created and the parent may
            // not yet be attached to a window.
            mRootLayout.post(new Runnable() {
                public void run() {
                    // With Gravity.CENTER these are offsets from the screen center, so the window
                    // sits 17 pixels right of and below the center.
                    mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);
                }
            });
        } else {
            mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);
        }
    }

    public String getKey()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - getKey is called");
        return "";
    }

    /**
     * If show was never called, mPopupWindow is still null and this does nothing.
     */
    public void dismiss()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - dismiss is called");
        if(mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
    }

    public static void setDebugLayoutFlag(boolean flag)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex =  - setDebugLayoutFlag is called");
        Debug_setting_layout = flag;
    }

    /**
     * Replaces the view's background with a filled rounded rectangle, with every corner the same
     * radius and a border of the given width and color.
     */
    private void customView(View v, int backgroundColor, int borderColor, int borderSize, int cornerSize)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - customView is called");
        // custom border
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Eight values, an x and a y radius for each of the four corners; with cornerSize 10 every
        // corner is rounded by 10 pixels.
        shape.setCornerRadii(new float[]{cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize});
        shape.setColor(backgroundColor);
        shape.setStroke(borderSize, borderColor);

        v.setBackgroundDrawable(shape);
    }

    /**
     * Wires drag-to-move on the frame, keyboard display on field focus, and tap handling for the
     * close icon, both fields and the button.
     */
    private void addEventHandler()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addEventHandler is called");
        if(main_frame_layout !=null)
        {
            // Dragging the outer frame moves the window. Screen coordinates are used so that the
            // offsets stay steady while the window itself moves under the finger.
            main_frame_layout.setOnTouchListener(new View.OnTouchListener() {

                private float downY = 0;
                private float downX = 0;
                private Boolean isMoved = false;
                private float moveX = 0;
                private float moveY = 0;

                // Dragging the frame moves the popup window
                @Override
                public boolean onTouch(View view, MotionEvent ev) {
                    Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - mPopupWindow - onTouch is called");
                    boolean skipDefault = true;

                    // Get the Touch event
                    switch( ev.getAction() )
                    {
                        // Touch down code
                        case MotionEvent.ACTION_DOWN:
                            Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - mPopupWindow - ACTION_DOWN is called");
                            downX = ev.getRawX();
                            downY = ev.getRawY();
                            // Set on the press and cleared by any move event, so at the release it
                            // is true only for a tap with no move in between.
                            isMoved = true;
                            break;

                        // Touch up code
                        case MotionEvent.ACTION_UP:

                            Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - mPopupWindow - ACTION_UP is called");
                            if(isMoved)
                            {
                                skipDefault = false;
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - mPopupWindow - ACTION_MOVE is called");
                            isMoved = false;
                            moveX = ev.getRawX();
                            moveY = ev.getRawY();
                            // The offset is measured from the press point, not from the last move:
                            // pressing at (100, 200) and moving to (130, 180) gives (30, -20).
                            int offsetX = (int)(moveX - downX);
                            int offsetY = (int)(moveY - downY);
                            // The -1 width and height keep the window's current size, and the last
                            // argument forces the update even when the values look unchanged.
                            mPopupWindow.update(offsetX, offsetY, -1, -1, true);
                            break;

                    }

                    // Press and move events are consumed; a release after a drag is consumed too,
                    // while a release after a plain tap returns false.
                    return skipDefault;
                }
            });
        }

        if(pairing_et_router_name !=null)
        {
            // Opens the soft keyboard whenever the router name field gains focus, since a
            // focusable popup does not raise it by itself.
            pairing_et_router_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - pairing_et_router_name - onFocusChange is called"+" - hasFocus = "+hasFocus);
					if(hasFocus) {
                        inputMethodManager.showSoftInput(pairing_et_router_name, 0);
                    }
                }
            });
        }

        if(pairing_et_router_pwd !=null)
        {
            pairing_et_router_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - pairing_et_router_pwd - onFocusChange is called"+" - hasFocus = "+hasFocus);

                    if(hasFocus) {
                        inputMethodManager.showSoftInput(pairing_et_router_pwd, 0);
                    }
                }
            });
        }

        // One listener instance serves all four views, so its press point and click flag are
        // shared; each new press resets them.
        WindowOnTouchListener listener = new WindowOnTouchListener();
        if(iv_window_close != null)
        {
            iv_window_close.setOnTouchListener(listener);
        }
        if(pairing_et_router_name != null)
        {
            pairing_et_router_name.setOnTouchListener(listener);
        }
        if(pairing_et_router_pwd != null)
        {
            pairing_et_router_pwd.setOnTouchListener(listener);
        }
        if(pairing_bt != null)
        {
            pairing_bt.setOnTouchListener(listener);
        }
    }

    /**
     * Tells a tap from a drag on the popup's controls and runs the control's action only on a
     * release that ended a tap.
     */
    public class WindowOnTouchListener implements View.OnTouchListener
    {
        private static final String TAG = "PairingActivity";

        //-----------------------------------------------------------------
        float downY = 0;
        float downX = 0;
        Boolean isClick = false;
        float moveX = 0;
        float moveY = 0;
        //-----------------------------------------------------------------
        @Override
        public boolean onTouch(View view, MotionEvent ev)
        {
            Log.i(TAG, "PairingActivity - WindowOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex+" - onTouch is called");
            boolean skipDefault = false;

            // Get the Touch event
            switch( ev.getAction() )
            {
                // Touch down code
                case MotionEvent.ACTION_DOWN:
                    // View-relative coordinates are enough here because only the distance from the
                    // press point is checked.
                    downX = ev.getX();
                    downY = ev.getY();
                    isClick = true;
                    break;

                // Touch up code
                case MotionEvent.ACTION_UP:

                    if(isClick)
                    {
                        // The action is chosen by comparing the touched view with the stored
                        // fields, and a disabled control is ignored.
                        if(view == iv_window_close)
                        {
                            if(iv_window_close.isEnabled() == true)
                            {
                                WindowClose_Click();
                            }
                        }
                        else if(view == pairing_et_router_name)
                        {
                            if(pairing_et_router_name.isEnabled() == true)
                            {
                                // Clearing and then requesting focus makes the field gain focus
                                // anew, so its focus listener runs and shows the keyboard even
                                // when the field already had focus.
                                pairing_et_router_name.clearFocus();
                                pairing_et_router_name.requestFocus();
                            }
                        }
                        else if(view == pairing_et_router_pwd)
                        {
                            if(pairing_et_router_pwd.isEnabled() == true)
                            {
                                pairing_et_router_pwd.clearFocus();
                                pairing_et_router_pwd.requestFocus();
                            }
                        }
                        else if(view == pairing_bt)
                        {
                            if(pairing_bt.isEnabled() == true)
                            {
                                PairingToDevice();
                            }

                        }
                        // A finished tap returns false; every other event, including a release
                        // after a drag, falls through to the return of true below.
                        return skipDefault;
                    }

                    break;

                // Touch move code
                case MotionEvent.ACTION_MOVE:
                    moveX = ev.getX();
                    moveY = ev.getY();
                    int offsetX = (int)(moveX - downX);
                    int offsetY = (int)(moveY - downY);
                    // Movement of more than 2 px in any direction cancels the click. For example,
                    // an offset of (3,0) or (-5,-5) cancels it.
                    if(Math.abs(offsetX) > 2 || Math.abs(offsetY) > 2)
                    {
                        isClick = false;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Moves to Ready, whose branch does nothing, and then to LeavingPairing, which restores the
     * original network and so leads to the closing Done.
     */
    private void WindowClose_Click()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - WindowClose_Click is called");
        statuslistener.StatusChanged(PairingState.kPS_Ready.getValue());

        statuslistener.StatusChanged(PairingState.kPS_LeavingPairing.getValue());
    }

    /**
     * Renames the device hotspot by reading the access point configuration, changing its SSID and
     * writing it back. Returns false if any step throws.
     */
    private boolean setHotspotName(String newName, Context context)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setHotspotName is called");
        try
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(MainActivity.WIFI_SERVICE);
            // Both access point methods are looked up by name with reflection; if either is absent
            // on this WifiManager, the exception is caught and false returned.
            Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
            WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);
            wifiConfig.SSID = newName;
            Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            setConfigMethod.invoke(wifiManager, wifiConfig);

        } catch
                (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows a full-screen message dialog built from the shared warning layout. An empty title or
     * empty button text hides that part, and every call here passes empty strings for the title
     * and the cancel button.
     */
    private void ShowWarningDialog(String title , String message, String yes_button_message, String no_button_message, boolean closed)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ShowWarningDialog is called");
        View view_warning = LayoutInflater.from(m_WorkingContext).inflate(m_WorkingContext.getResources().getLayout(nssApplication.getResId("warning", "layout")), null);

        TextView warning_title = (TextView)view_warning.findViewById(nssApplication.getResId("warning_title", "id"));
        TextView warning_message = (TextView)view_warning.findViewById(nssApplication.getResId("warning_message", "id"));
        warning_message.setText(message);
        final Button warning_ok = (Button)view_warning.findViewById(nssApplication.getResId("warning_ok", "id"));
        ImageView warning_close = (ImageView)view_warning.findViewById(nssApplication.getResId("close_dialog", "id"));

        // An empty string means the part is not wanted, so the view is removed from the layout
        // with GONE instead of showing blank text.
        if(title.equals(""))
        {
            warning_title.setVisibility(TextView.GONE);
        }
        else
        {
            warning_title.setText(title);
            warning_title.setVisibility(TextView.VISIBLE);
        }

        final Button warning_cancel = (Button)view_warning.findViewById(nssApplication.getResId("warning_cancel", "id"));

        if(yes_button_message.equals(""))
        {
            warning_ok.setVisibility(TextView.GONE);
        }
        else
        {
            warning_ok.setText(yes_button_message);
            warning_ok.setVisibility(TextView.VISIBLE);
        }

        if(no_button_message.equals(""))
        {
            warning_cancel.setVisibility(TextView.GONE);
        }
        else
        {
            warning_cancel.setText(no_button_message);
            warning_cancel.setVisibility(TextView.VISIBLE);
        }

        LinearLayout mLayout = (LinearLayout)view_warning.findViewById(nssApplication.getResId("warning_layout", "id"));
        customView(mLayout, Color.argb(168, 11, 9, 19), Color.WHITE, 2, 10);

        // A new Dialog for each warning, unlike status messages, which all share dialog_status.
        final Dialog dialog_warning = new Dialog(m_WorkingContext, nssApplication.getResId("CustomDialog", "style"));

        final boolean closedApp = closed;
        warning_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog_warning.cancel();
                // When closed is true, OK ends the whole process after closing the dialog; every
                // call in this class passes false.
                if(closedApp)
                {
                    System.exit(0);
                }
            }
        });

        warning_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog_warning.cancel();
            }
        });

        warning_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog_warning.cancel();
            }
        });

        dialog_warning.setContentView(view_warning);


        // Stretches the dialog window to fill the screen at full opacity.
        WindowManager.LayoutParams params = dialog_warning.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        dialog_warning.getWindow().setAttributes(params);

        dialog_warning.show();
    }

    /**
     * Shows a step message in the shared dialog_status, with the same layout and hiding rules as
     * ShowWarningDialog. Here OK also releases the pairing objects and closes the popup.
     */
    private void ShowStatusDialog(String title , String message, String yes_button_message, String no_button_message, boolean closed)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ShowWarningDialog is called");
        View view_warning = LayoutInflater.from(m_WorkingContext).inflate(m_WorkingContext.getResources().getLayout(nssApplication.getResId("warning", "layout")), null);

        TextView warning_title = (TextView)view_warning.findViewById(nssApplication.getResId("warning_title", "id"));
        TextView warning_message = (TextView)view_warning.findViewById(nssApplication.getResId("warning_message", "id"));
        warning_message.setText(message);
        final Button warning_ok = (Button)view_warning.findViewById(nssApplication.getResId("warning_ok", "id"));
        ImageView warning_close = (ImageView)view_warning.findViewById(nssApplication.getResId("close_dialog", "id"));

        if(title.equals(""))
        {
            warning_title.setVisibility(TextView.GONE);
        }
        else
        {
            warning_title.setText(title);
            warning_title.setVisibility(TextView.VISIBLE);
        }

        final Button warning_cancel = (Button)view_warning.findViewById(nssApplication.getResId("warning_cancel", "id"));

        if(yes_button_message.equals(""))
        {
            warning_ok.setVisibility(TextView.GONE);
        }
        else
        {
            warning_ok.setText(yes_button_message);
            warning_ok.setVisibility(TextView.VISIBLE);
        }

        if(no_button_message.equals(""))
        {
            warning_cancel.setVisibility(TextView.GONE);
        }
        else
        {
            warning_cancel.setText(no_button_message);
            warning_cancel.setVisibility(TextView.VISIBLE);
        }

        LinearLayout mLayout = (LinearLayout)view_warning.findViewById(nssApplication.getResId("warning_layout", "id"));
        customView(mLayout, Color.argb(168, 11, 9, 19), Color.WHITE, 2, 10);

        // Captured for the click listeners so they cancel the shared status dialog, whatever
        // message it holds when tapped.
        final  Dialog dialogRef = dialog_status;
        final boolean closedApp = closed;
        warning_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogRef.cancel();
                // Releasing before dismissing means that, in WiFi mode, the timers are cancelled
                // and the service, WifiUtility and references are dropped before the window goes
                // away.
                ReleaseObjects();
                self.dismiss();
                if(closedApp)
                {
                    System.exit(0);
                }
            }
        });

        warning_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogRef.cancel();
            }
        });

        warning_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogRef.cancel();
            }
        });

        // Setting new content on the shared dialog replaces the earlier message; show keeps it on
        // screen if it is already showing.
        dialog_status.setContentView(view_warning);

        WindowManager.LayoutParams params = dialog_status.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        dialog_status.getWindow().setAttributes(params);

        dialog_status.show();
    }

    // This function is used to find the resource views inside the root layout
    private void FindView()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - FindView is called");

        // Every id is resolved by name through nssApplication.getResId, so renaming an id in the
        // layout needs the same rename here.
        main_frame_layout = (FrameLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_window", "id"));
        main_sub_frame_layout  = (FrameLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_frame_layout", "id"));
        main_sub_frame_layout_first  = (LinearLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_first_linear_layout", "id"));
        main_sub_frame_layout_first_sub  = (LinearLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_first_sub_linear_layout", "id"));
        main_sub_frame_layout_second  = (LinearLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_second_linear_layout", "id"));
        main_sub_frame_layout_second_sub  = (LinearLayout)mRootLayout.findViewById(nssApplication.getResId("pairing_second_sub_linear_layout", "id"));
        iv_window_close = (ImageView)mRootLayout.findViewById(nssApplication.getResId("pairing_window_iv_close", "id"));
        pairing_tv_router_name = (TextView) mRootLayout.findViewById(nssApplication.getResId("pairing_tv_router_name", "id"));
        pairing_et_router_name = (EditText) mRootLayout.findViewById(nssApplication.getResId("pairing_et_router_name", "id"));
        pairing_tv_router_pwd = (TextView) mRootLayout.findViewById(nssApplication.getResId("pairing_tv_router_pwd", "id"));
        pairing_et_router_pwd = (EditText) mRootLayout.findViewById(nssApplication.getResId("pairing_et_router_pwd", "id"));
        pairing_bt = (Button)mRootLayout.findViewById(nssApplication.getResId("pairing_bt", "id"));
    }

    private void setTextViewMaxLength(TextView tv, int max)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setTextViewMaxLength is called");
    }

    // This function is used to render the resource view color
    private void ResetColor()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ResetColor is called");
        if(main_frame_layout !=null)
        {
            // The outer frame gets a translucent dark fill with a 2-pixel white border, and the
            // inner panel a lighter translucent fill with no border; both have 10-pixel corners.
            customView(main_frame_layout, Color.argb(168, 11, 9, 19), Color.WHITE, 2, 10);
        }
        if(main_sub_frame_layout_second_sub != null)
        {
            customView(main_sub_frame_layout_second_sub, Color.argb(173, 78, 77, 80), Color.argb(0, 255, 255, 255), 0, 10);
        }
    }

    // This function is used to set the labels and clear the input fields
    private void ResetLanguage()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ResetLanguage is called");
        if((pairing_tv_router_name != null))
        {
            // Router Name
            pairing_tv_router_name.setText("Router Name");
        }
        if((pairing_et_router_name != null))
        {
            // Router Name
            pairing_et_router_name.setText("");
        }
        if((pairing_tv_router_pwd != null))
        {
            pairing_tv_router_pwd.setText("Router Password");
        }
        if((pairing_et_router_pwd != null))
        {
            pairing_et_router_pwd.setText("");
        }

        if((pairing_bt != null))
        {
            pairing_bt.setText("Pairing");
        }
    }

    // This function is used to load the pairing setting and prepare the WiFi pairing
    private void LoadSetting()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - LoadSetting is called");
        // The mode read here fixes which path every later step takes for the life of this object.
        mode = m_Setting.PairingMode();
        int auto = m_Setting.ConnectingNameSwitch();
        // A switch value of 0 fills the name from the saved setting. Any other value follows the
        // current network: on WiFi the router name, on a hotspot the name and password, and on a
        // cable the field stays empty.
        if(auto == 0)
        {
            if((pairing_et_router_name != null))
            {
                pairing_et_router_name.setText(m_Setting.ConnectingName());
            }
        }
        else if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI)
        {
            if((pairing_et_router_name != null))
            {
                pairing_et_router_name.setText(mNetworkMonitor.getRouterName());
            }
        }
        else if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_STATION)
        {
        }
        else if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI_HOTSPOT)
        {
            if((pairing_et_router_name != null))
            {
                pairing_et_router_name.setText(mNetworkMonitor.getRouterName());
            }
            if((pairing_et_router_pwd != null))
            {
                pairing_et_router_pwd.setText(mNetworkMonitor.getwifiAPPassword());
            }
        }

        // UVC mode needs no radio preparation.
        if(mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {

        }
        else if(mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            // Frees any earlier WifiUtility and service first, so that one instance of each is
            // held at a time.
            if(mWifiUtility != null)
            {
                mWifiUtility.ReleaseWifiUtility();
                mWifiUtility = null;
            }
            if(pairingService != null)
            {
                pairingService.StopService();
                pairingService = null;
            }

            pairingService = new PMRtspPairingService();
            // A failed start leaves the service null; the SendDataToDevice branch of
            // onStatusChanged creates it again before sending.
            boolean isService = pairingService.CreateService();
            if(!isService)
            {
                pairingService = null;
            }
            try
            {
                // If the utility cannot be created, preparation stops here with mWifiUtility null
                // and the radio unchanged.
                mWifiUtility = WifiUtility.CreateDefaultWifiUtility(m_WorkingContext);
            } catch (Exception e)
            {
                return;
            }
            NetworkMonitor.NetworkState state = mNetworkMonitor.getNetworkStatus();
            if(state == NetworkMonitor.NetworkState.kNS_WIFI)
            {

            }
            else if(state == NetworkMonitor.NetworkState.kNS_WIFI_HOTSPOT)
            {
                // When the phone is sharing a hotspot it is switched off so that the WiFi client
                // can scan and join the device's access point; changeNetwork turns it back on
                // afterwards.
                boolean hotSpotEnabled = mWifiUtility.isWifiApEnabled();
                if(hotSpotEnabled)
                {
                    mWifiUtility.enabledHotSpot(false);
                }
                // Polls every 500 ms and gives up after 10 tries, so this blocks the calling
                // thread for at most about 5 seconds. The do-while sleeps once even when the
                // hotspot is already off.
                int count = 0;
                // Wait until the hotspot is off, at most 10 checks
                do
                {
                    try
                    {
                        Thread.sleep(500);
                        hotSpotEnabled = mWifiUtility.isWifiApEnabled();
                    } catch (InterruptedException e) {
                        break;
                    }
                } while (hotSpotEnabled && ++count < 10);
            }
            try
            {
                // Starts the utility, turns the WiFi client on and starts a first scan for the
                // pairing access point; any exception is ignored so that the popup is still built.
                mWifiUtility.start();
                mWifiUtility.enableWifi();
                mWifiUtility.ScanWiFi(MainActivity.PairingRouterName);
            } catch (Exception e)
            {
            }
        }
    }

    // This function is used for initial view setting
    private void InitLayout()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex+" - InitLayout is called");
        // Set the view visibility
        setUIVisibility();
        // Set the view focusability
        setUIEnable();
    }

    // This function is used for setting the view focusability
    private void setUIEnable()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setUIEnable is called");
        // The labels are not focusable, so focus moves only among the close icon, the two fields
        // and the button.
        iv_window_close.setFocusable(true);
        pairing_tv_router_name.setFocusable(false);
        pairing_et_router_name.setFocusable(true);
        pairing_tv_router_pwd.setFocusable(false);
        pairing_et_router_pwd.setFocusable(true);
        pairing_bt.setFocusable(true);
    }

    // This function is used for setting the view visibility
    private void setUIVisibility()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setUIVisibility is called");
        iv_window_close.setVisibility(ImageView.VISIBLE);
        pairing_tv_router_name.setVisibility(TextView.VISIBLE);
        pairing_et_router_name.setVisibility(EditText.VISIBLE);
        pairing_tv_router_pwd.setVisibility(TextView.VISIBLE);
        pairing_et_router_pwd.setVisibility(EditText.VISIBLE);
        pairing_bt.setVisibility(Button.VISIBLE);
    }

    /**
     * Reaches the device's access point. When the phone is already on it with an address, it goes
     * straight to SendDataToDevice; otherwise it asks to connect and polls. It returns false only
     * when the connection request itself fails.
     */
    private boolean ConnectPairingWiFiAP()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ConnectPairingWiFiAP is called");
        boolean result = true;
        WifiInfo connection_info = mWifiUtility.getWifiManager().getConnectionInfo();

        // getSSID returns the name in double quotes, and cutting the first and last characters
        // removes them: "Home" in quotes becomes Home.
        String connection_name = connection_info.getSSID().substring(1, connection_info.getSSID().length()-1);
        boolean connectedStatus = false;
        if(connection_name.equals(MainActivity.PairingRouterName))
        {
            // A zero address means the network has not assigned one yet, so the link is not
            // counted as usable.
            if(connection_info.getIpAddress() != 0)
            {
                result = true;
                connectedStatus = true;
            }
        }

        if(!connectedStatus)
        {
            // A refused request reports ErrorConnection at once; an accepted one only starts the
            // wait, and ConnectedTimerTask decides success or timeout.
            result = mWifiUtility.connectToWifi(MainActivity.PairingRouterName, MainActivity.PairingRouterPwd, true);
            if(result == false)
            {
                statuslistener.StatusChanged(PairingState.kPS_ErrorConnection.getValue());
            }
            else
            {
                mCheckingConnection = true;
                mConnectedCount = 0;
                WifiName = MainActivity.PairingRouterName;
                // First check after one second, then one every second, on the single
                // mConnectedTimer thread.
                mConnectedTimer.schedule(new ConnectedTimerTask(), 1000, 1000);
            }
        }
        else
        {
            // wifi is connected
            statuslistener.StatusChanged(PairingState.kPS_SendDataToDevice.getValue());
        }
        return result;
    }

    private boolean ConnectUVCDevice()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ConnectUVCDevice is called");
        boolean result = true;
        return result;

    }

    private byte[] FillCommandFrame(byte
                                            commandID, int dataSize, byte[] data)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - FillCommandFrame is called");
        return null;
    }

    private byte[] testFillCommandFrame(byte commandID)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - testFillCommandFrame is called");
        byte[] frame_data = null;
        switch(commandID)
        {
            case 0x00:
                break;
        }
        return frame_data;
    }

    // Builds the set-source-mute command data
    private byte[] SetSourceMute(boolean isMute)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - SetSourceMute is called");
        byte setValue = 0;
        if(isMute)
        {
            setValue = 1;
        }
        // Two bytes, 0x03 followed by the flag: a mute request gives {0x03, 0x01} and an unmute
        // request {0x03, 0x00}.
        byte[] byteSetValue = new byte[] { 0x03, setValue };
        return byteSetValue;
    }

    private byte[] SetPairingData()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - SetPairingData is called");
        byte[] byteSetValue = null;

        // The router name and password are read from the fields as typed; the device name is the
        // player's name unless the default setting holds a host name, which wins.
        String router_name = pairing_et_router_name.getText().toString();
        String router_pwd = pairing_et_router_pwd.getText().toString();
        String device_name = PMPlayerAndroid.getDeviceRepresentName();

        AppSetting setting = AppSetting.GetDefaultSetting();
        if(setting != null && setting.HostName() != null)
        {
            device_name = setting.HostName();
        }
        Log.i(TAG, "20180619 - PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - SetPairingData is called" + " - router_name = " + router_name +
                " device_name = " + device_name);
        Toast.makeText(m_WorkingContext, " router_name = " + router_name +
                "\n   router_pwd = " + router_pwd + "\ndevice_name = " + device_name, Toast.LENGTH_LONG).show();
        return byteSetValue;
    }

    private boolean DataToDeviceFromUVC(byte commandID)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - DataToDeviceFromUVC is called");
        boolean result = true;
        byte[] data = null;
        switch(commandID)
        {
            case 0x02:
            {
                data = SetPairingData();

                break;
            }

            case 0x16:
            {
                data = SetSourceMute(true);
                break;
            }
        }

        return result;
    }

    /**
     * Hands the device name and the typed router name and password to the pairing service. Success
     * moves to ChangeNetwork and failure to ErrorSendingData; with no service it returns false and
     * the status does not change.
     */
    private boolean DataToDeviceFromNetwork()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - DataToDeviceFromNetwork is called");
        boolean result = false;
        if(pairingService != null)
        {
            String router_name = pairing_et_router_name.getText().toString();
            String router_pwd = pairing_et_router_pwd.getText().toString();
            String device_name = PMPlayerAndroid.getDeviceRepresentName();
            // The device name here always comes from PMPlayerAndroid, without the host name
            // override used in SetPairingData.
            result = pairingService.StartService(device_name, router_name, router_pwd);
            if(result)
            {
                statuslistener.StatusChanged(PairingState.kPS_ChangeNetweork.getValue());
            }
            else
            {
                Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - DataToDeviceFromNetwork is called - StartService is failed");
                statuslistener.StatusChanged(PairingState.kPS_ErrorSendingData.getValue());
            }
        }
        return result;
    }

    /**
     * Dispatches on the mode; a mode other than UVC or WiFi returns false and changes no status.
     */
    private boolean ConnectDevice(AppSetting.NetworkPairingMode pairing_mode)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ConnectDevice is called");
        boolean connected = false;
        if(pairing_mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {
            connected = ConnectUVCDevice();
        }
        else if(pairing_mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            connected = ConnectPairingWiFiAP();
        }
        return connected;
    }

    /**
     * Same dispatch as ConnectDevice: UVC builds its data through command 0x02, WiFi sends through
     * the network service, and any other mode returns false.
     */
    private boolean SendPairingData(AppSetting.NetworkPairingMode pairing_mode)
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - SendPairingData is called");
        boolean sent = false;
        if(pairing_mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {
            sent = DataToDeviceFromUVC((byte)0x02);
        }
        else if(pairing_mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            sent = DataToDeviceFromNetwork();
        }
        return sent;
    }

    /**
     * Started by the Pairing button. The move to Ready, a no-op, comes before ScanDevice so the
     * scan always follows that state.
     */
    private void PairingToDevice()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - PairingToDevice is called");
        statuslistener.StatusChanged(PairingState.kPS_Ready.getValue());

        statuslistener.StatusChanged(PairingState.kPS_ScanDevice.getValue());
    }

    /**
     * In WiFi mode, a first scan that finds the access point moves straight to ConnectDevice;
     * otherwise ScanDeviceTimerTask keeps checking once a second.
     */
    private void ScanDevice()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ScanDevice is called");
        if(mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {

        }
        else if(mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            boolean finded;
            // Its result decides between going on at once and starting the timed poll below.
            finded = mWifiUtility.ScanWiFi(MainActivity.PairingRouterName);
            if(finded)
            {
                statuslistener.StatusChanged(PairingState.kPS_ConnectDevice.getValue());
            }
            else
            {
                // Counter and flag are reset before scheduling, so the new task starts with a full
                // 30-check budget.
                mScanDeviceCount = 0;
                mScanDevice = true;
                mScanDeviceTimer.schedule(new ScanDeviceTimerTask(), 1000, 1000);
            }
        }

    }

    /**
     * Returns the phone to the network it was using, and reports Done or starts the wait that
     * leads to Done. The same method serves the finish after sending data and the exit through the
     * close icon.
     */
    private void changeNetwork()
    {
        Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - changeNetwork is called");
        if(mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {
            // No network was changed, so there is nothing to restore.
            statuslistener.StatusChanged(PairingState.kPS_Done.getValue());
        }
        else if(mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            if(pairingService != null)
            {
                // The pairing service is stopped first because no more data goes to the device
                // once the phone leaves its access point.
                pairingService.StopService();
                pairingService = null;
            }
            if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI)
            {
                // Rejoins the router the network monitor names, and ConnectedTimerTask then waits
                // for that name; reaching it reports Done, and a timeout reports
                // ErrorChangeNetwork.
                mWifiUtility.connectToPreviousWifi(mNetworkMonitor.getRouterName(), "", false, MainActivity.PairingRouterName);
                mConnectedCount = 0;
                mCheckingConnection = true;
                WifiName = mNetworkMonitor.getRouterName();
                mConnectedTimer.schedule(new ConnectedTimerTask(), 1000, 1000);
            }
            else if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_STATION)
            {
                // The cable stays connected, so there is nothing to wait for.
                statuslistener.StatusChanged(PairingState.kPS_Done.getValue());
            }
            else if(mNetworkMonitor.getNetworkStatus() == NetworkMonitor.NetworkState.kNS_WIFI_HOTSPOT)
            {
                // Undoes LoadSetting, which switched the hotspot off: the client is turned off and
                // the hotspot on, and Done is reported without waiting.
                mWifiUtility.disableWifi();
                mWifiUtility.enabledHotSpot(true);
                statuslistener.StatusChanged(PairingState.kPS_Done.getValue());
            }
        }
    }

    /**
     * Stops polling and, in WiFi mode, frees the pairing resources. It runs before the popup is
     * dismissed on both closing paths.
     */
    private void ReleaseObjects()
    {
        // Cancelling a Timer discards its scheduled tasks and ends its thread, so no tick can run
        // after release.
        mConnectedTimer.cancel();
        mScanDeviceTimer.cancel();
        // The other objects are released only in WiFi mode.
        if(mode == AppSetting.NetworkPairingMode.kNPM_UVC)
        {

        }
        else if(mode == AppSetting.NetworkPairingMode.kNPM_WiFi)
        {
            if(pairingService != null)
            {
                pairingService.StopService();
                pairingService = null;
            }
            if(dialog_status != null)
            {
                dialog_status.dismiss();
            }
            // Only the references are dropped; the shared monitor and setting objects themselves
            // belong to the application.
            if(mNetworkMonitor != null)
            {
                mNetworkMonitor = null;
            }
            if(m_Setting != null)
            {
                m_Setting = null;
            }
            if(mWifiUtility != null)
            {
                mWifiUtility.ReleaseWifiUtility();
                mWifiUtility = null;
            }
        }
    }

    /**
     * Polls until the phone is on WifiName with an address, then reports the next step; after 30
     * misses it reports the matching error.
     */
    public class ConnectedTimerTask extends TimerTask
    {
        public ConnectedTimerTask()
        {
            Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ConnectedTimerTask - ConnectedTimerTask is called");
        }

        @Override
        public void run()
        {
            // Each tick is handed to the UI thread, so the counter, the flag and the status
            // changes are only touched there. On success or timeout the flag is cleared and the
            // task cancelled, so each wait polls with one task of its own.
            if(mCheckingConnection)
            {
                ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Each miss adds one, so the 30th miss lands on the tick at about 30
                        // seconds, and the next tick, about 31 seconds after scheduling, sees 30
                        // and reports the timeout.
                        if(mConnectedCount < 30)
                        {
                            WifiInfo info = mWifiUtility.getWifiManager().getConnectionInfo();
                            // Quotes are stripped as in ConnectPairingWiFiAP so that the name
                            // compares equal to WifiName.
                            String name = info.getSSID().substring(1, info.getSSID().length()-1);
                            if(name.equals(WifiName) && info.getIpAddress() != 0)
                            {
                                mCheckingConnection = false;
                                // WifiName tells the two waits apart: the pairing access point
                                // leads on to sending data, and the earlier router means restoring
                                // is done.
                                if(WifiName.equals(MainActivity.PairingRouterName))
                                {
                                    statuslistener.StatusChanged(PairingState.kPS_SendDataToDevice.getValue());
                                }
                                else if(WifiName.equals(mNetworkMonitor.getRouterName()))
                                {
                                    statuslistener.StatusChanged(PairingState.kPS_Done.getValue());
                                }
                                mConnectedCount = 0;
                                ConnectedTimerTask.this.cancel();
                            }
                            else
                            {
                                mConnectedCount++;
                            }
                        }
                        else
                        {
                            mCheckingConnection = false;
                            // The same test picks the error: failing to join the access point
                            // gives ErrorConnection, and failing to rejoin the router gives
                            // ErrorChangeNetwork.
                            if(WifiName.equals(MainActivity.PairingRouterName))
                            {
                                statuslistener.StatusChanged(PairingState.kPS_ErrorConnection.getValue());
                            }
                            else if(WifiName.equals(mNetworkMonitor.getRouterName()))
                            {
                                statuslistener.StatusChanged(PairingState.kPS_ErrorChangeNetwork.getValue());
                            }

                            mConnectedCount = 0;
                            ConnectedTimerTask.this.cancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * Polls once a second for the device's access point after the first scan missed it, moving to
     * ConnectDevice once it is seen.
     */
    public class ScanDeviceTimerTask extends TimerTask
    {
        public ScanDeviceTimerTask()
        {
            Log.i(TAG, "PairingActivity - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ScanDeviceTimerTask - ScanDeviceTimerTask is called");
        }

        @Override
        public void run()
        {
            if(mScanDevice)
            {
                ((MainActivity) m_WorkingContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // The same budget as the connection poll: 30 missed checks, then the next
                        // tick, about 31 seconds in, reports ErrorScanDevice.
                        if(mScanDeviceCount < 30)
                        {
                            // Asks the WifiUtility whether the pairing access point is among the
                            // networks it now knows.
                            if (mWifiUtility.isExistedWifiSSID(MainActivity.PairingRouterName))
                            {
                                mScanDevice = false;
                                statuslistener.StatusChanged(PairingState.kPS_ConnectDevice.getValue());
                                mScanDeviceCount = 0;
                                ScanDeviceTimerTask.this.cancel();
                            }
                            else
                            {
                                mScanDeviceCount++;
                            }
                        }
                        else
                        {
                            // The flag is cleared before the error status so that no later tick
                            // reports a second time.
                            mScanDevice = false;
                            statuslistener.StatusChanged(PairingState.kPS_ErrorScanDevice.getValue());
                            mScanDeviceCount = 0;
                            ScanDeviceTimerTask.this.cancel();
                        }
                    }
                });
            }
        }
    }

}
