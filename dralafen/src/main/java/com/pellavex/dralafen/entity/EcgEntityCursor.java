/*
 * Writes and identifies EcgEntity rows in an ObjectBox store. The store gets this cursor through
 * the nested Factory, which EcgEntity_ exposes as its cursor factory. put reads the entity's time
 * and hex strings and hands them, with the id, to a native collect call. It then stores the
 * returned id back on the entity.
 */
package com.pellavex.dralafen.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EcgEntityCursor extends Cursor<EcgEntity> {

    private static final EcgEntity_.EcgEntityIdGetter ID_GETTER = EcgEntity_.__ID_GETTER;

    private static final int __ID_time = EcgEntity_.time.id;

    private static final int __ID_hex = EcgEntity_.hex.id;

    public EcgEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EcgEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EcgEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EcgEntity entity) {
        String time = entity.getTime();
        // A property id of 0 marks the slot as unused, so a null time is simply not written.
        int __id_time = time != null ? __ID_time : 0;
        String hex = entity.getHex();
        int __id_hex = hex != null ? __ID_hex : 0;
        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(), 3, __id_time, time, __id_hex, hex, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }
    static final class Factory implements CursorFactory<EcgEntity> {
        @Override
        public Cursor<EcgEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EcgEntityCursor(tx, cursor, boxStore);
        }
    }
}
