/*
 * Unchecked SDK exception, with or without a message, so callers need not declare it.
 */
package com.brirotro.sdk.error;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException() {
        super();
    }

    public SdkRuntimeException(String msg){
        super(msg);
    }
}
