package unnamed;

/**
 * An error that carries a numeric code (negative values are the app's own, see ErrorCodes).
 */
public class ErrorCodeException extends Exception {

    private final int code;

    public ErrorCodeException(int code) {
        super("error code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
