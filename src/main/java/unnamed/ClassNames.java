/*
 * Memoizes the Java class name of each ClassRef in a process-wide ConcurrentHashMap. A miss reads
 * the name from classRef.javaClass and stores it. Two threads that miss together each compute the
 * name, and the later put overwrites the earlier one.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ClassNames {

    public static final ConcurrentHashMap nameCache = new ConcurrentHashMap();

    public static final String getClassName(ClassRef classRef) {
        // A null classRef throws NullPointerException here, before the cache is read.
        classRef.getClass();
        ConcurrentHashMap cache = nameCache;
        Object cachedName = cache.get(classRef);
        if (cachedName == null) {
            Class javaClass = classRef.javaClass;
            javaClass.getClass();
            cachedName = javaClass.getName();
            cache.put(classRef, cachedName);
        }
        return (String) cachedName;
    }
}
