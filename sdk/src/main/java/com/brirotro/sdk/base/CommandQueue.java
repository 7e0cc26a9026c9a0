package com.brirotro.sdk.base;

/**
 * The command queue of one ECG patch connection.
 */
public class CommandQueue extends CommandDispatcher {
}
