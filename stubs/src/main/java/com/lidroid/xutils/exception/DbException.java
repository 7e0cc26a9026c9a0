package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's database exception. */
public class DbException extends Exception {
    public DbException(Throwable cause) { super(cause); }
    public DbException(String message) { super(message); }
}
