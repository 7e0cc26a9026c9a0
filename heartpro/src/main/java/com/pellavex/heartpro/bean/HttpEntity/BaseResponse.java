/*
 * Base for response bodies. ErrorCheckerTransformer reads errorResponse first, then error, to
 * decide failure.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class BaseResponse {
    private String error;
    public ErrorResponse errorResponse;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static final class ErrorResponse {
        public String msg;
        public String code;
    }
}
