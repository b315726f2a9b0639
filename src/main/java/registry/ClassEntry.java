/*
 * Empty class with no fields or methods; it only supplies a type.
 */
package registry;

public class ClassEntry {
}
