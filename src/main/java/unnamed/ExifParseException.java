/*
 * A checked exception with only the implicit no-argument constructor.
 */
package unnamed;

public class ExifParseException extends Exception {
	private static final long serialVersionUID = 7234796519009099506L;
}
