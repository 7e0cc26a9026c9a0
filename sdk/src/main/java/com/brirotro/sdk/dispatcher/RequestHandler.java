package com.brirotro.sdk.dispatcher;

/**
 * A request that the dispatcher runs when its turn comes.
 */
public interface RequestHandler {

    void dispatch(RequestDispatcher dispatcher);
}
