package data;

/**
 * Declares nothing; an instance of it holds no data.
 */
public class PriceLoadedEvent {
}
