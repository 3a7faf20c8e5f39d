package com.belrebex.core.exception;

/**
 * A call to the server that came back with a non-zero result code.
 */
public class AceException extends RuntimeException {

    private final int code;

    public AceException(int code) {
        this.code = code;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
