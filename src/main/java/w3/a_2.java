package w3;

import io.reactivex.internal.util.ExceptionHelper;

import m3.c;
import m3.d_2;
import m3.g_2;
import m3.k_2;

import q3.e_2;
import q3.f_2;

public final class a_2 {
    public static volatile e_2<Throwable> a;

    public static volatile f_2<c, c> b;

    public static volatile f_2<g_2, g_2> c;

    public static volatile f_2<d_2, d_2> d;

    public static volatile f_2<k_2, k_2> e;

    public static volatile f_2<m3.a_2, m3.a_2> f;

    /** Applies the hook to the source, rethrowing failures unchecked. */
    public static <T, R> R a(f_2<T, R> hook, T source) {
        try {
            return hook.apply(source);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static m3.a_2 b(m3.a_2 source) {
        f_2<m3.a_2, m3.a_2> hook = f;
        return hook != null ? (m3.a_2) a(hook, source) : source;
    }

    public static <T> c<T> c(c<T> source) {
        f_2<c, c> hook = b;
        return hook != null ? (c<T>) a(hook, source) : source;
    }

    public static <T> d_2<T> d(d_2<T> source) {
        f_2<d_2, d_2> hook = d;
        return hook != null ? (d_2<T>) a(hook, source) : source;
    }

    public static <T> g_2<T> e(g_2<T> source) {
        f_2<g_2, g_2> hook = c;
        return hook != null ? (g_2<T>) a(hook, source) : source;
    }

    public static <T> k_2<T> f(k_2<T> source) {
        f_2<k_2, k_2> hook = e;
        return hook != null ? (k_2<T>) a(hook, source) : source;
    }

    public static void g(Throwable error) {
        e_2<Throwable> handler = a;

        if (error == null) {
            error = new NullPointerException(
                    "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        if (handler != null) {
            try {
                handler.accept(error);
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
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

}
