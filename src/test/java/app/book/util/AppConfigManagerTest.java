/*
 * Runs AppConfigManager and ConfigCenter against a local HttpServer and records every String that
 * RxBus carries. setUp starts the server on a free port, counts each hit on /config before handing
 * it to ConfigHandler, points ApiClient.baseUrl at the server and subscribes to the bus. tearDown
 * disposes the subscription and stops the server. Each test sets the config the handler serves,
 * starts a fetch, and then polls with waitFor, which idles the Robolectric main looper so that
 * results posted to the main thread are delivered.
 */
package app.book.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.book.core.util.RxBus;
import app.config.sync.ConfigCenter;
import app.config.sync.api.ConfigListener;
import app.config.sync.api.ConfigRequest;
import io.reactivex.disposables.Disposable;
import server.ConfigHandler;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {
    private static final String APP_ID = "com.fenvetor.book";
    /**
     * A concurrent list, so the bus subscription can append to it while waitFor reads its size
     * without any locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Counts every request that reaches /config, including ones the handler fails on, so a test
     * can prove that a fetch never reached the server.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ConfigHandler handler;
    private HttpServer server;
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        handler = new ConfigHandler();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            requests.incrementAndGet();
            handler.handle(exchange);
        });
        server.start();
        // The base URL is reset for every test because the port changes; the trailing slash lets
        // "config" be appended directly, as the listener test does.
        ApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The subscription is made before any fetch, so the ready event cannot be posted before
        // anyone is listening.
        subscription = RxBus.getInstance().toObservable(String.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Disposing detaches this test's list from the bus, so later posts are not added to it.
        subscription.dispose();
        server.stop(0);
    }

    @Test
    public void fetchPostsReadyThenReportsServerConfig() throws Exception {
        handler.setConfig(APP_ID, config("1", "1"));
        AppConfigManager.getInstance().fetchAppConfig();
        // Blocks until the first bus event arrives.
        waitFor(events, 1);
        assertEquals("appconfig_ready", events.get(0));
        assertTrue(AppConfigManager.getInstance().isGlobalEnabled());
        assertEquals("1", AppConfigManager.getInstance().getAdmode2());
    }

    @Test
    public void secondFetchWithinExpiryAnswersFromStoredEntry() throws Exception {
        handler.setConfig(APP_ID, config("1", "1"));
        AppConfigManager.getInstance().fetchAppConfig();
        waitFor(events, 1);
        AppConfigManager.getInstance().fetchAppConfig();
        // The second fetch posts the ready event again, but the request count below stays at 1:
        // the answer came from what the first fetch stored, not from the server.
        waitFor(events, 2);
        assertEquals(1, requests.get());
        assertTrue(AppConfigManager.getInstance().isGlobalEnabled());
    }

    @Test
    public void changedConfigReachesListenerWithOldAndNew() throws Exception {
        final List<Map<String, String>> updates = new CopyOnWriteArrayList<>();
        ConfigListener listener = new ConfigListener() {
            @Override
            public void onConfigUpdated(Map<String, String> oldConfig, Map<String, String> newConfig) {
                updates.add(oldConfig);
                updates.add(newConfig);
            }

            @Override
            public void onError(String errMsg) {
                throw new AssertionError(errMsg);
            }
        };
        // Goes to ConfigCenter directly with an explicit request, so the listener shows both the
        // old and the new map.
        ConfigCenter center = ConfigCenter.getInstance(RuntimeEnvironment.getApplication());
        String url = ApiClient.baseUrl + "config";
        handler.setConfig(APP_ID, config("1", "1"));
        // Both requests use the same key "k", so the second fetch is compared with the entry the
        // first one stored.
        center.fetchConfig(new ConfigRequest("k", url, 0, "get_config", "c", APP_ID, "1", listener));
        waitFor(updates, 2);
        // On the first fetch nothing was stored under "k", so the old config handed to the
        // listener is null.
        assertNull(updates.get(0));
        handler.setConfig(APP_ID, config("0", "2"));
        Thread.sleep(5);
        center.fetchConfig(new ConfigRequest("k", url, 0, "get_config", "c", APP_ID, "1", listener));
        waitFor(updates, 4);
        // Updates 2 and 3 are the old and new maps from the second call; Map.equals compares them
        // by content.
        assertEquals(config("1", "1"), updates.get(2));
        assertEquals(config("0", "2"), updates.get(3));
    }

    @Test
    public void updateConfigSavesAKeyNotStoredYet() {
        ConfigCenter center = ConfigCenter.getInstance(RuntimeEnvironment.getApplication());
        // The key "local" was never fetched, yet updateConfig stores it and getConfig reads it
        // back.
        center.updateConfig("local", config("1", "0"));
        assertEquals(config("1", "0"), center.getConfig("local"));
    }

    @Test
    public void serverDownStillPostsReadyAndKeepsDefaults() throws Exception {
        // The server is stopped before the fetch, so the request fails; the manager must still
        // post the ready event and keep its defaults: no config, global off, admode2 "0", test
        // mode off.
        server.stop(0);
        AppConfigManager.getInstance().fetchAppConfig();
        waitFor(events, 1);
        assertEquals("appconfig_ready", events.get(0));
        assertNull(AppConfigManager.getInstance().getAppConfig());
        assertFalse(AppConfigManager.getInstance().isGlobalEnabled());
        assertEquals("0", AppConfigManager.getInstance().getAdmode2());
        assertFalse(AppConfigManager.isTestMode());
    }

    /**
     * Returns a fresh HashMap on every call, with test_mode always "0", so expected maps compare
     * by content.
     */
    private static Map<String, String> config(String globalEnabled, String admode2) {
        Map<String, String> config = new HashMap<>();
        config.put("global_enabled", globalEnabled);
        config.put("admode2", admode2);
        config.put("test_mode", "0");
        return config;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round. The size
     * is checked before the first sleep, so the wait is zero when the list is already long enough;
     * the test fails with "timed out" otherwise.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", list.size() >= size);
    }
}
