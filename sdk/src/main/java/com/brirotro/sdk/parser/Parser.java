/*
 * Contract for decoding a raw byte array into one value; implementations narrow the return type.
 */
package com.brirotro.sdk.parser;

public interface Parser {

    Object parse(byte[] bytes);
}
