/*
 * Declares what a wall surface offers its clients: its window handle and rectangle, notifications
 * about layout and view changes, callback registration either as an object or as a native handle,
 * and handlers for surface events.
 */
package nss.translator.InformWall;

import android.graphics.Rect;

import nss.model.NSSEvent;

public interface IInformWall {
	// Get the window handle of the Wall.
	int GetWallWindowHandle();
	
	Rect GetWallRect();
	
	void LayoutDidChanged(int Reserved);
	
	void ViewAppearanceChanged(NSInformViewInform View);
	
	void ViewAcquired(NSInformViewInform View);
	
	void ViewRelease(NSInformViewInform View);
	
	void SetCallBack(InformWallCallback Callback);
	
	void SetCallBack(int CallbackAN);
	
	
	void AddSurfaceEventHandler(NSSEvent.EventHandler Handler);
	
	void RemoveSurfaceEventHandler(NSSEvent.EventHandler Handler);
	
	// interface of the Callback
	interface Callback {
		void WallSizeChanged(Rect Size);
	}
}
