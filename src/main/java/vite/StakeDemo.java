/*
 * Holds demo calls against the super node and stake contracts, each signed with a key derived from
 * mnemonic words. Each method builds its own client and submits one contract transaction. It
 * prints either the error or the transaction hash, then polls checkCallContractState with that
 * hash. Polling ends on FAILED, which prints "failed!" and returns, or on SUC, which prints
 * "suc!". main runs only getQuota.
 */
package vite;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.CallContractState;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.tx.StakeContract;
import vite.tx.SuperNodeContract;

public class StakeDemo {
    public static void main(String[] args) throws IOException, DecoderException {
        getQuota();
    }

    /**
     * Votes for the super node named "V666.fun", signed with the key at mnemonic index 0.
     */
    public static void Vote() {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);

        SendTransactionRes sendTransactionRes = SuperNodeContract.voteSuperNode(viteJ, "V666.fun", key.getHexPriKey());

        // An error is only printed; the method still goes on to poll with whatever hash the
        // response carries.
        if (sendTransactionRes.hasError()) {
            System.err.println(sendTransactionRes.getError().getMessage());

        } else {
            System.out.println(sendTransactionRes.getHash());
        }

        String hash = sendTransactionRes.getHash();

        // The loop has no retry limit. A state that matches none of the three branches loops again
        // at once without sleeping.
        while (true) {
            CallContractState callContractState = SuperNodeContract.checkCallContractState(viteJ, hash);
            if (callContractState.equals(CallContractState.FAILED)) {
                System.out.println("failed!");
                return;
            } else if (callContractState.equals(CallContractState.SUC)) {
                break;
            } else if (callContractState.equals(CallContractState.PENDING)) {
                try {
                    // Waits 100 ms between status checks. An interrupt is swallowed and polling
                    // simply continues.
                    Thread.sleep(100);
                } catch (Exception ignore) {

                }
            }
        }

        System.out.println("suc!");
    }


    /**
     * Cancels the current super node vote of the index 0 key, so unlike Vote it takes no node
     * name.
     */
    public static void cancelVote() {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);

        // Same submit-then-poll flow as Vote.
        SendTransactionRes sendTransactionRes = SuperNodeContract.cancelVoteSuperNode(viteJ, key.getHexPriKey());

        if (sendTransactionRes.hasError()) {
            System.err.println(sendTransactionRes.getError().getMessage());

        } else {
            System.out.println(sendTransactionRes.getHash());
        }

        String hash = sendTransactionRes.getHash();

        while (true) {
            CallContractState callContractState = SuperNodeContract.checkCallContractState(viteJ, hash);
            if (callContractState.equals(CallContractState.FAILED)) {
                System.out.println("failed!");
                return;
            } else if (callContractState.equals(CallContractState.SUC)) {
                break;
            } else if (callContractState.equals(CallContractState.PENDING)) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {

                }
            }
        }

        System.out.println("suc!");
    }

    /**
     * Requests the reward for "V666.fun" and passes the signer's own address as the second address
     * argument.
     */
    public static void rewardForSBP() {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);

        SendTransactionRes sendTransactionRes = SuperNodeContract.rewardForSBP(viteJ, "V666.fun",key.getHexAddress(), key.getHexPriKey());

        if (sendTransactionRes.hasError()) {
            System.err.println(sendTransactionRes.getError().getMessage());

        } else {
            System.out.println(sendTransactionRes.getHash());
        }

        String hash = sendTransactionRes.getHash();

        while (true) {
            CallContractState callContractState = SuperNodeContract.checkCallContractState(viteJ, hash);
            if (callContractState.equals(CallContractState.FAILED)) {
                System.out.println("failed!");
                return;
            } else if (callContractState.equals(CallContractState.SUC)) {
                break;
            } else if (callContractState.equals(CallContractState.PENDING)) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {

                }
            }
        }

        System.out.println("suc!");
    }

    /**
     * Registers "sbp.test" with the address of the key at mnemonic index 1 as the address
     * argument. The transaction is signed and sent by the key at index 0.
     */
    public static void Register() {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);
        Key key1 = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1);

        // The two keys come from the same mnemonic at different indexes, so one wallet supplies
        // both addresses.
        SendTransactionRes sendTransactionRes = SuperNodeContract.register(viteJ, "sbp.test",  key1.getHexAddress(), key.getHexPriKey());

        if (sendTransactionRes.hasError()) {
            System.err.println(sendTransactionRes.getError().getMessage());

        } else {
            System.out.println(sendTransactionRes.getHash());
        }

        String hash = sendTransactionRes.getHash();

        while (true) {
            CallContractState callContractState = SuperNodeContract.checkCallContractState(viteJ, hash);
            if (callContractState.equals(CallContractState.FAILED)) {
                System.out.println("failed!");
                return;
            } else if (callContractState.equals(CallContractState.SUC)) {
                break;
            } else if (callContractState.equals(CallContractState.PENDING)) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {

                }
            }
        }

        System.out.println("suc!");
    }


    /**
     * Stakes through StakeContract for the signer's own address, then polls the result with the
     * same SuperNodeContract status check the other methods use.
     */
    public static void getQuota() {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);

        // The amount is a decimal string in the smallest unit. With the 18 decimals printed in
        // AccountBlockParserDemo, 134000000000000000000 is 134 tokens.
        SendTransactionRes sendTransactionRes = StakeContract.getQuota(viteJ,  "134000000000000000000", key.getHexAddress(), key.getHexPriKey());
        if (sendTransactionRes.hasError()) {
            System.err.println(sendTransactionRes.getError().getMessage());

        } else {
            System.out.println(sendTransactionRes.getHash());
        }

        String hash = sendTransactionRes.getHash();
        // Of the five methods, only this one stops on a null hash before polling; the others pass
        // it straight to checkCallContractState.
        if (hash == null) {
            throw new RuntimeException("hash is null");
        }

        while (true) {
            CallContractState callContractState = SuperNodeContract.checkCallContractState(viteJ, hash);
            if (callContractState.equals(CallContractState.FAILED)) {
                System.out.println("failed!");
                return;
            } else if (callContractState.equals(CallContractState.SUC)) {
                break;
            } else if (callContractState.equals(CallContractState.PENDING)) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {

                }
            }
        }

        System.out.println("suc!");
    }

}
