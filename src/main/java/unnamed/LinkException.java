package unnamed;

/**
 * A failed camera command: the result code the camera answered (or -1 when the call itself
 * failed) with a message.
 */
public class LinkException extends Exception {

    /**
     * Code for a failure that carries no camera result code.
     */
    public static final int UNKNOWN = -1;

    private final int code;

    public LinkException(int code) {
        this(code, "code " + code);
    }

    public LinkException(String message) {
        this(UNKNOWN, message);
    }

    public LinkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The code of a LinkException, else UNKNOWN.
     */
    public static int codeOf(Throwable throwable) {
        return throwable instanceof LinkException ? ((LinkException) throwable).getCode() : UNKNOWN;
    }

    @Override
    public String toString() {
        return "LinkException{code=" + code + ", message=" + getMessage() + "}";
    }
}
