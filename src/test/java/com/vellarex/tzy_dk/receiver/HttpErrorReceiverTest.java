/*
 * Sends the receiver's three broadcast actions in turn to a signed-in session and checks the
 * result of each. A plain login broadcast starts nothing and keeps the token. The session-token
 * error empties the token, sets the logout flag and restarts the main screen. The start-login
 * action opens the login screen.
 */
package com.vellarex.tzy_dk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.ui.main.MainActivity;

import org.junit.Test;

/** The manifest's error receiver and its three actions. */
public class HttpErrorReceiverTest extends ServerTest {

    private void send(String action) {
        // Each broadcast is followed by idle so the receiver's work has run before the assertions
        // look at prefs or started activities.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void eachActionDoesWhatItSays() {
        signIn(true, false, false);
        send("com.vellarex.jkzg.ACTION_LOGIN");
        assertNull(nextStarted());
        assertEquals("seed-token-1", prefs.getString("pre_sessionToken", ""));

        send("com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR");
        nextStarted(MainActivity.class);
        assertEquals("", prefs.getString("pre_sessionToken", "?"));
        assertTrue(prefs.getBoolean("pre_is_logout", false));

        send("com.vellarex.jkzg.ACTION_START_LOGIN");
        nextStarted(LoginActivity.class);
    }
}
