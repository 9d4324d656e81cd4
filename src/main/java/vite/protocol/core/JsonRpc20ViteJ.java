/*
 * Implements each ViteJ request by pairing a node JSON-RPC method name with a positional parameter
 * list and the response class to parse into, wrapped in a Request. Every Request shares the one
 * ViteService the constructor creates for the base URL. Most methods only build and return the
 * Request; contractCreatBlockReq instead sends a height-1 lookup itself and uses the result to
 * pick which Request to return. Some prepare parameters first: the difficulty request copies
 * chosen block fields into a renamed map, the nonce request hashes the address and previous hash
 * locally, and the round request formats the time as UTC+8 text.
 */
package vite.protocol.core;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import vite.crypto.utils.ViteWalletHelper;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.AccountBalancesBySnapshotHashRes;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.AccountBlockListRes;
import vite.protocol.core.methods.response.AccountBlockRes;
import vite.protocol.core.methods.response.AccountDetailRes;
import vite.protocol.core.methods.response.AccountQuotaRes;
import vite.protocol.core.methods.response.ChunkListRes;
import vite.protocol.core.methods.response.ContractCreateInfoRes;
import vite.protocol.core.methods.response.ContractInfoRes;
import vite.protocol.core.methods.response.ContractInput;
import vite.protocol.core.methods.response.DexUserFundsRes;
import vite.protocol.core.methods.response.PowDifficultyRes;
import vite.protocol.core.methods.response.PowNonceRes;
import vite.protocol.core.methods.response.RewardInfoRes;
import vite.protocol.core.methods.response.RoundRes;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.protocol.core.methods.response.SnapshotBlockHashRes;
import vite.protocol.core.methods.response.SnapshotBlockHeightRes;
import vite.protocol.core.methods.response.SnapshotBlockRes;
import vite.protocol.core.methods.response.StakeDetailListRes;
import vite.protocol.core.methods.response.StakeListRes;
import vite.protocol.core.methods.response.SuperNodeRoundInfoRes;
import vite.protocol.core.methods.response.TokenListRes;
import vite.protocol.core.methods.response.VoteRes;
import vite.protocol.http.Generator;
import vite.protocol.http.ViteService;
import vite.utils.BytesUtils;

/**
 *
 *  An {@link ViteJ} implementation using JSONRPC 2.0.
 *
 */
public class JsonRpc20ViteJ implements ViteJ {

    /**
     * Created once in the constructor and handed to every Request this instance builds, so all
     * requests go through the same service for the base URL.
     */
    private ViteService rpcViteService;

    public JsonRpc20ViteJ(String baseUrl) {
        rpcViteService = Generator.createService(ViteService.class, baseUrl);
    }

    /**
     * Get snapshot block height.
     */
    @Override
    public Request<?, SnapshotBlockHeightRes> snapshotChainHeightReq() {
        // Methods with no arguments pass an empty list, so the call carries no positional
        // parameters.
        return new Request<>("ledger_getSnapshotChainHeight",
                Collections.emptyList(), rpcViteService, SnapshotBlockHeightRes.class);
    }

    /**
     * Get the latest Account Block information.
     */
    @Override
    public Request<?, AccountBlockRes> latestAccountBlockReq(String address) {
        return new Request<>("ledger_getLatestBlock",
                Arrays.asList(address), rpcViteService, AccountBlockRes.class);
    }

    /**
     * Get the snapshot hash of the latest generated Snapshot Block.
     */
    @Override
    public Request<?, SnapshotBlockHashRes> latestSnapshotHashReq() {
        return new Request<>("ledger_getLatestSnapshotChainHash",
                Collections.emptyList(), rpcViteService, SnapshotBlockHashRes.class);
    }

    /**
     * Get detailed information of Snapshot Block by hash.
     */
    @Override
    public Request<?, SnapshotBlockRes> snapshotBlockByHashReq(String hash) {
        return new Request<>("ledger_getSnapshotBlockByHash",
                Arrays.asList(hash), rpcViteService, SnapshotBlockRes.class);
    }

