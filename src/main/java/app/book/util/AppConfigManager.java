/*
 * Builds one ConfigRequest for the app config key, hands it to ConfigCenter, and makes sure one
 * ready event reaches RxBus for each fetchAppConfig call, whichever of the listener, the
 * stored-config branch or the timeout runs first. The getters all read the stored map through get,
 * so before any config is stored they see null and fall back to their defaults.
 */
package app.book.util;

import android.os.Handler;
import android.os.Looper;

import com.ixverix.book.YMApplication;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiClient;
import app.book.core.util.RxBus;
import app.config.AppConfig;
import app.config.sync.ConfigCenter;
import app.config.sync.api.ConfigListener;
import app.config.sync.api.ConfigRequest;

/**
 * 应用的远程配置：经 ConfigCenter 从服务端拉取并保存在本地，提供全局开关、广告模式和测试模式。
 * 拉取结束（新配置、本地配置或失败）后在 RxBus 上发送 "appconfig_ready"。
 */
public class AppConfigManager {
    private static final String CONFIG_KEY = "app_config";
    private static final String CONFIG_PATH = "config";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, passed in the request as the expiry time of the stored
     * config.
     */
    private static final long EXPIRE_TIME = 30 * 60 * 1000L;
    // 服务端返回空 tag 而本地没有配置时 ConfigCenter 不回调，最多等这么久
    private static final long READY_TIMEOUT = 5000L;

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final AppConfigManager instance = new AppConfigManager();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    public void fetchAppConfig() {
        // Ready is only ever posted to this main-looper handler, so the event goes out on the main
        // thread whatever thread the listener is called on.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Shared by every path that runs ready, so the listener callbacks, the immediate post and
        // the timeout can all fire without the event going out twice.
        final AtomicBoolean posted = new AtomicBoolean();
        final Runnable ready = new Runnable() {
            @Override
            public void run() {
                // Only the first run posts. For example, the stored-config post and a later
                // onConfigUpdated both run ready, but the second finds the flag already true.
                if (posted.compareAndSet(false, true)) {
                    RxBus.getInstance().post("appconfig_ready");
                }
            }
        };
        ApiClient.getInstance(); // reads the server's address (ApiClient.baseUrl) on first use
        ConfigRequest request = new ConfigRequest(CONFIG_KEY, ApiClient.baseUrl + CONFIG_PATH, EXPIRE_TIME,
                "get_config", AppConfig.CHANNEL, AppConfig.APPLICATION_ID, AppConfig.VERSION_NAME,
                new ConfigListener() {
                    @Override
                    public void onConfigUpdated(Map<String, String> oldConfig, Map<String, String> newConfig) {
                        handler.post(ready);
                    }

                    @Override
                    public void onError(String errMsg) {
                        handler.post(ready);
                    }
                });
        if (getConfigCenter().fetchConfig(request) != null) {
            // 本地已有配置：未过期时不再请求；已过期时先用它，新配置到达后保存
            handler.post(ready);
        } else {
            // If a listener call comes first it sets posted, so the run five seconds later does
            // nothing; the pending runnable is never removed.
            handler.postDelayed(ready, READY_TIMEOUT);
        }
    }

    public Map<String, String> getAppConfig() {
        return getConfigCenter().getConfig(CONFIG_KEY);
    }

    public boolean isGlobalEnabled() {
        // Only the exact string "1" turns the switch on; a missing key, a missing config or any
        // other value reads as off.
        return "1".equals(get("global_enabled"));
    }

    public String getAdmode2() {
        String admode2 = get("admode2");
        // With no stored value the ad mode reads as "0".
        return admode2 == null ? "0" : admode2;
    }

    /**
     * Static, so callers need no instance. It reads through the singleton like the other getters,
     * so it stays false until a config with test_mode "1" is stored.
     */
    public static boolean isTestMode() {
        return "1".equals(getInstance().get("test_mode"));
    }

    /**
     * Null both when no config map is stored and when the map lacks the name, so callers cannot
     * tell the two cases apart.
     */
    private String get(String name) {
        Map<String, String> config = getAppConfig();
        return config == null ? null : config.get(name);
    }

    private ConfigCenter getConfigCenter() {
        return ConfigCenter.getInstance(YMApplication.getInstance());
    }
}
