package com.brirotro.sdk.command3;

/** Picks the frames that answer a command. */
public interface CommandFilter {
}
