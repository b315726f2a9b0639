package app.model;

/** An ad was requested: offer the remove-ads dialog when the user comes back. */
public class ShowUnlockEvent {
}
