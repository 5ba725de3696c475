package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import nss.model.AppSetting;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;
import nss.translator.InformWall.NSInformViewInform;

public class OverlayDummyWindow implements TouchStatusChangeListener.listener
{
    /**
     * Static, so these flags are shared by every instance. SetWallViews and ViewAcquired rewrite
     * them before UpdateActionShortCutImg reads them.
     */
    static boolean imStopAllAction_Enable = true;
    static boolean imAnnotatorAction_Enable = false;
    static boolean imConferenceAction_Enable = false;
    static boolean imEnableUsbBackChannelAction_Enable = true;
    static boolean imDocumentShareAction_Enable = true;
    static boolean imSetting_Enable = true;

    private Activity m_InformWallWindow = null;
    private int WorkingActivityIndex = 0;
    private NSSService m_Service = null;
    private int ScreenHeight = 0;
    private int ScreenWidth = 0;
    public ActionSortCut brActionGroup = null;

    private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<>();
    private NSInformViewInform m_CurrentFocusView = null;
    private LinearLayout m_CurrentFocusBorder = null;
    private LinearLayout m_ActiveButtonBorder = null;
    private NSSHostJoiner m_SpeakingJoiner = null;

    /**
     * Acts only on the border whose button was pressed last. It disables that border, hides its
     * close and zoom icons and the joiner name, then stops mirroring the joiner shown in it.
     * Children are found by String tag, so every child must carry one or equals throws on null.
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
                        v = (View)objLinearLayout.getChildAt(j);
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
                        v = (View)objLinearLayout.getChildAt(j);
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

            // m_ActiveButtonBorder must be a key of m_dicViewBorders, or viewInform is null here.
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
            // Cleared so a repeated call does nothing until another border becomes active.
            m_ActiveButtonBorder = null;
        }
    }

    /**
     * Resumes sound for the joiner shown in the given view and remembers it, so
     * SuspendSoundWhenMultiView knows which joiner to silence. A null view or no matching joiner
     * leaves m_SpeakingJoiner unchanged.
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
     * Does nothing when no joiner was resumed. Clearing the field keeps a second call from
     * suspending the same joiner again.
     */
    private void SuspendSoundWhenMultiView(){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - SuspendSoundWhenMultiView is called");
        if(m_SpeakingJoiner != null){
            m_Service.SuspendSound(m_SpeakingJoiner);
            m_SpeakingJoiner = null;
        }
    }
    /**
     * Writes each bordered view's joiner ID into its JoinerName label. Borders without a matching
     * joiner keep their old text. Every child of a border must carry a String tag.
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
                            v = (View)objLinearLayout.getChildAt(j);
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

    private float m_WallScreenRatioWidth = 0;
    private float m_WallScreenRatioHeight = 0;
    /**
     * Scales a wall-space width or x coordinate to this screen. The ratio is worked out once, on
     * the first call of either scaling method, and then reused. ScreenWidth, ScreenHeight and the
     * HDMI resolution must therefore be set before that call. Example: ScreenWidth 1920 and a wall
     * width of 3840 give 0.5, so 1000 becomes 500. The cast truncates fractions toward zero.
     */
    public int resolutionTransformationWidth(int width){
        if(m_WallScreenRatioWidth == 0){
            AppSetting setting = AppSetting.GetDefaultSetting();
            Point wallScreenResolution = setting.hdmiResolution();
            // A zero wall width falls back to a 1:1 scale instead of dividing by zero.
            if (wallScreenResolution.x == 0) {
                m_WallScreenRatioWidth = 1;
                m_WallScreenRatioHeight = 1;
            } else {
                m_WallScreenRatioWidth = (float)ScreenWidth/(float)wallScreenResolution.x;
                m_WallScreenRatioHeight = (float)ScreenHeight/(float)wallScreenResolution.y;
            }
        }
        return (int)((float)((float)width * (float)m_WallScreenRatioWidth));
    }
    public int resolutionTransformationHeight(int height){
        // Both ratios are set together, so a non-zero width ratio means the height ratio is ready
        // too.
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
        return (int)((float)((float)height * (float)m_WallScreenRatioHeight));
    }

