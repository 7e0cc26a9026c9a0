package com.avos.avoscloud;

/** Stand-in for LeanCloud's SaveCallback. */
public abstract class SaveCallback {
    public abstract void done(AVException e);
}
