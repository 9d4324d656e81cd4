/*
 * Carries the hash of a send block, the PoW flag and the receiver's hex key for
 * Transfer.receiveTransactionByHash, filled through a builder.
 */
package vite.protocol.core.methods.request;

/**
 * Receives the send block with this hash on the account of privKey.
 */
public class ReceiveTransactionReq {

    private String hash;
    private boolean needPOW;
    private String privKey;

    public String getHash() {
        return hash;
    }

    public boolean isNeedPOW() {
        return needPOW;
    }

    public String getPrivKey() {
        return privKey;
    }

    public static class Builder {

        /**
         * One request per builder, so build returns the same object each time it is called.
         */
        private final ReceiveTransactionReq req = new ReceiveTransactionReq();

        public Builder hash(String hash) {
            req.hash = hash;
            return this;
        }

        public Builder needPOW(boolean needPOW) {
            req.needPOW = needPOW;
            return this;
        }

        public Builder privKey(String privKey) {
            req.privKey = privKey;
            return this;
        }

        public ReceiveTransactionReq build() {
            return req;
        }
    }
}
