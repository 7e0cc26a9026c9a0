/*
 * Describes the EcgEntityOnline entity to ObjectBox: its name, entity id 2, and its three
 * properties with the id property first. It also supplies the cursor factory that builds
 * EcgEntityOnlineCursor and the getter that reads an object's id. The BoxStore receives __INSTANCE
 * through MyObjectBox.builder and calls the overridden getters, which just return these static
 * fields.
 */
package com.pellavex.dralafen.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EcgEntityOnline_ implements EntityInfo<EcgEntityOnline> {

    public static final String __DB_NAME = "EcgEntityOnline";

    /**
     * Must equal the entity id 2 given in buildEntityEcgEntityOnline.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "EcgEntityOnline";

    public static final Class<EcgEntityOnline> __ENTITY_CLASS = EcgEntityOnline.class;

    public static final CursorFactory<EcgEntityOnline> __CURSOR_FACTORY = new EcgEntityOnlineCursor.Factory();

    /** Internal utility class to get ID of {@link EcgEntityOnline}. Should not be needed by apps. */
    static final EcgEntityOnline_.EcgEntityOnlineIdGetter __ID_GETTER = new EcgEntityOnline_.EcgEntityOnlineIdGetter();

    /**
     * __INSTANCE must be initialized before the Property fields below, because static fields
     * initialize in textual order and each Property takes __INSTANCE; if it were moved lower, the
     * properties would hold null.
     */
    public final static EcgEntityOnline_ __INSTANCE = new EcgEntityOnline_();


    /**
     * The third argument is the property id that EcgEntityOnlineCursor reads for put; it must
     * equal the id given to the same property in MyObjectBox.
     */
    public static final Property<EcgEntityOnline> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<EcgEntityOnline> time = new Property<>(__INSTANCE, 1, 2, String.class, "time");

    public static final Property<EcgEntityOnline> hex = new Property<>(__INSTANCE, 2, 3, String.class, "hex");

    @SuppressWarnings("unchecked")
    public final static Property<EcgEntityOnline>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            hex
    };

    public final static Property<EcgEntityOnline> __ID_PROPERTY = id;


    @Override
    public Class<EcgEntityOnline> getEntityClass() {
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
    public Property<EcgEntityOnline>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EcgEntityOnline> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EcgEntityOnline> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EcgEntityOnline> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class EcgEntityOnlineIdGetter implements IdGetter<EcgEntityOnline> {

        @Override
        public long getId(EcgEntityOnline object) {
            return object.getId();
        }

    }
}
