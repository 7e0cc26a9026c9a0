/*
 * Holds the ObjectBox metadata for EcgEntity: its name, entity id 1, the id, time and hex
 * properties, the factory for EcgEntityCursor and the id getter. MyObjectBox.builder registers
 * __INSTANCE with the store. EcgEntityCursor reads __ID_GETTER and the property ids from here
 * during its own static initialization.
 */
package com.pellavex.dralafen.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EcgEntity_ implements EntityInfo<EcgEntity> {

    public static final String __DB_NAME = "EcgEntity";

    /**
     * Matches the entity id 1 set in buildEntityEcgEntity.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "EcgEntity";

    public static final Class<EcgEntity> __ENTITY_CLASS = EcgEntity.class;

    public static final CursorFactory<EcgEntity> __CURSOR_FACTORY = new EcgEntityCursor.Factory();

    /** Internal utility class to get ID of {@link EcgEntity}. Should not be needed by apps. */
    static final EcgEntityIdGetter __ID_GETTER = new EcgEntityIdGetter();

    /**
     * Declared before the properties because each Property constructor receives __INSTANCE, and
     * static initializers run top to bottom.
     */
    public final static EcgEntity_ __INSTANCE = new EcgEntity_();

    /**
     * Passing true marks this as the id property, the same one __ID_PROPERTY points to.
     */
    public static final Property<EcgEntity> id
            = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<EcgEntity> time
            = new Property<>(__INSTANCE, 1, 2, String.class, "time");

    public static final Property<EcgEntity> hex
            = new Property<>(__INSTANCE, 2, 3, String.class, "hex");

    /**
     * Listed after the three properties, because if placed earlier the array would capture null
     * entries; the order here matches the ordinals 0, 1 and 2.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EcgEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            hex
    };

    public final static Property<EcgEntity> __ID_PROPERTY = id;


    @Override
    public Class<EcgEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Override
    public Property<EcgEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EcgEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EcgEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EcgEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class EcgEntityIdGetter implements IdGetter<EcgEntity> {

        @Override
        public long getId(EcgEntity object) {
            return object.getId();
        }

    }
}
