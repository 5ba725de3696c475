/*
 * Holds plain state for one view, with a getter and setter for each value: rectangle, ID, format,
 * occupied and enabled flags, and a view-mode-changed value.
 */
package nss.translator.InformWall;

import android.graphics.Rect;

public class NSInformViewInform {

	private Rect	m_Rect = new Rect();
	/**
	 * Returns the internal Rect itself, so any change the caller makes to it changes this object's
	 * rectangle.
	 */
	public Rect Rect()
	{
		return m_Rect;
	}
	/**
	 * Copies the four edges rather than keeping the argument, so the caller can reuse its Rect
	 * afterwards.
	 */
	public void setRect(Rect Rect)
	{
		m_Rect.left = Rect.left;
		m_Rect.right = Rect.right;
		m_Rect.top = Rect.top;
		m_Rect.bottom = Rect.bottom;
	}
	
	/**
	 * Converts an origin and size into edges. For example, x=10, y=20, width=100 and height=50
	 * give left 10, right 110, top 20 and bottom 70.
	 */
	public void setRect(int x, int y, int width, int height)
	{
		m_Rect.left = x;
		m_Rect.right = x + width;
		m_Rect.top = y;
		m_Rect.bottom = y + height;
	}

	private int		m_ID;
	public int ID()
	{
		return m_ID;
	}
	public void setID(int id)
	{
		m_ID = id;
	}
	
	private int		m_Format;
	public int Format()
	{
		return m_Format;
	}
	
	public void setFormat(int Format)
	{
		m_Format = Format;
	}
	
	private boolean	m_bOccupied;
	public boolean isOccupied()
	{
		return m_bOccupied;
	}
	public void setOccupied(boolean isOccupied)
	{
		m_bOccupied = isOccupied;
	}
	
	
	private boolean	m_bEnable;
	public boolean isEnable()
	{
		return m_bEnable;
	}
	public void setEnable(boolean isEnable)
	{
		m_bEnable = isEnable;
	}

	
	private int	m_ViewModeChanged;
	
	public int ViewModeChanged()
	{
		return m_ViewModeChanged;
	}
	public void setViewModeChanged(int ViewModeChanged)
	{
		m_ViewModeChanged = ViewModeChanged;
	}

}
