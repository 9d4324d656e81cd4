/*
 * Adds the ABI text, method name and arguments to a send request. Its builder extends the send
 * builder and hands it the same instance, so setters from both builders fill the one
 * CallContractReq.
 */
package vite.protocol.core.methods.request;

import java.util.List;

/**
 * A send to a contract whose data is the call of methodName of abi with params, in abi order.
 */
public class CallContractReq extends SendTransactionReq {

    private String abi;
    private String methodName;
    private List<Object> params;

    public String getAbi() {
        return abi;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<Object> getParams() {
        return params;
    }

    public static class Builder extends SendTransactionReq.Builder {

        private final CallContractReq req;

        public Builder() {
            this(new CallContractReq());
        }

        /**
         * Passing req to super makes the inherited setters write into this object.
         */
        private Builder(CallContractReq req) {
            super(req);
            this.req = req;
        }

        /**
         * The inherited setters return the parent builder type, so in a chain abi, methodName and
         * params must come first.
         */
        public Builder abi(String abi) {
            req.abi = abi;
            return this;
        }

        public Builder methodName(String methodName) {
            req.methodName = methodName;
            return this;
        }

        public Builder params(List<Object> params) {
            req.params = params;
            return this;
        }

        /**
         * Returns the live instance without a copy, so later setter calls change it.
         */
        @Override
        public CallContractReq build() {
            return req;
        }
    }
}
