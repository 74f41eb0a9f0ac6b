package com.clj.fastble.exception;

import java.io.Serializable;

/**
 * Stand-in for FastBle's BleException (com.clj.fastble, not served by the registry): an error
 * code and its description.
 */
public class BleException implements Serializable {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
