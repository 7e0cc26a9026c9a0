/*
 * Maps DeviceModel values to and from the Integer stored in the database, and passes null through
 * unchanged in both directions.
 */
package com.brirotro.sdk.converter;

import com.brirotro.sdk.model.DeviceModel;

public class DeviceModelConverter {

    public DeviceModel toDeviceModel(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return DeviceModel.valueOf(databaseValue.intValue());
    }

    public Integer toDatabaseValue(DeviceModel entityProperty) {
        return entityProperty == null ? null : entityProperty.value;
    }
}
