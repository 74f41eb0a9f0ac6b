package unnamed;

final class RemoveOnCancel extends CancelHandler {
    @NotNull
    private final ListNode node;

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    /**
     * The cause is ignored; any invocation removes the node from its list.
     */
    @Override
    public void invoke(@MaybeNull Throwable cause) {
        this.node.remove();
    }

    @Override
    @NotNull
    public String toString() {
        return "RemoveOnCancel[" + this.node + ']';
    }

    public RemoveOnCancel(@NotNull ListNode node) {
        this.node = node;
    }

}