    /**
     * Get detailed information of Snapshot Block by height.
     */
    @Override
    public Request<?, SnapshotBlockRes> snapshotBlockByHeightReq(long height) {
        // Arrays.asList boxes the long height, so the parameter is a Long number rather than text.
        return new Request<>("ledger_getSnapshotBlockByHeight",
                Arrays.asList(height), rpcViteService, SnapshotBlockRes.class);
    }

    /**
     * Get detailed account block information of an address at a specific height.
     */
    @Override
    public Request<?, AccountBlockRes> accountBlockByHeightReq(String address, long beginHeight) {
        // Parameters are positional, so address must stay before height; swapping them changes the
        // call.
        return new Request<>("ledger_getBlockByHeight",
                Arrays.asList(address, beginHeight), rpcViteService, AccountBlockRes.class);
    }

    /**
     * Get detailed Account Block information by hash.
     */
    @Override
    public Request<?, AccountBlockRes> accountBlockByHashReq(String hash) {
        return new Request<>("ledger_getBlockByHash",
                Arrays.asList(hash), rpcViteService, AccountBlockRes.class);
    }

    /**
     * Get the details of account blocks needed by an address using pagination.
     */
    @Override
    public Request<?, AccountBlockListRes> accountBlocksByAddressReq(String address, int index, int size) {
        return new Request<>("ledger_getBlocksByAccAddr",
                Arrays.asList(address, index, size), rpcViteService, AccountBlockListRes.class);
    }

    @Override
    public Request<?, AccountBlockListRes> accountBlockListReq(String address, String tokenId, String startHash, int limit) {
        return new Request<>("ledger_getBlocksByHashInToken",
                Arrays.asList(address, tokenId, startHash, limit), rpcViteService, AccountBlockListRes.class);
    }


    /**
     * Get account information by address.
     */
    @Override
    public Request<?, AccountDetailRes> accountInfoByAddressReq(String address) {
        return new Request<>("ledger_getAccountByAccAddr",
                Arrays.asList(address), rpcViteService, AccountDetailRes.class);
    }

    /**
     * Get snapshot chunks by number of Snapshot Blocks.
     */
    @Override
    public Request<?, ChunkListRes> chunks(long fromHeight, long endHeight) {
        return new Request<>("ledger_getChunks",
                Arrays.asList(fromHeight, endHeight), rpcViteService, ChunkListRes.class);
    }

    /**
     * Get unreceived account blocks by account address.
     */
    @Override
    public Request<?, AccountBlockListRes> unreceivedBlocksByAddressReq(String address, long index, long size) {
        // Same paging shape as accountBlocksByAddressReq but with long index and size, boxed to
        // Long.
        return new Request<>("onroad_getOnroadBlocksByAddress",
                Arrays.asList(address, index, size), rpcViteService, AccountBlockListRes.class);
    }

    /**
     * Get the summary of unreceived transactions by account address.
     */
    @Override
    public Request<?, AccountDetailRes> unreceivedTransactionSummaryByAddress(String address) {
        return new Request<>("onroad_getOnroadInfoByAddress",
                Arrays.asList(address), rpcViteService, AccountDetailRes.class);
    }

    /**
     * Send a signed and PoW processed account block.
     */
    @Override
    public Request<?, SendTransactionRes> sendRawTransactionReq(AccountBlock accountBlock) {
        // The block is written to a JSON string and parsed back into a fastjson JSONObject, so the
        // parameter carries the block's properties under the names fastjson serializes them with,
        // not the AccountBlock instance.
        return new Request<>("tx_sendRawTx",
                Arrays.asList(JSONObject.parseObject(JSONObject.toJSONString(accountBlock))), rpcViteService, SendTransactionRes.class);
    }

