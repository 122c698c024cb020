package com.velvetec.main.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's request singletons keep the context (and looper) they were first made with; a fresh
 * process has none, but Robolectric keeps static fields from test to test, so tests drop them.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void forget(Class<?>... types) {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
