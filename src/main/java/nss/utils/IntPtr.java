/*
 * Mutable int holder, starting at 0, that lets a callee hand an int back.
 */
package nss.utils;

public class IntPtr {
	private int m_Ptr = 0;
	
	public void Set(int ptr) {
		m_Ptr = ptr;
	}
	
	public int Get() {
		return m_Ptr;
	}
}
