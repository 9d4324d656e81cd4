/*
 * Checks, with no node running, how the client library forms address and token-id checksums,
 * rebuilds a key from its private key and encodes a contract call. It also checks how the CSV
 * grouping program and Test4 behave on their own.
 */
package vite;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import vite.crypto.bean.Key;
import vite.crypto.utils.ViteWalletHelper;
import vite.protocol.core.methods.response.Test.Group;
import vite.tx.CallContract;

/**
 * Rules of the client and the programs that need no node.
 */
public class OfflineRulesTest {

    /**
     * A built-in contract address: its checksum is the 5-byte digest inverted bit by bit, and its
     * 21-byte real form ends in 1 instead of 0.
     */
    static final String STAKE_ADDRESS = "vite_0000000000000000000000000000000000000003f6af7459b9";

    @Test
    public void checksumsOfTheProgramsAddressesAndTokenId() {
        for (String user : Arrays.asList("vite_682ee3c0967f325b439e5b7bde5148860e422aa7d1cd740662",
                "vite_f53a486fe30dcae7fe58bc007b1708721797470ad900151c96")) {
            // The last ten hex characters of a user address, from index 45 on, are the 5-byte
            // digest of its 20 address bytes. The real form appends a 0 byte after those 20 bytes.
            byte[] real = ViteWalletHelper.generateRealByteAddress(user);
            assertEquals(user.substring(45), Hex.toHexString(ViteWalletHelper.digest(5, Arrays.copyOf(real, 20))));
            assertEquals(0, real[20]);
        }
        byte[] stake = ViteWalletHelper.generateRealByteAddress(STAKE_ADDRESS);
        byte[] checksum = ViteWalletHelper.digest(5, Arrays.copyOf(stake, 20));
        for (int i = 0; i < 5; i++) {
            checksum[i] = (byte) ~checksum[i];
        }
        assertEquals(STAKE_ADDRESS.substring(45), Hex.toHexString(checksum));
        assertEquals(1, stake[20]);
        // VITE_TOKEN is tti_ followed by these 10 bytes in hex and then 6e40, which is their
        // 2-byte digest.
        assertEquals("6e40", Hex.toHexString(ViteWalletHelper.digest(2, Hex.decode("5649544520544f4b454e"))));
    }

    @Test
    public void keyRebuiltFromItsPrivateKeyHasTheSameAddress() throws Exception {
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);
        Key rebuilt = Key.build(key.getHexPriKey());
        assertEquals(key.getHexAddress(), rebuilt.getHexAddress());
        assertEquals(key.getHexPubKey(), rebuilt.getHexPubKey());
        assertEquals(key.getHexAddress(), Key.getAddressFromPrivateKey(key.getHexPriKey()));
        // The 40 hex characters after vite_ are the 20-byte digest of the public key.
        assertEquals(Hex.toHexString(ViteWalletHelper.digest(20, key.getPubKey())), key.getHexAddress().substring(5, 45));
        assertEquals(false, key.getHexAddress().equals(Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 1).getHexAddress()));
    }

    @Test
    public void pledgeCallIsSelectorThenAddressWord() {
        String abi = "[{\"type\":\"function\",\"name\":\"Pledge\",\"inputs\":[{\"name\":\"beneficial\",\"type\":\"address\"}]}]";
        String beneficial = "vite_682ee3c0967f325b439e5b7bde5148860e422aa7d1cd740662";
        byte[] data = CallContract.encodeFunctionCall(abi, "Pledge", Collections.singletonList(beneficial));
        // The call is 36 bytes: a 4-byte function selector, then one 32-byte word. That word holds
        // 11 zero bytes, the address's 20 bytes and a final 0 byte that marks a user address, the
        // layout the stub's addressArgument reads.
        assertEquals(36, data.length);
        assertEquals("8de7dcfd", Hex.toHexString(data, 0, 4));
        assertEquals("0000000000000000000000" + "682ee3c0967f325b439e5b7bde5148860e422aa7" + "00",
                Hex.toHexString(Arrays.copyOfRange(data, 4, 36)));
    }

    @Test
    public void csvRowsSharingAnIpAddressOrUuidAreOneGroup() throws Exception {
        // The CSV program reads this fixed path. Rows 1 to 4 are chained through ip1, a2 and u3,
        // and rows 5, 7 and 8 through u5 and a7. Row 6 has an empty second field and row 9 an
        // empty last field.
        File csv = new File("/Users/user/Downloads/metaw.csv");
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), ("r,u1,a1,ip1\n" + "r,u2,a2,ip1\n" + "r,u3,a2,ip3\n" + "r,u3,a4,ip4\n"
                + "r,u5,a5,ip5\n" + "r,,a6,ip6\n" + "r,u7,a7,ip7\n" + "r,u5,a7,ip8\n" + "r,u9,a9,\n").getBytes(StandardCharsets.UTF_8));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            vite.protocol.core.methods.response.Test.main(new String[0]);
        } finally {
            System.setOut(out);
            csv.delete();
        }
        assertEquals("2", printed.toString().trim());
        Group first = vite.protocol.core.methods.response.Test.groupMap.get("a1");
        assertEquals(4, first.getSet().size());
        assertEquals("3 3 3", first.toString());
        assertEquals("3 2 2", vite.protocol.core.methods.response.Test.groupMap.get("a7").toString());
    }

    @Test
    public void secondNodeClientIsBuiltWithoutSending() throws Exception {
        // Passes only if main returns without throwing, and no stub is started in this class.
        Test4.main(new String[0]);
    }
}
