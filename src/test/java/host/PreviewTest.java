/*
 * Puts the host in moderator mode with one joined RemoteSender and follows the joiner's preview in
 * the attendee list. colourOf samples the preview's centre pixel and near compares colours
 * loosely. The test first waits for the sender's first colour and then changes the sender's
 * SenderMedia. Last, it slows the sender's reply past the refresh interval and counts the
 * requests.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;


import nss.engine.RemoteSender;
import nss.engine.wall.SenderMedia;
import nss.model.NSSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In moderator mode the attendee list shows each joiner's screen, which the joiner sends as a JPEG on request. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Returns 0 until a bitmap is set. Otherwise it reads the centre pixel: for a 320x180 image
     * that is pixel (160, 90).
     */
    private static int colourOf(ImageView v) {
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable))
            return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** JPEG keeps a colour only near enough. */
    private static boolean near(int a, int b) {
        // Each channel must differ by less than 12. For example, 0xFF2A5ABB is near 0xFF2060C0:
        // red 42 against 32 differs by 10, green 90 against 96 by 6, and blue 187 against 192 by
        // 5.
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    @Test
    public void theAttendeeListShowsTheJoinersScreenAndRefreshesIt() {
        Host host = Standby.start();
        RemoteSender sender = new RemoteSender();
        assertEquals(0, sender.join("Alice", NSSService.GetDefaultNSSService().GetLoginCode()));
        // The joiner must be known to the service before the list can show an entry for it.
        assertTrue(host.until(() -> NSSService.GetDefaultNSSService().Joiners().size() == 1, 10000));

        host.tap("m_pOverlayWin.brActionGroup.imActionMenu");
        host.tap("m_pOverlayWin.brActionGroup.imConferenceAction");
        // After the conference action the service reports control mode 2.
        assertEquals(2, NSSService.GetDefaultNSSService().ConferenceControlMode());
        // The right hot zone shows the attendee list a while; the joiner's preview comes into its entry.
        host.tap("m_pOverlayWin.brActionGroup.brRightHotZone");
        // selected_item is the image in the joiner's list entry; its appearing shows the list is
        // up.
        assertTrue(host.until(() -> host.find("selected_item") != null, 10000));
        ImageView preview = (ImageView) host.find("selected_item");
        assertTrue(host.until(() -> near(colourOf(preview), 0xFF2060C0), 10000));

        // The sender's screen changes; the preview follows on its timer (every 3 s).
        sender.media = new SenderMedia(320, 180, 0xFFC04020);
        assertTrue(host.until(() -> near(colourOf(preview), 0xFFC04020), 10000));

        // A sender that takes longer than the interval to send is asked once until its preview comes.
        sender.previewDelay = 4000;
        sender.media = new SenderMedia(320, 180, 0xFF20C040);
        int asked = sender.previewRequests.get();
        assertTrue(host.until(() -> near(colourOf(preview), 0xFF20C040), 15000));
        assertEquals(asked + 1, sender.previewRequests.get());
        host.stop();
    }
}
