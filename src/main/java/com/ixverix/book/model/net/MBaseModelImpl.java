/*
 * Builds the Retrofit client that model classes use for network calls, together with the fixed
 * header set sent on every request. getRetrofitObject calls getHeader once and captures the
 * result, so a returned Retrofit keeps the token and session id stored when it was built, and
 * picking up later changes needs a new call. Each call creates a new OkHttp client with TLS backed
 * by the platform's default trust store, 10-second timeouts, an interceptor that swaps in the
 * header set, and a body-level logger whose output is discarded.
 */
package com.ixverix.book.model.net;

import android.os.Build;
import android.text.TextUtils;

import app.api.ApiClient;

import app.book.util.DeviceInfo;
import app.book.util.AppVersion;
import app.book.util.PreferenceHelper;

import com.google.gson.Gson;
import com.ixverix.book.login.LoginManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class MBaseModelImpl {
    /**
     * Static so it can be read without an instance. The token and session-id headers are added
     * only when their stored values are non-empty, so a logged-out user sends neither.
     */
    public static Headers getHeader() {
        Headers.Builder headerBuild = new Headers.Builder();
        headerBuild.add("user-agent",
                "ymbook/" + AppVersion.getVersionCode() + "/android/" + DeviceInfo.getUmengChannel());
        // Brand and manufacturer are URL-encoded because OkHttp rejects header values containing
        // characters outside printable ASCII. The one-argument encode uses the platform default
        // charset.
        headerBuild.add("brand", URLEncoder.encode(DeviceInfo.getBrand())).add("app-vcode", DeviceInfo.getVersionCode())
                .add("package-name", DeviceInfo.getPackageName()).add("manufacturer", URLEncoder.encode(Build.MANUFACTURER))
                .add("platfrom", "andriod");
        String token = LoginManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            headerBuild.add("authorization", token);
        }
        String sessionId = PreferenceHelper.getInstance().getString("sessionid");
        if (!TextUtils.isEmpty(sessionId)) {
            headerBuild.add("session-id", sessionId);
        }
        return headerBuild.build();
    }

    public Retrofit getRetrofitObject() {
        final Headers mHeaders = getHeader();
        // The logger body is empty, so the BODY level reads request and response bodies but writes
        // nothing anywhere.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // cache dir
        File httpCacheDirectory = new File(ApiClient.cacheDir, "cache");
        // response cache
        Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The first trust manager is cast to X509TrustManager, which the default factory
            // normally supplies. If any of the three checked exceptions is thrown, the stack trace
            // is printed and the builder keeps OkHttp's own TLS defaults.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Delegates each hostname check to the default verifier of HttpsURLConnection.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // set connection timeout
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // headers(...) replaces the request's whole header set with the captured
                        // one, so any header placed on the request before this interceptor is
                        // dropped.
                        return chain.proceed(chain.request().newBuilder().headers(mHeaders).build());
                    }
                })
                .addInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true);
        // The throwaway client shares the builder's Dispatcher object with the client built below,
        // so the limit of 3 concurrent requests per host carries over to the client Retrofit uses.
        builder.build().dispatcher().setMaxRequestsPerHost(3);
        // Retrofit tries converter and call-adapter factories in the order added. The RxJava 1 and
        // RxJava 2 adapters each claim only their own reactive types, so both can serve one
        // interface.
        return new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

}
