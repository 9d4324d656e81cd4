package vite.exception;

/**
 *
 * Exception that will be generated when action is not supported.
 *
 */
public class ActionNotSupportedException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; message and cause are both kept.
     */
    public ActionNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
