package functional;

/**
 * No-argument action whose run method may throw checked exceptions.
 */
public interface ThrowingRunnable {
    void run() throws Exception;
}
