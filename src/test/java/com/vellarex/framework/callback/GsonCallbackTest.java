/*
 * Stands up a local HTTP server that answers every path with status 500 and points the stub.server
 * system property at it. It then opens the contact level screen and checks that the failure ends
 * in a toast naming the status while the level list stays empty.
 */
package com.vellarex.framework.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.vellarex.framework.R;
import com.vellarex.framework.ui.contact.level.ContactLevelActivity;
import com.vellarex.tzy_dk.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/** An HTTP failure, which the server replacement never answers, goes through GsonCallback.onError to the screen. */
public class GsonCallbackTest extends ServerTest {

    private HttpServer failing;

    @Before
    public void answerEveryRequestWithAServerError() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back for the property
        // below.
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("stub.server", "http://127.0.0.1:" + failing.getAddress().getPort());
    }

    @After
    public void stopFailing() {
        // Stopping with a delay of 0 frees the port at once.
        failing.stop(0);
    }

    @Test
    public void httpFailureReachesTheScreenAsAnErrorToast() {
        ContactLevelActivity activity = open(ContactLevelActivity.class, ContactLevelActivity.start(app, new ArrayList()));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.contact_level_lv)).getAdapter().getCount());
    }
}
