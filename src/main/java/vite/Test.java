/*
 * Derives a key pair from mnemonic words at index 0 and prints its public key, address and hex
 * fields. It rebuilds a second Key from the hex private key so both can be printed and compared.
 * It then receives the send block with a fixed hash through Transfer and prints the new hash or
 * the error.
 */
package vite;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.request.ReceiveTransactionReq;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.tx.Transfer;

public class Test {

    public static void main(String[] args) throws IOException, DecoderException {

        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);
        String pubKey = Key.getPubKeyBase64FromPrivateKey(key.getHexPriKey());
        Base64 base64 = new Base64();
        // Prints the Base64 of the raw public key bytes next to the static helper's Base64 output,
        // so the two derivations can be compared side by side.
        System.out.println(base64.encodeAsString(key.getPubKey()) + " " + pubKey);

        String address = Key.getAddressFromPrivateKey(key.getHexPriKey());
        System.out.println(address);
        // Key.build takes only the hex private key, and the three lines below show what it derives
        // from it.
        Key key1 = Key.build(key.getHexPriKey());
        System.out.println( key1.getHexPubKey());
        System.out.println(key1.getHexPriKey());

        System.out.println(key1.getHexAddress());

        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        ReceiveTransactionReq.Builder receiveTxReq = new ReceiveTransactionReq.Builder();
        // This receive sets needPOW true, unlike the receive loop in Test2, which passes false.
        receiveTxReq.hash("bbfc8997090c264fe36c7c9fa4f830c4bfec9589d900725a10c84633852f2f5b").needPOW(true).privKey(key.getHexPriKey());
        System.out.println(Key.getPubKeyBase64FromPrivateKey(key.getHexPriKey()));

        SendTransactionRes sendTransactionRes = Transfer.receiveTransactionByHash(viteJ, receiveTxReq.build());
        if (sendTransactionRes.hasError()) {
            System.out.println(sendTransactionRes.getError().getMessage());
        } else {
            System.out.println(sendTransactionRes.getHash());
        }
    }

}
