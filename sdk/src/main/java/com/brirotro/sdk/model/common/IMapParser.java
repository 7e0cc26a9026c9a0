package com.brirotro.sdk.model.common;

/**
 * Tells the type the number under a key of a sample map is read as.
 */
public interface IMapParser {
    Class getDataType(String paramName);
}
