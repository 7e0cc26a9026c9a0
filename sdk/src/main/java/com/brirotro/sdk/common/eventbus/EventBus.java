package com.brirotro.sdk.common.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's own event bus: objects register, their @Subscribe methods receive every posted event
 * whose class is the method's argument type or a subclass of it.
 */
public class EventBus {
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final List<Object> order = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();

    public void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName())) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
        order.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
        order.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        for (final Object subscriber : order) {
            List<Method> methods = subscribers.get(subscriber);
            if (methods == null) {
                continue;
            }
            for (final Method method : methods) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscriber, method, event);
                    }
                };
                boolean onMain = Looper.myLooper() == Looper.getMainLooper();
                switch (method.getAnnotation(Subscribe.class).threadMode()) {
                    case MAIN:
                        if (onMain) {
                            delivery.run();
                        } else {
                            mainHandler.post(delivery);
                        }
                        break;
                    case BACKGROUND:
                        if (onMain) {
                            background.execute(delivery);
                        } else {
                            delivery.run();
                        }
                        break;
                    case ASYNC:
                        async.execute(delivery);
                        break;
                    default:
                        delivery.run();
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // a subscriber unregistered after the post no longer receives it
        if (!subscribers.containsKey(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("subscriber " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