    /**
     * Get the difficulty of PoW.
     */
    @Override
    public Request<?, PowDifficultyRes> poWDifficultyReq(AccountBlock accountBlock) {
        // The node method takes a map with its own key names, so fields are copied across and
        // renamed: accountAddress becomes selfAddr and toAddress becomes toAddr; a null field ends
        // up as a null map value.
        Map<String, Object> map = new HashMap<>();
        map.put("selfAddr", accountBlock.getAccountAddress());
        map.put("prevHash", accountBlock.getPrevHash());
        map.put("blockType", accountBlock.getBlockType());
        map.put("toAddr", accountBlock.getToAddress());
        map.put("data", accountBlock.getData());
        // Always asks for the calculation with usePledgeQuota set to true, whatever the block
        // holds.
        map.put("usePledgeQuota", true);
        System.out.println(JSONObject.toJSONString(map));
        // toJSON turns the map into a fastjson JSON object, sent as the one positional parameter.
        return new Request<>("tx_calcPoWDifficulty",
                Arrays.asList(JSONObject.toJSON(map)), rpcViteService, PowDifficultyRes.class);
    }

    /**
     * Get PoW nonce.
     */
    @Override
    public Request<?, PowNonceRes> poWNonceReq(String address, String prevHash, String difficulty) {
        // The PoW input is built locally: the address's byte form from generateRealByteAddress,
        // then the bytes of prevHash appended after it.
        byte[] sources = ViteWalletHelper.generateRealByteAddress(address);
        // prevHash has to be valid hex text for Hex.decode; for example a 64-character hash adds
        // 32 bytes after the address bytes.
        sources = BytesUtils.byteMerger(sources, Hex.decode(prevHash));
        // digest is called with size 32 on the merged bytes, and the result is sent as lowercase
        // hex text.
        byte[] hash = ViteWalletHelper.digest(32, sources);
        // Positional order is difficulty first, then the hashed input; difficulty is passed
        // through as the caller's string.
        return new Request<>("pow_getPowNonce",
                Arrays.asList(difficulty, Hex.toHexString(hash)), rpcViteService, PowNonceRes.class);
    }

    /**
     * Get token information list by page.
     */
    @Override
    public Request<?, TokenListRes> tokenInfoListReq(long start, long pageSize) {
        return new Request<>("mintage_getTokenInfoList",
                Arrays.asList(start, pageSize), rpcViteService, TokenListRes.class);
    }

    @Override
    public Request<?, TokenListRes> countTokenInfoListReq() {
        // Reuses tokenInfoListReq's node method with both values 0; these go as Integer, while
        // tokenInfoListReq sends Long.
        return new Request<>("mintage_getTokenInfoList",
                Arrays.asList(0, 0), rpcViteService, TokenListRes.class);
    }

    @Override
    public Request<?, VoteRes> currentVoteInfosReq() {
        // The first and only parameter is a fixed string literal; availableRewardReq sends the
        // same literal before its name.
        return new Request<>("register_getCandidateList",
                Arrays.asList("00000000000000000001"), rpcViteService, VoteRes.class);
    }

    @Override
    public Request<?, SnapshotBlockRes> snapshotBlockBeforeTimeReq(long timeStamp) {
        // timeStamp goes through unconverted, whereas roundByTimeReq formats its timestamp as
        // text.
        return new Request<>("ledger_getSnapshotBlockBeforeTime",
                Arrays.asList(timeStamp), rpcViteService, SnapshotBlockRes.class);
    }

    /**
     * Prints the time in UTC+8, whatever the JVM default zone, with "+08:00" as literal text. For
     * example, timeStamp 0 prints "1970-01-01T08:00:00+08:00".
     */
    static final DateTimeFormatter dateTimeFormatOfGoInput = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'+08:00'")
            .withZone(DateTimeZone.forOffsetHours(8));

    @Override
    public Request<?, RoundRes> roundByTimeReq(long timeStamp) {
        // timeStamp is taken as epoch milliseconds and formatted as UTC+8 text, dropping the
        // fraction of a second: 1999 prints 1970-01-01T08:00:01+08:00; the second parameter is
        // always the integer 0.
        return new Request<>("sbpstats_time2Index",
                Arrays.asList(dateTimeFormatOfGoInput.print(timeStamp), 0), rpcViteService, RoundRes.class);
    }


