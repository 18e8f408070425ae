package app.book.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.sync.ConfigCenter;
import app.config.sync.api.ConfigListener;
import app.config.sync.api.ConfigRequest;
import server.ConfigHandler;

@org.robolectric.annotation.Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {
    private HttpServer server;
    private ConfigHandler handler;
    private String url;

    @Before
    public void startServer() throws Exception {
        handler = new ConfigHandler(new File("stubs/server/data"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", handler);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void changedConfigReachesListenerWithOldAndNew() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Map<String, String>> updates = new CopyOnWriteArrayList<>();
        ConfigListener listener = new ConfigListener() {
            @Override
            public void onConfigUpdated(Map<String, String> oldConfig, Map<String, String> newConfig) {
                updates.add(oldConfig);
                updates.add(newConfig);
            }

            @Override
            public void onError(String errMsg) {
                updates.add(null);
                updates.add(null);
            }
        };
        ConfigCenter center = ConfigCenter.getInstance(context);
        center.fetchConfig(new ConfigRequest("k", url, 0, "get", "c", "com.fenvetor.book", "1", listener));
        waitFor(updates, 2);
        assertNull(updates.get(0));
        assertEquals("1", updates.get(1).get("global_enabled"));
        Map<String, String> changed = new HashMap<>(updates.get(1));
        changed.put("global_enabled", "0");
        handler.setConfig("com.fenvetor.book", changed);
        Thread.sleep(5);
        center.fetchConfig(new ConfigRequest("k", url, 0, "get", "c", "com.fenvetor.book", "1", listener));
        waitFor(updates, 4);
        assertEquals("1", updates.get(2).get("global_enabled"));
        assertEquals("0", updates.get(3).get("global_enabled"));
    }

    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", list.size() >= size);
    }
}
