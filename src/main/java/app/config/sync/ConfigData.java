/*
 * Holds one cached configuration entry: the key-value map, the time it was fetched or refreshed,
 * the server tag and the SDK version. It also turns itself into the string that ConfigStore saves.
 * serialize writes it with Java serialization, encrypts the bytes with CipherManager and
 * Base64-encodes the result; deserialize undoes these steps in reverse order. Both directions
 * therefore depend on the same CipherManager state.
 */
package app.config.sync;

import android.util.Base64;

import app.config.sync.support.log.Logger;

import app.config.base.crypto.CipherManager;
import app.config.base.util.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class ConfigData implements Serializable {
    private String sdkVersion;
    /**
     * Milliseconds since the epoch; ConfigCenter compares the age against a request's expire time.
     */
    private long timestamp;
    private Map<String, String> config;
    /**
     * Left null unless the server reply carried a non-empty tag.
     */
    private String tag;

    /**
     * Returns null when the decrypted bytes can't be read back as a ConfigData; exceptions from
     * Base64 decoding or decryption are thrown to the caller, not caught here.
     */
    public static ConfigData deserialize(String content) throws Exception {
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        byte[] objectBytes =  Base64.decode(content.getBytes(),Base64.DEFAULT);
        byte[] decrypted = CipherManager.getInstance().decrypt(objectBytes);
        try {
            bais = new ByteArrayInputStream(decrypted);
            ois = new ObjectInputStream(bais);
            return (ConfigData) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.logError(e);
        } finally {
            IoUtils.close(ois);
        }
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public String serialize() throws Exception {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            // Closing the object stream flushes its buffered data into baos, which is why
            // toByteArray is only called after the finally block.
            IoUtils.close(oos);
        }
        return Base64.encodeToString(CipherManager.getInstance().encrypt(baos.toByteArray()),Base64.DEFAULT);
    }
}
