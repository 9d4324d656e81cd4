/*
 * Collects the fields of a token send that Transfer.sendRawTransaction copies into a type-2
 * account block. Its builder fills one instance in place. The protected builder constructor lets
 * CallContractReq.Builder share that instance. setData lets CallContract put encoded call bytes in
 * after build.
 */
package vite.protocol.core.methods.request;

import java.nio.charset.StandardCharsets;

/**
 * A transfer of amount (a decimal string in smallest units) of tokenId, signed with priKey.
 */
public class SendTransactionReq {

    private String fromAddress;
    private String toAddress;
    private String tokenId;
    /**
     * Parsed as a BigInteger when Transfer hashes the block, so it must be a plain decimal
     * integer.
     */
    private String amount;
    /**
     * When true, Transfer asks the node for a difficulty and adds a nonce only if the node asks
     * for one.
     */
    private boolean needPow;
    private String priKey;
    /**
     * Raw bytes; Transfer sends them base64 and hashes them. A null value leaves data out of both.
     */
    private byte[] data;

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isNeedPow() {
        return needPow;
    }

    public String getPriKey() {
        return priKey;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public static class Builder {

        private final SendTransactionReq req;

        public Builder() {
            this(new SendTransactionReq());
        }

        /**
         * Lets subclass builders fill their own request through these setters.
         */
        protected Builder(SendTransactionReq req) {
            this.req = req;
        }

        public Builder fromAddress(String fromAddress) {
            req.fromAddress = fromAddress;
            return this;
        }

        public Builder toAddress(String toAddress) {
            req.toAddress = toAddress;
            return this;
        }

        public Builder tokenId(String tokenId) {
            req.tokenId = tokenId;
            return this;
        }

        public Builder amount(String amount) {
            req.amount = amount;
            return this;
        }

        public Builder needPow(boolean needPow) {
            req.needPow = needPow;
            return this;
        }

        public Builder priKey(String priKey) {
            req.priKey = priKey;
            return this;
        }

        /**
         * The text is sent as its UTF-8 bytes.
         */
        public Builder data(String data) {
            // A null text throws NullPointerException; raw or null data goes through setData.
            req.data = data.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public SendTransactionReq build() {
            return req;
        }
    }
}
