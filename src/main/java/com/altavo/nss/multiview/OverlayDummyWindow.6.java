package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.util.Timer;
import java.util.TimerTask;
import nss.translator.InformWall.NSInformViewInform;

public class OverlayDummyWindow implements TouchStatusChangeListener.listener{

    /**
     * This field is static, so the back-channel switch is shared by every instance of the window.
     */
    static boolean m_bBackChannelEnable = false;

    private Activity m_InformWallWindow = null;

    private int WorkingActivityIndex = 0;
    /**
     * Maps each border layout to the view it frames. A layout not in the map gives a null focus
     * view.
     */
    private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<>();
    private NSInformViewInform m_CurrentFocusView = null;
    private LinearLayout m_CurrentFocusBorder = null;

    /**
     * Created on the constructing thread. The timer tasks post to it so that view work runs on
     * that thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Only StatusChanged(0) is sent to this listener, on every focus change.
     */
    TouchStatusChangeListener testlistener = new TouchStatusChangeListener(0);
    /**
     * This is the listener whose border was last activated. It is replaced when another layout
     * gains focus by hover enter, by finger down, or by a finger up on its own layout.
     */
    public LinearLayoutTouchTimerListener mWorkingTouchTimerListener = null;
    private LinearLayout m_ActiveButtonBorder = null;

    // Full Mode 單一 View 顯示
    private NSInformViewInform m_FullViewInfo = null;

    public class LinearLayoutTouchTimerListener implements View.OnTouchListener, View.OnHoverListener, TouchStatusChangeListener.listener{

        private LinearLayout mLayout;
        private Activity mActivity = null;
        private int m_TouchStatus, m_WorkingActivityIndex = 0;
        private TouchStatusChangeListener TSCListener = null;
        public Timer mTouchTime = null;

        private float downY = 0, downX = 0;
        private float moveX = 0, moveY = 0;
        public float mViewScaledTouchSlop;
        public int action_mouse_Hover = -1;
        public int count = 1;

        private boolean longClicked = false;
        private Handler LongPressHandler = null;
        private Runnable mLongPressed = null;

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
            // Slop is in pixels scaled for this display.
            mViewScaledTouchSlop = vc.getScaledTouchSlop();

            count = 1;

            longClicked = false;
            LongPressHandler = new Handler();
            // On firing it ends the pending click at the down point, re-sends the position, then
            // starts a long click on the focused border. This happens only when the back channel
            // is enabled and a border has focus. The following finger up then sends
            // Border_LongClickUp instead of a normal up.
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

        @Override
        public boolean onHover(View view, MotionEvent event){
            Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onHover is called");

            int action = event.getAction();
            switch(action){
                  case MotionEvent.ACTION_HOVER_MOVE:
                      MotionEvent.PointerProperties pointer_property2 = new MotionEvent.PointerProperties();
                      event.getPointerProperties(0, pointer_property2);
                      Log.i("OverlayDummyWindow","20180528 - LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = " + mLayout.getId() + " ACTION_HOVER_MOVE is called - tool type = " + pointer_property2.toolType);
                      // The first hover move after HOVER_ENTER is skipped. Later mouse moves are
                      // forwarded. Non-mouse tools never send moves from hover.
                      if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_MOUSE && action_mouse_Hover != MotionEvent.ACTION_HOVER_ENTER) {
                          moveX = event.getX();
                          moveY = event.getY();
                          Border_MouseMove((int) moveX, (int) moveY, mLayout);
                      }

                      action_mouse_Hover = MotionEvent.ACTION_HOVER_MOVE;
                      break;
                  case MotionEvent.ACTION_HOVER_ENTER:
                      downX = event.getX();
                      downY = event.getY();

                      m_CurrentFocusBorder = mLayout;
                      m_CurrentFocusView = m_dicViewBorders.get(mLayout);
                      OpenBackchannelWhenReady();
                      // Status 1 and then 2 makes this listener's onStatusChanged run the 1→2
                      // path. If a different layout held focus before, that layout is made
                      // transparent and its children are hidden first.
                      TSCListener.StatusChanged(1);
                      testlistener.StatusChanged(0);
                      if(mWorkingTouchTimerListener == null){
                          mWorkingTouchTimerListener = this;
                      }else{
                          if(mLayout != mWorkingTouchTimerListener.mLayout){
                              int i;
                              View view2;
                              String name;

                              mWorkingTouchTimerListener.mTouchTime.purge();
                              customViewForInformWall(mWorkingTouchTimerListener.mLayout,Color.argb(0, 255, 255, 255),Color.argb(0, 255, 255, 255), 10, 0);
                              for(i = 0 ; i < mWorkingTouchTimerListener.mLayout.getChildCount() ; i++){
                                  view2 = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                                  name = (String)view2.getTag();
                                  setVisibilityForChild((LinearLayout)view2,false);
                              }
                              mTouchTime.purge();
                          }
                      }

                      TSCListener.StatusChanged(2);
                      mWorkingTouchTimerListener = this;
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

            // The hover event is always consumed.
            return true;
        }

