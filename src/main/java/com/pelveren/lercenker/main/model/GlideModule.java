package com.pelveren.lercenker.main.model;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide configuration, on Glide's own AppGlideModule and @GlideModule annotation.
 */
@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {

    private static final String SOURCE_CACHE_NAME = "source";

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // Runs after super.applyOptions, so this setting is applied on top of whatever the base
        // module configured: a source executor of one thread named "source".
        builder.setSourceExecutor(
                GlideExecutor.newSourceBuilder().setThreadCount(1).setName(SOURCE_CACHE_NAME).build());
        // LogLevel=VERBOSE
        builder.setLogLevel(Log.VERBOSE);
    }
}
