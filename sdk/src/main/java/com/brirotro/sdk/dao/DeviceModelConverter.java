/*
 * Hands device model conversion in both directions straight to the inherited converter of the same
 * simple name and adds no logic of its own.
 */
package com.brirotro.sdk.dao;

import com.brirotro.sdk.model.DeviceModel;

public class DeviceModelConverter extends com.brirotro.sdk.converter.DeviceModelConverter {
    @Override
    public DeviceModel toDeviceModel(Integer databaseValue) {
        return super.toDeviceModel(databaseValue);
    }

    @Override
    public Integer toDatabaseValue(DeviceModel entityProperty) {
        return super.toDatabaseValue(entityProperty);
    }
}
