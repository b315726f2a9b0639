package app.listener;

public interface AdCallback {
    /** 1 reward earned / shown, 0 closed or failed, 2 not ready */
    void onResult(int status);
}
