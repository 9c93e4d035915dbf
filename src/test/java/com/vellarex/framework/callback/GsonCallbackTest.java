package com.vellarex.framework.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vellarex.framework.entity.ContactLevel;
import com.vellarex.framework.net.HttpDataResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GsonCallbackTest {

    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private String query;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws-gj-jkzg/mobile/contact/level", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"type\":\"success\",\"code\":\"0\",\"message\":\"ok\","
                    + "\"data\":[{\"id\":3,\"index\":1,\"name\":\"省级\",\"parentId\":0,\"isSelected\":true}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("stub.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.server");
        server.stop(0);
    }

    private void get(String url) throws InterruptedException {
        OkHttpUtils.get().url(url).addParams("receiveIds", "1,2,").build()
                .execute(new GsonCallback<HttpDataResponse<List<ContactLevel>>>() {
                    @Override
                    public void onAfter(int id) {
                        events.add("after");
                    }

                    @Override
                    public void onGsonResponse(HttpDataResponse<List<ContactLevel>> response) {
                        ContactLevel level = response.getData().get(0);
                        events.add(response.getType() + " " + response.getCode() + " " + level.name + " " + level.isSelected);
                    }

                    @Override
                    public void onError(String error) {
                        events.add("error");
                    }
                });
        for (int i = 0; i < 100 && !events.contains("after"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void parsesTheFullGenericTypeFromTheRedirectedHost() throws Exception {
        get("https://server.example/ws-gj-jkzg/mobile/contact/level");
        assertEquals("[success 0 省级 true, after]", events.toString());
        assertEquals("receiveIds=1,2,", query);
    }

    @Test
    public void httpFailureGoesToOnErrorString() throws Exception {
        get("https://server.example/ws-gj-jkzg/mobile/contact/none");
        assertEquals("[error, after]", events.toString());
        assertNull(query);
    }
}
