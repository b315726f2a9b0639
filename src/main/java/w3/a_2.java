/*
 * Holds global, replaceable hooks for reactive source types, plus an error handler. Each of the
 * methods b through f wraps a source with its matching hook when one is set and otherwise returns
 * the source unchanged. g sends errors to the handler in field a, or else to the current thread's
 * uncaught-exception handler.
 */
package w3;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class a_2 {
    /**
     * The error handler used by g; when it is null, errors go straight to the thread's handler.
     */
    public static volatile Consumer<Throwable> a;

    /**
     * Hook fields pair with methods by type, not by letter: field b serves Flowable method c, c
     * serves Observable method e, d serves Maybe method d, e serves Single method f, and f serves
     * Completable method b.
     */
    public static volatile Function<Flowable, Flowable> b;

    public static volatile Function<Observable, Observable> c;

    public static volatile Function<Maybe, Maybe> d;

    public static volatile Function<Single, Single> e;

    public static volatile Function<Completable, Completable> f;

    /** Applies the hook to the source, rethrowing failures unchecked. */
    public static <T, R> R a(Function<T, R> hook, T source) {
        try {
            return hook.apply(source);
        } catch (Throwable ex) {
            // Errors are rethrown as they are, RuntimeExceptions pass through, and checked
            // exceptions are wrapped in a RuntimeException, so callers never face a checked throw.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Completable b(Completable source) {
        // The volatile field is read once into a local, so a concurrent reset to null between the
        // check and the call cannot cause a NullPointerException.
        Function<Completable, Completable> hook = f;
        return hook != null ? (Completable) a(hook, source) : source;
    }

    public static <T> Flowable<T> c(Flowable<T> source) {
        Function<Flowable, Flowable> hook = b;
        return hook != null ? (Flowable<T>) a(hook, source) : source;
    }

    public static <T> Maybe<T> d(Maybe<T> source) {
        Function<Maybe, Maybe> hook = d;
        return hook != null ? (Maybe<T>) a(hook, source) : source;
    }

    public static <T> Observable<T> e(Observable<T> source) {
        Function<Observable, Observable> hook = c;
        return hook != null ? (Observable<T>) a(hook, source) : source;
    }

    public static <T> Single<T> f(Single<T> source) {
        Function<Single, Single> hook = e;
        return hook != null ? (Single<T>) a(hook, source) : source;
    }

    public static void g(Throwable error) {
        Consumer<Throwable> handler = a;

        // A null error is replaced by a NullPointerException, so handlers always receive a
        // non-null Throwable.
        if (error == null) {
            error = new NullPointerException(
                    "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        if (handler != null) {
            try {
                handler.accept(error);
                // A handler that returns normally fully consumes the error.
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                h(e);
            }
        }

        error.printStackTrace();
        h(error);
    }

    /**
     * Forwards the exception to the thread's UncaughtExceptionHandler.
     */
    public static void h(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // Delivers on the calling thread. When no per-thread handler is set, the handler returned
        // here falls back to the thread group.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

}
