/*
 * Caches one java.util.ServiceLoader per requested type in a singleton that is created on first
 * use. Unlike ServiceCache, it stores the loader itself, so callers iterate the providers
 * themselves. clear drops the stored loaders, so the next getLoader builds new ones.
 */
package app.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceLoaderRegistry {

    public static ServiceLoaderRegistry instance;

    public final Map<Class<?>, ServiceLoader<Object>> loaders = new HashMap<>();

    public static ServiceLoaderRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceLoaderRegistry.class) {
                if (instance == null) {
                    instance = new ServiceLoaderRegistry();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> ServiceLoader<T> getLoader(Class<T> type) {
        try {
            // The map lock keeps check, create and store atomic, so concurrent callers for one
            // type share a single loader.
            synchronized (loaders) {
                ServiceLoader<T> loader = (ServiceLoader<T>) loaders.get(type);
                if (loader == null) {
                    // ServiceLoader.load does not instantiate providers; they are created lazily
                    // as the returned loader is iterated.
                    loader = ServiceLoader.load(type);
                    if (loader == null) {
                        throw new IllegalArgumentException(type.getName() + " miss  class");
                    }
                    // Stored as an Object-typed loader and cast back on lookup; the Class key
                    // guarantees that the types match.
                    loaders.put(type, (ServiceLoader<Object>) loader);
                }
                return loader;
            }
        } catch (Exception e) {
            // Any exception yields null and leaves the map unchanged.
            return null;
        }
    }

    public void clear() {
        loaders.clear();
    }
}
