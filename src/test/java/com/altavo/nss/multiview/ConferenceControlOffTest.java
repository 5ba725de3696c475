/*
 * Checks that with conference control switched off before the service starts, a joiner cannot
 * become admin and the host's conference button leaves the service in mode 0. The static flag has
 * to be cleared after the launch but before the activation tap, because that tap starts the
 * service, which reads the flag. A RemoteSender joins with the service's login code, and the test
 * waits for the service to list it before asking for admin rights. Both the mode and the button's
 * grayed drawable are checked after the button is tapped.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.NSSService;

/** Conference control turned off (functions.xml AllowConferenceControl 0): DisableConferenceControlModel at start. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceControlOffTest {
    static final String BAR = "m_pOverlayWin.brActionGroup.";

    @Test
    public void noJoinerBecomesAdminAndTheConferenceButtonDoesNothing() {
        Host host = Host.launch(MainActivity.class);
        // What AllowConferenceControl 0 (or the licence's conferenceMode off) leaves before the service starts.
        MainActivity.isAllowConfControl = false;
        host.tap("button_product_activate_ok");
        host.pump(2000);
        NSSService service = NSSService.GetDefaultNSSService();
        RemoteSender a = new RemoteSender();
        // The sender's join reports 0 when the receiver accepts the name and code.
        assertEquals(0, a.join("Alice", service.GetLoginCode()));
        assertTrue(host.until(() -> service.Joiners().containsKey("Alice"), 5000));
        CompletableFuture<Integer> admin = a.becomeAdmin("adminpwd");
        assertTrue(host.until(admin::isDone, 5000));
        // This join is CompletableFuture.join on the finished admin request, not a second sender
        // join; any non-zero result counts as a refusal.
        assertTrue(admin.join() != 0);
        // The menu icon has to be tapped first so that the action bar's buttons are shown and the
        // conference button can take a tap.
        host.tap(BAR + "imActionMenu");
        host.tap(BAR + "imConferenceAction");
        assertEquals(0, service.ConferenceControlMode());
        ImageView button = (ImageView) host.find(BAR + "imConferenceAction");
        assertEquals(nssApplication.getResId("conferencedisable_gray", "drawable"), shadowOf(button.getDrawable()).getCreatedFromResId());
        host.stop();
    }
}
