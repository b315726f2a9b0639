/*
 * Carries the added amount, fixed when the event is created.
 */
package app.event;

/** Diamonds were added. */
public class RefreshEvent {
    public int amount;

    public RefreshEvent(int amount) {
        this.amount = amount;
    }
}
