package unnamed;

/**
 * Counts the values of an array.
 */
public interface Counter {

    CountResult count(int[] array, int axis);
}
