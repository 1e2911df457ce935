/*
 * Immutable value holding advert and item ids plus media width and height. It turns them into the
 * query string for the CP data request, and equals and hashCode compare all four fields so equal
 * forms hash alike.
 */
package advert.api;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RLForm {

    public final long advertId;
    public final long adItemId;
    public final int mediaWidth;
    public final int mediaHeight;

    public RLForm(long advertId, long adItemId, int mediaWidth, int mediaHeight) {
        this.advertId = advertId;
        this.adItemId = adItemId;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
    }

    @NotNull
    public final String toUrlParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("advertId=").append(adItemId);
        sb.append("&mpw=").append(mediaWidth);
        sb.append("&mph=").append(mediaHeight);
        return sb.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof RLForm
                    && this.advertId == ((RLForm)other).advertId
                    && this.adItemId == ((RLForm)other).adItemId
                    && this.mediaWidth == ((RLForm)other).mediaWidth
                    && this.mediaHeight == ((RLForm)other).mediaHeight;
        }
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by xoring its high and low halves: (1L << 32) + 5
        // becomes 1 ^ 5 = 4. The result is then combined by the usual multiply-by-31 chain.
        int result = (int) (advertId ^ advertId >>> 32);
        result = 31 * result + (int) (adItemId ^ adItemId >>> 32);
        result = 31 * result + mediaWidth;
        result = 31 * result + mediaHeight;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "RLForm(advertId=" + advertId + ", adItemId="
                + adItemId + ", mpw=" + mediaWidth + ", mph="
                + mediaHeight + ")";
    }
}
