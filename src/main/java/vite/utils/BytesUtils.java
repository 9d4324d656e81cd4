package vite.utils;

public class BytesUtils {

    /**
     * Returns a new array holding the bytes of a followed by those of b.
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }
}
