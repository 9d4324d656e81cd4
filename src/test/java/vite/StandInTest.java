package vite;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;

import stubs.NodeStub;
import vite.protocol.ViteJ;

/**
 * Starts a node stand-in from the seed on a free port for each test, and points the JVM's
 * proxy setting at it, so that the programs run unchanged.
 */
public abstract class StandInTest {

    static final String INDEX0 = "vite_6fb5bcba63e9a3491523da374a59008facfd13ad78c9c9dd8b";
    static final String VITE_TOKEN = "tti_5649544520544f4b454e6e40";

    static NodeStub node;

    @Before
    public void startStandIn() throws Exception {
        node = new NodeStub("stubs/ledger.json");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(node.start(0)));
    }

    @After
    public void stopStandIn() {
        node.stop();
    }

    static ViteJ viteJ() {
        return ViteJ.build("http://203.0.113.1:48132");
    }

    interface Job {
        void run() throws Exception;
    }

    /** What the job printed on System.out. */
    static String printed(Job job) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /** The last line that the job printed. */
    static String lastLine(Job job) throws Exception {
        String[] lines = printed(job).trim().split("\n");
        return lines[lines.length - 1];
    }
}
