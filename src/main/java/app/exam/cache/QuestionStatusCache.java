/*
 * Keeps per-question answer state in static sets of question codes: right, wrong and other, plus a
 * separate favorite set. load replaces all four sets from a response and flags the cache as
 * loaded. The mark methods then move one code into a single answer set, setFavorite changes only
 * favorites, and isDone is true when a code sits in any answer set. Only load is synchronized; the
 * other methods use the sets without locking.
 */
package app.exam.cache;

import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionStatusCache {

    public static final QuestionStatusCache instance = new QuestionStatusCache();

    public static boolean loaded = false;

    /**
     * LinkedHashSet keeps insertion order, so iteration follows the response order and then later
     * marks.
     */
    public static final Set<String> rightCodes = new LinkedHashSet<>();
    public static final Set<String> wrongCodes = new LinkedHashSet<>();
    public static final Set<String> otherCodes = new LinkedHashSet<>();
    public static final Set<String> favoriteCodes = new LinkedHashSet<>();

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isRight(@NotNull String questionCode) {
        return rightCodes.contains(questionCode);
    }

    public static boolean isFavorite(@NotNull String questionCode) {
        return favoriteCodes.contains(questionCode);
    }

    public static boolean isOther(@NotNull String questionCode) {
        return otherCodes.contains(questionCode);
    }

    public static boolean isWrong(@NotNull String questionCode) {
        return wrongCodes.contains(questionCode);
    }

    /**
     * Keeps the three answer sets disjoint for this code: a code in wrongCodes moves to
     * rightCodes, so isWrong turns false while isDone stays true.
     */
    public static void markRight(@NotNull String questionCode) {
        rightCodes.add(questionCode);
        wrongCodes.remove(questionCode);
        otherCodes.remove(questionCode);
    }

    public static void markOther(@NotNull String questionCode) {
        otherCodes.add(questionCode);
        rightCodes.remove(questionCode);
        wrongCodes.remove(questionCode);
    }

    public static void markWrong(@NotNull String questionCode) {
        wrongCodes.add(questionCode);
        rightCodes.remove(questionCode);
        otherCodes.remove(questionCode);
    }

    public static void setLoaded(boolean value) {
        loaded = value;
    }

    /**
     * Sets loaded and clears every set before copying, so a null response or null lists give empty
     * sets that still count as loaded; a code listed in two response lists ends up in both sets.
     */
    public static synchronized void load(@Nullable UserQuestionStatusResponse userQuestionStatusResponse) {
        loaded = true;
        rightCodes.clear();
        wrongCodes.clear();
        otherCodes.clear();
        favoriteCodes.clear();
        if (userQuestionStatusResponse != null) {
            List<String> responseRightCodes = userQuestionStatusResponse.getRightCodes();
            if (responseRightCodes != null) {
                rightCodes.addAll(responseRightCodes);
            }
            List<String> responseWrongCodes = userQuestionStatusResponse.getWrongCodes();
            if (responseWrongCodes != null) {
                wrongCodes.addAll(responseWrongCodes);
            }
            List<String> responseOtherCodes = userQuestionStatusResponse.getOtherCodes();
            if (responseOtherCodes != null) {
                otherCodes.addAll(responseOtherCodes);
            }
            List<String> responseFavoriteCodes = userQuestionStatusResponse.getFavoriteCodes();
            if (responseFavoriteCodes != null) {
                favoriteCodes.addAll(responseFavoriteCodes);
            }
        }
    }

    public static boolean isDone(@NotNull String questionCode) {
        return isRight(questionCode) || isWrong(questionCode) || isOther(questionCode);
    }

    /**
     * Adding a code already present or removing an absent one changes nothing.
     */
    public static void setFavorite(@NotNull String questionCode, boolean favorite) {
        if (favorite) {
            favoriteCodes.add(questionCode);
        } else {
            favoriteCodes.remove(questionCode);
        }
    }
}
