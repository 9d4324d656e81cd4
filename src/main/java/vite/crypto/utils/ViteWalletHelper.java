package vite.crypto.utils;

import java.util.Arrays;

import org.bouncycastle.crypto.digests.Blake2bDigest;
import org.bouncycastle.util.encoders.Hex;

/**
 * Hashing and address bytes.
 */
public class ViteWalletHelper {

    /**
     * Blake2b of data with a digest of size bytes.
     */
    public static byte[] digest(int size, byte[] data) {
        Blake2bDigest blake2b = new Blake2bDigest(size * 8);
        blake2b.update(data, 0, data.length);
        byte[] out = new byte[size];
        blake2b.doFinal(out, 0);
        return out;
    }

    /**
     * The 21 bytes of an address: its 20 bytes, then 0 for a user or 1 for a contract, whose
     * checksum is the inverse of blake2b-40 of those 20 bytes.
     */
    public static byte[] generateRealByteAddress(String address) {
        byte[] real = Arrays.copyOf(Hex.decode(address.substring(5, 45)), 21);
        byte[] checksum = digest(5, Arrays.copyOf(real, 20));
        real[20] = (byte) (Hex.toHexString(checksum).equals(address.substring(45)) ? 0 : 1);
        return real;
    }
}
