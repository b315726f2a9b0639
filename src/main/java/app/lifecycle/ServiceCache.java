/*
 * Lazily loads one provider per interface through java.util.ServiceLoader and caches it in a
 * singleton that is created on first use. getService returns the cached provider, or loads the
 * first provider found and caches it. clear empties the cache, so later calls load again.
 */
package app.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceCache {

    public static ServiceCache instance;

    public final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceCache getInstance() {
        if (instance == null) {
            synchronized (ServiceCache.class) {
                if (instance == null) {
                    instance = new ServiceCache();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        try {
            // Locking the map makes the lookup, load and store one atomic step, so concurrent
            // callers asking for the same type get the same instance.
            synchronized (services) {
                T instance = (T) services.get(type);
                if (instance == null) {
                    ServiceLoader<T> loader = ServiceLoader.load(type);
                    // Only the first provider found is used. When there is none, next() throws
                    // NoSuchElementException, and the catch below turns that into a null result.
                    instance = loader.iterator().next();
                    if (instance == null) {
                        throw new IllegalArgumentException(type.getName() + " miss  class");
                    }
                    services.put(type, instance);
                }
                return instance;
            }
        } catch (Exception e) {
            // Any failure during lookup or loading yields null and caches nothing, so the next
            // call for that type tries again.
            return null;
        }
    }

    public void clear() {
        services.clear();
    }
}
