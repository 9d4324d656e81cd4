/*
 * A stand-in for the ledger node, for tests and tries on this machine only. It is a small JSON-RPC
 * 2.0 server over HTTP on 127.0.0.1 (port 48132 unless given another) that keeps its ledger in
 * memory, seeded from stubs/ledger.json, and answers the methods that the client calls from that
 * state. It takes requests in proxy form too, so programs reach it through the JVM's proxy setting.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.crypto.digests.Blake2bDigest;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class NodeStub {

    static final String ZERO_HASH = "0000000000000000000000000000000000000000000000000000000000000000";
    /** Built-in contracts: nineteen zero bytes, then the contract's number. */
    static final String BUILT_IN = "vite_00000000000000000000000000000000000000";
    static final String POW_DIFFICULTY = "65535";
    static final BigInteger UNIT = BigInteger.TEN.pow(18);
    static final int ROUND_SECONDS = 75;

    final long genesisTime;
    final List<JSONObject> snapshots = new ArrayList<>();
    final Map<String, JSONObject> blocks = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> accounts = new LinkedHashMap<>();
    final List<JSONObject> tokens = new ArrayList<>();
    final Map<String, JSONObject> producers = new LinkedHashMap<>();
    final Map<String, String> votes = new LinkedHashMap<>();
    final List<JSONObject> stakes = new ArrayList<>();
    final JSONObject contracts;
    final JSONObject dexFunds;
    HttpServer server;

    public NodeStub(String ledgerPath) throws IOException {
        JSONObject ledger = JSON.parseObject(new String(Files.readAllBytes(Paths.get(ledgerPath)), StandardCharsets.UTF_8));
        genesisTime = ledger.getLongValue("genesisTime");
        ledger.getJSONArray("snapshots").forEach(s -> snapshots.add((JSONObject) s));
        ledger.getJSONArray("blocks").forEach(b -> add((JSONObject) b, null));
        ledger.getJSONArray("tokens").forEach(t -> tokens.add((JSONObject) t));
        ledger.getJSONArray("producers").forEach(p -> producers.put(((JSONObject) p).getString("name"), (JSONObject) p));
        contracts = ledger.getJSONObject("contracts");
        dexFunds = ledger.getJSONObject("dexFunds");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 48132;
        new NodeStub(args.length > 1 ? args[1] : "stubs/ledger.json").start(port);
        System.out.println("node stand-in on 127.0.0.1:" + port);
    }

    /** Port 0 takes a free port; the answer is the port taken. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject response = new JSONObject(true);
            response.put("jsonrpc", "2.0");
            response.put("id", request.get("id"));
            try {
                response.put("result", call(request.getString("method"), request.getJSONArray("params")));
            } catch (RuntimeException e) {
                JSONObject error = new JSONObject(true);
                error.put("code", e instanceof UnsupportedOperationException ? -32601 : -32000);
                error.put("message", e.getMessage());
                response.put("error", error);
            }
            byte[] body = response.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    Object call(String method, JSONArray p) {
        switch (method) {
            case "ledger_getSnapshotChainHeight":
                return last().getLongValue("height");
            case "ledger_getLatestSnapshotChainHash":
                return last().getString("hash");
            case "ledger_getSnapshotBlockByHash":
                return find(snapshots, "hash", p.get(0));
            case "ledger_getSnapshotBlockByHeight":
                return find(snapshots, "height", p.get(0));
            case "ledger_getSnapshotBlockBeforeTime": {
                JSONObject before = null;
                for (JSONObject s : snapshots) {
                    before = s.getLongValue("timestamp") < p.getLongValue(0) ? s : before;
                }
                return before;
            }
            case "ledger_getLatestBlock":
                return latest(p.getString(0));
            case "ledger_getBlockByHeight":
                return find(account(p.getString(0)), "height", p.get(1));
            case "ledger_getBlockByHash":
                return blocks.get(p.getString(0));
            case "ledger_getBlocksByAccAddr":
                return page(account(p.getString(0)), p.getIntValue(1), p.getIntValue(2));
            case "ledger_getBlocksByHashInToken": {
                List<JSONObject> list = new ArrayList<>();
                boolean started = p.getString(2) == null;
                for (JSONObject b : page(account(p.getString(0)), 0, Integer.MAX_VALUE)) {
                    started |= b.getString("hash").equals(p.getString(2));
                    if (started && list.size() < p.getIntValue(3) && p.getString(1).equals(send(b).getString("tokenId"))) {
                        list.add(b);
                    }
                }
                return list;
            }
            case "ledger_getAccountByAccAddr":
                return summary(p.getString(0), account(p.getString(0)));
            case "onroad_getOnroadInfoByAddress":
                return summary(p.getString(0), unreceived(p.getString(0)));
            case "onroad_getOnroadBlocksByAddress":
                return page(unreceived(p.getString(0)), p.getIntValue(1), p.getIntValue(2));
            case "ledger_getChunks": {
                List<JSONObject> chunks = new ArrayList<>();
                for (JSONObject s : snapshots) {
                    if (s.getLongValue("height") >= p.getLongValue(0) && s.getLongValue("height") <= p.getLongValue(1)) {
                        JSONObject chunk = new JSONObject(true);
                        chunk.put("snapshotBlock", s);
                        chunk.put("accountBlocks", find(blocks.values(), "confirmedHash", s.getString("hash"), Integer.MAX_VALUE));
                        chunks.add(chunk);
                    }
                }
                return chunks;
            }
            case "ledger_getConfirmedBalances": {
                long height = find(snapshots, "hash", p.get(0)).getLongValue("height");
                JSONObject balances = new JSONObject(true);
                for (String address : p.getJSONArray(1).toJavaList(String.class)) {
                    List<JSONObject> confirmed = new ArrayList<>();
                    for (JSONObject b : account(address)) {
                        JSONObject s = find(snapshots, "hash", b.get("confirmedHash"));
                        if (s != null && s.getLongValue("height") <= height) {
                            confirmed.add(b);
                        }
                    }
                    JSONObject all = summary(address, confirmed).getJSONObject("tokenBalanceInfoMap");
                    JSONObject chosen = new JSONObject(true);
                    for (String tokenId : p.getJSONArray(2).toJavaList(String.class)) {
                        chosen.put(tokenId, all.containsKey(tokenId) ? all.getJSONObject(tokenId).getString("totalAmount") : "0");
                    }
                    balances.put(address, chosen);
                }
                return balances;
            }
            case "tx_sendRawTx":
                accept(p.getJSONObject(0));
                return null;
            case "tx_calcPoWDifficulty": {
                JSONObject difficulty = new JSONObject(true);
                // This stub always answers a required quota of 21000, and a difficulty of 65535 or
                // empty depending only on whether the address has any stake. A Vite node works
                // both out from the block and the account's quota.
                difficulty.put("requiredQuota", "21000");
                difficulty.put("difficulty", staked(p.getJSONObject(0).getString("selfAddr")).signum() > 0 ? "" : POW_DIFFICULTY);
                return difficulty;
            }
            case "pow_getPowNonce": {
                BigInteger space = BigInteger.ONE.shiftLeft(64);
                long target = space.subtract(space.divide(new BigInteger(p.getString(0)))).longValue();
                ByteBuffer input = ByteBuffer.allocate(40);
                input.position(8);
                input.put(Hex.decode(p.getString(1)));
                for (long nonce = 0; ; nonce++) {
                    input.putLong(0, nonce);
                    if (Long.compareUnsigned(ByteBuffer.wrap(blake2b(8, input.array())).getLong(), target) >= 0) {
                        return Base64.toBase64String(Arrays.copyOf(input.array(), 8));
                    }
                }
            }
            case "mintage_getTokenInfoList": {
                JSONObject list = new JSONObject(true);
                list.put("totalCount", tokens.size());
                list.put("tokenInfoList", page(tokens, p.getIntValue(0), p.getIntValue(1)));
                return list;
            }
            case "register_getCandidateList": {
                List<JSONObject> candidates = new ArrayList<>();
                for (JSONObject producer : producers.values()) {
                    JSONObject candidate = new JSONObject(true);
                    candidate.put("name", producer.getString("name"));
                    candidate.put("nodeAddr", producer.getString("nodeAddr"));
                    candidate.put("voteNum", String.valueOf(Collections.frequency(votes.values(), producer.getString("name"))));
                    candidates.add(candidate);
                }
                return candidates;
            }
            case "sbpstats_time2Index":
                return (OffsetDateTime.parse(p.getString(0)).toEpochSecond() - genesisTime) / ROUND_SECONDS;
            case "sbpstats_getPeriodSBPStats": {
                List<JSONObject> rounds = new ArrayList<>();
                for (long round = p.getLongValue(0); round <= p.getLongValue(1); round++) {
                    JSONObject stats = new JSONObject(true);
                    for (JSONObject producer : producers.values()) {
                        JSONObject detail = new JSONObject(true);
                        detail.put("index", round);
                        detail.put("blockNum", produced(producer, round, 0));
                        detail.put("exceptedBlockNum", ROUND_SECONDS / producers.size());
                        stats.put(producer.getString("name"), detail);
                    }
                    JSONObject info = new JSONObject(true);
                    info.put("index", round);
                    info.put("stats", stats);
                    rounds.add(info);
                }
                return rounds;
            }
            case "register_getAvailableReward": {
                JSONObject producer = producers.get(p.getString(1));
                if (producer == null) {
                    throw new IllegalArgumentException("no block producer named " + p.getString(1));
                }
                long blockNum = produced(producer, -1, producer.getLongValue("rewardHeight"));
                JSONObject reward = new JSONObject(true);
                reward.put("name", producer.getString("name"));
                reward.put("blockNum", blockNum);
                reward.put("totalReward", UNIT.multiply(BigInteger.valueOf(blockNum)).toString());
                return reward;
            }
            case "contract_getContractInfo":
                return contracts.getJSONObject(p.getString(0));
            case "contract_getCreateContractData": {
                JSONObject input = p.getJSONObject(0);
                ByteBuffer data = ByteBuffer.allocate(12 + input.getString("code").length() / 2);
                data.put(Hex.decode(input.getString("gid"))).put((byte) 1).put((byte) input.getIntValue("confirmTime")).put(Hex.decode(input.getString("code")));
                return Base64.toBase64String(data.array());
            }
            case "pledge_getPledgeQuota": {
                JSONObject quota = new JSONObject(true);
                quota.put("pledgeAmount", staked(p.getString(0)).toString());
                quota.put("currentQuota", staked(p.getString(0)).divide(UNIT).multiply(BigInteger.valueOf(21000)).toString());
                return quota;
            }
            case "data_getPledgeListByPage": {
                JSONObject list = new JSONObject(true);
                list.put("list", page(find(stakes, "pledgeAddr", p.get(0), Integer.MAX_VALUE), p.getIntValue(2), 50));
                list.put("lastKey", last().getString("hash"));
                return list;
            }
            case "pledge_getPledgeList": {
                List<JSONObject> own = find(stakes, "pledgeAddr", p.get(0), Integer.MAX_VALUE);
                BigInteger total = BigInteger.ZERO;
                for (JSONObject stake : own) {
                    total = total.add(new BigInteger(stake.getString("amount")));
                }
                JSONObject list = new JSONObject(true);
                list.put("pledgeInfoList", page(own, p.getIntValue(1), p.getIntValue(2)));
                list.put("totalPledgeAmount", total.toString());
                list.put("totalCount", own.size());
                return list;
            }
            case "data_getDexUserFundsByPage": {
                JSONObject funds = new JSONObject(true);
                JSONArray own = dexFunds.getJSONArray(p.getString(0));
                funds.put("fundInfo", page(own == null ? Collections.emptyList() : own.toJavaList(JSONObject.class), p.getIntValue(2), 10));
                return funds;
            }
            default:
                throw new UnsupportedOperationException("the method " + method + " does not exist");
        }
    }

    /** Takes a signed block that follows its account's latest block, and confirms it at once. */
    void accept(JSONObject block) {
        byte[] hash = Hex.decode(block.getString("hash"));
        byte[] publicKey = Base64.decode(block.getString("publicKey"));
        Ed25519Signer verifier = new Ed25519Signer();
        verifier.init(false, new Ed25519PublicKeyParameters(publicKey, 0));
        verifier.update(hash, 0, hash.length);
        if (!verifier.verifySignature(Base64.decode(block.getString("signature")))) {
            throw new IllegalArgumentException("the signature does not verify");
        }
        if (!Arrays.equals(hash, hash(block))) {
            throw new IllegalArgumentException("the hash is not that of the block");
        }
        String address = block.getString("accountAddress");
        if (!address.equals(address(blake2b(20, publicKey), false))) {
            throw new IllegalArgumentException("the account is not that of the public key");
        }
        // Neither the nonce nor the quota is checked here, unlike a Vite node, which refuses a
        // block whose proof of work or quota falls short.
        JSONObject prev = latest(address);
        if (block.getLongValue("height") != (prev == null ? 1 : prev.getLongValue("height") + 1)
                || !block.getString("prevHash").equals(prev == null ? ZERO_HASH : prev.getString("hash"))) {
            throw new IllegalArgumentException("the block does not follow the account's latest block");
        }
        JSONObject send = blocks.get(block.getString("fromBlockHash"));
        if (block.getIntValue("blockType") == 4 && !unreceived(address).contains(send)) {
            throw new IllegalArgumentException("no unreceived send " + block.getString("fromBlockHash") + " to " + address);
        }
        // Each accepted block gets a snapshot block of its own at once, so the snapshot height
        // rises by one per block. On the Vite chain, snapshots follow the producers' schedule and
        // may confirm many blocks or none.
        JSONObject snapshot = nextSnapshot();
        add(block, snapshot);
        if (block.getIntValue("blockType") == 4) {
            send.put("receiveBlockHash", block.getString("hash"));
        } else if (block.getString("toAddress").startsWith(BUILT_IN)) {
            runContract(block, snapshot);
        }
    }

    /** Runs the call that the send's data names and answers it with the contract's receive block. */
    void runContract(JSONObject send, JSONObject snapshot) {
        byte[] data = send.getString("data") == null ? new byte[0] : Base64.decode(send.getString("data"));
        String caller = send.getString("accountAddress");
        String selector = data.length < 4 ? "" : Hex.toHexString(data, 0, 4);
        boolean ok;
        if (selector.equals(selector("Pledge(address)"))) {
            JSONObject stake = new JSONObject(true);
            stake.put("pledgeAddr", caller);
            stake.put("beneficialAddr", addressArgument(data, 0));
            stake.put("amount", send.getString("amount"));
            stake.put("withdrawHeight", snapshot.getLongValue("height") + 259200);
            stake.put("withdrawTime", snapshot.getLongValue("timestamp") + 259200);
            stakes.add(stake);
            ok = true;
        } else if (selector.equals(selector("Register(gid,string,address)"))) {
            String name = stringArgument(data, 1);
            ok = !producers.containsKey(name);
            if (ok) {
                JSONObject producer = new JSONObject(true);
                producer.put("name", name);
                producer.put("nodeAddr", addressArgument(data, 2));
                producer.put("owner", caller);
                producer.put("rewardHeight", snapshot.getLongValue("height"));
                producers.put(name, producer);
            }
        } else if (selector.equals(selector("Vote(gid,string)"))) {
            String name = stringArgument(data, 1);
            ok = producers.containsKey(name);
            if (ok) {
                votes.put(caller, name);
            }
        } else if (selector.equals(selector("CancelVote(gid)"))) {
            ok = votes.remove(caller) != null;
        } else if (selector.equals(selector("Reward(gid,string,address)"))) {
            JSONObject producer = producers.get(stringArgument(data, 1));
            ok = producer != null;
            if (ok) {
                producer.put("rewardHeight", snapshot.getLongValue("height"));
            }
        } else {
            // Only these five calls are known here, and any other, such as CancelPledge, is
            // answered as failed. The Vite built-in contracts carry out more methods than these.
            ok = false;
        }
        String contract = send.getString("toAddress");
        JSONObject prev = latest(contract);
        JSONObject receive = new JSONObject(true);
        receive.put("blockType", 4);
        receive.put("prevHash", prev == null ? ZERO_HASH : prev.getString("hash"));
        receive.put("height", prev == null ? 1 : prev.getLongValue("height") + 1);
        receive.put("accountAddress", contract);
        receive.put("fromBlockHash", send.getString("hash"));
        receive.put("data", Base64.toBase64String(ByteBuffer.allocate(33).put(Hex.decode(send.getString("hash"))).put((byte) (ok ? 0 : 1)).array()));
        receive.put("fee", "0");
        receive.put("hash", Hex.toHexString(hash(receive)));
        add(receive, snapshot);
        send.put("receiveBlockHash", receive.getString("hash"));
    }

    static String selector(String signature) {
        return Hex.toHexString(blake2b(32, signature.getBytes(StandardCharsets.UTF_8)), 0, 4);
    }

    static BigInteger word(byte[] data, int offset) {
        return new BigInteger(1, Arrays.copyOfRange(data, offset, offset + 32));
    }

    static String addressArgument(byte[] data, int index) {
        int offset = 4 + 32 * index;
        return address(Arrays.copyOfRange(data, offset + 11, offset + 31), data[offset + 31] == 1);
    }

    static String stringArgument(byte[] data, int index) {
        int offset = 4 + word(data, 4 + 32 * index).intValueExact();
        return new String(data, offset + 32, word(data, offset).intValueExact(), StandardCharsets.UTF_8);
    }

    JSONObject nextSnapshot() {
        JSONObject prev = last();
        JSONObject snapshot = new JSONObject(true);
        snapshot.put("prevHash", prev.getString("hash"));
        snapshot.put("height", prev.getLongValue("height") + 1);
        snapshot.put("timestamp", Math.max(System.currentTimeMillis() / 1000, prev.getLongValue("timestamp") + 1));
        // Every new snapshot names the seed's first producer, whereas Vite rotates snapshot
        // production among its producers.
        snapshot.put("producer", producers.values().iterator().next().getString("nodeAddr"));
        byte[] fields = ByteBuffer.allocate(48).put(Hex.decode(prev.getString("hash")))
                .putLong(snapshot.getLongValue("height")).putLong(snapshot.getLongValue("timestamp")).array();
        snapshot.put("hash", Hex.toHexString(blake2b(32, fields)));
        snapshots.add(snapshot);
        return snapshot;
    }

    void add(JSONObject block, JSONObject snapshot) {
        if (snapshot != null) {
            block.put("confirmedHash", snapshot.getString("hash"));
        }
        blocks.put(block.getString("hash"), block);
        accounts.computeIfAbsent(block.getString("accountAddress"), a -> new ArrayList<>()).add(block);
    }

    JSONObject last() {
        return snapshots.get(snapshots.size() - 1);
    }

    List<JSONObject> account(String address) {
        return accounts.getOrDefault(address, Collections.emptyList());
    }

    JSONObject latest(String address) {
        List<JSONObject> list = account(address);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    List<JSONObject> unreceived(String address) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : find(blocks.values(), "toAddress", address, Integer.MAX_VALUE)) {
            if (b.getIntValue("blockType") == 2 && b.get("receiveBlockHash") == null) {
                list.add(b);
            }
        }
        return list;
    }

    /** The send that a block moves tokens by: itself, or for a receive the send it receives. */
    JSONObject send(JSONObject block) {
        return block.getIntValue("blockType") == 4 ? blocks.getOrDefault(block.getString("fromBlockHash"), new JSONObject()) : block;
    }

    /** The number of blocks, and per token the amount and number of blocks, seen from address. */
    JSONObject summary(String address, List<JSONObject> list) {
        Map<String, JSONObject> perToken = new TreeMap<>();
        for (JSONObject b : list) {
            JSONObject send = send(b);
            if (send.getString("tokenId") == null) {
                continue;
            }
            BigInteger amount = new BigInteger(send.getString("amount"));
            amount = send == b && address.equals(b.getString("accountAddress")) ? amount.negate() : amount;
            JSONObject token = perToken.computeIfAbsent(send.getString("tokenId"), t -> new JSONObject(true).fluentPut("totalAmount", "0"));
            token.put("totalAmount", amount.add(new BigInteger(token.getString("totalAmount"))).toString());
            token.put("number", token.getIntValue("number") + 1);
        }
        JSONObject summary = new JSONObject(true);
        summary.put("accountAddress", address);
        summary.put("totalNumber", list.size());
        summary.put("tokenBalanceInfoMap", perToken);
        return summary;
    }

    BigInteger staked(String beneficialAddress) {
        BigInteger sum = BigInteger.ZERO;
        for (JSONObject stake : find(stakes, "beneficialAddr", beneficialAddress, Integer.MAX_VALUE)) {
            sum = sum.add(new BigInteger(stake.getString("amount")));
        }
        return sum;
    }

    /** Snapshot blocks of the producer in that round (all rounds when round is -1) above a height. */
    long produced(JSONObject producer, long round, long aboveHeight) {
        long count = 0;
        for (JSONObject s : find(snapshots, "producer", producer.getString("nodeAddr"), Integer.MAX_VALUE)) {
            long sRound = (s.getLongValue("timestamp") - genesisTime) / ROUND_SECONDS;
            count += (round < 0 || sRound == round) && s.getLongValue("height") > aboveHeight ? 1 : 0;
        }
        return count;
    }

    static JSONObject find(List<JSONObject> list, String key, Object value) {
        List<JSONObject> found = find(list, key, value, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JSONObject> find(Iterable<JSONObject> list, String key, Object value, int max) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) {
            if (found.size() < max && value != null && String.valueOf(value).equals(String.valueOf(o.get(key)))) {
                found.add(o);
            }
        }
        return found;
    }

    /** Page index of count entries, newest first. */
    static List<JSONObject> page(List<JSONObject> list, int index, int count) {
        List<JSONObject> newestFirst = new ArrayList<>(list);
        Collections.reverse(newestFirst);
        long from = Math.min((long) index * count, newestFirst.size());
        return newestFirst.subList((int) from, (int) Math.min(from + count, newestFirst.size()));
    }

    static byte[] blake2b(int size, byte[] data) {
        Blake2bDigest digest = new Blake2bDigest(size * 8);
        digest.update(data, 0, data.length);
        byte[] out = new byte[size];
        digest.doFinal(out, 0);
        return out;
    }

    /** vite_, the 20 bytes and their blake2b-40 checksum, inverted for a contract. */
    static String address(byte[] twenty, boolean contract) {
        byte[] checksum = blake2b(5, twenty);
        for (int i = 0; contract && i < checksum.length; i++) {
            checksum[i] = (byte) ~checksum[i];
        }
        return "vite_" + Hex.toHexString(twenty) + Hex.toHexString(checksum);
    }

    static byte[] realAddress(String address) {
        byte[] twenty = Hex.decode(address.substring(5, 45));
        return ByteBuffer.allocate(21).put(twenty).put((byte) (address.equals(address(twenty, true)) ? 1 : 0)).array();
    }

    static byte[] hash(JSONObject b) {
        ByteBuffer fields = ByteBuffer.allocate(256);
        fields.put((byte) b.getIntValue("blockType")).put(Hex.decode(b.getString("prevHash"))).putLong(b.getLongValue("height"))
                .put(realAddress(b.getString("accountAddress")));
        if (b.getIntValue("blockType") == 2) {
            fields.put(realAddress(b.getString("toAddress"))).put(BigIntegers.asUnsignedByteArray(32, new BigInteger(b.getString("amount"))))
                    .put(Hex.decode(b.getString("tokenId").substring(4, 24)));
        } else {
            fields.put(Hex.decode(b.getString("fromBlockHash")));
        }
        if (b.getString("data") != null) {
            fields.put(blake2b(32, Base64.decode(b.getString("data"))));
        }
        fields.put(BigIntegers.asUnsignedByteArray(32, new BigInteger(b.getString("fee"))))
                .put(b.getString("nonce") == null ? new byte[8] : Base64.decode(b.getString("nonce")));
        return blake2b(32, Arrays.copyOf(fields.array(), fields.position()));
    }
}
