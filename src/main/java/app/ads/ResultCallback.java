/*
 * Generic single-method callback handing one result of type T to its receiver.
 */
package app.ads;

public interface ResultCallback<T> {
    void onResult(T t);
}
