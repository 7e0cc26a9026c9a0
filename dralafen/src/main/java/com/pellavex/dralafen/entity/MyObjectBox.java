/*
 * Builds the binary ObjectBox model for the two entities and returns a BoxStoreBuilder that knows
 * both. builder calls getModel, which records the last entity, index and relation ids, then
 * describes EcgEntity and EcgEntityOnline in turn. The caller configures and builds the store from
 * the returned builder.
 */
package com.pellavex.dralafen.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(EcgEntity_.__INSTANCE);
        builder.entity(EcgEntityOnline_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid here repeat those of EcgEntityOnline, the highest entity id
        // in use.
        modelBuilder.lastEntityId(2, 2124695355457492663L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityEcgEntity(modelBuilder);
        buildEntityEcgEntityOnline(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityEcgEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EcgEntity");
        // lastPropertyId repeats the id and uid of hex, the highest property of this entity; each
        // property id here must equal its Property id in EcgEntity_.
        entityBuilder.id(1, 3625329181632800742L).lastPropertyId(3, 8280325305061161947L);
        entityBuilder.property("id", 6).id(1, 7374882874643400060L).flags(1);
        entityBuilder.property("time", 9).id(2, 3976927593565093920L);
        entityBuilder.property("hex", 9).id(3,  8280325305061161947L);
        entityBuilder.entityDone();
    }

    private static void buildEntityEcgEntityOnline(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EcgEntityOnline");
        entityBuilder.id(2, 2124695355457492663L).lastPropertyId(3, 7941778759601260673L);
        entityBuilder.property("id", 6).id(1, 3725115119752313271L).flags(1);
        entityBuilder.property("time", 9).id(2, 2781624403119003441L);
        entityBuilder.property("hex", 9).id(3,  7941778759601260673L);
        entityBuilder.entityDone();
    }
}
