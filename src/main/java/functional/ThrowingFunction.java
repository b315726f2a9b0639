package functional;

/**
 * Function from T to R whose apply may throw checked exceptions.
 */
public interface ThrowingFunction<T, R> {
    R apply(T element) throws Exception;
}
