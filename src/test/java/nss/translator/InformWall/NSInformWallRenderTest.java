package nss.translator.InformWall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NSInformWallRenderTest {
    @Test(timeout = 10000)
    public void aViewKeepsItsRenderAndTheWallStartsAndStopsRendering() throws InterruptedException {
        NSInformWallRender wall = new NSInformWallRender();
        wall.Init();
        NSInformViewRender view = wall.GetViewRender(7);
        assertSame(view, wall.GetViewRender(7));
        assertNotSame(view, wall.GetViewRender(8));
        assertNotEquals(0, view.m_glTextureID);

        assertFalse(wall.IsReadyForRendering());
        wall.SetRenderSurface(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        assertTrue(wall.StartWallRendering());
        while (!wall.IsReadyForRendering()) {
            Thread.sleep(10);
        }
        assertTrue(wall.StopWallRendering());
        assertFalse(wall.IsReadyForRendering());
    }
}
