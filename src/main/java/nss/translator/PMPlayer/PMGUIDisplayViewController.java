/*
 * Contract passed to PMDisplayViewManager.SetDisplayViewController: implementations acquire,
 * restyle and release display views, and report or switch the display mode.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

import nss.utils.IntPtr;

public interface PMGUIDisplayViewController
{
	public abstract boolean AcquireDisplayView(int Index, IntPtr displayView);
	
	public abstract void ReleaseDisplayView(int Handle);
	
	public abstract int GetDisplayMode();
	
	public abstract boolean ChangeAppearance(int Handle, HashMap<String,Object> Appearance);
	
	public abstract boolean ChangeDisplayMode(int DisplayMode);
}
