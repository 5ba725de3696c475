package com.altavo.nss.multiview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nss.model.AppSetting;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.common.PMOperation;
import nss.utils.ObjectPtr;

/**
 * Overlays a border for each mirrored view on the inform wall. It rebuilds the border buttons and
 * forwards touch and key input as HID operations. All view changes are posted to the UI thread of
 * m_InformWallWindow.
 */
public class OverlayDummyWindow implements TouchStatusChangeListener.listener {
    private Activity m_InformWallWindow = null;
    private int WorkingActivityIndex = 0;
    public ActionSortCut brActionGroup = null;

    /**
     * Each border layout maps to its view inform. Lookups by ID scan every entry.
     */
    private ArrayMap<LinearLayout, NSInformViewInform> m_dicViewBorders = new ArrayMap<LinearLayout, NSInformViewInform>();
    private NSInformViewInform m_FullViewInfo = null;
    PMOperation m_CurrentHIDOperation = null;
    
    /**
     * These stay 0 until set, which zeroes every mouse coordinate sent.
     */
    float m_BackChannelxConstant = 0;
    float m_BackChannelyConstant = 0;
   
    public void ChangeViewAppearance(NSInformViewInform viewInform) {
        LinearLayout objLinearLayout;
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - ChangeViewAppearance is called");
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - viewInform.ID = " + viewInform.ID() + " - ChangeViewAppearance is called");

        // A value of 0 means only the border geometry changed. Any other value is a view-mode
        // switch, handled in the else branch.
        if (viewInform.ViewModeChanged() == 0) {
            Iterator<Map.Entry<LinearLayout, NSInformViewInform>> iterator = m_dicViewBorders.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<LinearLayout, NSInformViewInform> kvp = iterator.next();
                if (kvp.getValue().ID() == viewInform.ID()) {
                    NSInformViewInform objviewInform=kvp.getValue();
                    // The stored inform takes the new rect, so later lookups by ID see the current
                    // geometry.
                    objviewInform.setRect(viewInform.Rect());
                    objLinearLayout = kvp.getKey();

                    int width = resolutionTransformationWidth(viewInform.Rect().width());
                    int height = resolutionTransformationHeight(viewInform.Rect().height());
                    int x_coordinate = resolutionTransformationWidth(viewInform.Rect().left);
                    int y_coordinate = resolutionTransformationHeight(viewInform.Rect().top);
                    setLinearLayoutPara(width, height, x_coordinate, y_coordinate, objLinearLayout);
                    Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - width = " + width + " height = " + height + " x_coordinate = " + x_coordinate + " y_coordinate = " + y_coordinate + " - ChangeViewAppearance is called");
                    // Removing the old children and adding the new buttons are both posted through
                    // runOnUiThread. They run in the order posted, so the rebuilt buttons are not
                    // wiped by the removal.
                    removeLinearLayoutAllChild(objLinearLayout);
                    AddButtonToBorder(width, height, objLinearLayout);

                    // This return leaves the whole method, not just the loop. With more than one
                    // border, nothing is brought to front and the border is not re-enabled. Only a
                    // lone border gets the hot zone raised.
                    if (m_dicViewBorders.size() > 1) return;
                    final FrameLayout prentFrameLayout = brActionGroup.getParentFrameLayout();
                    final LinearLayout objLinearLayout1 = objLinearLayout;
                    m_InformWallWindow.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the hot zone above the border inside the parent frame, so the
                            // border does not cover it.
                            prentFrameLayout.bringChildToFront(brActionGroup.getHotZoneParent());
                            objLinearLayout1.setEnabled(true);
                        }
                    });
                    break;
                }
            }
        } else {
            // 1: other borders are hidden (full view), 2: other borders are shown again
            for(Map.Entry<LinearLayout, NSInformViewInform> kvp : m_dicViewBorders.entrySet()) {
            	if (kvp.getValue().ID() == viewInform.ID()) {
                    NSInformViewInform value = kvp.getValue();
                    LinearLayout key = kvp.getKey();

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
                	// Other borders are hidden with GONE in mode 1 and shown again in mode 2. Any
                	// other nonzero value only re-enables the matching border.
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
            // Entering full view opens the back channel. Leaving it clears m_FullViewInfo, which
            // setVisibilityForChild reads. The back channel is then closed unless the setting
            // allows it during multi view.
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

    private ArrayMap<LinearLayout, NSInformViewInform> PopInformViewInfromFrom(
            ArrayMap<LinearLayout, NSInformViewInform> dicViewBorders, int ID) {
    	ArrayMap<LinearLayout, NSInformViewInform> result = null;
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - PopInformViewInfromFrom is called");

        // The search runs over m_dicViewBorders, and the matching entry is removed from it. The
        // loop must stop right after the remove, because the map has changed under the iterator.
        // The result is null when no ID matches, else a map holding just that one entry.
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

    private void removeLinearLayout(LinearLayout objLinearLayout) {
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - removeLinearLayout is called");
        // Indexes 0 and 1 do the same removal. Any other index removes nothing.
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
     * Clears only the children. The border itself stays attached to its container.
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
     * This overload fixes a 10 px stroke with rounded top corners. The other overload takes the
     * stroke width and one radius applied to all corners.
     */
    private void customViewForInformWall(View v, int backgroundColor, int borderColor){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - customViewForInformWall is called");
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radii are four x/y pairs clockwise from top-left. Only the two top corners are
        // rounded by 8 px; the bottom ones stay square.
        shape.setCornerRadii(new float[] { 8, 8, 8, 8, 0, 0, 0, 0 });   // rounded corners
        shape.setColor(backgroundColor); // fill color
        shape.setStroke(10, borderColor);
        v.setBackgroundDrawable(shape);
    }

    private void customViewForInformWall(View v, int backgroundColor, int borderColor, int borderSize, int cornerSize){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - customViewForInformWall is called");
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize });   // rounded corners
        shape.setColor(backgroundColor); // fill color
        shape.setStroke(borderSize, borderColor);
        v.setBackgroundDrawable(shape);
    }

    private void addLinearLayout(int width, int height, int x, int y, int gravity, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - addLinearLayout is called");
        // Only index 1 attaches the layout. With index 0 or any other value the layout is never
        // added, so later getLayoutParams calls on it need params set elsewhere.
        if (WorkingActivityIndex == 1) {
            final FrameLayout gdWinContainer = brActionGroup.inFormWall_frameLayout;
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            final LinearLayout layout = objLinearLayout;
            // A gravity of -1 leaves the FrameLayout default gravity in place.
            if (gravity != -1) {
                params.gravity = gravity;
            }
            m_InformWallWindow.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    gdWinContainer.addView(layout, params);
                    // One listener handles both touch and hover on the border.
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
     * A null layout is skipped, so no buttons are built for it.
     */
    private void AddButtonToBorder(int parent_width, int parent_height, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - AddButtonToBorder is called");
        if (objLinearLayout != null) {
            addImageViewToLinearLayout(parent_width, parent_height, 0, 0, objLinearLayout);
        }
    }

    private void addImageViewToLinearLayout(int parent_width, int parent_height, int width, int height, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - addImageViewToLinearLayout is called");
        // The text row and the icon row each take half the parent height at full parent width.
        // Example: an 800x600 parent gives 400x300 rows.
        int child_width = parent_width/2;
        int child_height = parent_height/2;
        int halfChildWidth = child_width/2;
        int spacing = (int)((parent_width-child_width*3)/4);
        final LinearLayout tv_lil = new LinearLayout(m_InformWallWindow);
        String name = "LinearLayout_TextView";
        // The tags set here are how setVisibilityForChild tells the children apart.
        tv_lil.setTag(name);
        final LinearLayout.LayoutParams params_tv_lil = new LinearLayout.LayoutParams(parent_width, child_height);
        params_tv_lil.leftMargin  = 0;
        params_tv_lil.topMargin = 0;
        final TextView tv = new TextView(m_InformWallWindow);
        String name1 = "JoinerName";
        tv.setTag(name1);
        tv.setText("");
        tv.setTextSize(30);
        tv.setTextColor(Color.argb(0xFF, 0xFF, 0xF2, 0x00));
        final LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(parent_width, (int)(child_height));
        params_tv.leftMargin  = 0;
        params_tv.topMargin = 0;

        final LinearLayout iv_lil = new LinearLayout(m_InformWallWindow);
        iv_lil.setOrientation(LinearLayout.HORIZONTAL);
        String name3 = "LinearLayout_ImageView";
        iv_lil.setTag(name3);
        final LinearLayout.LayoutParams params_iv_lil = new LinearLayout.LayoutParams(parent_width, (int)(child_height));
        params_iv_lil.leftMargin  = 0;
        params_iv_lil.topMargin = 0;

        final ImageView imageview = new ImageView(m_InformWallWindow);
        String name4 = "zoomoutview";
        imageview.setTag(name4);
        imageview.setImageResource(nssApplication.getResId("zoomoutview", "drawable"));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin  = 0;
        // Example: child_height 300 gives a top margin of (300-100)/2 = 100.
        params.topMargin = (int)((child_height-100)/2);


        final ImageView imageview2 = new ImageView(m_InformWallWindow);
        String name5 = "zoominview";
        imageview2.setTag(name5);
        imageview2.setImageResource(nssApplication.getResId("zoominview", "drawable"));
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin  = 0;
        params2.topMargin = (int)((child_height-100)/2);


        final ImageView imageview3 = new ImageView(m_InformWallWindow);
        String name6 = "closeview";
        imageview3.setTag(name6);
        imageview3.setImageResource(nssApplication.getResId("closeview", "drawable"));
        final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: child_width 400 gives closeview a left margin of 400-150 = 250, pushing the
        // icons right in the row.
        params3.leftMargin  = (int)(child_width - 150);
        params3.topMargin = (int)((child_height-100)/2);

        final LinearLayout layout = objLinearLayout;
        m_InformWallWindow.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Icons are added left to right as close, zoom-in, zoom-out. All start invisible
                // and are shown only through setVisibilityForChild.
                layout.addView(tv_lil, params_tv_lil);
                tv_lil.addView(tv, params_tv);
                // The name label starts empty and hidden.
                tv.setVisibility(View.INVISIBLE);
                layout.addView(iv_lil, params_iv_lil);
                iv_lil.addView(imageview3, params3);
                iv_lil.addView(imageview2, params2);
                iv_lil.addView(imageview, params);
                imageview.setVisibility(View.INVISIBLE);
                imageview2.setVisibility(View.INVISIBLE);
                imageview3.setVisibility(View.INVISIBLE);

                // zoomoutview enters full view, zoominview leaves it for this border, and
                // closeview stops the mirror.
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imBorderEnterFullView_MouseLeftButtonDown();
                    }
                });
                imageview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imBorderLeaveFullView_MouseLeftButtonDown(layout);
                    }
                });
                imageview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imBorderStopMirror_MouseLeftButtonDown();
                    }
                });
            }
        });
    }

    private void setLinearLayoutPara(final int width, final int height, final int x, final int y, LinearLayout objLinearLayout){
        Log.i("OverlayDummyWindow", "OverlayDummyWindow - WorkingActivityIndex = " + this.WorkingActivityIndex + " - setLinearLayoutPara is called");
        // The layout must already have layout params, i.e. be attached, or this throws. The params
        // are changed here on the calling thread, but only applied by setLayoutParams on the UI
        // thread.
        ViewGroup.LayoutParams params = objLinearLayout.getLayoutParams();
        params.height = height;
        params.width = width;
        final LinearLayout layout = objLinearLayout;
        int x_coordinator = x;
        int y_coordinator = y;
        m_InformWallWindow.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setLayoutParams(params);
                // A coordinate of -1 keeps the current position on that axis, so a real coordinate
                // of -1 cannot be set.
                if (x_coordinator != -1) {
                    layout.setX(x_coordinator);
                }
                if (y_coordinator != -1) {
                    layout.setY(y_coordinator);
                }
            }
        });
    }
    //========================================================
    private void Border_LongClickDown(int xInBorder, int yInBorder, LinearLayout border) {
        // Every Border_ method does nothing until m_CurrentHIDOperation is set. HIDType 1 calls
        // carry MouseParam1/2, and HIDType 2 calls carry a Symbol instead.
        if (m_CurrentHIDOperation != null) {
            Log.i("OverlayDummyWindow", "20180627 - Border_LongClickDown is called - x = " + xInBorder + " y = " + yInBorder);
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 3);
            // Border coordinates are scaled by the back-channel constants into float values.
            // Example: x = 200 with a constant of 1.5 sends 300.0. While a constant is still 0,
            // every coordinate is sent as 0.
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            // The result slot starts out holding null before the operation runs.
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_LongClickUp(int xInBorder, int yInBorder, LinearLayout border ) {
        if (m_CurrentHIDOperation != null) {
            Log.i("OverlayDummyWindow", "20180627 - Border_LongClickUp is called - x = " + xInBorder + " y = " + yInBorder);
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 4);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    public void Border_KeyDown(int keyValue ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 2);
            dicArgs.put("HIDAction", 0x08);
            // The key value goes through as the Symbol argument unchanged.
            dicArgs.put("Symbol", (int) keyValue);
            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    public void Border_KeyUp(int keyValue ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 2);
            dicArgs.put("HIDAction", 0x09);
            dicArgs.put("Symbol", (int) keyValue);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseDown(int xInBorder, int yInBorder, LinearLayout border ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 1);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseUp(int xInBorder, int yInBorder, LinearLayout border ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 2);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);

        }
    }

    private void Border_MouseMove(int xInBorder, int yInBorder, LinearLayout border ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 0);
            dicArgs.put("MouseParam1", xInBorder * m_BackChannelxConstant);
            dicArgs.put("MouseParam2", yInBorder * m_BackChannelyConstant);

            ObjectPtr ptrResult = new ObjectPtr();
            ptrResult.Set(dicResult);
            m_CurrentHIDOperation.ExecOperation(dicArgs, ptrResult);
        }
    }

    private void Border_MouseDoubleClick(int xInBorder, int yInBorder, LinearLayout border ) {
        if (m_CurrentHIDOperation != null) {
            HashMap<String, Object> dicArgs = new HashMap<String, Object>();
            HashMap<String, Object> dicResult = null;

            dicArgs.put("HIDType", 1);
            dicArgs.put("HIDAction", 15);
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

        // Every direct child must carry a String tag, or name.equals throws on null. Callers pass
        // the row holding the tagged icons, not the outer border, whose children are the two
        // tagged rows.
        for (int index = 0; index < layout.getChildCount(); index++) {
	           	View child = layout.getChildAt(index);
	           	String name = (String) child.getTag();
        	
            if (visibility) {
                // In full view (m_FullViewInfo set), only zoominview shows. Otherwise closeview
                // and zoomoutview show. Passing false hides every child whatever its tag.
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
}
