/*
 * Turns a mnemonic or a hex seed into an ed25519 key pair and gives its hex, base64 and address
 * forms. The constructor computes the public key once. Each static helper builds a Key and reads
 * one form from it. getHexAddress hashes the public key with ViteWalletHelper.digest on every
 * call, so the address is never stored.
 */
package vite.crypto.bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.apache.commons.codec.DecoderException;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import vite.crypto.utils.ViteWalletHelper;

/**
 * An ed25519 key pair and its address. The private key is the 32-byte ed25519 seed.
 */
public class Key {

    /**
     * The 32-byte seed, kept as the array passed to the constructor, without a copy.
     */
    private final byte[] priKey;
    private final byte[] pubKey;

    /**
     * Ed25519PrivateKeyParameters reads 32 bytes from offset 0, so a shorter seed fails here.
     */
    private Key(byte[] priKey) {
        this.priKey = priKey;
        this.pubKey = new Ed25519PrivateKeyParameters(priKey, 0).generatePublicKey().getEncoded();
    }

    /**
     * The key at m/44'/666666'/index' of the mnemonic's seed (PBKDF2-HMAC-SHA512, SLIP-0010).
     * The words are not checked against a word list.
     */
    public static Key getKeyPairFromMnemonics(String mnemonics, int index) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA512Digest());
        // BIP-39 seed with an empty passphrase: salt "mnemonic", 2048 rounds and 512 bits give 64
        // bytes.
        generator.init(mnemonics.getBytes(StandardCharsets.UTF_8), "mnemonic".getBytes(StandardCharsets.UTF_8), 2048);
        byte[] seed = ((KeyParameter) generator.generateDerivedParameters(512)).getKey();
        // SLIP-0010 master node: bytes 0-31 are the key and bytes 32-63 the chain code.
        byte[] node = hmacSha512("ed25519 seed".getBytes(StandardCharsets.UTF_8), seed);
        for (int i : new int[]{44, 666666, index}) {
            // 37 bytes: 0x00, the parent key, then the index with its top bit set, so every level
            // is hardened; for example 44 becomes 0x8000002C.
            ByteBuffer data = ByteBuffer.allocate(37).put((byte) 0).put(node, 0, 32).putInt(i | 0x80000000);
            // The parent's chain code keys the HMAC that gives the child node.
            node = hmacSha512(Arrays.copyOfRange(node, 32, 64), data.array());
        }
        // Only the left 32 bytes of the last node become the seed.
        return new Key(Arrays.copyOf(node, 32));
    }

    private static byte[] hmacSha512(byte[] key, byte[] data) {
        HMac hmac = new HMac(new SHA512Digest());
        hmac.init(new KeyParameter(key));
        hmac.update(data, 0, data.length);
        byte[] out = new byte[64];
        hmac.doFinal(out, 0);
        return out;
    }

    public static Key build(String hexPriKey) {
        return new Key(Hex.decode(hexPriKey));
    }

    /**
     * Decodes with commons-codec, which throws the checked DecoderException on bad hex, while
     * build uses BouncyCastle's decoder.
     */
    public static String getAddressFromPrivateKey(String hexPriKey) throws DecoderException {
        return new Key(org.apache.commons.codec.binary.Hex.decodeHex(hexPriKey)).getHexAddress();
    }

    public static String getPubKeyBase64FromPrivateKey(String hexPriKey) {
        return Base64.getEncoder().encodeToString(build(hexPriKey).getPubKey());
    }

    public String getHexPriKey() {
        return Hex.toHexString(priKey);
    }

    public String getHexPubKey() {
        return Hex.toHexString(pubKey);
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    /**
     * vite_ followed by the hex of blake2b-160 of the public key and of its blake2b-40 checksum.
     */
    public String getHexAddress() {
        // The 20-byte body, then its 5-byte checksum: after the prefix come 40 + 10 hex
        // characters, 55 characters in all.
        byte[] address = ViteWalletHelper.digest(20, pubKey);
        return "vite_" + Hex.toHexString(address) + Hex.toHexString(ViteWalletHelper.digest(5, address));
    }
}
