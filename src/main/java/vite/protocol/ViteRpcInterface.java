/*
 * Declares the requests the client can make of a node, one method each; every method returns a
 * Request whose second type argument is the response class that Request carries. JsonRpc20ViteJ
 * implements them, mostly by naming a JSON-RPC method and passing the arguments in declared order
 * as positional parameters, and ViteJ.build hands out that implementation.
 */
package vite.protocol;

import java.util.List;

import vite.protocol.core.Request;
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

/**
 *
 * Rpc interface interacting with client.
 *
 */
public interface  ViteRpcInterface {

    Request<?, SnapshotBlockHeightRes> snapshotChainHeightReq();

    Request<?, SnapshotBlockHashRes> latestSnapshotHashReq();

    Request<?, SnapshotBlockRes> snapshotBlockByHashReq(String hash);

    Request<?, SnapshotBlockRes> snapshotBlockByHeightReq(long height);

    Request<?, AccountBlockRes> latestAccountBlockReq(String address);

    /**
     * beginHeight is the single height looked up, sent after address; contractCreatBlockReq calls
     * this with height 1.
     */
    Request<?, AccountBlockRes> accountBlockByHeightReq(String address, long beginHeight);

    Request<?, AccountBlockRes> accountBlockByHashReq(String hash);

    /**
     * index and size page through the address's blocks and go to the node unchanged, after
     * address.
     */
    Request<?, AccountBlockListRes> accountBlocksByAddressReq(String address, int index, int size);

    Request<?, AccountBlockListRes> accountBlockListReq(String address, String tokenId, String startHash, int limit);

    Request<?, AccountDetailRes> accountInfoByAddressReq(String address);

    Request<?, ChunkListRes> chunks(long fromHeight, long endHeight);

    /**
     * Takes long paging values where accountBlocksByAddressReq takes int; both are passed through
     * as given.
     */
    Request<?, AccountBlockListRes> unreceivedBlocksByAddressReq(String address, long index, long size);

    Request<?, AccountDetailRes> unreceivedTransactionSummaryByAddress(String address);

    /**
     * The implementation sends the block re-serialized as a JSON object, so the properties
     * fastjson writes for AccountBlock are what reach the node.
     */
    Request<?, SendTransactionRes> sendRawTransactionReq(AccountBlock accountBlock);

    /**
     * Only the account address, previous hash, block type, target address and data of the block
     * are read; its other fields don't affect the request.
     */
    Request<?, PowDifficultyRes> poWDifficultyReq(AccountBlock accountBlock);

    /**
     * prevHash must be hex text: it is decoded and hashed together with the address before
     * sending, while difficulty is forwarded as is.
     */
    Request<?, PowNonceRes> poWNonceReq(String address, String prevHash, String difficulty);

    Request<?, TokenListRes> tokenInfoListReq(long start, long pageSize);

    /**
     * Takes no arguments: it issues the same node method as tokenInfoListReq with start 0 and page
     * size 0.
     */
    Request<?, TokenListRes> countTokenInfoListReq();

    Request<?, VoteRes> currentVoteInfosReq();

    /**
     * timeStamp goes to the node unconverted, unlike in roundByTimeReq.
     */
    Request<?, SnapshotBlockRes> snapshotBlockBeforeTimeReq(long timeStamp);

    /**
     * timeStamp is read as milliseconds since the epoch and sent as UTC+8 text at whole-second
     * precision.
     */
    Request<?, RoundRes> roundByTimeReq(long timeStamp);

    Request<?, SuperNodeRoundInfoRes> periodSBPStatsReq(long fromRound, long toRound);

    Request<?, ContractInfoRes> contractInfoReq(String gid);

    Request<?, ContractCreateInfoRes> contractCreateInfoReq(ContractInput contractInput);

    /**
     * The implementation looks up the block of the account at address at height 1.
     */
    Request<?, AccountBlockRes> contractCreatBlockReq(String address);

    Request<?, AccountQuotaRes> accountQuotaReq(String address);

    Request<?, StakeListRes> stakeListReq(String address, String snapshotHashLast, int pageIndex);

    Request<?, StakeDetailListRes> stakeDetailListByAddressReq(String address, int index, int pageSize);

    Request<?, DexUserFundsRes> dexUserFundsByPageReq(String address, String snapshotHashLast,int pageIndex );

    /**
     * Both lists are sent as single list-valued parameters after hash, not spread into separate
     * arguments.
     */
    Request<?, AccountBalancesBySnapshotHashRes> confirmedBalancesReq(String hash, List<String> accountAddress, List<String> tokenId);

    /**
     * name is sent after a fixed first argument.
     */
    Request<?, RewardInfoRes> availableRewardReq(String name);

}
