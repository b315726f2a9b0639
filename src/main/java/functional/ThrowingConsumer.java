package functional;

/**
 * Consumer of one value whose accept may throw checked exceptions.
 */
public interface ThrowingConsumer<T> {
    void accept(T element) throws Exception;
}
