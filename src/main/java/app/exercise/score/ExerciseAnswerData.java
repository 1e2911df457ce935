/*
 * Mutable holder for a name, avatar, level and comma-separated id string, plus setters for extra
 * values. getIdSet parses the id string again on every call; it caches nothing.
 */
package app.exercise.score;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExerciseAnswerData {

    @Nullable
    public String name;

    @Nullable
    public String avatar;

    @Nullable
    public String idList;

    public int level;

    // The value is not stored.
    public final void setExtraId(long value) {
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public final void setIdList(@Nullable String idList) {
        this.idList = idList;
    }

    public final int getLevel() {
        return this.level;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    // The value is not stored.
    public final void setExtraText(@Nullable String text) {
    }

    // The value is not stored.
    public final void setExtraValue(long value) {
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    // Parses the comma-separated id list; an empty set when there is none.
    @NotNull
    public final Set<Long> getIdSet() {
        String idList = this.idList;
        if (idList != null && !idList.isEmpty()) {
            // Limit -1 keeps empty parts, so "4," splits into "4" and an empty string; that empty
            // part, or any part that is non-numeric or padded with spaces, makes parseLong throw
            // NumberFormatException.
            List<String> parts = java.util.Arrays.asList(idList.split(",", -1));
            // Because parts is a collection, the initial capacity equals the number of parts.
            Collection<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : parts) {
                ids.add(Long.valueOf(Long.parseLong(part)));
            }
            // Duplicates collapse and first-seen order is kept: "3,5,3" gives {3, 5}.
            return CollectionsKt.toSet(ids);
        }
        return SetsKt.emptySet();
    }
}
