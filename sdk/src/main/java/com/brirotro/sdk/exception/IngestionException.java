package com.brirotro.sdk.exception;

/**
 * The cloud refused data it was sent: its code and message.
 */
public class IngestionException extends Exception {

    public final int code;

    public IngestionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
