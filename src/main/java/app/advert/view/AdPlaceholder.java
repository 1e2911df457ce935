/*
 * Final AdMarker implementation that exposes a preferred-height query.
 */
package app.advert.view;

public final class AdPlaceholder implements AdMarker {

    public final int getPreferredHeight() {
        throw null;
    }
}
