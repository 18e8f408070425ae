/*
 * Runs one configuration fetch per call and reports the outcome through ConfigCallback. Its single
 * instance reads DYC_P and DYC_K from the app's manifest metadata once, overwriting
 * ConfigFetcher's static public key and app key before any request is built. fetchConfig creates a
 * fresh ConfigFetcher for each call, and its AES key is used both to send that request and to
 * parse the response to it.
 */
package app.config.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config.sync.support.log.Logger;
import app.config.sync.api.ConfigRequest;

import app.config.base.http.HttpCall;
import app.config.base.http.HttpResponse;

public class ConfigLoader {
    private static ConfigLoader instance;

    private ConfigLoader(Context context) {
        loadMetadata(context);
    }

    /**
     * Only the Context of the first call is used, so only that call reads the metadata.
     */
    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigRepository.class) {
                if (instance == null) {
                    instance = new ConfigLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * When the package lookup fails or a value is missing or empty, ConfigFetcher keeps its
     * current value.
     */
    private void loadMetadata(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning(e);
        }
        if (appInfo != null && appInfo.metaData != null) {
            String publicKey = appInfo.metaData.getString("DYC_P");
            if (!TextUtils.isEmpty(publicKey)) {
                ConfigFetcher.publicKey = publicKey;
            }
            String appKey = appInfo.metaData.getString("DYC_K");
            if (!TextUtils.isEmpty(appKey)) {
                ConfigFetcher.appKey = appKey;
            }
        }
    }

    public void fetchConfig(final ConfigRequest request, final ConfigCallback callback){
        // A new fetcher per call gives each request its own AES key; the anonymous callback keeps
        // a reference to it, so parseResponse decrypts with the key that encrypted this request.
        final ConfigFetcher fetcher = new ConfigFetcher();
        fetcher.sendRequest(request, new HttpCall.HttpCallback() {
            @Override
            public void onFailure(HttpCall call, Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                // Header, signature and charset errors and a non-ok result all reach the caller as
                // onFailure rather than onSuccess.
                try {
                    ConfigData result = fetcher.parseResponse(request, response);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    Logger.logWarning(e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * 从服务端获取配置的回调接口
     */
    public interface ConfigCallback {

        void onSuccess(ConfigData data);

        void onFailure(Exception ex);
    }
}
