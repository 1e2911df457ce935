/*
 * Maps a review type code to the header section to show. Type 2 gives a countdown title, and types
 * 4 and 5 give normal titles with fixed labels. Every other value, listed or not, gives a tab
 * title built with directShow.
 */
package app.answer.review;

import org.jetbrains.annotations.Nullable;

public final class ReviewItemFactory {

    @Nullable
    public final ReviewItem create(int type, boolean directShow) {
        switch (type) {
            case 987:
                return new TabTitle(directShow);
            case 1:
                return new TabTitle(directShow);
            case 2:
                return new CountdownTitle();
            case 3:
                return new TabTitle(directShow);
            case 4:
                return new NormalTitle("回顾错题");
            case 5:
                return new NormalTitle("回顾试卷");
            case 6:
                return new TabTitle(directShow);
            case 7:
                return new TabTitle(directShow);
            case 8:
            case 9:
            case 10:
                return new TabTitle(directShow);
        }
        // This is the fallback for any unlisted type, so every path returns a new object.
        return new TabTitle(directShow);
    }
}
