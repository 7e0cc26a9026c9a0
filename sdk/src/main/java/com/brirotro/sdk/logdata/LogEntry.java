package com.brirotro.sdk.logdata;

import java.util.LinkedHashMap;

/** One entry of the app log: its fields by name, in the order they were put. */
public class LogEntry extends LinkedHashMap<String, Object> {
}
