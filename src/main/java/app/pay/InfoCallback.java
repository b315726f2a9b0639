package app.pay;

public interface InfoCallback {
    /** status: 0 none, 1 owned / active, 3 server error */
    void onResult(String productId, String orderId, int status, String expires);
}
