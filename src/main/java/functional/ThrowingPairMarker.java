package functional;

/**
 * Interface with two type parameters that declares no methods.
 */
public interface ThrowingPairMarker<T1,T2> {

}
