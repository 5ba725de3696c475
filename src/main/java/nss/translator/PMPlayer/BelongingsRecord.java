/*
 * Holds a Java view of a native belongings record. Each instance allocates its own native record
 * and keeps only that handle. Every getter and setter forwards to a private native overload that
 * takes the handle first. The version checks unpack nothing: they build a packed major/minor value
 * and compare it with the stored one.
 */
package nss.translator.PMPlayer;

public class BelongingsRecord {
	
	/**
	 * Plain int codes; nothing in this class checks that a stored value is one of them, since the
	 * int setters pass any value through.
	 */
	public static final int DC_MANUAL = 0;
	public static final int DC_Lan = 1;
	public static final int DC_Jingle = 2;
	
	public static final int BS_NotExist = 0;
	public static final int BS_Discovered = 1;
	public static final int BS_Self = 2;
	
	public static final int SA_NONE = 0;
	public static final int SA_EmptyPassword = 1;

	/**
	 * Native handle set once by the constructor and used by every accessor; -1 is only the value
	 * before that assignment.
	 */
	private int m_RecordAN = -1;
	
	public BelongingsRecord() {
		m_RecordAN = CreateBelongingsRecordAN();
	}
	 
	/**
	 * Releases the native record when the collector finalizes this object, so the handle stays
	 * valid for as long as the Java object is reachable, and freeing happens at no fixed time.
	 */
	@Override
	protected void finalize() throws Throwable {
		FreeBelongingsRecordAN(m_RecordAN);
		super.finalize();
	}
	
	/**
	 * Package-private so BelongingsManager can hand the raw handle to native probe calls.
	 */
	int GetBelongingsRecordAN() {
		return m_RecordAN;
	}
	
	/**
	 * Copies native state from b into this record; b is the source, as it goes in the second,
	 * source, slot of CopyAN.
	 */
	public void Copy(BelongingsRecord b) {
		CopyAN(m_RecordAN, b.GetBelongingsRecordAN());
	}	

	public boolean Validate() {
		return Validate(m_RecordAN);
	}
	
	/**
	 * Packs major into the high 16 bits and minor into the low 16, then compares with the stored
	 * m_Version as signed ints; e.g. 2 and 5 give 0x00020005 = 131077.
	 */
	public boolean IsVersionGreaterThan(int major, int minor)
	{
		int currentV = m_Version(m_RecordAN);
		// The masks drop bits above 16, so a major of 0x10002 packs the same as 2; a major of
		// 0x8000 or more sets the sign bit and makes v negative.
		int v = (major & 0x0000ffff) << 16 | (minor & 0x0000ffff);
		return currentV > v;
	}	

	/**
	 * Same packing as IsVersionGreaterThan, but equal versions also pass.
	 */
	public boolean IsVersionGreaterThan_EqualTo(int major, int minor)
	{
		int currentV = m_Version(m_RecordAN);
		int v = (major & 0x0000ffff) << 16 | (minor & 0x0000ffff);
		return currentV >= v;
	}
	
	/**
	 * Same packing as IsVersionGreaterThan, with the comparison reversed.
	 */
	public boolean IsVersionLessThan(int major, int minor)
	{
		int currentV = m_Version(m_RecordAN);
		int v = (major & 0x0000ffff) << 16 | (minor & 0x0000ffff);
		return currentV < v;
	}	
	
