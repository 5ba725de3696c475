// Stands in for the device's buffer queue between a Surface and the SurfaceTexture it was made from, which
// Robolectric leaves out: a picture queued to the Surface tells the SurfaceTexture a frame is available, as
// the device does (through the same static entry its native side calls).
package host;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(SurfaceTexture.class)
public class ShadowSurfaceTexture {
    /** Live SurfaceTextures by the name a Surface made from one takes (its toString). */
    private static final Map<String, WeakReference<SurfaceTexture>> byName = new ConcurrentHashMap<>();
    @RealObject
    private SurfaceTexture texture;

    @Implementation
    protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
        byName.put(weakSelf.get().toString(), weakSelf);
    }

    @Implementation
    protected void nativeRelease() {
        byName.remove(texture.toString());
    }

    /** A picture reached the surface: its SurfaceTexture's frame-available listener is called on its looper. */
    static void frameAvailable(Surface surface) {
        if (surface == null)
            return;
        WeakReference<SurfaceTexture> texture = byName.get((String) ReflectionHelpers.getField(surface, "mName"));
        if (texture != null)
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, texture));
    }
}
