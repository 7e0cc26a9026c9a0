/*
 * Converts between a stored database string and a property map by passing both directions
 * unchanged to MapJsonConverter's own implementations.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.converter.MapJsonConverter;

import java.util.Map;

public class EntityPropertyConverter extends MapJsonConverter {

    @Override
    public Map<String, Object> toMap(String databaseValue) {
        return super.toMap(databaseValue);
    }

    @Override
    public String toJson(Map<String, Object> entityProperty) {
        return super.toJson(entityProperty);
    }
}