        /**
         * Euclidean distance, e.g. (0,0) to (3,4) gives 5. It is compared against the scaled touch
         * slop in pixels.
         */
        public float distance(float x1, float y1, float x2, float y2) {
            float x = x1 - x2;
            float y = y1 - y2;

            return (float)Math.sqrt((x * x) + (y * y));
        }


        @Override
        public boolean onTouch(View view, MotionEvent event){

            Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - onTouch is called");

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                int i;
                View view2;

                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" ACTION_DOWN is called");
                String name;
                MotionEvent.PointerProperties pointer_property = new MotionEvent.PointerProperties();
                event.getPointerProperties(0, pointer_property);

                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - x = " + mLayout.getX() + " y = " + mLayout.getY());
                Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - translation x = " + mLayout.getTranslationX() + " translation y = " + mLayout.getTranslationY());

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER){
                    if(LongPressHandler != null){
                        longClicked = false;
                        LongPressHandler.removeCallbacks(mLongPressed);
                    }

                    // A finger down within touch slop of the previous down point keeps the old
                    // point. This makes both taps of a double click, and the long press, report
                    // the same coordinates.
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

                // The touched layout becomes the focus before OpenBackchannelWhenReady, so the
                // long press and the event calls target this border.
                m_CurrentFocusBorder = mLayout;
                m_CurrentFocusView = m_dicViewBorders.get(mLayout);
                OpenBackchannelWhenReady();
                // A finger has no hover, so the position is sent before the down. That way the far
                // side sees the press where the finger landed.
                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER)
                    Border_MouseMove((int)downX,(int)downY,mLayout);
                Border_MouseDown((int)downX,(int)downY,mLayout);

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER && LongPressHandler != null){
                    int timeout = ViewConfiguration.getLongPressTimeout();
                    // The long press fires after twice the system long-press timeout. For example,
                    // a 500 ms timeout waits 1000 ms. A new down, an up, or a move beyond slop
                    // removes the pending callback first.
                    LongPressHandler.postDelayed(mLongPressed, timeout*2);
                }

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER){
                    if(count == 3)
                        count = 3;

                    count = count + 1;
                }

                if(pointer_property.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    // This is the same focus switch as HOVER_ENTER, done for finger touches only.
                    // Mouse and other tools skip it and send only down, move and up.
                    TSCListener.StatusChanged(1);
                    testlistener.StatusChanged(0);

                    if (mWorkingTouchTimerListener == null) {
                        mWorkingTouchTimerListener = this;
                    } else {
                        if (mLayout != mWorkingTouchTimerListener.mLayout) {
                            mWorkingTouchTimerListener.mTouchTime.purge();
                            customViewForInformWall(mWorkingTouchTimerListener.mLayout, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
                            for (i = 0; i < mWorkingTouchTimerListener.mLayout.getChildCount(); i++) {
                                view2 = mWorkingTouchTimerListener.mLayout.getChildAt(i);
                                name = (String) view2.getTag();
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


                if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    if(longClicked) {
                        longClicked = false;
                        Border_LongClickUp((int)(downX), (int)(downY), mLayout);
                        count = 1;
                    }else{
                        float pass_distance = distance(downX, downY, event.getX(), event.getY());
                        // An up within slop is reported at the down point, so a slightly shaky tap
                        // is still a click at the original position.
                        if(pass_distance <= mViewScaledTouchSlop){
                            Border_MouseUp((int)(downX), (int)(downY), mLayout);
                        }else{
                            Border_MouseUp((int)(event.getX()), (int)(event.getY()), mLayout);
                        }
                    }

                    if(LongPressHandler != null){
                        longClicked = false;
                        LongPressHandler.removeCallbacks(mLongPressed);
                    }

                    // Tap counting for a finger double click. count starts at 1. The first down
                    // makes it 2 and its up makes it 3. The second down makes it 4 and its up
                    // makes it 5, which sends the double click at the first down point and resets
                    // count to 1. A finger move, a long click or any other action resets count to
                    // 1.
                    if(count != 1){
                        count = count + 1;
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

                if(pointer_property2.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    // Only a finger up completes the 1→2 status change and takes over as the
                    // working listener.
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

                int diffX = (int) (moveX - downX);
                int diffY = (int) (moveY - downY);

                if(pointer_property3.toolType == MotionEvent.TOOL_TYPE_FINGER)
                {
                    float pass_distance = distance(downX, downY, event.getX(), event.getY());
                    if(pass_distance <= mViewScaledTouchSlop){
                        // Moves within slop keep reporting the down point, so small finger jitter
                        // does not shift the press.
                        Border_MouseMove((int)downX, (int)downY, mLayout);
                    }else {
                        if(LongPressHandler != null){
                            LongPressHandler.removeCallbacks(mLongPressed);
                        }

                        // Once the finger leaves the slop, it is a drag rather than a press, so
                        // the pending long press is cancelled.
                        Border_MouseMove((int) (event.getX()), (int) (event.getY()), mLayout);
                    }

                    // Any finger move breaks a double-tap sequence, even a move within slop.
                    count = 1;
                }
                else if(pointer_property3.toolType == MotionEvent.TOOL_TYPE_MOUSE)
                    Border_MouseMove((int) (moveX), (int) (moveY), mLayout);
                else
                    Border_MouseMove((int) (moveX), (int) (moveY), mLayout);
            }else{
                count = 1;
                longClicked = false;
            }
            // Every touch event is consumed, so the layout's own click handling never sees it.
            return true;
        }

        public void onStatusChanged(int oldStatus, int newStatus){
            Log.i("OverlayDummyWindow","LinearLayoutTouchTimerListener - WorkingActivityIndex = " + m_WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" onStatusChanged is called, oldStatus = " + oldStatus + " newStatus = " + newStatus);

            m_TouchStatus = newStatus;
            // The rest runs only when oldStatus is not 0, newStatus is not 1, and either oldStatus
            // is 1 or newStatus is 2. So 1→2 draws the frame and starts the hide timer, while 0→1
            // and 2→1 return here after only recording the status.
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

            // Child controls are shown only in multi-view layout with more than one bordered view.
            // In Full Mode, or with a single view, the border stays transparent and the children
            // are not shown.
            if(m_FullViewInfo == null && m_dicViewBorders.size() > 1) {
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    View view = (View) mLayout.getChildAt(i);
                    String name = (String) view.getTag();
                    setVisibilityForChild((LinearLayout) view, true);
                }
            }
            // The task captures this final copy, so a later resetLayout or resetDefault does not
            // change which layout it hides.
            final LinearLayout temp = mLayout;
            // The delay is MultiViewBorderTime seconds converted to milliseconds, e.g. 3 gives
            // 3000 ms. The task runs on the Timer thread, so the view changes are posted through
            // runOnUiThread.
            mTouchTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customViewForInformWall(temp, Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255), 10, 0);
                            for(int i = 0 ; i < temp.getChildCount() ; i++){   //全部關閉
                                View view = (View) temp.getChildAt(i);
                                String name = (String)view.getTag();
                                setVisibilityForChild((LinearLayout)view,false);
                            }
                        }
                    });
                }
            }, MainActivity.MultiViewBorderTime * 1000);
        }

        public void resetDefault(){
            // A cancelled Timer cannot schedule again. Any later onStatusChanged on this listener
            // throws IllegalStateException from schedule.
            if(mTouchTime != null)
                mTouchTime.cancel();

            m_TouchStatus = 0;

            // With mLayout null, the listener must get resetLayout before it handles another
            // event, since the handlers call mLayout.getId().
            mLayout = null;
        }

        public void resetLayout(LinearLayout l){
            mLayout = l;
        }
    }


    public class TouchTimeTask extends java.util.TimerTask {

        public LinearLayout mLayout = null;
        public Activity mActivity = null;
        public Boolean result = false;

        public TouchTimeTask(Activity maincontext, LinearLayout l) {
            Log.i("OverlayDummyWindow","TouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ l.getId() +" - TouchTimeTask is called");
            mActivity = maincontext;
            mLayout = l;
        }

        public void run() {
            Log.i("OverlayDummyWindow","TouchTimeTask - WorkingActivityIndex = " + WorkingActivityIndex + " - Layout = "+ mLayout.getId() +" - run is called");
            // The task acts only when result has been set to true. result is cleared on the main
            // thread after the hide, so each arming hides at most once.
            if (result == true) {
                handler.post(new Runnable() {
                    public void run() {
                        if(mLayout != null)
                        {
                            customViewForInformWall(mLayout,Color.argb(0,255,255,255),Color.argb(0, 255, 255, 255), 10, 0);
                            for(int i = 0 ; i < mLayout.getChildCount() ; i++){
                                View view = (View)mLayout.getChildAt(i);
                                String name = (String)view.getTag();
                                setVisibilityForChild((LinearLayout)view,false);
                            }
                        }

                        result = false;
                    }
                });
            }
        }
    }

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
            // This follows the same rule as TouchTimeTask: only an armed task hides the list, and
            // it disarms itself afterwards.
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


}
