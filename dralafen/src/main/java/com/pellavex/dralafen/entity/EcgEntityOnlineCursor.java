/*
 * Does the same work as EcgEntityCursor, but for EcgEntityOnline rows. The Factory builds it for
 * EcgEntityOnline_. put passes the time and hex strings under the property ids read from
 * EcgEntityOnline_, then writes the returned id back onto the entity.
 */
package com.pellavex.dralafen.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EcgEntityOnlineCursor extends Cursor<EcgEntityOnline> {

    private static final EcgEntityOnline_.EcgEntityOnlineIdGetter ID_GETTER = EcgEntityOnline_.__ID_GETTER;

    private static final int __ID_time = EcgEntityOnline_.time.id;
    private static final int __ID_hex = EcgEntityOnline_.hex.id;


    static final class Factory implements CursorFactory<EcgEntityOnline> {
        @Override
        public Cursor<EcgEntityOnline> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EcgEntityOnlineCursor(tx, cursor, boxStore);
        }
    }

    public EcgEntityOnlineCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EcgEntityOnline_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EcgEntityOnline entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EcgEntityOnline entity) {
        String time = entity.getTime();
        // Passing 0 instead of the property id leaves a null string out of the written row.
        int __id_time = time != null ? __ID_time : 0;
        String hex = entity.getHex();
        int __id_hex = hex != null ? __ID_hex : 0;

        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(), 3, __id_time, time, __id_hex, hex, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back means an entity put with id 0 carries its new id
        // afterwards, so a later put updates that same row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
