package unnamed;

/**
 * The content a MetadataSource carries besides its texts.
 */
public interface Payload {
}
