/*
 * Forwards each IInformWall call to the wall it wraps. The exception is
 * SetCallBack(InformWallCallback), which does nothing; callbacks are instead set through
 * SetCallBack(int), which builds one from a handle and passes it on.
 */
package nss.translator.InformWall;

import android.graphics.Rect;

import nss.model.NSSEvent;

public class NSInformWall implements IInformWall {
    private IInformWall m_InformWall = null;
    private InformWallCallback m_Callback = null;


    NSInformWall(IInformWall informWall) {
        m_InformWall = informWall;
    }

    @Override
    public int GetWallWindowHandle(){
        return m_InformWall.GetWallWindowHandle();
    }
    //window layout did changed
    @Override
    public void LayoutDidChanged(int hintData) {
        m_InformWall.LayoutDidChanged(hintData);
    }


    @Override
    public void ViewAcquired(NSInformViewInform viewInform){
        m_InformWall.ViewAcquired(viewInform);
    }
    @Override
    public void ViewRelease(NSInformViewInform viewInform){
        m_InformWall.ViewRelease(viewInform);
    }

    @Override
    public void ViewAppearanceChanged(NSInformViewInform viewInform){
        m_InformWall.ViewAppearanceChanged(viewInform);
    }

    @Override
    public Rect GetWallRect() {
        return m_InformWall.GetWallRect();
    }

    @Override
    public void AddSurfaceEventHandler(NSSEvent.EventHandler handler){
        m_InformWall.AddSurfaceEventHandler(handler);
    };
    @Override
    public void RemoveSurfaceEventHandler(NSSEvent.EventHandler handler){
        m_InformWall.RemoveSurfaceEventHandler(handler);
    };
    //callback
    @Override
    public void SetCallBack(InformWallCallback callback){

    };

    /**
     * A handle of 0 clears the callback on the wrapped wall. Any other value creates a new
     * InformWallCallback, keeps it here and hands it to the wrapped wall.
     */
    @Override
    public void SetCallBack(int callbackAN) {
        if(callbackAN == 0) {
            m_InformWall.SetCallBack(null);
            m_Callback = null;
        } else {
            m_Callback = new InformWallCallback(callbackAN);
            m_InformWall.SetCallBack(m_Callback);
        }

    }

    /**
     * Returns the wrapped wall, not this forwarding wrapper.
     */
    public IInformWall GetIInformWall() {
        return m_InformWall;
    }
}
