/*
 * Read-only source of a title, subtitle, description and Payload.
 */
package unnamed;

public interface MetadataSource {
  String getTitle();
  String getSubtitle();
  String getDescription();
  Payload getPayload();
}
