/*
 * Builds, signs and broadcasts account blocks that call the Pledge and CancelPledge functions of
 * the ABI held here, sending them to one fixed contract address. Each call runs the same pipeline:
 * derive the sender address from the private key, fill a CallContractReq builder, turn it into an
 * unsigned block placed after the sender's previous block, then sign it offline with the same key.
 * The make methods do no network work and need the caller to supply the latest height and hash.
 * Sell adds the node steps around makeSell: it reads the latest block first and broadcasts the
 * result.
 */
package vite.tx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.DecoderException;

import vite.crypto.bean.Key;
import vite.protocol.ViteJ;
import vite.protocol.core.methods.request.CallContractReq;
import vite.protocol.core.methods.response.AccountBlock;
import vite.protocol.core.methods.response.SendTransactionRes;

public class DexContract extends CallContract {

    /**
     * Of the three functions declared here, only Pledge (one address) and CancelPledge (an
     * address, then a uint256 amount) are called by name below.
     */
    private static String abi = "[{\n" +
    "\t\"type\": \"function\",\n" +
    "\t\"name\": \"DexFundNewOrder\",\n" +
    "\t\"inputs\": [{\n" +
    "\t\t\"name\": \"tradeToken\",\n" +
    "\t\t\"type\": \"tokenId\"\n" +
    "\t}, {\n" +
    "\t\t\"name\": \"quoteToken\",\n" +
    "\t\t\"type\": \"tokenId\"\n" +
    "\t}, {\n" +
    "\t\t\"name\": \"side\",\n" +
    "\t\t\"type\": \"bool\"\n" +
    "\t}, {\n" +
    "\t\t\"name\": \"orderType\",\n" +
    "\t\t\"type\": \"uint8\"\n" +
    "\t}, {\n" +
    "\t\t\"name\": \"price\",\n" +
    "\t\t\"type\": \"string\"\n" +
    "\t}, {\n" +
    "\t\t\"name\": \"quantity\",\n" +
    "\t\t\"type\": \"uint256\"\n" +
    "\t}]\n" +
    "}, {\"type\": \"function\", \"name\": \"Pledge\", \"inputs\": [{\"name\": \"beneficial\", \"type\": \"address\"}]\n" +
    "}, {\"type\": \"function\", \"name\": \"CancelPledge\", \"inputs\": [{\"name\": \"beneficial\", \"type\": \"address\"}, {\"name\": \"amount\", \"type\": \"uint256\"}]\n" +
    "}]";


     /**
      * Destination address of every call block built in this class.
      */
     private final static String STAKE_ADDRESS = "vite_0000000000000000000000000000000000000003f6af7459b9";


     public static SendTransactionRes Buy(ViteJ viteJ, String tradeTokenId, String quoteTokenId, Boolean side, String price, String quantity, String privateKey){
         // If the private key cannot be decoded, the exception is printed and the address stays
         // null; the same pattern repeats in every method here.
         String address = null;
         try {
             address = Key.getAddressFromPrivateKey(privateKey);
         } catch (DecoderException e) {
             e.printStackTrace();
         }

         AccountBlock lastAcc = getLatestAccountBlock(viteJ, address);
        
        return null;
     }


    /**
     * Despite its name, builds a Pledge call that sends amount of the fixed token, with
     * beneficialAddress as its only argument; lastHeight and preHash must describe the sender's
     * latest account block so the new block chains onto it.
     */
    public static AccountBlock makeBuy(String amount, String beneficialAddress, String privateKey, long lastHeight, String preHash) {

         CallContractReq.Builder callContractBuilder = new CallContractReq.Builder();
         String address = null;
         try {
             address = Key.getAddressFromPrivateKey(privateKey);
         } catch (DecoderException e) {
             e.printStackTrace();
         }

         List<Object> params = new ArrayList<>();
         params.add(beneficialAddress);

         callContractBuilder.abi(abi)
                 .methodName("Pledge")
                 .params(params)
                 .fromAddress(address)
                 .toAddress(STAKE_ADDRESS)
                 .tokenId("tti_5649544520544f4b454e6e40") //fixed
                 .amount(amount)
                 .needPow(false)
                 .priKey(privateKey);
 
         // The unsigned block is positioned after lastHeight and preHash first, then signed with
         // the same key that gave the from address.
         return signOffLine(makeOffLineReqPreContractAccountBlock(callContractBuilder.build(), lastHeight, preHash), privateKey);
     }

     public static SendTransactionRes Sell(ViteJ viteJ, String amount, String beneficialAddress, String privateKey) {
        String address = null;
        try {
            address = Key.getAddressFromPrivateKey(privateKey);
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        AccountBlock lastAcc = getLatestAccountBlock(viteJ, address);
        
        // The latest block's height and hash are what let makeSell chain the new block onto the
        // sender's account.
        AccountBlock accountBlock = makeSell(amount, beneficialAddress, privateKey, lastAcc.getHeight(), lastAcc.getHash());

        // Only this step contacts the node again; the result is the node's response to the signed
        // block.
        return broadcastOffLineBlock(viteJ, accountBlock);
    }

    /**
     * Builds a CancelPledge call offline, chaining after lastHeight and preHash the same way
     * makeBuy does.
     */
    public static AccountBlock makeSell(String amount, String beneficialAddress, String privateKey, long lastHeight, String preHash) {

         CallContractReq.Builder callContractBuilder = new CallContractReq.Builder();
         String address = null;
         try {
             address = Key.getAddressFromPrivateKey(privateKey);
         } catch (DecoderException e) {
             e.printStackTrace();
         }

         List<Object> params = new ArrayList<>();
         params.add(beneficialAddress);
         // Arguments follow the ABI order, address then amount.
         params.add(amount);

         callContractBuilder.abi(abi)
                .methodName("CancelPledge")
                .params(params)
                .fromAddress(address)
                .toAddress(STAKE_ADDRESS)
                .tokenId("tti_5649544520544f4b454e6e40") //fixed
                .amount("0")
                .needPow(false)
                .priKey(privateKey);


        return signOffLine(makeOffLineReqPreContractAccountBlock(callContractBuilder.build(), lastHeight, preHash), privateKey);
     }

}
