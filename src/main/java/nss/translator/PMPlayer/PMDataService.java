/*
 * Wraps a native data service handle and forwards ticket and receiver calls to native methods.
 * Admission calls return an int ticket that is later given back through ReturnTransportAdmission.
 * Receivers are registered and unregistered by ticket. Only the receiver methods are public;
 * admission and capability checks are package-private.
 */
package nss.translator.PMPlayer;

public class PMDataService {
	private int	m_ServiceAN = 0;

	PMDataService(int Service) {
		m_ServiceAN	= Service;
	}
	
	/**
	 * Returns a ticket for Listener; give it back with ReturnTransportAdmission.
	 */
	int GetTransportAdmission(PMDataHandler Listener){
		return GetTransportAdmissionAN(m_ServiceAN, Listener);
	}
	
	/**
	 * Overload that also passes a receiver ticket and exchange ID, through the separate
	 * GetTransportAdmission2AN native.
	 */
	int	GetTransportAdmission(int ReceiverTicket, PMDataHandler Listener, int ExchangeID ){
		return GetTransportAdmission2AN(m_ServiceAN, ReceiverTicket, Listener, ExchangeID);
	}
	
	/**
	 * Binds a receiver ticket to a transport ticket obtained from GetTransportAdmission; the
	 * boolean is the native result.
	 */
	boolean SetReceiverTicket(int TransportTicket, int ReceiverTicket){
		return SetReceiverTicketAN(m_ServiceAN, TransportTicket, ReceiverTicket);
	}
	
	void ReturnTransportAdmission(int ticket){
		ReturnTransportAdmissionAN(m_ServiceAN, ticket);	
	}
	
	/**
	 * Registers Listener for the given ticket; UnregisterDataReceiver takes the same ticket.
	 */
	public int RegisterDataReceiver(int ticket, PMDataHandler Listener){
		return RegisterDataReceiverAN(m_ServiceAN, ticket, Listener);
	}
	
	public void UnregisterDataReceiver(int ticket){
		UnregisterDataReceiverAN(m_ServiceAN, ticket);
	}
	
	boolean CanSendData()
	{
		return CanSendDataAN(m_ServiceAN);
	}
	
	boolean	CanReceiveData()
	{
		return CanReceiveDataAN(m_ServiceAN);
	}
	
	// JNI =========================================================================
	private native int	GetTransportAdmissionAN(int Service, PMDataHandler Listener);
	private native int	GetTransportAdmission2AN(int Service, int ReceiverTicket, PMDataHandler Listener, int ExchangeID );
	private native boolean SetReceiverTicketAN(int Service, int TransportTicket, int ReceiverTicket);
	private native void	ReturnTransportAdmissionAN(int Service, int ticket);	


	private native int	RegisterDataReceiverAN(int Service, int ticket, PMDataHandler Listener);
	private native void	UnregisterDataReceiverAN(int Service, int ticket);			
	private native boolean CanSendDataAN(int	Service);
	private native boolean	CanReceiveDataAN(int Service);
}
