/*
 * Generic interface with two type parameters and no declared methods.
 */
package functional;

public interface ThrowingBiMarker<T1,T2> {

}
