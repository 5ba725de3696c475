/*
 * Runs a full-screen player screen that hosts one SurfaceView as the rendering surface of an
 * inform wall, and serves NSSService as its wall window. onCreate builds the views, sizes the
 * surface to the HDMI output when that setting is on, registers the activity with the service and
 * creates the OverlayDummyWindow, which then receives translated key presses and wall updates. The
 * surface callbacks raise m_SurfaceStatusChanged for subscribed handlers, keep the static
 * g_SurfaceHolder and the window state, and report size changes to the wall callback. Wall
 * notifications that arrive off the main thread are posted to it before reaching the overlay. A
 * control panel can be shown briefly and hides itself after three seconds.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import nss.model.AppSetting;
import nss.model.NSSEvent;
import nss.model.NSSService;
import nss.translator.InformWall.IInformWall;
import nss.translator.InformWall.InformWallCallback;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.utils.Logger;
import nss.utils.SystemInspector;

public class PlayerActivity extends Activity implements
        SurfaceHolder.Callback, View.OnGenericMotionListener, IInformWall, NSSService.IInformWallWindow {

    final static String TAG = PlayerActivity.class.getSimpleName();
    final boolean mDebugInfo = false;
    /**
     * Read from the HardwareDecode intent extra in onCreate; false when that extra is absent.
     */
    public boolean bHardwareDecode = true;
    /**
     * True from onCreate until onStop or terminatePlay; showVideoPanel and terminatePlay act only
     * while it is true.
     */
    boolean mIsPlaying = false;
    /**
     * Surface lifecycle event; each raise passes an ArrayList whose first element is the callback
     * name, followed by the holder and, for surfaceChanged, the format, width and height.
     */
    NSSEvent m_SurfaceStatusChanged = new NSSEvent();
    SurfaceView m_SurfaceView = null;
    FrameLayout mVideoPanel = null;
    /**
     * Pending auto-hide for the video panel; replaced on each showVideoPanel call and cancelled in
     * onDestroy.
     */
    Timer mVideoPanelTimer = null;
    /**
     * Background loop started by refreshDataInfo at most once; interrupted and cleared in
     * onDestroy.
     */
    Thread mDataInfoThread = null;
    /**
     * Display size in pixels, used by GetWallRect when no HDMI resolution was read.
     */
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    /**
     * HDMI output size; 0 means it was not read, so the surface keeps its default size and the
     * display size is used instead.
     */
    int hdmiResolutionWidth = 0; 
    int HdmiResolutionHeight = 0;
    /**
     * Receives the translated key presses and every wall view update; created at the end of
     * onCreate.
     */
    OverlayDummyWindow m_pOverlayWin = null;
    /**
     * Static, so it is shared by all instances; surfaceCreated throws while it still holds a
     * holder, which allows one live surface at a time, and surfaceDestroyed clears it.
     */
    static SurfaceHolder g_SurfaceHolder = null;
    /**
     * Android key code to virtual key code; static, so it is filled once by addKeyMapping and
     * shared by later instances.
     */
    private static HashMap<Integer, Integer> virtualKeyMap = new HashMap<Integer, Integer>();

    /**
     * kActive from surfaceChanged until surfaceDestroyed, kInactive otherwise; reported by
     * GetState.
     */
    NSSService.WindowState m_CurrentState = NSSService.WindowState.kInactive;

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * finished activity reachable; its send methods do nothing and handleMessage only checks that
     * the activity is still alive.
     */
    public static class MainHandler extends Handler {
        private WeakReference<PlayerActivity> mWeakActivity;

        public MainHandler(PlayerActivity activity) {
            mWeakActivity = new WeakReference<PlayerActivity>(activity);
        }

        public void sendRectSize(int width, int height) {
        }

        public void sendZoomArea(int width, int height) {
        }

        public void sendRotateDeg(final int rot) {
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerActivity activity = mWeakActivity.get();
            if (activity == null) {
                Log.d(TAG, "Got message for dead activity");
                return;
            }
        }
    }

    MainHandler m_MainUIHandler = null;
    NSSService m_Service = null;
    /**
     * Set through SetCallBack; while it is null, surface size changes are not passed to the wall.
     */
    InformWallCallback m_WallCallback = null;
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Window features must be requested before setContentView, which comes below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw; a missing HardwareDecode key reads as false.
        Bundle extras = getIntent().getExtras();
        bHardwareDecode = extras.getBoolean("HardwareDecode");
        
        // Layout and view ids are resolved by name through nssApplication.getResId; the panel
        // starts hidden until showVideoPanel.
        setContentView(nssApplication.getResId("activity_player", "layout"));
        mVideoPanel = (FrameLayout) findViewById(nssApplication.getResId("frameLayoutVideoPanel", "id"));
        mVideoPanel.setVisibility(View.GONE);

        mIsPlaying = true;

        m_MainUIHandler = new MainHandler(this);

        AppSetting stngs = AppSetting.GetDefaultSetting();
        // The HDMI size is kept only when UFHD is enabled and the query reports success; it is
        // then also stored in the shared settings.
        if (stngs.EnableUFHD()) {
            Point hdmiPt = new Point();
            boolean noerr = SystemInspector.getHDMIOutputResolution(windowManager, hdmiPt);
            if (noerr) {
                hdmiResolutionWidth = hdmiPt.x; 
                HdmiResolutionHeight = hdmiPt.y;
                stngs.sethdmiResolution(hdmiPt);
            }
        }
        
        FrameLayout videolayout = (FrameLayout) findViewById(nssApplication.getResId("frameLayoutVideoStreaming", "id"));
        m_SurfaceView = new SurfaceView(this);
        SurfaceHolder sh = m_SurfaceView.getHolder();
        // setFixedSize makes the surface buffer that size however large the view is laid out, e.g.
        // 3840x2160 on a smaller view. The callback is added before the view is attached, so
        // surfaceCreated reaches this activity.
        if (hdmiResolutionWidth!=0) {
            Logger.OutputLog(Logger.LS_INFO, "Set rendering surface as " + hdmiResolutionWidth +"x" + HdmiResolutionHeight);
            sh.setFixedSize(hdmiResolutionWidth, HdmiResolutionHeight);
        }
        sh.addCallback(this);
        videolayout.addView(m_SurfaceView);
        m_SurfaceView.setVisibility(View.VISIBLE);

        m_SurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        m_SurfaceView.setOnGenericMotionListener(this);

        // getRectSize fills a rect anchored at 0,0, so right and bottom are the width and height.
        Display display = windowManager.getDefaultDisplay();
        Rect rt = new Rect();
        display.getRectSize(rt);
        mScreenHeight = rt.bottom;
        mScreenWidth = rt.right;

        // Registers this activity as the service's wall window; SwitchTo later passes null to undo
        // it.
        m_Service = NSSService.GetDefaultNSSService();        
        m_Service.SetInformWallWindow(this, PlayerActivity.class);
        
        m_pOverlayWin = new OverlayDummyWindow(this);

        addKeyMapping();
    }

    /**
     * Fills the shared map only while it is empty, so later instances reuse the entries. Some keys
     * share a code: ENTER and NUMPAD_ENTER both give 13, BACK and DEL both give 8.
     */
    private void addKeyMapping() {
        //mapping android keycode to windows virtual key
        if(virtualKeyMap.size() <= 0)
        {
	        virtualKeyMap.put(KeyEvent.KEYCODE_TAB, 9);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_5, 12);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_ENTER, 13);
	        virtualKeyMap.put(KeyEvent.KEYCODE_ENTER, 13);
	        virtualKeyMap.put(KeyEvent.KEYCODE_CAPS_LOCK, 20);
	        virtualKeyMap.put(KeyEvent.KEYCODE_ESCAPE, 27);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_9, 105);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_3, 99);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_1, 97);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_7, 103);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_4, 100);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_8, 104);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_6, 102);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_2, 98);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_0, 96);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_DOT, 110);
	
	        virtualKeyMap.put(KeyEvent.KEYCODE_0, 48);
	        virtualKeyMap.put(KeyEvent.KEYCODE_1, 49);
	        virtualKeyMap.put(KeyEvent.KEYCODE_2, 50);
	        virtualKeyMap.put(KeyEvent.KEYCODE_3, 51);
	        virtualKeyMap.put(KeyEvent.KEYCODE_4, 52);
	        virtualKeyMap.put(KeyEvent.KEYCODE_5, 53);
	        virtualKeyMap.put(KeyEvent.KEYCODE_6, 54);
	        virtualKeyMap.put(KeyEvent.KEYCODE_7, 55);
	        virtualKeyMap.put(KeyEvent.KEYCODE_8, 56);
	        virtualKeyMap.put(KeyEvent.KEYCODE_9, 57);
	            
	        virtualKeyMap.put(KeyEvent.KEYCODE_A, 65);
	        virtualKeyMap.put(KeyEvent.KEYCODE_B, 66);
	        virtualKeyMap.put(KeyEvent.KEYCODE_C, 67);
	        virtualKeyMap.put(KeyEvent.KEYCODE_D, 68);
	        virtualKeyMap.put(KeyEvent.KEYCODE_E, 69);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F, 70);
	        virtualKeyMap.put(KeyEvent.KEYCODE_G, 71);
	        virtualKeyMap.put(KeyEvent.KEYCODE_H, 72);
	        virtualKeyMap.put(KeyEvent.KEYCODE_I, 73);
	        virtualKeyMap.put(KeyEvent.KEYCODE_J, 74);
	        virtualKeyMap.put(KeyEvent.KEYCODE_K, 75);
	        virtualKeyMap.put(KeyEvent.KEYCODE_L, 76);
	        virtualKeyMap.put(KeyEvent.KEYCODE_M, 77);
	        virtualKeyMap.put(KeyEvent.KEYCODE_N, 78);
	        virtualKeyMap.put(KeyEvent.KEYCODE_O, 79);
	        virtualKeyMap.put(KeyEvent.KEYCODE_P, 80);
	        virtualKeyMap.put(KeyEvent.KEYCODE_Q, 81);
	        virtualKeyMap.put(KeyEvent.KEYCODE_R, 82);
	        virtualKeyMap.put(KeyEvent.KEYCODE_S, 83);
	        virtualKeyMap.put(KeyEvent.KEYCODE_T, 84);
	        virtualKeyMap.put(KeyEvent.KEYCODE_U, 85);
	        virtualKeyMap.put(KeyEvent.KEYCODE_V, 86);
	        virtualKeyMap.put(KeyEvent.KEYCODE_W, 87);
	        virtualKeyMap.put(KeyEvent.KEYCODE_X, 88);
	        virtualKeyMap.put(KeyEvent.KEYCODE_Y, 89);
	        virtualKeyMap.put(KeyEvent.KEYCODE_Z, 90); 
	               
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 106);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_ADD, 107);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 109);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 111);
	        
	        virtualKeyMap.put(KeyEvent.KEYCODE_F1, 112);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F2, 113);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F3, 114);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F4, 115);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F5, 116);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F6, 117);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F7, 118);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F8, 119);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F9, 120);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F10, 121);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F11, 122);
	        virtualKeyMap.put(KeyEvent.KEYCODE_F12, 123);
	        virtualKeyMap.put(KeyEvent.KEYCODE_NUM_LOCK, 144);
	                                                
	        virtualKeyMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, 160);
	        virtualKeyMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, 161);
	        virtualKeyMap.put(KeyEvent.KEYCODE_CTRL_LEFT, 162);
	        virtualKeyMap.put(KeyEvent.KEYCODE_CTRL_RIGHT, 163);
	        virtualKeyMap.put(KeyEvent.KEYCODE_WINDOW, 91);
	        virtualKeyMap.put(KeyEvent.KEYCODE_SPACE, 32);
	        virtualKeyMap.put(KeyEvent.KEYCODE_MENU, 93);
	        virtualKeyMap.put(KeyEvent.KEYCODE_GRAVE, 192);
	        virtualKeyMap.put(KeyEvent.KEYCODE_MINUS, 189);
	        virtualKeyMap.put(KeyEvent.KEYCODE_EQUALS, 187);
	        virtualKeyMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, 219);
	        virtualKeyMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, 221);
	        virtualKeyMap.put(KeyEvent.KEYCODE_BACKSLASH, 220);
	        virtualKeyMap.put(KeyEvent.KEYCODE_SEMICOLON, 186);
	        virtualKeyMap.put(KeyEvent.KEYCODE_APOSTROPHE, 222);
	        virtualKeyMap.put(KeyEvent.KEYCODE_COMMA, 188);
	        virtualKeyMap.put(KeyEvent.KEYCODE_PERIOD, 190);
	        virtualKeyMap.put(KeyEvent.KEYCODE_SLASH, 191);

	        virtualKeyMap.put(KeyEvent.KEYCODE_BACK, 8);
	        virtualKeyMap.put(KeyEvent.KEYCODE_DEL, 8);
	        
	        virtualKeyMap.put(KeyEvent.KEYCODE_ENDCALL, 35);
	        virtualKeyMap.put(KeyEvent.KEYCODE_HOME, 36);
	        
	        virtualKeyMap.put(KeyEvent.KEYCODE_PAGE_UP, 33);
	        virtualKeyMap.put(KeyEvent.KEYCODE_PAGE_DOWN, 34);

	        virtualKeyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, 37);
	        virtualKeyMap.put(KeyEvent.KEYCODE_DPAD_UP, 38);
	        virtualKeyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, 39);
	        virtualKeyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, 40);        
	       
	        virtualKeyMap.put(KeyEvent.KEYCODE_SCROLL_LOCK, 145);
	        virtualKeyMap.put(KeyEvent.KEYCODE_BREAK, 19);
        }
    }
    
    /**
     * Returns the mapped code, or -1 when the map is empty or the key has no entry; callers treat
     * -1 as "do not forward". For example KEYCODE_A gives 65, and an unmapped key gives -1.
     */
    private int searchVirtualKey(int keyCode)
    {
        int ret = -1;
        if(virtualKeyMap.size() > 0)
            {    
            boolean finded = virtualKeyMap.containsKey(keyCode);
            if(finded)
            {
                ret = virtualKeyMap.get(keyCode);
            }
        }
         return ret;
    }    
    
    
    /**
     * Only logs; the event continues through the normal dispatch, which reaches onKeyDown and
     * onKeyUp below.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "MainActivity - dispatchKeyEvent is called");
        Log.i(TAG, "MainActivity - dispatchKeyEvent is called event = " + event.getAction());
        return super.dispatchKeyEvent(event);
    }


    /**
     * Forwards a mapped key to the overlay and still passes the event on, so the return value is
     * whatever the base class decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.i(TAG, "MainActivity - onKeyDown is called");
    	Log.i(TAG, "MainActivity - onKeyDown is called keyCode = " + keyCode + " event = " + event.getAction());
    	if (m_pOverlayWin != null)
    	{
	    	//translate virtual keycode
	    	int virtualKey = searchVirtualKey(keyCode);
	    	if(virtualKey!=-1)
	    		m_pOverlayWin.Border_KeyDown(virtualKey);
    	}
        return super.onKeyDown(keyCode, event); 
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bRet = false;
        
        // KEYCODE_MOVE_END skips logging and forwarding and goes straight to the base class.
        if(keyCode == KeyEvent.KEYCODE_MOVE_END)
        	bRet = super.onKeyUp(keyCode, event);
        else 
        {	
        	Log.i(TAG, "MainActivity - onKeyUp is called");
        	Log.i(TAG, "MainActivity - onKeyUp is called keyCode = " + keyCode + " event = " + event.getAction());
        	if (m_pOverlayWin != null)
        	{
    	    	//translate virtual keycode
    	    	int virtualKey = searchVirtualKey(keyCode);
    	    	if(virtualKey!=-1)
    	    		m_pOverlayWin.Border_KeyUp(virtualKey);
        	}
        	bRet = super.onKeyUp(keyCode, event);
        }
        return bRet; 
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.i(TAG, "MainActivity - onKeyLongPress is called");
        Log.i(TAG, "MainActivity - onKeyLongPress is called keyCode = " + keyCode + " event = " + event.getAction());
        return super.onKeyLongPress(keyCode, event); 
    }    

    /**
     * Reads the pointer position, then returns whatever the activity's own onGenericMotionEvent
     * returns for the event.
     */
    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        return super.onGenericMotionEvent(event);
    }

    /**
     * Empty, so the back key does not close the activity; its key code is still forwarded to the
     * overlay as 8 by the key handlers.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onStart(){
        super.onStart();

    }

    /**
     * Refreshes the overlay each time the activity comes to the foreground, passing the service's
     * current conference control mode.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if(m_pOverlayWin != null) {
            m_pOverlayWin.refreshComponent(m_Service.ConferenceControlMode());
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * Detaches the overlay's service and command handlers. mIsPlaying is set true only in
     * onCreate, so showVideoPanel and terminatePlay do nothing after this point.
     */
    @Override
    protected void onStop(){
        super.onStop();

        if(m_pOverlayWin != null){
            m_pOverlayWin.unRegistryServiceEventHandler();
            m_pOverlayWin.unRegistryCommandHandler();
        }
        mIsPlaying = false;
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    /**
     * Stops the refresh loop and any pending auto-hide before the base class tears the activity
     * down.
     */
    @Override
    protected void onDestroy() {
        if (mDataInfoThread != null) {
            mDataInfoThread.interrupt();
            mDataInfoThread = null;
        }
        if (mVideoPanelTimer != null) {
            mVideoPanelTimer.cancel();
            mVideoPanelTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Detaches only the overlay's service event handler; onStop also detaches its command handler.
     */
    public void unRegistryEventHandler(){
        if(m_pOverlayWin != null){
            m_pOverlayWin.unRegistryServiceEventHandler();
        }
    }

    /**
     * Scans the keys one by one for an exact match and returns its value, or an empty string when
     * the key is absent; the stored value must be a String, since another type makes the cast
     * throw ClassCastException.
     */
    public String getHashStr(Hashtable<String,Object> data,String key){
        Enumeration<String> e = data.keys();
        String value = new String("");
        while(e.hasMoreElements()){
            String datakey = e.nextElement();
            if(datakey.compareTo(key)==0){
                value = (String)data.get(datakey);
                return value;
            }
        }
        return value;
    }
    
    /**
     * Same scan as getHashStr, returning -1 when the key is absent; the stored value must be an
     * Integer, or the cast throws ClassCastException.
     */
    public int getHashInt(Hashtable<String,Object> data,String key){
        Enumeration<String> e = data.keys();
        int value = -1;
        while(e.hasMoreElements()){
            String datakey = e.nextElement();
            if(datakey.compareTo(key)==0){
                value = (Integer)data.get(datakey);
                return value;
            }
        }
        return value;
    }    
    
    /**
     * Starts, once, a thread that posts a UI-thread check once a second. The loop ends only when
     * the thread is interrupted, which onDestroy does.
     */
    private void refreshDataInfo() {
        if (mVideoPanel != null && mDataInfoThread == null) {
            Thread thread = new Thread()
            {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread; it logs only while playing, with the
                                    // panel visible and the surface view present.
                                    if (mIsPlaying && mVideoPanel.getVisibility() == View.VISIBLE && m_SurfaceView != null) {
                                        Log.d(TAG, "[Android RX] refreshDataInfo");
                                    }
                                }
                            });
                            // Posting before sleeping means the first check runs at once; an
                            // interrupt during the sleep ends the loop through the catch below.
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            thread.start();
            mDataInfoThread = thread;
        }
    }

    /**
     * Shows the panel and restarts its three-second hide countdown. For example, calls at 0 s and
     * 2 s cancel the first timer, so the panel hides at 5 s rather than 3 s.
     */
    public void showVideoPanel() {
        if (mIsPlaying && mVideoPanel != null) {
            if (mVideoPanelTimer != null) {
                mVideoPanelTimer.cancel();
                mVideoPanelTimer.purge();
                mVideoPanelTimer = null;
            }

            mVideoPanel.setVisibility(View.VISIBLE);
            refreshDataInfo();

            // A fresh Timer is needed because a cancelled Timer cannot schedule further tasks.
            mVideoPanelTimer = new Timer();
            mVideoPanelTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on its own thread, so the visibility change is posted to the
                    // view's UI thread; a view no longer attached keeps it until it is again.
                    mVideoPanel.post(new Runnable() {
                        public void run() {
                            // INVISIBLE keeps the panel's layout space, unlike the GONE state set
                            // in onCreate.
                            mVideoPanel.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Finishes the activity once; clearing the flag first makes a second call do nothing.
     */
    void terminatePlay() {
        if (mIsPlaying) {
            mIsPlaying = false;
            finish();
        }
    }

    /**
     * Each button handler logs its own name, taken from the first frame of a fresh exception's
     * stack trace, which is the handler itself, and then shows the panel.
     */
    public void onRecord(View view) {
        Log.i(TAG, String.format("%s", new Exception().getStackTrace()[0].toString()));
        showVideoPanel();
    }

    public void onSnapshot(View view) {
        Log.i(TAG, String.format("%s", new Exception().getStackTrace()[0].toString()));
        showVideoPanel();
    }

    public void onChannelList(View view) {
        Log.i(TAG, String.format("%s", new Exception().getStackTrace()[0].toString()));
        showVideoPanel();
    }

    public void onPreviousChannel(View view) {
        Log.i(TAG, String.format("%s", new Exception().getStackTrace()[0].toString()));
        showVideoPanel();
    }

    public void onNextChannel(View view) {
        Log.i(TAG, String.format("%s", new Exception().getStackTrace()[0].toString()));
        showVideoPanel();
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        
        Log.d(TAG, "surfaceCreated holder=" + holder + " (static=" + g_SurfaceHolder + ")");
        // A second surface created before the first is destroyed throws here, because
        // g_SurfaceHolder is static and shared.
        if (g_SurfaceHolder != null) {
            throw new RuntimeException("g_SurfaceHolder is already set");
        }
        
        g_SurfaceHolder = holder;
        // Subscribers receive the event name first, then the holder.
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add("surfaceCreated");
        argList.add(holder);
        m_SurfaceStatusChanged.Raise(this,argList);
        
        // Publishes this activity through the shared exchange object; m_Activity is assigned
        // before the ready flag is set.
        Main_ActivityExchange exchange = Main_ActivityExchange.getInstance();
        exchange.m_Activity = PlayerActivity.this;
        exchange.m_ReadySema.set(true);     
        
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.post(runnable);        
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.OutputLog(Logger.LS_INFO, "surfaceChanged fmt=" + format + " size=" + width + "x" + height + " holder=" + holder);
       
        // The window becomes active on the first size report, not on creation, so GetState still
        // reads kInactive between surfaceCreated and the first surfaceChanged.
        m_CurrentState = NSSService.WindowState.kActive;
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add("surfaceChanged");
        argList.add(holder);
        argList.add(format);
        argList.add(width);
        argList.add(height);
        m_SurfaceStatusChanged.Raise(this,argList);        

        // The wall is given the whole surface from the origin, e.g. a 1920x1080 surface yields
        // Rect(0, 0, 1920, 1080).
        final Rect rect = new Rect(0, 0, width, height);        
        if (m_WallCallback != null) {
            m_WallCallback.WallSizeChanged(rect);
        }         
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        
        Logger.OutputLog(Logger.LS_INFO, "surfaceCreated holder=" + holder + " (static=" + g_SurfaceHolder + ")");
            
        // Handlers run while g_SurfaceHolder still refers to this holder; clearing it afterwards
        // lets the next surfaceCreated succeed.
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add("surfaceDestroyed");
        argList.add(holder);
        m_SurfaceStatusChanged.Raise(this,argList);       
        
        g_SurfaceHolder = null;
        m_CurrentState = NSSService.WindowState.kInactive;
        
    }

    @Override
    public int GetWallWindowHandle() {  
        return 0;
    }
    
    /**
     * Reads the view list from the service's wall manager on the calling thread and applies it,
     * with the new layout type, to the overlay on the main thread: directly when already there,
     * otherwise through a post, so an off-thread call returns before the overlay changes.
     */
    @Override
    public void LayoutDidChanged(int newLayoutType) {
        
        Log.i(TAG, "PlayerActivity - LayoutDidChanged is called");
        NSSService theService = NSSService.GetDefaultNSSService();
        NSInformWallManager WallManager = theService.m_InformWallManager;
        final ArrayList<NSInformViewInform> ViewInformList = WallManager.GetInformViewInformList();
        final int layoutType = newLayoutType;
        
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            m_pOverlayWin.SetWallViews(ViewInformList,layoutType);             
        }else {
            
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {  
                    m_pOverlayWin.SetWallViews(ViewInformList,layoutType);                                                
                }
            };
            mainHandler.post(runnable);           
        }
    }

    /**
     * Same main-thread handoff as LayoutDidChanged, passing the acquired view to the overlay.
     */
    @Override
    public void ViewAcquired(NSInformViewInform viewInform) {

        Log.i(TAG, "PlayerActivity - ViewAcquired is called");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            m_pOverlayWin.ViewAcquired(viewInform);           
        }else {
            
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {  
                    m_pOverlayWin.ViewAcquired(viewInform);                                                
                }
            };
            mainHandler.post(runnable);           
        }
    }

    /**
     * Same main-thread handoff, passing the released view to the overlay.
     */
    @Override
    public void ViewRelease(NSInformViewInform viewInform) {

        Log.i(TAG, "PlayerActivity - ViewRelease is called");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            m_pOverlayWin.ViewRelease(viewInform);           
        }else {
            
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {  
                    m_pOverlayWin.ViewRelease(viewInform);                                                
                }
            };
            mainHandler.post(runnable);           
        }        
    }

    @Override
    public void ViewAppearanceChanged(NSInformViewInform viewInform) {
        
        Log.i(TAG, "PlayerActivity - ViewAppearanceChanged is called");
        Log.i(TAG, "PlayerActivity - viewInform.ID = " + viewInform.ID() + " - ViewAppearanceChanged is called");
        
        //for controller's full view mode
        if((viewInform.ViewModeChanged() == 1) || (viewInform.ViewModeChanged() == 2)) {
            NSSService theService = NSSService.GetDefaultNSSService();
            
            if(theService.ConferenceControlMode() == 1) {
                if (viewInform.ViewModeChanged() == 1){
                    theService.SendEnterFullViewModeCMD2Admin(viewInform.ID());
                }
                
                if (viewInform.ViewModeChanged() == 2){
                    theService.SendLeaveFullViewModeCMD2Admin();
                }
            }
        }        
        
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            m_pOverlayWin.ChangeViewAppearance(viewInform);           
        }else {
            
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {  
                    m_pOverlayWin.ChangeViewAppearance(viewInform);                                                
                }
            };
            mainHandler.post(runnable);           
        }
    }  
    
    /**
     * Uses the HDMI size when onCreate read one, else the display size, always anchored at 0,0;
     * e.g. an HDMI size of 3840x2160 gives Rect(0, 0, 3840, 2160) even on a smaller display.
     */
    @Override
    public Rect GetWallRect() { 
        Rect rt = null;
        
        if (hdmiResolutionWidth!=0) {
            rt = new Rect(0, 0, hdmiResolutionWidth, HdmiResolutionHeight);
        } else {
            rt = new Rect(0, 0, mScreenWidth, mScreenHeight);
        }
        
        return rt;
    }
    
    /**
     * Handlers added here receive the argument lists raised by the three surface callbacks.
     */
    @Override
    public void AddSurfaceEventHandler(NSSEvent.EventHandler eventHandler) {
        m_SurfaceStatusChanged.AddHandler(eventHandler);
    }

    @Override
    public void RemoveSurfaceEventHandler(NSSEvent.EventHandler eventHandler) {
        m_SurfaceStatusChanged.RemoveHandler(eventHandler);
    }

    /**
     * The int variant is ignored; only the InformWallCallback variant below stores a callback.
     */
    @Override
    public void SetCallBack(int theCallBack) {
        
    }

    @Override
    public void SetCallBack(InformWallCallback theCallback) {
        m_WallCallback = theCallback;
    }

    @Override
    public IInformWall GetIInformWall() {
        return this;
    }

    /**
     * Closes this activity only when the caller class recorded in the exchange is exactly the
     * target: it first unregisters from the service and returns true; otherwise it returns false
     * and stays open.
     */
    @Override
    public boolean SwitchTo(Class<?> targetClass) {
        
        boolean ret = true;
        Main_ActivityExchange exchange = Main_ActivityExchange.getInstance();
        if (exchange.m_CallerClass == targetClass) {
            m_Service.SetInformWallWindow(null, PlayerActivity.class);
            finish();
            ret = true;
        }else {
            ret = false;
        }
        
        return ret;
        
    }

    @Override
    public Context GetContext() {
        return this;
    }

    @Override
    public Class<?> GetClass() {
        return PlayerActivity.class;
    }

    @Override
    public NSSService.WindowState GetState() {
        return m_CurrentState;
    }
    
}
