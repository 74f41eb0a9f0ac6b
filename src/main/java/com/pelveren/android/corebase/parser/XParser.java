/*
 * Abstract base that the JSON and XML parsers extend to implement IXParser.
 */
package com.pelveren.android.corebase.parser;

public abstract class XParser implements IXParser {

    private static boolean accept(int responseCode, String response) {
        return true;
    }

}
