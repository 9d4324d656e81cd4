/*
 * Builds a ViteJ client for a node endpoint and does nothing else with it.
 */
package vite;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;

import vite.protocol.ViteJ;

public class Test4 {

    public static void main(String[] args) throws IOException, DecoderException {
        ViteJ viteJ = ViteJ.build("http://203.0.113.2:48132");

    }

}
