package unnamed;

/**
 * The owner a ChannelSlot belongs to.
 */
interface ChannelOwner {
}
