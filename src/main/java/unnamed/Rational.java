/*
 * Immutable numerator/denominator pair; values are kept as given, with no reduction or sign
 * normalisation, so 2 and 4 print "2/4".
 */
package unnamed;

public final class Rational {

    public final long numerator;

    public final long denominator;

    public Rational(long numerator, long denominator) {
        // A zero denominator is replaced by 0/1, so new Rational(5, 0) prints "0/1".
        if (denominator == 0) {
            this.numerator = 0;
            this.denominator = 1;
        } else {
            this.numerator = numerator;
            this.denominator = denominator;
        }
    }

    @Override
    public final String toString() {
        return numerator + "/" + denominator;
    }
}
