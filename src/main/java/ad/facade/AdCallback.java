/*
 * Combines the ad load and ad close listener callbacks into one type.
 */
package ad.facade;

public interface AdCallback extends AdLoadListener, AdCloseListener {
}
