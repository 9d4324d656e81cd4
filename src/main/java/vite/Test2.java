/*
 * Sends ten zero-amount transfers from the index 1 key to the index 0 key, one per second, each
 * tagged "test" plus the loop counter. It then receives the index 0 key's unreceived blocks.
 * receiveBlocksByAddress makes a single query for up to length unreceived blocks and receives each
 * block by hash. It records every outcome in ReceiveState, grouped by token id. main prints
 * per-token failure counts if any receive failed, and success counts otherwise.
 */
package vite;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.request.ReceiveTransactionReq;
import vite.protocol.core.methods.request.SendTransactionReq;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.AccountBlockListRes;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.tx.Transfer;

public class Test2 {

    public static void main(String[] args) throws IOException, DecoderException {

        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);
        Key key1 = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1);

        // The one-second sleep comes before each send, so the first transfer also waits.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(1000);
            } catch (Exception ignore) {

            }
            SendTransactionReq.Builder builder = new SendTransactionReq.Builder();
            // Amount "0" still makes a send block the receiver must receive, which is what the
            // receive step below works through.
            builder.fromAddress(key1.getHexAddress()).toAddress(key.getHexAddress()).tokenId("tti_5649544520544f4b454e6e40")
                    .amount("0").needPow(true).priKey(key1.getHexPriKey()).data("test"+i);
            // A failed send is printed and the loop moves on to the next counter.
            SendTransactionRes sendTxRes = Transfer.sendRawTransaction(viteJ, builder.build());
            if (sendTxRes.hasError()) {
                System.out.println(sendTxRes.getError().getMessage());
            } else {
                System.out.println(sendTxRes.getHash());
            }
        }


        ReceiveState receiveState = receiveBlocksByAddress(viteJ, key.getHexAddress(), key.getHexPriKey(), 20);
        // When even one block fails, only failure counts are printed, and the successes in that
        // run are not reported.
        if (receiveState.hasError()) {
            System.err.println("failed:" + JSONObject.toJSONString(receiveState.getFailedCount()));
        } else {
            System.out.println("success:" + JSONObject.toJSONString(receiveState.getSuccessCount()));
        }
    }


    /**
     * Throws a RuntimeException if the query fails. Failures of individual receives are recorded
     * in the result and never thrown.
     */
    public static ReceiveState receiveBlocksByAddress(ViteJ viteJ, String address, String priKey, int length) {
        ReceiveState receiveState = new ReceiveState();

        // 0 and length are passed as the query's range arguments. This is the only query, so the
        // method handles no more than what this one response returns.
        AccountBlockListRes accountBlockListRes = viteJ.unreceivedBlocksByAddressReq(address, 0, length).send();
        if (accountBlockListRes.hasError()) {
            throw new RuntimeException("query receive blocks failed" + accountBlockListRes.getError().getMessage());
        }

        List<AccountBlock> accountBlocks = accountBlockListRes.getAccountBlockList();

        // A null list returns an empty state: hasError is false and both count maps are empty.
        if (accountBlocks == null) {
            return receiveState;
        }

        for (int i = 0; i < accountBlocks.size(); i++) {
            AccountBlock accountBlock = accountBlocks.get(i);
            ReceiveTransactionReq.Builder receiveTxReq = new ReceiveTransactionReq.Builder();
            // Receives are sent with needPOW false.
            receiveTxReq.hash(accountBlock.getHash()).privKey(priKey).needPOW(false);
            SendTransactionRes sendTransactionRes = Transfer.receiveTransactionByHash(viteJ, receiveTxReq.build());

            // A failed receive does not stop the loop; the next block is still tried.
            if (sendTransactionRes.hasError()) {
                receiveState.addFailed(accountBlock, sendTransactionRes);
            } else {
                receiveState.addSuc(accountBlock, sendTransactionRes);
            }
            try {
                // Waits 100 ms between receives, so each request is sent only after the previous
                // one has returned.
                Thread.sleep(100);
            } catch (Exception ignore) {

            }
        }

        return receiveState;
    }

    /**
     * Four maps keyed by token id. For each outcome, a request map holds the account blocks and
     * the matching response map holds the responses. Both are appended in the same call, so index
     * i in one pairs with index i in the other.
     */
    public static class ReceiveState {
        private Map<String, List<AccountBlock>> failedRequestMap = new HashMap<>();

        private Map<String, List<AccountBlock>> successRequestMap = new HashMap<>();

        private Map<String, List<SendTransactionRes>> failedResMap = new HashMap<>();

        private Map<String, List<SendTransactionRes>> successResMap = new HashMap<>();



        /**
         * Turns true once addFailed has run at least once, because entries are only ever added.
         */
        public boolean hasError() {
            if (failedRequestMap.size() > 0) {
                return true;
            }
            return false;
        }

        /**
         * Maps each token id to its number of failed blocks. For example, two failed blocks of one
         * token give that token id mapped to 2.
         */
        public Map<String, Integer> getFailedCount() {
            Map<String, Integer> resultMap = new HashMap<>();
            for (Map.Entry<String, List<AccountBlock>> entry : failedRequestMap.entrySet()) {
                resultMap.put(entry.getKey(), entry.getValue().size());
            }
            return resultMap;

        }

        public Map<String, Integer> getSuccessCount() {
            Map<String, Integer> resultMap = new HashMap<>();
            for (Map.Entry<String, List<AccountBlock>> entry : successRequestMap.entrySet()) {
                resultMap.put(entry.getKey(), entry.getValue().size());
            }
            return resultMap;
        }

        /**
         * Creates each token's list on first use, then appends, so the same token accumulates in
         * one list.
         */
        public void addSuc(AccountBlock accountBlock,SendTransactionRes sendTransactionRes) {
            if (!successRequestMap.containsKey(accountBlock.getTokenId())) {
                successRequestMap.put(accountBlock.getTokenId(), new ArrayList<>());
            }
            List<AccountBlock> list = successRequestMap.get(accountBlock.getTokenId());
            list.add(accountBlock);


            if (!successResMap.containsKey(accountBlock.getTokenId())) {
                successResMap.put(accountBlock.getTokenId(), new ArrayList<>());
            }
            List<SendTransactionRes> reslist = successResMap.get(accountBlock.getTokenId());
            reslist.add(sendTransactionRes);
        }

        /**
         * Mirrors addSuc for the two failure maps.
         */
        public void addFailed(AccountBlock accountBlock, SendTransactionRes sendTransactionRes) {
            if (!failedRequestMap.containsKey(accountBlock.getTokenId())) {
                failedRequestMap.put(accountBlock.getTokenId(), new ArrayList<>());
            }
            List<AccountBlock> list = failedRequestMap.get(accountBlock.getTokenId());
            list.add(accountBlock);


            if (!failedResMap.containsKey(accountBlock.getTokenId())) {
                failedResMap.put(accountBlock.getTokenId(), new ArrayList<>());
            }
            List<SendTransactionRes> reslist = failedResMap.get(accountBlock.getTokenId());
            reslist.add(sendTransactionRes);
        }

    }
}