    @Override
    public Request<?, SuperNodeRoundInfoRes> periodSBPStatsReq(long fromRound, long toRound) {
        return new Request<>("sbpstats_getPeriodSBPStats",
                Arrays.asList(fromRound, toRound), rpcViteService, SuperNodeRoundInfoRes.class);
    }

    @Override
    public Request<?, ContractInfoRes> contractInfoReq(String gid) {
        return new Request<>("contract_getContractInfo",
                Arrays.asList(gid), rpcViteService, ContractInfoRes.class);
    }

    @Override
    public Request<?, ContractCreateInfoRes> contractCreateInfoReq(ContractInput contractInput) {
        // contractInput is placed in the list as the object itself, not converted first as
        // sendRawTransactionReq does with its block.
        return new Request<>("contract_getCreateContractData",
                Arrays.asList(contractInput), rpcViteService, ContractCreateInfoRes.class);
    }

    @Override
    public Request<?, AccountBlockRes> contractCreatBlockReq(String address) {

        // Unlike the other methods, this one calls the node while building: it sends the height-1
        // lookup for address right away. The Request it returns still has to be sent by the caller.
        AccountBlockRes accountBlockRes = accountBlockByHeightReq(address,1L).send();

        // On an error the first response is dropped and a new height-1 Request is returned, so
        // sending it asks the node the same question again.
        if(accountBlockRes.hasError()){
            return accountBlockByHeightReq(address,1L);
        }

        // When a block exists at height 1, its hash is used to build a lookup by hash; the
        // caller's send then fetches that block a second time.
        if (accountBlockRes.getAccountBlock() != null){
            String hash = accountBlockRes.getAccountBlock().getHash();
            return accountBlockByHashReq(hash);
        }

        // No error and no block: fall back to the same height-1 lookup, which the caller sends
        // again.
        return accountBlockByHeightReq(address,1L);
    }

    @Override
    public Request<?, AccountQuotaRes> accountQuotaReq(String address) {
        return new Request<>("pledge_getPledgeQuota",
                Arrays.asList(address), rpcViteService, AccountQuotaRes.class);
    }

    @Override
    public Request<?, StakeListRes> stakeListReq(String address, String snapshotHashLast, int pageIndex) {
        // snapshotHashLast sits between address and page index; dexUserFundsByPageReq uses the
        // same three-argument shape.
        return new Request<>("data_getPledgeListByPage",
                Arrays.asList(address, snapshotHashLast,pageIndex), rpcViteService, StakeListRes.class);
    }

    @Override
    public Request<?, StakeDetailListRes> stakeDetailListByAddressReq(String address, int index, int pageSize) {
        return new Request<>("pledge_getPledgeList",
                Arrays.asList(address, index, pageSize), rpcViteService, StakeDetailListRes.class);
    }

    @Override
    public Request<?, DexUserFundsRes> dexUserFundsByPageReq(String address, String snapshotHashLast, int pageIndex) {
        return new Request<>("data_getDexUserFundsByPage",
                Arrays.asList(address, snapshotHashLast,pageIndex), rpcViteService, DexUserFundsRes.class);

    }

    @Override
    public Request<?, AccountBalancesBySnapshotHashRes> confirmedBalancesReq(String hash, List<String> accountAddress, List<String> tokenId) {
        // Each list becomes one parameter holding a list, so the node gets exactly three
        // parameters however many addresses or tokens are given.
        return new Request<>("ledger_getConfirmedBalances",
                Arrays.asList(hash,accountAddress,tokenId), rpcViteService, AccountBalancesBySnapshotHashRes.class);
    }

    @Override
    public Request<?, RewardInfoRes> availableRewardReq(String name) {
        // name is the second parameter, after the same fixed literal used by currentVoteInfosReq.
        return new Request<>("register_getAvailableReward",
                Arrays.asList("00000000000000000001",name), rpcViteService, RewardInfoRes.class);
    }
}
