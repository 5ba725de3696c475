// Stands in for the native engine's RTSP pairing service (pmplayer); the model is Engine: the service keeps the
// device name, router and password it was started with (what it sends to the Wi-Fi HDMI transmitter).
package nss.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMRtspPairingService;

@Implements(value = PMRtspPairingService.class, isInAndroidSdk = false)
public class ShadowPMRtspPairingService {
    /** What the transmitter last received (device name, router, password); it keeps them after the service is freed. */
    public static volatile String[] transmitter;

    @Implementation
    protected static int CreateServiceAN() {
        return Engine.add(new Engine.Pairing());
    }

    @Implementation
    protected boolean StartServiceAN(int h, String device, String router, String password) {
        Engine.Pairing p = Engine.get(h, Engine.Pairing.class);
        p.device = device;
        p.router = router;
        p.password = password;
        transmitter = new String[] {device, router, password};
        return true;
    }

    @Implementation
    protected boolean FreeServiceAN(int h) {
        boolean was = Engine.find(h, Engine.Pairing.class) != null;
        Engine.free(h);
        return was;
    }
}