	/*
	 * Getter and Setter
	 */
	public boolean m_bValid() {
		// Nothing below is cached in Java; each read goes to native memory and each write lands
		// there at once, so a Copy or other native change shows up on the next read.
		return m_bValid(m_RecordAN);
	}
	public void setM_bValid(boolean m_bValid) {
		setM_bValid(m_RecordAN, m_bValid);
	}
	public int m_DefaultFeature() {
		return m_DefaultFeature(m_RecordAN);
	}
	public void setM_DefaultFeature(int m_DefaultFeature) {
		setM_DefaultFeature(m_RecordAN, m_DefaultFeature);
	}
	public int m_SupportedFeatures() {
		return m_SupportedFeatures(m_RecordAN);
	}
	public void setM_SupportedFeatures(int m_SupportedFeatures) {
		setM_SupportedFeatures(m_RecordAN, m_SupportedFeatures);
	}
	public int m_WantedFeature() {
		return m_WantedFeature(m_RecordAN);
	}
	public void setM_WantedFeature(int m_WantedFeature) {
		setM_WantedFeature(m_RecordAN, m_WantedFeature);
	}
	public int m_FeatureOptions() {
		return m_FeatureOptions(m_RecordAN);
	}
	public void setM_FeatureOptions(int m_FeatureOptions) {
		setM_FeatureOptions(m_RecordAN, m_FeatureOptions);
	}
	public int m_Attr() {
		return m_Attr(m_RecordAN);
	}
	public void setM_Attr(int m_Attr) {
		setM_Attr(m_RecordAN, m_Attr);
	}
	public String m_Name() {
		return m_Name(m_RecordAN);
	}
	public void setM_Name(String m_Name) {
		setM_Name(m_RecordAN, m_Name);
	}
	public String m_Password() {
		return m_Password(m_RecordAN);
	}
	public void setM_Password(String m_Password) {
		setM_Password(m_RecordAN, m_Password);
	}
	public String m_Address() {
		return m_Address(m_RecordAN);
	}
	public void setM_Address(String m_Address) {
		setM_Address(m_RecordAN, m_Address);
	}
	public String m_Options() {
		return m_Options(m_RecordAN);
	}
	public void setM_Options(String m_Options) {
		setM_Options(m_RecordAN, m_Options);
	}
	public String m_OwnerID() {
		return m_OwnerID(m_RecordAN);
	}
	public void setM_OwnerID(String m_OwnerID) {
		setM_OwnerID(m_RecordAN, m_OwnerID);
	}
	public int m_Port() {
		return m_Port(m_RecordAN);
	}
	public void setM_Port(int m_Port) {
		setM_Port(m_RecordAN, m_Port);
	}
	public int m_DeviceType() {
		return m_DeviceType(m_RecordAN);
	}
	public void setM_DeviceType(int m_DeviceType) {
		setM_DeviceType(m_RecordAN, m_DeviceType);
	}
	public int m_DiscoveringState() {
		return m_DiscoveringState(m_RecordAN);
	}
	public void setM_DiscoveringState(int m_DiscoveringState) {
		setM_DiscoveringState(m_RecordAN, m_DiscoveringState);
	}
	public int m_CommWay() {
		return m_CommWay(m_RecordAN);
	}
	public void setM_CommWay(int m_CommWay) {
		setM_CommWay(m_RecordAN, m_CommWay);
	}
	public String m_UID() {
		return m_UID(m_RecordAN);
	}
	public void setM_UID(String m_UID) {
		setM_UID(m_RecordAN, m_UID);
	}
	public String m_MAC() {
		return m_MAC(m_RecordAN);
	}
	public void setM_MAC(String m_MAC) {
		setM_MAC(m_RecordAN, m_MAC);
	}
	public String jid() {
		return jid(m_RecordAN);
	}
	public void setJid(String jid) {
		setJid(m_RecordAN, jid);
	}
	public String serverType() {
		return serverType(m_RecordAN);
	}
	public void setServerType(String serverType) {
		setServerType(m_RecordAN, serverType);
	}
	public boolean xmppSupport() {
		return xmppSupport(m_RecordAN);
	}
	public void setXmppSupport(boolean bSupport) {
		setXmppSupport(m_RecordAN, bSupport);
	}
	public int xfOptions() {
		return xfOptions(m_RecordAN);
	}
	public void setXfOptions(int xfOptions) {
		setXfOptions(m_RecordAN, xfOptions);
	}
	public int wanIP() {
		return wanIP(m_RecordAN);
	}
	public void setWanIP(int ip) {
		setWanIP(m_RecordAN, ip);
	}
	public int wanAuthPort() {
		return wanAuthPort(m_RecordAN);
	}
	public void setWanAuthPort(int authPort) {
		setWanAuthPort(m_RecordAN, authPort);
	}
	public int wanVideoPort() {
		return wanVideoPort(m_RecordAN);
	}
	public void setWanVideoPort(int videoPort) {
		setWanVideoPort(m_RecordAN, videoPort);
	}
	public int wanAudioPort() {
		return wanAudioPort(m_RecordAN);
	}
	public void setWanAudioPort(int audioPort) {
		setWanAudioPort(m_RecordAN, audioPort);
	}
	public int DomainHandle() {
		return DomainHandle(m_RecordAN);
	}
	public void setDomainHandle(int DomainHandle) {
		setDomainHandle(m_RecordAN, DomainHandle);
	}
	/**
	 * Returns the raw packed value that the IsVersion methods compare against; setM_Version stores
	 * one directly, and the caller must pack it.
	 */
	public int m_Version() {
		return m_Version(m_RecordAN);
	}
	public void setM_Version(int m_Version) {
		setM_Version(m_RecordAN, m_Version);
	}
	/**
	 * The public name drops the m_ prefix, but this reads through the m_VideoWidth native.
	 */
	public int VideoWidth() {
		return m_VideoWidth(m_RecordAN);
	}
	public void setVideoWidth(int VideoWidth) {
		setM_VideoWidth(m_RecordAN, VideoWidth);
	}
	/**
	 * Like VideoWidth, this maps to the m_VideoHeight native.
	 */
	public int VideoHeight() {
		return m_VideoHeight(m_RecordAN);
	}
	public void setVideoHeight(int VideoHeight) {
		setM_VideoHeight(m_RecordAN, VideoHeight);
	}
	
	
	/**
	 * Every native accessor takes the record handle first.
	 */
	private native int CreateBelongingsRecordAN();
	/**
	 * Called only from finalize.
	 */
	private native void FreeBelongingsRecordAN(int pRecordAN);
	/**
	 * Argument order is destination first, then source.
	 */
	private native void CopyAN(int pRecordAN, int pRecordSrcAN);
	
