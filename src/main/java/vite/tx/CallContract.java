/*
 * Encodes a contract method call as transaction data and checks whether the contract accepted a
 * call. callContract fills a CallContractReq, sets its data from encodeFunctionCall and hands it
 * to Transfer.sendRawTransaction, which signs and submits it. checkCallContractState reads the
 * send block by hash and, once the contract has received it, the receive block.
 */
package vite.tx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import vite.crypto.bean.Key;
import vite.crypto.utils.ViteWalletHelper;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.request.CallContractReq;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.CallContractState;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.utils.BytesUtils;

/**
 * Calls to contracts: the call is encoded into the data of a send, which goes through Transfer.
 */
public class CallContract {

    /**
     * callContract always pays in this token, whatever the contract.
     */
    protected static final String VITE_TOKEN_ID = "tti_5649544520544f4b454e6e40";

    /**
     * Calls methodName of abi at toAddress with params, paying amount of VITE_TOKEN_ID.
     */
    protected static SendTransactionRes callContract(ViteJ viteJ, String abi, String toAddress, String methodName, String amount, String priKey, Object... params) {
        CallContractReq.Builder callContractBuilder = new CallContractReq.Builder();
        // The from address is derived from priKey, so the sender always matches the signing key.
        // needPow is fixed to true, so Transfer always asks the node for a difficulty.
        callContractBuilder.abi(abi)
                .methodName(methodName)
                .params(Arrays.asList(params))
                .fromAddress(Key.build(priKey).getHexAddress())
                .toAddress(toAddress)
                .tokenId(VITE_TOKEN_ID)
                .amount(amount)
                .needPow(true)
                .priKey(priKey);
        CallContractReq req = callContractBuilder.build();
        // Set after build because the encoding reads abi, methodName and params back from the
        // request.
        req.setData(encodeFunctionCall(req.getAbi(), req.getMethodName(), req.getParams()));
        return Transfer.sendRawTransaction(viteJ, req);
    }

    /**
     * The first 4 bytes of blake2b-256 of "Name(type1,type2)", then a 32-byte word per argument.
     * A string's word is the offset of its length word and bytes, which follow all the words.
     */
    public static byte[] encodeFunctionCall(String abi, String methodName, List<Object> params) {
        // The loop keeps the last matching entry, so when names repeat, the last one's inputs are
        // used.
        JSONArray inputs = null;
        for (Object entry : JSONArray.parseArray(abi)) {
            if (methodName.equals(((JSONObject) entry).getString("name"))) {
                inputs = ((JSONObject) entry).getJSONArray("inputs");
            }
        }
        StringBuilder signature = new StringBuilder(methodName).append('(');
        byte[] head = new byte[0];
        byte[] tail = new byte[0];
        // Arguments pair with inputs by position; params needs at least inputs.size() entries, and
        // any extra entries are ignored.
        for (int i = 0; i < inputs.size(); i++) {
            String type = inputs.getJSONObject(i).getString("type");
            // Every argument is handled as text, so numbers and booleans may be passed as objects
            // or strings.
            String value = String.valueOf(params.get(i));
            signature.append(i > 0 ? "," : "").append(type);
            byte[] word;
            if (type.equals("address")) {
                // 21 bytes, padded on the left to 32 below.
                word = ViteWalletHelper.generateRealByteAddress(value);
            } else if (type.equals("tokenId")) {
                // Skips the four-character prefix and keeps 20 hex characters, which give 10
                // bytes.
                word = Hex.decode(value.substring(4, 24));
            } else if (type.equals("gid")) {
                // A gid such as "00000000000000000001" decodes to 10 bytes.
                word = Hex.decode(value);
            } else if (type.equals("bool")) {
                word = new byte[]{(byte) (Boolean.parseBoolean(value) ? 1 : 0)};
            } else if (type.equals("string")) {
                // The offset counts from the start of the head. Example: Register has 3 inputs, so
                // the head is 96 bytes, and with an empty tail the string's offset is 96.
                word = BigIntegers.asUnsignedByteArray(32, BigInteger.valueOf(32L * inputs.size() + tail.length));
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                tail = BytesUtils.byteMerger(tail, BigIntegers.asUnsignedByteArray(32, BigInteger.valueOf(bytes.length)));
                // Rounds the bytes up to whole words: "sbp.test" has 8 bytes and takes 32, so its
                // tail is a length word of 8 plus 32 bytes. An empty string adds only its length
                // word.
                tail = BytesUtils.byteMerger(tail, Arrays.copyOf(bytes, (bytes.length + 31) / 32 * 32));
            } else {
                // Any other type is read as a decimal integer in one 32-byte word; BouncyCastle
                // throws if the value needs more than 32 bytes.
                word = BigIntegers.asUnsignedByteArray(32, new BigInteger(value));
            }
            // Zero bytes on the left fill each shorter word to 32.
            head = BytesUtils.byteMerger(head, BytesUtils.byteMerger(new byte[32 - word.length], word));
        }
        // For example, the text hashed for Vote is "Vote(gid,string)".
        byte[] selector = Arrays.copyOf(ViteWalletHelper.digest(32, signature.append(')').toString().getBytes(StandardCharsets.UTF_8)), 4);
        // For Vote with "V666.fun": 4 selector bytes, a 64-byte head and a 64-byte tail make 132
        // bytes.
        return BytesUtils.byteMerger(selector, BytesUtils.byteMerger(head, tail));
    }

    /**
     * PENDING until the contract has received the call; then the result byte of the receive
     * block's data, after the 32-byte send hash, tells SUC (0) from FAILED.
     */
    public static CallContractState checkCallContractState(ViteJ viteJ, String hash) {
        AccountBlock send = viteJ.accountBlockByHashReq(hash).send().getAccountBlock();
        // A null block means the node does not know the hash yet; a missing receive hash means the
        // contract has not handled the call.
        if (send == null || send.receiveBlockHash == null) {
            return CallContractState.PENDING;
        }
        AccountBlock receive = viteJ.accountBlockByHashReq(send.receiveBlockHash).send().getAccountBlock();
        // Any nonzero result byte counts as FAILED.
        return Base64.decode(receive.data)[32] == 0 ? CallContractState.SUC : CallContractState.FAILED;
    }
}
