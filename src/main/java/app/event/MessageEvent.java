/*
 * Carries no fields; its class alone identifies the event.
 */
package app.event;

public class MessageEvent {
}
