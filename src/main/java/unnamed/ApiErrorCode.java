/*
 * Lists the server error codes the client recognizes, each with its numeric value.
 */
package unnamed;

/**
 * Known error code
 */
public enum ApiErrorCode {
    NOT_LOGGED_IN(108);

    public final int code;

    ApiErrorCode(int code) {
        this.code = code;
    }
}
