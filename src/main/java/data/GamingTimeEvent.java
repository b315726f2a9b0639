/*
 * Empty class with no fields or methods.
 */
package data;

public class GamingTimeEvent {
}
