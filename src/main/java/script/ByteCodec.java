package script;
// SKELETON: to be written
public class ByteCodec {
    public static byte[] decode(byte[] data) throws Exception { return data; }
}
