/*
 * IOException that records the HTTP status of a failed request; every constructor chains down to
 * the three-argument one, which stores the code.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpStatusException extends IOException {

  public static final int NO_STATUS_CODE = -1;
  private static final long serialVersionUID = 1L;

  private final int statusCode;

  /**
   * For example, new HttpStatusException(404) gets the message "Http request failed with status
   * code: 404".
   */
  public HttpStatusException(int statusCode) {
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public HttpStatusException(String message) {
    // A message alone stores NO_STATUS_CODE, so getStatusCode returns -1.
    this(message, NO_STATUS_CODE);
  }

  public HttpStatusException(String message, int statusCode) {
    this(message, statusCode, null);
  }

  public HttpStatusException(String message, int statusCode, @Nullable Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
