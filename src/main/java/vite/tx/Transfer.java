/*
 * Builds send (type 2) and receive (type 4) account blocks and submits them. sendRawTransaction
 * and receiveTransactionByHash fill the fields of each type. The private send links the block to
 * the account's latest block, asks the node for PoW if wanted, hashes and signs it with ed25519,
 * and posts it. hash sets the byte layout that the signature covers. Any node error met on the way
 * comes back through failed as the result.
 */
package vite.tx;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import vite.crypto.bean.Key;
import vite.crypto.utils.ViteWalletHelper;
import vite.protocol.ViteJ;
import vite.protocol.core.Response;
import vite.protocol.core.methods.request.ReceiveTransactionReq;
import vite.protocol.core.methods.request.SendTransactionReq;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.AccountBlockRes;
import vite.protocol.core.methods.response.PowDifficultyRes;
import vite.protocol.core.methods.response.PowNonceRes;
import vite.protocol.core.methods.response.SendTransactionRes;

/**
 * Sends and receives: both build an account block that goes out through the same send path.
 */
public class Transfer {

    /**
     * Previous hash of an account's first block: 32 zero bytes once decoded.
     */
    private static final String EMPTY_HASH = "0000000000000000000000000000000000000000000000000000000000000000";

    public static SendTransactionRes sendRawTransaction(ViteJ viteJ, SendTransactionReq req) {
        AccountBlock block = new AccountBlock();
        block.blockType = 2;
        block.accountAddress = req.getFromAddress();
        block.toAddress = req.getToAddress();
        block.tokenId = req.getTokenId();
        block.amount = req.getAmount();
        // Base64 here; hash decodes it again, and a null value leaves data out of the hash.
        block.data = req.getData() == null ? null : Base64.toBase64String(req.getData());
        return send(viteJ, block, req.getPriKey(), req.isNeedPow());
    }

    public static SendTransactionRes receiveTransactionByHash(ViteJ viteJ, ReceiveTransactionReq req) {
        AccountBlock block = new AccountBlock();
        block.blockType = 4;
        // The receiving account is derived from the key, so only its own sends can be received
        // with it.
        block.accountAddress = Key.build(req.getPrivKey()).getHexAddress();
        block.fromBlockHash = req.getHash();
        return send(viteJ, block, req.getPrivKey(), req.isNeedPOW());
    }

    /**
     * Puts the block after the account's latest block, adds PoW when the node asks for it, then
     * hashes, signs and sends it. An error of any of these calls is the result.
     */
    private static SendTransactionRes send(ViteJ viteJ, AccountBlock block, String priKey, boolean needPow) {
        // Must run first: the height and prevHash come from this block.
        AccountBlockRes latest = viteJ.latestAccountBlockReq(block.accountAddress).send();
        if (latest.hasError()) {
            return failed(latest);
        }
        AccountBlock prev = latest.getAccountBlock();
        // A latest block of height 7 gives height 8; with no block the height is 1 and prevHash is
        // EMPTY_HASH.
        block.height = prev == null ? 1 : prev.height + 1;
        block.prevHash = prev == null ? EMPTY_HASH : prev.hash;
        // The fee is always "0" and is still hashed as a 32-byte word.
        block.fee = "0";
        block.publicKey = Key.getPubKeyBase64FromPrivateKey(priKey);
        if (needPow) {
            // The block goes to the node unhashed and unsigned; only the fields set so far matter.
            PowDifficultyRes difficultyRes = viteJ.poWDifficultyReq(block).send();
            if (difficultyRes.hasError()) {
                return failed(difficultyRes);
            }
            String difficulty = difficultyRes.getResult().getString("difficulty");
            // With no difficulty, difficulty and nonce stay null and hash uses 8 zero bytes for
            // the nonce.
            if (difficulty != null && !difficulty.isEmpty()) {
                // The nonce depends on the address and prevHash, so it is valid only for this
                // position in the chain.
                PowNonceRes nonceRes = viteJ.poWNonceReq(block.accountAddress, block.prevHash, difficulty).send();
                if (nonceRes.hasError()) {
                    return failed(nonceRes);
                }
                block.difficulty = difficulty;
                block.nonce = nonceRes.getResult();
            }
        }
        // Must come after the nonce is set because the nonce is hashed; difficulty is not part of
        // the hash.
        byte[] hash = hash(block);
        block.hash = Hex.toHexString(hash);
        Ed25519Signer signer = new Ed25519Signer();
        // The key is the hex seed; the signature covers the 32-byte hash, not the raw fields.
        signer.init(true, new Ed25519PrivateKeyParameters(Hex.decode(priKey), 0));
        signer.update(hash, 0, hash.length);
        block.signature = Base64.toBase64String(signer.generateSignature());

        SendTransactionRes res = viteJ.sendRawTransactionReq(block).send();
        // Set from the local hash even when the node replies with an error.
        res.setHash(block.hash);
        return res;
    }

    /**
     * Copies only the error, so hash stays null on these early failures.
     */
    private static SendTransactionRes failed(Response<?> response) {
        SendTransactionRes res = new SendTransactionRes();
        res.setError(response.getError());
        return res;
    }

    /**
     * Blake2b-256 of the block's fields in the node's order.
     */
    static byte[] hash(AccountBlock block) {
        // Enough room: a send writes at most 1+32+8+21+21+32+10+32+32+8 = 197 bytes and a receive
        // 166.
        ByteBuffer buf = ByteBuffer.allocate(256);
        // ByteBuffer is big-endian, so the height is written as 8 bytes, most significant first.
        buf.put((byte) block.blockType).put(Hex.decode(block.prevHash)).putLong(block.height)
                .put(ViteWalletHelper.generateRealByteAddress(block.accountAddress));
        if (block.blockType == 2) {
            // Amount as a 32-byte unsigned word; tokenId as 10 bytes after its four-character
            // prefix.
            buf.put(ViteWalletHelper.generateRealByteAddress(block.toAddress))
                    .put(BigIntegers.asUnsignedByteArray(32, new BigInteger(block.amount)))
                    .put(Hex.decode(block.tokenId.substring(4, 24)));
        } else {
            buf.put(Hex.decode(block.fromBlockHash));
        }
        if (block.data != null) {
            // The data goes in as its 32-byte blake2b digest, not as raw bytes.
            buf.put(ViteWalletHelper.digest(32, Base64.decode(block.data)));
        }
        buf.put(BigIntegers.asUnsignedByteArray(32, new BigInteger(block.fee)))
                .put(block.nonce == null ? new byte[8] : Base64.decode(block.nonce));
        // Only the bytes written are hashed, not the unused rest of the buffer.
        return ViteWalletHelper.digest(32, Arrays.copyOf(buf.array(), buf.position()));
    }
}
