/*
 * Builds, sends and verifies one encrypted configuration exchange with the server. sendRequest
 * compresses a JSON body and signs it with SHA-1 over the timestamp plus the body. It then
 * encrypts the body with a per-instance AES key in CFB mode and sends that key, wrapped with the
 * RSA public key, in a header. parseResponse checks the reply headers, decrypts the body with the
 * same AES key, verifies its SHA-1 signature and builds a ConfigData from the JSON. Because the
 * AES key lives in the instance, the fetcher that sent a request must also parse its response.
 */
package app.config.sync;

import android.text.TextUtils;
import android.util.Base64;

import app.config.sync.support.log.Logger;
import app.config.sync.support.compress.ByteCompressor;
import app.config.sync.api.ConfigRequest;

import app.config.base.crypto.CryptoUtils;
import app.config.base.http.HttpCall;
import app.config.base.http.HttpClient;
import app.config.base.http.HttpRequest;
import app.config.base.http.HttpResponse;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Base64 RSA public key that wraps the AES key; ConfigLoader may overwrite it from manifest
     * metadata before any request is built.
     */
    public static String publicKey =
            "MHwwDQYJKoZIhvcNAQEBBQADawAwaAJhAJp1rROuvBF7sBSnvLaesj2iFhMcY8aXyLvpnNLKs2wjL3JmEnyr++SlVa35liUlzi83tnAFkn3A9GB7pHBNzawyUkBh8WUhq5bnFIkk2RaDa6+5MpG84DEv52p7RR+aWwIDAQAB";
    /**
     * Sent in the GT_C_K header; ConfigLoader may overwrite it from manifest metadata.
     */
    public static String appKey = "YOUR_APP_KEY";

    private HttpClient httpClient;
    /**
     * Generated once per instance; if generation throws, the error is only logged and sendRequest
     * then ends in its catch block.
     */
    private SecretKey aesKey;

    public ConfigFetcher() {
        try {
            httpClient = new HttpClient();
            aesKey = CryptoUtils.generateKey("AES", 128);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void sendRequest(final ConfigRequest configRequest, HttpCall.HttpCallback callback) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            SecureRandom secureRandom = new SecureRandom();
            byte[] buffer = new byte[16];
            secureRandom.nextBytes(buffer);
            byte[] keyCipher = CryptoUtils.encryptRsa("RSA/NONE/OAEPWithSHA1AndMGF1Padding",
                    CryptoUtils.loadPublicKey("RSA", publicKey), aesKey.getEncoded());
            // The GT_C_V header value is 16 random bytes followed by the RSA-wrapped AES key, so
            // for an RSA output of n bytes it carries 16 + n bytes, Base64-encoded without line
            // breaks.
            byte[] aesIvKey = new byte[(buffer.length + keyCipher.length)];
            System.arraycopy(buffer, 0, aesIvKey, 0, 16);
            System.arraycopy(keyCipher, 0, aesIvKey, 16, keyCipher.length);
            String encryptedKey = Base64.encodeToString(aesIvKey, Base64.NO_WRAP);
            byte[] req_timestamp = timestamp.getBytes();
            byte[] body = buildRequestBody(configRequest);
            byte[] toBeSign = new byte[(req_timestamp.length + body.length)];
            System.arraycopy(req_timestamp, 0, toBeSign, 0, req_timestamp.length);
            System.arraycopy(body, 0, toBeSign, req_timestamp.length, body.length);
            // SHA-1 is taken over the timestamp's bytes followed by the compressed body, tying the
            // body to the GT_T header value.
            String signature = Base64.encodeToString(CryptoUtils.digest("SHA1", toBeSign), Base64.NO_WRAP);
            // The IV is the MD5 of the Base64 signature text, which gives the 16 bytes AES needs.
            IvParameterSpec iv = new IvParameterSpec(CryptoUtils.digest("MD5", signature.getBytes()));
            byte[] aesEncryptedBody = CryptoUtils.encryptAes("AES/CFB/NoPadding", aesKey, iv, body);
            HttpRequest request = new HttpRequest.HttpRequestBuilder()
                    .url(configRequest.getUrl())
                    .method("POST")
                    .body(aesEncryptedBody)
                    .header("GT_C_T", "1")
                    .header("GT_C_K", appKey)
                    .header("GT_C_V", encryptedKey)
                    .header("GT_T", timestamp)
                    .header("GT_C_S", signature)
                    .build();
            // The result comes back asynchronously through callback; any exception while building
            // the request is reported synchronously through onFailure with a null call.
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            Logger.logError(e);
            if (callback != null) {
                callback.onFailure(null, e);
            }
        }
    }

    /**
     * Uses the platform default charset for the JSON text, then compresses it; the compressed
     * bytes are what sendRequest signs and encrypts. A null tag, as when nothing is cached, leaves
     * the tag field out of the JSON.
     */
    public byte[] buildRequestBody(ConfigRequest configRequest) throws Exception {
        JSONObject requestBody = new JSONObject();
        requestBody.put("action", configRequest.getAction());
        requestBody.put("cid", configRequest.getCid());
        requestBody.put("appid", configRequest.getAppId());
        requestBody.put("sdk_version", configRequest.getSdkVersion());
        requestBody.put("tag", configRequest.getTag());
        byte[] body = requestBody.toString().getBytes();
        Logger.logInfo("start fetch config, url= " + configRequest.getUrl() + ", body= " + requestBody.toString());
        return ByteCompressor.compress(body);
    }

    public ConfigData parseResponse(ConfigRequest configRequest, HttpResponse response) throws Exception {
        List<String> errorCodes = response.getHeaders().get("GT_ERR");
        // A missing GT_ERR header, or a first value other than "0", is rejected, with the code in
        // the message when the header is present.
        if (errorCodes == null || errorCodes.size() < 1 || !"0".equals(errorCodes.get(0))) {
            if (errorCodes != null) {
                throw new SecurityException("sdk config response error, error code is " + errorCodes.get(0));
            }
            throw new SecurityException("sdk config response error, GT_ERR header not found");
        }
        List<String> timestampHeader = response.getHeaders().get("GT_T");
        if (timestampHeader == null || timestampHeader.size() < 1) {
            throw new SecurityException("sdk config response error, GT_T header not found");
        }
        String timeStamp = timestampHeader.get(0);
        byte[] timestamp = timeStamp.getBytes();
        // The response IV is the MD5 of the GT_T header text, whereas the request IV came from the
        // signature.
        IvParameterSpec aesIv = new IvParameterSpec(CryptoUtils.digest("MD5", timestamp));
        List<String> signHeader = response.getHeaders().get("GT_C_S");
        if (signHeader == null || signHeader.size() < 1) {
            throw new SecurityException("sdk config response error, GT_C_S header not found");
        }
        byte[] receivedSign = Base64.decode(signHeader.get(0), Base64.NO_WRAP);
        byte[] body = response.getBody();
        // Decrypts with this instance's AES key, the same one that encrypted the request.
        byte[] decrypted = CryptoUtils.decryptAes("AES/CFB/NoPadding", aesKey, aesIv, body);
        byte[] toBeSign = new byte[(timestamp.length + decrypted.length)];
        System.arraycopy(timestamp, 0, toBeSign, 0, timestamp.length);
        System.arraycopy(decrypted, 0, toBeSign, timestamp.length, decrypted.length);
        byte[] bodySign = CryptoUtils.digest("SHA1", toBeSign);
        // Signature is checked over timestamp plus decrypted body; a mismatch throws before any
        // JSON is parsed.
        if (!Arrays.equals(bodySign, receivedSign)) {
            throw new SecurityException("sdk config response error, response body sign check failed");
        }
        String charset;
        List<String> contentTypeHeader = response.getHeaders().get("content-type");
        // Charset defaults to utf-8; otherwise everything after "charset=" is taken, e.g.
        // "application/json; charset=gbk" gives "gbk".
        if (contentTypeHeader == null || contentTypeHeader.size() <= 0 || !contentTypeHeader.get(0).contains("charset=")) {
            charset = "utf-8";
        } else {
            String type = contentTypeHeader.get(0);
            charset = type.substring(type.indexOf("charset=") + 8);
        }
        String bodyStr = new String(decrypted, Charset.forName(charset));
        Logger.logInfo("fetch config :" + configRequest.getSdkVersion() + ", response = " + bodyStr);
        JSONObject confObj = new JSONObject(bodyStr);
        // Only a result of "ok", in any letter case, yields data; any other result throws with the
        // whole JSON as the message, which ConfigLoader passes on to onFailure.
        if ("ok".equalsIgnoreCase(confObj.getString("result"))) {
            ConfigData configData = new ConfigData();
            // Local receive time, not the GT_T value, so expiry is counted from when this device
            // got the reply.
            configData.setTimestamp(System.currentTimeMillis());
            configData.setSdkVersion(configRequest.getSdkVersion());
            // optString gives an empty string for a missing tag, which leaves tag null;
            // ConfigCenter reads that as "unchanged".
            String tag = confObj.optString("tag");
            if (!TextUtils.isEmpty(tag)) {
                configData.setTag(tag);
            }
            // Without a config object the map stays null, and ConfigCenter then stores nothing and
            // notifies nobody when the tag is non-empty.
            JSONObject configObj = confObj.optJSONObject("config");
            if (configObj != null) {
                Map<String, String> configMap = new HashMap<>(configObj.length());
                configData.setConfig(configMap);
                Iterator<String> iterator = configObj.keys();
                while (iterator.hasNext()) {
                    String nextKey = iterator.next();
                    // Every value is stored in its string form, so numbers and nested objects
                    // become text.
                    configMap.put(nextKey, configObj.optString(nextKey));
                }
                return configData;
            }
            return configData;
        }
        throw new Exception(confObj.toString());
    }
}
