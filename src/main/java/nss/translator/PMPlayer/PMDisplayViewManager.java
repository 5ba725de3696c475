/*
 * Wraps a native display view manager behind a lazily created shared static instance.
 * defaultDisplayViewManager builds it on first call, and the constructor fetches a native int
 * through GetDisplayViewManagerAN. Each of the five public instance methods forwards that int as
 * managerid, with its own arguments, to the matching native method and returns what that call
 * returns.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public class PMDisplayViewManager
{
	//display mode
	public class DVMDisplayMode
	{
		/**
		 * 0xffff is an int literal (65535) beyond short's range, so the cast is required and
		 * yields -1. Passed to SetDisplayMode, it widens to the int -1.
		 */
		public static final short kModeNone = (short)0xffff; 
		public static final short kModeAuto = 0x0000; 		
		public static final short kOneView = 0x0001; 
		public static final short kDualView = 0x0002; 
		public static final short kFourView = 0x0003; 
		public static final short k16View = 0x0004;
	}
	
	private static PMDisplayViewManager g_Manager = null;
	private int m_ManagerAN = 0;
	PMDisplayViewManager()
	{
		m_ManagerAN = this.GetDisplayViewManagerAN();
	}
	
	public int SetDisplayViewController(PMGUIDisplayViewController DisplayController)
	{
		return SetDisplayViewController(m_ManagerAN, DisplayController);
	}
	public void UnsetDisplayViewController(int handle)
	{
		UnsetDisplayViewController(m_ManagerAN, handle);
	}
	
	public int GetDisplayMode()
	{
		return GetDisplayMode(m_ManagerAN);
	}
	
	public boolean SetDisplayMode(int DisplayMode)
	{
		return SetDisplayMode(m_ManagerAN, DisplayMode);
	}
	
	public boolean SetDisplayViews(HashMap<String,Object> DisplayViews)
	{
		return SetDisplayViews(m_ManagerAN, DisplayViews);
	}
	
	public static PMDisplayViewManager defaultDisplayViewManager()
    {
		if(g_Manager != null)
			return g_Manager;
		
		g_Manager = new PMDisplayViewManager();
        return g_Manager;
    }
	
	private native int GetDisplayViewManagerAN();
	
	private native int SetDisplayViewController(int managerid, PMGUIDisplayViewController DisplayController);
	
	private native void UnsetDisplayViewController(int managerid, int handle);
	
	private native int GetDisplayMode(int managerid);
	
	private native boolean SetDisplayMode(int managerid, int DisplayMode);
	
	private native boolean SetDisplayViews(int managerid, HashMap<String,Object> DisplayViews);

}
