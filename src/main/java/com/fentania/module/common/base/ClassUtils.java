/*
 * Finds implementations of an interface at runtime. It lists the class names in the base and split
 * APK dex files, keeps those with a given package prefix, loads each without initialising it, and
 * instantiates the concrete matches; BaseApplication uses this to find module delegates.
 */
package com.fentania.module.common.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Finds classes of the app's own dex files (base and split apks).
 */
public class ClassUtils {

    /**
     * Instances, made with the no-argument constructor, of every concrete class under packageName
     * that implements clazz.
     */
    public static List getObjectsWithInterface(Context context, Class<?> clazz, String packageName) {
        // A failure with one class, including an error thrown by its constructor or static
        // initialiser, is logged and that class skipped, and the rest still load.
        List<Object> objects = new ArrayList<>();
        for (String className : getClassNames(context, packageName)) {
            try {
                // Not initialised unless it matches, so unrelated classes' static blocks do not run
                Class<?> c = Class.forName(className, false, context.getClassLoader());
                // Interfaces and abstract classes pass isAssignableFrom but cannot be
                // instantiated, so they are filtered out; newInstance needs an accessible
                // no-argument constructor.
                if (clazz.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    objects.add(c.newInstance());
                }
            } catch (Throwable e) {
                Log.w("ClassUtils", className + ": " + e);
            }
        }
        return objects;
    }

    private static Set<String> getClassNames(Context context, String packageName) {
        // A name listed in more than one apk is kept once, in first-seen order with the base apk
        // first.
        Set<String> classNames = new LinkedHashSet<>();
        ApplicationInfo info = context.getApplicationInfo();
        List<String> paths = new ArrayList<>();
        paths.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                paths.add(split);
            }
        }
        for (String path : paths) {
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    // A plain text prefix test, so nested classes such as Outer$Inner also match.
                    if (name.startsWith(packageName)) {
                        classNames.add(name);
                    }
                }
            } catch (Exception e) {
                // An unreadable apk is logged and the scan moves on to the next path.
                Log.w("ClassUtils", path + ": " + e);
            } finally {
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return classNames;
    }
}
