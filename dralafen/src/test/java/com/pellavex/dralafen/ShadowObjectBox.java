package com.pellavex.dralafen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

/**
 * ObjectBox's JVM native library is served for x86 Linux only, so under Robolectric (robolectric.properties
 * instruments io.objectbox) these shadows keep each box's rows in memory instead, on every machine: the app's
 * own ObjectBox calls (store, boxFor, put, count, query ordered by a property, remove) run unchanged.
 */
public class ShadowObjectBox {

    @Implements(value = BoxStore.class, isInAndroidSdk = false)
    public static class ShadowBoxStore {
        @RealObject
        BoxStore real;
        final Map<Class<?>, Box<?>> boxes = new HashMap<>();

        @Implementation
        protected void __constructor__(BoxStoreBuilder builder) {
        }

        @Implementation
        @SuppressWarnings("unchecked")
        public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
            return (Box<T>) boxes.computeIfAbsent(entityClass, c -> ReflectionHelpers.callConstructor(Box.class,
                    ClassParameter.from(BoxStore.class, real), ClassParameter.from(Class.class, c)));
        }
    }

    @Implements(value = Box.class, isInAndroidSdk = false)
    public static class ShadowBox<T> {
        @RealObject
        Box<T> real;
        final List<T> rows = new ArrayList<>();
        long lastId;

        @Implementation
        protected void __constructor__(BoxStore store, Class<T> entityClass) {
        }

        @Implementation
        public synchronized long put(T entity) {
            long id = (Long) field(entity, "id");
            if (id == 0) {
                id = ++lastId;
                set(entity, "id", id);
            } else {
                remove(entity);
            }
            rows.add(entity);
            return id;
        }

        @Implementation
        public synchronized long count() {
            return rows.size();
        }

        @Implementation
        public synchronized List<T> getAll() {
            return new ArrayList<>(rows);
        }

        @Implementation
        public synchronized boolean remove(T entity) {
            Object id = field(entity, "id");
            return rows.removeIf(r -> field(r, "id").equals(id));
        }

        @Implementation
        public synchronized void removeAll() {
            rows.clear();
        }

        @Implementation
        public QueryBuilder<T> query() {
            return new QueryBuilder<>(real, 0, "");
        }
    }

    @Implements(value = QueryBuilder.class, isInAndroidSdk = false)
    public static class ShadowQueryBuilder<T> {
        @RealObject
        QueryBuilder<T> real;
        Box<T> box;
        Comparator<T> order;

        @Implementation
        protected void __constructor__(Box<T> box, long storeHandle, String entityName) {
            this.box = box;
        }

        @Implementation
        public QueryBuilder<T> orderDesc(Property<T> property) {
            order = Comparator.comparing((T r) -> String.valueOf(field(r, property.name))).reversed();
            return real;
        }

        @Implementation
        public Query<T> build() {
            return ReflectionHelpers.callConstructor(Query.class, ClassParameter.from(Box.class, box), ClassParameter.from(long.class, 0L),
                    ClassParameter.from(List.class, null), ClassParameter.from(io.objectbox.query.QueryFilter.class, null),
                    ClassParameter.from(Comparator.class, order));
        }
    }

    @Implements(value = Query.class, isInAndroidSdk = false)
    public static class ShadowQuery<T> {
        Box<T> box;
        Comparator<T> order;

        @Implementation
        protected void __constructor__(Box<T> box, long queryHandle, List<?> eagerRelations, io.objectbox.query.QueryFilter<T> filter, Comparator<T> comparator) {
            this.box = box;
            this.order = comparator;
        }

        @Implementation
        public List<T> find() {
            List<T> all = box.getAll();
            if (order != null) all.sort(order);
            return all;
        }
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
