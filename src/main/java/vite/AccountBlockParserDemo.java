/*
 * Builds a ViteJ client, then prints as JSON a snapshot block fetched by height and an account
 * block fetched by address and height. CheckConfirmTimes decides whether an account block has
 * enough confirmations. It runs three requests in a fixed order: the account block by hash, the
 * snapshot block named by its confirmed hash, and the current snapshot chain height. An error in
 * any response is thrown as a RuntimeException carrying the node's message.
 */
package vite;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

import vite.protocol.ViteJ;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.AccountBlockRes;
import vite.protocol.core.methods.response.SnapshotBlock;
import vite.protocol.core.methods.response.SnapshotBlockHeightRes;
import vite.protocol.core.methods.response.SnapshotBlockRes;

public class AccountBlockParserDemo {
    public static void main(String[] args) throws IOException, DecoderException {
        ViteJ viteJ = ViteJ.build("http://203.0.113.1:48132");


        SnapshotBlockRes snapshotBlockRes = viteJ.snapshotBlockByHeightReq(8827249).send();
        System.out.println(JSONObject.toJSONString(snapshotBlockRes.getSnapshotChainHeight()));

        AccountBlockRes accountBlockRes = viteJ.accountBlockByHeightReq("vite_682ee3c0967f325b439e5b7bde5148860e422aa7d1cd740662", 90000).send();
        System.out.println(JSONObject.toJSONString(accountBlockRes.getAccountBlock()));
    }


    /**
     * Returns true only when the current snapshot height is more than 180 past the confirming
     * snapshot block's height. For example, current 1000 and confirming 819 gives 181, so true;
     * confirming 820 gives 180, so false. A block with no confirmed hash returns false before the
     * two snapshot requests are sent.
     */
    public static boolean CheckConfirmTimes(ViteJ viteJ, String accountBlockHash) {
        AccountBlockRes accountBlockRes = viteJ.accountBlockByHashReq(accountBlockHash).send();
        if (accountBlockRes.hasError()) {
            throw new RuntimeException("check failed!" + accountBlockRes.getError().getMessage());
        }
        AccountBlock accountBlock = accountBlockRes.getAccountBlock();
        //  根据sendblock的哈希值，确定在哪个snapshotBlock中被确认了
        String confirmedHash = accountBlock.getConfirmedHash();
        if (confirmedHash == null) {
            //  确认交易哈希为空，说明该交易尚未确认，直接返回false
            return false;
        }

        // The confirmed hash names the snapshot block, and its height is the base the confirmation
        // count is measured from.
        SnapshotBlockRes snapshotBlockRes = viteJ.snapshotBlockByHashReq(confirmedHash).send();
        if (snapshotBlockRes.hasError()) {
            throw new RuntimeException("check failed!" + snapshotBlockRes.getError().getMessage());
        }
        SnapshotBlock snapshotBlock = snapshotBlockRes.getSnapshotChainHeight();

        //  查询当前的snapshotBlock height
        SnapshotBlockHeightRes snapshotBlockHeightRes = viteJ.snapshotChainHeightReq().send();
        if (snapshotBlockHeightRes.hasError()) {
            throw new RuntimeException("check failed!" + snapshotBlockHeightRes.getError().getMessage());
        }
        // The subtraction below unboxes this Long.
        Long curSnapshotBlockHeight = snapshotBlockHeightRes.getSnapshotChainHeight();

        //  确认数是否超过180
        if (curSnapshotBlockHeight - snapshotBlock.getHeight() > 180) {
            Base64 base64 = new Base64();
            // The data field is Base64-decoded and turned into a String with the platform default
            // charset. Null data prints as an empty string.
            System.out.println("币种：" + accountBlock.getTokenId() + " 金额 1vite 后面包含18个0: " + accountBlock.getAmount() + " " +
                    (accountBlock.getData() != null ? new String(base64.decode(accountBlock.getData())) : ""));
            return true;
        } else {
            // This branch prints the same line plus the current confirmation count, so a caller
            // polling this method can watch it grow.
            Base64 base64 = new Base64();
            System.out.println("币种：" + accountBlock.getTokenId() + " 金额 1vite 后面包含18个0: " + accountBlock.getAmount() + " " +
                    (accountBlock.getData() != null ? new String(base64.decode(accountBlock.getData())) : "") + " 确认数：" + (curSnapshotBlockHeight - snapshotBlock.getHeight()));
            return false;
        }
    }

}
