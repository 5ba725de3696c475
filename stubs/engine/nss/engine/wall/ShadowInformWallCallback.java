// Stands in for the native engine's wall: the wall callback the engine hands to the Java wall
// (IInformWall.SetCallBack) tells the engine's wall the surface's new size.
package nss.engine.wall;

import android.graphics.Rect;

import nss.translator.InformWall.InformWallCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InformWallCallback.class, isInAndroidSdk = false)
public class ShadowInformWallCallback {
    @Implementation
    protected void WallSizeChangedAN(int CallbackAN, Rect Size) {
        Wall.ofCallback(CallbackAN).wallSizeChanged(Size);
    }
}
