/*
 * Looks up Parser instances by a type string held in a HashMap, and registering an existing type
 * replaces its parser.
 */
package com.brirotro.sdk.parser;

import java.util.HashMap;
import java.util.Map;

public class ParserRegistry {

    public Map<String, Parser> parsers;

    public ParserRegistry() {
        parsers = new HashMap<>();
    }

    public void register(String type, Parser parser) {
        parsers.put(type, parser);
    }

    public void unregister(String type) {
        parsers.remove(type);
    }

    public <T> T parse(String type, byte[] raw) {
        Parser parser = parsers.get(type);
        if (parser != null) {
            // The cast is unchecked, so a wrong T fails at the caller's assignment. An
            // unregistered type returns null.
            return (T) parser.parse(raw);
        }

        return null;
    }
}