    /**
     * Rebuilds the wall borders from ViewInformList. Null means no views: every border goes and
     * the shortcut flags switch to the idle set. Otherwise each listed view gets a newly built
     * border and the map is replaced. When multi-view backchannel is not allowed, only LayoutType
     * 1 opens the backchannel.
     */
    public void SetWallViews(final ArrayList<NSInformViewInform> ViewInformList, final int LayoutType){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - SetWallViews is called");
        // The backchannel is closed before the borders change whenever the layout is not 1.
        if(!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()){
            if(LayoutType != 1){
                CloseBackchannel();
            }
        }
        if(m_Service.ConferenceControlMode() != 0) {
            if ((ViewInformList != null) && (LayoutType == 1)) {
               final FrameLayout prentFrameLayout = brActionGroup.getParentFrameLayout();
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the hot zone above the other children of the frame in conference
                        // mode.
                        prentFrameLayout.bringChildToFront(brActionGroup.getHotZoneParent());
                    }
                });
            }
        }
        if (ViewInformList == null) {
            //把 ArrayList<NSInformViewInform> 中不存在的 LinearLayout 清掉
            for (Map.Entry<LinearLayout, NSInformViewInform> entry : m_dicViewBorders.entrySet()) {
                final  LinearLayout objLinearLayout = entry.getKey();
                // Removal is posted to the UI thread, but the map is cleared right away. Each
                // runnable holds its own layout, so it still runs after the clear.
                m_InformWallWindow.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objLinearLayout.setVisibility(ImageView.GONE);
                        // Only activity index 1 takes the border out of the frame; index 0 only
                        // hides it.
                        if(WorkingActivityIndex == 1) {
                            FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
                            gdWinContainer.removeView(objLinearLayout);
                        }else if (WorkingActivityIndex == 0) {
                        }
                    }
                });
            }
            m_dicViewBorders.clear();
            // With no views there is nothing to stop, and the USB backchannel is turned off too.
            imStopAllAction_Enable = false;
            if(MainActivity.isAllowAnnotatorControl) {
                imAnnotatorAction_Enable = true;
            } else {
                imAnnotatorAction_Enable = false;
            }
            //usb back channel 停用
            imEnableUsbBackChannelAction_Enable = false;
            imSetting_Enable = true;
            if(MainActivity.isAllowConfControl) {
                // Conference action is only turned on outside mode 1; in mode 1 it keeps its
                // previous value.
                if (m_Service.ConferenceControlMode() != 1) {
                    imConferenceAction_Enable = true;
                }
            } else {
                imConferenceAction_Enable = false;
            }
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
            for (int i = 0; i < ViewInformList.size(); i++) {
                NSInformViewInform viewInform = ViewInformList.get(i);
                ArrayMap<LinearLayout, NSInformViewInform> kvpInformBorder = PopInformViewInfromFrom(m_dicViewBorders, viewInform.ID());
                LinearLayout objLinearLayout = null;
                NSInformViewInform currentInform = null;
                boolean isNewBorder = false;
                boolean isNewInform = false;
                // An existing border for this ID is dropped and a new one built rather than
                // reused.
                if (kvpInformBorder != null) {
                    objLinearLayout = kvpInformBorder.keyAt(0);
                    removeLinearLayout(objLinearLayout);
                    objLinearLayout = null;
                    isNewBorder = false;
                    isNewInform = false;
                    currentInform = null;
                }
                if(isNewBorder == false) {
                    objLinearLayout = new LinearLayout(m_InformWallWindow);
                    objLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    customViewForInformWall(objLinearLayout, Color.argb(0,255,255,255), Color.argb(0,255,255,255), 10, 0);
                    int width = resolutionTransformationWidth(viewInform.Rect().width());
                    int height = resolutionTransformationHeight(viewInform.Rect().height());
                    int x_coordinate = resolutionTransformationWidth(viewInform.Rect().left);
                    int y_coordinate = resolutionTransformationHeight(viewInform.Rect().top);
                    addLinearLayout(width, height, x_coordinate, y_coordinate, -1, objLinearLayout);
                    objLinearLayout.setX(x_coordinate);
                    objLinearLayout.setY(y_coordinate);
                    removeLinearLayoutAllChild(objLinearLayout);
                    AddButtonToBorder(width, height, objLinearLayout);
                    if (viewInform.isEnable()) {
                    }
                }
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
                if (viewInform.isEnable() && !viewInform.isOccuppied()) {

                }

                if (isNewInform == false) {
                    currentInform = viewInform;
                } else {
                    currentInform.setFormat(viewInform.Format());
                    currentInform.setOccuppied(viewInform.isOccuppied());
                    currentInform.setRect(viewInform.Rect());
                }
                viewInform.Rect();
                tmpContainer.put(objLinearLayout, currentInform);
            }
            // Every border still in the old map is taken off the frame before the map is replaced
            // with tmpContainer.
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
            // Refilled after the clear, so only borders built in this call remain.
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
     * Copies the occupied state and rect onto the stored view with the same ID. An unknown ID
     * changes nothing in the map, but the shortcut flags and the backchannel are still updated.
     */
    public void ViewAcquired(NSInformViewInform viewInform){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - ViewAcquired is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ViewAcquired is called");
        Boolean isTargetExist = false;
        for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()){
            if(kvp.getValue().ID() != viewInform.ID()){
                continue;
            }
            NSInformViewInform inform = kvp.getValue();
            inform.setOccuppied(viewInform.isOccuppied());
            inform.setRect(viewInform.Rect());
            LinearLayout key = kvp.getKey();
            isTargetExist = true;
            break;
        }
        // Conference mode 0 never enables document share; other modes follow isAllowConfControl.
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

        // With exactly one border the backchannel opens, otherwise it is closed.
        if(!AppSetting.GetDefaultSetting().AllowBackchannelWhenMultiView()){
            if(m_dicViewBorders.size() == 1 ){
                OpenBackchannelWhenReady();
            } else {
                CloseBackchannel();
            }
        }
    }

    /**
     * Only the first border whose ID matches is handled. Releasing the focused view also closes
     * the backchannel and clears the focus fields.
     */
    public void ViewRelease(NSInformViewInform viewInform){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + WorkingActivityIndex + " - ViewRelease is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow  - WorkingActivityIndex = " + WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ViewRelease is called");
        for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()){
            if(kvp.getValue().ID() != viewInform.ID()){
                continue;
            }
            NSInformViewInform inform = kvp.getValue();
            inform.setOccuppied(viewInform.isOccuppied());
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
            // The border is always hidden but removed only while more than one border exists, so
            // the last one stays in the map, hidden.
            if(m_dicViewBorders.size() > 1) {
                removeLinearLayout(objLinearLayout);
            }
            break;
        }
    }
}
