/*
 * Empty public marker interface with no methods to implement.
 */
package app.ad.event;

public interface AdListener {
}
