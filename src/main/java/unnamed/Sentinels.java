/*
 * Holds three shared BracketedValue marker constants, NULL, UNINITIALIZED and DONE, each built
 * from a string matching its field name.
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class Sentinels {

  @JvmField
  @FieldOnlyMarker
  public static final BracketedValue NULL = new BracketedValue("NULL");

  @JvmField
  @FieldOnlyMarker
  public static final BracketedValue UNINITIALIZED = new BracketedValue("UNINITIALIZED");

  @JvmField
  @FieldOnlyMarker
  public static final BracketedValue DONE = new BracketedValue("DONE");
}
