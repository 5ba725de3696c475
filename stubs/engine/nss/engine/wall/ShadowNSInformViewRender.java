// Stands in for the native engine's wall: the view render's video-quality threshold, below which
// the engine would ask the sender for a lower quality stream. The engine keeps it per view render.
package nss.engine.wall;

import nss.translator.InformWall.NSInformViewRender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NSInformViewRender.class, isInAndroidSdk = false)
public class ShadowNSInformViewRender {
    int threshold;

    @Implementation
    protected void VQDownThreshold(int inThreshold) {
        threshold = inThreshold;
    }
}
