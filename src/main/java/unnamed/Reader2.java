/*
 * One-method reader that produces a ParsedResult; read may throw any Exception.
 */
package unnamed;

public interface Reader2 {
  ParsedResult read() throws Exception;
}
