/*
 * Remembers the last touch status and reports each change to one registered listener as an old and
 * new pair; a repeated value is ignored.
 */
package com.altavo.nss.multiview;

/**触摸状态变化监听
 */
public class TouchStatusChangeListener{
	private listener changeListener = null;
	int m_Status = 0;
    /**设置初始状态*/
	public TouchStatusChangeListener(int status) {
	    m_Status = status;
	}
	/**设置状态变化的回调*/
	public void setChangeListener(listener mListener) {
		changeListener=mListener;
	}

	public void StatusChanged(int status){
		// The stored status only advances while a listener is set, so the first reported change
		// compares against the value held before registration.
		if(changeListener!=null&&m_Status!=status) {
			changeListener.onStatusChanged(m_Status,status);
			m_Status = status;
		}
	}

	public interface listener {
		public void onStatusChanged(int old_status,int new_status);

	}

}
