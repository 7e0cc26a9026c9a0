package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the protocols its devices speak. */
public enum BTProtocolType {
    AOJ, STANDARD
}
