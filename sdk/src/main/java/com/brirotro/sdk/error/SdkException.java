/*
 * Checked SDK exception holding only a message, so callers must catch or declare it.
 */
package com.brirotro.sdk.error;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
