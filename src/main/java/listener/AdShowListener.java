/*
 * Empty interface declaring no methods.
 */
package listener;

public interface AdShowListener {
}
