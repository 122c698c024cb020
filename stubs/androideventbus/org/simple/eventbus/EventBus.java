// Stand-in for AndroidEventBus (org.simple.eventbus), which Maven Central doesn't serve:
// register finds an object's @Subscriber methods (its own and inherited ones); post hands an event to
// the methods whose tag matches and whose parameter type takes it, on the main thread; sticky events
// are kept (latest per type and tag) and handed to objects registered with registerSticky.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    /** Sticky events by "class name|tag". */
    private final Map<String, Sticky> stickyEvents = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Sticky {
        final Object event;
        final String tag;

        Sticky(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        subscribers.put(subscriber, findSubscriberMethods(subscriber.getClass()));
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        final List<Sticky> sticky;
        synchronized (this) {
            sticky = new ArrayList<>(stickyEvents.values());
        }
        for (Sticky s : sticky) {
            deliver(subscriber, s.event, s.tag);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.keySet());
        }
        for (Object subscriber : targets) {
            deliver(subscriber, event, tag);
        }
    }

    public void postSticky(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        synchronized (this) {
            stickyEvents.put(event.getClass().getName() + "|" + tag, new Sticky(event, tag));
        }
        post(event, tag);
    }

    public synchronized void removeStickyEvent(Class<?> type, String tag) {
        Iterator<Sticky> it = stickyEvents.values().iterator();
        while (it.hasNext()) {
            Sticky s = it.next();
            if (type.isInstance(s.event) && s.tag.equals(tag)) {
                it.remove();
            }
        }
    }

    /** Calls, on the main thread, each method of the subscriber that takes this event under this tag. */
    private void deliver(final Object subscriber, final Object event, final String tag) {
        // Every delivery ends up on the main thread, whatever the subscriber wants;
        // AndroidEventBus also lets a @Subscriber choose, through its mode, to run on the posting
        // thread or a background thread, and this stub's annotation has no such mode.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(subscriber, event, tag);
                }
            });
            return;
        }
        List<Method> methods;
        synchronized (this) {
            methods = subscribers.get(subscriber);
        }
        if (methods == null) {
            return;
        }
        for (Method method : methods) {
            if (method.getAnnotation(Subscriber.class).tag().equals(tag)
                    && box(method.getParameterTypes()[0]).isInstance(event)) {
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "Subscriber " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Subscriber " + method + " not accessible", e);
                }
            }
        }
    }

    private static List<Method> findSubscriberMethods(Class<?> type) {
        List<Method> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(Subscriber.class) == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // A method overridden in a subclass is called once, through the subclass.
                if (seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    found.add(method);
                }
            }
        }
        return found;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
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
        return Character.class;
    }
}
