/*
 * IOException subclass that carries the error text raised by ErrorCheckerTransformer.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.IOException;

public class ErrorResponseException extends IOException {
    public ErrorResponseException() {
    }
    public ErrorResponseException(String detailMessage) {
        super(detailMessage);
    }
}
