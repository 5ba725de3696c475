package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import nss.model.AppSetting;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;
import nss.translator.PMPlayer.PMCommandHandler;

/**
 * Overlay that owns the hot zones, the info bar and the attendee list drawn over the inform wall
 * activity.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener {
    /**
     * These flags are static, so every instance and every listener reads the same values.
     */
    static boolean imEnableUsbBackChannelAction_Enable = true;
    static boolean imDocumentShareAction_Enable = true;
    static boolean m_bBackChannelEnable = false;
    /**
     * Passed to updateAttendeeListPlayButton whenever the list opens. It starts at -1.
     */
    public static int m_AdmPanel_UserIndex = -1;

    /**
     * The inform wall window variable
     */
    private Activity m_InformWallWindow = null;
    /**
     * The nss service reference
     */
    private NSSService m_Service = null;

    /**
     * self reference
     */
    final OverlayDummyWindow self = this;
    private int ScreenHeight = 0;
    private int ScreenWidth = 0;

    /**
     * The action sort cut class
     */
    public class ActionSortCut {
        /**
         * The working activity index
         */
        public int m_WorkingActivityIndex = 0;
        /**
         * The ImageView of the document share action sort cut
         */
        public ImageView imDocumentShareAction = null;
        /**
         * The left hot zone
         */
        public RelativeLayout brLeftHotZone = null;
        /**
         * The right hot zone
         */
        public RelativeLayout brRightHotZone = null;
        /**
         * The bottom hot zone
         */
        public RelativeLayout brBottomHotZone = null;
        /**
         * The TextView of tv_InfoBarIPAddress
         */
        public TextView tv_InfoBarIPAddress = null;
        /**
         * The TextView of tv_InfoBarConnectRouter
         */
        public TextView tv_InfoBarConnectRouter = null;
        /**
         * The TextView of tv_InfoBarLoginCode
         */
        public TextView tv_InfoBarLoginCode = null;
        /**
         * The TextView of tv_InfoBarJoinerCount
         */
        public TextView tv_InfoBarJoinerCount = null;
        /**
         * The ListView of AttendeeList
         */
        public ListView AttendeeList = null;

        /**
         * Logs each touch on a hot zone and then consumes it. Because onTouch returns true, the
         * view's own onTouchEvent does not run, so a click listener on the same view is not
         * triggered by touches.
         */
        public class HotZoneOnTouchListener implements View.OnTouchListener {
            private static final String TAG = "OverlayDummyWindow";

            @Override
            public boolean onTouch(View view, MotionEvent pMotionEvent) {
                Log.i(TAG, "ActionSortCutOnTouchListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "onTouch is called");
                // The raw action is compared, so multi-touch pointer events carry index bits and
                // match no case. They are still consumed.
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

        public class HotZoneOnCLickListener implements View.OnClickListener {
            private static final String TAG = "OverlayDummyWindow";
            /**
             * timer that hides the attendee list again after a delay
             */
            private Timer mTouchTime = null;

            /**
             * Each listener owns one Timer and its background thread. The field is always null
             * here, so a timer is always created.
             */
            HotZoneOnCLickListener() {
                if (mTouchTime == null) {
                    mTouchTime = new Timer();
                }

            }

            @Override
            public void onClick(View pView) {
                // Only the right hot zone sets this. The left zone and the share action place the
                // list at the origin.
                int AttendeeListWidth = 0;

                Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "onClick is called");
                // Both side zones act only while MainActivity allows conference control, and only
                // when the attendee list exists.
                if (pView == brLeftHotZone) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brLeftHotZone - onClick is called");
                    if (MainActivity.isAllowConfControl) {
                        if ((AttendeeList != null)) {
                            if (AttendeeList.getVisibility() != View.VISIBLE) {
                                AttendeeList.setX(0);
                                AttendeeList.setY(0);
                                customViewForInformWall(AttendeeList, Color.argb(255, 78, 78, 78), Color.WHITE, 1, 0);

                                AttendeeList.setVisibility(View.VISIBLE);
                                updateAttendeeListPlayButton(m_AdmPanel_UserIndex);
                                imDocumentShareAction.setEnabled(false);
                                if (mTouchTime != null) {
                                    // Each open schedules its own one-shot hide. The setting is in
                                    // seconds and is scaled to milliseconds, so 5 becomes 5000 ms.
                                    // All tasks of one listener run one after another on its
                                    // single timer thread.
                                    mTouchTime.schedule(new TimerTask() {
                                        public void run() {
                                            // Timer tasks run on the timer's background thread,
                                            // and views may only be changed on the UI thread, so
                                            // the hide is posted back through the activity.
                                            m_InformWallWindow.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Both colours have alpha 0, which makes the list
                                                    // fully transparent before it is hidden. The
                                                    // four-argument call in the open path restores the
                                                    // grey background.
                                                    customViewForInformWall(AttendeeList, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255));
                                                    AttendeeList.setVisibility(View.INVISIBLE);
                                                    imDocumentShareAction.setEnabled(true);
                                                }
                                            });
                                        }
                                    }, MainActivity.LeftHotZoneTime * 1000);
                                }// end of if (mTouchTime != null)
                            } else {

                                // The list is already open, so no new hide is scheduled. The
                                // pending task from the first open re-enables the share action.
                                imDocumentShareAction.setEnabled(false);
                            }// end of if (AttendeeList.getVisibility() != View.VISIBLE)
                        }// end of if ((AttendeeList != null))
                    }// end of if (MainActivity.isAllowConfControl)
                } else if (pView == brRightHotZone) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "brRightHotZone - onClick is called");
                    if (MainActivity.isAllowConfControl) {
                        if ((AttendeeList != null)) {
                            if (AttendeeList.getVisibility() != View.VISIBLE) {
                                // list width derived from the screen height, placed at the right edge
                                AttendeeListWidth = (int) (MainActivity.ScreenHeight / 2.347);
                                // Uses this object's ScreenWidth, not MainActivity's. It must hold
                                // the window width before a right-zone click, or the list lands
                                // off the right edge.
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
                    // The info bar is shown only when the USB back channel action is disabled or
                    // the back channel is off. Otherwise a bottom-zone click does nothing.
                    if ((!imEnableUsbBackChannelAction_Enable) || (!m_bBackChannelEnable)) {
                        NetworkMonitor mNetwrokMonitor = nssApplication.GetApplication().GetNetworkMonitor();
                        tv_InfoBarIPAddress.setText("WEB : " + mNetwrokMonitor.getLocalIpAddress());
                        // Runs after the IP address is shown and before the router name is read,
                        // so the router text reflects this call.
                        mNetwrokMonitor.UpdateBackgroundInfo_Priority(AppSetting.GetDefaultSetting());
                        tv_InfoBarConnectRouter.setText("Connect To : " + mNetwrokMonitor.getRouterName());
                        tv_InfoBarLoginCode.setText("LoginCode : " + m_Service.GetLoginCode());
                        // Shows how many joiners the service holds at the moment of the click. The
                        // value is not refreshed afterwards.
                        tv_InfoBarJoinerCount.setText("Clients : " + m_Service.Joiners().size());
                        brBottomHotZone_MouseEnter();
                    }// end of if((!imEnableUsbBackChannelAction_Enable) || (!m_bBackChannelEnable))
                } else if (pView == imDocumentShareAction) {
                    Log.i(TAG, "ActionSortCutOnCLickListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - " + "imDocumentShareAction - onClick is called");
                    if ((imDocumentShareAction_Enable) && (AttendeeList != null)) {
                        if (AttendeeList.getVisibility() != View.VISIBLE) {
                            // Timer.purge only removes tasks that were already cancelled. Hide
                            // tasks still pending from an earlier open stay scheduled and will
                            // still hide the list and re-enable this action.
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
                            // Runs only after the list is shown, the share action is disabled and
                            // the hide is scheduled.
                            imDocumentShareAction_MouseLeftButtonDown();
                        } else {
                            imDocumentShareAction.setEnabled(false);
                        }// end of if (AttendeeList.getVisibility() != View.VISIBLE)
                    }// end of if ((imDocumentShareAction_Enable) && (AttendeeList != null))
                }// end if else of (pView == anotherView)
            }// end of public void onClick(View pView)
        }// end of public class HotZoneOnCLickListener implements View.OnClickListener

    }// end of public class ActionSortCut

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
     * Forwards the leave-full-view command to the owning window through the instance given at
     * construction. Errors are ignored.
     */
    private class CmdHandlerLeaveFullViewMode implements PMCommandHandler {
        OverlayDummyWindow m_Self = null;

        CmdHandlerLeaveFullViewMode(OverlayDummyWindow self) {
            m_Self = self;
        }

        @Override
        public void OnCommand(String CommandName, HashMap<String, Object> inData,
                              HashMap<String, Object> outData) {
            // Both maps are passed through unchanged, so the outer method fills outData directly.
            m_Self.OnEnterLeaveFullViewMode(inData, outData);
        }

        @Override
        public void OnCommandError(String CommandName, int error) {

        }
    }// end of private class CmdHandlerLeaveFullViewMode implements PMCommandHandler

    /**
     * Forwards the enter-full-view command to the owning window. Errors are ignored.
     */
    private class CmdHandlerEnterFullViewMode implements PMCommandHandler {
        OverlayDummyWindow m_Self = null;

        CmdHandlerEnterFullViewMode(OverlayDummyWindow self) {
            m_Self = self;
        }

        @Override
        public void OnCommand(String CommandName, HashMap<String, Object> inData,
                              HashMap<String, Object> outData) {
            m_Self.OnEnterFullViewMode(inData, outData);
        }

        @Override
        public void OnCommandError(String CommandName, int error) {

        }
    }// end of private class CmdHandlerEnterFullViewMode implements PMCommandHandler

}// end of public class OverlayDummyWindow
