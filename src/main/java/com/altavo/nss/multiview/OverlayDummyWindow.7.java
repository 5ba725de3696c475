package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This hosts the floating shortcut overlay and the key/touch listeners that drive it. position_x,
 * position_y and ActionShortCutClicked are static, so their state outlives any single instance.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener
{
    //-------------------------------------------------------------------
    // ActionShortCut definition
    //-------------------------------------------------------------------
    static float position_x = -1.0f;
    static float position_y = -1.0f;

    //-------------------------------------------------------------------
    // MultiView UI applied flag to know user clicked ActionShortCut
    //-------------------------------------------------------------------
    static boolean ActionShortCutClicked = false;

    private int WorkingActivityIndex = 0;

    public ActionSortCut brActionGroup = null;
    private boolean m_bDragActionMenuStart = false;

    //-------------------------------------------------------------------
    // Listener handle structure
    //-------------------------------------------------------------------
    public static int TouchMode = 0;  // 0:enable Hover view, 1:disable hover view

    /**
     * This forwards key down/up events to the border handlers and never consumes them.
     */
    public class ViewwKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode ,KeyEvent event) {
            // KEYCODE_MOVE_END is skipped entirely: it is not forwarded and not logged.
            if ( keyCode != KeyEvent.KEYCODE_MOVE_END ) {
                int nAction = event.getAction();
                // Only DOWN and UP reach the border handlers. Other actions are just logged.
                if ( nAction == KeyEvent.ACTION_DOWN ) {
                    Border_KeyDown(keyCode);
                } else if ( nAction == KeyEvent.ACTION_UP ) {
                    Border_KeyUp(keyCode);
                }

                Log.i("OverlayDummyWindow", "class ViewwKeyListener - onKey is called");
                Log.i("OverlayDummyWindow", "class ViewwKeyListener - onKey is called keyCode = " + keyCode
                        + " event = " + nAction);
            }

            // return false to notify parents could process keyevent
            return false;
        }
    }


    /**
     * This moves the shortcut panel by the drag delta, but only while m_bDragActionMenuStart is
     * set.
     */
    public class ActivityOnTouchListener implements View.OnTouchListener {
        private static final String TAG = "OverlayDummyWindow";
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
                    // A tap that ends without movement is left unconsumed. Every other event is
                    // consumed.
                    if (isClick) {
                        return false;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    Log.i(TAG, "ActivityOnTouchListener - WorkingActivityIndex = " + WorkingActivityIndex + " - activity - onTouch(ACTION_MOVE) is called");
                    // Unlike the shortcut button, any move at all cancels the tap here, with no
                    // pixel threshold.
                    isClick = false;
                    moveX = event.getX();
                    moveY = event.getY();
                    int movedX = (int) (moveX - downX);
                    int movedY = (int) (moveY - downY);
                    // brActionGroup must be non-null whenever dragging is enabled, because only
                    // its parentLayout is checked.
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
     * This is the draggable shortcut panel. The constructor builds the whole widget tree at once,
     * and the panel reopens where it was last dragged and as it was last toggled.
     */
    public class ActionSortCut {
        public Activity m_Activity = null;
        public int m_WorkingActivityIndex = 0;

        public ActionSortCutOnTouchListener touchListener = new ActionSortCutOnTouchListener();
        public ActionSortCutOnClickListener clickListener = new ActionSortCutOnClickListener();
        public ActionSortCutOnMouseHoverListener hoverListener = new ActionSortCutOnMouseHoverListener();

        public RelativeLayout parentLayout = null;
        public ImageView imActionMenu = null;
        public ImageView imStopAllAction = null;
        public ImageView imAnnotatorAction = null;
        public ImageView imConferenceAction = null;
        public ImageView imEnableUsbBackChannelAction = null;
        public ImageView imDocumentShareAction = null;
        public ImageView imMin = null;
        public ImageView imSetting = null;
        public ImageView imCloseApp = null;

        public RelativeLayout hotZone = null;
        public RelativeLayout brLeftHotZone = null;
        public RelativeLayout brRightHotZone = null;
        public RelativeLayout brBottomHotZone = null;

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

        public FrameLayout inFormWall_frameLayout = null;
        float downY = 0f;
        float downX = 0f;
        Boolean isClick = false;
        float moveX = 0f;
        float moveY = 0f;

        /**
         * An alpha of 0 makes both colours fully transparent by default.
         */
        public int backgroundColor = Color.argb(0, 255, 255, 255);
        public int borderColor = Color.argb(0, 255, 255, 255);

        public ListView AttendeeList = null;
        public ItemAdapter itemAdapter = null;

        FrameLayout parent_hotzone_0 = null;
        FrameLayout parent_hotzone_1 = null;

        public ActionSortCut(
                Activity act,
                int index
        ) {
            // This runs before the assignment below, so it always logs 0.
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - ActionSortCut is called");
            m_Activity = act;
            m_WorkingActivityIndex = index;
            init();
        }


        private void init() {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - init is called");
            addHotZone();
            addInformWallBorder();
            addGridLayout(
                    200,
                    200,
                    transform(MainActivity.ActionShortCut_Horizontal, MainActivity.ActionShortCut_Vertical,200,200,"x",MainActivity.ActionShortCut_x),
                    transform(MainActivity.ActionShortCut_Horizontal, MainActivity.ActionShortCut_Vertical,200,200,"y",MainActivity.ActionShortCut_y)
            );

            addImageViewToGridLayout_imActionMenu(90,90,55,55);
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
                                    if (isClick) {
                                        setAllWidgetsVisibility();
                                        // A tap returns false after toggling the buttons. Every
                                        // other event returns true, so the DOWN is consumed and
                                        // the following MOVE/UP events keep arriving.
                                        return false;
                                    }
                                }
                                break;
                                case MotionEvent.ACTION_MOVE: {
                                    moveX = event.getX();
                                    moveY = event.getY();
                                    Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - imActionMenu - ACTION_MOVE is called - x = " + moveX + " y = " + moveY);
                                    // getX/getY are relative to this view, which moves with
                                    // parentLayout, so the delta from the down point is how far
                                    // the layout must shift to keep the touched spot under the
                                    // finger.
                                    int movedX = (int) (moveX - downX);
                                    int movedY = (int) (moveY - downY);
                                    // These are computed before the translation is applied, so
                                    // they equal the new translation. They are static, so a later
                                    // instance restores them through retPosition.
                                    position_x = (float) parentLayout.getTranslationX() + movedX;
                                    position_y = (float) parentLayout.getTranslationY() + movedY;
                                    parentLayout.setTranslationX(parentLayout.getTranslationX() + movedX);
                                    parentLayout.setTranslationY(parentLayout.getTranslationY() + movedY);
                                    // A move of more than 2 px on either axis turns the gesture
                                    // into a drag, while smaller jitter still counts as a tap on
                                    // ACTION_UP. For example, a down at (10,10) then a move at
                                    // (15,12) gives movedX 5 and movedY 2, which shifts the layout
                                    // by (5,2) and cancels the tap because 5 > 2. The translation
                                    // is applied even below the threshold.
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
            addImageViewToGridLayout_imConferenceAction(99,59,51,0);
            addImageViewToGridLayout_imStopAllAction(76,86,0,14);
            addImageViewToGridLayout_imAnnotatorAction(76,86,0,101);
            // The grid passed to addGridLayout is 200x200. Here 141+59 and, for imSetting, 124+76
            // reach exactly 200.
            addImageViewToGridLayout_imDocumentShareAction(99, 59, 51, 141);
            addImageViewToGridLayout_imSetting(76,86,124,101);
            addImageViewToGridLayout_imEnableUsbBackChannelAction(76,86,124,14);

            addImageViewToGridLayout_imMin(19,39,60,81);
            addImageViewToGridLayout_imCloseApp(19,39,121,81);

            // The steps that follow dereference the image views and parentLayout, so they must run
            // after all the addImageViewToGridLayout_* and addGridLayout calls.
            addActionShortCutEVventHandler();
            retPosition();
            resetAllWidgetsVisibility();
            UpdateActionShortCutImg();
        }

        public FrameLayout getParentFrameLayout() {
            FrameLayout parent = null;

            // This selects by the outer WorkingActivityIndex, not m_WorkingActivityIndex. It
            // returns null for any index other than 0 or 1.
            if (WorkingActivityIndex == 0) {
                parent = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout", "id"));
            } else if (WorkingActivityIndex == 1) {
                parent = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("player_activity_framelayout", "id"));
            }

            return parent;
        }

        public FrameLayout getHotZoneParent() {
            FrameLayout parent = null;
            // This returns null for indexes other than 0 or 1, and also while the chosen field is
            // still unset.
            if (WorkingActivityIndex == 0) {
                parent = parent_hotzone_0;
            } else if (WorkingActivityIndex == 1) {
                parent = parent_hotzone_1;
            }

            return parent;
        }

        public void addActionShortCutEVventHandler() {
            // Mode 0 adds hover listeners on top of clicks, and mode 1 attaches clicks only. Any
            // other TouchMode value attaches nothing.
            if (TouchMode == 0) {
                // This recreates the listener because removeActionShortCutEVventHandler sets it to
                // null.
                if (clickListener == null)
                    clickListener = new ActionSortCutOnClickListener();
                imConferenceAction.setOnClickListener(clickListener);
                imStopAllAction.setOnClickListener(clickListener);
                imAnnotatorAction.setOnClickListener(clickListener);
                // Document share gets its own HotZoneOnCLickListener, and a new instance is
                // created on every call.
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

        public void removeActionShortCutEVventHandler() {
            // Mode 0 also clears hover listeners, while mode 1 clears only clicks. If TouchMode
            // changes between add and remove, hover listeners from mode 0 stay attached.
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

                // The touchListener field is cleared here, not hoverListener, so the same hover
                // listener instance is reused on the next add.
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
            // This runs only once a position has been saved on both axes. A saved translation is
            // applied here through setX/setY.
            if(position_x != -1.0f && position_y != -1.0f) {
                parentLayout.setX(position_x);
                parentLayout.setY(position_y);
            }
        }

        public void resetAllWidgetsVisibility() {
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - resetAllWidgetsVisibility is called");
            if ( ActionShortCutClicked == true ) {
                // INVISIBLE keeps the buttons' space in the grid, so hiding or showing them never
                // shifts the other buttons.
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

        private void setAllWidgetsVisibility(){
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - setAllWidgetsVisibility is called");
            // imMin's visibility alone decides the toggle direction. All eight buttons are forced
            // to match it, and the shared flag is updated to the new state.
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
    }
}
