/*
 * Callbacks reporting an operation's start, its string result or its failure.
 */
package com.brirotro.sdk.device3;

public interface ResultListener {

    void onStart();

    void onResult(String result);

    void onFailed();
}
