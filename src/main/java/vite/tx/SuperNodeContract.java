/*
 * Sends the four calls of the consensus contract through CallContract. Each call passes amount "0"
 * and puts SNAPSHOT_GID first, and its other arguments follow the order of the matching ABI
 * inputs. The string arguments go into the tail of the data after the head words.
 */
package vite.tx;

import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.SendTransactionRes;

/**
 * Registers block producers, votes for them and withdraws their rewards, in the consensus group
 * of the block producers.
 */
public class SuperNodeContract extends CallContract {

    private static String abi = "[" +
            "{\"type\": \"function\", \"name\": \"Register\", \"inputs\": [{\"name\": \"gid\", \"type\": \"gid\"}, {\"name\": \"name\", \"type\": \"string\"}, {\"name\": \"nodeAddr\", \"type\": \"address\"}]}," +
            "{\"type\": \"function\", \"name\": \"Vote\", \"inputs\": [{\"name\": \"gid\", \"type\": \"gid\"}, {\"name\": \"nodeName\", \"type\": \"string\"}]}," +
            "{\"type\": \"function\", \"name\": \"CancelVote\", \"inputs\": [{\"name\": \"gid\", \"type\": \"gid\"}]}," +
            "{\"type\": \"function\", \"name\": \"Reward\", \"inputs\": [{\"name\": \"gid\", \"type\": \"gid\"}, {\"name\": \"name\", \"type\": \"string\"}, {\"name\": \"beneficialAddr\", \"type\": \"address\"}]}" +
            "]";

    private final static String CONSENSUS_ADDRESS = "vite_0000000000000000000000000000000000000004d28108e76b";

    /**
     * 20 hex characters, which encode to the 10-byte gid word of each call.
     */
    private final static String SNAPSHOT_GID = "00000000000000000001";

    public static SendTransactionRes register(ViteJ viteJ, String name, String nodeAddr, String priKey) {
        // Example data: a 4-byte selector, a 96-byte head (gid, name offset 96, address), then the
        // name's length word and its padded bytes.
        return callContract(viteJ, abi, CONSENSUS_ADDRESS, "Register", "0", priKey, SNAPSHOT_GID, name, nodeAddr);
    }

    public static SendTransactionRes voteSuperNode(ViteJ viteJ, String name, String priKey) {
        return callContract(viteJ, abi, CONSENSUS_ADDRESS, "Vote", "0", priKey, SNAPSHOT_GID, name);
    }

    public static SendTransactionRes cancelVoteSuperNode(ViteJ viteJ, String priKey) {
        // CancelVote has only the gid, so its data is 4 + 32 = 36 bytes.
        return callContract(viteJ, abi, CONSENSUS_ADDRESS, "CancelVote", "0", priKey, SNAPSHOT_GID);
    }

    /**
     * The name and beneficiary follow the gid in the order of the Reward inputs.
     */
    public static SendTransactionRes rewardForSBP(ViteJ viteJ, String name, String beneficialAddr, String priKey) {
        return callContract(viteJ, abi, CONSENSUS_ADDRESS, "Reward", "0", priKey, SNAPSHOT_GID, name, beneficialAddr);
    }
}
