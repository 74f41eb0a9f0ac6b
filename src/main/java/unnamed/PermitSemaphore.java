package unnamed;

/**
 * A semaphore whose permits can be given back several at a time.
 */
interface PermitSemaphore {

    void release(int permits);
}
