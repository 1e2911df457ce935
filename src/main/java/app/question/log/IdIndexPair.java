/*
 * Immutable pairing of a non-null string id with an int position, readable through the public
 * final fields or the getters.
 */
package app.question.log;

import org.jetbrains.annotations.NotNull;

public final class IdIndexPair {
    @NotNull
    public final String id;

    public final int position;

    public IdIndexPair(@NotNull String id, int position) {
        this.id = id;
        this.position = position;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    public final int getPosition() {
        return position;
    }
}
