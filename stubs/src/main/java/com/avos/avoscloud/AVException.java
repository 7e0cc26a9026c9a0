package com.avos.avoscloud;

/** Stand-in for LeanCloud's AVException: a failed call of the in-memory LeanCloud. */
public class AVException extends Exception {
    public AVException(int code, String message) {
        super(message);
    }
}
