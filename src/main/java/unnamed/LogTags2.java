package unnamed;

/**
 * Log tags.
 */
public interface LogTags2 {

  /**
   * Default log tag.
   */
  public static final String TAG = "DX Ultra";
}
