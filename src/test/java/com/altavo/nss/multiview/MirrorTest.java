package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.NSSService;

/** Senders join the receiver started as a user starts it and mirror on its wall (J4-J8). */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    Host host;
    NSSService service;
    String code;

    @Before
    public void start() {
        ShadowLog.stream = System.out;
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        service = NSSService.GetDefaultNSSService();
        code = host.texts().stream().filter(t -> t.startsWith("imLoginCode: ")).findFirst().get().substring(13);
    }

    int result(Future<Integer> f) throws Exception {
        assertTrue(host.until(f::isDone, 10000));
        return f.get();
    }

    @Test
    public void aPresentingSenderGetsAWallViewUntilItStops() throws Exception {
        RemoteSender sender = new RemoteSender();
        sender.join("Phone", code);
        assertEquals(0, result(sender.present()));
        assertTrue(host.top() instanceof PlayerActivity);
        host.shot(new java.io.File("target/j5_wall.png"));
        assertEquals(0, result(sender.stop()));
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
    }
}
