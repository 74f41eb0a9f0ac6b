/*
 * Holds a channel together with an int index, its owner and a coroutine context. All four fields
 * are public, final and set only in the constructor, so a slot never changes once built.
 */
package unnamed;

import kotlinx.coroutines.channels.Channel;

import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;

final class ChannelSlot<T> {

    @FieldOnlyMarker
    @NotNull
    public final Channel<T> channel;

    @FieldOnlyMarker
    public final int index;

    @FieldOnlyMarker
    @NotNull
    public final ChannelOwner owner;

    @FieldOnlyMarker
    @NotNull
    public final CoroutineContext context;

    public ChannelSlot(@NotNull Channel<? extends T> channel, int i,
                              @NotNull ChannelOwner channelOwner, @NotNull CoroutineContext context) {
        // The cast is unchecked: it keeps the same channel object and only widens its element type
        // from ? extends T to T.
        this.channel = (Channel<T>) channel;
        this.index = i;
        this.owner = channelOwner;
        this.context = context;
    }
}
