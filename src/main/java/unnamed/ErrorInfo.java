package unnamed;

/**
 * The failure handed to presenters' onFail/onError callbacks; a LinkException under the name
 * the presenters use.
 */
public class ErrorInfo extends LinkException {

    public ErrorInfo(int code) {
        super(code);
    }

    public ErrorInfo(String message) {
        super(message);
    }

    public ErrorInfo(int code, String message) {
        super(code, message);
    }

    /**
     * Keeps the code of a LinkException; any other error becomes UNKNOWN with its message.
     */
    public static ErrorInfo from(Throwable throwable) {
        if (throwable instanceof ErrorInfo) {
            return (ErrorInfo) throwable;
        }
        return new ErrorInfo(codeOf(throwable), String.valueOf(throwable.getMessage()));
    }
}
