package com.fentania.module.host;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * Stand-in for the device's dex file (dalvik.system.DexFile) under Robolectric, where the app has no
 * dex: its entries are the class names that the JVM's class path holds, directories and jars alike.
 * The app's ClassUtils and ARouter's route loader read the app's classes through it, as they do on a
 * device. Registered for every Robolectric run in robolectric.properties (shadows=).
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {

    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File file = new File(entry);
                if (file.isDirectory()) {
                    collect(file, file.getPath().length() + 1, names);
                } else if (file.getName().endsWith(".jar") && file.isFile()) {
                    try (JarFile jar = new JarFile(file)) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            add(e.getName(), names);
                        }
                    } catch (IOException ignored) {
                        // an unreadable jar holds no classes for us
                    }
                }
            }
            classNames = names;
        }
        return classNames;
    }

    private static void collect(File dir, int rootLength, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, rootLength, names);
            else add(f.getPath().substring(rootLength), names);
        }
    }

    private static void add(String path, List<String> names) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.').replace('\\', '.'));
        }
    }
}
