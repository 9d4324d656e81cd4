/*
 * Runs the example programs and the client's ledger queries against a fresh NodeStub, which
 * StandInTest seeds from stubs/ledger.json before each test, and checks their printed output and
 * the stub's resulting state. The programs' output is captured with printed or lastLine. Ledger
 * queries go through the ViteJ client from viteJ(), and they reach the stub through the JVM proxy
 * setting. Each test gets a new stub, so blocks sent in one test, for example by sendFromIndex1,
 * are gone in the next. On this stub every accepted send also adds one snapshot block, and several
 * assertions depend on that.
 */
package vite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.request.SendTransactionReq;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.Chunk;
import vite.protocol.core.methods.response.SendTransactionRes;
import vite.tx.Transfer;

/**
 * AccountBlockParserDemo, Test, Test2 and Test3 and the ledger queries, against the stand-in's
 * seed.
 */
public class LedgerJobsTest extends StandInTest {

    /**
     * Expected contents of the seed. accountBlockQueries shows that SENDS[4] is SENDER's latest
     * block and that SENDS[2] and SENDS[3] sit at heights 90002 and 90003. SENDS[3] is the only
     * one of the five in a token other than VITE_TOKEN. SNAPSHOT_8843817 and SNAPSHOT_8850000 are
     * checked to sit at those heights, and the latter is the seed's newest snapshot.
     */
    static final String SENDER = "vite_682ee3c0967f325b439e5b7bde5148860e422aa7d1cd740662";
    static final String SNAPSHOT_8827249 = "8fb44c6c874828fc372364f33f0ac22b10e0a5b824b56f669da64b8bfaa7e525";
    static final String SNAPSHOT_8843817 = "47ad794fab21848401e2d1dac7a530058b0f3c06841fe1bb3c4de5513a3ed90f";
    static final String SNAPSHOT_8850000 = "c6f0e2a02200f7d76b401eb34f2705e7bb187a4d3a0445ac010f45a5154aceb6";
    static final String[] SENDS = {"0685402c4ca2830fbb4b11af99a1ad0cc164f662cdaa5f2c130a6902e041010b",
            "3f6f135ddb57bb60247048fc04b0edcd6f163ea0f8af3185b3446a1eee537eab",
            "7700305fab696417a2d667aadcffedf4c9bed05078c05dd7abbe2860b864cccf",
            "6c242c8e55dfb71a44e4c62d03a47ec5802acd17d7245b38182134311ac4e25d",
            "bbfc8997090c264fe36c7c9fa4f830c4bfec9589d900725a10c84633852f2f5b"};

