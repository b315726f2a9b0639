package functional;

/**
 * No-argument cancel action whose implementations may throw checked exceptions.
 */
public interface ThrowingCancellable {
    void cancel() throws Exception;
}
