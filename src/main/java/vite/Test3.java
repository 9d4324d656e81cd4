/*
 * Fetches the chunks for snapshot height 8843817, where start and end are equal, and walks every
 * account block in every chunk. It prints as JSON each block of type 2 in token
 * tti_5649544520544f4b454e6e40 whose to-address is not in the excluded set. A query error is
 * printed to standard error instead.
 */
package vite;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.DecoderException;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.Chunk;
import vite.protocol.core.methods.response.ChunkListRes;

public class Test3 {

    public static void main(String[] args) throws IOException, DecoderException {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");
        Key key = Key.getKeyPairFromMnemonics("YOUR_MNEMONIC_WORDS", 0);

        // Start and end are the same height, so only one snapshot height is covered.
        ChunkListRes chunkListRes = viteJ.chunks(8843817L,8843817L).send();
        Set<String> addressSet = new HashSet<>();
        // Blocks sent to addresses in this set are skipped by the filter below.
        addressSet.add("vite_f53a486fe30dcae7fe58bc007b1708721797470ad900151c96");

        if (chunkListRes.hasError()) {
            System.err.println(chunkListRes.getError().getMessage());
        } else {
            List<Chunk> chunkList = chunkListRes.getChunkList();
            for (int i = 0; i < chunkList.size(); i++) {
                Chunk chunk = chunkList.get(i);
                List<AccountBlock> list = chunk.getAccountBlocks();

                for (int j = 0; j < list.size(); j++) {
                    AccountBlock accountBlock = list.get(j);
                    // All three conditions must hold. The token id is read and compared before the
                    // to-address is checked against the set.
                    if (accountBlock.getBlockType() == 2
                            && accountBlock.getTokenId().equals("tti_5649544520544f4b454e6e40")
                            && !addressSet.contains(accountBlock.getToAddress())) {
                        System.out.println(JSONObject.toJSONString(accountBlock));
                    }
                }

            }
        }
    }
}
