// Stand-in for the app's remote-config server: the endpoint that app.config.sync.ConfigFetcher speaks to.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request: headers GT_C_K (app key), GT_C_V (16 random bytes + RSA-OAEP(SHA-1) wrapped AES key), GT_T (timestamp),
 * GT_C_S (Base64 SHA-1 of timestamp + gzip body); body AES/CFB (IV = MD5 of GT_C_S) of the gzip JSON
 * {action, cid, appid, sdk_version, tag}.
 * Reply: GT_ERR 0, GT_T, GT_C_S (Base64 SHA-1 of GT_T + plain body); body AES/CFB (IV = MD5 of GT_T) of
 * {result, tag, config}, the tag empty and no config when the client's tag is current. Errors: GT_ERR other than 0.
 * Data: config.json beside this file: the private half of the manifest's DYC_P, and per application id its app_key
 * (the manifest's DYC_K) and config.
 */
public class ConfigHandler implements HttpHandler {
    private static final String AES = "AES/CFB/NoPadding";

    private final Gson gson = new Gson();
    private final PrivateKey privateKey;
    private final Map<String, App> apps;

    private static class Data {
        String private_key;
        HashMap<String, App> apps;
    }

    private static class App {
        String app_key;
        TreeMap<String, String> config;
    }

    public ConfigHandler() throws IOException {
        Data data;
        try (InputStream in = ConfigHandler.class.getResourceAsStream("config.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        try {
            privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.private_key)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        apps = data.apps;
    }

    /** Replaces the config the server holds for an application. */
    public synchronized void setConfig(String appId, Map<String, String> config) {
        apps.get(appId).config = new TreeMap<>(config);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String timestamp = exchange.getRequestHeaders().getFirst("GT_T");
            String sign = exchange.getRequestHeaders().getFirst("GT_C_S");
            String wrappedKey = exchange.getRequestHeaders().getFirst("GT_C_V");
            String appKey = exchange.getRequestHeaders().getFirst("GT_C_K");
            if (!"POST".equals(exchange.getRequestMethod()) || timestamp == null || sign == null || wrappedKey == null) {
                fail(exchange, "3");
                return;
            }
            byte[] keyBytes = Base64.getDecoder().decode(wrappedKey);
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1,
                    PSource.PSpecified.DEFAULT));
            SecretKeySpec aesKey = new SecretKeySpec(rsa.doFinal(keyBytes, 16, keyBytes.length - 16), "AES");
            byte[] compressed = aes(Cipher.DECRYPT_MODE, aesKey, digest("MD5", sign.getBytes(StandardCharsets.UTF_8)), body);
            if (!Arrays.equals(digest("SHA-1", concat(timestamp.getBytes(StandardCharsets.UTF_8), compressed)),
                    Base64.getDecoder().decode(sign))) {
                fail(exchange, "2");
                return;
            }
            JsonObject request = JsonParser.parseString(new String(
                    readAll(new GZIPInputStream(new ByteArrayInputStream(compressed))), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            App app = request.has("appid") ? apps.get(request.get("appid").getAsString()) : null;
            if (app == null || !app.app_key.equals(appKey)) {
                fail(exchange, "1");
                return;
            }
            reply(exchange, aesKey, answer(app, request.get("tag")));
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            fail(exchange, "2");
        }
    }

    private synchronized JsonObject answer(App app, JsonElement clientTag) throws GeneralSecurityException {
        String config = gson.toJson(app.config);
        String tag = hex(digest("SHA-1", config.getBytes(StandardCharsets.UTF_8)));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "ok");
        if (clientTag != null && tag.equals(clientTag.getAsString())) {
            answer.addProperty("tag", "");
        } else {
            answer.addProperty("tag", tag);
            answer.add("config", JsonParser.parseString(config));
        }
        return answer;
    }

    private void reply(HttpExchange exchange, SecretKeySpec aesKey, JsonObject answer)
            throws IOException, GeneralSecurityException {
        byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
        String timestamp = String.valueOf(System.currentTimeMillis());
        byte[] time = timestamp.getBytes(StandardCharsets.UTF_8);
        byte[] body = aes(Cipher.ENCRYPT_MODE, aesKey, digest("MD5", time), plain);
        exchange.getResponseHeaders().set("GT_ERR", "0");
        exchange.getResponseHeaders().set("GT_T", timestamp);
        exchange.getResponseHeaders().set("GT_C_S", Base64.getEncoder().encodeToString(digest("SHA-1", concat(time, plain))));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void fail(HttpExchange exchange, String error) throws IOException {
        exchange.getResponseHeaders().set("GT_ERR", error);
        exchange.sendResponseHeaders(400, -1);
        exchange.close();
    }

    private static byte[] aes(int mode, SecretKeySpec key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] digest(String algorithm, byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
