package unnamed;

/**
 * Why a copy command on the camera failed: the code of an ErrorCodeException, or -1 for any other
 * error.
 */
public class CopyError {

    private final int code;
    private final Throwable cause;

    public CopyError(Throwable cause) {
        this.cause = cause;
        this.code = cause instanceof ErrorCodeException ? ((ErrorCodeException) cause).getCode() : -1;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CopyError{code=" + code + ", cause=" + cause + '}';
    }
}
