/*
 * Declares one lookup that resolves a Class to its ClassEntry.
 */
package registry;

public interface ClassRegistry {
    ClassEntry resolve(Class<?> cls);
}
