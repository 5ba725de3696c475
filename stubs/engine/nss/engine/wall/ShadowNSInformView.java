// Stands in for the native engine's wall: a view's ID, render format and rect on the wall, read
// from the engine's wall model (Wall) by the view's handle.
package nss.engine.wall;

import android.graphics.Rect;

import nss.translator.InformWall.NSIWVideoSetting;
import nss.translator.InformWall.NSInformView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NSInformView.class, isInAndroidSdk = false)
public class ShadowNSInformView {
    @Implementation
    protected int getIDAN(int viewAN) {
        return Wall.view(viewAN).id;
    }

    @Implementation
    protected int getFormatAN(int viewAN) {
        Wall.View v = Wall.view(viewAN);
        return v.wall.formatOf(v);
    }

    @Implementation
    protected Rect getRectAN(int viewAN) {
        Wall.View v = Wall.view(viewAN);
        return v.wall.rectOf(v);
    }

    /** A zero format means "not given" and keeps the view's format. */
    @Implementation
    protected void SetVideoAttributesAN(int viewAN, NSIWVideoSetting Setting) {
        Wall.View v = Wall.view(viewAN);
        v.wall.setFormat(v, Setting.Format);
    }
}
