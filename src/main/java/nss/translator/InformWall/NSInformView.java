/*
 * Wraps a native view handle. The ID, format and rectangle are read, and video attributes are set,
 * through native calls keyed by that handle. The surface texture instead comes from the view
 * renderer that the wall render object looks up by the same handle.
 */
package nss.translator.InformWall;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

public class NSInformView {
	// native handle of the view
	private int			m_ViewAN = 0;
	private NSInformWallRender m_WallRender = null;
	NSInformView (int viewAN, NSInformWallRender wallRender)
	{
		m_ViewAN = viewAN;
		m_WallRender = wallRender;
	}
	public int ID()
	{
		return getIDAN(m_ViewAN);
	}
	
	public int Format()
	{
		return getFormatAN(m_ViewAN);
	}
	public Rect getRect()
	{
		return getRectAN (m_ViewAN);
	}
	public void SetVideoAttributes(NSIWVideoSetting Setting)
	{
		SetVideoAttributesAN(m_ViewAN, Setting);
	}
	
	public SurfaceTexture GetSurfaceTexture ()
	{
		// The view renderer is looked up again on every call, so the wall render object must still
		// have one for this handle.
		return m_WallRender.GetViewRender(m_ViewAN).GetSurfaceTexture();
	}

	private native int getIDAN(int viewAN);
	private native int getFormatAN(int viewAN);
	private native Rect getRectAN(int viewAN);
	
	private native void SetVideoAttributesAN(int viewAN, NSIWVideoSetting Setting);
}
