package com.pelveren.android.corebase.parser;

import java.lang.reflect.InvocationTargetException;

/**
 * Turns a response text into an object of the given class.
 */
public interface IXParser {

    <T> T parse(String content, Class<T> classOfT)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            InstantiationException;
}
