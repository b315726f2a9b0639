package functional;

/**
 * Predicate on one value whose test may throw checked exceptions.
 */
public interface ThrowingPredicate<T> {
    boolean test(T element) throws Exception;
}
