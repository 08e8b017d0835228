/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.EventBus (the library is not served by any
 * registry). Own code written from the app's calls: getDefault(), register(Object), unregister(Object)
 * and post(Object event, String tag). A post reaches every registered object's public method annotated
 * @Subscriber with the same tag whose single parameter accepts the event (a boxed Integer reaches an int
 * parameter). Delivery is on the main thread: synchronous when posted from it, else through a main-looper
 * Handler.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static volatile EventBus sDefault;

    /** Registered objects (by identity, in registration order) and their @Subscriber methods. Guarded by this. */
    private final List<Object> mTargets = new ArrayList<>();
    private final List<List<Method>> mMethods = new ArrayList<>();

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Registers subscriber's public @Subscriber methods (also inherited ones); a second call does nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            if (indexOf(subscriber) >= 0) {
                return;
            }
            List<Method> methods = new ArrayList<>();
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true); // the declaring class need not be public
                    methods.add(method);
                }
            }
            mTargets.add(subscriber);
            mMethods.add(methods);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            int index = indexOf(subscriber);
            if (index >= 0) {
                mTargets.remove(index);
                mMethods.remove(index);
            }
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mTargets.size(); i++) {
            if (mTargets.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    /** Delivers event to every registered method subscribed to tag whose parameter accepts it. */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> targets = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < mTargets.size(); i++) {
                for (Method method : mMethods.get(i)) {
                    if (method.getAnnotation(Subscriber.class).tag().equals(tag)
                            && accepts(method.getParameterTypes()[0], event)) {
                        targets.add(mTargets.get(i));
                        methods.add(method);
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            Object target = targets.get(i);
            synchronized (this) {
                if (indexOf(target) < 0) {
                    continue; // unregistered by an earlier subscriber of this post
                }
            }
            invoke(methods.get(i), target, event);
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        return box(type).isInstance(event);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /** A subscriber's exception is thrown on, as if the method had been called directly. */
    private static void invoke(Method method, Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
