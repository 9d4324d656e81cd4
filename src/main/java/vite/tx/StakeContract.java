/*
 * Stakes tokens for quota by calling Pledge on the staking contract through CallContract. The ABI
 * holds only Pledge, with one address input, so the data is a 4-byte selector plus one 32-byte
 * word, 36 bytes in all.
 */
package vite.tx;

import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.SendTransactionRes;

/**
 * Stakes for quota.
 */
public class StakeContract extends CallContract {

    private static String abi = "[{\"type\": \"function\", \"name\": \"Pledge\", \"inputs\": [{\"name\": \"beneficial\", \"type\": \"address\"}]}]";

    private final static String STAKE_ADDRESS = "vite_0000000000000000000000000000000000000003f6af7459b9";

    /**
     * Stakes amount (smallest units) so that beneficialAddress gets quota.
     */
    public static SendTransactionRes getQuota(ViteJ viteJ, String amount, String beneficialAddress, String priKey) {
        return callContract(viteJ, abi, STAKE_ADDRESS, "Pledge", amount, priKey, beneficialAddress);
    }
}
