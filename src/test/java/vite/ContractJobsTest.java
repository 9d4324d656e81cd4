/*
 * Runs the StakeDemo entry points and ViteJ queries against the node that the base class sets up.
 * Each test checks the text the demo prints, such as "suc!" or "failed!", and then the node state
 * through queries. The tests cover staking and quota, producer registration, voting, rewards,
 * token pages, rounds, contract data and dex funds. Helpers such as printed, lastLine, viteJ and
 * INDEX0 come from the base class.
 */
package vite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.junit.Test;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.CallContractState;
import vite.protocol.core.methods.response.ContractInput;
import vite.protocol.core.methods.response.StakeDetailListResult;
import vite.protocol.core.methods.response.StakeListResult;
import vite.protocol.core.methods.response.SuperNodeRoundInfo;
import vite.protocol.core.methods.response.VoteInfo;
import vite.tx.SuperNodeContract;

/**
 * StakeDemo and its public calls, and the queries of tokens, rounds, rewards, contracts and dex
 * funds.
 */
public class ContractJobsTest extends StandInTest {

    static final String CONTRACT = "vite_7cba2e017461721cd027683dcf9cccfdb0ab4adc3ed61befe6";

    /**
     * Returns the vote count of the first candidate with this name, or null when no candidate has
     * it.
     */
    static String votesFor(ViteJ viteJ, String name) {
        for (VoteInfo info : viteJ.currentVoteInfosReq().send().getCurrentVoteInfo()) {
            if (info.name.equals(name)) {
                return info.voteNum;
            }
        }
        return null;
    }

    @Test
    public void stakeDemoStakesAndTheStakeGivesQuota() throws Exception {
        String out = printed(() -> StakeDemo.main(new String[0]));
        // The output must end with a 64-hex-character block hash line and then "suc!".
        assertTrue(out.matches("(?s).*\n[0-9a-f]{64}\nsuc!\n"));
        ViteJ viteJ = viteJ();
        StakeListResult.StakeInfo stake = viteJ.stakeListReq(INDEX0, null, 0).send().getStakeList().getList().get(0);
        assertEquals("134000000000000000000", stake.getAmount());
        assertEquals(INDEX0, stake.getBeneficialAddr());
        StakeDetailListResult detail = viteJ.stakeDetailListByAddressReq(INDEX0, 0, 10).send().getStakeDetailList();
        assertEquals("134000000000000000000", detail.getTotalPledgeAmount());
        assertEquals(1, detail.getTotalCount());
        assertEquals("134000000000000000000", viteJ.accountQuotaReq(INDEX0).send().getResult().getString("pledgeAmount"));
        AccountBlock next = viteJ.latestAccountBlockReq(INDEX0).send().getAccountBlock();
        // Set to a send so the node rates the account's next send. The empty difficulty shows that
        // the stake gives enough quota to skip PoW, the same case Transfer.send checks.
        next.blockType = 2;
        assertEquals("", viteJ.poWDifficultyReq(next).send().getResult().getString("difficulty"));
    }

    @Test
    public void registerTakesANameOnce() throws Exception {
        assertEquals("suc!", lastLine(StakeDemo::Register));
        assertEquals("0", votesFor(viteJ(), "sbp.test"));
        // The same name cannot be registered twice.
        assertEquals("failed!", lastLine(StakeDemo::Register));
    }

    @Test
    public void voteCountsUntilCancelled() throws Exception {
        ViteJ viteJ = viteJ();
        assertEquals("suc!", lastLine(StakeDemo::Vote));
        assertEquals("1", votesFor(viteJ, "V666.fun"));
        assertEquals("suc!", lastLine(StakeDemo::cancelVote));
        assertEquals("0", votesFor(viteJ, "V666.fun"));
        // Cancelling with no vote in place fails.
        assertEquals("failed!", lastLine(StakeDemo::cancelVote));
        String priKey = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0).getHexPriKey();
        String hash = SuperNodeContract.voteSuperNode(viteJ, "nobody", priKey).getHash();
        // The send to an unknown candidate is still accepted. The contract's receive marks it
        // failed, so checkCallContractState returns FAILED.
        assertEquals(CallContractState.FAILED, SuperNodeContract.checkCallContractState(viteJ, hash));
    }

    @Test
    public void rewardWithdrawsTheAvailableReward() throws Exception {
        ViteJ viteJ = viteJ();
        assertEquals("2000000000000000000", viteJ.availableRewardReq("V666.fun").send().getResult().getString("totalReward"));
        assertEquals("suc!", lastLine(StakeDemo::rewardForSBP));
        // After the withdrawal no reward blocks are left.
        assertEquals(0, viteJ.availableRewardReq("V666.fun").send().getResult().getIntValue("blockNum"));
        assertTrue(viteJ.availableRewardReq("nobody").send().hasError());
    }

    @Test
    public void tokenPagesAndRoundStats() {
        ViteJ viteJ = viteJ();
        assertEquals("VX", viteJ.tokenInfoListReq(0, 2).send().getTokenList().get(0).getTokenSymbol());
        // Page 1 of size 1 is the second token, so the order is stable across page sizes.
        assertEquals("VCP", viteJ.tokenInfoListReq(1, 1).send().getTokenList().get(0).getTokenSymbol());
        assertEquals(Long.valueOf(3), viteJ.countTokenInfoListReq().send().countTokenList());
        DateTimeZone zone = DateTimeZone.getDefault();
        // The default zone is changed for this call only and restored in finally, so other tests
        // keep their zone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try {
            // The argument is in milliseconds, so the seconds value is multiplied by 1000.
            assertEquals(Long.valueOf(117696), viteJ.roundByTimeReq((1558411200L + 8827249) * 1000).send().getResult());
        } finally {
            DateTimeZone.setDefault(zone);
        }
        // The range includes both ends, so it gives two rounds.
        List<SuperNodeRoundInfo> rounds = viteJ.periodSBPStatsReq(117696, 117697).send().getRoundList();
        assertEquals(1, rounds.get(0).getStats().get("V666.fun").getBlockNum());
        assertEquals(0, rounds.get(1).getStats().get("V666.fun").getBlockNum());
    }

    @Test
    public void contractQueriesAndDexFunds() {
        ViteJ viteJ = viteJ();
        assertEquals("00000000000000000002", viteJ.contractInfoReq(CONTRACT).send().getResult().getString("gid"));
        ContractInput input = new ContractInput();
        input.gid = "00000000000000000002";
        input.confirmTime = 2;
        input.code = "6080";
        // The create data is checked as base64 text from the gid, confirmTime and hex code.
        assertEquals("AAAAAAAAAAAAAgECYIA=", viteJ.contractCreateInfoReq(input).send().getResult());
        assertEquals("51f4348a7b1d5479dadf4f19039ccd8fcc356f3e218bca150d4b0b368f32c2d2",
                viteJ.contractCreatBlockReq(CONTRACT).send().getAccountBlock().getHash());
        // The sender from the ledger tests holds two funds.
        assertEquals(2, viteJ.dexUserFundsByPageReq(LedgerJobsTest.SENDER, null, 0).send().getResult().getJSONArray("fundInfo").size());
    }
}
