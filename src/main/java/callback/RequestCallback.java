/*
 * Receives a request's body on success, or a code and message on failure.
 */
package callback;

public interface RequestCallback {
    void onSuccess(String body);

    void onFailure(int code, String msg);
}
