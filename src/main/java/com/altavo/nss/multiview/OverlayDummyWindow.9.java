package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import nss.translator.InformWall.NSInformViewInform;

/**
 * Owns the hot-zone state shared by ActionSortCut: the border map, the full-view entry and the
 * timeout Timer.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener{
    private  Activity m_InformWallWindow = null ;
    
    //*** WorkingActicvityIndex -> 0: MainActivity(InformWall), 1: InformPlayerActivity Widget
    private int  WorkingActivityIndex  = 0 ; 
    
    /**
     * Keys are the border views, values their inform entries; the hot-zone handlers walk this map
     * to find each border's zoom icon and joiner name.
     */
    private ArrayMap<LinearLayout,NSInformViewInform>   m_dicViewBorders = new ArrayMap<LinearLayout,NSInformViewInform>();
    /**
     * Created on the first hot-zone entry and reused after that, never recreated while non-null.
     */
    private Timer  m_BottomHotZone_Timer = null;  //底部資訊欄Timer
    /**
     * Matched against map values by reference (==), so only this exact instance marks the
     * full-view border.
     */
    private NSInformViewInform  m_FullViewInfo = null;  
    
    
    /**
     * Inner (non-static) class: it reads the enclosing object's WorkingActivityIndex,
     * m_dicViewBorders, m_FullViewInfo, timer and m_InformWallWindow directly.
     */
    public class ActionSortCut {
        
        public Activity  m_Activity = null ; 
        //*** WorkingActicvityIndex -> 0: MainActivity(InformWall), 1: InformPlayerActivity Widget
        public int  m_WorkingActivityIndex = 0 ; 
        
        public RelativeLayout                parentLayout                = null ;
        public  ImageView               imActionMenu                = null ;
        public  ImageView               imStopAllAction             = null ;
        public  ImageView               imAnnotatorAction           = null ;
        public  ImageView               imConferenceAction          = null ;
        public  ImageView               imEnableUsbBackChannelAction = null ;
        public  ImageView               imDocumentShareAction       = null ;
        public  ImageView               imMin                       = null ;
        public  ImageView               imSetting                   = null ;
        public  ImageView               imCloseApp                  = null ;
        public  GridLayout              brInformationBar            = null ;
        public  FrameLayout             inFormWall_frameLayout      = null ;
        
        /**
         * Alpha 0, so the shortcut container's background is fully transparent by default.
         */
        public int  backgroundColor         =  Color.argb(0, 255, 255, 255);    
        

        /**
         * Converts an edge-relative offset into an absolute left/top coordinate using
         * MainActivity's screen size. Returns -1 when x_or_y is neither "x" nor "y". Null strings
         * throw on equals().
         */
        private int  transform(String HorizontalAligment , String VerticalAligment , int  width , int height , String x_or_y , int  value ){
            
            int ReturnValue = -1;
            // Align Bottom-Left
            if (HorizontalAligment.equals("Left") && VerticalAligment.equals("Bottom")) {  
                if(x_or_y.equals("x")) {
                    ReturnValue =  value ; 
                }
                else if(x_or_y.equals("y"))  {
                    // Subtracts height so that the widget's bottom edge, not its top, sits value
                    // pixels above the screen bottom, e.g. 1080 - 10 - 60 = 1010.
                    ReturnValue =  MainActivity.ScreenHeight - value -height ;
                }
            } 
            // Align Top-Right
            else if (HorizontalAligment.equals("Right") && VerticalAligment.equals("Top")) {  
                if(x_or_y.equals("x")) {
                    // Subtracts width so that the widget's right edge sits value pixels from the
                    // screen's right edge, e.g. 1920 - 20 - 100 = 1800.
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
                    // Center ignores value and centres vertically, e.g. (1080 - 60) / 2 = 510. The
                    // cast truncates an odd remainder.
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
         * Adds a full-size transparent FrameLayout to the player container. This only happens when
         * the outer WorkingActivityIndex is 1. For 0 or any other value, nothing is added.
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
                // The view is built on the calling thread, but attaching it to the container has
                // to happen on the UI thread. If the caller is already on the UI thread,
                // runOnUiThread runs the Runnable immediately.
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
         * Creates parentLayout, which every addImageViewToGridLayout_* method adds into. It must
         * run first, or their UI-thread Runnables hit a null parentLayout. Branching follows the
         * outer WorkingActivityIndex; m_WorkingActivityIndex is only logged.
         */
        private void  addGridLayout(int width , int  height , int  x,  int  y){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addGridLayout is called");
            //*** Set GridView Container Activity according the value of WorkingActivityIndex -> 0: MainActivity(InformWall), 1: InformPlayerActivity 
            if(WorkingActivityIndex == 0)
            {
                // Index 0 attaches to the main layout. Index 1 attaches to the player layout. Any
                // other value creates nothing.
                final FrameLayout gdWinContainer = (FrameLayout) m_Activity.findViewById(nssApplication.getResId("main_layout", "id"));
                final FrameLayout frameLayout = new FrameLayout(m_Activity);
                customView(frameLayout, android.graphics.Color.argb(0, 255, 255, 255), android.graphics.Color.argb(0, 255, 255, 255));
                frameLayout.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams params_frameLayout = new FrameLayout.LayoutParams(width, height);
                // The width/height passed to the constructor are overridden here. The wrapper
                // always fills the container, so parentLayout's x/y are measured from the
                // container's top-left.
                params_frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params_frameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
    
                parentLayout = new RelativeLayout(m_Activity);
                // Placed by translation rather than margins. The size still comes from
                // params_relativeLayout (width x height).
                parentLayout.setX(x);
                parentLayout.setY(y);
                customView(parentLayout, backgroundColor , android.graphics.Color.RED);
                parentLayout.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params_relativeLayout = new RelativeLayout.LayoutParams(width, height);
                final RelativeLayout                grl          = parentLayout;
        
                // The wrapper has to be in the container before it is given the child. Both steps
                // happen in one UI-thread Runnable so they never interleave with layout passes.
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

        /**
         * Only the action-menu icon starts VISIBLE. The other shortcut icons below start INVISIBLE
         * and have to be shown elsewhere.
         */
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
            params.leftMargin     = x;
            params.topMargin      = y;

            // parentLayout is read when the Runnable runs, not when it is posted. addGridLayout
            // must have assigned it by then.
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
                      // Raises the icon above siblings added earlier, so it draws and receives
                      // touches on top when it overlaps them.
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
                      // Same as imMin: kept above any overlapping shortcut icon.
                      imageview.bringToFront() ; //置於最前方
                  }
            });
        }
        
        private void  addImageViewToGridLayout_imConferenceAction(int width , int  height , int  x , int  y ){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - addImageViewToGridLayout_imConferenceAction is called");
            imConferenceAction = new ImageView(m_Activity);

            imConferenceAction.setVisibility(View.INVISIBLE);
            // The icon is chosen from isAllowConfControl once, at creation. Nothing here updates
            // it if the flag changes later.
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
         * Top-left and top-right corners get an 8px radius and the bottom corners stay square. The
         * radii array holds x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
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
         * Shows the information bar, the full-view zoom icon and every joiner name, then schedules
         * brBottomHotZone_Timeout. If the border map is empty, nothing is shown and no timer is
         * scheduled.
         */
        private void   brBottomHotZone_MouseEnter(){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - brBottomHotZone_MouseEnter is called");

            int  border_number = 0 ; 
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                border_number += 1 ; 
            }

            // This count is the number of entries in m_dicViewBorders.
            if(border_number > 0)
            {
                //顯示底部資訊欄
                brInformationBar.setVisibility(View.VISIBLE);
                //顯示全螢幕放大圖示
                if(m_FullViewInfo != null){
                    LinearLayout FullViewBorder = null;
                    for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                        // Reference comparison. An equal but different NSInformViewInform instance
                        // does not match.
                        if(entry.getValue() == m_FullViewInfo)
                        {
                            FullViewBorder = entry.getKey();
                            ImageView     ZoomInView = null;
                            for(int i = 0; i < FullViewBorder.getChildCount(); i++) {
                                View view = FullViewBorder.getChildAt(i);
                                // Every child of a border, and of its matching container, must
                                // carry a String tag. A null tag throws NullPointerException and a
                                // non-String tag throws ClassCastException.
                                String tag = (String) view.getTag();
                                if(tag.equals("LinearLayout_ImageView")) {
                                    LinearLayout layout = (LinearLayout)view;
                                    // This inner loop does not stop at the first match. The last
                                    // "zoominview" child in the last "LinearLayout_ImageView"
                                    // container wins.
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
                                    // This break only leaves the inner loop, so a later
                                    // "LinearLayout_TextView" container can still replace the
                                    // match.
                                    break ; 
                                }
                            }
                        }
                    }
                    // A border without a JoinerName view is skipped silently.
                    if(JoinerNameViewbox != null)
                        JoinerNameViewbox.setVisibility(View.VISIBLE);
                }
                
                //重新計算Timer
                if(m_BottomHotZone_Timer != null) m_BottomHotZone_Timer.purge();
                // One Timer serves every hot-zone entry. Each call adds one more timeout task to
                // it.
                if(m_BottomHotZone_Timer == null) {
                    m_BottomHotZone_Timer = new Timer();   
                }
                else {
                    brInformationBar.setVisibility(View.VISIBLE);
                }
                
                // TimerTask runs on the Timer's own thread, so the UI work is posted through
                // m_InformWallWindow. That field must be set before the delay expires.
                m_BottomHotZone_Timer.schedule(new TimerTask() {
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
                }, (long)(MainActivity.BottomHotZoneTime*1000));
            }
        }
        
        /**
         * Undoes brBottomHotZone_MouseEnter and is reached on the UI thread from the timer. It
         * does not check whether any borders exist, so brInformationBar must already be assigned.
         */
        public void    brBottomHotZone_Timeout(){
            
            Log.i("OverlayDummyWindow", "ActionSortCut - WorkingActivityIndex = " + m_WorkingActivityIndex + " - brBottomHotZone_Timeout is called");

            //關閉底部資訊欄
            brInformationBar.setVisibility(View.INVISIBLE);
            
            //關閉全螢幕放大圖示
            if(m_FullViewInfo != null){
                LinearLayout FullViewBorder = null;
                for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                    // Same identity match as on entry, so only the border whose value is exactly
                    // m_FullViewInfo hides its zoom icon.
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
                                        // Unlike the entry path, this stops at the first
                                        // "zoominview" in a container. A later
                                        // "LinearLayout_ImageView" container can still replace it.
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
                // A border without a JoinerName view is skipped silently, as on entry.
                if(JoinerNameViewbox != null)
                    JoinerNameViewbox.setVisibility(View.INVISIBLE);
            }
        }

    }
    
}
