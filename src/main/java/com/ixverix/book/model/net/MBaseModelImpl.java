package com.ixverix.book.model.net;

import android.os.Build;
import android.text.TextUtils;

import app.api.ApiClient;

import app.book.util.DeviceInfo;
import app.book.util.DeviceInfo2;
import app.book.util.PreferenceHelper;

import d.h.b.f_2;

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

import l.a0;
import l.c0;
import l.f0;
import l.h_2;
import l.k0;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class MBaseModelImpl {
    /**
     * Common headers for every request made by this client. Authorization and session-id are added
     * only when the stored preference is non-empty, so logged-out requests carry neither header.
     */
    public static a0 getHeader() {
        a0.a_2 headerBuild = new a0.a_2();
        headerBuild.b("user-agent",
                "ymbook/" + DeviceInfo2.getVersionCode() + "/android/" + DeviceInfo.getUmengChannel());
        // Brand and manufacturer are URL-encoded because device strings can hold spaces or
        // non-ASCII characters; the other values are sent as they are.
        headerBuild.b("brand", URLEncoder.encode(DeviceInfo.getBrand())).b("app-vcode", DeviceInfo.getVersionCode())
                .b("package-name", DeviceInfo.getPackageName2()).b("manufacturer", URLEncoder.encode(Build.MANUFACTURER))
                .b("platfrom", "andriod");
        String sign = PreferenceHelper.getInstance().getString("authorization");
        if (!TextUtils.isEmpty(sign)) {
            headerBuild.b("authorization", sign);
        }
        String sign2 = PreferenceHelper.getInstance().getString("sessionid");
        if (!TextUtils.isEmpty(sign2)) {
            headerBuild.b("session-id", sign2);
        }
        return headerBuild.i();
    }

    /**
     * Headers are read once here and captured by the interceptor below. A token saved after this
     * call is not sent by the returned Retrofit; a new one must be built.
     */
    public Retrofit getRetrofitObject() {
        final a0 mHeaders = getHeader();
        l.r0.a_2 loggingInterceptor = new l.r0.a_2(new l.r0.a_2.b_2() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.d(l.r0.a_2.a_3.BODY);
        // cache dir
        File httpCacheDirectory = new File(ApiClient.cacheDir, "cache");
        // response cache
        h_2 cache = new h_2(httpCacheDirectory, 50 * 1024 * 1024);

        f0.b_2 builder = new f0.b_2();

        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The first trust manager is cast to X509TrustManager. Any other type would throw a
            // ClassCastException, which the catches below do not handle.
            builder.H(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Delegates to the platform's default hostname check, so host matching stays the same
            // as plain HTTPS connections.
            builder.t(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // If TLS setup fails, only a stack trace is printed and the builder goes on without
            // these socket settings.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // set connection timeout
        builder.i(10, TimeUnit.SECONDS)
                .I(10, TimeUnit.SECONDS)
                .C(10, TimeUnit.SECONDS)
                .a(new c0() {
                    @Override
                    public k0 intercept(c0.a_2 chain) throws IOException {
                        // Adds the headers captured when this client was built to each outgoing
                        // request.
                        return chain.proceed(chain.request().h().i(mHeaders).b());
                    }
                })
                .a(loggingInterceptor);
        builder.E(true);
        builder.d().k().r(3);
        // Both RxJava 1 and RxJava 2 call adapters are registered, so ApiService methods may
        // return types from either library.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl)
                .client(builder.d())
                .addConverterFactory(GsonConverterFactory.create(new f_2()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

}
