package events;

/** The no-ads product was bought. */
public class NoAdsEvent {
}
