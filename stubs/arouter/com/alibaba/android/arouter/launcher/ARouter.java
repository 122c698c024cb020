// Stand-in for ARouter 1.5.2's launcher (arouter-api). The served ARouter finds its routes by
// scanning the installed APK's dex for the tables its annotation processor generates; under
// Robolectric there is no dex, so it finds none. This stand-in finds them itself: at init it scans
// the app's classes (through the class loader) for @Route and @Interceptor, then routes a path to
// its activity through the interceptors, in priority order, as ARouter does.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTE = "L" + Route.class.getName().replace('.', '/') + ";";
    private static final String INTERCEPTOR = "L" + Interceptor.class.getName().replace('.', '/') + ";";
    private static volatile ARouter instance;
    private static boolean logEnabled;
    private static boolean printStack;

    private final Context context;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();
    private final Set<String> scanned = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter(Context context) {
        this.context = context;
    }

    public static synchronized void init(Application application) {
        // One router for the application; a new application (each Robolectric test has its own)
        // gets its own.
        if (instance != null && instance.context == application) {
            return;
        }
        ARouter router = new ARouter(application);
        final Map<Class<?>, Integer> priorities = new HashMap<>();
        String base = application.getPackageName().replace('.', '/');
        try {
            Enumeration<URL> roots = application.getClassLoader().getResources(base);
            while (roots.hasMoreElements()) {
                router.scan(roots.nextElement(), base, priorities);
            }
        } catch (IOException e) {
            log("scan failed", e);
        }
        Collections.sort(router.interceptors, new Comparator<IInterceptor>() {
            @Override
            public int compare(IInterceptor a, IInterceptor b) {
                return priorities.get(a.getClass()) - priorities.get(b.getClass());
            }
        });
        for (IInterceptor interceptor : router.interceptors) {
            interceptor.init(application);
        }
        log(router.routes.size() + " routes, " + router.interceptors.size() + " interceptors", null);
        instance = router;
    }

    public static ARouter getInstance() {
        if (instance == null) {
            // ARouter throws its own InitException at this point; this stub throws
            // IllegalStateException with the same message.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public static void openLog() {
        logEnabled = true;
    }

    /** ARouter rescans on every start in debug mode; this stand-in always scans, so nothing changes. */
    public static void openDebug() {
    }

    public static void printStackTrace() {
        printStack = true;
    }

    public Postcard build(String path) {
        // An empty or null path is accepted here and only ends in onLost, whereas ARouter rejects
        // it at build time with a HandlerException.
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri.getPath(), uri);
    }

    /** Fills a target's @Autowired fields; this app declares none, so there is nothing to fill. */
    public void inject(Object target) {
    }

    /**
     * Only activity routes are opened, and the result is always null; ARouter also resolves
     * provider and fragment routes and returns their instance.
     */
    public Object navigation(Context from, final Postcard postcard, final NavigationCallback callback) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            log("no route for " + postcard.getPath(), null);
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        postcard.setDestination(target);
        if (callback != null) {
            callback.onFound(postcard);
        }
        intercept(0, from == null ? context : from, postcard, callback);
        return null;
    }

    /**
     * Interceptors run here one after another on the calling thread, with no time limit; ARouter
     * runs them on its thread pool and interrupts the navigation when they time out.
     */
    private void intercept(final int index, final Context from, final Postcard postcard, final NavigationCallback callback) {
        if (index == interceptors.size()) {
            open(from, postcard, callback);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                intercept(index + 1, from, card, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                log("interrupted: " + postcard.getPath(), exception);
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        });
    }

    private void open(final Context from, final Postcard postcard, final NavigationCallback callback) {
        final Intent intent = new Intent(from, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                from.startActivity(intent);
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }

    private void scan(URL root, String base, Map<Class<?>, Integer> priorities) throws IOException {
        if ("file".equals(root.getProtocol())) {
            File dir = new File(root.getPath().replace("%20", " "));
            scanDir(dir, base, priorities);
        } else if ("jar".equals(root.getProtocol())) {
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().startsWith(base) && entry.getName().endsWith(".class")) {
                    check(entry.getName(), jar.getInputStream(entry), priorities);
                }
            }
        }
    }

    private void scanDir(File dir, String name, Map<Class<?>, Integer> priorities) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String child = name + "/" + file.getName();
            if (file.isDirectory()) {
                scanDir(file, child, priorities);
            } else if (child.endsWith(".class")) {
                check(child, new java.io.FileInputStream(file), priorities);
            }
        }
    }

    /** Loads a class only when its class file names one of the two annotations. */
    private void check(String file, InputStream in, Map<Class<?>, Integer> priorities) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.contains(ROUTE) && !text.contains(INTERCEPTOR)) {
            return;
        }
        String className = file.substring(0, file.length() - ".class".length()).replace('/', '.');
        if (!scanned.add(className)) {
            return;
        }
        try {
            Class<?> type = Class.forName(className, false, context.getClassLoader());
            Route route = type.getAnnotation(Route.class);
            if (route != null) {
                routes.put(route.path(), type);
            }
            Interceptor interceptor = type.getAnnotation(Interceptor.class);
            if (interceptor != null && IInterceptor.class.isAssignableFrom(type)) {
                interceptors.add((IInterceptor) type.newInstance());
                priorities.put(type, interceptor.priority());
            }
        } catch (ReflectiveOperationException e) {
            log("can't load " + className, e);
        }
    }

    private static void log(String message, Throwable error) {
        if (logEnabled) {
            Log.i(TAG, message, printStack ? error : null);
        }
    }
}
