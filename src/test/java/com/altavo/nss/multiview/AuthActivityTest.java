/*
 * Drives the login-code popup over the standby screen. The setup taps through to the screen
 * showing imLoginCode, then builds an AuthActivity on the top activity's window with buttons that
 * record what was pressed. The tests type into the four code fields and check that focus moves on
 * after five characters, and that getKey joins the fields and upper-cases them.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four-field code popup over the standby screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private Host host;
    private AuthActivity auth;
    /**
     * This is an array so the button lambdas can write to it. The OK handler stores the key
     * without dismissing, so the popup stays open for the Cancel tap that follows.
     */
    private final String[] pressed = {null};

    @Before
    public void showThePopup() {
        host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        // The popup is built on the top activity's decor view, after the wait above ensures the
        // standby screen is showing.
        auth = new AuthActivity(host.top(), host.top().getWindow().getDecorView());
        auth.setTitle("Authenticate");
        auth.setMessage("Enter the code");
        auth.setPositiveButton("OK", v -> pressed[0] = "OK " + auth.getKey());
        auth.setNegativeButton("Cancel", v -> { pressed[0] = "Cancel"; auth.dismiss(); });
        auth.show();
        // Pumping with 0 lets the show take effect before the tests look for the popup's views.
        host.pump(0);
    }

    @Test
    public void theCodeTypedInFiveCharacterStepsIsJoinedUpperCased() {
        assertTrue(host.texts().contains("CustomDlgTitle: Authenticate"));
        assertTrue(host.texts().contains("tvMessage: Enter the code"));
        host.type("etLoginCode1", "ab12c");
        // Five characters fill a field and move focus to the next one.
        assertTrue(host.find("etLoginCode2").isFocused());
        host.type("etLoginCode2", "d3e4f");
        host.type("etLoginCode3", "gh5ij");
        assertTrue(host.find("etLoginCode4").isFocused());
        host.type("etLoginCode4", "k6lmn");
        host.tap("btnOk");
        // The mixed-case input comes back joined in field order and upper-cased.
        assertEquals("OK AB12CD3E4FGH5IJK6LMN", pressed[0]);

        host.tap("btnCancel");
        assertEquals("Cancel", pressed[0]);
        // Only Cancel dismisses, so its button is gone after the tap.
        assertTrue(host.find("btnCancel") == null);
        host.stop();
    }

    @Test
    public void fewerThanFiveCharactersKeepTheFocusAndGiveAShorterKey() {
        View first = host.find("etLoginCode1");
        // Focus is set explicitly here, since the check below is that four characters leave it in
        // place.
        first.requestFocus();
        host.type("etLoginCode1", "ab12");
        assertTrue(first.isFocused());
        // Typing straight into the third field skips the second. The key joins only non-empty
        // fields, giving AB12X, and one character does not move focus on.
        host.type("etLoginCode3", "x");
        assertFalse(host.find("etLoginCode4").isFocused());
        assertEquals("AB12X", auth.getKey());
        assertEquals("", ((TextView) host.find("etLoginCode2")).getText().toString());
        host.stop();
    }
}
