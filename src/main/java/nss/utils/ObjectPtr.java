/*
 * Mutable Object holder, null until set, for returning a value through a parameter.
 */
package nss.utils;

public class ObjectPtr {
	private Object m_Ptr = null;
	
	public void Set(Object ptr) {
		m_Ptr = ptr;
	}
	
	public Object Get() {
		return m_Ptr;
	}
}
