package com.pelveren.lercenker.main.model;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

import unnamed.AppGlideModuleBase;
import unnamed.GlideCacheFactory;
import unnamed.GlideModuleMarker;

@GlideModuleMarker
public class GlideModule extends AppGlideModuleBase {

    private static final String SOURCE_CACHE_NAME = "source";

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // Runs after super.applyOptions, so this cache setting is applied on top of whatever the
        // base module configured. The factory builds a cache of type SOURCE named "source".
        builder.mpaiv(
                GlideCacheFactory.create(1, SOURCE_CACHE_NAME, GlideCacheFactory.CacheType.SOURCE));
        // LogLevel=VERBOSE
        builder.setLogLevel(Log.VERBOSE);
    }
}