    /**
     * Sends a zero-amount block carrying data from the index-1 key of the mnemonic to INDEX0, and
     * asks for proof of work. The stub confirms each accepted send with one new snapshot block,
     * and the confirmation and snapshot-height assertions rely on that.
     */
    static SendTransactionRes sendFromIndex1(ViteJ viteJ) {
        Key key1 = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1);
        SendTransactionReq.Builder builder = new SendTransactionReq.Builder();
        builder.fromAddress(key1.getHexAddress()).toAddress(INDEX0).tokenId(VITE_TOKEN).amount("0").needPow(true)
                .priKey(key1.getHexPriKey()).data("test");
        return Transfer.sendRawTransaction(viteJ, builder.build());
    }

    /**
     * Keeps the order the node returned, so list assertions also check the stub's newest-first
     * paging.
     */
    static List<String> hashes(List<AccountBlock> blocks) {
        List<String> hashes = new ArrayList<>();
        blocks.forEach(b -> hashes.add(b.getHash()));
        return hashes;
    }

    @Test
    public void accountBlockParserDemoPrintsTheSeededBlocks() throws Exception {
        String out = printed(() -> AccountBlockParserDemo.main(new String[0]));
        assertTrue(out.contains("\"hash\":\"" + SNAPSHOT_8827249 + "\""));
        assertTrue(out.contains("\"hash\":\"" + SENDS[0] + "\""));
        assertTrue(out.contains("\"height\":90000"));
    }

    @Test
    public void checkConfirmTimesNeedsMoreThan180Confirmations() {
        ViteJ viteJ = viteJ();
        assertTrue(AccountBlockParserDemo.CheckConfirmTimes(viteJ, SENDS[0]));
        assertFalse(AccountBlockParserDemo.CheckConfirmTimes(viteJ, SENDS[4]));
        SendTransactionRes sent = sendFromIndex1(viteJ);
        assertFalse(sent.hasError());
        // A block sent just now is confirmed by the stub's newest snapshot and has no snapshot
        // after it, so the check must fail for it as well.
        assertFalse(AccountBlockParserDemo.CheckConfirmTimes(viteJ, sent.getHash()));
    }

    @Test
    public void testReceivesTheSeededSendOnce() throws Exception {
        ViteJ viteJ = viteJ();
        // Before the receive, the only unreceived send to INDEX0 is SENDS[4], so the unreceived
        // summary's VITE_TOKEN total is that one send's amount.
        assertEquals("5000000000000000000", viteJ.unreceivedTransactionSummaryByAddress(INDEX0).send().getResult()
                .getJSONObject("tokenBalanceInfoMap").getJSONObject(VITE_TOKEN).getString("totalAmount"));
        assertEquals(Arrays.asList(SENDS[4]), hashes(viteJ.unreceivedBlocksByAddressReq(INDEX0, 0, 10).send().getAccountBlockList()));

        // vite.Test prints the receive block's hash last, and the stub records that hash as
        // receiveBlockHash on the send it received.
        String receiveHash = lastLine(() -> vite.Test.main(new String[0]));
        assertEquals(receiveHash, viteJ.accountBlockByHashReq(SENDS[4]).send().getAccountBlock().receiveBlockHash);
        AccountBlock receive = viteJ.latestAccountBlockReq(INDEX0).send().getAccountBlock();
        assertEquals(receiveHash, receive.getHash());
        // Checks the stored receive independently: the Ed25519 signature must cover the 32 hash
        // bytes, using the Base64 public key carried in the block.
        Ed25519Signer verifier = new Ed25519Signer();
        verifier.init(false, new Ed25519PublicKeyParameters(Base64.decode(receive.publicKey), 0));
        verifier.update(Hex.decode(receive.getHash()), 0, 32);
        assertTrue(verifier.verifySignature(Base64.decode(receive.signature)));

        assertEquals(Collections.emptyList(), viteJ.unreceivedBlocksByAddressReq(INDEX0, 0, 10).send().getAccountBlockList());
        assertEquals("5000000000000000000", viteJ.accountInfoByAddressReq(INDEX0).send().getResult()
                .getJSONObject("tokenBalanceInfoMap").getJSONObject(VITE_TOKEN).getString("totalAmount"));
        List<String> who = Collections.singletonList(INDEX0);
        List<String> tokens = Collections.singletonList(VITE_TOKEN);
        // The seed's newest snapshot predates the receive, which the stub confirmed at a new
        // snapshot, so INDEX0 held none of the token at that point. At the receive's own
        // confirming snapshot it holds the full amount.
        assertEquals("0", viteJ.confirmedBalancesReq(SNAPSHOT_8850000, who, tokens).send().getResult()
                .getJSONObject(INDEX0).getString(VITE_TOKEN));
        assertEquals("5000000000000000000", viteJ.confirmedBalancesReq(receive.getConfirmedHash(), who, tokens).send().getResult()
                .getJSONObject(INDEX0).getString(VITE_TOKEN));

        // A second run still builds a receive of SENDS[4]. The stub refuses it with its
        // no-unreceived-send error, and the program prints that error last.
        assertTrue(lastLine(() -> vite.Test.main(new String[0])).startsWith("no unreceived send " + SENDS[4]));
    }

    @Test
    public void test2SendsTenBlocksAndReceivesThem() throws Exception {
        String out = printed(() -> Test2.main(new String[0]));
        int sent = 0;
        // Counts only lines that are exactly 64 lowercase hex characters, the form of a block
        // hash, so the ten sends are counted apart from the rest of the output.
        for (String line : out.split("\n")) {
            sent += line.matches("[0-9a-f]{64}") ? 1 : 0;
        }
        assertEquals(10, sent);
        assertTrue(out.contains("success:{\"" + VITE_TOKEN + "\":11}"));
        ViteJ viteJ = viteJ();
        assertEquals(Collections.emptyList(), viteJ.unreceivedBlocksByAddressReq(INDEX0, 0, 20).send().getAccountBlockList());

        // With a new send waiting, a receive for INDEX0 signed with index 1's private key must
        // fail. The stub finds that the signing public key does not give INDEX0, so exactly one
        // VITE_TOKEN receive is counted as failed.
        sendFromIndex1(viteJ);
        Test2.ReceiveState wrongKey = Test2.receiveBlocksByAddress(viteJ, INDEX0,
                Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1).getHexPriKey(), 20);
        assertTrue(wrongKey.hasError());
        assertEquals(Collections.singletonMap(VITE_TOKEN, 1), wrongKey.getFailedCount());
    }

    @Test
    public void test3PrintsOnlyTheSendsItsFilterKeeps() throws Exception {
        String out = printed(() -> Test3.main(new String[0]));
        assertTrue(out.contains(SENDS[1]));
        assertFalse(out.contains(SENDS[2]));
        assertFalse(out.contains(SENDS[3]));
    }

    @Test
    public void snapshotQueries() {
        ViteJ viteJ = viteJ();
        assertEquals(Long.valueOf(8850000), viteJ.snapshotChainHeightReq().send().getSnapshotChainHeight());
        assertEquals(SNAPSHOT_8850000, viteJ.latestSnapshotHashReq().send().getResult());
        assertEquals(8843817, viteJ.snapshotBlockByHashReq(SNAPSHOT_8843817).send().getSnapshotChainHeight().getHeight());
        assertEquals(SNAPSHOT_8843817, viteJ.snapshotBlockByHeightReq(8843817).send().getSnapshotChainHeight().hash);
        // The time passed is 1558411200 + 8843817. The stub keeps only snapshots whose timestamp
        // is strictly below that time, and it answers 8827249 rather than 8843817, so the seed
        // gives 8843817 a timestamp at or past that value.
        assertEquals(SNAPSHOT_8827249, viteJ.snapshotBlockBeforeTimeReq(1558411200L + 8843817).send().getSnapshotChainHeight().hash);
        // One send makes the stub add one snapshot block, so the height moves from 8850000 to
        // 8850001.
        sendFromIndex1(viteJ);
        assertEquals(Long.valueOf(8850001), viteJ.snapshotChainHeightReq().send().getSnapshotChainHeight());
    }

    @Test
    public void accountBlockQueries() {
        ViteJ viteJ = viteJ();
        assertEquals(SENDS[4], viteJ.latestAccountBlockReq(SENDER).send().getAccountBlock().getHash());
        assertEquals(SENDS[2], viteJ.accountBlockByHeightReq(SENDER, 90002).send().getAccountBlock().getHash());
        assertEquals(90003, viteJ.accountBlockByHashReq(SENDS[3]).send().getAccountBlock().getHeight());
        // A snapshot hash names no account block, so the answer has none.
        assertNull(viteJ.accountBlockByHashReq(SNAPSHOT_8827249).send().getAccountBlock());
        // Paging is newest first: page 0 of size 2 holds SENDS[4] and SENDS[3], and page 1 holds
        // SENDS[2] and SENDS[1].
        assertEquals(Arrays.asList(SENDS[4], SENDS[3]), hashes(viteJ.accountBlocksByAddressReq(SENDER, 0, 2).send().getAccountBlockList()));
        assertEquals(Arrays.asList(SENDS[2], SENDS[1]), hashes(viteJ.accountBlocksByAddressReq(SENDER, 1, 2).send().getAccountBlockList()));
        // The stub starts collecting at SENDS[3] itself but keeps only VITE_TOKEN blocks. SENDS[3]
        // is in the other token, as the next assertion shows, so the two blocks taken are SENDS[2]
        // and SENDS[1].
        assertEquals(Arrays.asList(SENDS[2], SENDS[1]), hashes(viteJ.accountBlockListReq(SENDER, VITE_TOKEN, SENDS[3], 2).send().getAccountBlockList()));
        assertEquals(Arrays.asList(SENDS[3]), hashes(viteJ.accountBlockListReq(SENDER, "tti_56435020544f4b454e00ea52", null, 10).send().getAccountBlockList()));
        // Chunks cover the snapshots from 8843817 to 8850000 inclusive, and each chunk carries the
        // account blocks its snapshot confirmed. Here the first chunk holds SENDS[1] to SENDS[3]
        // in order and the second holds two blocks.
        List<Chunk> chunks = viteJ.chunks(8843817, 8850000).send().getChunkList();
        assertEquals(SNAPSHOT_8843817, chunks.get(0).snapshotBlock.hash);
        assertEquals(Arrays.asList(SENDS[1], SENDS[2], SENDS[3]), hashes(chunks.get(0).getAccountBlocks()));
        assertEquals(2, chunks.get(1).getAccountBlocks().size());
    }

    @Test
    public void blockWhoseSignatureDoesNotVerifyIsRefused() {
        Key key1 = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1);
        AccountBlock block = new AccountBlock();
        block.blockType = 2;
        block.height = 1;
        block.prevHash = Hex.toHexString(new byte[32]);
        block.accountAddress = key1.getHexAddress();
        block.publicKey = Base64.toBase64String(key1.getPubKey());
        block.toAddress = INDEX0;
        block.tokenId = VITE_TOKEN;
        block.amount = "0";
        block.fee = "0";
        // A height-1 send from the index-1 account with an all-zero signature. The hash is
        // borrowed from SENDS[0], so it does not match the block's contents either.
        block.hash = SENDS[0];
        block.signature = Base64.toBase64String(new byte[64]);
        SendTransactionRes res = viteJ().sendRawTransactionReq(block).send();
        assertTrue(res.hasError());
        // The stub checks the signature before the hash, so the signature failure is the refusal
        // it reports. The account still has no block afterwards, which shows nothing was stored.
        assertEquals("the signature does not verify", res.getError().getMessage());
        assertNull(viteJ().latestAccountBlockReq(key1.getHexAddress()).send().getAccountBlock());
    }
}
