/*
 * Result callback for a pay request: an order id, or a reason and message.
 */
package app.pay;

public interface ConfigCallback {
    void onSuccess(String orderId);

    void onFailure(String reason, String msg);
}
