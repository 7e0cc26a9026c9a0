package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the plug-in's work state. */
public enum BTManagerStatus {
    Free, Syncing
}
