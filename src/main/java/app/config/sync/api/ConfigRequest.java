/*
 * Carries everything one config fetch needs, all fixed at construction, plus the listener for its
 * outcome. Only tag can change later, through setTag.
 */
package app.config.sync.api;

/**
 * 一次配置请求：本地缓存的 key、服务端地址、过期时长及请求体参数
 */
public class ConfigRequest {
    private final String key;
    private final String url;
    private final long expireTime;
    private final String action;
    private final String cid;
    private final String appId;
    private final String sdkVersion;
    /**
     * ErrorAwareListener extends this type, so the listener given here may also receive the
     * exception itself.
     */
    private final ConfigListener listener;
    /**
     * The constructor does not set it, so it stays null until setTag is called.
     */
    private String tag;

    /**
     * @param expireTime 缓存有效时长，单位毫秒
     */
    public ConfigRequest(String key, String url, long expireTime, String action, String cid, String appId,
                         String sdkVersion, ConfigListener listener) {
        this.key = key;
        this.url = url;
        this.expireTime = expireTime;
        this.action = action;
        this.cid = cid;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAction() {
        return action;
    }

    public String getCid() {
        return cid;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
