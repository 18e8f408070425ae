/*
 * Receives the outcome of a config fetch: the old and new key-value maps, or an error message.
 */
package app.config.sync.api;

import java.util.Map;

/**
 * 配置更新回调
 */
public interface ConfigListener {

    /**
     * @param oldConfig 更新前的配置，首次获取时为 null
     * @param newConfig 服务端下发的新配置
     */
    void onConfigUpdated(Map<String, String> oldConfig, Map<String, String> newConfig);

    void onError(String errMsg);
}
