/*
 * Turns JSON text into an instance of the requested class, using one Gson instance built with
 * default settings.
 */
package com.pelveren.android.corebase.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonParser extends XParser {

    private Gson gson;

    public GsonParser() {
        gson = new GsonBuilder().create();
    }

    @Override
    public <T> T parse(String content, Class<T> classOfT) {
        return gson.fromJson(content, classOfT);
    }
}
