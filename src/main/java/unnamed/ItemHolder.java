package unnamed;

/**
 * The list item a SwipeableView is bound into.
 */
public interface ItemHolder {
}