	private native boolean Validate(int pRecordAN);
	private native boolean m_bValid(int pRecordAN);
	private native void setM_bValid(int pRecordAN, boolean m_bValid);
	private native int m_DefaultFeature(int pRecordAN);
	private native void setM_DefaultFeature(int pRecordAN, int m_DefaultFeature);
	private native int m_SupportedFeatures(int pRecordAN);
	private native void setM_SupportedFeatures(int pRecordAN, int m_SupportedFeatures);
	private native int m_WantedFeature(int pRecordAN);
	private native void setM_WantedFeature(int pRecordAN, int m_WantedFeature);
	private native int m_FeatureOptions(int pRecordAN);
	private native void setM_FeatureOptions(int pRecordAN, int m_FeatureOptions);
	private native int m_Attr(int pRecordAN);
	private native void setM_Attr(int pRecordAN, int m_Attr);
	private native String m_Name(int pRecordAN);
	private native void setM_Name(int pRecordAN, String m_Name);
	private native String m_Password(int pRecordAN);
	private native void setM_Password(int pRecordAN, String m_Password);
	private native String m_Address(int pRecordAN);
	private native void setM_Address(int pRecordAN, String m_Address);
	private native String m_Options(int pRecordAN);
	private native void setM_Options(int pRecordAN, String m_Options);
	private native String m_OwnerID(int pRecordAN);
	private native void setM_OwnerID(int pRecordAN, String m_OwnerID);
	private native int m_Port(int pRecordAN);
	private native void setM_Port(int pRecordAN, int m_Port);
	private native int m_DeviceType(int pRecordAN);
	private native void setM_DeviceType(int pRecordAN, int m_DeviceType);
	private native int m_DiscoveringState(int pRecordAN);
	private native void setM_DiscoveringState(int pRecordAN, int m_DiscoveringState);
	private native int m_CommWay(int pRecordAN);
	private native void setM_CommWay(int pRecordAN, int m_CommWay);
	private native String m_UID(int pRecordAN);
	private native void setM_UID(int pRecordAN, String m_UID);
	private native String m_MAC(int pRecordAN);
	private native void setM_MAC(int pRecordAN, String m_MAC);
	private native String jid(int pRecordAN);
	private native void setJid(int pRecordAN, String jid);
	private native String serverType(int pRecordAN);
	private native void setServerType(int pRecordAN, String serverType);
	private native boolean xmppSupport(int pRecordAN);
	private native void setXmppSupport(int pRecordAN, boolean b);
	private native int xfOptions(int pRecordAN);
	private native void setXfOptions(int pRecordAN, int xfOptions);
	private native int wanIP(int pRecordAN);
	private native void setWanIP(int pRecordAN, int ip);
	private native int wanAuthPort(int pRecordAN);
	private native void setWanAuthPort(int pRecordAN, int port);
	private native int wanVideoPort(int pRecordAN);
	private native void setWanVideoPort(int pRecordAN, int port);
	private native int wanAudioPort(int pRecordAN);
	private native void setWanAudioPort(int pRecordAN, int port);
	private native int DomainHandle(int pRecordAN);
	private native void setDomainHandle(int pRecordAN, int DomainHandle);
	private native int m_Version(int pRecordAN);
	private native void setM_Version(int pRecordAN, int m_Version);
	private native int m_VideoWidth(int pRecordAN);
	private native void setM_VideoWidth(int pRecordAN, int m_VideoWidth);	
	private native int m_VideoHeight(int pRecordAN);
	private native void setM_VideoHeight(int pRecordAN, int m_VideoHeight);	
}
