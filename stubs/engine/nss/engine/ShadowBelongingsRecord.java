// Stands in for the native engine's belongings records (pmplayer): each record's fields, by their native names,
// live in the model (Engine.Record).
package nss.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.BelongingsRecord;

@Implements(value = BelongingsRecord.class, isInAndroidSdk = false)
public class ShadowBelongingsRecord {
    private static Engine.Record r(int h) {
        return Engine.get(h, Engine.Record.class);
    }

    @Implementation
    protected int CreateBelongingsRecordAN() {
        return Engine.add(new Engine.Record());
    }

    @Implementation
    protected void FreeBelongingsRecordAN(int h) {
        Engine.free(h);
    }

    @Implementation
    protected void CopyAN(int h, int source) {
        Engine.Record to = r(h);
        to.fields.clear();
        to.fields.putAll(r(source).fields);
    }

    @Implementation
    protected boolean Validate(int h) {
        return r(h).b("m_bValid");
    }

    @Implementation protected boolean m_bValid(int h) { return r(h).b("m_bValid"); }
    @Implementation protected void setM_bValid(int h, boolean v) { r(h).fields.put("m_bValid", v); }
    @Implementation protected int m_DefaultFeature(int h) { return r(h).i("m_DefaultFeature"); }
    @Implementation protected void setM_DefaultFeature(int h, int v) { r(h).fields.put("m_DefaultFeature", v); }
    @Implementation protected int m_SupportedFeatures(int h) { return r(h).i("m_SupportedFeatures"); }
    @Implementation protected void setM_SupportedFeatures(int h, int v) { r(h).fields.put("m_SupportedFeatures", v); }
    @Implementation protected int m_WantedFeature(int h) { return r(h).i("m_WantedFeature"); }
    @Implementation protected void setM_WantedFeature(int h, int v) { r(h).fields.put("m_WantedFeature", v); }
    @Implementation protected int m_FeatureOptions(int h) { return r(h).i("m_FeatureOptions"); }
    @Implementation protected void setM_FeatureOptions(int h, int v) { r(h).fields.put("m_FeatureOptions", v); }
    @Implementation protected int m_Attr(int h) { return r(h).i("m_Attr"); }
    @Implementation protected void setM_Attr(int h, int v) { r(h).fields.put("m_Attr", v); }
    @Implementation protected String m_Name(int h) { return r(h).s("m_Name"); }
    @Implementation protected void setM_Name(int h, String v) { r(h).fields.put("m_Name", v); }
    @Implementation protected String m_Password(int h) { return r(h).s("m_Password"); }
    @Implementation protected void setM_Password(int h, String v) { r(h).fields.put("m_Password", v); }
    @Implementation protected String m_Address(int h) { return r(h).s("m_Address"); }
    @Implementation protected void setM_Address(int h, String v) { r(h).fields.put("m_Address", v); }
    @Implementation protected String m_Options(int h) { return r(h).s("m_Options"); }
    @Implementation protected void setM_Options(int h, String v) { r(h).fields.put("m_Options", v); }
    @Implementation protected String m_OwnerID(int h) { return r(h).s("m_OwnerID"); }
    @Implementation protected void setM_OwnerID(int h, String v) { r(h).fields.put("m_OwnerID", v); }
    @Implementation protected int m_Port(int h) { return r(h).i("m_Port"); }
    @Implementation protected void setM_Port(int h, int v) { r(h).fields.put("m_Port", v); }
    @Implementation protected int m_DeviceType(int h) { return r(h).i("m_DeviceType"); }
    @Implementation protected void setM_DeviceType(int h, int v) { r(h).fields.put("m_DeviceType", v); }
    @Implementation protected int m_DiscoveringState(int h) { return r(h).i("m_DiscoveringState"); }
    @Implementation protected void setM_DiscoveringState(int h, int v) { r(h).fields.put("m_DiscoveringState", v); }
    @Implementation protected int m_CommWay(int h) { return r(h).i("m_CommWay"); }
    @Implementation protected void setM_CommWay(int h, int v) { r(h).fields.put("m_CommWay", v); }
    @Implementation protected String m_UID(int h) { return r(h).s("m_UID"); }
    @Implementation protected void setM_UID(int h, String v) { r(h).fields.put("m_UID", v); }
    @Implementation protected String m_MAC(int h) { return r(h).s("m_MAC"); }
    @Implementation protected void setM_MAC(int h, String v) { r(h).fields.put("m_MAC", v); }
    @Implementation protected String jid(int h) { return r(h).s("jid"); }
    @Implementation protected void setJid(int h, String v) { r(h).fields.put("jid", v); }
    @Implementation protected String serverType(int h) { return r(h).s("serverType"); }
    @Implementation protected void setServerType(int h, String v) { r(h).fields.put("serverType", v); }
    @Implementation protected boolean xmppSupport(int h) { return r(h).b("xmppSupport"); }
    @Implementation protected void setXmppSupport(int h, boolean v) { r(h).fields.put("xmppSupport", v); }
    @Implementation protected int xfOptions(int h) { return r(h).i("xfOptions"); }
    @Implementation protected void setXfOptions(int h, int v) { r(h).fields.put("xfOptions", v); }
    @Implementation protected int wanIP(int h) { return r(h).i("wanIP"); }
    @Implementation protected void setWanIP(int h, int v) { r(h).fields.put("wanIP", v); }
    @Implementation protected int wanAuthPort(int h) { return r(h).i("wanAuthPort"); }
    @Implementation protected void setWanAuthPort(int h, int v) { r(h).fields.put("wanAuthPort", v); }
    @Implementation protected int wanVideoPort(int h) { return r(h).i("wanVideoPort"); }
    @Implementation protected void setWanVideoPort(int h, int v) { r(h).fields.put("wanVideoPort", v); }
    @Implementation protected int wanAudioPort(int h) { return r(h).i("wanAudioPort"); }
    @Implementation protected void setWanAudioPort(int h, int v) { r(h).fields.put("wanAudioPort", v); }
    @Implementation protected int DomainHandle(int h) { return r(h).i("DomainHandle"); }
    @Implementation protected void setDomainHandle(int h, int v) { r(h).fields.put("DomainHandle", v); }
    @Implementation protected int m_Version(int h) { return r(h).i("m_Version"); }
    @Implementation protected void setM_Version(int h, int v) { r(h).fields.put("m_Version", v); }
    @Implementation protected int m_VideoWidth(int h) { return r(h).i("m_VideoWidth"); }
    @Implementation protected void setM_VideoWidth(int h, int v) { r(h).fields.put("m_VideoWidth", v); }
    @Implementation protected int m_VideoHeight(int h) { return r(h).i("m_VideoHeight"); }
    @Implementation protected void setM_VideoHeight(int h, int v) { r(h).fields.put("m_VideoHeight", v); }
}
