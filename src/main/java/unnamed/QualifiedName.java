/*
 * Splits a qualified name into a prefix and a local name at the first colon, or accepts the two
 * parts directly.
 */
package unnamed;

public class QualifiedName {
    private String localName;
    private String prefix;

    public QualifiedName(String qName) {
        // Only the first colon splits the name, so "a:b:c" gives prefix "a" and local name "b:c".
        // With no colon, the prefix is the empty string.
        int index = qName.indexOf(':');
        if (index >= 0) {
            prefix = qName.substring(0, index);
            localName = qName.substring(index + 1);
        } else {
            prefix = "";
            localName = qName;
        }
    }

    public String getLocalName() {
        return localName;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean hasPrefix() {
        // The null check matters because the two-argument constructor can store a null prefix.
        return prefix != null && prefix.length() > 0;
    }
    public QualifiedName(String prefix, String localName) {
        this.prefix = prefix;
        this.localName = localName;
    }
}
