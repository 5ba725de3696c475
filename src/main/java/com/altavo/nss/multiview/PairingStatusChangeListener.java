/*
 * Holds an integer pairing status and calls the one registered callback with the old and new
 * values when StatusChanged receives a different value. While no listener is set, StatusChanged
 * does nothing and the stored status is not updated.
 */
package com.altavo.nss.multiview;

public class PairingStatusChangeListener {
    int m_Status = 0;

    public interface listener {
    	void onStatusChanged(int oldStatus,int newStatus);	
    }

    public PairingStatusChangeListener(int status) {
    	m_Status = status;    	
    }
    
    private listener changeListener = null;
    
    public void setChangeListener(listener mListener){
    	this.changeListener = mListener;
    }
    
    public void StatusChanged(int status){    	    	
    	// Repeating the same status does not fire the callback. The status is updated before the
    	// callback runs.
    	if (changeListener != null && m_Status != status){    		
    		int old = m_Status;
    		m_Status = status;
    		changeListener.onStatusChanged(old, status);
    	}
    }
}
