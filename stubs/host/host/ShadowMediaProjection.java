// Stand-in for the device's screen capture, which Robolectric leaves out: the system's projection token that
// the screen-capture grant hands back (grant()), and the compositor that mirrors the screen into a virtual
// display made from it (the host draws the screen into each mirror's surface as it pumps). The capture
// callback is required only from target SDK 34 on, as on a device.
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    private static final List<VirtualDisplay> mirrors = new CopyOnWriteArrayList<>();
    @RealObject private MediaProjection real;

    /** The result of a granted screen-capture request: it carries a projection token. */
    public static Intent grant() {
        IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        boolean[] stopped = {false};
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (p, m, args) -> {
                    switch (m.getName()) {
                        case "start": callback[0] = (IMediaProjectionCallback) args[0]; return null;
                        case "stop":
                            if (!stopped[0] && callback[0] != null) callback[0].onStop();
                            stopped[0] = true;
                            return null;
                        case "isValid": case "canProjectVideo": return !stopped[0];
                        case "applyVirtualDisplayFlags": return args[0];
                        case "asBinder": return token;
                        default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                    }
                });
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    @Implementation
    protected boolean shouldMediaProjectionRequireCallback() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(VirtualDisplayConfig.Builder builder, VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = reflector(Reflector.class, real).createVirtualDisplay(builder, callback, handler);
        if (display != null) mirrors.add(display);
        return display;
    }

    static boolean mirroring() {
        return !mirrors.isEmpty();
    }

    /** Draws the screen into every live mirror's surface; a released display or closed surface ends its mirror. */
    static void mirror(Bitmap screen) {
        for (VirtualDisplay display : mirrors) {
            Surface surface = display.getSurface();
            try {
                if (display.getToken() == null || surface == null || !surface.isValid()) throw new IllegalStateException();
                Canvas canvas = surface.lockHardwareCanvas();
                canvas.drawBitmap(screen, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                surface.unlockCanvasAndPost(canvas);
            } catch (RuntimeException e) {
                mirrors.remove(display);
            }
        }
    }

    @ForType(MediaProjection.class)
    interface Reflector {
        @Direct
        VirtualDisplay createVirtualDisplay(VirtualDisplayConfig.Builder builder, VirtualDisplay.Callback callback, Handler handler);
    }
}
