package unnamed;

/**
 * Three distinct constant instances, each labeled by its name.
 */
public final class Sentinels {

  @lG
  @FieldOnlyMarker
  public static final BracketedValue NULL = new BracketedValue("NULL");

  @lG
  @FieldOnlyMarker
  public static final BracketedValue UNINITIALIZED = new BracketedValue("UNINITIALIZED");

  @lG
  @FieldOnlyMarker
  public static final BracketedValue DONE = new BracketedValue("DONE");
}
