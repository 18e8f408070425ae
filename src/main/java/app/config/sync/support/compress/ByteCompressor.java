/*
 * Gzips a byte array wholly in memory and returns the compressed bytes.
 */
package app.config.sync.support.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 请求体压缩（gzip）
 */
public final class ByteCompressor {

    private ByteCompressor() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing the gzip stream writes its trailer, so the bytes are read out only after
            // close; reading them earlier would give a cut-off stream.
            gzip.close();
        }
        return out.toByteArray();
    }
}
