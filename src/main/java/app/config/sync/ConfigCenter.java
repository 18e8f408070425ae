/*
 * Serves key-value configuration from a local encrypted cache and refreshes it from a server.
 * fetchConfig reads the cached ConfigData through ConfigRepository and returns it at once if it is
 * still fresh. Otherwise it queues the request under "key,url" in pendingRequests, and only the
 * first request for that pair starts a ConfigLoader fetch. When the fetch ends, every queued
 * request's listener and every global listener is told of the update or error, and the queue entry
 * is removed so a later call starts a new fetch. getInstance must run first, because its
 * constructor sets up logging and the CipherManager used when entries are stored and read.
 */
package app.config.sync;

import android.content.Context;
import android.text.TextUtils;

import app.config.sync.support.log.Logger;
import app.config.sync.api.ConfigListener;
import app.config.sync.api.ConfigRequest;
import app.config.sync.api.ErrorAwareListener;

import app.config.base.crypto.CipherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置中心
 */
public class ConfigCenter {
    /**
     * Created once by getInstance; the Context passed on any later call is ignored.
     */
    private static ConfigCenter instance;
    /**
     * Global listeners, told about every fetch outcome in addition to each request's own listener;
     * addListener and removeListener lock on this list.
     */
    private final List<ConfigListener> listeners;
    private ConfigRepository repository;
    private ConfigLoader loader;
    private ConfigCenter(Context context) {
        // Logging is initialised before the cipher so that a cipher init failure can be logged;
        // such a failure only logs a warning and construction carries on.
        Logger.init(context);
        try {
            CipherManager.getInstance().init(context);
        } catch (Exception e) {
            Logger.logWarning(e);
        }
        repository = ConfigRepository.getInstance(context);
        loader = ConfigLoader.getInstance(context);
        listeners = new ArrayList<>();
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check stops two threads that raced past the first from each building one.
     */
    public static ConfigCenter getInstance(Context context){
        if (instance == null) {
            synchronized (ConfigCenter.class) {
                if (instance == null) {
                    instance = new ConfigCenter(context);
                }
            }
        }
        return instance;
    }

    // 配置请求队列，key: config_key,url, value: configRequest 列表
    private Map<String, List<ConfigRequest>> pendingRequests = new ConcurrentHashMap<>();

    /**
     * 获取数据源中的所有配置
     * @return 所有的key-values配置
     */
    public Map<String,Map<String,String>> getAllConfigs(){
        Map<String, ConfigData> allEntries = repository.getAllEntries();
        // Returns null, not an empty map, when the store has no rows or its query gave no cursor;
        // entries whose config map is null are left out of the result.
        if (allEntries == null || allEntries.size() < 1) {
            return null;
        }
        Map<String, Map<String,String>> resultMap = new HashMap<>();
        for (Map.Entry<String, ConfigData> entry : allEntries.entrySet()) {
            ConfigData value = entry.getValue();
            Map<String, String> config = value.getConfig();
            if (config == null) {
                continue;
            }
            resultMap.put(entry.getKey(), config);
        }
        return resultMap;
    }

    /**
     * Returns the cached config immediately, which may be stale or null when nothing is cached;
     * newer values arrive later through listeners.
     */
    public Map<String, String> fetchConfig(ConfigRequest request) {
        ConfigData cacheEntry = repository.getEntry(request.getKey());
        // With expireTime 60000 and a cached timestamp 61000 ms old, isExpired is true and a
        // server fetch follows; at exactly 60000 ms old the cache still counts as fresh.
        if (cacheEntry != null && !isExpired(request.getExpireTime(),cacheEntry.getTimestamp())) {
            return cacheEntry.getConfig();
        }
        // 从服务器获取
        if (cacheEntry != null) {
            // Sending the cached tag pairs with onSuccess below, where a reply with an empty tag
            // only renews the cached timestamp.
            request.setTag(cacheEntry.getTag());
        }
        // Concurrent fetches for the same key and URL are merged: only the first starts a network
        // call, and later ones join its list and are notified by the same callback.
        final String key = request.getKey() + "," + request.getUrl();
        if (pendingRequests.containsKey(key)) {
            // The list is copied and the map entry replaced, rather than appended to in place, so
            // a callback iterating an earlier snapshot never sees it change.
            List<ConfigRequest> pendingRequestList = copyPendingRequests(key);
            pendingRequestList.add(request);
            pendingRequests.put(key, pendingRequestList);
        } else {
            List<ConfigRequest> pendingRequestList = new ArrayList<>();
            pendingRequestList.add(request);
            pendingRequests.put(key, pendingRequestList);
            loader.fetchConfig(request, new ConfigLoader.ConfigCallback() {
                @Override
                public void onFailure(Exception e) {
                    // Each waiting request's listener and then each global listener gets onError
                    // with the message, plus onException when it implements ErrorAwareListener.
                    String errMsg = e.getMessage();
                    List<ConfigRequest> pendingRequestList = copyPendingRequests(key);
                    if (pendingRequestList != null && pendingRequestList.size() > 0) {
                        for (ConfigRequest req : pendingRequestList) {
                            if (req.getListener() != null) {
                                req.getListener().onError(errMsg);
                                if (req.getListener() instanceof ErrorAwareListener) {
                                    ((ErrorAwareListener) req.getListener()).onException(e);
                                }
                            }
                        }
                    }
                    // The key is removed before the global listeners run, so a fetch started from
                    // one of them creates a new pending entry instead of joining this finished
                    // one.
                    pendingRequests.remove(key);
                    for (ConfigListener listener : listeners) {
                        listener.onError(errMsg);
                        if (listener instanceof ErrorAwareListener) {
                            ((ErrorAwareListener) listener).onException(e);
                        }
                    }
                }

                @Override
                public void onSuccess(ConfigData data) {
                    if (data != null) {
                        // An empty tag means nothing changed: only the cached entry's timestamp is
                        // renewed so it counts as fresh again, and no listener is called; with
                        // nothing cached, nothing is stored.
                        if (TextUtils.isEmpty(data.getTag())) {
                            if (cacheEntry != null) {
                                cacheEntry.setTimestamp(data.getTimestamp());
                                repository.saveEntry(request.getKey(), cacheEntry,cacheEntry);
                            }
                        } else if (data.getConfig() != null) {
                            // Passing cacheEntry as oldData makes saveEntry insert when there was
                            // no cached row and update otherwise; listeners receive the old map,
                            // or null, and the new one.
                            repository.saveEntry(request.getKey(), cacheEntry, data);
                            List<ConfigRequest> pendingRequestList = copyPendingRequests(key);
                            if (pendingRequestList != null) {
                                for (ConfigRequest req : pendingRequestList) {
                                    if (req.getListener() != null) {
                                        req.getListener().onConfigUpdated(
                                                cacheEntry == null ? null : cacheEntry.getConfig(),
                                                data.getConfig());
                                    }
                                }
                            }
                            for (ConfigListener listener : listeners) {
                                listener.onConfigUpdated(
                                        cacheEntry == null ? null : cacheEntry.getConfig(),
                                        data.getConfig());
                            }
                        }
                    }
                    // Reached on every success outcome, including a reply without a config map, so
                    // the next call for this key and URL starts a new request.
                    pendingRequests.remove(key);
                }
            });
        }
        return cacheEntry == null ? null : cacheEntry.getConfig();
    }

    public Map<String, String> getConfig(String key) {
        ConfigData data = repository.getEntry(key);
        return data == null ? null : data.getConfig();
    }
    /**
     * Replaces only the config map with a copy of configMap and keeps the stored timestamp and
     * tag; no listener is notified. For a new key the timestamp stays 0, so the next fetchConfig
     * treats it as expired and fetches.
     */
    public void updateConfig(String key,Map<String, String>configMap) {
        ConfigData data = repository.getEntry(key);
        ConfigData newData = data == null ? new ConfigData() : data;
        newData.setConfig(new HashMap<>(configMap));
        repository.saveEntry(key,data,newData);
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(ConfigListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ConfigListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 检测是否过期
     *
     * @param expireTime 超时时长，单位毫秒
     * @param timeStamp  更新时间戳，单位毫秒
     * @return 是否已过期
     */
    private boolean isExpired(long expireTime, long timeStamp) {
        return System.currentTimeMillis() - timeStamp > expireTime;
    }

    /**
     * Returns a snapshot of the queued requests; callers only use it for keys already present in
     * pendingRequests.
     */
    private List<ConfigRequest> copyPendingRequests(String key) {
        List<ConfigRequest> pendingRequestList = pendingRequests.get(key);
        List<ConfigRequest> pendingRequestListCopy = new ArrayList<>(pendingRequestList.size());
        pendingRequestListCopy.addAll(pendingRequestList);
        return pendingRequestListCopy;
    }
}
