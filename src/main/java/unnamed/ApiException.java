package unnamed;

/**
 * A failed request with its code; a LinkException under the name the callers use (-1 marks a
 * cancelled request).
 */
public class ApiException extends LinkException {

    public ApiException(int code) {
        super(code);
    }

    public ApiException(int code, String message) {
        super(code, message);
    }
}
