package unnamed;

import java.util.function.Supplier;

/**
 * Build environment read by the SDK set-up: the debug switch and where the distribution channel
 * comes from.
 */
public final class EnvConfig {

    private static boolean debug;
    private static Supplier<String> channelProvider = () -> ChannelUtils.DEFAULT_CHANNEL;

    private EnvConfig() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setChannelProvider(Supplier<String> provider) {
        channelProvider = provider;
    }

    public static String getChannel() {
        return channelProvider.get();
    }
}
