package script;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/** The compression of chunk files: zlib, undone after the masking. */
public class ByteCodec {
    public static byte[] decode(byte[] data) throws IOException {
        // Reads the whole inflated stream. Data that is not zlib throws an IOException.
        return new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes();
    }
}
