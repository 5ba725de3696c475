// Stand-in for the device's ImageReader queue where Robolectric's native one differs: on a device an acquire
// with no new frame queued since the last one finds no buffer (acquireNextImage gives null, so
// acquireLatestImage ends); Robolectric's native reader hands the last frame again and again. This keeps
// Robolectric's reader and only answers "no buffer" until the producer posts the next frame.
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.ImageReader;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.util.reflector.WithType;

@Implements(value = ImageReader.class, minSdk = 35, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowCaptureImageReader extends ShadowNativeImageReader {
    private static final int ACQUIRE_NO_BUFS = 1;
    @RealObject private ImageReader reader;
    private volatile boolean frameQueued;

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected int acquireNextSurfaceImage(@ClassName("android.media.ImageReader$SurfaceImage") Object image) {
        if (!frameQueued) return ACQUIRE_NO_BUFS;
        frameQueued = false;
        return reflector(Reflector.class, reader).acquireNextSurfaceImage(image);
    }

    @Implementation
    protected static void postEventFromNative(Object selfRef) {
        @SuppressWarnings("unchecked")
        ImageReader reader = ((WeakReference<ImageReader>) selfRef).get();
        if (reader != null) ((ShadowCaptureImageReader) Shadow.extract(reader)).frameQueued = true;
        reflector(Reflector.class).postEventFromNative(selfRef);
    }

    @ForType(ImageReader.class)
    interface Reflector {
        @Direct
        int acquireNextSurfaceImage(@WithType("android.media.ImageReader$SurfaceImage") Object image);

        @Static
        @Direct
        void postEventFromNative(Object selfRef);
    }
}
