/*
 * Carries a single label string supplied at construction time.
 */
package data;

public class UnlockEvent {

    public String label;
    public UnlockEvent(String label) {
        this.label = label;
    }

}
