package data;

/**
 * Class with no fields or methods; an instance carries no data.
 */
public class MarkerEvent {
}
