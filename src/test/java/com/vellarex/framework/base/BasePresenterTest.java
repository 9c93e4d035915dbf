/*
 * Tests goRequest against a local HttpServer. A request must carry the User-Agent, sessionToken
 * and imei headers, with the last two taken from prefs. With no active network, nothing is sent
 * and a toast reports it. The stub.server property is set to the local server's address before
 * each test and cleared after it, and an activity from BaseActivityTest is the viewer.
 */
package com.vellarex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.tzy_dk.ServerTest;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private HttpServer server;
    private String headers;
    private String result;
    private BasePresenter<IBaseViewer, ABNoneInteractorImpl> presenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the
        // stub.server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws-gj-jkzg/mobile/contact/level", exchange -> {
            // Joins the three headers with spaces so that one assertion checks them all; a missing
            // header shows up as null.
            headers = exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + exchange.getRequestHeaders().getFirst("sessionToken") + " "
                    + exchange.getRequestHeaders().getFirst("imei");
            // A fixed success body with type, code and message, the shape HttpBaseResponse is read
            // from.
            byte[] body = "{\"type\":\"success\",\"code\":\"0\",\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("stub.server", "http://127.0.0.1:" + server.getAddress().getPort());
        presenter = new BasePresenter<>();
        presenter.setViewer(Robolectric.buildActivity(BaseActivityTest.ScreenActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        // Cleared so that a later test does not reach this stopped server.
        System.clearProperty("stub.server");
        server.stop(0);
    }

    private void request() {
        presenter.goRequest(OkHttpUtils.get().url("https://server.example/ws-gj-jkzg/mobile/contact/level"),
                new GsonCallback<HttpBaseResponse>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse response) {
                        // Either callback sets result, so waitFor can stop at the first non-null
                        // value.
                        result = response.getType();
                    }

                    @Override
                    public void onError(String error) {
                        result = "error " + error;
                    }
                });
    }

    @Test
    public void sendsTheCommonHeadersFromPrefs() {
        // pre_sessionToken and pre_imei are the prefs keys whose values must appear in the
        // headers.
        ABPrefsUtil.getInstance().putString("pre_sessionToken", "tok-1").putString("pre_imei", "86001").commit();
        request();
        ServerTest.waitFor(() -> result != null);
        assertEquals("Android tok-1 86001", headers);
        assertEquals("success", result);
    }

    @Test
    public void offlineSendsNothingAndReportsCodeMinus2() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so headers and result must both stay null.
        shadowOf(cm).setActiveNetworkInfo(null);
        request();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(headers);
        assertNull(result);
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
    }
}
