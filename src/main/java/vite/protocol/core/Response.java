/*
 * Holds a parsed JSON-RPC answer. Subclasses fix T so that Request.send can parse the body into
 * them, and the nested Error keeps the node's code and message.
 */
package vite.protocol.core;

/**
 * A JSON-RPC 2.0 answer: either a result or an error.
 */
public class Response<T> {

    private T result;

    private Error error;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Only the error decides this, so a reply can have a null result and still report no error.
     */
    public boolean hasError() {
        return error != null;
    }

    public static class Error {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
